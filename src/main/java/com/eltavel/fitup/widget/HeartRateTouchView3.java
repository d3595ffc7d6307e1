/*
 * Draws a 24-hour heart-rate chart and lets the user long-press and drag to pick an hour. Callers
 * pass the hourly beans with setHrbs. onSizeChanged and setHrbs turn the chart area into per-hour
 * and per-bpm pixel steps, and getPoint uses them to place every dot. onTouchEvent tracks the hour
 * under the finger, and MyRunnable arms dragging after a 500 ms hold. onDraw finds the list entry
 * for the picked hour, draws the buoy and reports it through TouchListener on every pass.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.HrStatisticsBean;
import com.eltavel.fitup.utils.ScreenUtil;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

public class HeartRateTouchView3 extends View {

    private String TAG = HeartRateTouchView3.class.getSimpleName();
    /**
     * Hourly entries; only the first 24 are drawn, and each is placed by the hour of its own
     * timestamp rather than by its list position.
     */
    private List<HrStatisticsBean> hrbs;
    private float averageRate;
    /**
     * Hour column under the finger at the last down or accepted move, clamped to 0..143.
     */
    private int dIndex;
    /**
     * True while the finger is down and the view still claims the gesture; checkMove only selects
     * an hour if this is still true when the delayed runnable fires.
     */
    private boolean touchFlag;
    /**
     * Set once the 500 ms hold has fired; while set, moving to another column drags the buoy
     * instead of handing the gesture to the parent.
     */
    private boolean flag;
    private float touchPadding;
    private float leftTextWidth;
    /**
     * eachWidth is pixels per hour step over 23 gaps; eachHeight is pixels per bpm between max and
     * min.
     */
    private float height, width, topHeight, bottomTextHeight, eachHeight, eachWidth;// 每一小格的宽度
    private Paint textPaint, valuePaint, linePaint, thumbBgPaint, pointPaint, averagePaint, emptyPaint, mPaint;
    private Bitmap avgBitmap;
    private float radius;
    private MyRunnable runnable;
    /**
     * Selected hour, or -1 for none; a buoy is drawn only for 0..23.
     */
    private int touchPos = -1;
    /**
     * List index of the entry whose hour equals touchPos, recomputed inside every onDraw.
     */
    private int touchIndex = -1;
    /**
     * Top and bottom of the y scale in bpm; rates outside are pinned to the chart edge by
     * getPoint.
     */
    private float max = 160.0f, min = 40.0f;
    /**
     * Width of the floating label, used only to clamp the x reported to the listener.
     */
    private float buoysWidth;
    private int highestRate = 195;
    //---匹配UI-----------------------------------
    private int bgColor;            //背景
    private int textColor;          //文字
    private int emptyColor;         //空数据颜色
    private int lineColor;          //水平线颜色
    private int avgColor;           //平均线文字颜色
    private int avgBgColor;         //平均线颜色
    private int thumbColor;         //浮标文字颜色
    private int thumbBgColor;       //浮标线颜色
    private int valueColor;         //实时值颜色
    //-----------------------------------------
    private Context context;
    private TouchListener listener;


    public HeartRateTouchView3(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public HeartRateTouchView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public HeartRateTouchView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setEmptyColor(int emptyColor) {
        this.emptyColor = emptyColor;
        emptyPaint.setColor(emptyColor);
        invalidate();
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        mPaint.setColor(lineColor);
        invalidate();
    }

    public void setAvgColor(int avgColor) {
        this.avgColor = avgColor;
        invalidate();
    }

    public void setAvgBgColor(int avgBgColor) {
        this.avgBgColor = avgBgColor;
        averagePaint.setColor(avgBgColor);
        invalidate();
    }

    public void setThumbColor(int thumbColor) {
        this.thumbColor = thumbColor;
        invalidate();
    }

    /**
     * The drawable must be a BitmapDrawable, or the cast throws.
     */
    public void setAvgBitmap(Drawable drawable) {
        this.avgBitmap = ((BitmapDrawable) drawable).getBitmap();
        invalidate();
    }

    public void setThumbBgColor(int thumbBgColor) {
        this.thumbBgColor = thumbBgColor;
        thumbBgPaint.setColor(thumbBgColor);
        invalidate();
    }

    public void setValueColor(int valueColor) {
        this.valueColor = valueColor;
        valuePaint.setColor(valueColor);
        invalidate();
    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    /**
     * With the listener cleared, onDraw stops reporting selections.
     */
    public void release() {
        listener = null;
    }

    /**
     * @param hrbs        集合
     * @param averageRate 平均值
     * @param max         最大值 统计
     * @param min         最小值 统计
     * @param highestRate 最大心率值
     */
    public void setHrbs(List<HrStatisticsBean> hrbs, float averageRate, int max, int min, int highestRate) {
        // The list is kept by reference, not copied, so later changes to it show on the next
        // redraw.
        this.hrbs = hrbs;
        this.averageRate = averageRate;
        this.max = max;
        this.min = min;
        this.highestRate = highestRate;
        // Before the first measure height is 0, so eachHeight is left to onSizeChanged, which
        // reads the new max and min.
        if (height > 0)
            eachHeight = (height - topHeight - bottomTextHeight) / (this.max - this.min);
        // New data clears any selection, because old hour positions may not match the new entries.
        touchPos = -1;
        touchIndex = -1;
        invalidate();
    }


    /**
     * Clears the selection and redraws; the next onDraw then reports -1 to the listener.
     */
    private void dismissBuoys() {
        touchPos = -1;
        touchIndex = -1;
        invalidate();
    }

    private void init(Context context, AttributeSet attrs) {

        // Style attributes are read by raw index, and each falls back to a color resource when it
        // is absent.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HeartRateTouchView);
        this.bgColor = array.getColor(4, getResources().getColor(R.color.nor_cl_hr_bg));
        this.textColor = array.getColor(7, getResources().getColor(R.color.nor_cl_hr_text));
        this.emptyColor = array.getColor(5, getResources().getColor(R.color.nor_cl_hr_empty));
        this.lineColor = array.getColor(6, getResources().getColor(R.color.nor_cl_hr_head_line));
        this.avgColor = array.getColor(0, getResources().getColor(R.color.nor_cl_hr_avg));
        this.avgBgColor = array.getColor(1, getResources().getColor(R.color.nor_cl_hr_avg_bg));
        this.thumbColor = array.getColor(8, getResources().getColor(R.color.nor_cl_hr_thumb));
        this.thumbBgColor = array.getColor(9, getResources().getColor(R.color.nor_cl_hr_thumb_bg));
        this.valueColor = array.getColor(10, getResources().getColor(R.color.nor_cl_hr_value));
        // Falls back to the bundled tag image when no average-marker drawable is set.
        BitmapDrawable drawable = (BitmapDrawable) array.getDrawable(2);
        if (drawable != null) {
            avgBitmap = drawable.getBitmap();
        } else {
            avgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tag);
        }
        // The TypedArray must be recycled once all values are read.
        array.recycle();

        // Fixed margins in dp: 5 dp side padding, 19 dp above the plot and 20 dp below it for the
        // hour labels.
        touchPadding = ScreenUtil.dip2px(context, 5f);
        leftTextWidth = ScreenUtil.dip2px(context, 0f);
        topHeight = ScreenUtil.dip2px(context, 19f);
        radius = ScreenUtil.dip2px(context, 3.5f);
        bottomTextHeight = ScreenUtil.dip2px(context, 20f);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        Paint backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        RectF rectF = new RectF();
        rectF.left = leftTextWidth;
        rectF.right = width;
        rectF.top = topHeight;
        rectF.bottom = height - bottomTextHeight;
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, 2));

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(lineColor);
        TypedValue typedValue = new TypedValue();
        getResources().getValue(R.dimen.height_driver, typedValue, true);
        mPaint.setStrokeWidth(ScreenUtil.dip2px(context, typedValue.getFloat()));
        averagePaint = new Paint();
        averagePaint.setAntiAlias(true);
        averagePaint.setColor(avgBgColor);
        // The dash effect affects only stroked shapes; the dashed average line is drawn as
        // separate segments in onDraw.
        averagePaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
        averagePaint.setStyle(Paint.Style.FILL);
        averagePaint.setStrokeWidth(ScreenUtil.dip2px(context, 1f));

        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));

        thumbBgPaint = new Paint();
        thumbBgPaint.setAntiAlias(true);
        thumbBgPaint.setColor(thumbBgColor);
        thumbBgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1f));
        thumbBgPaint.setStyle(Paint.Style.FILL);

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setStyle(Paint.Style.FILL);
        TypedValue v = new TypedValue();
        getResources().getValue(R.dimen.hr_day_buoys_width2, v, true);
        buoysWidth = ScreenUtil.dip2px(context, v.getFloat());

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setColor(valueColor);
        // A single runnable instance is created, so removeCallbacks in onTouchEvent can cancel the
        // pending long-press.
        runnable = new MyRunnable(this);
    }

    /**
     * Runs 500 ms after ACTION_DOWN. If the finger is still down, it arms dragging, selects the
     * pressed hour and keeps the parent from intercepting. Otherwise it gives the gesture back to
     * the parent.
     */
    private void checkMove() {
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
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the spec sizes as given, whatever the mode, and stores them in fields that onDraw
        // reads.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        width = widthSize;
        height = heightSize;
        int width = widthSize;
        int height = heightSize;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 24 hour marks span 23 gaps. For example, with a width of 1080 px and touchPadding of 15
        // px, eachWidth is 1050 / 23, about 45.65 px.
        eachWidth = (w - leftTextWidth - touchPadding * 2) / 23;
        // For example, with a height of 600 px, topHeight of 57 px, bottomTextHeight of 60 px and
        // a scale of 40 to 160, eachHeight is 483 / 120, about 4.03 px per bpm.
        eachHeight = (h - topHeight - bottomTextHeight) / (max - min);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.setColor(textColor);


        // Hour 0 and hour 23 get small dots at the padded edges. Hours 4, 8, 12, 16 and 20 get
        // labels centred on their x.
        for (int i = 0; i < 24; i++) {
            if (i == 0) {
                canvas.drawCircle(leftTextWidth + touchPadding + ScreenUtil.dip2px(context, 1.5f), height - bottomTextHeight / 2f + ScreenUtil.dip2px(context, 4f), ScreenUtil.dip2px(context, 1.5f), textPaint);
                continue;
            }
            if (i == 23) {
                canvas.drawCircle(width - touchPadding - ScreenUtil.dip2px(context, 1.5f), height - bottomTextHeight / 2f + ScreenUtil.dip2px(context, 4f), ScreenUtil.dip2px(context, 1.5f), textPaint);
                continue;
            }
            // Hours below 10 are zero-padded, so 4 becomes "04:00".
            if (i % 4 == 0) {
                String pos;
                if (i < 10) {
                    pos = "0" + i + ":00";
                } else {
                    pos = i + ":00";
                }
                canvas.drawText(pos, leftTextWidth + touchPadding + eachWidth * i - textPaint.measureText(pos) / 2f, height - bottomTextHeight / 2f + ScreenUtil.dip2px(context, 8f), textPaint);
            }
        }


        //顶部横线
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(getResources().getColor(R.color.colorNormal));
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, 2));
        // These lines use mPaint, the divider color, not linePaint.
        canvas.drawLine(leftTextWidth + touchPadding, topHeight, width - touchPadding, topHeight, mPaint);
        canvas.drawLine(leftTextWidth + touchPadding, height - bottomTextHeight, width - touchPadding, height - bottomTextHeight, mPaint);
        // A chart is drawn only when averageRate is positive and the list is non-empty; otherwise
        // the empty-data text is centred in the plot area.
        if (averageRate > 0) {
            if (hrbs != null && hrbs.size() > 0) {
                //绘制最大，小心率点
                int size;
                // Only the first 24 entries are drawn, one per hour slot.
                if (hrbs.size() > 24) {
                    size = 24;
                } else {
                    size = hrbs.size();
                }
                valuePaint.setColor(valueColor);
                // First pass: every positive raw reading of each entry is drawn as a dot in its
                // hour column.
                for (int i = 0; i < size; i++) {
                    HrStatisticsBean hrb = hrbs.get(i);
                    Date d = new Date();
                    d.setTime(hrb.getTime());
                    int pos = d.getHours();
                    List<Integer> rates = hrb.getRates();
                    for (Integer rate : rates) {
                        if (rate > 0) {
                            Point point = getPoint(rate, pos);
                            canvas.drawCircle(point.x, point.y, radius, valuePaint);
                        }
                    }
                }

                Point previous = null;
                // Second pass: the average of each entry is joined to the previous one that had an
                // average.
                for (int i = 0; i < size; i++) {
                    HrStatisticsBean hrb = hrbs.get(i);
                    int day_rate = hrb.getAvgHr();
                    if (day_rate > 0) {
                        Date d = new Date();
                        d.setTime(hrb.getTime());
                        Point point = getPoint(day_rate, d.getHours());
                        if (previous != null) {
                            // Points are joined only if they are at most 1.5 steps apart, so only
                            // adjacent hours connect; for example, hours 3 and 5 are two steps
                            // apart and stay unjoined.
                            if ((point.x - previous.x) <= eachWidth * 1.5d) {
                                canvas.drawLine(point.x, point.y, previous.x, previous.y, linePaint);
                            }
                            canvas.drawCircle(previous.x, previous.y, radius, linePaint);
                        }
                        canvas.drawCircle(point.x, point.y, radius, linePaint);
                        previous = point;
                    }
                }

                // Third pass: each average point gets a smaller dot in the background color on top
                // of the line-colored dot.
                valuePaint.setColor(bgColor);
                touchIndex = -1;
                for (int i = 0; i < size; i++) {
                    HrStatisticsBean hrb = hrbs.get(i);
                    int day_rate = hrb.getAvgHr();
                    if (day_rate > 0) {
                        Date d = new Date();
                        d.setTime(hrb.getTime());
                        int pos = d.getHours();
                        Point point = getPoint(day_rate, pos);
                        // touchIndex is found here during drawing and used just below in the same
                        // pass. If two entries fall in the same hour, the last one wins. A touched
                        // hour with no positive average leaves touchIndex at -1.
                        if (pos == touchPos) {
                            touchIndex = i;
                        }
                        canvas.drawCircle(point.x, point.y, ScreenUtil.dip2px(context, 2), valuePaint);
                    }
                }
                //画平均线
                if (averageRate > min && averageRate < max) {
                    // Splits the plot width into 3 dp segments and draws every even one, giving 3
                    // dp dashes with 3 dp gaps.
                    int count = (int) (width - leftTextWidth - touchPadding * 2) / ScreenUtil.dip2px(context, 3f);
                    for (int i = 0; i < count; i++) {
                        if (i % 2 == 0) {
                            canvas.drawLine(leftTextWidth + touchPadding + ScreenUtil.dip2px(context, 3f) * i, topHeight + (max - averageRate) * eachHeight, leftTextWidth + touchPadding + ScreenUtil.dip2px(context, 3f) * (i + 1), topHeight + (max - averageRate) * eachHeight, averagePaint);
                        }
                    }
                    // The marker image and the whole-number average are placed left of
                    // leftTextWidth and vertically centred on the average line.
                    canvas.drawBitmap(avgBitmap, leftTextWidth - avgBitmap.getWidth() - ScreenUtil.dip2px(context, 1f), topHeight + (max - averageRate) * eachHeight - avgBitmap.getHeight() / 2f, textPaint);
                    textPaint.setColor(avgColor);
                    canvas.drawText((int) averageRate + "", leftTextWidth - textPaint.measureText((int) averageRate + "") - ScreenUtil.dip2px(context, 5.7f), topHeight + (max - averageRate) * eachHeight + ScreenUtil.dip2px(context, 4f), textPaint);
                }
                //画点击浮标
                if (touchPos >= 0 && touchPos < 24) {
                    if (touchIndex >= 0 && touchIndex < hrbs.size()) {
                        HrStatisticsBean hrb = hrbs.get(touchIndex);
                        thumbBgPaint.setStyle(Paint.Style.FILL);
                        Date d = new Date();
                        d.setTime(hrb.getTime());
                        int pos = d.getHours();
                        Point point = getPoint(hrb.getAvgHr(), pos);
                        // The vertical guide is drawn in two parts with a 4 dp gap above and below
                        // the point, so the point stays visible.
                        canvas.drawLine(leftTextWidth + touchPadding + pos * eachWidth, 0, leftTextWidth + touchPadding + eachWidth * pos, (float) point.y - ScreenUtil.dip2px(context, 4f), thumbBgPaint);
                        canvas.drawLine(leftTextWidth + touchPadding + eachWidth * pos, (float) point.y + ScreenUtil.dip2px(context, 4f), leftTextWidth + touchPadding + eachWidth * pos, height - bottomTextHeight, thumbBgPaint);
                        pointPaint.setColor(Color.parseColor("#fe5351"));
                        canvas.drawCircle(point.x, point.y, ScreenUtil.dip2px(context, 1), pointPaint);
                        // The label is centred on the hour and clamped to [leftTextWidth, width -
                        // buoysWidth]. For example, at hour 0 with touchPadding 15 px, 15 -
                        // buoysWidth / 2 goes negative and becomes 0.
                        float lasX = (leftTextWidth + touchPadding + pos * eachWidth) - buoysWidth / 2;
                        if (lasX < leftTextWidth) {
                            lasX = leftTextWidth;
                        } else if (lasX > width - buoysWidth) {
                            lasX = width - buoysWidth;
                        }
                        // The listener is called from onDraw, so it fires on every redraw while a
                        // selection exists, not only when the selection changes.
                        if (listener != null) {
                            listener.onTouch(touchIndex, hrb.getTime(), hrb.getMax(), hrb.getMin(), hrb.getAvgHr(), lasX);
                        }
                    } else {
                        // The hour has no entry with a positive average, so -1 with zero values is
                        // reported.
                        if (listener != null) {
                            listener.onTouch(-1, 0, 0, 0, 0, 0);
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onTouch(-1, 0, 0, 0, 0, 0);
                    }
                }
            } else {
                String t = context.getResources().getString(R.string.app_empty_rate);
                canvas.drawText(t, width / 2 - emptyPaint.measureText(t) / 2f, topHeight + (height - topHeight - bottomTextHeight) / 2 + ScreenUtil.dip2px(context, 7f), emptyPaint);
            }
        } else {
            String t = context.getResources().getString(R.string.app_empty_rate);
            canvas.drawText(t, width / 2 - emptyPaint.measureText(t) / 2f, topHeight + (height - topHeight - bottomTextHeight) / 2 + ScreenUtil.dip2px(context, 7f), emptyPaint);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press always claims the gesture at first; dragging is only armed if the finger stays
        // down until the delayed runnable runs.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
            this.touchFlag = true;
            float x = event.getX();
            // Maps x to an hour column by truncation. For example, with eachWidth 45.65 and
            // padding 15, x = 500 gives (485 / 45.65) = 10.6, which becomes hour 10.
            int tempIndex = (int) ((x - leftTextWidth - touchPadding) / eachWidth);
            if (tempIndex < 0) {
                dIndex = 0;
            } else if (tempIndex > 143) {
                dIndex = 143;
            } else {
                dIndex = tempIndex;
            }
            // Pressing the hour that is already selected does not post the runnable.
            if (dIndex != touchPos) {
                postDelayed(runnable, 500);
            }
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            // Same truncation and clamp as on ACTION_DOWN.
            int index = (int) ((x - leftTextWidth - touchPadding) / eachWidth);
            if (index < 0) {
                index = 0;
            } else if (index > 143) {
                index = 143;
            }
            if (index != dIndex && index != touchPos) { //当前横坐标所在竖线与点击范围Rect绝对是同一“点”所以touchPos==当前位置时,不执行任何操作
                // Before the hold has armed dragging, moving to a new column is treated as a
                // scroll: the parent may intercept, and the selection is dismissed.
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    touchFlag = true;
                    this.touchPos = index;
                    dIndex = index;
                    invalidate();
                    return true;
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    touchFlag = false;
                    dismissBuoys();
                    return super.onTouchEvent(event);
                }
            } else {
                getParent().requestDisallowInterceptTouchEvent(true);
                touchFlag = true;
                return true;
            }
        }
        // Up, cancel and any other action end the gesture. They cancel a pending long-press,
        // disarm dragging and clear the buoy.
        getParent().requestDisallowInterceptTouchEvent(false);
        flag = false;
        touchFlag = false;
        removeCallbacks(runnable);
        dismissBuoys();
        return super.onTouchEvent(event);
    }


    /**
     * 计算心率点坐标(x,y)
     */
    private Point getPoint(float day_rate, int pos) {
        // x is the hour column position. y is the rate scaled from max at topHeight down to min at
        // the plot bottom, truncated to int.
        Point mPoint = new Point();
        mPoint.x = (int) (leftTextWidth + touchPadding + pos * eachWidth);
        // Values below min sit on the bottom line, and values above max on the top line, so no
        // point leaves the plot.
        if (day_rate < min) {
            mPoint.y = (int) (topHeight + (max - min) * eachHeight);
        } else if (day_rate > max) {
            mPoint.y = (int) (topHeight);
        } else {
            mPoint.y = (int) (topHeight + (max - day_rate) * eachHeight);
        }
        return mPoint;
    }

    /**
     * Holds the view only weakly, so a pending delayed post does not keep it reachable; run does
     * nothing once it has been collected.
     */
    private static class MyRunnable implements Runnable {

        private final WeakReference<HeartRateTouchView3> heartRateTouchView2WeakReference;

        MyRunnable(HeartRateTouchView3 heartRateTouchView2) {
            heartRateTouchView2WeakReference = new WeakReference<>(heartRateTouchView2);
        }

        @Override
        public void run() {
            HeartRateTouchView3 heartRateTouchView2 = heartRateTouchView2WeakReference.get();
            if (null != heartRateTouchView2) {
                heartRateTouchView2.checkMove();
            }
        }
    }

    /**
     * index is the list position of the selected entry, and lastX the clamped label x. An index of
     * -1 with zero values means nothing is selected.
     */
    public interface TouchListener {
        void onTouch(int index, long times, int max, int min, int average, float lastX);//浮标动画X坐标
    }
}
