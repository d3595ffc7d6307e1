/*
 * Draws a series of integer values as a smoothed line over a gradient-filled area, and lets the
 * user hold a finger on the chart to show a marker and a bubble with that point's label and value.
 * setData stores the values and scale, setData and onMeasure derive the spacing per point, and
 * onDraw maps each value to pixels through getPoint. A touch-down posts a delayed MyRunnable; if
 * the finger is still claimed when it fires, checkMove sets flag, and onTouchEvent then moves the
 * marker with the finger while keeping the parent from taking the gesture. buoysIndex is the state
 * shared by touch handling and drawing, and any listener is told the marked index on every draw
 * that has data.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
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
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.lang.ref.WeakReference;

public class SportRateView2 extends View {
    private final String tag = "SportRateView";

    private Paint textPaint, linePaint, valuePaint, bgPaint, thumbTextPaint, thumbBgPaint;
    private float width, height, leftWidth, itemHeigh, touchPadding, bottomHeight, thumbHeight, topHeight, thumbWidth;
    private int max = 120, min = 0, textColor, lineColor, bottomColor;
    /**
     * Index of the marked point, or -1 when no marker is shown; onDraw draws the marker only while
     * this lies within the data.
     */
    private int buoysIndex = -1;
    private long startT;
    private Context context;
    private int[] datas;
    private MyRunnable runnable;
    private float itemWidth;
    /**
     * Set once a press has been held for the runnable's delay; while set, moves drag the marker
     * instead of handing the gesture back to the parent.
     */
    private boolean flag;
    private TouchListener listener;
    /**
     * Number of gaps used to space points across the width; stays 20 until setData says otherwise.
     */
    private int size = 20;
    // 0: label shows the minute index, otherwise a time of day from startT
    private int rateArrayType;

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
        this.invalidate();
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        linePaint.setColor(lineColor);
        this.invalidate();
    }

    public void setBottomColor(int bottomColor) {
        this.bottomColor = bottomColor;
        this.invalidate();
    }

    /**
     * size is the number of gaps between points, so a series of n values spans n-1 item widths;
     * with null or empty data it falls back to 20 gaps. The new size and max/min are applied to
     * itemWidth and itemHeigh here using the last measured size, and again on the next measure.
     */
    public void setData(int[] datas, int rateArrayType, long startT, int max, int min) {
        this.datas = datas;
        if (datas != null && datas.length > 0) {
            this.size = datas.length - 1;
        } else {
            this.size = 20;
        }

        this.rateArrayType = rateArrayType;
        this.startT = startT;
        this.max = max;
        this.min = min;
        // Pixels per unit of value: with 96px left for the plot and max 120, min 0, each unit is
        // 0.8px, so a value of 60 sits 48px below the plot top.
        itemHeigh = (height - thumbHeight - topHeight - bottomHeight) / (this.max - this.min);
        // Pixels per gap: with a 300px width, no left margin, 10px touch padding on each side and
        // 61 values (size 60), points are (300 - 20) / 60 ≈ 4.67px apart.
        itemWidth = (width - leftWidth - touchPadding * 2) / size;
        this.invalidate();
    }

    public SportRateView2(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    /**
     * Removes any pending hold check and drops the listener; after this no onTouch callbacks are
     * made until setListener is called again.
     */
    public void release() {
        if (runnable != null) {
            removeCallbacks(runnable);
        }
        listener = null;
    }

    /**
     * Clears the marker unless a touch is still claimed, then always ends the claim; both callers
     * clear touchFlag first, so in practice it hides any shown marker.
     */
    private void dismissBuoys() {
        if (!touchFlag) {
            if (buoysIndex != -1) {
                buoysIndex = -1;
                invalidate();
            }
        }
        touchFlag = false;
    }

    private boolean touchFlag;

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    public interface TouchListener {
        void onTouch(int index);
    }

    public SportRateView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    public SportRateView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        //自定义属性
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.SportRateView);
        // Attribute indices 2, 1 and 0 of the SportRateView styleable supply the text, line and
        // bottom colours, each falling back to a colour resource.
        textColor = mTypedArray.getColor(2, getResources().getColor(R.color.nor_cl_band_text));
        lineColor = mTypedArray.getColor(1, getResources().getColor(R.color.nor_di_band_chat));
        bottomColor = mTypedArray.getColor(0, getResources().getColor(R.color.nor_cl_band_bottom));
        mTypedArray.recycle();

        leftWidth = ScreenUtil.dip2px(context, 0);
        touchPadding = ScreenUtil.dip2px(context, 5);
        bottomHeight = ScreenUtil.dip2px(context, 4);
        TypedValue value;

        value = new TypedValue();
        // The bubble width comes from a dimension resource read as a raw float and then converted
        // as dp.
        getResources().getValue(R.dimen.band_sport_hr_width, value, true);
        thumbWidth = ScreenUtil.dip2px(context, value.getFloat());
        thumbHeight = ScreenUtil.dip2px(context, 34);
        topHeight = ScreenUtil.dip2px(context, 31);

        //画笔
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        textPaint.setColor(textColor);

        thumbBgPaint = new Paint();
        thumbBgPaint.setAntiAlias(true);
        thumbBgPaint.setColor(Color.parseColor("#fe5351"));
        thumbBgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1));
        thumbBgPaint.setStyle(Paint.Style.FILL);

        thumbTextPaint = new Paint();
        thumbTextPaint.setAntiAlias(true);
        thumbTextPaint.setColor(Color.parseColor("#ffffff"));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        value = new TypedValue();
        getResources().getValue(R.dimen.height_driver, value, true);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, value.getFloat()));
        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        // Rounds the stroke's joints with a 20px radius, softening the corners where curve
        // segments meet.
        valuePaint.setPathEffect(new CornerPathEffect(20f));
        valuePaint.setStrokeWidth(ScreenUtil.dip2px(context, 1));
        valuePaint.setColor(Color.parseColor("#fe5351"));
        valuePaint.setStyle(Paint.Style.STROKE);

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);
        // Created once and reused so that removeCallbacks can cancel the same instance that
        // touch-down posts.
        runnable = new MyRunnable(this);
    }

    /**
     * Runs 500 ms after a touch-down that changed the marker; it arms dragging only if the touch
     * is still claimed, so a press that was lifted or handed to the parent meanwhile does nothing.
     */
    private void checkMove() {
        if (touchFlag) {
            flag = true;
            invalidate();
        }
    }

    /**
     * Holds the view weakly so a pending post does not keep the view reachable; run does nothing
     * once the view has been collected.
     */
    private static class MyRunnable implements Runnable {
        private final WeakReference<SportRateView2> reference;

        MyRunnable(SportRateView2 view) {
            reference = new WeakReference<>(view);
        }

        @Override
        public void run() {
            SportRateView2 view = reference.get();
            if (view != null) {
                view.checkMove();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes as they are, whatever the mode, then recomputes the scale from
        // them, since setData may have run before any size was known.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);

        itemHeigh = (height - thumbHeight - topHeight - bottomHeight) / (max - min);
        itemWidth = (width - leftWidth - touchPadding * 2) / size;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data nothing is drawn and the listener is not called.
        if (datas == null || datas.length <= 0) return;
        Path path = new Path();
        Path pathBg = new Path();
        for (int i = 0; i < datas.length; i++) {
            Point mPoint = getPoint(datas[i], i);
            Point mPoint2;
            // The next point ends the segment; the last point pairs with itself, giving a
            // zero-length final segment.
            if (i < datas.length - 1) {

                mPoint2 = getPoint(datas[i + 1], i + 1);
            } else {
                mPoint2 = mPoint;
            }
            // Both control points sit at the horizontal midpoint, one at each end's height, so the
            // curve leaves and enters each point flat and does not overshoot between them; e.g.
            // from (10, 148) to (24, 100) the controls are (17, 148) and (17, 100).
            int mCentreX = (mPoint.x + mPoint2.x) / 2;


            Point mStartPoint;
            if (i == 0) {
                mStartPoint = mPoint;
                path.moveTo(mStartPoint.x, mStartPoint.y);
                // The fill path runs 0.5dp below the stroke so that its top edge stays under the
                // line.
                pathBg.moveTo(mStartPoint.x, mStartPoint.y + ScreenUtil.dip2px(context, 0.5f));
            }
            float mControl1x = mCentreX;
            float mControl1y = mPoint.y;
            float mControl2x = mCentreX;
            float mControl2y = mPoint2.y;
            float mTargetX = mPoint2.x;
            float mTargetY = mPoint2.y;
            path.cubicTo(mControl1x, mControl1y, mControl2x, mControl2y, mTargetX, mTargetY);
            pathBg.cubicTo(mControl1x, mControl1y + ScreenUtil.dip2px(context, 0.5f), mControl2x, mControl2y + ScreenUtil.dip2px(context, 0.5f), mTargetX, mTargetY + ScreenUtil.dip2px(context, 0.5f));
        }
        // Takes the fill down to the bottom band at the last point's x, back along the bottom to
        // the first point's x, and up to near the first value; the FILL style closes the remaining
        // gap.
        pathBg.lineTo(leftWidth + touchPadding + (datas.length - 1) * itemWidth, height - bottomHeight);
        pathBg.lineTo(leftWidth + touchPadding, height - bottomHeight);
        pathBg.lineTo(leftWidth + touchPadding, (max - datas[0]) * itemHeigh + thumbHeight + topHeight - ScreenUtil.dip2px(context, 0.5f));
        // The gradient spans only the plot area, from the top colour to bottomColor; CLAMP extends
        // the end colours beyond it.
        Shader valueShader = new LinearGradient(0, thumbHeight + topHeight, 0, height - bottomHeight, Color.parseColor("#80fe5351"), bottomColor, Shader.TileMode.CLAMP);
        bgPaint.setShader(valueShader);
        canvas.drawPath(pathBg, bgPaint);
        canvas.drawPath(path, valuePaint);
        // A marker is drawn only for a positive value, otherwise the listener gets -1; when
        // buoysIndex is out of range, including -1, it is passed to the listener unchanged.
        if (buoysIndex >= 0 && buoysIndex < datas.length) {
            int data = datas[buoysIndex];
            if (data > 0) {
                canvas.drawLine(leftWidth + touchPadding + buoysIndex * itemWidth, thumbHeight + topHeight, leftWidth + touchPadding + buoysIndex * itemWidth, height - bottomHeight, thumbBgPaint);
                canvas.drawCircle(leftWidth + touchPadding + buoysIndex * itemWidth, thumbHeight + topHeight + (max - data) * itemHeigh, ScreenUtil.dip2px(context, 4), thumbTextPaint);
                canvas.drawCircle(leftWidth + touchPadding + buoysIndex * itemWidth, thumbHeight + topHeight + (max - data) * itemHeigh, ScreenUtil.dip2px(context, 2.5f), thumbBgPaint);
                // The bubble is centred on the point, then clamped: with width 300 and bubble
                // width 100, index 0 gives -50, clamped to 0, and a point at 290 gives 240,
                // clamped to 200.
                float dis = leftWidth + buoysIndex * itemWidth - thumbWidth / 2;
                // keep the bubble inside the view horizontally
                if (dis < leftWidth) {
                    dis = leftWidth;
                } else if (dis > width - thumbWidth) {
                    dis = width - thumbWidth;
                }
                canvas.drawRoundRect(new RectF(dis, topHeight,
                                dis + thumbWidth, thumbHeight + topHeight),
                        ScreenUtil.dip2px(context, 5.3f), ScreenUtil.dip2px(context, 5.3f), thumbBgPaint);
                // The label, value and unit texts share this paint, so its size is set before each
                // of them.
                thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 9.6f));
                // Type 0 labels the point by its 1-based minute number; any other type shows
                // startT plus 1000 per index, formatted by DateUtil.formatHms.
                if (rateArrayType == 0) {
                    canvas.drawText(context.getString(R.string.app_di_minute) + (buoysIndex + 1) + getResources().getString(R.string.app_min_unit2), dis + ScreenUtil.dip2px(context, 9.7f), topHeight + ScreenUtil.dip2px(context, 22), thumbTextPaint);
                } else {
                    canvas.drawText(DateUtil.formatHms(startT + buoysIndex * 1000), dis + ScreenUtil.dip2px(context, 9.7f), topHeight + ScreenUtil.dip2px(context, 22), thumbTextPaint);
                }
                canvas.drawLine(dis + ScreenUtil.dip2px(context, 68), topHeight + ScreenUtil.dip2px(context, 10), dis + ScreenUtil.dip2px(context, 68), topHeight + ScreenUtil.dip2px(context, 24), thumbTextPaint);
                thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 17.6f));
                thumbTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                // The measured width of the value places the unit text 1dp after the number ends.
                float start = thumbTextPaint.measureText(data + "");
                canvas.drawText(data + "", dis + ScreenUtil.dip2px(context, 78), topHeight + ScreenUtil.dip2px(context, 23), thumbTextPaint);
                thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                canvas.drawText(context.getString(R.string.app_limit_unit), dis + ScreenUtil.dip2px(context, 79) + start, topHeight + ScreenUtil.dip2px(context, 22), thumbTextPaint);
                if (listener != null)
                    listener.onTouch(buoysIndex);
            } else if (listener != null)
                listener.onTouch(-1);
        } else {
            if (listener != null)
                listener.onTouch(buoysIndex);
        }
    }

    /**
     * 坐标转换
     */
    private Point getPoint(int value, int visibilityPosition) {
        Point mPoint = new Point();
        mPoint.x = (int) (leftWidth + touchPadding + (visibilityPosition) * itemWidth);
        mPoint.y = (int) (thumbHeight + topHeight + (max - value) * itemHeigh);
        return mPoint;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without data the touch is left entirely to the default handling.
        if (datas == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Claims the touch and returns true so that later events of the gesture reach this
            // view.
            touchFlag = true;
            float x = event.getX();
            // x is clamped to the view, then rounded to the nearest point: with 10px padding and
            // 14px spacing, x = 45 gives round(35 / 14) = round(2.5) = 3.
            x = x < leftWidth ? leftWidth : (x > width ? width : x);
            int index = Math.round((x - leftWidth - touchPadding) / itemWidth);
            index = index > datas.length - 1 ? datas.length - 1 : index;
            // The hold check is posted only when the press lands on a point other than the current
            // marker.
            if (index != buoysIndex) {
                buoysIndex = index;
                postDelayed(runnable, 500);
            }
            super.onTouchEvent(event);
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            x = x < leftWidth ? leftWidth : (x > width ? width : x);
            int index = Math.round((x - leftWidth - touchPadding) / itemWidth);
            index = index < 0 ? 0 : (index > datas.length - 1 ? datas.length - 1 : index);
            if (index != buoysIndex) {
                // After the hold, moving to another point moves the marker and stops the parent
                // from intercepting; before the hold, moving off the pressed point gives the
                // gesture back to the parent and hides the marker.
                if (flag) {
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                    buoysIndex = index;
                    invalidate();
                    return true;
                } else {
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                    touchFlag = false;
                    dismissBuoys();
                    return super.onTouchEvent(event);
                }
            } else {
                // Staying on the same point keeps the claim only once the hold has armed dragging.
                if (flag) {
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return super.onTouchEvent(event);
            }

        } else {
            // Up, cancel and any other action end the gesture: dragging is disarmed, the pending
            // hold check is cancelled and the marker is hidden.
            this.getParent().requestDisallowInterceptTouchEvent(false);
            flag = false;
            touchFlag = false;
            removeCallbacks(runnable);
            dismissBuoys();
            return super.onTouchEvent(event);
        }

    }
}
