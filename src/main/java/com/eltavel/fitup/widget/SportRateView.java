/*
 * Draws a heart-rate chart: an int series becomes a smoothed red curve with a gradient fill down
 * to a baseline, with max, middle and min labels on the left and the sample count at the bottom
 * right. onMeasure and setData turn the value range and sample count into pixels per unit and per
 * step, and getPoint maps each sample through them. A press picks the nearest sample and arms a
 * 500 ms callback. Only if the finger is still down and on that point by then does the view take
 * the gesture from its parent, draw a marker and tooltip, and let dragging move the selection.
 * onDraw reports the selected index, or -1, to the listener on each redraw of a non-empty series.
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

/**
 * des:运动心率图
 */
public class SportRateView extends View {
    private final String tag = "SportRateView";
    private final Context context;
    /**
     * Top of the value axis, which setData replaces; with min fixed at 0, max - min is the number
     * of value units spread over the plot height.
     */
    private int max = 120;
    private final int min = 0;
    /**
     * One sample per x step; sample i is shown as i + 1 in the tooltip. While null, presses and
     * moves go to the default handling.
     */
    private int[] datas;
    /**
     * Left margin for the axis labels; the plot starts at this plus touchPadding.
     */
    private float leftWidth;
    private float touchPadding;
    private float bottomHeight;
    /**
     * Pixels between neighboring samples: usable width divided by size.
     */
    private float itemWidth;
    private Paint textPaint;
    private Paint linePaint;
    private float width, height;
    /**
     * Pixels per value unit, so a value v sits (max - v) * itemHeigh below the top line.
     */
    private float itemHeigh;
    private float thumbWidth;
    /**
     * Height of the tooltip strip above the plot; the top grid line is at thumbHeight + topHeight.
     */
    private float thumbHeight;
    private float topHeight;
    private Paint thumbBgPaint;
    private Paint thumbTextPaint;
    private int textColor;
    private int lineColor;
    private int bottomColor;
    /**
     * Set on ACTION_DOWN and cleared when the gesture ends or a move reaches another point before
     * the hold; the delayed callback arms selection only while it is set.
     */
    private boolean touchFlag;
    private MyRunnable runnable;
    private TouchListener listener;
    private Paint valuePaint;
    private Paint bgPaint;
    /**
     * Selected sample, -1 for none. A press sets it without redrawing, so it first shows at the
     * next redraw, which the delayed callback forces.
     */
    private int buoysIndex = -1;
    private int size = 20;
    /**
     * Set by the delayed callback once a press has been held. While true, moves drag the selection
     * and the parent may not intercept; only the end of the gesture clears it.
     */
    private boolean flag;

    public SportRateView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }


    public SportRateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public SportRateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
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
     * size is the number of gaps between points (length - 1), used as the divisor for itemWidth;
     * with 20 points, size is 19. A single point has no gap, so it keeps size 20 like no data and
     * sits at the left edge. Size and max are applied to itemWidth and itemHeigh here, from the
     * last measured size, and again at the next measure.
     */
    public void setData(int[] datas, int max) {
        this.datas = datas;
        if (datas != null && datas.length > 1) {
            this.size = datas.length - 1;
        } else {
            size = 20;
        }

        this.max = max;
        itemHeigh = (height - thumbHeight - topHeight - bottomHeight) / (max - min);
        itemWidth = (width - leftWidth - touchPadding * 2) / size;
        invalidate();
    }

    /**
     * The runnable itself is kept, so touches still work after this.
     */
    public void release() {
        if (runnable != null) {
            removeCallbacks(runnable);
        }

        listener = null;
    }

    /**
     * Clears the selection only when touchFlag is already false; both callers clear it first, so
     * the selection is always cleared here.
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
        void onTouch(int pos);
    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    private void init(Context context, AttributeSet attrs) {
        // Colors are read by position in the styleable array (0 bottom, 1 line, 2 text), each
        // falling back to a color resource.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SportRateView);
        textColor = array.getColor(2, getResources().getColor(R.color.nor_cl_band_text));
        lineColor = array.getColor(1, getResources().getColor(R.color.nor_di_band_chat));
        bottomColor = array.getColor(0, getResources().getColor(R.color.nor_cl_band_bottom));
        array.recycle();

        leftWidth = ScreenUtil.dip2px(context, 35);
        touchPadding = ScreenUtil.dip2px(context, 5);
        bottomHeight = ScreenUtil.dip2px(context, 25);
        TypedValue typedValue = new TypedValue();
        // getFloat reads the resolved value as a raw float, so this dimen must hold a plain float
        // in dp; the line width below is read the same way.
        getResources().getValue(R.dimen.band_sport_hr_width, typedValue, true);
        thumbWidth = ScreenUtil.dip2px(context, typedValue.getFloat());//넓이
        thumbHeight = ScreenUtil.dip2px(context, 34);
        topHeight = ScreenUtil.dip2px(context, 3);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        textPaint.setColor(textColor);

        thumbBgPaint = new Paint();
        thumbBgPaint.setAntiAlias(true);
        // Shared red for the tooltip box, the marker line and the inner marker dot.
        thumbBgPaint.setColor(Color.parseColor("#fe5351"));
        thumbBgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1));
        thumbBgPaint.setStyle(Paint.Style.FILL);

        thumbTextPaint = new Paint();
        thumbTextPaint.setAntiAlias(true);
        // White paint whose text size and typeface are changed during each tooltip draw; it also
        // fills the marker's outer dot.
        thumbTextPaint.setColor(Color.parseColor("#ffffff"));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        TypedValue lineWidth = new TypedValue();
        getResources().getValue(R.dimen.height_driver, lineWidth, true);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, lineWidth.getFloat()));//넓이

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        // The corner radius is 20 raw pixels, not dp.
        CornerPathEffect effect = new CornerPathEffect(20);
        valuePaint.setPathEffect(effect);
        valuePaint.setStrokeWidth(ScreenUtil.dip2px(context, 2));
        valuePaint.setColor(Color.parseColor("#fe5351"));
        valuePaint.setStyle(Paint.Style.STROKE);

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);

        // One instance is both posted and removed, so removeCallbacks matches the pending post.
        runnable = new MyRunnable(this);
    }

    /**
     * The weak reference keeps a queued callback from holding the view; once the view is
     * collected, run does nothing.
     */
    private static class MyRunnable implements Runnable {
        private final WeakReference<SportRateView> reference;

        MyRunnable(SportRateView view) {
            reference = new WeakReference<>(view);
        }

        @Override
        public void run() {
            SportRateView view = reference.get();

            if (view != null) {
                view.checkMove();
            }
        }
    }

    /**
     * Runs 500 ms after a press selected a new point; if the finger is still down and has not
     * moved to another point, it arms drag selection and redraws to show the marker.
     */
    private void checkMove() {
        if (touchFlag) {
            flag = true;
            invalidate();
        }
    }

    /**
     * Spec sizes are used as given. Example at density 1: height 200 leaves 200 - 34 - 3 - 25 =
     * 138 px for 120 units, so itemHeigh is 1.15; width 445 leaves 445 - 35 - 10 = 400 px over 20
     * gaps, so itemWidth is 20.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);

        int itemCount = max - min;
        itemHeigh = (height - thumbHeight - topHeight - bottomHeight) / itemCount;

        itemWidth = (width - leftWidth - touchPadding * 2) / size;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawText(max + "", leftWidth - textPaint.measureText(max + "") - ScreenUtil.dip2px(context, 10), thumbHeight + topHeight, textPaint);
        canvas.drawLine(leftWidth + touchPadding, thumbHeight + topHeight, width - touchPadding, thumbHeight + topHeight, linePaint);

        // The middle label is (max - min) / 2 in integer math, placed at half the plot height;
        // with max 121 it reads 60 at the 60.5-unit position.
        int mCenter = (max - min) / 2;
        canvas.drawText(mCenter + "", leftWidth - textPaint.measureText(mCenter + "") - ScreenUtil.dip2px(context, 10), topHeight + thumbHeight + itemHeigh * ((max - min) / 2.0f), textPaint);
        canvas.drawLine(leftWidth + touchPadding, height - bottomHeight, width - touchPadding, height - bottomHeight, linePaint);

        canvas.drawText(min + "", leftWidth - textPaint.measureText(min + "") - ScreenUtil.dip2px(context, 10), height - ScreenUtil.dip2px(context, 2), textPaint);

        if (datas != null && datas.length > 0) {
            canvas.drawText(datas.length + "", width - touchPadding - textPaint.measureText(datas.length + ""), height - ScreenUtil.dip2px(context, 2), textPaint);
            Path path = new Path();
            Path bgPath = new Path();
            // Previous and before-previous points: for the first sample both become the sample
            // itself, and the end of each pass shifts them along.
            float lastX = Float.NaN, lastY = Float.NaN, last2X = Float.NaN, last2Y = Float.NaN;
            for (int i = 0; i < datas.length; i++) {
                Point point = getPoint(datas[i], i);
                int currX = point.x;
                int currY = point.y;

                if (Float.isNaN(lastX)) {
                    if (i > 0) {
                        Point point1 = getPoint(datas[i - 1], i - 1);
                        lastX = point1.x;
                        lastY = point1.y;
                    } else {
                        lastY = currY;
                        lastX = currX;
                    }
                }

                if (Float.isNaN(last2X)) {
                    if (i > 1) {
                        Point point1 = getPoint(datas[i - 2], i - 2);
                        last2X = point1.x;
                        last2Y = point1.y;
                    } else {
                        last2X = lastX;
                        last2Y = lastY;
                    }
                }

                float nextX;
                float nextY;
                if (i < datas.length - 1) {
                    Point point1 = getPoint(datas[i + 1], i + 1);
                    nextX = point1.x;
                    nextY = point1.y;
                } else {
                    // At the last sample, next is the sample itself, so its entry handle depends
                    // only on the previous point.
                    nextX = currX;
                    nextY = currY;
                }

                if (i == 0) {
                    path.moveTo(currX, currY);
                    bgPath.moveTo(currX, currY);
                } else {
                    // Handles follow a Catmull-Rom-like rule: the first leaves the previous point
                    // along current minus before-previous, and the second enters the current point
                    // along next minus previous, each scaled by 0.2.
                    float fxw = currX - last2X;
                    float fxy = currY - last2Y;

                    float sxw = nextX - lastX;
                    float sxy = nextY - lastY;
                    // Only upper caps: x at two steps, y at 5% of max in pixels. With max 120 and
                    // itemHeigh 1.15 the y cap is 6.9 px, so a handle bends at most 1.38 px
                    // downward on a falling stretch; rising stretches (negative y) are not capped.
                    fxw = fxw > (itemWidth * 2) ? (itemWidth * 2) : fxw;
                    fxy = fxy > (max * 0.05f) * itemHeigh ? (max * 0.05f) * itemHeigh : fxy;
                    sxw = sxw > (itemWidth * 2) ? (itemWidth * 2) : sxw;
                    sxy = sxy > (max * 0.05f) * itemHeigh ? (max * 0.05f) * itemHeigh : sxy;
                    float baseLine = 0.2f;
                    path.cubicTo(lastX + fxw * baseLine, lastY + fxy * baseLine, currX - sxw * baseLine, currY - sxy * baseLine, currX, currY);
                    bgPath.cubicTo(lastX + fxw * baseLine, lastY + fxy * baseLine, currX - sxw * baseLine, currY - sxy * baseLine, currX, currY);
                }

                last2X = lastX;
                last2Y = lastY;
                lastX = currX;
                lastY = currY;
            }

            // Closes the fill down to the baseline under the last sample, left along the baseline,
            // then up to 1dp above the first sample; the fill style closes the remaining gap.
            bgPath.lineTo(leftWidth + touchPadding + (datas.length - 1) * itemWidth, height - bottomHeight);
            bgPath.lineTo(leftWidth + touchPadding, height - bottomHeight);
            bgPath.lineTo(leftWidth + touchPadding, topHeight + thumbHeight + (max - datas[0]) * itemHeigh - ScreenUtil.dip2px(context, 1));

            Shader mShader = new LinearGradient(
                    0, thumbHeight + topHeight,
                    0, height - bottomHeight,
                    Color.parseColor("#80fe5351"), bottomColor,
                    Shader.TileMode.CLAMP);
            bgPaint.setShader(mShader);

            canvas.drawPath(bgPath, bgPaint);
            canvas.drawPath(path, valuePaint);

            // The range check also covers an index left over after setData installs a shorter
            // array.
            if (buoysIndex >= 0 && buoysIndex < datas.length) {
                //折线
                int data = datas[buoysIndex];
                canvas.drawLine(leftWidth + touchPadding + buoysIndex * itemWidth, thumbHeight, leftWidth + touchPadding + buoysIndex * itemWidth, height - bottomHeight, thumbBgPaint);
                canvas.drawCircle(leftWidth + touchPadding + buoysIndex * itemWidth, topHeight + thumbHeight + (max - data) * itemHeigh, ScreenUtil.dip2px(context, 4), thumbTextPaint);
                canvas.drawCircle(leftWidth + touchPadding + buoysIndex * itemWidth, topHeight + thumbHeight + (max - data) * itemHeigh, ScreenUtil.dip2px(context, 2.5f), thumbBgPaint);
                // Centers the box on leftWidth + index * itemWidth, then keeps it within leftWidth
                // and width - thumbWidth; at index 0 it starts at leftWidth.
                float distX = leftWidth + buoysIndex * itemWidth - thumbWidth / 2;
                if (distX < leftWidth) {
                    distX = leftWidth;
                } else if (distX > (width - thumbWidth)) {
                    distX = width - thumbWidth;
                }
                //背景
                canvas.drawRoundRect(new RectF(distX, 0, distX + thumbWidth, thumbHeight), ScreenUtil.dip2px(context, 5.3f), ScreenUtil.dip2px(context, 5.3f), thumbBgPaint);

                //时间
                thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 9.6f));
                // Tooltip contents sit at fixed dp offsets from the box's left edge: label at 9.7,
                // divider at 68, value at 78, unit at 79 plus the value's measured width.
                canvas.drawText(context.getString(R.string.app_di_minute) + (buoysIndex + 1) + getResources().getString(R.string.app_min_unit2), distX + ScreenUtil.dip2px(context, 9.7f), ScreenUtil.dip2px(context, 22), thumbTextPaint);
                //分割线
                canvas.drawLine(distX + ScreenUtil.dip2px(context, 68), ScreenUtil.dip2px(context, 10), distX + ScreenUtil.dip2px(context, 68), ScreenUtil.dip2px(context, 24), thumbTextPaint);
                //心率数字
                thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 17.6f));
                thumbTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                float textWidth = thumbTextPaint.measureText(data + "");
                canvas.drawText(data + "", distX + ScreenUtil.dip2px(context, 78), ScreenUtil.dip2px(context, 23), thumbTextPaint);
                //bpm
                thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                canvas.drawText(context.getString(R.string.app_limit_unit), distX + ScreenUtil.dip2px(context, 79) + textWidth, ScreenUtil.dip2px(context, 22), thumbTextPaint);
            }

            // Called on every redraw of a non-empty series, including with -1 when nothing is
            // selected, so the same index can be reported many times.
            if (listener != null) {
                listener.onTouch(buoysIndex);
            }
        }
    }

    /**
     * Truncates to whole pixels, and larger values sit higher. Example: max 120, value 60,
     * itemHeigh 1.15 and 37 px above the plot give y = 37 + 69 = 106.
     */
    private Point getPoint(int data, int i) {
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

        // no data to pick from yet
        if (datas == null && (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)) {
            return super.onTouchEvent(event);
        }

        // x is clamped to leftWidth and width, and the index is capped at the last sample; an
        // empty array caps it at -1. Example: itemWidth 20, x 87 at density 1 gives round((87 - 35
        // - 5) / 20) = 2.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchFlag = true;
            float moveX = event.getX();
            if (moveX < leftWidth) {
                moveX = leftWidth;
            } else if (moveX > width) {
                moveX = width;
            }
            int index = Math.round((moveX - leftWidth - touchPadding) / itemWidth);
            index = index > (datas.length - 1) ? (datas.length - 1) : index;
            if (index != buoysIndex) {
                buoysIndex = index;
                postDelayed(runnable, 500);
            }
            // The default handler returns true for ACTION_DOWN only when the view is clickable or
            // long-clickable, and later events of the gesture arrive only if it did.
            return super.onTouchEvent(event);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float moveX = event.getX();
            if (moveX < leftWidth) {
                moveX = leftWidth;
            } else if (moveX > width) {
                moveX = width;
            }
            int index = Math.round((moveX - leftWidth - touchPadding) / itemWidth);
            index = index < 0 ? 0 : index;
            index = index > (datas.length - 1) ? (datas.length - 1) : index;
            if (index != buoysIndex) {
                // Held long enough: keep the parent from intercepting, move the selection and
                // consume the event.
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    buoysIndex = index;
                    invalidate();
                    return true;
                } else {
                    // Moved to another point before the hold: hand the gesture back to the parent
                    // and clear the selection, so the pending callback sees touchFlag false and
                    // does nothing.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    touchFlag = false;
                    dismissBuoys();
                    return super.onTouchEvent(event);
                }
            } else {
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                } else {
                    return super.onTouchEvent(event);
                }
            }
        }

        // Up, cancel and any other action end the gesture: release the parent, disarm, drop the
        // pending hold check and clear the selection.
        getParent().requestDisallowInterceptTouchEvent(false);
        flag = false;
        touchFlag = false;
        removeCallbacks(runnable);
        dismissBuoys();
        return super.onTouchEvent(event);
    }
}
