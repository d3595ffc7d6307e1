/*
 * Draws a chart of avgSpo2 readings over either 144 ten-minute slots (a full day) or 42 slots, and
 * lets the user long-press and then drag to pick a slot. onMeasure sets the pixel width of a slot
 * and the height of one scale unit, and setData swaps in a new list and clears any selection.
 * onDraw turns each reading's timestamp into a slot and its value into a y position through
 * getPoint. It joins the readings into smoothed curves with a gradient fill, starting a new curve
 * wherever the next reading is an hour or more later. onTouchEvent and a delayed runnable set
 * touchPos, and onDraw then matches it to a list index and reports it to the listener on every
 * redraw.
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
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.Spo2StatisticsBean;
import com.eltavel.fitup.utils.ScreenUtil;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

public class Spo2TouchView extends View {
    private Paint textPaint, linePaint, spo2Paint, shadowPaint, emptyPaint, pointPaint, apneaPaint;
    private int textColor, lineColor, spo2Color, shadowColor1, shadowColor2, emptyColor;
    private int avgColor, avgBgColor, apneaColor;
    private int thumbColor, thumbBgColor;
    private Paint thumbBgPaint;

    /**
     * Horizontal inset on both sides of the plot; slot 0 sits at leftTextWidth + touchPadding.
     */
    private float touchPadding;
    private float leftTextWidth;
    private float topHeight;
    private float bottomTextHeight;
    private List<Spo2StatisticsBean> spo2s;

    /**
     * eachWidth is pixels per ten-minute slot and eachHeight is pixels per vertical scale unit;
     * onMeasure sets both, and setData also recomputes eachWidth.
     */
    private float eachWidth, eachHeight, width, height;

    private final Context context;
    /**
     * Recreated at the start of each curve segment in onDraw, and holds that segment's fill
     * outline until it is closed and drawn.
     */
    private Path bgPath;

    public Spo2TouchView(Context context) {
        this(context, null);
    }

    public Spo2TouchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Spo2TouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    /**
     * onDraw also re-applies textColor to textPaint on every draw.
     */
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
     * No paint is updated here because onDraw builds a new gradient from shadowColor1 and
     * shadowColor2 on every draw.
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
        invalidate();
    }

    public void setThumbBgColor(int thumbBgColor) {
        this.thumbBgColor = thumbBgColor;
        thumbBgPaint.setColor(thumbBgColor);
        invalidate();
    }

    /**
     * avg is not stored. The touch state is cleared so that the old selection does not carry over.
     * A changed isHour updates the step width right away.
     */
    public void setData(List<Spo2StatisticsBean> data, int avg, boolean isHour) {
        this.spo2s = data;
        this.fullHour = isHour;
        if (fullHour) {
            // Before the first measure, width is 0, so this value only becomes meaningful once
            // onMeasure recomputes it.
            eachWidth = (width - leftTextWidth - touchPadding * 2) / (24 * 6 - 1);
        } else {
            eachWidth = (width - leftTextWidth - touchPadding * 2) / (7 * 6 - 1);
        }
        this.touchPos = -1;
        this.touchIndex = -1;
        invalidate();
    }

    /**
     * Chooses the 144-slot day layout over the 42-slot layout for slot width, axis labels, reading
     * cap and touch clamping.
     */
    private boolean fullHour; //满24小时
    /**
     * Set when the long-press runnable fires while the finger is still down; while it is set,
     * ACTION_MOVE moves the selection. Any other action clears it.
     */
    private boolean flag;
    private MyRunnable runnable;
    /**
     * Slot under the finger at ACTION_DOWN, then updated while dragging; checkMove copies it into
     * touchPos.
     */
    private int dIndex;

    /**
     * Selected slot number, or -1 for none; onDraw resolves it to touchIndex, the list position of
     * the reading in that slot.
     */
    private int touchPos = -1;
    private int touchIndex = -1;

    public interface Spo2TouchListener {
        /**
         * Called from onDraw on every redraw: with the selected reading, or with index -1 and
         * zeros when no reading is selected.
         */
        void onTouch(int index, long time, int spo2, int apnea, float targetX);
    }

    private Spo2TouchListener listener;

    public void setListener(Spo2TouchListener l) {
        this.listener = l;
    }

    /**
     * True while the current gesture may still become or stay a slot selection; a sideways scroll
     * before the long press fires sets it to false.
     */
    private boolean touchFlag;
    /**
     * Width of the floating label the listener positions; used to keep targetX inside the view.
     */
    private float buoysWidth;

    private void dismissBuoys() {
        touchPos = -1;
        touchIndex = -1;
        invalidate();
    }

    private void init(Context c, AttributeSet attrs) {
        // Colors are read by their position in the styleable array, and each falls back to a color
        // resource when the attribute is absent.
        TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.Spo2TouchView);
        textColor = a.getColor(10, getResources().getColor(R.color.nor_cl_spo2_text));
        emptyColor = a.getColor(5, getResources().getColor(R.color.nor_cl_spo2_empty));
        lineColor = a.getColor(6, getResources().getColor(R.color.nor_cl_spo2_head_line));
        spo2Color = a.getColor(9, getResources().getColor(R.color.nor_cl_spo2_spo2));

        apneaColor = a.getColor(0, getResources().getColor(R.color.nor_cl_spo2_apnea));

        shadowColor1 = a.getColor(7, getResources().getColor(R.color.nor_cl_spo2_shadow1));
        shadowColor2 = a.getColor(8, getResources().getColor(R.color.nor_cl_spo2_shadow2));

        avgColor = a.getColor(1, getResources().getColor(R.color.nor_cl_spo2_avg));
        avgBgColor = a.getColor(2, getResources().getColor(R.color.nor_cl_spo2_avg_bg));

        thumbColor = a.getColor(11, getResources().getColor(R.color.nor_cl_spo2_thumb));
        thumbBgColor = a.getColor(12, getResources().getColor(R.color.nor_cl_spo2_thumb_bg));
        a.recycle();

        touchPadding = ScreenUtil.dip2px(c, 5);

        // Zero, so the plot starts at touchPadding from the left edge.
        leftTextWidth = ScreenUtil.dip2px(c, 0);
        topHeight = ScreenUtil.dip2px(c, 19);
        bottomTextHeight = ScreenUtil.dip2px(c, 20);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ScreenUtil.sp2px(c, 10.6f));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        TypedValue value = new TypedValue();
        // Resolves the dimen as a raw float and treats it as dp for the divider stroke.
        getResources().getValue(R.dimen.height_driver, value, true);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(c, value.getFloat()));

        spo2Paint = new Paint();
        spo2Paint.setAntiAlias(true);
        spo2Paint.setStyle(Paint.Style.STROKE);
        spo2Paint.setColor(spo2Color);
        spo2Paint.setStrokeWidth(ScreenUtil.dip2px(c, 2));

        apneaPaint = new Paint();
        apneaPaint.setAntiAlias(true);
        apneaPaint.setStyle(Paint.Style.FILL);
        apneaPaint.setColor(apneaColor);

        Paint avgPaint = new Paint();
        avgPaint.setAntiAlias(true);
        avgPaint.setColor(avgBgColor);
        avgPaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
        avgPaint.setStyle(Paint.Style.FILL);

        avgPaint.setStrokeWidth(ScreenUtil.dip2px(c, 1));

        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(c, 23.1f));

        thumbBgPaint = new Paint();
        thumbBgPaint.setAntiAlias(true);
        thumbBgPaint.setColor(thumbBgColor);
        thumbBgPaint.setStrokeWidth(ScreenUtil.dip2px(c, 1));
        thumbBgPaint.setStyle(Paint.Style.FILL);

        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL);

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setStyle(Paint.Style.FILL);


        TypedValue widthValue = new TypedValue();
        getResources().getValue(R.dimen.hr_day_buoys_width, widthValue, true);
        buoysWidth = ScreenUtil.dip2px(c, widthValue.getFloat());

        // Created once so that removeCallbacks in onTouchEvent cancels the same instance that
        // postDelayed queued.
        runnable = new MyRunnable(this);
    }

    /**
     * Runs 500 ms after ACTION_DOWN. If touchFlag is still true, the press counts as a long press:
     * drag mode starts, the down slot is selected and the parent is kept from intercepting.
     * Otherwise events go back to the parent.
     */
    private void checkMove() { //检查是否移动浮球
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
    protected void onMeasure(int w, int h) {
        // The spec size is taken as is in every measure mode.
        width = MeasureSpec.getSize(w);
        height = MeasureSpec.getSize(h);
        setMeasuredDimension((int) width, (int) height);

        // The divisor is the slot count minus one, so the first slot lands on the left inset and
        // the last on the right inset; e.g. width 1080, padding 15, 144 slots gives (1080 - 30) /
        // 143 ≈ 7.34 px.
        if (fullHour) {
            eachWidth = (width - leftTextWidth - touchPadding * 2) / (24 * 6 - 1);
        } else {
            eachWidth = (width - leftTextWidth - touchPadding * 2) / (7 * 6 - 1);
        }
        // The plot height is split into 50 units; getPoint maps values from 70 to 100 onto these
        // units.
        eachHeight = (height - topHeight - bottomTextHeight) / (120f - 70f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.setColor(textColor);

        // Top and bottom borders of the plot area.
        canvas.drawLine(leftTextWidth + touchPadding, topHeight, width - touchPadding, topHeight, linePaint);
        canvas.drawLine(leftTextWidth + touchPadding, height - bottomTextHeight, width - touchPadding, height - bottomTextHeight, linePaint);

        // A new vertical gradient is built each draw from the current shadow colors, spanning only
        // the plot area.
        shadowPaint.setShader(new LinearGradient(0, topHeight, 0, height - bottomTextHeight, shadowColor1, shadowColor2, Shader.TileMode.CLAMP));

        int count = 0;
        if (fullHour) {
            count = 24;
        } else {
            count = 8;
        }
        // The first and last positions get a dot instead of text. The day layout labels every
        // fourth hour, e.g. i = 8 gives "08:00" at slot 48. The other layout labels each i from 1
        // to 6.
        for (int i = 0; i < count; i++) {
            if (i == 0) {
                canvas.drawCircle(leftTextWidth + touchPadding + ScreenUtil.dip2px(context, 1.5f), height - bottomTextHeight / 2 + ScreenUtil.dip2px(context, 4), ScreenUtil.dip2px(context, 1.5f), textPaint);
            } else if (i == count - 1) {
                canvas.drawCircle(width - touchPadding - ScreenUtil.dip2px(context, 1.5f), height - bottomTextHeight / 2 + ScreenUtil.dip2px(context, 4), ScreenUtil.dip2px(context, 1.5f), textPaint);
            } else if (fullHour) {
                if (i % 4 == 0) {
                    String text = "";
                    if (i < 10) {
                        text = "0" + i + ":00";
                    } else {
                        text = i + ":00";
                    }

                    // Centers the label on slot 6 * i by subtracting half its measured width.
                    canvas.drawText(text, leftTextWidth + touchPadding + eachWidth * 6f * i - textPaint.measureText(text) / 2, height - bottomTextHeight / 2 + ScreenUtil.dip2px(context, 8), textPaint);
                }
            } else {
                String text = "";
                if (i < 10) {
                    text = "0" + i + ":00";
                } else {
                    text = i + ":00";
                }

                canvas.drawText(text, leftTextWidth + touchPadding + eachWidth * 6f * i - textPaint.measureText(text) / 2, height - bottomTextHeight / 2 + ScreenUtil.dip2px(context, 8), textPaint);
            }
        }

        // Readings beyond the slot count are ignored; the list is read in order and assumed sorted
        // by time.
        if (spo2s != null && spo2s.size() > 0) {
            int len = 0;
            if (fullHour) {
                if (spo2s.size() > 144) {
                    len = 144;
                } else {
                    len = spo2s.size();
                }
            } else {
                if (spo2s.size() > 6 * 7) {
                    len = 6 * 7;
                } else {
                    len = spo2s.size();
                }
            }

            Path spo2Path = new Path();
            // cx/cy hold the previous point and dx/dy the one before it; NaN means the current
            // segment has no history yet.
            float cx = Float.NaN, dx = Float.NaN, cy = Float.NaN, dy = Float.NaN;
            // True when the next reading must start a new segment with moveTo instead of a curve.
            boolean isRest = true;
            int startIndex = -1;
            int startIndexTime = -1, indexTime = -1;
            // Recomputed on each draw; if several readings fall in the selected slot, the last one
            // wins.
            touchIndex = -1;
            for (int i = 0; i < len; i++) {
                Spo2StatisticsBean bean = spo2s.get(i);

                Date d = new Date();
                d.setTime(bean.getTime());
                // Ten-minute slot in local time, e.g. 08:35 gives 8 * 6 + 3 = 51.
                indexTime = d.getHours() * 6 + d.getMinutes() / 10;
                if (indexTime == touchPos) {
                    touchIndex = i;
                }
                Point ep = getPoint(bean.getAvgSpo2(), indexTime);
                float ex = ep.x, ey = ep.y;
                if (startIndexTime == -1) {
                    startIndexTime = indexTime;
                    startIndex = i;
                }
                // Seeds the history from the preceding reading, or from this point for the first
                // reading. No curve is drawn at a segment start, but after the shift below these
                // values become the point two back for the next curve.
                if (Float.isNaN(cx)) {
                    // 起点
                    if (i > 0) {
                        Spo2StatisticsBean prev2Bean = spo2s.get(i - 1);
                        Date prev2d = new Date();
                        prev2d.setTime(prev2Bean.getTime());
                        int prev2IndexTime = prev2d.getHours() * 6 + prev2d.getMinutes() / 10;
                        Point prev2p = getPoint(prev2Bean.getAvgSpo2(), prev2IndexTime);
                        cx = prev2p.x;
                        cy = prev2p.y;
                    } else {
                        cx = ex;
                        cy = ey;
                    }
                }

                if (Float.isNaN(dx)) {
                    // 起点
                    if (i > 1) {
                        Spo2StatisticsBean prev3Bean = spo2s.get(i - 2);
                        Date prev3d = new Date();
                        prev3d.setTime(prev3Bean.getTime());
                        int prev3IndexTime = prev3d.getHours() * 6 + prev3d.getMinutes() / 10;
                        Point prev3p = getPoint(prev3Bean.getAvgSpo2(), prev3IndexTime);
                        dx = prev3p.x;
                        dy = prev3p.y;
                    } else {
                        dx = cx;
                        dy = cy;
                    }
                }

                float x = 0, y = 0;
                int nextIndexTime = 0;
                // The last reading uses itself as "next", so its gap is 0 and it never ends a
                // segment inside the loop.
                if (i < len - 1) {
                    Spo2StatisticsBean nextBean = spo2s.get(i + 1);
                    Date nextd = new Date();
                    nextd.setTime(nextBean.getTime());
                    nextIndexTime = nextd.getHours() * 6 + nextd.getMinutes() / 10;
                    Point nextp = getPoint(nextBean.getAvgSpo2(), nextIndexTime);
                    x = nextp.x;
                    y = nextp.y;
                } else {
                    x = ex;
                    y = ey;
                    nextIndexTime = indexTime;
                }

                // Starts a segment on both paths; the fill outline runs 1 dp below the line.
                if (isRest) {
                    bgPath = new Path();
                    spo2Path.moveTo(ex, ey);
                    bgPath.moveTo(ex, ey + +ScreenUtil.dip2px(context, 1));
                    isRest = false;
                } else {
                    // Control points follow the neighbours' direction at 0.2 of their offset.
                    // Offsets are capped from above at 2 slots and 5 height units; e.g. a previous
                    // point 3 slots back puts the first control point 0.4 slot to the right of it.
                    float xc1 = 0.2f, yc1 = 0.2f, xc2 = 0.2f, yc2 = 0.2f;
                    float dist1 = ex - dx;
                    float dist2 = ey - dy;
                    float dist3 = x - cx;
                    float dist4 = y - cy;
                    if (dist1 > eachWidth * 2) {
                        dist1 = eachWidth * 2;
                    }

                    if (dist3 > eachWidth * 2) {
                        dist3 = eachWidth * 2;
                    }

                    if (dist2 > eachHeight * 5) {
                        dist2 = eachHeight * 5;
                    }

                    if (dist4 > eachHeight * 5) {
                        dist4 = eachHeight * 5;
                    }

                    float ncx, ncy, ndx, ndy, nex, ney;
                    ncx = cx + dist1 * xc1;
                    ncy = cy + dist2 * yc1;
                    ndx = ex - dist3 * xc2;
                    ndy = ey - dist4 * yc2;
                    nex = ex;
                    ney = ey;

                    spo2Path.cubicTo(ncx, ncy, ndx, ndy,
                            nex, ney);
                    bgPath.cubicTo(ncx, ncy + ScreenUtil.dip2px(context, 1),
                            ndx, ndy + ScreenUtil.dip2px(context, 1),
                            nex, ney + +ScreenUtil.dip2px(context, 1));
                }

                // Shifts the history one step so the next curve sees this point as previous.
                dx = cx;
                cx = ex;
                dy = cy;
                cy = ey;

                // A gap of six slots or more ends the segment; readings at slots 51 and 57 are
                // split, while 51 and 56 are joined.
                if ((nextIndexTime - indexTime) >= 6) { //休眠
                    isRest = true;
                    if (startIndexTime != -1 && indexTime != -1 && startIndex != -1) {
                        // A one-reading segment is drawn as a small circle. Otherwise the fill
                        // polygon drops to the baseline at the end slot, runs back to the start
                        // slot, rises to the start point's y plus 1 dp (the same mapping as
                        // getPoint) and is closed.
                        if (startIndexTime == indexTime) {
                            Point left = getPoint(spo2s.get(startIndex).getAvgSpo2(), startIndexTime);
                            canvas.drawCircle(left.x, left.y, ScreenUtil.dip2px(context, 1), spo2Paint);
                        } else {
                            bgPath.lineTo(leftTextWidth + touchPadding + indexTime * eachWidth, height - bottomTextHeight);
                            bgPath.lineTo(leftTextWidth + touchPadding + startIndexTime * eachWidth, height - bottomTextHeight);

                            int avgSpo2 = spo2s.get(startIndex).getAvgSpo2();
                            int topA = 0;
                            if (avgSpo2 < 70) {
                                topA = (int) (topHeight + eachHeight * (120 - 70));
                            } else if (avgSpo2 > 100) {
                                topA = (int) topHeight;
                            } else {
                                if (avgSpo2 >= 90) {
                                    topA = (int) (topHeight + (100 - avgSpo2) * 3 * eachHeight);
                                } else {
                                    topA = (int) (topHeight + eachHeight * (120 - avgSpo2));

                                }
                            }
                            bgPath.lineTo(leftTextWidth + touchPadding + startIndexTime * eachWidth, topA + ScreenUtil.dip2px(context, 1));
                            bgPath.close();
                            canvas.drawPath(bgPath, shadowPaint);
                        }
                    }
                    // Clears all segment state so the next reading starts a fresh segment with no
                    // history.
                    startIndex = -1;
                    startIndexTime = -1;
                    indexTime = -1;
                    cx = Float.NaN;
                    dx = Float.NaN;
                    cy = Float.NaN;
                    dy = Float.NaN;
                }
            }

            // Since the last reading never ends a segment, isRest is false here. The final
            // segment's fill is closed, and then the line path, with every segment as a separate
            // subpath, is stroked once over all the fills.
            if (!isRest) { //非休眠
                if (startIndexTime != -1 && indexTime != -1 && startIndex != -1) {
                    if (startIndexTime == indexTime) {
                        Point left = getPoint(spo2s.get(startIndex).getAvgSpo2(), startIndexTime);
                        canvas.drawCircle(left.x, left.y, ScreenUtil.dip2px(context, 1), spo2Paint);
                    } else {
                        bgPath.lineTo(leftTextWidth + touchPadding + indexTime * eachWidth, height - bottomTextHeight);
                        bgPath.lineTo(leftTextWidth + touchPadding + startIndexTime * eachWidth, height - bottomTextHeight);

                        int avgSpo2 = spo2s.get(startIndex).getAvgSpo2();
                        int topA = 0;
                        if (avgSpo2 < 70) {
                            topA = (int) (topHeight + eachHeight * (120 - 70));
                        } else if (avgSpo2 > 100) {
                            topA = (int) topHeight;
                        } else {
                            if (avgSpo2 >= 90) {
                                topA = (int) (topHeight + (100 - avgSpo2) * 3 * eachHeight);
                            } else {
                                topA = (int) (topHeight + eachHeight * (120 - avgSpo2));
                            }
                        }
                        bgPath.lineTo(leftTextWidth + touchPadding + startIndexTime * eachWidth, topA + ScreenUtil.dip2px(context, 1));
                        bgPath.close();
                        canvas.drawPath(bgPath, shadowPaint);
                    }
                }
                canvas.drawPath(spo2Path, spo2Paint);
            }

            for (int i = 0; i < len; i++) {
                Spo2StatisticsBean bean = spo2s.get(i);

                Date d = new Date();
                d.setTime(bean.getTime());
                int beanIndexTime = d.getHours() * 6 + d.getMinutes() / 10;
                Point ep = getPoint(bean.getAvgSpo2(), beanIndexTime);
                float ex = ep.x, ey = ep.y;

                // Apnea markers are drawn after the line so they sit on top: a white disc with a
                // smaller colored dot on it.
                if (bean.getSumApnea() > 0) {
                    apneaPaint.setColor(Color.parseColor("#ffffff"));
                    canvas.drawCircle(ex, ey, ScreenUtil.dip2px(context, 4.5f), apneaPaint);
                    apneaPaint.setColor(apneaColor);
                    canvas.drawCircle(ex, ey, ScreenUtil.dip2px(context, 3f), apneaPaint);
                }
            }

            int maxTime = 0;
            if (fullHour) {
                maxTime = 24 * 6;
            } else {
                maxTime = 7 * 6;
            }
            // A selection is shown only when touchPos is within the slot range and a reading was
            // found in that slot; the guide runs from the top of the view to the baseline.
            if (touchPos >= 0 && touchPos < maxTime) {
                if (touchIndex >= 0 && touchIndex < spo2s.size()) {
                    Spo2StatisticsBean bean = spo2s.get(touchIndex);
                    thumbBgPaint.setStyle(Paint.Style.FILL);
                    Date d = new Date();
                    d.setTime(bean.getTime());
                    int touchIndexTime = d.getHours() * 6 + d.getMinutes() / 10;
                    canvas.drawLine(leftTextWidth + touchPadding + touchIndexTime * eachWidth, 0, leftTextWidth + touchPadding + touchIndexTime * eachWidth, height - bottomTextHeight, thumbBgPaint);

                    Point ep = getPoint(bean.getAvgSpo2(), touchIndexTime);
                    float ex = ep.x, ey = ep.y;
                    pointPaint.setColor(Color.parseColor("#ffffff"));
                    canvas.drawCircle(ex, ey, ScreenUtil.dip2px(context, 3f), pointPaint);
                    pointPaint.setColor(spo2Color);
                    canvas.drawCircle(ex, ey, ScreenUtil.dip2px(context, 1.5f), pointPaint);

                    // Centers the label on the slot, then clamps it to between leftTextWidth and
                    // width - buoysWidth.
                    float targetX = leftTextWidth + touchPadding + touchIndexTime * eachWidth - buoysWidth / 2;
                    if (targetX < leftTextWidth) {
                        targetX = leftTextWidth;
                    } else if (targetX > width - buoysWidth) {
                        targetX = width - buoysWidth;
                    }
                    if (listener != null) {
                        listener.onTouch(touchIndex, bean.getTime(), bean.getAvgSpo2(), bean.getSumApnea(), targetX);
                    }
                } else {
                    // The selected slot has no reading, so the listener gets the empty sentinel.
                    if (listener != null)
                        listener.onTouch(-1, 0, 0, 0, 0f);
                }
            } else {
                if (listener != null)
                    listener.onTouch(-1, 0, 0, 0, 0f);
            }
        } else {
            // Shown only when there is no data; the text is centered horizontally and vertically
            // in the plot area.
            String text = this.context.getResources().getString(R.string.app_empty_spo2);
            canvas.drawText(text, width / 2 - emptyPaint.measureText(text) / 2, topHeight + (height - topHeight - bottomTextHeight) / 2 + ScreenUtil.dip2px(context, 7), emptyPaint);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int act = event.getAction();

        if (act == MotionEvent.ACTION_DOWN) {
            // Claims the gesture at once; later moves decide whether to give it back to the
            // parent.
            getParent().requestDisallowInterceptTouchEvent(true);
            touchFlag = true;
            float x = event.getX();
            // Truncates to a slot, e.g. x = 100, padding 15, eachWidth 7.34 gives 85 / 7.34 =
            // 11.58, so slot 11; the result is then clamped to the valid range.
            dIndex = (int) ((x - touchPadding) / eachWidth);
            int maxTime = 0;
            if (fullHour) {
                maxTime = 144 - 1;
            } else {
                maxTime = 42 - 1;
            }
            if (dIndex < 0) {
                dIndex = 0;
            } else if (dIndex > maxTime) {
                dIndex = maxTime;
            }
            // Starts the long-press timer only when the slot differs from the current selection.
            if (dIndex != touchPos) {
                postDelayed(runnable, 500);
            }
            // Returning true is needed to keep receiving ACTION_MOVE and ACTION_UP.
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            // This local variable is a slot number; it shadows the field, which holds a list
            // index.
            int touchIndex = (int) ((x - touchPadding) / eachWidth);
            int maxTime = 0;
            if (fullHour) {
                maxTime = 144 - 1;
            } else {
                maxTime = 42 - 1;
            }

            if (touchIndex < 0) {
                touchIndex = 0;
            } else if (touchIndex > maxTime) {
                touchIndex = maxTime;
            }
            // Movement within the same slot keeps the gesture without changing anything.
            if (touchIndex == dIndex || touchIndex == touchPos) {
                getParent().requestDisallowInterceptTouchEvent(true);
                touchFlag = true;
                return true;
            }
            // After the long press has fired, the selection follows the finger slot by slot.
            if (flag) {
                getParent().requestDisallowInterceptTouchEvent(true);
                touchFlag = true;
                touchPos = touchIndex;
                dIndex = touchIndex;
                invalidate();
                return true;
            }
            // Moving to another slot before the long press fires hands the gesture to the parent
            // and clears the selection. The runnable, if still pending, then sees touchFlag false
            // and only releases the parent.
            getParent().requestDisallowInterceptTouchEvent(false);
            touchFlag = false;
            dismissBuoys();
            return super.onTouchEvent(event);
        }
        // Any other action, such as up or cancel, resets the drag state, cancels a pending long
        // press and clears the selection, so a selection shows only while the finger is held.
        getParent().requestDisallowInterceptTouchEvent(false);
        flag = false;
        touchFlag = false;
        removeCallbacks(runnable);
        dismissBuoys();
        return super.onTouchEvent(event);
    }

    private static class MyRunnable implements Runnable {
        /**
         * The weak reference lets the view be collected while the callback is queued; run then
         * does nothing.
         */
        private final WeakReference<Spo2TouchView> wr;

        MyRunnable(Spo2TouchView v) {
            this.wr = new WeakReference<>(v);
        }

        @Override
        public void run() {
            Spo2TouchView t = wr.get();
            if (t != null)
                t.checkMove();
        }
    }

    /**
     * The x value is the slot's left offset. The y value is piecewise: 100 or more is the top, 90
     * to 100 uses 3 units per point (95 gives 15 units), 70 to 90 uses 1 unit per point (80 gives
     * 40), and below 70 is the bottom (50 units). Int casts truncate both coordinates.
     */
    private Point getPoint(float spo2, int indexTime) {
        Point ep = new Point();
        ep.x = (int) (leftTextWidth + touchPadding + indexTime * eachWidth);
        if (spo2 < 70) {
            ep.y = (int) (topHeight + eachHeight * (120 - 70));
        } else if (spo2 > 100) {
            ep.y = (int) topHeight;
        } else {
            if (spo2 >= 90) {
                ep.y = (int) (topHeight + (100 - spo2) * 3 * eachHeight);
            } else {
                ep.y = (int) (topHeight + eachHeight * (120 - spo2));

            }
        }
        return ep;
    }
}
