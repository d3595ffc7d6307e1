/*
 * Draws a seven-day step chart: a smoothed step curve with a gradient fill and dots, five grid
 * lines, date labels, and a bubble showing steps and calories for a chosen day. setData supplies
 * the entries, start date, scale maximum and an empty flag, then asks for a redraw. onMeasure and
 * onDraw turn these into pixel positions, with getPoint as the shared step-to-pixel rule. A press
 * held for 500 ms selects a column through MyRunnable and checkMove; later moves change the
 * selection, and lifting the finger clears it. Each draw with data reports the selected index, or
 * -1, to the TouchListener.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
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
import com.eltavel.fitup.health.model.StepCountBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 描述：计步图表（周视图）
 */
public class StepWeekView extends View {

    private String tag = StepWeekView.class.getSimpleName();

    private final Context context;
    /**
     * width and height come from onMeasure. The top and bottom bands are kept free of the plot;
     * itemWidth is the pixel gap between day columns, and itemHeight is the number of pixels per
     * step.
     */
    private float width, height, topThumbHeight, bottomThumbHeight, leftPadding, rightPadding, buoysHeight, itemHeight, itemWidth, buoysWidth;

    private Paint linePaint, textPaint, emptyPaint, thumbPaint, pathPaint, buoysBgPaint, buoysTextPaint, pointPaint, pointPaint2, bgPaint;
    private int textColor, labelColor, emptyColor, lineColor, thumbColor, thumbBgColor, pathColor, beginColor, endColor, inColor, outColor;

    /**
     * Step value at the top of the plot area; every vertical position is scaled against it, and it
     * is the divisor for itemHeight.
     */
    private int thumb = 20000;
    /**
     * When true, onDraw draws the no-data text in place of the curve, dots and bubble, even if
     * entries are present.
     */
    private boolean empty;
    /**
     * First day of the week; the seven axis labels come from DateUtil.getMonthDay with offsets 0
     * to 6 from this date.
     */
    private String beginDate = "2017-08-01";
    /**
     * Column of the selected day, or -1 for none; it controls whether the bubble or the top-right
     * scale label is drawn.
     */
    private int buoysIndex = -1;
    /**
     * True from ACTION_DOWN until the gesture is cancelled or ends; checkMove and dismissBuoys
     * both depend on it.
     */
    private boolean touchFlag;

    /**
     * One entry per day column, where list index equals column; only the first seven entries are
     * read.
     */
    private List<StepCountBean> scbs;
    /**
     * Posted 500 ms after a press; if the finger is still down then, it turns the press into a
     * selection.
     */
    private MyRunnable runnable;
    private TouchListener listener;

    public StepWeekView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public StepWeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public StepWeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
        invalidate();
    }

    public void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
        thumbPaint.setColor(labelColor);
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

    public void setThumbColor(int thumbColor) {
        this.thumbColor = thumbColor;
        buoysTextPaint.setColor(thumbColor);
        invalidate();
    }

    public void setThumbBgColor(int thumbBgColor) {
        this.thumbBgColor = thumbBgColor;
        buoysBgPaint.setColor(thumbBgColor);
        invalidate();
    }

    public void setPathColor(int pathColor) {
        this.pathColor = pathColor;
        pathPaint.setColor(pathColor);
        invalidate();
    }

    public void setBeginColor(int beginColor) {
        this.beginColor = beginColor;
        invalidate();
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
        invalidate();
    }

    public void setInColor(int inColor) {
        this.inColor = inColor;
        pointPaint2.setColor(inColor);
        invalidate();
    }

    public void setOutColor(int outColor) {
        this.outColor = outColor;
        pointPaint.setColor(outColor);
        invalidate();
    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the selection and redraws only when no press is active. It always resets touchFlag
     * afterwards, so the next call with a selection clears it.
     */
    private void dismissBuoys() {
        if (!touchFlag && buoysIndex != -1) {
            buoysIndex = -1;
            invalidate();
        }
        touchFlag = false;
    }

    /**
     * beginDate must not be null, because isEmpty is called on it; an empty string keeps the
     * previous date. The selection is reset so that a stale column index never points into the new
     * list.
     */
    public void setData(List<StepCountBean> scbs, String beginDate, int thumb, boolean empty) {
        this.scbs = scbs;
        if (!beginDate.isEmpty()) {
            this.beginDate = beginDate;
        }
        this.thumb = thumb;
        // height is 0 before the first measure; onDraw recomputes itemHeight on every draw in any
        // case.
        if (height != 0) {
            itemHeight = (height - topThumbHeight - bottomThumbHeight) / thumb;
        }
        this.buoysIndex = -1;
        this.empty = empty;
        invalidate();
    }

    /**
     * Cancels a pending long-press check and drops the listener, so neither the view nor the
     * listener gets called back after the host is done with it.
     */
    public void release() {
        if (runnable != null) {
            removeCallbacks(runnable);
        }
        listener = null;
    }

    private void init(Context context, AttributeSet attrs) {
        // Each getColor reads a position in the StepWeekView styleable array, falling back to the
        // matching color resource when the attribute is not set.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StepWeekView);
        textColor = typedArray.getColor(8, getResources().getColor(R.color.nor_cl_step_text2));
        labelColor = typedArray.getColor(3, getResources().getColor(R.color.nor_cl_step_label));
        emptyColor = typedArray.getColor(1, getResources().getColor(R.color.nor_cl_step_empty));
        lineColor = typedArray.getColor(4, getResources().getColor(R.color.nor_cl_step_line));
        thumbColor = typedArray.getColor(9, getResources().getColor(R.color.nor_cl_step_thumb));
        thumbBgColor = typedArray.getColor(10, getResources().getColor(R.color.nor_cl_step_thumb_bg));
        pathColor = typedArray.getColor(5, getResources().getColor(R.color.nor_cl_step_path));
        beginColor = typedArray.getColor(0, getResources().getColor(R.color.nor_cl_step_stat_begin));
        endColor = typedArray.getColor(2, getResources().getColor(R.color.nor_cl_step_stat_end));
        outColor = typedArray.getColor(7, getResources().getColor(R.color.nor_cl_step_point_out));
        inColor = typedArray.getColor(6, getResources().getColor(R.color.nor_cl_step_point_in));
        typedArray.recycle();

        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setTextSize(ScreenUtil.sp2px(context, 11.5f));
        thumbPaint.setColor(labelColor);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        final TypedValue typedValue = new TypedValue();
        // The divider dimension is read as a raw float and converted as a dp value to a stroke
        // width.
        getResources().getValue(R.dimen.height_driver, typedValue, true);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, typedValue.getFloat()));

        pathPaint = new Paint();
        pathPaint.setAntiAlias(true);
        pathPaint.setStrokeWidth(ScreenUtil.dip2px(context, 2));
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setColor(pathColor);

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setColor(outColor);

        pointPaint2 = new Paint();
        pointPaint2.setAntiAlias(true);
        pointPaint2.setStyle(Paint.Style.FILL);
        pointPaint2.setColor(inColor);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        textPaint.setColor(textColor);

        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));

        buoysBgPaint = new Paint();
        buoysBgPaint.setAntiAlias(true);
        buoysBgPaint.setStyle(Paint.Style.FILL);
        buoysBgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1f));
        buoysBgPaint.setColor(thumbBgColor);
        final TypedValue typedValue1 = new TypedValue();
        getResources().getValue(R.dimen.step_week_buoys_width, typedValue1, true);
        // The bubble width comes from a float dimension treated as dp; its height is fixed at 34
        // dp, which leaves room under the top band for the stem line.
        buoysWidth = ScreenUtil.dip2px(context, typedValue1.getFloat());
        buoysHeight = ScreenUtil.dip2px(context, 34);

        buoysTextPaint = new Paint();
        buoysTextPaint.setAntiAlias(true);
        buoysTextPaint.setColor(thumbColor);

        // A single runnable instance is reused for every postDelayed, so removeCallbacks with it
        // cancels any pending check.
        runnable = new MyRunnable(this);
    }

    /**
     * Set once the 500 ms hold has elapsed; while it is set, moves drag the selection and the
     * parent is kept from intercepting. It is cleared only in the up or cancel branch.
     */
    private boolean flag;

    /**
     * Runs from MyRunnable; if the press has already ended or been dropped, touchFlag is false and
     * nothing happens.
     */
    private void checkMove() {
        if (touchFlag) {
            flag = true;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the spec sizes directly whatever the measure mode, so the view fills whatever space
        // it is offered.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
        // The 40 dp top band holds the scale label or bubble; the 30 dp bottom band holds the date
        // labels.
        topThumbHeight = ScreenUtil.dip2px(context, 40);
        bottomThumbHeight = ScreenUtil.dip2px(context, 30);
        leftPadding = ScreenUtil.dip2px(context, 4);
        rightPadding = ScreenUtil.dip2px(context, 4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // These values are recomputed on every draw, so a later size change updates them.
        itemHeight = (height - topThumbHeight - bottomThumbHeight) / thumb;
        // Dividing by 6 gives seven columns from 0 to 6, with the last one at the right padding.
        // For example, a width of 1080 px and 12 px of padding on each side gives (1080 - 24) / 6
        // = 176 px per column.
        itemWidth = (width - leftPadding - rightPadding) / 6;

        // The scale label sits in the top band, which the bubble covers when a day is selected, so
        // it is drawn only with no selection.
        if (buoysIndex == -1) {
            canvas.drawText(thumb + "", width - thumbPaint.measureText(thumb + ""), ScreenUtil.dip2px(context, 30), thumbPaint);
        }

        //横向网格线
        for (int i = 0; i < 5; i++) {
            // The five lines fall at 0, 1/4, 1/2, 3/4 and 1 of the plot height, from the top of
            // the plot down to the start of the bottom band.
            canvas.drawLine(0, topThumbHeight + i * (height - topThumbHeight - bottomThumbHeight) / 4, width, topThumbHeight + i * (height - topThumbHeight - bottomThumbHeight) / 4, linePaint);
        }

        String month;
        // The first label is left-aligned and the last right-aligned so that both stay inside the
        // view; the middle labels are centered on their columns. An empty label is skipped.
        for (int i = 0; i < 7; i++) {
            if (i == 0) {
                month = DateUtil.getMonthDay(beginDate, 0);
                if (!month.isEmpty()) {
                    canvas.drawText(month, leftPadding, height - bottomThumbHeight / 3f, textPaint);
                }
            } else if (i == 6) {
                month = DateUtil.getMonthDay(beginDate, 6);
                if (!month.isEmpty()) {
                    canvas.drawText(month, width - rightPadding - textPaint.measureText(month), height - bottomThumbHeight / 3f, textPaint);
                }
            } else {
                month = DateUtil.getMonthDay(beginDate, i);
                if (!month.isEmpty()) {
                    canvas.drawText(month, leftPadding + itemWidth * i - textPaint.measureText(month) / 2f, height - bottomThumbHeight / 3f, textPaint);
                }
            }
        }

        // The no-data text is centered horizontally and drawn 7 dp below the plot's vertical
        // middle, which roughly centers the glyphs on their baseline.
        if (empty) {
            final String noData = context.getResources().getString(R.string.app_empty_step);
            canvas.drawText(noData, width / 2 - emptyPaint.measureText(noData) / 2, topThumbHeight + ((height - topThumbHeight - bottomThumbHeight) / 2) + ScreenUtil.dip2px(context, 7), emptyPaint);
        } else {
            if (scbs != null && scbs.size() > 0) {
                int size;
                // Only seven columns exist, so extra entries are ignored.
                if (scbs.size() > 7) {
                    size = 7;
                } else {
                    size = scbs.size();
                }
                Path path = new Path();
                Path fillPath = new Path();
                Point point1, point2, centerPoint1, centerPoint2;
                int i = 0;
                // The loop stops at the first entry dated after today, so future days get no
                // curve. When it ends, i is the number of points plotted.
                while (i < size) {
                    final long Data = DateUtil.getDate(scbs.get(i).getDate());
                    final long current = DateUtil.getDate(DateUtil.getTodayDate());
                    if (Data > current)
                        break;
                    point1 = getPoint(scbs.get(i).getStepSum(), i);
                    // The last entry, or today's entry, has no next segment; using point1 again
                    // adds a zero-length curve that keeps the path ending at that point.
                    if (i != size - 1 && Data != current) {
                        point2 = getPoint(scbs.get(i + 1).getStepSum(), i + 1);
                    } else {
                        point2 = point1;
                    }
                    centerPoint1 = new Point();
                    centerPoint2 = new Point();
                    // Both control points share the midpoint x but keep their own end's y, so each
                    // segment leaves and meets its points flat. For example, points (0,100) and
                    // (176,40) give controls (88,100) and (88,40).
                    centerPoint1.x = (point1.x + point2.x) / 2;
                    centerPoint1.y = point1.y;
                    centerPoint2.x = (point1.x + point2.x) / 2;
                    centerPoint2.y = point2.y;

                    if (i == 0) {
                        path.moveTo(point1.x, point1.y);
                        // The fill outline runs 1 dp below the stroke so that the gradient does
                        // not show above the curve line.
                        fillPath.moveTo(point1.x, point1.y + ScreenUtil.dip2px(context, 1));
                    }

                    path.cubicTo(centerPoint1.x, centerPoint1.y, centerPoint2.x, centerPoint2.y, point2.x, point2.y);
                    fillPath.cubicTo(centerPoint1.x, centerPoint1.y + ScreenUtil.dip2px(context, 1), centerPoint2.x, centerPoint2.y + ScreenUtil.dip2px(context, 1), point2.x, point2.y + ScreenUtil.dip2px(context, 1));

                    i++;
                }

                // fill only when at least two points were drawn
                if (i > 1) {
                    // The closing corner sits under the last plotted point.
                    fillPath.lineTo(leftPadding + (i - 1) * itemWidth, height - bottomThumbHeight);
                    fillPath.lineTo(leftPadding, height - bottomThumbHeight);
                    fillPath.lineTo(leftPadding, scbs.get(0).getStepSum() * itemHeight + ScreenUtil.dip2px(context, 1));
                    // The gradient spans the plot area from top to bottom, moving from beginColor
                    // at the top to endColor at the bottom; CLAMP holds the end colors outside
                    // that range.
                    LinearGradient linearGradient = new LinearGradient(0, topThumbHeight, 0, height - bottomThumbHeight, beginColor, endColor, Shader.TileMode.CLAMP);
                    bgPaint.setShader(linearGradient);
                    canvas.drawPath(fillPath, bgPaint);
                }

                // The stroke is drawn after the fill, so it stays on top of the gradient.
                canvas.drawPath(path, pathPaint);

                StepCountBean scb;
                for (int j = 0; j < size; j++) {
                    scb = scbs.get(j);
                    // Dots are drawn for every entry that is not in the future. Unlike the curve
                    // loop, this check does not stop at the first future entry.
                    if (DateUtil.getDate(scb.getDate()) <= DateUtil.getDate(DateUtil.getTodayDate())) {
                        // A 3 dp outColor circle with a 2 dp inColor circle on top makes a ringed
                        // dot.
                        canvas.drawCircle(leftPadding + itemWidth * j, topThumbHeight + (thumb - scb.getStepSum()) * itemHeight, ScreenUtil.dip2px(context, 3), pointPaint);
                        canvas.drawCircle(leftPadding + itemWidth * j, topThumbHeight + (thumb - scb.getStepSum()) * itemHeight, ScreenUtil.dip2px(context, 2), pointPaint2);
                        if (j == buoysIndex) {
                            // The stem runs from the bubble's bottom edge to 4 dp above the dot,
                            // leaving a gap around it.
                            canvas.drawLine(leftPadding + itemWidth * j, buoysHeight, leftPadding + itemWidth * j, topThumbHeight + (thumb - scbs.get(j).getStepSum()) * itemHeight - ScreenUtil.dip2px(context, 4), buoysBgPaint);
                            // The lower stem is drawn only when the dot is not on the baseline and
                            // there is room for it: the point 4 dp below the dot must still be
                            // above the plot bottom.
                            if (scb.getStepSum() != 0 && topThumbHeight + (thumb - scb.getStepSum()) * itemHeight + ScreenUtil.dip2px(context, 4) < height - bottomThumbHeight) {
                                canvas.drawLine(leftPadding + itemWidth * j, topThumbHeight + (thumb - scb.getStepSum()) * itemHeight + ScreenUtil.dip2px(context, 4), leftPadding + itemWidth * j, height - bottomThumbHeight, buoysBgPaint);
                            }
                            canvas.drawCircle(leftPadding + itemWidth * j, topThumbHeight + (thumb - scb.getStepSum()) * itemHeight, ScreenUtil.dip2px(context, 1), pointPaint);
                            float left = leftPadding + itemWidth * j;
                            // The bubble is centered on the column but clamped within the
                            // paddings. For example, column 0 sits at leftPadding, so its center
                            // moves right to leftPadding plus half the bubble width.
                            if (left < leftPadding + buoysWidth / 2f) {
                                left = leftPadding + buoysWidth / 2f;
                            } else if (left > width - rightPadding - buoysWidth / 2f) {
                                left = width - rightPadding - buoysWidth / 2f;
                            }
                            canvas.drawRoundRect(new RectF(left - buoysWidth / 2f, ScreenUtil.dip2px(context, 1), left + buoysWidth / 2f, buoysHeight), ScreenUtil.dip2px(context, 5.3f), ScreenUtil.dip2px(context, 5.3f), buoysBgPaint);
                            // buoysTextPaint is shared by all bubble texts, so its size is set
                            // again before each label and each value.
                            buoysTextPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                            //步数相关
                            canvas.drawText(context.getString(R.string.app_step_num), left - buoysWidth / 2f + ScreenUtil.dip2px(context, 9.7f), ScreenUtil.dip2px(context, 12), buoysTextPaint);
                            buoysTextPaint.setTextSize(ScreenUtil.sp2px(context, 17.6f));
                            // The typeface stays on the paint after this call, so later bubble
                            // texts, including labels in later draws, use it as well.
                            buoysTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                            String stepSum = "" + scb.getStepSum();
                            float stepSumWidth = buoysTextPaint.measureText(stepSum);
                            canvas.drawText(stepSum, left - buoysWidth / 2f + ScreenUtil.dip2px(context, 9.7f), ScreenUtil.dip2px(context, 30), buoysTextPaint);
                            buoysTextPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                            canvas.drawText(context.getString(R.string.app_setup_step_unit), left - buoysWidth / 2f + stepSumWidth + ScreenUtil.dip2px(context, 11.7f), ScreenUtil.dip2px(context, 30), buoysTextPaint);
                            //卡路里相关
                            buoysTextPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                            canvas.drawText(context.getString(R.string.app_calorie2), left - buoysWidth / 2f + ScreenUtil.dip2px(context, 95.3f), ScreenUtil.dip2px(context, 12), buoysTextPaint);
                            buoysTextPaint.setTextSize(ScreenUtil.sp2px(context, 17.6f));
                            buoysTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                            // Calories are rounded to a whole number before display; the unit is
                            // placed just after the measured width of the number.
                            String calcSum = Math.round(scb.getCalcSum()) + "";
                            float calcSumWidth = buoysTextPaint.measureText(calcSum);
                            canvas.drawText(calcSum, left - buoysWidth / 2f + ScreenUtil.dip2px(context, 95.3f), ScreenUtil.dip2px(context, 30), buoysTextPaint);
                            buoysTextPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                            canvas.drawText(context.getString(R.string.app_min_calorie_unit2), left - buoysWidth / 2f + calcSumWidth + ScreenUtil.dip2px(context, 97.3f), ScreenUtil.dip2px(context, 30), buoysTextPaint);
                        }
                    }
                }
                // This call runs on every draw that has entries, not only on touch, and passes -1
                // when nothing is selected.
                if (listener != null) {
                    listener.onTouch(buoysIndex);
                }
            } else {
                // Reached when the list is null or empty; it shows the same centered placeholder
                // used by the empty flag.
                final String noData = context.getResources().getString(R.string.app_empty_step);
                canvas.drawText(noData, width / 2 - emptyPaint.measureText(noData) / 2, topThumbHeight + ((height - topThumbHeight - bottomThumbHeight) / 2) + ScreenUtil.dip2px(context, 7), emptyPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int position;
        // A press only records a candidate column and schedules the 500 ms check. Nothing is
        // redrawn here, so the bubble appears when checkMove invalidates, and only if the finger
        // is still down.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchFlag = true;
            float x = event.getX();
            if (x < 0) {
                x = 0;
            } else if (x > width) {
                x = width;
            }
            // Rounds to the nearest column after the left padding, so for example x = leftPadding +
            // 1.5 * itemWidth maps to index 2 (rounding half up). itemWidth is 0 until the first
            // draw, which gives Infinity or NaN.
            position = Math.round((x - leftPadding) / itemWidth);
            if (scbs != null && scbs.size() > 0) {
                // The size check rejects a position past the last entry.
                if (position != buoysIndex && position < scbs.size()) {
                    final StepCountBean scb = scbs.get(position);
                    if (scb != null && DateUtil.getDate(scb.getDate()) <= DateUtil.getDate(DateUtil.getTodayDate())) {
                        buoysIndex = position;
                        postDelayed(runnable, 500);
                    }
                }
            }
            super.onTouchEvent(event);
            // Returning true claims the gesture, so the view keeps receiving the move and up
            // events.
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            if (x < 0) {
                x = 0;
            } else if (x > width) {
                x = width;
            }
            position = Math.round((x - leftPadding) / itemWidth);
            // The finger has crossed into another column.
            if (position != buoysIndex) {
                if (flag) {
                    // After the long press, the parent is stopped from intercepting, so horizontal
                    // drags move the selection instead of scrolling the container.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (scbs != null && scbs.size() > 0 && position < scbs.size()) {
                        final StepCountBean scb = scbs.get(position);
                        if (scb != null && DateUtil.getDate(scb.getDate()) <= DateUtil.getDate(DateUtil.getTodayDate())) {
                            buoysIndex = position;
                            invalidate();
                        }
                    }
                } else {
                    // Crossing columns before the 500 ms hold has elapsed gives the gesture back
                    // to the parent. With touchFlag false, dismissBuoys clears the candidate and
                    // the pending runnable does nothing when it runs.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    touchFlag = false;
                    dismissBuoys();
                    return super.onTouchEvent(event);
                }
            } else {
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    // Still within the same column before the long press, so the pending check
                    // stays scheduled.
                    return super.onTouchEvent(event);
                }
            }
        } else {
            // Up, cancel and any other action end the gesture: the flags are reset, the pending
            // check is removed, and dismissBuoys clears the bubble because touchFlag is now false.
            getParent().requestDisallowInterceptTouchEvent(false);
            flag = false;
            touchFlag = false;
            removeCallbacks(runnable);
            dismissBuoys();
            return super.onTouchEvent(event);
        }
        return true;
    }

    private Point getPoint(int stepSum, int i) {
        Point point = new Point();
        // Higher step counts move up from the plot bottom. For example, with thumb 20000 and a 400
        // px plot, itemHeight is 0.02, so 5000 steps gives y = top + 15000 × 0.02 = top + 300. A
        // count above thumb lands above the plot top; coordinates are truncated to int.
        point.y = (int) (topThumbHeight + (thumb - stepSum) * itemHeight);
        point.x = (int) (leftPadding + i * itemWidth);
        return point;
    }

    private static class MyRunnable implements Runnable {

        /**
         * The weak reference lets the view be collected while a post is still pending; run then
         * finds null and does nothing.
         */
        private final WeakReference<StepWeekView> reference;

        MyRunnable(StepWeekView stepWeekView) {
            reference = new WeakReference<>(stepWeekView);
        }

        @Override
        public void run() {
            StepWeekView helpView = reference.get();
            if (helpView != null) {
                helpView.checkMove();
            }
        }
    }

    /**
     * Receives the selected column index, or -1, from every draw that has entries.
     */
    public interface TouchListener {
        void onTouch(int i);
    }
}
