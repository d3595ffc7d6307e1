/*
 * Draws a touchable chart of average cardiac load, with 42 ten-minute slots across the x axis and
 * a 0–70 scale up the y axis. setData supplies the samples. onDraw paints the axis labels, three
 * colour bands, grid lines and gradient shadows, then strokes a smoothed curve that cuts through
 * an offscreen background bitmap so the bands show along its path. onTouchEvent maps the finger to
 * a slot and posts MyRunnable; if the finger is still down 500 ms later, checkMove turns on
 * dragging and redraws with a marker and a time/value box for the sample in that slot. Each draw
 * with data reports the selected sample index to the listener.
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

public class Spo2CardiacLoadView extends View {
    private final Context context;
    private float touchPadding, topHeight, bottomTextHeight;//绘制区域与坐标轴间距
    private float width, height, leftTextWidth, itemWidth, itemHeight;
    /**
     * Slot under the finger, 0 to 41, or -1 when no marker is shown; onDraw reads it to pick the
     * highlighted sample.
     */
    private int touchPos = -1;
    /**
     * Index into spo2s of the sample whose slot equals touchPos, recomputed on every draw and -1
     * when no sample is in that slot.
     */
    private int touchIndex = -1;
    private float thumbWidth, thumbHeight;
    private Paint linePaint, valuePaint, textPaint, bgPaint, titlePaint, emptyPaint, thumbPaint, shadowPaint, pointPaint, thumbBgPaint;
    private int titleColor, lineColor, textColor, emptyColor, bgColor, bgColor1, bgColor2, bgColor3, shadowColor1, shadowColor2, thumbColor, thumbBgColor, pointBg1, pointBg2;
    private List<Spo2StatisticsBean> spo2s;
    /**
     * Set by checkMove once a press has lasted 500 ms; while set, moves drag the marker and the
     * parent is kept from intercepting.
     */
    private boolean flag;
    private CareDayRateView.TouchListener listener;
    /**
     * True from ACTION_DOWN until the finger leaves its slot without dragging or the gesture ends;
     * checkMove only arms dragging while it is still true.
     */
    private boolean touchFlag;
    private MyRunnable runnable;
    /**
     * Offscreen background the size of the view, rebuilt in onMeasure and filled with bgColor on
     * every draw before being composited under the curve.
     */
    private Bitmap mBitmap;
    private Canvas mCanvas;

    public Spo2CardiacLoadView(Context context) {
        this(context, null);
    }

    public Spo2CardiacLoadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Spo2CardiacLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    public void setTitleColor(int color) {
        this.titleColor = color;
        titlePaint.setColor(titleColor);
        invalidate();
    }

    public void setTextColor(int color) {
        this.textColor = color;
        textPaint.setColor(textColor);
        invalidate();
    }

    public void setEmptyColor(int color) {
        this.emptyColor = color;
        emptyPaint.setColor(emptyColor);
        invalidate();
    }

    public void setLineColor(int color) {
        this.lineColor = color;
        linePaint.setColor(lineColor);
        invalidate();
    }

    /**
     * These background, shadow and point colours are only stored here; the paints that use them
     * are set up inside onDraw, so they take effect on the redraw that invalidate requests.
     */
    public void setBgColor(int color) {
        this.bgColor = color;
        invalidate();
    }

    public void setBgColor1(int color) {
        this.bgColor1 = color;
        invalidate();
    }

    public void setBgColor2(int color) {
        this.bgColor2 = color;
        invalidate();
    }

    public void setBgColor3(int color) {
        this.bgColor3 = color;
        invalidate();
    }

    public void setShadowColor1(int color) {
        this.shadowColor1 = color;
        invalidate();
    }

    public void setShadowColor2(int color) {
        this.shadowColor2 = color;
        invalidate();
    }

    public void setThumbColor(int color) {
        this.thumbColor = color;
        thumbPaint.setColor(thumbColor);
        invalidate();
    }

    public void setThumbBgColor(int color) {
        this.thumbBgColor = color;
        thumbBgPaint.setColor(thumbBgColor);
        invalidate();
    }

    public void setPointBg1(int color) {
        this.pointBg1 = color;
        invalidate();
    }

    public void setPointBg2(int color) {
        this.pointBg2 = color;
        invalidate();
    }

    /**
     * The list is kept by reference and read in list order; each sample's slot is compared with
     * the next one's, so the order decides where segments break, and only the first 42 samples are
     * drawn.
     */
    public void setData(List<Spo2StatisticsBean> spo2s) {
        this.spo2s = spo2s;
        invalidate();
    }

    /**
     * Hides the marker only when no press is active (touchFlag false), then clears touchFlag
     * either way; callers clear touchFlag first so the marker is removed.
     */
    private void dismissBuoys() {
        if (!touchFlag) {
            if (touchPos != -1) {
                touchPos = -1;
                invalidate();
            }
        }
        touchFlag = false;
    }

    /**
     * Runs 500 ms after ACTION_DOWN; if the press has not been cancelled it arms dragging and
     * redraws, which makes the marker visible for the slot picked on down.
     */
    private void checkMove() {
        if (touchFlag) {
            flag = true;
            invalidate();
        }
    }

    /**
     * Cancels a pending long-press callback and drops the listener, so no callback fires after the
     * owner stops using the view.
     */
    public void release() {
        if (runnable != null) {
            removeCallbacks(runnable);
        }
        listener = null;
    }

    /**
     * Reads colours by styleable index, falling back to the app colour resources, then converts
     * fixed dp paddings to pixels and builds every Paint once so onDraw only reconfigures them.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Spo2CardiacLoadView);
        titleColor = typedArray.getColor(13, getResources().getColor(R.color.nor_cl_spo2_chart_label));
        textColor = typedArray.getColor(8, getResources().getColor(R.color.nor_cl_spo2_chart_text));
        emptyColor = typedArray.getColor(4, getResources().getColor(R.color.nor_cl_spo2_chart_empty));
        lineColor = typedArray.getColor(5, getResources().getColor(R.color.nor_cl_spo2_chart_line));
        bgColor = typedArray.getColor(0, getResources().getColor(R.color.nor_cl_spo2_chart_cardiac_bg));
        bgColor1 = typedArray.getColor(1, getResources().getColor(R.color.nor_cl_spo2_chart_cardiac_bg1));
        bgColor2 = typedArray.getColor(2, getResources().getColor(R.color.nor_cl_spo2_chart_cardiac_bg2));
        bgColor3 = typedArray.getColor(3, getResources().getColor(R.color.nor_cl_spo2_chart_cardiac_bg3));
        shadowColor1 = typedArray.getColor(6, getResources().getColor(R.color.nor_cl_spo2_chart_cardiac_shadow1));
        shadowColor2 = typedArray.getColor(7, getResources().getColor(R.color.nor_cl_spo2_chart_cardiac_shadow2));
        thumbColor = typedArray.getColor(9, getResources().getColor(R.color.nor_cl_spo2_chart_cardiac_thumb));
        thumbBgColor = typedArray.getColor(10, getResources().getColor(R.color.nor_cl_spo2_chart_cardiac_thumb_bg));
        pointBg1 = typedArray.getColor(11, getResources().getColor(R.color.nor_cl_spo2_chart_cardiac_thumb_point_bg1));
        pointBg2 = typedArray.getColor(12, getResources().getColor(R.color.nor_cl_spo2_chart_cardiac_thumb_point_bg2));
        typedArray.recycle();
        touchPadding = ScreenUtil.dip2px(context, 5);
        leftTextWidth = ScreenUtil.dip2px(context, 30);
        topHeight = ScreenUtil.dip2px(context, 5);
        bottomTextHeight = ScreenUtil.dip2px(context, 20);
        TypedValue floatValue = new TypedValue();
        getResources().getValue(R.dimen.hr_day_buoys_width, floatValue, true);
        // The thumb box width comes from a dimen resource read as a raw float and treated as dp.
        thumbWidth = ScreenUtil.dip2px(context, floatValue.getFloat());
        thumbHeight = ScreenUtil.dip2px(context, 34.0f);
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
        TypedValue fValue = new TypedValue();
        getResources().getValue(R.dimen.height_driver, fValue, true);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, fValue.getFloat()));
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

        // The same runnable instance is posted and removed across gestures.
        runnable = new MyRunnable(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
        // Dividing by 41 places slot 0 at the left plot edge and slot 41 at width - touchPadding;
        // for example a 440 px width with 30 px labels and 5 px padding gives 400 / 41 ≈ 9.76 px
        // per slot.
        itemWidth = (width - leftTextWidth - touchPadding * 2) / 41;
        // One unit of load is itemHeight pixels, so a load L sits at topHeight + thumbHeight + (70
        // - L) * itemHeight below the top.
        itemHeight = (height - topHeight - thumbHeight - bottomTextHeight) / 70;
        // Math.max(1, …) keeps createBitmap from receiving a zero size while the view has not yet
        // been given space.
        mBitmap = Bitmap.createBitmap(Math.max(1, (int) width), Math.max(1, (int) height), Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));

        // The y labels sit at loads 70, 40, 20 and 0, which are 0, 30, 50 and 70 units below the
        // plot top, right-aligned 5.7 dp left of the plot edge.
        canvas.drawText("70", leftTextWidth + touchPadding - textPaint.measureText("70") - ScreenUtil.dip2px(context, 5.7f),
                topHeight + thumbHeight + ScreenUtil.dip2px(context, 4), textPaint);

        canvas.drawText("40", leftTextWidth + touchPadding - textPaint.measureText("40") - ScreenUtil.dip2px(context, 5.7f),
                topHeight + thumbHeight + ScreenUtil.dip2px(context, 4) + itemHeight * 30, textPaint);

        canvas.drawText("20", leftTextWidth + touchPadding - textPaint.measureText("20") - ScreenUtil.dip2px(context, 5.7f),
                topHeight + thumbHeight + ScreenUtil.dip2px(context, 4) + itemHeight * 50, textPaint);

        canvas.drawText("0", leftTextWidth + touchPadding - textPaint.measureText("0") - ScreenUtil.dip2px(context, 5.7f),
                height - bottomTextHeight + ScreenUtil.dip2px(context, 4), textPaint);

        // Positions 0 and 7 get a small dot at each end of the axis; positions 1 to 6 get an hour
        // label centred on slot 6 * i, so "03:00" sits at slot 18.
        for (int i = 0; i < 8; i++) {
            if (i == 0) {
                canvas.drawCircle(leftTextWidth + touchPadding + ScreenUtil.dip2px(context, 1.5f),
                        height - bottomTextHeight / 2 + ScreenUtil.dip2px(context, 4),
                        ScreenUtil.dip2px(context, 1.5f), textPaint);
            } else if (i == 7) {
                canvas.drawCircle(width - touchPadding - ScreenUtil.dip2px(context, 1.5f),
                        height - bottomTextHeight / 2 + ScreenUtil.dip2px(context, 4),
                        ScreenUtil.dip2px(context, 1.5f), textPaint);
            } else {
                String text;
                if (i < 10) {
                    text = "0" + i + ":00";
                } else {
                    text = i + ":00";
                }
                canvas.drawText(text, leftTextWidth + touchPadding + itemWidth * 6 * i - textPaint.measureText(text) / 2,
                        height - bottomTextHeight / 2 + ScreenUtil.dip2px(context, 8), textPaint);
            }
        }

        // Each band is a vertical line whose stroke width equals the plot width, centred
        // horizontally, so it fills a rectangle; the bands cover loads 70–40, 40–20 and 20–0.
        float bgWidth = width - leftTextWidth;
        //三个区域
        bgPaint.setStrokeWidth(bgWidth);
        bgPaint.setColor(bgColor1);
        canvas.drawLine(leftTextWidth + bgWidth / 2, thumbHeight, leftTextWidth + bgWidth / 2,
                thumbHeight + topHeight + itemHeight * 30, bgPaint);
        bgPaint.setColor(bgColor2);
        canvas.drawLine(leftTextWidth + bgWidth / 2, thumbHeight + topHeight + itemHeight * 30,
                leftTextWidth + bgWidth / 2, thumbHeight + topHeight + itemHeight * 50, bgPaint);
        bgPaint.setColor(bgColor3);
        canvas.drawLine(leftTextWidth + bgWidth / 2, thumbHeight + topHeight + itemHeight * 50,
                leftTextWidth + bgWidth / 2, height - bottomTextHeight + ScreenUtil.dip2px(context, 5), bgPaint);
        //曲线背景
        valuePaint.reset();
        valuePaint.setAntiAlias(true);
        // valuePaint is reused: first as a full-width fill for the bitmap, then reset again below
        // as the curve stroke.
        valuePaint.setStrokeWidth(bgWidth);
        valuePaint.setStyle(Paint.Style.FILL);
        // The bitmap is refilled with the background colour every draw.
        valuePaint.setColor(bgColor);
        mCanvas.drawLine(leftTextWidth + bgWidth / 2, thumbHeight, leftTextWidth + bgWidth / 2,
                height - bottomTextHeight + ScreenUtil.dip2px(context, 5), valuePaint);

        //曲线画笔
        valuePaint.reset();
        valuePaint.setAntiAlias(true);
        // CornerPathEffect rounds any remaining sharp joins with a 20 px radius on top of the
        // cubic smoothing.
        valuePaint.setPathEffect(new CornerPathEffect(20));
        valuePaint.setStyle(Paint.Style.STROKE);
        valuePaint.setStrokeWidth(ScreenUtil.dip2px(context, 2));
        valuePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        valuePaint.setStrokeJoin(Paint.Join.ROUND);
        valuePaint.setStrokeCap(Paint.Cap.ROUND);
        // The layer holds the bitmap, grid lines, shadows and curve; the DST_OUT curve erases only
        // inside this layer, so the bands drawn earlier on the canvas show through once the layer
        // is restored.
        int layer = canvas.saveLayer(0, 0, width, height, null);
        canvas.drawBitmap(mBitmap, 0, 0, null);
        canvas.drawLine(leftTextWidth + touchPadding, thumbHeight + topHeight, width - touchPadding,
                thumbHeight + topHeight, linePaint);
        canvas.drawLine(leftTextWidth + touchPadding, thumbHeight + topHeight + itemHeight * 30,
                width - touchPadding, thumbHeight + topHeight + itemHeight * 30, linePaint);
        canvas.drawLine(leftTextWidth + touchPadding, thumbHeight + topHeight + itemHeight * 50,
                width - touchPadding, thumbHeight + topHeight + itemHeight * 50, linePaint);
        canvas.drawLine(leftTextWidth + touchPadding, height - bottomTextHeight,
                width - touchPadding, height - bottomTextHeight, linePaint);
        // The gradient runs from the plot top to the baseline, so every shadow polygon shares the
        // same vertical colour ramp.
        shadowPaint.setShader(new LinearGradient(0, thumbHeight + topHeight, 0,
                height - bottomTextHeight, shadowColor1, shadowColor2, Shader.TileMode.CLAMP));
        // The title is hidden while a marker is shown because the thumb box occupies the same top
        // strip.
        if (touchPos == -1) {
            canvas.drawText(context.getString(R.string.app_spo2_cardiac_load), ScreenUtil.dip2px(context, 5), ScreenUtil.dip2px(context, 17), titlePaint);
        }
        if (spo2s != null && spo2s.size() > 0) {
            int spos;
            if (spo2s.size() > 42) {
                spos = 42;
            } else {
                spos = spo2s.size();
            }
            Path valuePath = new Path();
            Path shadowPath = new Path();
            boolean isFirst = true;
            // Neighbour points used to build control points; NaN marks them as unknown, and they
            // are then fetched from the list neighbours of the current sample.
            float lastX = Float.NaN, lastY = Float.NaN;
            float lastLastX = Float.NaN, lastLastY = Float.NaN;
            float nextX, nextY;
            int startTimeMinute = -1;
            int endTimeMinute = -1;
            int startTimeIndex = -1;
            int timeMinute = -1;
            touchIndex = -1;
            for (int i = 0; i < spos; i++) {
                Spo2StatisticsBean bean = spo2s.get(i);
                Date date = new Date();
                date.setTime(bean.getTime());
                // Slot of a sample: hours * 6 plus tens of minutes, so a sample at 03:47 falls in
                // slot 3 * 6 + 4 = 22.
                timeMinute = date.getHours() * 6 + date.getMinutes() / 10;
                // touchIndex was reset before the loop, so it stays -1 when no sample falls in the
                // touched slot.
                if (timeMinute == touchPos) {
                    touchIndex = i;
                }
                Point point = getPoint(bean.getAvgCardiacLoad(), timeMinute);
                float cx = point.x;
                float cy = point.y;
                // startTimeMinute and startTimeIndex remember the first sample of the current
                // segment, for the shadow and single-point cases.
                if (startTimeMinute == -1) {
                    startTimeIndex = i;
                    startTimeMinute = timeMinute;
                }
                if (Float.isNaN(lastX)) {//上一个点
                    if (i > 0) {
                        Spo2StatisticsBean bean1 = spo2s.get(i - 1);
                        Date date1 = new Date();
                        date1.setTime(bean1.getTime());
                        int timeMinute1 = date1.getHours() * 6 + date1.getMinutes() / 10;
                        Point point2 = getPoint(bean1.getAvgCardiacLoad(), timeMinute1);
                        lastX = point2.x;
                        lastY = point2.y;
                    } else {
                        lastX = cx;
                        lastY = cy;
                    }
                }
                if (Float.isNaN(lastLastX)) {//上上一个点
                    if (i > 1) {
                        Spo2StatisticsBean bean1 = spo2s.get(i - 2);
                        Date date1 = new Date();
                        date1.setTime(bean1.getTime());
                        int timeMinute1 = date1.getHours() * 6 + date1.getMinutes() / 10;
                        Point point2 = getPoint(bean1.getAvgCardiacLoad(), timeMinute1);
                        lastLastX = point2.x;
                        lastLastY = point2.y;
                    } else {
                        lastLastX = lastX;
                        lastLastY = lastY;
                    }
                }
                int nextTimeMinute;
                if (i < spos - 1) {
                    Spo2StatisticsBean bean1 = spo2s.get(i + 1);
                    Date date1 = new Date();
                    date1.setTime(bean1.getTime());
                    nextTimeMinute = date1.getHours() * 6 + date1.getMinutes() / 10;
                    Point point2 = getPoint(bean1.getAvgCardiacLoad(), nextTimeMinute);
                    nextX = point2.x;
                    nextY = point2.y;
                } else {
                    nextX = cx;
                    nextY = cy;
                    nextTimeMinute = timeMinute;
                }
                // The first sample of a segment starts new subpaths; the shadow path runs 1 dp
                // below the curve so the fill sits under the stroke.
                if (isFirst) {
                    valuePath.moveTo(cx, cy);
                    shadowPath.moveTo(cx, cy + ScreenUtil.dip2px(context, 1));
                    lastLastY = lastY;
                } else {
                    // Control points follow a 0.2 tension rule: c1 = last + 0.2 * (current -
                    // lastLast) and c2 = current - 0.2 * (next - last). With x at 100, 110, 120
                    // and 130 px, c1x = 110 + 0.2 * 20 = 114 and c2x = 120 - 0.2 * 20 = 116.
                    float disX1 = cx - lastLastX;//两点X轴间隔
                    float disY1 = cy - lastLastY;
                    float disX2 = nextX - lastX;//两点X轴间隔
                    float disY2 = nextY - lastY;
                    // Only positive differences are capped, at 2 slots in x and 5 units in y,
                    // which keeps the handles short when a neighbour lies far away.
                    if (disX1 > itemWidth * 2) {
                        disX1 = itemWidth * 2;
                    }
                    if (disX2 > itemWidth * 2) {
                        disX2 = itemWidth * 2;
                    }
                    if (disY1 > itemHeight * 5) {
                        disY1 = itemHeight * 5;
                    }
                    if (disY2 > itemHeight * 5) {
                        disY2 = itemHeight * 5;
                    }
                    float c2y = cy - disY2 * 0.2f;
                    float c1y = lastY + disY1 * 0.2f;
                    float c1x = lastX + disX1 * 0.2f;
                    float c2x = cx - disX2 * 0.2f;
                    valuePath.cubicTo(c1x, c1y, c2x, c2y, cx, cy);
                    shadowPath.cubicTo(c1x, c1y + ScreenUtil.dip2px(context, 1), c2x, c2y + ScreenUtil.dip2px(context, 1),
                            cx, cy + ScreenUtil.dip2px(context, 1));
                }
                //与下一个点相隔一小时及以上时断开曲线
                if ((nextTimeMinute - timeMinute) >= 6) {
                    // Closing a segment at a gap: a segment of one sample becomes a 1 dp dot in
                    // bgPaint's current colour; otherwise the shadow is closed down to the
                    // baseline and back up to the segment start.
                    if (startTimeMinute != -1 && timeMinute != -1 && startTimeIndex != -1) {
                        endTimeMinute = timeMinute;
                        if (startTimeMinute == endTimeMinute) {
                            Point point1 = getPoint(spo2s.get(startTimeIndex).getAvgCardiacLoad(), startTimeMinute);
                            canvas.drawCircle(point1.x, point1.y, ScreenUtil.dip2px(context, 1), bgPaint);
                        } else {
                            shadowPath.lineTo(leftTextWidth + touchPadding + timeMinute * itemWidth, height - bottomTextHeight);
                            shadowPath.lineTo(leftTextWidth + touchPadding + startTimeMinute * itemWidth, height - bottomTextHeight);
                            // The start height is clamped to 0–70 so the closing edge meets the
                            // start point that getPoint placed.
                            int cardiacLoad = spo2s.get(startTimeIndex).getAvgCardiacLoad();
                            if (cardiacLoad > 70) {
                                cardiacLoad = 70;
                            } else if (cardiacLoad < 0) {
                                cardiacLoad = 0;
                            }
                            shadowPath.lineTo(leftTextWidth + touchPadding + startTimeMinute * itemWidth,
                                    topHeight + thumbHeight + itemHeight * (70 - cardiacLoad) + ScreenUtil.dip2px(context, 1));
                            shadowPath.close();
                            canvas.drawPath(shadowPath, shadowPaint);
                        }
                    }
                    // Clearing the segment state and neighbours makes the next sample start a
                    // fresh segment with moveTo.
                    startTimeMinute = -1;
                    startTimeIndex = -1;
                    endTimeMinute = -1;
                    isFirst = true;
                    lastX = lastY = lastLastX = lastLastY = nextX = nextY = Float.NaN;
                } else {
                    isFirst = false;
                    lastLastX = lastX;
                    lastLastY = lastY;
                    lastX = cx;
                    lastY = cy;
                }
            }
            // Closes the segment still open after the last sample in the same way as at a gap,
            // then strokes all segments at once, since they share valuePath.
            if (!isFirst) {
                if (startTimeMinute != -1 && timeMinute != -1 && startTimeIndex != -1) {
                    endTimeMinute = timeMinute;
                    if (startTimeMinute == endTimeMinute) {
                        Point point1 = getPoint(spo2s.get(startTimeIndex).getAvgCardiacLoad(), startTimeMinute);
                        canvas.drawCircle(point1.x, point1.y, ScreenUtil.dip2px(context, 1), bgPaint);
                    } else {
                        shadowPath.lineTo(leftTextWidth + touchPadding + timeMinute * itemWidth, height - bottomTextHeight);
                        shadowPath.lineTo(leftTextWidth + touchPadding + startTimeMinute * itemWidth, height - bottomTextHeight);
                        int cardiacLoad = spo2s.get(startTimeIndex).getAvgCardiacLoad();
                        if (cardiacLoad > 70) {
                            cardiacLoad = 70;
                        } else if (cardiacLoad < 0) {
                            cardiacLoad = 0;
                        }
                        shadowPath.lineTo(leftTextWidth + touchPadding + startTimeMinute * itemWidth,
                                topHeight + thumbHeight + itemHeight * (70 - cardiacLoad) + ScreenUtil.dip2px(context, 1));
                        shadowPath.close();
                        canvas.drawPath(shadowPath, shadowPaint);
                    }
                }
                // The curve is drawn into the layer holding the background bitmap with DST_OUT, so it
                // erases those pixels from the background fill instead of painting colour.
                canvas.drawPath(valuePath, valuePaint);
            }
            // The marker needs both a slot under the finger and a sample in that slot; it draws a
            // vertical guide, a two-ring dot on the sample and the thumb box above the plot.
            if (touchPos >= 0 && touchPos < 42) {
                if (touchIndex >= 0 && touchIndex < spo2s.size()) {
                    Spo2StatisticsBean bean = spo2s.get(touchIndex);
                    Date date = new Date();
                    date.setTime(bean.getTime());
                    int timeMinute1 = date.getHours() * 6 + date.getMinutes() / 10;
                    thumbBgPaint.setStyle(Paint.Style.FILL);
                    canvas.drawLine(leftTextWidth + touchPadding + timeMinute1 * itemWidth, thumbHeight,
                            leftTextWidth + touchPadding + timeMinute1 * itemWidth, height - bottomTextHeight, thumbBgPaint);
                    Point point = getPoint(bean.getAvgCardiacLoad(), timeMinute1);
                    pointPaint.setColor(pointBg1);
                    canvas.drawCircle(point.x, point.y, ScreenUtil.dip2px(context, 3), pointPaint);
                    pointPaint.setColor(pointBg2);
                    canvas.drawCircle(point.x, point.y, ScreenUtil.dip2px(context, 1.5f), pointPaint);

                    // The box is centred on the sample but clamped so it stays inside the plot;
                    // for a sample in slot 0 the centre moves right to leftTextWidth +
                    // touchPadding + thumbWidth / 2.
                    float cx3 = leftTextWidth + touchPadding + timeMinute1 * itemWidth;
                    if (cx3 < leftTextWidth + touchPadding + thumbWidth / 2) {
                        cx3 = leftTextWidth + touchPadding + thumbWidth / 2;
                    } else if (cx3 > width - touchPadding - thumbWidth / 2) {
                        cx3 = width - touchPadding - thumbWidth / 2;
                    }
                    RectF timeRect = new RectF(cx3 - thumbWidth / 2, 0, cx3 + thumbWidth / 2, thumbHeight);
                    thumbBgPaint.setStyle(Paint.Style.FILL);
                    canvas.drawRoundRect(timeRect, ScreenUtil.dip2px(context, 5.3f), ScreenUtil.dip2px(context, 5.3f), thumbBgPaint);
                    canvas.drawLine(cx3 - thumbWidth / 2 + ScreenUtil.dip2px(context, 45.3f),
                            ScreenUtil.dip2px(context, 10), cx3 - thumbWidth / 2 + ScreenUtil.dip2px(context, 45.3f),
                            ScreenUtil.dip2px(context, 24), thumbPaint);
                    canvas.drawLine(cx3 - thumbWidth / 2 + ScreenUtil.dip2px(context, 22.7f),
                            ScreenUtil.dip2px(context, 13), cx3 - thumbWidth / 2 + ScreenUtil.dip2px(context, 22.7f),
                            ScreenUtil.dip2px(context, 21), thumbPaint);

                    thumbPaint.setTextSize(ScreenUtil.sp2px(context, 9.6f));
                    long time = spo2s.get(touchIndex).getTime();
                    String start = DateUtil.formatHm(time);
                    // The end time is the start plus ten minutes, the width of one slot.
                    String end = DateUtil.formatHm(time + 10 * 60 * 1000L);
                    canvas.drawText(start, cx3 - thumbWidth / 2 + ScreenUtil.dip2px(context, 10), ScreenUtil.dip2px(context, 12), thumbPaint);
                    canvas.drawText(end, cx3 - thumbWidth / 2 + ScreenUtil.dip2px(context, 10), ScreenUtil.dip2px(context, 28), thumbPaint);
                    thumbPaint.setTextSize(ScreenUtil.sp2px(context, 17.6f));
                    thumbPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                    // The unit text is placed after the measured width of the value, so it follows
                    // numbers of any length.
                    String load = bean.getAvgCardiacLoad() + "";
                    float loadWidth = thumbPaint.measureText(load);
                    canvas.drawText(load, cx3 - thumbWidth / 2 + ScreenUtil.dip2px(context, 55.3f),
                            ScreenUtil.dip2px(context, 23), thumbPaint);
                    thumbPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                    canvas.drawText(context.getString(R.string.app_spo2_cardiac_load_unit2), cx3 - thumbWidth / 2 + loadWidth + ScreenUtil.dip2px(context, 57.3f),
                            ScreenUtil.dip2px(context, 22), thumbPaint);
                }
            }
            // Called on every draw with data, passing -1 when no sample is selected.
            if (listener != null) {
                listener.onTouch(touchIndex);
            }
        } else {
            // Without data, the no-data text is centred in the plot area between the thumb strip
            // and the time labels.
            String noData = context.getResources().getString(R.string.app_no_data);
            float noDataWidth = emptyPaint.measureText(noData);
            canvas.drawText(noData, width / 2 - noDataWidth / 2, topHeight + thumbHeight +
                    (height - topHeight - thumbHeight - bottomTextHeight) / 2 + ScreenUtil.dip2px(context, 7), emptyPaint);
        }
        // Compositing the layer here puts the curve cut-out, grid, shadows and marker over the
        // bands.
        canvas.restoreToCount(layer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchFlag = true;
                // Slot from the touch x, clamped to 0–41; for example x = 100 with 30 px labels, 5
                // px padding and 10 px slots gives (100 - 35) / 10 = 6.
                int selectPos = (int) ((event.getX() - leftTextWidth - touchPadding) / itemWidth);
                if (selectPos < 0) {
                    selectPos = 0;
                } else if (selectPos > 41) {
                    selectPos = 41;
                }
                if (touchPos != selectPos) {
                    touchPos = selectPos;
                    // The marker is not redrawn here; it appears only when the delayed checkMove
                    // invalidates.
                    postDelayed(runnable, 500);
                }
                super.onTouchEvent(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                selectPos = (int) ((event.getX() - leftTextWidth - touchPadding) / itemWidth);
                if (selectPos < 0) {
                    selectPos = 0;
                } else if (selectPos > 41) {
                    selectPos = 41;
                }
                // The finger entered a new slot: if dragging is armed the marker follows and the
                // parent may not intercept; otherwise the press is treated as a scroll, handed
                // back to the parent, and the marker is hidden.
                if (selectPos != touchPos) {//不是同一项
                    if (flag) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                        touchPos = selectPos;
                        invalidate();
                        return true;
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        flag = false;
                        touchFlag = false;
                        dismissBuoys();
                    }
                } else {
                    if (flag) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                }
                break;
            default:
                // Up, cancel and any other action end the gesture: the pending long press is
                // removed, the flags are cleared and the marker is hidden.
                getParent().requestDisallowInterceptTouchEvent(false);
                flag = false;
                touchFlag = false;
                removeCallbacks(runnable);
                dismissBuoys();
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Maps a load and slot to pixels, clamping loads below 0 to the baseline and above 70 to the
     * plot top; coordinates are truncated to whole pixels.
     */
    private Point getPoint(int cardiacLoad, int timeMinute) {
        Point point = new Point();
        point.x = (int) (leftTextWidth + touchPadding + timeMinute * itemWidth);
        if (cardiacLoad < 0) {//低于0
            point.y = (int) (height - bottomTextHeight);
        } else if (cardiacLoad > 70) {//高于70
            point.y = (int) (topHeight + thumbHeight);
        } else {
            point.y = (int) (topHeight + thumbHeight + (70 - cardiacLoad) * itemHeight);
        }
        return point;
    }

    public interface TouchListener {
        void onTouch(int pos);
    }

    /**
     * Holds the view only through a WeakReference, so a callback still queued does not keep a
     * discarded view reachable.
     */
    private static class MyRunnable implements Runnable {
        private final WeakReference<Spo2CardiacLoadView> reference;

        MyRunnable(Spo2CardiacLoadView view) {
            reference = new WeakReference<>(view);
        }

        @Override
        public void run() {
            Spo2CardiacLoadView spo2CardiacLoadView = reference.get();
            if (spo2CardiacLoadView != null) {
                spo2CardiacLoadView.checkMove();
            }
        }
    }
}
