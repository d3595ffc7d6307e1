/*
 * Draws a line chart of float values as a smoothed curve over a gradient-filled area, and lets the
 * user pick one point to show in a bubble. setData and onMeasure share the scale fields itemWidth
 * and itemHeigh, which getPoint, onDraw and onTouchEvent use to map between values, pixels and
 * column indexes. A press arms a 500 ms runnable; if the finger is still down when it fires, later
 * moves drag the selection and the parent is told not to intercept. Lifting or cancelling hides
 * the bubble, and every redraw with data reports the current index to the listener.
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
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.lang.ref.WeakReference;

public class SportDistanceView2 extends View {

    private String tag = "SportDistanceView";
    private final Context context;

    private float leftWidth;
    private float bottomHeight;
    private float touchPadding;

    private float max = 1.0f;
    private final float min = 0.0f;
    private float width;
    private float height;
    private float itemWidth;
    private float itemHeigh;
    private float thumbWidth;
    private float thumbHeight;

    private float topHeight;


    /**
     * Values plotted left to right, one per column. Each value maps to a height through max and
     * itemHeigh.
     */
    private float[] datas;
    /**
     * Selected column, or -1 when no bubble is shown. onDraw only draws the bubble when it is
     * within the array bounds.
     */
    private int buoysIndex = -1;
    /**
     * Number of horizontal gaps between points. It divides the usable width into itemWidth; 20 is
     * used when there is no data.
     */
    private int size = 20;
    private TouchListener listener;

    private Paint textPaint;
    private Paint thumbBgPaint;
    private Paint thumbTextPaint;
    private Paint linePaint;
    private Paint valuePaint;
    private Paint bgPaint;

    private int textColor;
    private int lineColor;
    private int bottomColor;

    /**
     * Posted on a press so that checkMove runs 500 ms later; removed again in release and when a
     * gesture ends.
     */
    private MyRunnable runnable;

    /**
     * True from ACTION_DOWN until the finger leaves the column before the hold elapses, or the
     * gesture ends.
     */
    private boolean touchFlag;
    /**
     * Set by checkMove once a press has been held; while true, moves update the selection instead
     * of giving up the gesture.
     */
    private boolean flag;

    private boolean isMertric;

    /**
     * Holds the view only weakly, so a callback still queued after the view is gone does nothing.
     */
    private static class MyRunnable implements Runnable {

        private final WeakReference<SportDistanceView2> reference;

        MyRunnable(SportDistanceView2 view) {
            reference = new WeakReference<>(view);
        }

        @Override
        public void run() {
            SportDistanceView2 v = reference.get();
            if (v != null) {
                v.checkMove();
            }
        }
    }

    public SportDistanceView2(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public SportDistanceView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public SportDistanceView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    public void setTextColor(int color) {
        this.textColor = color;
        textPaint.setColor(color);
        invalidate();
    }

    public void setLineColor(int color) {
        this.lineColor = color;
        linePaint.setColor(color);
        invalidate();
    }

    /**
     * Only stored here; the gradient that uses it is rebuilt in the next onDraw.
     */
    public void setBottomColor(int color) {
        this.bottomColor = color;
        invalidate();
    }

    /**
     * max is the top value of the vertical scale; values above it draw above the curve area. isM
     * selects kilometres or miles for the bubble text. The scale and column width are recomputed
     * here from the last measured size, and again on the next measure.
     */
    public void setData(float[] datas, float max, boolean isM) {
        this.datas = datas;
        if (datas != null && datas.length > 0) {
            // One gap fewer than the point count, so that the last point lands on the right
            // padding edge. A single-element array gives 0, which makes itemWidth infinite.
            this.size = datas.length - 1;
        } else {
            this.size = 20;
        }
        this.max = max;

        this.isMertric = isM;
        itemHeigh = (height - thumbHeight - topHeight - bottomHeight) / (max - min);
        itemWidth = (width - leftWidth - touchPadding * 2) / size;

        invalidate();
    }

    /**
     * Cancels a pending hold check and drops the listener, so no callback reaches it afterwards.
     */
    public void release() {
        if (runnable != null) {
            removeCallbacks(runnable);
        }
        listener = null;
    }

    /**
     * At both call sites touchFlag has just been set to false, so the selection is cleared and
     * redrawn there. The flag is reset on the way out in every case.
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

    public interface TouchListener {
        void onTouch(int position);
    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    /**
     * Reads colours from attributes and fixed sizes from resources, then builds the paints reused
     * on every draw.
     */
    private void init(Context context, AttributeSet attrs) {
        // Attributes are read by position, so 0, 1 and 2 must match the order in the
        // SportDistanceView styleable.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SportDistanceView);
        textColor = a.getColor(2, getResources().getColor(R.color.nor_cl_band_text));
        lineColor = a.getColor(1, getResources().getColor(R.color.nor_di_band_chat));
        bottomColor = a.getColor(0, getResources().getColor(R.color.nor_cl_band_bottom));
        a.recycle();

        leftWidth = ScreenUtil.dip2px(context, 0);
        touchPadding = ScreenUtil.dip2px(context, 5);

        bottomHeight = ScreenUtil.dip2px(context, 4);
        TypedValue typedValue = new TypedValue();
        getResources().getValue(R.dimen.band_sport_distance_width, typedValue, true);
        thumbWidth = ScreenUtil.dip2px(context, typedValue.getFloat());
        thumbHeight = ScreenUtil.dip2px(context, 34);
        topHeight = ScreenUtil.dip2px(context, 3);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        textPaint.setColor(textColor);

        //绘制背景
        thumbBgPaint = new Paint();
        thumbBgPaint.setAntiAlias(true);
        thumbBgPaint.setColor(Color.parseColor("#3b8dcc"));
        thumbBgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1f));
        thumbBgPaint.setStyle(Paint.Style.FILL);

        //绘制背景文字
        thumbTextPaint = new Paint();
        thumbTextPaint.setAntiAlias(true);
        thumbTextPaint.setColor(Color.parseColor("#ffffff"));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        TypedValue typedValue2 = new TypedValue();
        getResources().getValue(R.dimen.height_driver, typedValue2, true);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, typedValue2.getFloat()));


        //值
        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        // Rounds joints of the stroked curve with a 20 px radius.
        valuePaint.setPathEffect(new CornerPathEffect(20));
        valuePaint.setStrokeWidth(ScreenUtil.dip2px(context, 1f));
        valuePaint.setColor(Color.parseColor("#3b8dcc"));
        valuePaint.setStyle(Paint.Style.STROKE);


        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);


        // Created once and posted repeatedly; the same instance must be passed to removeCallbacks.
        runnable = new MyRunnable(this);
    }

    /**
     * Runs after the hold delay. If the finger is still down, it enables dragging and redraws,
     * which makes a selection set on ACTION_DOWN visible.
     */
    private void checkMove() {
        if (touchFlag) {
            flag = true;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec size is taken as is, whatever the measure mode, so wrap_content fills the space
        // offered.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);

        // Pixels per unit of value. Example: height 200, thumbHeight 34, topHeight 3, bottomHeight
        // 4 and max 10 give 159 / 10 = 15.9 px per unit.
        itemHeigh = (height - thumbHeight - topHeight - bottomHeight) / (max - min);
        // size is datas.length-1, so N points span N-1 gaps. Example: 21 points over 210 px of
        // usable width gives 10.5 px per point. setData recomputes it from the last measured size.
        itemWidth = (width - leftWidth - touchPadding * 2) / size;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (datas != null && datas.length > 0) {

            //遍历所有数据，将点连成一条线
            Path path = new Path();
            Path pointBg = new Path();
            // Each pass adds the segment from point i to point i+1. The last pass has po2 equal to
            // po, which adds a zero-length segment.
            for (int i = 0; i < datas.length; i++) {
                Point po = getPoint(datas[i], i);
                Point po2 = po;
                if (i < datas.length - 1) {
                    po2 = getPoint(datas[i + 1], i + 1);
                }
                // Both control points sit at the horizontal midpoint, at the heights of the two
                // ends, so the curve leaves and enters each point level.
                int x = (po.x + po2.x) / 2;
                if (i == 0) {
                    path.moveTo(po.x, po.y);
                    pointBg.moveTo(po.x, po.y + ScreenUtil.dip2px(context, 0.5f));
                }
                path.cubicTo(x, po.y, x, po2.y, po2.x, po2.y);

                // The fill outline follows the curve 0.5 dp lower, so the fill's top edge stays
                // under the stroked line.
                pointBg.cubicTo(x, po.y + ScreenUtil.dip2px(context, 0.5f)
                        , x, po2.y + ScreenUtil.dip2px(context, 0.5f)
                        , po2.x, po2.y + ScreenUtil.dip2px(context, 0.5f));

            }

            //绘制bg
            pointBg.lineTo(leftWidth + touchPadding + (datas.length - 1) * itemWidth, height - bottomHeight);
            // After the last point, the fill is closed down to the bottom edge, back to the first
            // column and up to the first value.
            pointBg.lineTo(leftWidth + touchPadding, height - bottomHeight);
            pointBg.lineTo(leftWidth + touchPadding
                    , topHeight + thumbHeight + (max - datas[0]) * itemHeigh + ScreenUtil.dip2px(context, 0.5f));

            //蓝色渐变
            bgPaint.setShader(new LinearGradient(0, thumbHeight + topHeight
                    , 0, height - bottomHeight, Color.parseColor("#803b8dcc"), bottomColor, Shader.TileMode.CLAMP));

            // The gradient runs from just below the bubble strip to the bottom edge, ending in
            // bottomColor; it is drawn before the curve, so the curve stays on top.
            canvas.drawPath(pointBg, bgPaint);

            //距离值线
            canvas.drawPath(path, valuePaint);

            //绘制点击
            if (buoysIndex >= 0 && buoysIndex < datas.length) {
                // The marker is a vertical line at the column plus two circles: a 4 dp one in the
                // text paint and a 2.5 dp one in the bubble colour on top of it.
                float data = datas[buoysIndex];
                canvas.drawLine(leftWidth + touchPadding + buoysIndex * itemWidth, thumbHeight
                        , leftWidth + touchPadding + buoysIndex * itemWidth, height - bottomHeight, thumbBgPaint);

                canvas.drawCircle(leftWidth + touchPadding + buoysIndex * itemWidth, topHeight + thumbHeight + (max - data) * itemHeigh, ScreenUtil.dip2px(context, 4), thumbTextPaint);
                canvas.drawCircle(leftWidth + touchPadding + buoysIndex * itemWidth, topHeight + thumbHeight + (max - data) * itemHeigh, ScreenUtil.dip2px(context, 2.5f), thumbBgPaint);

                // The bubble is centred on the column without touchPadding and then kept inside
                // the view. Example: width 300, thumbWidth 100, itemWidth 10, index 28 gives 280 -
                // 50 = 230, clamped to 200; index 0 gives -50, clamped to leftWidth.
                float left = leftWidth + buoysIndex * itemWidth;
                float buoysLeft = left - thumbWidth / 2;
                if (buoysLeft < leftWidth) {
                    buoysLeft = leftWidth;
                } else if (buoysLeft > width - thumbWidth) {
                    buoysLeft = width - thumbWidth;
                }
                // The rounded bubble fills the top thumbHeight strip, which the chart area leaves
                // free above the curve.
                canvas.drawRoundRect(new RectF(buoysLeft, 0, buoysLeft + thumbWidth, thumbHeight)
                        , ScreenUtil.dip2px(context, 5.3f), ScreenUtil.dip2px(context, 5.3f), thumbBgPaint);



                // The text size is set again before each text because this paint is shared and
                // changed to several sizes within one draw.
                thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 9.6f));
                canvas.drawText(context.getString(R.string.app_di_minute) + (buoysIndex + 1) + getResources().getString(R.string.app_min_unit2)
                        , buoysLeft + ScreenUtil.dip2px(context, 9.7f), ScreenUtil.dip2px(context, 22), thumbTextPaint);


                //绘制竖线
                canvas.drawLine(buoysLeft + ScreenUtil.dip2px(context,68), ScreenUtil.dip2px(context,10)
                        , buoysLeft + ScreenUtil.dip2px(context,68), ScreenUtil.dip2px(context,24), thumbTextPaint);


                //绘制距离值
                thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 17.6f));
                // The typeface is set here and never reset, so it also applies to the label text
                // on later draws.
                thumbTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());

                float dw = 0f;

                // The value is drawn 78 dp into the bubble, and its measured width dw places the
                // unit text 1 dp after it. In the else branch it first goes through parseKm2Mile.
                if (isMertric) {
                    String s = "" + FloatUtil.parser2(data);
                    dw = thumbTextPaint.measureText(s);
                    canvas.drawText(s, buoysLeft + ScreenUtil.dip2px(context, 78)
                            , ScreenUtil.dip2px(context, 23), thumbTextPaint);
                } else {

                    String s = "" + FloatUtil.parser2(SportMathConvetUtil.parseKm2Mile(data));
                    dw = thumbTextPaint.measureText("" + s);
                    canvas.drawText(s, buoysLeft + ScreenUtil.dip2px(context, 78)
                            , ScreenUtil.dip2px(context, 23), thumbTextPaint);
                }

                //绘制单位
                thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                if (isMertric) {
                    canvas.drawText(context.getString(R.string.app_sport_distance_unit), buoysLeft + ScreenUtil.dip2px(context, 78+1)+dw
                            , ScreenUtil.dip2px(context, 22), thumbTextPaint);
                } else {
                    canvas.drawText(context.getString(R.string.app_sport_distance_unit2), buoysLeft + ScreenUtil.dip2px(context, 78+1)+dw
                            , ScreenUtil.dip2px(context, 22), thumbTextPaint);
                }
            }

            // Called on every redraw with data, not only on touches, and passes -1 when nothing is
            // selected.
            if (listener != null) {
                listener.onTouch(buoysIndex);
            }
        }
    }

    /**
     * Maps a value and its index to pixels, truncated to int. Example: max 10, value 4, itemHeigh
     * 12, topHeight 3 and thumbHeight 34 give y = 37 + 6 × 12 = 109.
     */
    private Point getPoint(float data, int i) {
        Point point = new Point();
        point.x = (int) (leftWidth + touchPadding + i * itemWidth);
        point.y = (int) (topHeight + thumbHeight + (max - data) * itemHeigh);
        return point;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without data there are no columns, so touches get default handling.
        if (datas == null) {
            return super.onTouchEvent(event);
        }
        int action = event.getAction();
        int x;
        float touchX;
        // Only records the column here and starts the hold timer; nothing is redrawn until
        // checkMove runs or the gesture ends.
        if (action == MotionEvent.ACTION_DOWN) {//记录位置，改变buoysIndex
            touchFlag = true;

            touchX = event.getX();
            if (touchX < 0) {
                touchX = 0;
            } else if (touchX > width) {
                touchX = width;
            }

            // Rounds to the nearest column. Example: with touchPadding 5 and itemWidth 10, touchX
            // 27 gives round(2.2) = 2. The result is clamped to 0..datas.length-1.
            int val = Math.round((touchX - leftWidth - touchPadding) / itemWidth);
            if (val < 0) {
                val = 0;
            } else if (val > datas.length - 1) {
                val = datas.length - 1;
            }
            // The timer is posted only when the pressed column differs from the current selection.
            if (val != buoysIndex) {
                buoysIndex = val;
                postDelayed(runnable, 500);
            }

            // Returning true keeps the move and up events of this gesture coming to this view.
            super.onTouchEvent(event);
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {//记录位置，改变buoysIndex

            touchX = event.getX();
            if (touchX < 0) {
                touchX = 0;
            } else if (touchX > width) {
                touchX = width;
            }

            // Uses the same rounding and clamping as ACTION_DOWN, so a move within half a column
            // keeps the same index.
            x = Math.round((touchX - leftWidth - touchPadding) / itemWidth);
            if (x < 0) {
                x = 0;
            } else if (x > datas.length - 1) {
                x = datas.length - 1;
            }
            if (x != buoysIndex) {
                // After the hold, the view keeps the gesture from the parent and moves the
                // selection as the finger drags.
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    buoysIndex = x;
                    invalidate();
                    return true;
                } else {
                    // Moving to another column before the hold elapses hands the gesture back to
                    // the parent and hides the selection. A later checkMove then finds touchFlag
                    // false and does nothing.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    touchFlag = false;
                    dismissBuoys();
                }
            } else {
                // Once dragging is enabled, staying on the same column still consumes the move, so
                // the parent cannot take over.
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
            }
        } else {
            // Any other action, such as lifting or cancelling, ends the gesture: the parent may
            // intercept again, both flags and the timer are cleared, and the bubble is hidden.
            getParent().requestDisallowInterceptTouchEvent(false);
            flag = false;
            touchFlag = false;
            removeCallbacks(runnable);
            dismissBuoys();
        }
        return super.onTouchEvent(event);
    }
}
