/*
 * Draws a filled, smoothed line chart of integer values across the view and lets the user inspect
 * one value by touching it. setData stores the values and the scale, and together with onMeasure
 * computes the pixel spacings that getPoint and onDraw use to turn an index and value into a
 * point. A touch picks the nearest column. Holding it for 500 ms lets the posted runnable switch
 * on drag mode, so later moves slide the marker and bubble. Moving to another column before then
 * hides the marker and hands the gesture back to the parent. Each redraw of a non-empty chart
 * reports the marker index, or -1, to the listener.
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

public class SportStepView2 extends View {
    private final String tag = "SportChartView";
    /**
     * Top of the value scale, which setData replaces; a value of max sits at the top of the plot
     * area and min at the bottom margin.
     */
    private int max = 100;
    private final int min = 0;
    private float width;
    private float height;
    private float leftWidth;
    private float bottomHeight;
    private float topHeight;
    /**
     * Pixels per unit of value; itemWidth is the number of pixels between neighbouring indices.
     */
    private float itemHeigh;
    private float itemWidth;
    private Paint textPaint;
    private Paint linePaint;
    private int textColor;
    private int lineColor;
    private int[] datas;


    private Paint valuePaint;

    private Paint bgPaint;
    private int bottomColor;
    private Paint thumbBgPaint;
    private Paint thumbTextPaint;
    private float thumbWidth;
    private float thumbHeight;
    private float touchPadding;
    /**
     * Index of the shown marker and bubble; -1 means none is shown, and onDraw skips any index
     * outside the data range.
     */
    private int buoysIndex = -1;
    private final Context context;
    /**
     * True from touch-down until the gesture ends or a move leaves the touched column; the delayed
     * runnable enters drag mode only while it holds.
     */
    private boolean touchFlag;
    /**
     * Posted 500 ms after a touch-down, and removed when the gesture ends or on release.
     */
    private MyRunnable runnable;


    public SportStepView2(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public SportStepView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public SportStepView2(Context context, AttributeSet attrs, int defStyleAttr) {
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

    public void setBottomColor(int bottomColor) {
        this.bottomColor = bottomColor;
        invalidate();
    }

    /**
     * Recomputes both spacings from the last measured size, so a call before the first measure
     * leaves them wrong until onMeasure runs. size counts gaps: 8 values give 7 gaps, and with
     * width 300, leftWidth 0 and padding 5 per side, itemWidth is 290 / 7 ≈ 41.4. Null or empty
     * data uses 20 gaps.
     */
    public void setData(int[] datas, int max) {
        this.datas = datas;
        if (datas != null && datas.length > 0) {
            size = datas.length - 1;
        } else {
            size = 20;
        }
        this.max = max;
        itemHeigh = (height - thumbHeight - topHeight - bottomHeight) / (max - min);
        itemWidth = (width - leftWidth - touchPadding * 2) / size;
        invalidate();
    }

    /**
     * Cancels a pending drag-mode runnable and drops the listener, so the view stops reporting
     * marker changes.
     */
    public void release() {

        if (runnable != null) {
            removeCallbacks(runnable);
        }
        listener = null;
    }

    private TouchListener listener;

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    /**
     * Hides the marker only when no touch still counts as active, then clears touchFlag in either
     * case; both callers clear touchFlag first, so the marker is hidden.
     */
    private void dismissBuoys() {
        if (!touchFlag && buoysIndex != -1) {
            buoysIndex = -1;
            invalidate();
        }
        touchFlag = false;
    }

    private void init(Context context, AttributeSet attrs) {
        // Indices 0, 1 and 2 of the styleable give the bottom, line and text colours, and each
        // falls back to a colour resource.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SportStepView);
        textColor = typedArray.getColor(2, getResources().getColor(com.eltavel.fitup.R.color.nor_cl_band_text));
        lineColor = typedArray.getColor(1, getResources().getColor(com.eltavel.fitup.R.color.nor_di_band_chat));
        bottomColor = typedArray.getColor(0, getResources().getColor(com.eltavel.fitup.R.color.nor_cl_band_bottom));
        typedArray.recycle();
        leftWidth = ScreenUtil.dip2px(context, 0.0f);
        touchPadding =ScreenUtil.dip2px(context, 5.0f);
        bottomHeight = ScreenUtil.dip2px(context, 4.0f);

        TypedValue typedValue = new TypedValue();
        // The bubble width comes from a dimension resource read as a raw float and then converted
        // as dp.
        getResources().getValue(com.eltavel.fitup.R.dimen.band_sport_step_width, typedValue, true);
        thumbWidth = ScreenUtil.dip2px(context,typedValue.getFloat());
        thumbHeight = ScreenUtil.dip2px(context, 34.0f);
        topHeight =  ScreenUtil.dip2px(context, 31.0f);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ScreenUtil.sp2px(context,10.6f));
        textPaint.setColor(textColor);

        thumbBgPaint = new Paint();
        thumbBgPaint.setAntiAlias(true);
        thumbBgPaint.setColor(Color.parseColor("#41cd33"));
        thumbBgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1.0f));
        thumbBgPaint.setStyle(Paint.Style.FILL);

        thumbTextPaint = new Paint();
        thumbTextPaint.setAntiAlias(true);
        thumbTextPaint.setColor(Color.parseColor("#ffffff"));


        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        TypedValue typedValue1 = new TypedValue();
        getResources().getValue(R.dimen.height_driver, typedValue1, true);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, typedValue1.getFloat()));


        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        // Rounds the corners of the stroked curve with a radius of 20 px.
        valuePaint.setPathEffect(new CornerPathEffect(20));
        valuePaint.setStrokeWidth(ScreenUtil.dip2px(context, 1.0f));
        valuePaint.setColor(Color.parseColor("#41cd33"));
        valuePaint.setStyle(Paint.Style.STROKE);
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);

        runnable = new MyRunnable(this);
    }

    /**
     * Holds the view only through a weak reference, so a pending post does not keep it reachable;
     * run does nothing once the view has been collected.
     */
    private static class MyRunnable implements Runnable {

        private final WeakReference<SportStepView2> weakReference;

        MyRunnable(SportStepView2 view) {
            this.weakReference = new WeakReference<>(view);
        }

        @Override
        public void run() {
            SportStepView2 view = weakReference.get();
            if (view != null) {
                view.checkMove();
            }
        }

    }

    private boolean flag;

    /**
     * Runs 500 ms after touch-down. Only if the touch is still active does it switch on drag mode
     * and redraw, so the marker chosen at touch-down appears.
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
        // Pixels per unit of value between the bottom margin and the top of the buoy bubble, e.g.
        // a height of 300 with thumb+top+bottom = 69 and max 100 gives 2.31 px per unit. setData
        // recomputes both spacings from the last measured size; max equal to min divides by zero.
        itemHeigh = (height - thumbHeight - topHeight - bottomHeight) / (max - min);
        itemWidth = (width - leftWidth - touchPadding * 2)/ size;

    }

    /**
     * Number of gaps between data points, used as the divisor for itemWidth.
     */
    private int size = 20;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // While there are no values, nothing is drawn and the listener is not called.
        if (datas != null && datas.length > 0) {
            Path pathLinePathGrad = new Path();
            Path pathLine = new Path();
            Point start;
            Point end;
            //画曲线
            for (int i = 0; i < datas.length; i++) {
                start = getPoint(datas[i], i);
                if (i < datas.length - 1) {
                    end = getPoint(datas[i + 1], i + 1);
                } else {
                    end = start;
                }
                int midX = (start.x + end.x) / 2;
                if (i == 0) {
                    pathLinePathGrad.moveTo(start.x, start.y);
                    // The fill outline runs 0.5 dp below the stroked curve, so the top edge of the
                    // fill sits under the stroke.
                    pathLine.moveTo(start.x, start.y + ScreenUtil.dip2px(context,0.5f));
                }
                pathLinePathGrad.cubicTo(midX, start.y, midX, end.y, end.x, end.y);
                pathLine.cubicTo(midX, start.y + ScreenUtil.dip2px(context,0.5f), midX, end.y + ScreenUtil.dip2px(context,0.5f), end.x, end.y + ScreenUtil.dip2px(context,0.5f));
            }
            // Closes the fill down to the bottom margin at the last index, across to the first
            // index, and back up to the first point.
            pathLine.lineTo(leftWidth + touchPadding + (datas.length - 1) * itemWidth, height - bottomHeight);
            pathLine.lineTo(leftWidth + touchPadding, height - bottomHeight);
            pathLine.lineTo(leftWidth + touchPadding, topHeight  + thumbHeight  + (max - datas[0]) * itemHeigh   - ScreenUtil.dip2px(context,0.5f));

            // The fill fades from a half-transparent green at the top of the plot area to
            // bottomColor at the bottom margin; CLAMP keeps the end colours beyond that range.
            bgPaint.setShader(new LinearGradient(0, topHeight + thumbHeight, 0, height - bottomHeight, Color.parseColor("#8041cd33"), bottomColor, Shader.TileMode.CLAMP));
            canvas.drawPath(pathLine, bgPaint);
            canvas.drawPath(pathLinePathGrad, valuePaint);
            if (buoysIndex >= 0 && buoysIndex < datas.length) {
                int data = datas[buoysIndex];
                // The marker is a vertical line at the touched index plus a white 4 dp circle
                // under a green 2.5 dp dot at the value's height.
                canvas.drawLine(leftWidth + touchPadding + buoysIndex * itemWidth, topHeight   + thumbHeight, leftWidth + touchPadding + buoysIndex * itemWidth, height - bottomHeight, thumbBgPaint);
                canvas.drawCircle(leftWidth + touchPadding + buoysIndex * itemWidth, topHeight  + thumbHeight + (max - data) * itemHeigh, ScreenUtil.dip2px(context,4.0f), thumbTextPaint);
                canvas.drawCircle(leftWidth + touchPadding + buoysIndex * itemWidth, topHeight  + thumbHeight + (max - data) * itemHeigh, ScreenUtil.dip2px(context,2.5f), thumbBgPaint);

                // The bubble starts half its width left of the index position, leaving out the
                // touch padding, and is then clamped inside the view. With leftWidth 0, itemWidth
                // 40 and a 100 px bubble, index 1 gives -10, which is moved to 0.
                float thumbX = leftWidth + buoysIndex * itemWidth - thumbWidth / 2;
                if (thumbX < leftWidth) {
                    thumbX = leftWidth;
                } else if (thumbX > width - thumbWidth) {
                    thumbX = width - thumbWidth;
                }

                // Bubble contents sit at fixed dp offsets from its left edge: the minute label, a
                // divider at 68 dp, the value at 78 dp, and the unit just after the value's
                // measured width.
                canvas.drawRoundRect(new RectF(thumbX, topHeight , thumbX + thumbWidth, topHeight + thumbHeight), ScreenUtil.dip2px(context,5.3f), ScreenUtil.dip2px(context,5.3f), thumbBgPaint);
                // The same paint draws the ring, the divider and all three texts, so its size is
                // reset before each text.
                thumbTextPaint.setTextSize(ScreenUtil.sp2px(context,9.6f));
                // The label shows index + 1, so index 0 reads as minute 1.
                canvas.drawText(context.getString(R.string.app_di_minute) + (buoysIndex+1)+getResources().getString(R.string.app_min_unit2), thumbX + ScreenUtil.dip2px(context,9.7f), topHeight  + ScreenUtil.dip2px(context,22), thumbTextPaint);
                canvas.drawLine(thumbX + ScreenUtil.dip2px(context,68), topHeight + ScreenUtil.dip2px(context,10), thumbX + ScreenUtil.dip2px(context,68), topHeight + ScreenUtil.dip2px(context,24), thumbTextPaint);
                thumbTextPaint.setTextSize(ScreenUtil.sp2px(context,17.6f));
                // The typeface set here stays on the paint, so later draws of the label and unit
                // also use it.
                thumbTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                float step = thumbTextPaint.measureText("" + data);
                canvas.drawText("" + data, thumbX + ScreenUtil.dip2px(context,78), topHeight  + ScreenUtil.dip2px(context,23), thumbTextPaint);
                thumbTextPaint.setTextSize(ScreenUtil.sp2px(context,8.8f));
                canvas.drawText(context.getString(R.string.app_setup_step_unit), thumbX + ScreenUtil.dip2px(context,79) + step, topHeight  + ScreenUtil.dip2px(context,22), thumbTextPaint);


            }

            // Called on every redraw, including with -1 after the marker is hidden, so the
            // listener can receive the same index more than once.
            if (listener != null) {
                listener.onTouch(buoysIndex);
            }

        }
    }

    /**
     * Maps an index and value to pixels and truncates to int. With leftWidth 0, padding 5,
     * itemWidth 10, top plus thumb 65, max 100 and itemHeigh 2.31, value 50 at index 3 gives (35,
     * 180).
     */
    private Point getPoint(int data, int index) {
        Point point = new Point();
        point.x = (int) (leftWidth + touchPadding + index * itemWidth);
        point.y = (int) (topHeight  + thumbHeight + (max - data) * itemHeigh);
        return point;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without data the view falls back to default touch handling.
        if (datas == null) {
            return super.onTouchEvent(event);
        }

        // Touch-down picks the column nearest the finger. The index is clamped only from above
        // here, so it can round to -1 when itemWidth is under twice the padding; onDraw treats -1
        // as no marker.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchFlag = true;
            float eventX = event.getX();
            if (eventX < leftWidth) {
                eventX = leftWidth;
            } else if (eventX > width) {
                eventX = width;
            }
            int index = Math.round((eventX - leftWidth - touchPadding) / itemWidth);
            if (index > datas.length - 1) {
                index = datas.length - 1;
            }
            // Nothing is redrawn here; the marker first shows when the runnable fires.
            if (index != buoysIndex) {
                buoysIndex = index;
                // a long press without moving turns on dragging mode
                postDelayed(runnable, 500);
            }
            // super still sees the event for its press and click handling, but this branch
            // consumes the gesture.
            super.onTouchEvent(event);
            return true;

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float eventX = event.getX();
            if (eventX < leftWidth) {
                eventX = leftWidth;
            } else if (eventX > width) {
                eventX = width;
            }
            int index = Math.round((eventX - leftWidth - touchPadding) / itemWidth);
            if (index < 0) {
                index = 0;
            } else if (index > datas.length - 1) {
                index = datas.length - 1;
            }
            if (index != buoysIndex) {
                // In drag mode the parent may not intercept, so the marker follows the finger
                // across columns.
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    buoysIndex = index;
                    invalidate();
                    return true;
                } else {
                    // Before drag mode, leaving the column cancels the hold. touchFlag is cleared
                    // so the pending runnable does nothing, the marker is hidden, and the parent
                    // may intercept, for example to scroll.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    touchFlag = false;
                    dismissBuoys();
                    return super.onTouchEvent(event);
                }
            } else {
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return super.onTouchEvent(event);
            }
        } else {
            // Any other action, such as up or cancel, ends the gesture: drag mode and the pending
            // runnable are dropped and the marker is hidden.
            getParent().requestDisallowInterceptTouchEvent(false);
            flag = false;
            touchFlag = false;
            removeCallbacks(runnable);
            dismissBuoys();
        }

        return super.onTouchEvent(event);
    }


    /**
     * Receives the marker index on each redraw, or -1 when no marker is shown.
     */
    public interface TouchListener {
        void onTouch(int buoysIndex);
    }


}
