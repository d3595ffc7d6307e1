/*
 * Draws a smoothed line chart of integer samples with a gradient fill under it, and lets a
 * press-and-hold select one sample to show a marker and a tooltip box. setData stores the samples
 * and the value range. onMeasure and setData derive the pixel spacing per sample and the pixel
 * height per value unit, and onDraw maps each sample through getPoint into those pixels.
 * onTouchEvent, the delayed MyRunnable and checkMove share touchFlag, flag and buoysIndex: a press
 * must be held for the delay before horizontal drags move the marker instead of passing to the
 * parent. Each redraw with data reports the current index to the registered TouchListener.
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
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.lang.ref.WeakReference;

public class SportAltiduteView2 extends View {
    private final String tag = "SportChartView";
    private boolean isMetric;
    private float height;
    private float width;
    private float leftWidth,topHeight;
    private final Context context;
    /**
     * Samples in drawing order; when null or empty nothing is drawn, and when null touches fall
     * through to default View handling.
     */
    private int[] datas;
    /**
     * Value range mapped onto the plot band; max - min is the divisor for itemHeigh, so equal
     * values make it infinite under float division.
     */
    private int max = 100;
    private int min = 0;
    /**
     * Index of the highlighted sample, or -1 when no marker is shown.
     */
    private int buoysIndex = -1;
    /**
     * Number of gaps between samples, used as the divisor for itemWidth; it is 20 until data
     * arrives.
     */
    private int size = 20;

    /**
     * Pixel step per sample along x and per value unit along y, recomputed in both onMeasure and
     * setData.
     */
    private float itemWidth, itemHeigh;

    private Paint textPaint, linePaint, valuePaint,thumbBgPaint,thumbTextPaint;

    private int textColor;
    private int lineColor;
    private int bottomColor;
    private float bottomHeight,touchPadding;
    private float thumbWidth,thumbHeight;
    private TouchListener listener;
    private Paint bgPaint;

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
        invalidate();
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        linePaint.setColor(lineColor);
        invalidate();
    }

    public void setBottomColor(int bottomColor) {
        this.bottomColor = bottomColor;
        invalidate();
    }

    public SportAltiduteView2(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public SportAltiduteView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public SportAltiduteView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }


    public void setData(int[] datas, int maxInput, int minInput,boolean isMetric) {
        this.datas = datas;
        if (datas != null && datas.length > 0) {
            // n samples span n - 1 gaps, so the last one lands at the right edge: with width 400,
            // no left margin and 10 px padding on each side, 21 samples give itemWidth = 380 / 20
            // = 19.
            size = datas.length - 1;
        } else {
            size = 20;
        }
        max = maxInput;
        min = minInput;
        this.isMetric = isMetric;

        // height is 0 before the first measure. onMeasure recomputes both item sizes anyway, and
        // both are also updated here, so a size change after layout applies at once.
        if (height >= 0) {
            // Example: height 300 with 100 px taken by the tooltip strip, top and bottom margins,
            // and a range of 0 to 100, gives 2 px per unit.
            itemHeigh = (height - thumbHeight - topHeight - bottomHeight) / (max - min);
            itemWidth = (width - leftWidth - touchPadding * 2) / size;
        }

        invalidate();
    }

    // 移除消息（activity/fragment destroy时）
    public void release() {
        // Removes a pending hold check so it cannot run after the owner is gone, and drops the
        // listener so redraws stop reporting.
        if (myRunnable != null)
            removeCallbacks(myRunnable);
        listener = null;
    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    /**
     * Delayed hold check posted on press; it holds the view only weakly, so the queued callback
     * does not by itself keep the view reachable.
     */
    private static class MyRunnable implements Runnable {

        private final WeakReference<SportAltiduteView2> reference;

        MyRunnable(SportAltiduteView2 v) {
            reference = new WeakReference<>(v);
        }

        @Override
        public void run() {
            SportAltiduteView2 v = reference.get();
            if (v != null) {
                v.checkMove();
            }
        }
    }

    private boolean touchFlag; // 用于判断点击的时候
    private boolean flag;    // 用于判断move 哪里开始设置true
    private MyRunnable myRunnable;

    /**
     * Hides the marker only when no press is active, and always clears touchFlag afterwards; the
     * move branch clears touchFlag first, so the marker is hidden there.
     */
    private void dismissBuoys() {
        if (!touchFlag && buoysIndex != -1) {
            buoysIndex = -1;
            invalidate();
        }
        touchFlag = false;
    }

    private void init(Context context, AttributeSet attrs) {
        // attrs is null from the one-argument constructor, in which case the default colors below
        // apply.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SportStepView);

        // styleable indices: 2 = text color, 1 = line color, 0 = bottom color
        textColor = ta.getColor(2, getResources().getColor(R.color.nor_cl_band_text));
        lineColor = ta.getColor(1, getResources().getColor(R.color.nor_di_band_chat));
        bottomColor = ta.getColor(0, getResources().getColor(R.color.nor_cl_band_bottom));

        ta.recycle();
        // Fixed margins in pixels: leftWidth is zero, touchPadding insets the first and last
        // sample, bottomHeight lifts the baseline, and thumbHeight plus topHeight reserve the
        // tooltip strip above the plot.
        leftWidth = ScreenUtil.dip2px(context, 0);
        touchPadding = ScreenUtil.dip2px(context, 5f);
        bottomHeight = ScreenUtil.dip2px(context, 4);
        TypedValue typedValue = new TypedValue();
        // The tooltip width comes from a dimension resource read as a raw float and then converted
        // from dp.
        getResources().getValue(R.dimen.band_sport_step_width, typedValue, true);
        thumbWidth = ScreenUtil.dip2px(context,typedValue.getFloat());
        thumbHeight = ScreenUtil.dip2px(context, 34);
        topHeight = ScreenUtil.dip2px(context, 35);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        textPaint.setColor(textColor);

        thumbBgPaint = new Paint();
        thumbBgPaint.setAntiAlias(true);
        thumbBgPaint.setColor(Color.parseColor("#1871f6"));
        thumbBgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1));
        thumbBgPaint.setStyle(Paint.Style.FILL);
        thumbTextPaint = new Paint();
        thumbTextPaint.setAntiAlias(true);
        thumbTextPaint.setColor(Color.parseColor("#ffffff"));
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        TypedValue typedValue2 = new TypedValue();
        getResources().getValue(R.dimen.height_driver, typedValue2, true);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, typedValue2.getFloat()));

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        // Rounds the corners of the stroked curve with a radius of 20 px.
        CornerPathEffect effect = new CornerPathEffect(20);
        valuePaint.setPathEffect(effect);
        valuePaint.setStrokeWidth(ScreenUtil.dip2px(context, 1));
        valuePaint.setColor(Color.parseColor("#1871f6"));
        valuePaint.setStyle(Paint.Style.STROKE);

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);
        // Created once so the same instance can be removed by removeCallbacks on release or when a
        // gesture ends.
        myRunnable = new MyRunnable(this);
    }

    /**
     * Runs after the hold delay; only if the press is still active does it enter drag mode and
     * redraw so the marker appears.
     */
    private void checkMove() {
        if (touchFlag) {
            flag = true;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes as given, whatever the measure mode, so the view fills the space
        // offered.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension((int) width,(int) height);
        itemHeigh = (height - thumbHeight - topHeight - bottomHeight) / (max - min);
        itemWidth = (width - leftWidth - touchPadding * 2) / size;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (datas != null && datas.length > 0) {
            Path path = new Path();
            Path cubicPath = new Path();
            // Each step draws a cubic from the current sample to the next with both control points
            // at their horizontal midpoint, giving a curve that is flat at each sample; for the
            // last sample the segment ends where it starts.
            for (int i = 0; i < datas.length; i++) {
                Point point = getPoint(datas[i], i);

                Point point1;
                if (i < datas.length - 1)
                    point1 = getPoint(datas[i + 1], i + 1);
                else
                    point1 = point;

                int x = (point.x + point1.x) / 2;

                if (i == 0) {
                    path.moveTo(point.x, point.y);
                    // The fill outline follows the same curve 0.5 dp lower, so the fill's top edge
                    // sits under the stroke.
                    cubicPath.moveTo(point.x, point.y + ScreenUtil.dip2px(context, .5f));
                }
                path.cubicTo(x, point.y, x, point1.y, point1.x, point1.y);
                cubicPath.cubicTo(x, point.y + ScreenUtil.dip2px(context, .5f), x, point1.y + ScreenUtil.dip2px(context, .5f), point1.x, point1.y + ScreenUtil.dip2px(context, .5f));
            }

            // Closes the fill: down from the last sample to the baseline, left to the first
            // sample's x, then up to just under the first point.
            cubicPath.lineTo(leftWidth + touchPadding + (datas.length - 1) * itemWidth, height - bottomHeight);
            cubicPath.lineTo(leftWidth + touchPadding, height - bottomHeight);
            cubicPath.lineTo(leftWidth + touchPadding, topHeight + thumbHeight + (max - min - (datas[0] - min)) * itemHeigh - ScreenUtil.dip2px(context, .5f));


            // The gradient runs vertically from the top of the plot band to the baseline, ending
            // in bottomColor; CLAMP keeps the end colors beyond that span.
            bgPaint.setShader(new LinearGradient(0, topHeight + thumbHeight, 0, height - bottomHeight, Color.parseColor("#801871f6"), bottomColor, Shader.TileMode.CLAMP));
            canvas.drawPath(cubicPath, bgPaint);

            canvas.drawPath(path, valuePaint);
            // The marker is drawn only for an index inside the data: a vertical line, an outer
            // circle in the tooltip text color and an inner circle in the tooltip color mark the
            // sample.
            if (buoysIndex >= 0 && buoysIndex < datas.length) {
                int data=datas[buoysIndex];
                canvas.drawLine(leftWidth+touchPadding+buoysIndex*itemWidth,topHeight+thumbHeight, leftWidth+touchPadding+buoysIndex * itemWidth, height - bottomHeight,thumbBgPaint);
                int offset = data - min;
                canvas.drawCircle(leftWidth + touchPadding + buoysIndex * itemWidth,topHeight + thumbHeight + (max - min - offset) * itemHeigh  , ScreenUtil.dip2px(context, 4), thumbTextPaint);
                canvas.drawCircle(leftWidth + touchPadding + buoysIndex * itemWidth,topHeight + thumbHeight + (max - min - offset) * itemHeigh  , ScreenUtil.dip2px(context, 2.5f), thumbBgPaint);

                // The tooltip is centred on the sample and then kept inside the view: for index 0
                // the left edge would be negative and is clamped to leftWidth, and near the right
                // end it is pinned to width - thumbWidth.
                float x = leftWidth + buoysIndex * itemWidth - thumbWidth / 2;
                if (x < leftWidth) {
                    x = leftWidth;
                } else if (x > width - thumbWidth) {
                    x = width - thumbWidth;
                }
                canvas.drawRoundRect(new RectF( x,topHeight, thumbWidth + x,topHeight+ thumbHeight), ScreenUtil.dip2px(context, 5.3f), ScreenUtil.dip2px(context, 5.3f), thumbBgPaint);
                // Size and typeface of thumbTextPaint change between text runs, so each draw sets
                // the size again before each run.
                thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 9.6f));
                canvas.drawText(context.getString(R.string.app_di_minute)+ (buoysIndex + 1)  + getResources().getString(R.string.app_min_unit2), x + ScreenUtil.dip2px(context, 9.7f), topHeight+ScreenUtil.dip2px(context, 22) , thumbTextPaint);
                canvas.drawLine(x + ScreenUtil.dip2px(context, 68), topHeight + ScreenUtil.dip2px(context, 10), x + ScreenUtil.dip2px(context, 68), topHeight + ScreenUtil.dip2px(context, 24), thumbTextPaint);
                thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 17.6f));
                thumbTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                // The value's measured width places the unit text just after the number.
                float v = thumbTextPaint.measureText(data + "");
                canvas.drawText(data + "", x  + ScreenUtil.dip2px(context, 78) , topHeight+ScreenUtil.dip2px(context, 23) , thumbTextPaint);
                thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                canvas.drawText(context.getString(isMetric ? R.string.app_altitude_unit:R.string.app_altitude_unit2), x + ScreenUtil.dip2px(context, 79) + v , topHeight+ScreenUtil.dip2px(context, 22) , thumbTextPaint);

            }
            // Called on every draw with data, including with -1 when no marker is shown.
            if (listener != null) {
                listener.onTouch(buoysIndex);
            }
        }
    }

    /**
     * 获取坐标
     *
     * @param data 数值
     * @param i    位置
     * @return 点
     */
    private Point getPoint(int data, int i) {
        Point point = new Point();
        // x steps by itemWidth from the padded left edge, so sample 0 sits touchPadding in from
        // leftWidth.
        point.x = (int) (leftWidth + touchPadding + i * itemWidth);
        int offset = data - min;
        // y grows downward: a value equal to max lands at the top of the plot band.
        // With min 0, a value of 0 sits at the bottom and max sits at the top.
        point.y = (int) (topHeight + thumbHeight + (max - min - offset) * itemHeigh  );
        return point;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without data the view keeps default touch handling and never shows a marker.
        if (datas == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A press maps x to the nearest sample with Math.round: with itemWidth 19 and padding
            // 10, a touch at x = 48 gives round(38 / 19) = 2. The index is stored now, but the
            // marker appears only when the hold check fires after 500 ms.
            touchFlag = true;
            float x = event.getX();
            if (x < leftWidth) {
                x = leftWidth;
            } else if (x > width) {
                x =  width;
            }
            int index = Math.round((x - leftWidth- touchPadding) / itemWidth);
            if (index > datas.length - 1) {
                index = datas.length - 1;
            }
            if (index != buoysIndex) {
                buoysIndex = index;
                // The hold check is posted only when the press picks a different sample than the
                // one already held.
                postDelayed(myRunnable, 500);
            }
            super.onTouchEvent(event);
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

            float x = event.getX();
            if (x < leftWidth) {
                x = leftWidth;
            } else if (x > width) {
                x =  width;
            }
            // Unlike the press case, the move index is clamped at both ends.
            int index = Math.round((x - leftWidth- touchPadding) / itemWidth);
            if (index < 0) {
                index = 0;
            } else if (index > datas.length - 1) {
                index = datas.length - 1;
            }
            // After the hold, moving to another sample updates the marker and keeps the parent
            // from intercepting; before it, a sideways move hands the gesture back to the parent
            // and hides the marker.
            if (index != buoysIndex) {
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    buoysIndex = index;
                    invalidate();
                    return true;
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    touchFlag = false;
                    dismissBuoys();
                }
            } else {
                // In drag mode the event is consumed even when the sample does not change.
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
            }
        } else {
            // Up, cancel and any other action end the gesture: drag and press state reset, the
            // pending hold check is removed, and the marker is hidden.
            getParent().requestDisallowInterceptTouchEvent(false);
            flag = false;
            touchFlag = false;
            removeCallbacks(myRunnable);
            dismissBuoys();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Receives the highlighted index, or -1, on each redraw with data.
     */
    public interface TouchListener {
        void onTouch(int buoysIndex);
    }
}
