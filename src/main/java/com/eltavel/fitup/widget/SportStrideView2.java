/*
 * Draws a smoothed line chart of integer samples with a gradient fill under it, and lets a
 * press-and-hold pick one sample to show in a floating bubble. setData stores the samples and the
 * top value, and onMeasure and setData turn the view size into per-unit and per-index pixel steps
 * that getPoint and onDraw share. A touch down picks the nearest index and posts a delayed
 * callback. If the finger is still down when it runs, the chart arms drag mode and draws the
 * marker, and later moves carry the marker while the parent is kept from intercepting. Moving to
 * another index before that delay, or lifting, hides the marker, and each draw with data reports
 * the current index, or -1, to the listener.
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

public class SportStrideView2 extends View {

    private final String tag = "SportStripeView";
    private final Context context;
    private Paint textPaint;
    private Paint linePaint;
    private Paint valuePaint;
    private Paint bgPaint;
    private Paint thumbBgPaint;
    private Paint thumbTextPaint;

    private int textColor;
    private int lineColor;
    private int bottomColor;

    /**
     * Pixels per one unit of value; a value v sits (max - v) * itemHeigh below the top of the plot
     * area.
     */
    private float itemHeigh;
    /**
     * Horizontal pixels between neighbouring samples; index i sits at leftWidth + touchPadding + i
     * * itemWidth.
     */
    private float itemWidth;

    private float topHeight;
    private float bottomHeight;
    private float leftWidth;
    private float thumbHeight;
    /**
     * Inset applied on both sides, so the first and last samples are not drawn on the view edge.
     */
    private float touchPadding;
    private float thumbWidth;

    private float height;
    private float width;

    /**
     * Value drawn at the top of the plot area; min stays 0, so values run from the baseline up to
     * max.
     */
    private int max = 100;
    private final int min = 0;

    /**
     * Set once the hold delay has passed with the finger still down; while set, moves drag the
     * marker instead of going to the parent.
     */
    private boolean flag;
    /**
     * True from a touch down until the gesture ends or is treated as a scroll; checkMove arms drag
     * mode only while it holds.
     */
    private boolean touchFlag;
    private TouchListener listener;
    /**
     * Index of the sample under the marker, or -1 when no marker is shown.
     */
    private int buoysIndex = -1;

    private MyRunnable runnable;

    private int[] datas;
    /**
     * Number of gaps between samples, one less than the sample count, so the samples span the
     * width between both paddings.
     */
    private int size = 20;

    private boolean isMetric;


    public SportStrideView2(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public SportStrideView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public SportStrideView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }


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

    /**
     * No paint is updated here because bottomColor is read when onDraw builds the fill gradient.
     */
    public void setBottomColor(int bottomColor) {
        this.bottomColor = bottomColor;
        invalidate();
    }

    /**
     * A null or empty array falls back to 20 steps for layout. The new max and size reach
     * itemHeigh and itemWidth here, from the last measured size, and again on the next measure.
     */
    public void setData(int[] datas, int max, boolean isMetric) {
        this.datas = datas;
        if (datas != null && datas.length > 0) {
            size = datas.length - 1;
        } else {
            size = 20;
        }
        this.max = max;
        this.isMetric = isMetric;
        itemHeigh = (height - thumbHeight - topHeight - bottomHeight) / (max - min);
        itemWidth = (width - leftWidth - touchPadding * 2) / (size);
        invalidate();
    }

    /**
     * Cancels any pending hold callback and drops the listener, so neither a late hold callback
     * nor a listener call follows.
     */
    public void release() {
        if (runnable != null) {
            removeCallbacks(runnable);
        }
        this.listener = null;
    }


    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the marker only when no touch is active, redrawing only if one was shown, and always
     * leaves touchFlag false. Callers in onTouchEvent reset touchFlag first, so from there it
     * always clears.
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

    private void init(Context context, AttributeSet attrs) {
        // Colors are read by position 0, 1 and 2 in the styleable array, for the bottom, line and
        // text colors, with color resources as defaults; recycle frees the array afterwards.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SportStrideView);
        textColor = typedArray.getColor(2, getResources().getColor(R.color.nor_cl_band_text));
        lineColor = typedArray.getColor(1, getResources().getColor(R.color.nor_di_band_chat));
        bottomColor = typedArray.getColor(0, getResources().getColor(R.color.nor_cl_band_bottom));
        typedArray.recycle();

        leftWidth = ScreenUtil.dip2px(context, 0f);
        touchPadding = ScreenUtil.dip2px(context, 5f);

        bottomHeight = ScreenUtil.dip2px(context, 4f);

        TypedValue typedValue = new TypedValue();
        // The dimen is read as a plain float and then passed to dip2px, so the resource holds a
        // number that is treated as dp.
        getResources().getValue(R.dimen.band_sport_step_width, typedValue, true);

        thumbWidth = ScreenUtil.dip2px(context, typedValue.getFloat());
        thumbHeight = ScreenUtil.dip2px(context, 34f);

        topHeight = ScreenUtil.dip2px(context, 31f);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        textPaint.setColor(textColor);


        thumbBgPaint = new Paint();
        thumbBgPaint.setAntiAlias(true);
        thumbBgPaint.setColor(Color.parseColor("#1db69d"));
        thumbBgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1f));
        thumbBgPaint.setStyle(Paint.Style.FILL);

        thumbTextPaint = new Paint();
        thumbTextPaint.setAntiAlias(true);
        thumbTextPaint.setColor(Color.parseColor("#ffffff"));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        TypedValue driverTypedValue = new TypedValue();
        getResources().getValue(R.dimen.height_driver, driverTypedValue, true);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, driverTypedValue.getFloat()));

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        // CornerPathEffect rounds the corners of the stroked curve with a 20 px radius.
        valuePaint.setPathEffect(new CornerPathEffect(20f));
        valuePaint.setStrokeWidth(ScreenUtil.dip2px(context, 1f));
        valuePaint.setColor(Color.parseColor("#1db69d"));
        valuePaint.setStyle(Paint.Style.STROKE);

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);

        // One runnable is created and reused for every press, so removeCallbacks can cancel
        // whichever post is pending.
        runnable = new MyRunnable(this);

    }

    /**
     * Posted with a delay on touch down. It holds the view weakly so the pending callback does not
     * keep the view reachable, and it does nothing once the view is gone.
     */
    private static class MyRunnable implements Runnable {

        private final WeakReference<SportStrideView2> reference;

        MyRunnable(SportStrideView2 stepChartView) {
            reference = new WeakReference<>(stepChartView);
        }


        @Override
        public void run() {
            SportStrideView2 view = reference.get();
            if (view != null) {
                view.checkMove();
            }
        }
    }

    /**
     * Runs after the hold delay. If the finger is still down, it arms drag mode and redraws, which
     * shows the marker at the index picked on touch down.
     */
    private void checkMove() {
        if (touchFlag) {
            flag = true;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
        // Vertical pixels per unit of value over the plot area, which sits between the thumb
        // bubble and the bottom margin. It divides by max - min, so max must stay above 0. These
        // values are recomputed on measure and again in setData.
        itemHeigh = (height - thumbHeight - topHeight - bottomHeight) / (max - min);

        // Example: width 410 px, touchPadding 10 px, leftWidth 0 and 21 samples give size 20 and
        // itemWidth (410 - 20) / 20 = 19.5 px.
        itemWidth = (width - leftWidth - touchPadding * 2) / (size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (datas != null && datas.length > 0) {
            Path linePath = new Path();
            Path bgPath = new Path();

            // Each pass adds one cubic segment from sample i to i + 1 with both control points at
            // the middle x, so the curve leaves and reaches each sample level flat. The last pass
            // uses the point itself as its end and adds nothing visible.
            for (int i = 0; i < this.datas.length; i++) {
                Point point = getPoint(this.datas[i], i);
                Point endPoint;
                int medianPointX;
                if (i < this.datas.length - 1) {
                    endPoint = getPoint(this.datas[i + 1], i + 1);
                } else {
                    endPoint = point;
                }

                medianPointX = (endPoint.x + point.x) / 2;
                if (i == 0) {
                    linePath.moveTo(point.x, point.y);
                    // The fill path runs 0.5 dp below the stroke so the fill edge sits under the
                    // line.
                    bgPath.moveTo(point.x, point.y + ScreenUtil.dip2px(context, 0.5f));
                }
                linePath.cubicTo(medianPointX, point.y, medianPointX, endPoint.y, endPoint.x, endPoint.y);
                bgPath.cubicTo(medianPointX, point.y + ScreenUtil.dip2px(context, 0.5f), medianPointX, endPoint.y + ScreenUtil.dip2px(context, 0.5f), endPoint.x, endPoint.y + ScreenUtil.dip2px(context, 0.5f));
            }
            // Closes the fill region: down from the last sample to the baseline, back along it to
            // the first x, and up near the first sample.
            bgPath.lineTo(leftWidth + touchPadding + (this.datas.length - 1) * itemWidth, height - bottomHeight);
            bgPath.lineTo(leftWidth + touchPadding, height - bottomHeight);
            bgPath.lineTo(leftWidth + touchPadding, topHeight + thumbHeight + (max - this.datas[0]) * itemHeigh - ScreenUtil.dip2px(context, 0.5f));

            // The gradient is rebuilt on every draw so it follows the current height and
            // bottomColor, running from a fixed tint at the plot top to bottomColor at the
            // baseline.
            bgPaint.setShader(new LinearGradient(0f, thumbHeight + topHeight, 0f, height - bottomHeight, Color.parseColor("#801db69d"), bottomColor, Shader.TileMode.CLAMP));

            canvas.drawPath(bgPath, bgPaint);
            canvas.drawPath(linePath, valuePaint);

            // The marker is a vertical guide line, a ringed dot on the sample, and a rounded
            // bubble above the plot showing the 1-based index and the value.
            if (buoysIndex >= 0 && buoysIndex < this.datas.length) {
                int tempValue = this.datas[buoysIndex];

                canvas.drawLine(leftWidth + touchPadding + buoysIndex * itemWidth, thumbHeight, leftWidth + touchPadding + buoysIndex * itemWidth, height - bottomHeight, thumbBgPaint);

                canvas.drawCircle(leftWidth + touchPadding + buoysIndex * itemWidth, topHeight + thumbHeight + (max - tempValue) * itemHeigh, ScreenUtil.dip2px(context, 4f), thumbTextPaint);
                canvas.drawCircle(leftWidth + touchPadding + buoysIndex * itemWidth, topHeight + thumbHeight + (max - tempValue) * itemHeigh, ScreenUtil.dip2px(context, 2.5f), thumbBgPaint);
                // The bubble is centred on the sample and kept inside the view. Example:
                // thumbWidth 120 px at index 0 gives left -60, which is moved to leftWidth.
                float left = leftWidth + (buoysIndex) * itemWidth - (thumbWidth / 2);
                if (left < leftWidth) {
                    left = leftWidth;
                } else if (left > (width - thumbWidth)) {
                    left = width - thumbWidth;
                }
                canvas.drawRoundRect(new RectF(left, topHeight, left + thumbWidth, topHeight + thumbHeight), ScreenUtil.dip2px(context, 5.3f), ScreenUtil.dip2px(context, 5.3f), thumbBgPaint);
                // thumbTextPaint is shared with the outer dot and the separator, so its size is
                // set just before each text; the typeface set below stays on the paint for later
                // draws.
                thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 9.6f));
                canvas.drawText(context.getString(R.string.app_di_minute) +
                        (buoysIndex + 1) + getResources().getString(R.string.app_min_unit2), left + ScreenUtil.dip2px(context, 9.7f), topHeight + ScreenUtil.dip2px(context, 22f), thumbTextPaint);
                //绘制分隔符
                canvas.drawLine(left + ScreenUtil.dip2px(context, 68f), topHeight + ScreenUtil.dip2px(context, 10f), left + ScreenUtil.dip2px(context, 68f), topHeight + ScreenUtil.dip2px(context, 24f), thumbTextPaint);
                thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 17.6f));
                thumbTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                float tempValueWidth = thumbTextPaint.measureText(tempValue + "");
                canvas.drawText(tempValue + "", left + ScreenUtil.dip2px(context, 78f), topHeight + ScreenUtil.dip2px(context, 23f), thumbTextPaint);
                thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));

                // The unit text starts just right of the measured value width, so it follows the
                // value whatever its digit count; isMetric picks between the two unit strings.
                canvas.drawText(isMetric ? context.getString(R.string.app_sport_avg_stride_unit) : context.getString(R.string.app_sport_in), left + ScreenUtil.dip2px(context, 79f) + tempValueWidth, topHeight + ScreenUtil.dip2px(context, 22f), thumbTextPaint);

            }
            // Reports the marker index, or -1, on every draw with data, not only when the index
            // changes.
            if (listener != null) {
                listener.onTouch(buoysIndex);
            }
        }
    }


    /**
     * Maps a sample to pixels with the shared steps. Example with itemHeigh 2 and max 100: value
     * 75 lies (100 - 75) * 2 = 50 px below the plot top. Coordinates are truncated to int.
     */
    private Point getPoint(int value, int index) {
        Point point = new Point();
        point.x = (int) (leftWidth + touchPadding + index * itemWidth);
        point.y = (int) (topHeight + thumbHeight + (max - value) * itemHeigh);
        return point;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without data the event goes to default handling and no marker is shown.
        if (datas == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchFlag = true;
            float touchX = event.getX();
            // x is clamped to the view width before it is turned into an index.
            if (touchX < leftWidth) {
                touchX = leftWidth;
            } else if (touchX > width) {
                touchX = width;
            }

            // Rounds to the nearest sample. Example with itemWidth 19.5 and touchPadding 10: x 100
            // gives round(4.62) = 5.
            int index = Math.round((touchX - leftWidth - touchPadding) / itemWidth);
            if (index > datas.length - 1) {
                index = datas.length - 1;
            }

            if (index != buoysIndex) {
                buoysIndex = index;
                // show the buoy only if the finger is still down after a short delay
                postDelayed(runnable, 500);
            }
            // super handles press and click state; returning true keeps the later events of this
            // gesture coming here.
            super.onTouchEvent(event);
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float touchX = event.getX();

            if (touchX < leftWidth) {
                touchX = leftWidth;
            } else if (touchX > width) {
                touchX = width;
            }


            int index = Math.round((touchX - leftWidth - touchPadding) / itemWidth);
            // The index is clamped to the valid sample range.
            if (index < 0) {
                index = 0;
            } else if (index > datas.length - 1) {
                index = datas.length - 1;
            }

            if (index != buoysIndex) {
                // Drag mode: claim the gesture from the parent and move the marker.
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);

                    buoysIndex = index;
                    invalidate();
                    return true;
                } else {
                    // Moved to another sample before the hold delay: treat the gesture as a
                    // scroll, let the parent intercept, and hide the marker. The pending callback
                    // then finds touchFlag false and does nothing.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    touchFlag = false;
                    dismissBuoys();
                    return super.onTouchEvent(event);
                }
            } else {
                // Same sample: keep claiming the gesture while drag mode is armed.
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                } else {
                    return super.onTouchEvent(event);

                }
            }
        } else {
            // Up, cancel and any other action end the gesture: release the parent, disarm, drop
            // the pending callback and hide the marker.
            getParent().requestDisallowInterceptTouchEvent(false);
            flag = false;
            touchFlag = false;
            removeCallbacks(runnable);
            dismissBuoys();
            return super.onTouchEvent(event);
        }

    }

    /**
     * Receives the marker index from onDraw, or -1 when no marker is shown.
     */
    public interface TouchListener {
        void onTouch(int index);
    }
}
