/*
 * Draws a seven-day step chart and lets the user pick one day to see its details in a floating
 * box. setData supplies the daily entries, the first date and the threshold. onDraw draws the
 * threshold label, seven date labels and a smoothed curve with a gradient fill up to today, plus
 * one dot per day. If there is no data it draws an empty-state message instead. Touch handling
 * sets buoysIndex, and onDraw draws the floating box for that index and reports it to the
 * listener. A 500 ms MyRunnable callback separates a tap from a press-and-hold; only the hold lets
 * a horizontal drag move the selection.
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

public class CareWeekStepView extends View {


    private float width;
    private float height;
    /**
     * Step count that maps to the top of the plot area, so it sets the vertical scale. It is also
     * drawn as the right-aligned threshold label.
     */
    private int thumb = 20000;//阈值
    /**
     * Date the seven labels are counted from. It is kept when setData passes an empty string.
     */
    private String beginDate = "2017-08-01";//开始时间

    private float leftPadding;//左边padding
    private float rightPadding;//右边padding

    private List<StepCountBean> scbs;

    private Paint thumbPaint;//阈值画笔
    private Paint pathPaint;//线画笔
    private Paint pointPaint;//外圆
    private Paint pointPaint2;//内圆
    private Paint emptyPaint;//空数据

    private int labelColor;
    private int pathColor;
    private int beginColor;
    private int endColor;
    private int inColor;
    private int outColor;
    private int textColor;
    private int emptyColor;
    private int thumbColor;

    /**
     * Heights in pixels of the band above the plot (threshold label and floating box) and the band
     * below it (date labels), set in onMeasure.
     */
    private float topThumbHeight;
    private float bottomThumbHeight;
    private Paint textPaint;
    /**
     * Pixels per step, recomputed on each draw from the plot height and thumb.
     */
    private float itemHeight;//item高度
    /**
     * Horizontal distance between day columns. Seven columns span six gaps.
     */
    private float itemWidth;//item宽度

    private Paint bgPaint;


    public CareWeekStepView(Context context) {
        super(context);
        this.context=context;
        init(context, null);
    }

    public CareWeekStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init(context, attrs);
    }

    public CareWeekStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        init(context, attrs);


    }

    /**
     * 设置日期文字颜色
     *
     * @param textColor
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
        invalidate();
    }

    /**
     * 设置阈值颜色
     *
     * @param labelColor
     */
    public void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
        thumbPaint.setColor(labelColor);
        invalidate();
    }

    /**
     * 设置空数据颜色
     *
     * @param emptyColor
     */
    public void setEmptyColor(int emptyColor) {
        this.emptyColor = emptyColor;
        emptyPaint.setColor(emptyColor);
        invalidate();
    }

    /**
     * 设置浮球文字颜色
     *
     * @param thumbColor
     */
    public void setThumbColor(int thumbColor) {
        this.thumbColor = thumbColor;
        buoysTextPaint.setColor(thumbColor);
        invalidate();
    }
    /**
     * Sets the fill colour of the floating box and its guide lines, which share buoysBgPaint.
     */
    public void setThumbBgColor(int thumbBgColor) {
        this.thumbBgColor = thumbBgColor;
        buoysBgPaint.setColor(thumbBgColor);
        invalidate();
    }
    /**
     * 设置线路径颜色
     *
     * @param pathColor
     */
    public void setPathColor(int pathColor) {
        this.pathColor = pathColor;
        pathPaint.setColor(pathColor);
        invalidate();
    }

    /**
     * 设置线背景颜色
     *
     * @param beginColor
     */
    public void setBeginColor(int beginColor) {
        // No paint is updated here; onDraw builds a new gradient from beginColor and endColor on
        // each pass.
        this.beginColor = beginColor;
        invalidate();
    }

    /**
     * 设置线背景颜色
     *
     * @param endColor
     */
    public void setEndColor(int endColor) {
        this.endColor = endColor;
        invalidate();
    }

    /**
     * 设置点内部颜色
     *
     * @param inColor
     */
    public void setInColor(int inColor) {
        this.inColor = inColor;
        pointPaint2.setColor(inColor);
        invalidate();
    }


    /**
     * 设置点外部颜色
     *
     * @param outColor
     */
    public void setOutColor(int outColor) {
        this.outColor = outColor;
        pointPaint.setColor(outColor);
        invalidate();
    }

    private TouchListener listener;

    /**
     * The listener is called at the end of every full draw with the current buoysIndex, which is
     * -1 when nothing is selected.
     */
    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    public interface TouchListener {

        void onTouch(int index);
    }


    /**
     * Clears the selection only when no touch is in progress. It then resets touchFlag, so both
     * callers, which clear touchFlag first, end up removing the box.
     */
    private void dismissBuoys() {
        if (!touchFlag && buoysIndex != -1) {
            buoysIndex = -1;
            invalidate();
        }
        touchFlag = false;
    }

    /**
     * Replaces the data list without copying it. Entries are read by position: index i is drawn in
     * column i, and at most seven entries are used.
     */
    public void setData(List<StepCountBean> scbs, String beginDate, int thumb) {
        this.scbs = scbs;
        if (!beginDate.isEmpty())//为空不赋值
            this.beginDate = beginDate;
        this.thumb = thumb;
        invalidate();
    }


    /**
     * Drops the pending 500 ms callback and the listener so neither outlives the view.
     */
    public void release() {
        if (runnable != null)
            removeCallbacks(runnable);
        listener=null;
    }

    private final Context context;

    private void init(Context context, AttributeSet attrs) {



        //获取attr
        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.CareWeekStepView);


        // Positional indices into the CareWeekStepView styleable array. Any attribute not set in
        // XML falls back to the matching colour resource.
        textColor = a.getColor(7, getResources().getColor(R.color.nor_cl_care_stat_text));

        labelColor = a.getColor(3, getResources().getColor(R.color.nor_cl_care_stat_label));

        emptyColor = a.getColor(1, getResources().getColor(R.color.nor_cl_care_stat_empty));
        thumbColor = a.getColor(8, getResources().getColor(R.color.nor_cl_care_stat_thumb));
        thumbBgColor = a.getColor(9, getResources().getColor(R.color.nor_cl_care_stat_thumb_bg));
        pathColor = a.getColor(4, getResources().getColor(R.color.nor_cl_care_stat_path));
        beginColor = a.getColor(0, getResources().getColor(R.color.nor_cl_care_stat_begin));
        endColor = a.getColor(2, getResources().getColor(R.color.nor_cl_care_stat_end));
        outColor = a.getColor(6, getResources().getColor(R.color.nor_cl_care_stat_point_out));
        inColor = a.getColor(5, getResources().getColor(R.color.nor_cl_care_stat_point_in));

        // The TypedArray must be recycled once every value has been read from it.
        a.recycle();


        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setTextSize(ScreenUtil.sp2px(context, 11.5f));
        thumbPaint.setColor(labelColor);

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
        buoysBgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1));
        buoysBgPaint.setColor(thumbBgColor);

        TypedValue typedValue = new TypedValue();
        // The width resource is read as a raw float in dp and then converted to pixels.
        getResources().getValue(R.dimen.step_week_buoys_width, typedValue, true);
        buoysWidth = ScreenUtil.dip2px(context, typedValue.getFloat());

        buoysHeight = ScreenUtil.dip2px(context, 34);

        buoysTextPaint = new Paint();
        buoysTextPaint.setAntiAlias(true);
        buoysTextPaint.setColor(thumbColor);


        // One runnable instance is created, so removeCallbacks can cancel exactly what
        // onTouchEvent posted.
        runnable = new MyRunnable(this);

    }

    private MyRunnable runnable;

    /**
     * Column currently shown in the floating box, or -1 for none.
     */
    private int buoysIndex = -1;//选中的index
    /**
     * Set once a press has been held for 500 ms. While set, moving the finger changes the
     * selection instead of scrolling the parent.
     */
    private boolean flag;
    /**
     * True from ACTION_DOWN until the gesture ends or is abandoned.
     */
    private boolean touchFlag;
    private int thumbBgColor;
    private Paint buoysBgPaint;
    private float buoysWidth;
    private float buoysHeight;
    private Paint buoysTextPaint;


    /**
     * Runs 500 ms after ACTION_DOWN. It enables dragging only if the finger is still down.
     */
    private void checkMove() {
        if (touchFlag) {
            flag = true;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are used as given, whatever the measure mode.
        final int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
        width = measureWidth;
        height = measureHeight;
        setMeasuredDimension(measureWidth, measureHeight);
        // Fixed insets: a 40 dp top band, a 30 dp bottom band and 4 dp on each side.
        topThumbHeight = ScreenUtil.dip2px(context, 40);
        bottomThumbHeight = ScreenUtil.dip2px(context, 30);
        leftPadding = ScreenUtil.dip2px(context, 4);
        rightPadding = ScreenUtil.dip2px(context, 4);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: height 510 px with bands of 120 px and 90 px leaves 300 px. With thumb 20000,
        // itemHeight is 0.015, so 10000 steps lands at y = 120 + 10000 × 0.015 = 270.
        itemHeight = ((height - topThumbHeight - bottomThumbHeight) / thumb);
        itemWidth = (width - leftPadding - rightPadding) / 6;

        // The threshold label is hidden while the floating box occupies the top band.
        if (buoysIndex == -1)
            canvas.drawText(thumb + "", width - thumbPaint.measureText(thumb + ""), ScreenUtil.dip2px(context, 30), thumbPaint);

        // The first label is left-aligned, the last is right-aligned and the others are centred on
        // their column. Labels that come back empty are skipped.
        for (int i = 0; i < 7; i++) {
            if (i == 0) {
                String dateString = DateUtil.getMonthDay(beginDate, 0);
                if (!dateString.isEmpty())
                    canvas.drawText(dateString, leftPadding, height - bottomThumbHeight / 3, textPaint);
            } else if (i == 6) {
                String dateString = DateUtil.getMonthDay(beginDate, 6);
                if (!dateString.isEmpty())
                    canvas.drawText(dateString, width - rightPadding - textPaint.measureText(dateString), height - bottomThumbHeight / 3, textPaint);
            } else {
                String dateString = DateUtil.getMonthDay(beginDate, i);
                if (!dateString.isEmpty())
                    canvas.drawText(dateString, leftPadding + itemWidth * i - textPaint.measureText(dateString) / 2, height - bottomThumbHeight / 3, textPaint);
            }
        }

        // With no data, a message is centred in the plot area and the method returns early. No
        // curve or dots are drawn, and the listener is not called.
        if (scbs == null || scbs.size() <= 0) {
            String empty = context.getResources().getString(R.string.app_empty_step);
            canvas.drawText(empty, width / 2f - emptyPaint.measureText(empty) / 2f, topThumbHeight + (height-topThumbHeight - bottomThumbHeight) / 2f + ScreenUtil.dip2px(context, 7), emptyPaint);
            return;
        }

        int count;
        int showCount = 0;
        // Only the first seven entries fit the seven columns.
        if (scbs.size() > 7) {
            count = 7;
        } else {
            count = scbs.size();
        }

        Path path = new Path();
        Path bgPath = new Path();
        StepCountBean data;
        for (int i = 0; i < count; i++) {

            data = scbs.get(i);

            // Days later than today end the curve. showCount keeps the last column reached, which
            // is used to close the fill.
            long l = DateUtil.getDate(data.getDate());
            long l2 = DateUtil.getDate(DateUtil.getTodayDate());
            if (l <= l2) {//比较日期大小
                showCount = i;
            } else {
                break;
            }
            Point point1 = getPoint(data.getStepSum(), i);

            Point point2;
            // The final segment, and the segment for today, collapse to a zero-length curve at the
            // point itself.
            if (i == count - 1 || l == l2) {
                point2 = point1;
            } else {
                point2 = getPoint(scbs.get(i + 1).getStepSum(), i + 1);
            }

            // Both control points sit at the horizontal midpoint, at the heights of the two ends.
            // This gives an S-shaped join that is flat at each data point.
            Point mid = new Point();
            mid.x = (point1.x + point2.x) / 2;

            Point control1 = new Point();
            control1.x = mid.x;
            control1.y = point1.y;

            Point control2 = new Point();
            control2.x = mid.x;
            control2.y = point2.y;


            // Only the first entry starts the paths; every later segment continues from the
            // previous end point.
            if (i == 0) {
                path.moveTo(point1.x, point1.y);
                bgPath.moveTo(point1.x, point1.y+ScreenUtil.dip2px(context, 1));
            }

            path.cubicTo(control1.x, control1.y, control2.x, control2.y, point2.x, point2.y);
            // The fill outline runs 1 dp below the line so the gradient starts just under the
            // stroke.
            bgPath.cubicTo(control1.x, control1.y+ScreenUtil.dip2px(context, 1), control2.x, control2.y+ScreenUtil.dip2px(context, 1), point2.x, point2.y+ScreenUtil.dip2px(context, 1));


        }
        // The fill needs at least two plotted days.
        if (showCount > 0) {
            //画背景

            bgPath.lineTo(leftPadding + showCount * itemWidth, (height - bottomThumbHeight));

            // The fill is closed by going down to the baseline under the last day, left to the
            // first column, and back up to the first point.
            bgPath.lineTo(leftPadding, (height - bottomThumbHeight));
            bgPath.lineTo(leftPadding, topThumbHeight + (thumb - scbs.get(0).getStepSum()) * itemHeight+ScreenUtil.dip2px(context, 1));


            // The gradient runs vertically from the top of the plot to the baseline, using
            // beginColor and endColor.
            bgPaint.setShader(new LinearGradient(0, topThumbHeight, 0, (height - bottomThumbHeight), beginColor, endColor, Shader.TileMode.CLAMP));
            canvas.drawPath(bgPath, bgPaint);
        }

        // The stroke is drawn after the fill so the line stays on top.
        canvas.drawPath(path, pathPaint);

        StepCountBean stepCountBean;
        for (int j = 0; j < count; j++) {
            stepCountBean = scbs.get(j);

            long l = DateUtil.getDate(stepCountBean.getDate());
            long l2 = DateUtil.getDate(DateUtil.getTodayDate());
            // This loop does not break on a future date; it checks each entry and skips any day
            // after today.
            if (l <= l2) {
                canvas.drawCircle(leftPadding + itemWidth * j, topThumbHeight + (thumb - stepCountBean.getStepSum()) * itemHeight, ScreenUtil.dip2px(context, 3), pointPaint);
                canvas.drawCircle(leftPadding + itemWidth * j, topThumbHeight + (thumb - stepCountBean.getStepSum()) * itemHeight, ScreenUtil.dip2px(context, 2), pointPaint2);

                // For the selected day, a guide line runs from the box down to 4 dp above the dot.
                if (j == buoysIndex) {
                    canvas.drawLine(leftPadding + itemWidth * j, buoysHeight, leftPadding + itemWidth * j, topThumbHeight + (thumb - scbs.get(j).getStepSum()) * itemHeight - ScreenUtil.dip2px(context, 4), buoysBgPaint);

                    // A second guide line runs from 4 dp below the dot to the baseline. It is
                    // skipped for zero steps or when the dot sits too close to the baseline.
                    if (stepCountBean.getStepSum() != 0 && topThumbHeight + (thumb - stepCountBean.getStepSum()) * itemHeight + ScreenUtil.dip2px(context, 4) < height - bottomThumbHeight)
                        canvas.drawLine(leftPadding + itemWidth * j, topThumbHeight + (thumb - stepCountBean.getStepSum()) * itemHeight + ScreenUtil.dip2px(context, 4), leftPadding + itemWidth * j, height - bottomThumbHeight, buoysBgPaint);

                    canvas.drawCircle(leftPadding + itemWidth * j, topThumbHeight + (thumb - stepCountBean.getStepSum()) * itemHeight, ScreenUtil.dip2px(context, 1), pointPaint);

                    // The box is centred on the column but clamped inside the side paddings.
                    // Example: with leftPadding 12 and buoysWidth 300, column 0 at x = 12 moves to
                    // x = 162.
                    float x = leftPadding + itemWidth * j;
                    if (x < leftPadding + buoysWidth / 2) {
                        x = leftPadding + buoysWidth / 2;
                    } else if (x > width - rightPadding - buoysWidth / 2) {
                        x = width - rightPadding - buoysWidth / 2;
                    }
                    canvas.drawRoundRect(new RectF(x - buoysWidth / 2, ScreenUtil.dip2px(context, 1), x + buoysWidth / 2, buoysHeight), ScreenUtil.dip2px(context, 5.3f), ScreenUtil.dip2px(context, 5.3f), buoysBgPaint);

                    float startX;
                    // buoysTextPaint is shared by the labels and the numbers, so its size and
                    // typeface are set again before each piece of text.
                    buoysTextPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                    buoysTextPaint.setTypeface(null);
                    startX = x - buoysWidth / 2 + ScreenUtil.dip2px(context, 9.7f);
                    canvas.drawText(context.getString(R.string.app_step_num), startX, ScreenUtil.dip2px(context, 12), buoysTextPaint);//步数

                    buoysTextPaint.setTextSize(ScreenUtil.sp2px(context, 17.6f));
                    buoysTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                    String s = "" + stepCountBean.getStepSum();
                    // The width of the step number places the unit text just after it.
                    float v = buoysTextPaint.measureText(s);
                    canvas.drawText(s, startX, ScreenUtil.dip2px(context, 30), buoysTextPaint);


                    buoysTextPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                    buoysTextPaint.setTypeface(null);
                    canvas.drawText(context.getString(R.string.app_setup_step_unit), x - buoysWidth / 2 + v + ScreenUtil.dip2px(context, 12.7f), ScreenUtil.dip2px(context, 30), buoysTextPaint);//步数单位

                    buoysTextPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                    buoysTextPaint.setTypeface(null);
                    canvas.drawText(context.getString(R.string.app_calorie2), x - buoysWidth / 2 + ScreenUtil.dip2px(context, 95.3f), ScreenUtil.dip2px(context, 12), buoysTextPaint);//卡路里

                    buoysTextPaint.setTextSize(ScreenUtil.sp2px(context, 17.6f));
                    buoysTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                    // Calories are rounded to a whole number, and their width places the calorie
                    // unit after them.
                    String s2 = "" + Math.round(stepCountBean.getCalcSum());
                    float v2 = buoysTextPaint.measureText(s2);
                    canvas.drawText(s2, x - buoysWidth / 2 + ScreenUtil.dip2px(context, 95.3f), ScreenUtil.dip2px(context, 30), buoysTextPaint);


                    buoysTextPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                    buoysTextPaint.setTypeface(null);
                    canvas.drawText(context.getString(R.string.app_min_calorie_unit2), x - buoysWidth / 2 + v2 + ScreenUtil.dip2px(context, 97.3f), ScreenUtil.dip2px(context, 30), buoysTextPaint);//卡路里单位
                }
            }
        }
        // The listener is called from the draw pass, so it fires on every invalidate, not only on
        // touch.
        if (listener != null) {
            listener.onTouch(buoysIndex);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // ACTION_DOWN marks a touch in progress and picks the nearest column.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchFlag = true;
            float x = event.getX();
            if (x < 0) {
                x = 0;
            } else if (x > width) {
                x = width;
            }
            // Rounds to the nearest day column. The pressed x is clamped to [0, width] and
            // leftPadding is subtracted, as getPoint adds it.
            int index = Math.round((x - leftPadding) / itemWidth);
            // Example: with leftPadding 12 and itemWidth 100, x = 160 gives (160 − 12) / 100 =
            // 1.48, which rounds to column 1.
            if (scbs != null && scbs.size() > 0) {
                // The column must be newly chosen, must exist in the list and must not be dated
                // after today.
                if (index != buoysIndex && index < scbs.size()) {
                    StepCountBean stepCountBean = scbs.get(index);
                    if (stepCountBean != null) {
                        long l = DateUtil.getDate(stepCountBean.getDate());
                        long l2 = DateUtil.getDate(DateUtil.getTodayDate());
                        if (l <= l2) {//比较日期大小
                            buoysIndex = index;
                            // When the callback fires after 500 ms, checkMove enables dragging if
                            // the finger is still down.
                            postDelayed(runnable, 500);
                        }
                    }
                }
            }
            super.onTouchEvent(event);
            // Consuming ACTION_DOWN is what makes the view receive the later move and up events.
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {//滑动
            float x = event.getX();
            if (x < 0) {
                x = 0;
            } else if (x > width) {
                x = width;
            }
            int index = Math.round((x - leftPadding) / itemWidth);//四舍五入
            // While the finger stays in the same column, the event is consumed only after the hold
            // has enabled dragging.
            if (index == buoysIndex) {
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return super.onTouchEvent(event);
            } else {
                // Moving to another column before the hold completes is treated as a scroll. The
                // parent may intercept again, and the selection is cleared.
                if (!flag) {//不能移动
                    getParent().requestDisallowInterceptTouchEvent(false);
                    touchFlag = false;
                    dismissBuoys();
                    return super.onTouchEvent(event);
                }
                // During a drag the parent is kept from intercepting, and the selection follows
                // the finger to any column dated up to today.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (scbs != null && scbs.size() > 0) {
                    if (index < scbs.size()) {
                        StepCountBean stepCountBean = scbs.get(index);
                        if (stepCountBean != null) {
                            long l = DateUtil.getDate(stepCountBean.getDate());
                            long l2 = DateUtil.getDate(DateUtil.getTodayDate());
                            if (l <= l2) {//比较日期大小
                                buoysIndex = index;
                                invalidate();
                            }
                        }
                    }
                }

                return true;
            }
        }
        // Any other action, such as up or cancel, ends the gesture: both flags are cleared, the
        // pending callback is cancelled and the box is removed.
        getParent().requestDisallowInterceptTouchEvent(false);
        flag = false;
        touchFlag = false;
        removeCallbacks(runnable);
        dismissBuoys();
        return super.onTouchEvent(event);
    }


    /**
     * Converts a step sum and a column into pixel coordinates. Point holds ints, so fractions are
     * truncated. Example: 10000 steps in column 2, with the values above, gives (12 + 200, 270).
     */
    private Point getPoint(int stepSum, int position) {
        Point point = new Point();
        point.y = (int) (topThumbHeight + (thumb - stepSum) * itemHeight);
        point.x = (int) (leftPadding + position * itemWidth);
        return point;
    }

    /**
     * The view is held through a WeakReference, so a pending posted callback keeps no strong
     * reference to it.
     */
    private static class MyRunnable implements Runnable {


        private final WeakReference<CareWeekStepView> reference;

        MyRunnable(CareWeekStepView view) {
            reference = new WeakReference<>(view);
        }

        @Override
        public void run() {

            // If the view has already been collected, the callback does nothing.
            CareWeekStepView view = reference.get();
            if (view != null) {
                view.checkMove();
            }
        }
    }
}
