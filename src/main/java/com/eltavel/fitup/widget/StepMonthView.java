/*
 * Draws a month of daily step counts as a smoothed line chart over a gradient fill, with
 * horizontal grid lines, start, middle and end date labels, and the step goal at the top right.
 * setData supplies the list, start date and goal, and onDraw maps each day's step sum to a point:
 * x comes from its index times itemWidth, and y runs from the goal at the top band down to zero at
 * the bottom band. A press held for 500 ms lets MyRunnable set flag, so a horizontal drag then
 * moves the selected marker and its floating card, while a release or an early sideways move
 * clears the selection. Draws with data report the selected index to the TouchListener.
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
 * 步数月view
 */

public class StepMonthView extends View {
    private String tag = StepMonthView.class.getSimpleName();
    private int labelColor, emptyColor, lineColor, pathColor, beginColor, endColor, textColor, outColor, inColor;
    private int thumbColor, thumbBgColor;
    private float width, height;
    private float leftPadding, rightPadding;
    private float topThumbHeight, bottomThumbHeight;
    private Paint textPaint, thumbPaint, linePaint, pathPaint, bgPaint, pointPaint, pointPaint2, emptyPaint, buoysBgPaint, buoysTextPaint;
    private List<StepCountBean> scbs;
    /**
     * Goal step count; a day with this many steps sits on the top grid line. It is also the
     * divisor for itemHeight, so it must be non-zero for a finite scale.
     */
    private int thumb = 20000;
    private float itemHeight, itemWidth;
    private boolean empty;
    private String beginDate = "2017-08-01";
    /**
     * Number of day columns across the plot. itemWidth divides by one less than this, so more than
     * one column is needed for a finite spacing.
     */
    private int defaultDays = 30;
    /**
     * Index into scbs of the selected day, or -1 when no day is selected and the goal text is
     * shown instead of the card.
     */
    private int buoysIndex = -1;
    private float buoysWidth, buoysHeight;
    private TouchListener listener;
    /**
     * Set by the delayed runnable once a press has been held. While true, moves drag the selection
     * and the parent is kept from intercepting.
     */
    private boolean flag;
    /**
     * True from ACTION_DOWN until the gesture ends or turns into a scroll. checkMove and
     * dismissBuoys read it to tell a held press from a finished one.
     */
    private boolean touchFlag;

    public StepMonthView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public StepMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public StepMonthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }


    private MyRunnable runnable;
    private final Context context;

    /**
     * 设置文字颜色
     *
     * @param color
     */
    public void setTextColor(int color) {
        this.textColor = color;
        textPaint.setColor(color);
        invalidate();
    }

    /**
     * 设置标签颜色
     *
     * @param color
     */
    public void setLabelColor(int color) {
        this.labelColor = color;
        thumbPaint.setColor(color);
        invalidate();
    }

    /**
     * 设置空白颜色
     *
     * @param color
     */
    public void setEmptyColor(int color) {
        this.emptyColor = color;
        emptyPaint.setColor(color);
        invalidate();
    }

    /**
     * 设置线条颜色
     *
     * @param color
     */
    public void setLineColor(int color) {
        this.lineColor = color;
        linePaint.setColor(color);
        invalidate();
    }

    /**
     * 设置标签数字颜色
     *
     * @param color
     */
    public void setThumbColor(int color) {
        this.thumbColor = color;
        buoysTextPaint.setColor(color);
        invalidate();
    }

    /**
     * 设置标签背景颜色
     *
     * @param color
     */
    public void setThumbBgColor(int color) {
        this.thumbBgColor = color;
        this.buoysBgPaint.setColor(color);
        invalidate();
    }

    /**
     * 设置path颜色
     *
     * @param color
     */
    public void setPathColor(int color) {
        this.pathColor = color;
        pathPaint.setColor(color);
        invalidate();
    }

    /**
     * 设置背景渐变开始颜色
     *
     * @param color
     */
    public void setBeginColor(int color) {
        // No paint is updated here, because onDraw builds a new LinearGradient from beginColor and
        // endColor on every draw.
        this.beginColor = color;
        invalidate();
    }

    /**
     * 设置背景渐变结束颜色
     *
     * @param color
     */
    public void setEndColor(int color) {
        this.endColor = color;
        invalidate();
    }

    /**
     * 设置圆点中间颜色
     *
     * @param color
     */
    public void setInColor(int color) {
        this.inColor = color;
        pointPaint2.setColor(color);
        invalidate();
    }

    /**
     * 设置圆点最外层颜色
     *
     * @param color
     */
    public void setOutColor(int color) {
        this.outColor = color;
        pointPaint.setColor(color);
        invalidate();
    }

    /**
     * 设置监听
     *
     * @param listener
     */
    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    /**
     * 隐藏浮标
     */
    private void dismissBuoys() {
        // The selection is cleared only when no press is in progress. touchFlag is reset either
        // way, so callers that reset touchFlag first always clear the selection.
        if (!touchFlag && buoysIndex != -1) {
            buoysIndex = -1;
            invalidate();
        }
        touchFlag = false;
    }

    /**
     * Cancels a pending long-press check and drops the listener, so later draws no longer report
     * to it.
     */
    public void release() {
        if (runnable != null) {
            removeCallbacks(runnable);
        }
        listener = null;
    }

    /**
     * 设置数据
     *
     * @param scbs
     * @param beginDate
     * @param thumb
     * @param empty
     */
    public void setData(List<StepCountBean> scbs, String beginDate, int thumb, boolean empty) {
        // beginDate is dereferenced before any null check, so callers must pass a non-null string.
        this.scbs = scbs;
        if (!beginDate.isEmpty()) this.beginDate = beginDate;
        if (scbs == null || scbs.isEmpty()) {
            // With no items, the column count comes from DateUtil's day count for beginDate.
            // Otherwise there is one column per list item, for example 31 items give 31 columns.
            defaultDays = DateUtil.getDayCountOfMonth(beginDate);
        } else {
            defaultDays = scbs.size();
        }
        this.thumb = thumb;
        // Sizes are recomputed only once the view has been measured. Before that, onDraw fills
        // them in.
        if (width != 0)
            itemWidth = (width - leftPadding - rightPadding) / (defaultDays - 1);
        if (height != 0)
            itemHeight = (height - topThumbHeight - bottomThumbHeight) / thumb;
        this.empty = empty;
        invalidate();
    }

    private void init(Context attr, AttributeSet attrs) {
        // Each attribute is read by its raw index in the StepMonthView styleable and falls back to
        // a color resource when unset.
        TypedArray typedArray = attr.obtainStyledAttributes(attrs, R.styleable.StepMonthView);
        textColor = typedArray.getColor(8, getResources().getColor(R.color.nor_cl_step_text2));
        labelColor = typedArray.getColor(3, getResources().getColor(R.color.nor_cl_step_label));
        emptyColor = typedArray.getColor(1, getResources().getColor(R.color.nor_cl_step_empty));
        lineColor = typedArray.getColor(4, getResources().getColor(R.color.nor_cl_step_line));
        thumbColor = typedArray.getColor(9, getResources().getColor(R.color.nor_cl_step_thumb));
        thumbBgColor = typedArray.getColor(10, getResources().getColor(R.color.nor_cl_step_thumb_bg));
        pathColor = typedArray.getColor(5, getResources().getColor(R.color.nor_cl_step_path));
        beginColor = typedArray.getColor(0, getResources().getColor(R.color.nor_cl_step_stat_begin));
        endColor = typedArray.getColor(2, getResources().getColor(R.color.nor_cl_step_stat_end));
        inColor = typedArray.getColor(6, getResources().getColor(R.color.nor_cl_step_point_in));
        outColor = typedArray.getColor(7, getResources().getColor(R.color.nor_cl_step_point_out));
        typedArray.recycle();

        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setTextSize(ScreenUtil.sp2px(attr, 11.5f));
        thumbPaint.setColor(labelColor);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        TypedValue typedValue = new TypedValue();
        // The divider height is read as a raw float from the dimen resource and then converted
        // from dp to pixels, instead of using the resource's own pixel conversion.
        getResources().getValue(R.dimen.height_driver, typedValue, true);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(attr, typedValue.getFloat()));

        pathPaint = new Paint();
        pathPaint.setAntiAlias(true);
        pathPaint.setStrokeWidth(ScreenUtil.dip2px(attr, 2));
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
        textPaint.setTextSize(ScreenUtil.sp2px(attr, 10.6f));
        textPaint.setColor(textColor);

        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(attr, 23.1f));

        buoysBgPaint = new Paint();
        buoysBgPaint.setAntiAlias(true);
        buoysBgPaint.setStyle(Paint.Style.FILL);
        buoysBgPaint.setStrokeWidth(ScreenUtil.dip2px(attr, 1));
        buoysBgPaint.setColor(thumbBgColor);
        TypedValue typedValue1 = new TypedValue();
        getResources().getValue(R.dimen.step_month_buoys_width, typedValue1, true);
        buoysWidth = ScreenUtil.dip2px(attr, typedValue1.getFloat());
        // Both the card and the vertical marker line start below this height from the top of the
        // view.
        buoysHeight = ScreenUtil.dip2px(attr, 34);

        buoysTextPaint = new Paint();
        buoysTextPaint.setAntiAlias(true);
        buoysTextPaint.setColor(thumbColor);

        // One instance is kept, so that the postDelayed in onTouchEvent and the later
        // removeCallbacks refer to the same callback.
        runnable = new MyRunnable(this);
    }

    /**
     * Holds the view only through a WeakReference, so a queued callback does not keep the view
     * reachable. It does nothing if the view has already been collected.
     */
    private static class MyRunnable implements Runnable {
        private final WeakReference<StepMonthView> reference;

        MyRunnable(StepMonthView view) {
            this.reference = new WeakReference<StepMonthView>(view);
        }

        @Override
        public void run() {
            StepMonthView view = reference.get();
            if (view != null) {
                view.checkMove();
            }
        }
    }

    /**
     * Runs 500 ms after ACTION_DOWN. Only if the finger is still down does it enable dragging.
     * DOWN sets buoysIndex without invalidating, so this redraw is normally what first shows the
     * card.
     */
    private void checkMove() {
        if (touchFlag) {
            flag = true;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are used as given whatever the measure mode. The fixed bands reserve 40
        // dp at the top for the card and goal, 30 dp at the bottom for dates, and 4 dp on each
        // side.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
        topThumbHeight = ScreenUtil.dip2px(context, 40);
        bottomThumbHeight = ScreenUtil.dip2px(context, 30);
        leftPadding = ScreenUtil.dip2px(context, 4);
        rightPadding = ScreenUtil.dip2px(context, 4);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Recomputed on every draw, since measurement may happen after setData and the size may
        // change later.
        itemHeight = (height - topThumbHeight - bottomThumbHeight) / thumb;
        itemWidth = (width - leftPadding - rightPadding) / (defaultDays - 1);
        // The goal text shares the top band with the card, so it is drawn only when no day is
        // selected.
        if (buoysIndex == -1) {
            //在右上角画一个步数步目标
            String str = thumb + "";
            float strWidth = thumbPaint.measureText(str);
            float thumbHeight = ScreenUtil.dip2px(context, 30);
            canvas.drawText(str, width - strWidth, thumbHeight, thumbPaint);
        }
        //画横线
        for (int i = 0; i < 5; i++) {
            // Five lines split the plot into four equal bands. The first lies at the goal level
            // and the last at zero steps.
            canvas.drawLine(0, topThumbHeight + i * ((height - topThumbHeight - bottomThumbHeight) / 4), width,
                    topThumbHeight + i * ((height - topThumbHeight - bottomThumbHeight) / 4), linePaint);
        }

        //画日期
        String beginDateText = DateUtil.getMonthDay(beginDate, 0);
        if (!beginDateText.isEmpty())
            canvas.drawText(beginDateText, 0, height - bottomThumbHeight / 3, textPaint);
        // With 30 columns, middleIndex is 15, and the label for offset 14 is centred on column
        // 14's x position.
        int middleIndex = defaultDays / 2;
        String midStr = DateUtil.getMonthDay(beginDate, middleIndex - 1);
        float midTextWidth = textPaint.measureText(midStr) / 2;
        canvas.drawText(midStr, (middleIndex - 1) * itemWidth + leftPadding - midTextWidth, height - ScreenUtil.dip2px(context, 2), textPaint);
        String endStr = DateUtil.getMonthDay(beginDate, defaultDays - 1);
        // The end label is right-aligned to the view's full width, not to the right padding.
        midTextWidth = textPaint.measureText(endStr);
        if (!midStr.isEmpty())
            canvas.drawText(endStr, width - midTextWidth, height - bottomThumbHeight / 3, textPaint);

        // The empty flag takes precedence over any supplied list.
        if (empty) {
            //画空数据提示
            String emptyStr = context.getResources().getString(R.string.app_empty_step);
            float emptyWidth = emptyPaint.measureText(emptyStr);
            canvas.drawText(emptyStr, width / 2 - emptyWidth / 2, topThumbHeight + (height - topThumbHeight - bottomThumbHeight) / 2 + ScreenUtil.dip2px(context, 7), emptyPaint);
        } else {
            if (scbs != null && scbs.size() > 0) {//如果这个集合比较大，我需要再进行一次判断
                // Items beyond defaultDays are ignored, so the curve never runs past the last
                // column.
                int loop = scbs.size() > defaultDays ? defaultDays : scbs.size();
                Path path = new Path();
                Path bgPath = new Path();
                int index = 0;
                for (int i = 0; i < loop; i++) {
                    index = i;
                    long time = DateUtil.getDate(scbs.get(i).getDate());
                    long currentTime = DateUtil.getDate(DateUtil.getTodayDate());
                    // index tracks the last column the curve reaches. If item 11 is the first
                    // later than today, the loop stops there and index stays 10, which is where
                    // the fill is closed.
                    if (time > currentTime) {//如果当前时间大于今天，则停止循环
                        if (i > 0)//并且index回退一格
                            index = index - 1;
                        break;
                    }

                    Point startPoint = getPoint(scbs.get(i).getStepSum(), i);
                    Point endPoint = startPoint;
                    // For the final item or today's item, the end point equals the start point, so
                    // the curve stops there with a zero-length segment.
                    if (i != loop - 1 && time != currentTime) {
                        //如果不是最后一项，并且都时间都不是今天，则连线到下个点
                        endPoint = getPoint(scbs.get(i + 1).getStepSum(), i + 1);
                    }
                    // Both control points sit at the horizontal midpoint, the first at the start
                    // height and the second at the end height. This gives a smooth S-shaped step
                    // between neighbouring days.
                    Point point1 = new Point();
                    point1.x = (startPoint.x + endPoint.x) / 2;
                    point1.y = startPoint.y;
                    Point point2 = new Point();
                    point2.x = point1.x;
                    point2.y = endPoint.y;
                    if (i == 0) {
                        //每个线都是从最左边开始
                        path.moveTo(startPoint.x, startPoint.y);
                        // The fill outline is shifted down 1 dp so it sits just under the stroked
                        // line.
                        bgPath.moveTo(startPoint.x, startPoint.y + ScreenUtil.dip2px(context, 1));
                    }
                    path.cubicTo(point1.x, point1.y, point2.x, point2.y, endPoint.x, endPoint.y);
                    bgPath.cubicTo(point1.x, point1.y + ScreenUtil.dip2px(context, 1), point2.x, point2.y + ScreenUtil.dip2px(context, 1), endPoint.x, endPoint.y + ScreenUtil.dip2px(context, 1));

                }
                // The fill is drawn only when the curve spans at least two columns. It is closed
                // down to the baseline at the last drawn column and back along the baseline to the
                // left edge.
                if (index > 0) {//画背景
                    bgPath.lineTo(leftPadding + index * itemWidth, height - bottomThumbHeight);
                    bgPath.lineTo(leftPadding, height - bottomThumbHeight);
                    bgPath.lineTo(leftPadding, scbs.get(0).getStepSum() * itemHeight + ScreenUtil.dip2px(context, 1));
                    Shader shader = new LinearGradient(0, topThumbHeight, 0, height - bottomThumbHeight, beginColor, endColor, Shader.TileMode.CLAMP);
                    bgPaint.setShader(shader);
                    canvas.drawPath(bgPath, bgPaint);
                }
                canvas.drawPath(path, pathPaint);
                // Days later than today get no dot, but earlier days after them are still drawn.
                // Each dot is a 3 dp outer circle with a 2 dp inner circle.
                for (int j = 0; j < loop; j++) {
                    StepCountBean scb = scbs.get(j);
                    long time = DateUtil.getDate(scb.getDate());
                    long currentTime = DateUtil.getDate(DateUtil.getTodayDate());
                    if (time > currentTime) {//晚于今天的不画
                        continue;
                    }

                    canvas.drawCircle(leftPadding + j * itemWidth, topThumbHeight + (thumb - scb.getStepSum()) * itemHeight, ScreenUtil.dip2px(context, 3), pointPaint);
                    canvas.drawCircle(leftPadding + j * itemWidth, topThumbHeight + (thumb - scb.getStepSum()) * itemHeight, ScreenUtil.dip2px(context, 2), pointPaint2);
                    // The marker line runs from the card's bottom to 4 dp above the dot. A second
                    // segment continues below the dot to the baseline, drawn only when the day has
                    // steps and there is room below.
                    if (j == buoysIndex) {
                        //画线
                        //void drawLine (float startX, float startY, float stopX, float stopY, Paint paint)
                        canvas.drawLine(leftPadding + j * itemWidth, buoysHeight, leftPadding + j * itemWidth, topThumbHeight + (thumb - scbs.get(j).getStepSum()) * itemHeight - ScreenUtil.dip2px(context, 4), buoysBgPaint);
                        if (scb.getStepSum() != 0)
                            if (topThumbHeight + (thumb - scb.getStepSum()) * itemHeight + ScreenUtil.dip2px(context, 4) < height - bottomThumbHeight)
                                canvas.drawLine(leftPadding + j * itemWidth, topThumbHeight + (thumb - scb.getStepSum()) * itemHeight + ScreenUtil.dip2px(context, 4), leftPadding + j * itemWidth, height - bottomThumbHeight, buoysBgPaint);
                        //画高亮的点
                        canvas.drawCircle(leftPadding + j * itemWidth, topThumbHeight + (thumb - scb.getStepSum()) * itemHeight, ScreenUtil.dip2px(context, 1), pointPaint);
                        //画圆角背景，void drawRoundRect (float left, float top, float right, float bottom, float rx, float ry, Paint paint)
                        float left = leftPadding + j * itemWidth;
                        // The card is kept inside the padded width. With a card 200 px wide,
                        // leftPadding 4 and column 0, left starts at 4 and is moved to 104, so the
                        // card spans 4 to 204. The right edge is clamped the same way.
                        if (left < buoysWidth / 2 + leftPadding) {
                            left += (buoysWidth / 2 - j * itemWidth);
                        } else if (left > width - rightPadding - buoysWidth / 2) {
                            left -= ((j * itemWidth + leftPadding) - (width - rightPadding - buoysWidth / 2));
                        }
                        canvas.drawRoundRect(new RectF(left - buoysWidth / 2, ScreenUtil.dip2px(context, 1), left + buoysWidth / 2, buoysHeight), ScreenUtil.dip2px(context, 5.3f), ScreenUtil.dip2px(context, 5.3f), buoysBgPaint);
                        //写文字
                        buoysTextPaint.setTextSize(ScreenUtil.sp2px(context, 9.6f));
                        // The card's texts are placed at fixed dp offsets from its left edge. Each
                        // unit label follows its number's measured width plus 2 dp.
                        String title = DateUtil.formatMd(DateUtil.getDate(scb.getDate())) + "";
                        canvas.drawText(title, left - buoysWidth / 2 + ScreenUtil.dip2px(context, 10), ScreenUtil.dip2px(context, 21), buoysTextPaint);
                        //画竖线，void drawLine (float startX, float startY, float stopX, float stopY, Paint paint)
                        canvas.drawLine(left - buoysWidth / 2 + ScreenUtil.dip2px(context, 43), ScreenUtil.dip2px(context, 10),
                                left - buoysWidth / 2 + ScreenUtil.dip2px(context, 43), ScreenUtil.dip2px(context, 24), buoysTextPaint);
                        //"步" 字
                        buoysTextPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                        canvas.drawText(context.getString(R.string.app_step_num), left - buoysWidth / 2 + ScreenUtil.dip2px(context, 52.3f), ScreenUtil.dip2px(context, 12), buoysTextPaint);
                        //步数
                        buoysTextPaint.setTextSize(ScreenUtil.sp2px(context, 17.6f));
                        // buoysTextPaint keeps this typeface after the draw, since nothing resets
                        // it.
                        buoysTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                        String stepStr = "" + scb.getStepSum();
                        float stepWidth = buoysTextPaint.measureText(stepStr);
                        canvas.drawText(stepStr, left - buoysWidth / 2 + ScreenUtil.dip2px(context, 52.3f), ScreenUtil.dip2px(context, 30), buoysTextPaint);
                        //STEP
                        buoysTextPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                        canvas.drawText(context.getString(R.string.app_setup_step_unit), left - buoysWidth / 2 + stepWidth + ScreenUtil.dip2px(context, 54.3f), ScreenUtil.dip2px(context, 30), buoysTextPaint);
                        //卡路里
                        buoysTextPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                        canvas.drawText(context.getString(R.string.app_calorie2), left - buoysWidth / 2 + ScreenUtil.dip2px(context, 137.3f), ScreenUtil.dip2px(context, 12), buoysTextPaint);
                       //数字
                        buoysTextPaint.setTextSize(ScreenUtil.sp2px(context, 17.6f));
                        buoysTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                        // Calories are shown rounded to the nearest whole number.
                        String calStr = "" + Math.round(scb.getCalcSum());
                        float calWidth = buoysTextPaint.measureText(calStr);
                        canvas.drawText(calStr, left - buoysWidth / 2 + ScreenUtil.dip2px(context, 137.3f), ScreenUtil.dip2px(context, 30), buoysTextPaint);
                        //KCAl
                        buoysTextPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                        canvas.drawText(context.getString(R.string.app_min_calorie_unit2), left - buoysWidth / 2 + calWidth + ScreenUtil.dip2px(context, 139.3f), ScreenUtil.dip2px(context, 30), buoysTextPaint);

                    }
                }
                // Called on every draw that has data, with -1 when nothing is selected.
                if (listener != null) {
                    listener.onTouch(buoysIndex);
                }
            } else {
                //画空数据提示
                String emptyStr = context.getResources().getString(R.string.app_empty_step);
                float emptyWidth = emptyPaint.measureText(emptyStr);
                canvas.drawText(emptyStr, width / 2 - emptyWidth / 2, topThumbHeight + (height - topThumbHeight - bottomThumbHeight) / 2 + ScreenUtil.dip2px(context, 7), emptyPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch x is clamped to the view and rounded to the nearest column. A day becomes
        // selected only if it differs from the current one, exists in scbs, is non-null and is not
        // later than today. Returning true claims the gesture, so later MOVE and UP events arrive
        // here.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchFlag = true;
            float x = event.getX();
            if (x < 0) x = 0;
            if (x > width) x = width;
            // Touch x maps to the nearest day column. For example, with itemWidth 12 px and
            // leftPadding 2 px, x = 50 gives round(4.0) = 4. A day is selected only if it exists in
            // scbs and is not later than today.
            int index = Math.max(0, Math.round((x - leftPadding) / itemWidth));
            if (scbs != null && scbs.size() > 0) {
                if (index != buoysIndex) {
                    if (index < scbs.size()) {
                        StepCountBean scb = scbs.get(index);
                        if (scb != null) {
                            long time = DateUtil.getDate(scb.getDate());
                            if (time <= DateUtil.getDate(DateUtil.getTodayDate())) {
                                buoysIndex = index;
                                postDelayed(runnable, 500);
                            }
                        }
                    }
                }
            }
            super.onTouchEvent(event);
            return true;
        }
        // When the column changes before the long press has fired, the move is treated as a
        // scroll: the parent may intercept and the selection is dropped. After the long press, the
        // parent is blocked and the selection follows the finger over valid days.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            if (x < 0) x = 0;
            if (x > width) x = width;
            int index = Math.max(0, Math.round((x - leftPadding) / itemWidth));
            if (index != buoysIndex) {
                if (flag) {
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                    if (scbs != null && scbs.size() > 0) {
                        if (index < scbs.size()) {
                            StepCountBean scb = scbs.get(index);
                            if (scb != null) {
                                long time = DateUtil.getDate(scb.getDate());
                                if (time <= DateUtil.getDate(DateUtil.getTodayDate())) {
                                    buoysIndex = index;
                                    invalidate();
                                }
                            }
                        }
                    }
                    return true;
                } else {
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                    touchFlag = false;
                    dismissBuoys();
                    return super.onTouchEvent(event);
                }
            } else {
                // Staying within the same column keeps claiming the gesture once dragging is
                // enabled, so the parent cannot take it over.
                if (flag) {
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                } else {
                    return super.onTouchEvent(event);
                }
            }

        }
        // Any other action, such as UP or CANCEL, ends the gesture. It releases the parent, clears
        // both flags, cancels a pending long-press check and hides the card.
        this.getParent().requestDisallowInterceptTouchEvent(false);
        flag = false;
        touchFlag = false;
        removeCallbacks(runnable);
        dismissBuoys();
        return super.onTouchEvent(event);
    }

    /**
     * Scales by ten and rounds, for example 1.26 gives 13.
     */
    private int floatToInt(float s) {
        return Math.round(s * 10);
    }

    /**
     * Maps a step sum and column to view pixels. With a top band of 40 px, a goal of 10000,
     * itemHeight 0.02 and 5000 steps, y is 140. Sums above the goal land above the top band, and
     * both coordinates are truncated to int.
     */
    private Point getPoint(int s0, int i) {
        Point p0 = new Point();
        p0.y = (int) (topThumbHeight + (thumb - s0) * itemHeight);
        p0.x = (int) (leftPadding + i * itemWidth);
        return p0;
    }

    /**
     * Receives the selected column index, or -1 when nothing is selected.
     */
    public interface TouchListener {
        void onTouch(int position);
    }
}
