/*
 * Draws a day's step chart as a custom view and lets the user pick a time slot by long-pressing
 * and dragging. setData chooses 24 hourly or 48 half-hourly columns, stores the step beans and
 * sets the step scale, and onMeasure derives the column gap and pixels per step from the view
 * size. onDraw lays a background bar and time label under each column, then a gradient bar per
 * bean placed by its timestamp, capped by the animated ypos that startDraw runs from 0 to
 * maxSteps. A press posts MyRunnable, which after 500 ms turns on dragging through checkMove if
 * the finger is still down. While a column is selected, onDraw highlights it and reports the
 * slot's time, steps and value to the TouchListener.
 */
package com.eltavel.fitup.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.SportStepBean;
import com.eltavel.fitup.utils.DateUtil;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

public class StepTouchView extends View {
    private final String tag = "StepView";
    /**
     * Set in onMeasure; every x position and the touch-to-column mapping depend on these two.
     */
    private float width;
    private float height;
    /**
     * Each bean is placed in a column by its own timestamp, not by its list position; only the
     * first count entries are read.
     */
    private List<SportStepBean> ssbs;
    private int beginColor;
    private int endColor;
    private int textColor;
    private int normalColor;
    private int emptyColor;
    private int thumbColor;
    private int thumbBgColor;
    private int thumbTextColor;
    private Bitmap bitmap;
    private Context context;
    private Paint linePaint;
    private Paint linePaint2;
    private Paint linePaint3;
    private Paint textPaint;
    private Paint emptyPaint;
    private Paint thumbPaint;
    private Paint thumbBgPaint;//拖动时背景的竖线
    private float topHeight;//上边距
    private float textHeight;//下方文本区域占用的高度
    private float eachPadding;//点之间的间距
    private float eachWidth;//每个小点或者直线的宽度
    private float buoysWidth;
    /**
     * Pixels per step: the bar area height divided by maxSteps. For example, a 300 px area and
     * 2000 max steps give 0.15 px per step.
     */
    private float eachHeigh;
    private int type;//1为24个时段，否则为48个时段
    /**
     * Step value drawn at full bar height; larger values are clamped to the top, and it is also
     * the animation's end value.
     */
    private int maxSteps = 2000;
    private int ypos = 0;//动画进度，限制显示的步数
    private int curIndex = -1;//拖动时当前标记位置
    private TouchListener listener;
    private boolean touchFlag;//手指是否按下
    /**
     * Set only once the 500 ms long press is confirmed in checkMove; while false, a move to
     * another column hands the gesture to the parent instead of dragging.
     */
    private boolean flag;
    /**
     * Column count, kept in step with type by setData; 48 until setData runs.
     */
    private int count = 48;
    private Runnable runnable;
    private int dIndex;//按下时的索引，用于定时器判断

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        linePaint.setColor(normalColor);
        invalidate();
    }

    public void setBeginColor(int beginColor) {
        this.beginColor = beginColor;
        linePaint3.setColor(beginColor);
        invalidate();
    }

    /**
     * endColor has no paint of its own; it is read when onDraw builds each bar's gradient shader.
     */
    public void setEndColor(int endColor) {
        this.endColor = endColor;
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

    public void setThumbBgColor(int thumbBgColor) {
        this.thumbBgColor = thumbBgColor;
        thumbBgPaint.setColor(thumbBgColor);
        invalidate();
    }

    public void setThumbTextColor(int thumbTextColor) {
        this.thumbTextColor = thumbTextColor;
        invalidate();
    }

    public void setThumbColor(int thumbColor) {
        this.thumbColor = thumbColor;
        thumbPaint.setColor(thumbColor);
        invalidate();
    }

    public void setBitmap(Drawable drawable) {
        // The drawable must be a BitmapDrawable; any other type fails the cast with a
        // ClassCastException.
        bitmap = ((BitmapDrawable) drawable).getBitmap();
        invalidate();
    }

    /**
     * Clears any selection and recomputes the column geometry for the new mode; onMeasure
     * recomputes padding and per-step height again once the view is measured.
     */
    public void setData(int type, List<SportStepBean> ssbs, int maxSteps) {
        this.type = type;
        this.ssbs = ssbs;
        this.maxSteps = maxSteps;
        curIndex = -1;
        if (height != 0) {
            // Skipped before the first measure, when height is still 0; onMeasure fills it in
            // later.
            eachHeigh = (height - topHeight - textHeight) / maxSteps;
        }
        if (type == 1) {
            count = 24;
            eachWidth = com.eltavel.fitup.utils.ScreenUtil.dip2px(context, 7.7f);
        } else {
            count = 48;
            eachWidth = com.eltavel.fitup.utils.ScreenUtil.dip2px(context, 4);
        }
        // Gap that makes the first column start at x=0 and the last end at x=width. For example,
        // width 1080 with 24 columns of 23 px gives (1080 - 552) / 23 ≈ 22.96 px.
        eachPadding = (width - count * eachWidth) / (count - 1);
        if (linePaint != null) {
            linePaint.setStrokeWidth(eachWidth);
        }
        if (linePaint2 != null) {
            linePaint2.setStrokeWidth(eachWidth);
        }
        if (linePaint3 != null) {
            linePaint3.setStrokeWidth(eachWidth);
        }
    }

    public void release() {
        // Without a listener, onDraw still draws the selection but reports nothing.
        listener = null;
    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    private void dismissBuoys() {
        if (curIndex != -1) {
            curIndex = -1;
            invalidate();
        }
    }

    public void setYpos(int ypos) {
        this.ypos = ypos;
        invalidate();
    }

    /**
     * Holds the view only weakly, so if the view has been collected when the delayed post fires,
     * run does nothing.
     */
    private static class MyRunnable implements Runnable{
        private final WeakReference<StepTouchView> reference;

        MyRunnable(StepTouchView stepSeekView) {
            this.reference = new WeakReference<>(stepSeekView);
        }
        @Override
        public void run() {
            StepTouchView stepSeekView = reference.get();
            if (stepSeekView != null){
                stepSeekView.checkMove();
            }
        }
    }

    /**
     * Runs 500 ms after ACTION_DOWN. If the finger is still counted as down, it selects the
     * pressed column and enables dragging. Otherwise it lets the parent intercept again.
     */
    private void checkMove() {
        if (touchFlag) {
            flag = true;
            curIndex = dIndex;
            getParent().requestDisallowInterceptTouchEvent(true);
            invalidate();
        }else {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
    }

    public void startDraw() {
        AnimatorSet animatorSet = new AnimatorSet();
        // ObjectAnimator finds setYpos by the property name "ypos", so that setter must stay
        // public. Each frame raises the cap on drawn steps, so the bars grow over one second.
        ObjectAnimator heightAnimator = ObjectAnimator.ofInt(this, "ypos", 0, maxSteps);
        heightAnimator.setDuration(1000);
        heightAnimator.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(heightAnimator);
        animatorSet.start();
    }


    public StepTouchView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public StepTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public StepTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The styleable is read by index. A missing attribute falls back to the matching color
        // resource, or to the grey-point drawable for the bitmap.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StepTouchView);
        normalColor = a.getColor(3, getResources().getColor(R.color.nor_cl_step_normal));
        beginColor = a.getColor(0, getResources().getColor(R.color.nor_cl_step_begin));
        endColor = a.getColor(2, getResources().getColor(R.color.nor_cl_step_end));
        textColor = a.getColor(4, getResources().getColor(R.color.nor_cl_step_text));
        emptyColor = a.getColor(1, getResources().getColor(R.color.nor_cl_step_empty));
        thumbColor = a.getColor(5, getResources().getColor(R.color.nor_cl_step_thumb));
        thumbBgColor = a.getColor(6, getResources().getColor(R.color.nor_cl_step_thumb_bg));
        thumbTextColor = a.getColor(7, getResources().getColor(R.color.nor_cl_step_thumb_text));
        BitmapDrawable drawable = (BitmapDrawable) a.getDrawable(8);
        if (drawable != null) {
            bitmap = drawable.getBitmap();
        } else {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.home_stepsbar_greypoint);
        }
        a.recycle();
        topHeight = com.eltavel.fitup.utils.ScreenUtil.dip2px(context, 19);
        textHeight = com.eltavel.fitup.utils.ScreenUtil.dip2px(context, 30);
        // At construction type is still 0, so the 4 dp width applies until setData picks the real
        // mode.
        if (type == 1) {
            eachWidth = com.eltavel.fitup.utils.ScreenUtil.dip2px(context, 7.7f);
        } else {
            eachWidth = com.eltavel.fitup.utils.ScreenUtil.dip2px(context, 4);
        }
        linePaint = new Paint();
        linePaint.setStrokeWidth(eachWidth);
        linePaint.setColor(normalColor);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint2 = new Paint();
        linePaint2.setStrokeWidth(eachWidth);
        linePaint2.setAntiAlias(true);
        linePaint2.setStrokeCap(Paint.Cap.ROUND);
        linePaint3 = new Paint();
        linePaint3.setStrokeWidth(eachWidth);
        linePaint3.setAntiAlias(true);
        linePaint3.setStrokeCap(Paint.Cap.ROUND);
        linePaint3.setColor(beginColor);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(com.eltavel.fitup.utils.ScreenUtil.sp2px(context, 10.6f));
        thumbBgPaint = new Paint();
        thumbBgPaint.setAntiAlias(true);
        thumbBgPaint.setColor(thumbBgColor);
        thumbBgPaint.setStrokeWidth(com.eltavel.fitup.utils.ScreenUtil.dip2px(context, 1.0f));
        TypedValue value = new TypedValue();
        getResources().getValue(R.dimen.step_day_buoys_width, value, true);
        buoysWidth = com.eltavel.fitup.utils.ScreenUtil.dip2px(context, value.getFloat());
        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(com.eltavel.fitup.utils.ScreenUtil.sp2px(context, 23.1f));
        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setColor(thumbColor);
        thumbPaint.setTextSize(com.eltavel.fitup.utils.ScreenUtil.sp2px(context, 11.5f));
        // Created once so that the same instance can be posted on press and removed on release.
        runnable = new MyRunnable(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
        // Recomputed here because setData may run before the view has a size.
        eachPadding = (width - count * eachWidth) / (count - 1);
        eachHeigh = (height - topHeight - textHeight) / maxSteps;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws the maxSteps scale label only while no column is selected, right-aligned at the
        // top with the bitmap drawn just left of it.
        if (curIndex == -1) {
            String str = maxSteps + "";
            float len = thumbPaint.measureText(str);
            canvas.drawText(str, width - len, com.eltavel.fitup.utils.ScreenUtil.dip2px(context, 10), thumbPaint);
            canvas.drawBitmap(bitmap, width - len - bitmap.getWidth() - com.eltavel.fitup.utils.ScreenUtil.dip2px(context, 2), com.eltavel.fitup.utils.ScreenUtil.dip2px(context, 3), thumbPaint);
        }
        //画背景条、下面的刻度
        for (int i = 0; i < count; i++) {
            // Column i's centre is i*(eachWidth+eachPadding)+eachWidth/2. Round caps need the
            // half-width inset at both ends so the bar stays inside the area.
            canvas.drawLine((2 * i + 1) * eachWidth / 2f + i * eachPadding, topHeight + eachWidth / 2f, (2 * i + 1) * eachWidth / 2f + i * eachPadding, height - textHeight - eachWidth / 2f, linePaint);
            // The two end columns get a small dot under them instead of a time label.
            if (i == 0 || i == count - 1) {//画第一个和最后一个点
                canvas.drawCircle((2 * i + 1) * eachWidth / 2f + i * eachPadding, height - textHeight + com.eltavel.fitup.utils.ScreenUtil.dip2px(context, 20), com.eltavel.fitup.utils.ScreenUtil.dip2px(context, 1.5f), textPaint);
                continue;
            }
            if (type == 1) {
                if (i % 4 == 0) {//每4个点画一个文本
                    // Hourly mode labels every fourth column with the hour itself, for example
                    // column 4 gives "04:00" and column 20 gives "20:00".
                    String str = i < 10 ? "0" + i + ":00" : i + ":00";
                    canvas.drawText(str, (2 * i + 1) * eachWidth / 2f + i * eachPadding - textPaint.measureText(str) / 2f, height - textHeight + com.eltavel.fitup.utils.ScreenUtil.dip2px(context, 24), textPaint);
                }
            } else {
                if (i % 8 == 0) {
                    // Half-hourly mode labels every eighth column with i/2 hours, for example
                    // column 16 gives "08:00" and column 24 gives "12:00"; i<20 is the point where
                    // i/2 reaches two digits.
                    String str = i < 20 ? "0" + i / 2 + ":00" : i / 2 + ":00";
                    canvas.drawText(str, (2 * i + 1) * eachWidth / 2f + i * eachPadding - textPaint.measureText(str) / 2f, height - textHeight + com.eltavel.fitup.utils.ScreenUtil.dip2px(context, 24), textPaint);
                }
            }
        }
        //画每个时段的步数柱
        if (ssbs != null && ssbs.size() > 0) {
            // Reads at most count beans, so extra entries are ignored.
            int length = ssbs.size() > count ? count : ssbs.size();
            int sumNum = 0;
            int index = -1;
            for (int j = 0; j < length; j++) {
                SportStepBean bean = ssbs.get(j);
                Date date = new Date();
                date.setTime(bean.getTime());
                // Maps local time to a column: in half-hourly mode 14:45 gives 14*2+1 = 29; in
                // hourly mode it gives 14.
                int hour = type == 1 ? date.getHours() : date.getHours() * 2 + (date.getMinutes() >= 30 ? 1 : 0);
                int step = bean.getStep();
                // The total uses the uncapped steps, so the empty message depends on the data, not
                // on the animation progress.
                sumNum += step;
                // Caps the bar at the animation progress; at ypos 0 no bar is drawn and no
                // selected bean index is found.
                if (step > ypos) step = ypos;
                float swimHeight = 0;
                if (step > 0) {
                    // Bars grow up from the bottom. With maxSteps 2000, 500 steps and 0.15 px per
                    // step, the top sits 1500*0.15 = 225 px below topHeight, plus the half-cap
                    // inset.
                    swimHeight = topHeight + (maxSteps - step) * eachHeigh + eachWidth / 2;
                    float maxH = height - textHeight - eachWidth / 2;
                    if (swimHeight < topHeight + eachWidth / 2) {
                        swimHeight = topHeight + eachWidth / 2;
                    }
                    // Keeps a tiny bar at least 1 dp tall so its round cap still shows.
                    if (swimHeight > maxH) {
                        swimHeight = maxH - com.eltavel.fitup.utils.ScreenUtil.dip2px(context, 1);
                    }
                    if (hour == curIndex) {
                        canvas.drawLine((2 * hour + 1) * eachWidth / 2f + hour * eachPadding, swimHeight,
                                (2 * hour + 1) * eachWidth / 2f + hour * eachPadding, maxH,
                                linePaint3);
                        // Records the bean shown in the selected column; if several beans map
                        // there, the last one drawn wins.
                        index = j;
                    } else {
                        // A new gradient spans the full bar area for every bar, so each bar shows
                        // the part of the gradient that matches its height.
                        linePaint2.setShader(new LinearGradient((2 * hour + 1) * eachWidth / 2f + hour * eachPadding, topHeight,
                                (2 * hour + 1) * eachWidth / 2f + hour * eachPadding, maxH,
                                beginColor, endColor, Shader.TileMode.CLAMP));
                        canvas.drawLine((2 * hour + 1) * eachWidth / 2f + hour * eachPadding, swimHeight,
                                (2 * hour + 1) * eachWidth / 2f + hour * eachPadding, maxH,
                                linePaint2);
                    }
                }
            }
            // With no steps at all, the view shows the empty message and returns before any
            // listener call.
            if (sumNum <= 0) {
                String str = context.getResources().getString(R.string.app_empty_step);
                canvas.drawText(str, width / 2f - emptyPaint.measureText(str) / 2f,
                        topHeight + (height - topHeight - textHeight) / 2 + com.eltavel.fitup.utils.ScreenUtil.dip2px(context, 7),
                        emptyPaint);
                return;
            }
            //画选中位置的竖线
            if (curIndex != -1) {
                if (index > -1 && index < ssbs.size()) {
                    //index有效表示滑动位置是有运动的地方
                    SportStepBean ssb = ssbs.get(index);
                    // Uses the bean's full step count, not the animated cap, so the marker line
                    // ends above the bar's final top.
                    float swimH = topHeight + (maxSteps - ssb.getStep()) * eachHeigh + eachWidth / 2;
                    float maxH = height - textHeight - eachWidth / 2;
                    float minH = topHeight + eachWidth / 2;
                    if (swimH < minH) {
                        swimH = minH;
                    }
                    if (swimH > maxH) {
                        swimH = maxH - com.eltavel.fitup.utils.ScreenUtil.dip2px(context, 1);
                    }
                    canvas.drawLine((curIndex + 0.5f) * eachWidth + curIndex * eachPadding, 0,
                            (curIndex + 0.5f) * eachWidth + curIndex * eachPadding,
                            swimH - eachWidth / 2f - com.eltavel.fitup.utils.ScreenUtil.dip2px(context, 1),
                            thumbBgPaint);
                    // Left edge of a buoysWidth-wide buoy centred on the column, clamped so the
                    // buoy stays inside the view.
                    float xx = (curIndex + 0.5f) * eachWidth + curIndex * eachPadding - buoysWidth / 2f;
                    if (xx < 0) {
                        xx = 0;
                    } else if (xx > width - buoysWidth) {
                        xx = width - buoysWidth;
                    }
                    if (listener != null) {
                        // Reported on every redraw while the column stays selected, not only when
                        // the selection changes.
                        listener.onTouch(type, curIndex, ssb.getTime(), ssb.getStep(), Math.round(ssb.getCalcValue()), xx);
                    }
                } else {
                    //滑动位置是无运动的地方
                    canvas.drawLine((curIndex + 0.5f) * eachWidth + curIndex * eachPadding, 0,
                            (curIndex + 0.5f) * eachWidth + curIndex * eachPadding, height - textHeight,
                            thumbBgPaint);
                    float xx = (curIndex + 0.5f) * eachWidth + curIndex * eachPadding - buoysWidth / 2f;
                    if (xx < 0) {
                        xx = 0;
                    } else if (xx > width - buoysWidth) {
                        xx = width - buoysWidth;
                    }
                    if (listener != null) {
                        long time;
                        if (type == 1) {
                            // A column with no data reports the value DateUtil gives for today
                            // plus curIndex hours, or curIndex half-hours in the 48-column mode,
                            // with zero steps and zero value.
                            time = DateUtil.getDate(DateUtil.getTodayDate()) + curIndex * 60 * 60 * 1000;
                        } else {
                            time = DateUtil.getDate(DateUtil.getTodayDate()) + curIndex * 30 * 60 * 1000;
                        }
                        listener.onTouch(type, curIndex, time, 0, 0, xx);
                    }
                }
            } else {
                //没有选中位置
                if (listener != null) {
                    // With nothing selected, index -1 and zeros tell the listener to clear its
                    // display; this also runs on every redraw.
                    listener.onTouch(type, curIndex, 0, 0, 0, 0f);
                }
            }
        } else {
            String str = context.getResources().getString(R.string.app_empty_step);
            canvas.drawText(str, width / 2f - emptyPaint.measureText(str) / 2f,
                    topHeight + (height - topHeight - textHeight) / 2 + com.eltavel.fitup.utils.ScreenUtil.dip2px(context, 7),
                    emptyPaint);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                touchFlag = true;
                float x = event.getX();
                if (x < 0) {
                    x = 0;
                }
                if (x > width) {
                    x = width;
                }
                // Column pitch is eachWidth+eachPadding. Because width equals
                // (count-1)*pitch+eachWidth, a clamped x of width still maps to count-1 at most.
                int indexDown = (int) (x / (eachWidth + eachPadding));
                //区分是否垂直滑动和水平滑动，或者说是点击事件
                //延迟500ms检查手指是否仍按下
                dIndex = indexDown;
                // The long-press check is posted only when the pressed column is not already
                // selected.
                if (curIndex != indexDown) {
                    postDelayed(runnable, 500);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only the horizontal position is used; it is mapped to a column the same way as
                // on press.
                float y = event.getX();
                if (y < 0) {
                    y = 0;
                }
                if (y > width) {
                    y = width;
                }
                int index = (int) (y / (eachWidth + eachPadding));
                // Staying on the pressed or selected column keeps the gesture without changing the
                // selection.
                if ((index == dIndex) || (index == curIndex)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    touchFlag = true;
                    return true;
                } else {
                    if (flag) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                        touchFlag=true;
                        // Once dragging is confirmed, the selection follows the finger, and dIndex
                        // moves with it so the next move compares against the new column.
                        curIndex = index;
                        dIndex = index;
                        invalidate();
                        return true;
                    } else {
                        // Leaving the column before the long press is confirmed releases the
                        // gesture to the parent and clears any marker; checkMove then sees
                        // touchFlag false and does not select.
                        getParent().requestDisallowInterceptTouchEvent(false);
                        touchFlag = false;
                        dismissBuoys();
                        return super.onTouchEvent(event);
                    }
                }
            // Up, cancel and other actions end the drag and clear the selection; the pending
            // runnable is removed, so it cannot fire during a later press.
            default:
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
     * onDraw calls this with the chart type, the selected column or -1, the slot time in
     * milliseconds, the steps, the bean's calc value rounded as kcal, and the buoy's left x.
     */
    public interface TouchListener {
        void onTouch(int type, int index, long time, int step, int kcal, float x);
    }
}
