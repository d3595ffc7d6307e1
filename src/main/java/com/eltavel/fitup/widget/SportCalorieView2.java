/*
 * Draws the data as a smooth curve over a gradient fill. A press that is held shows a marker and a
 * popup box with the point's 1-based position and value. setData and onMeasure work out the pixels
 * per unit of value and the spacing between points, and onDraw and onTouchEvent share both. A
 * press queues a 500 ms check through a weakly held runnable. If the finger is still down and has
 * not moved to another point, dragging then moves the marker and the parent may not intercept.
 * Release or cancel clears the marker, and each redraw reports the selected index to
 * TouchListener. Call release when the view is discarded.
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
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.lang.ref.WeakReference;

public class SportCalorieView2 extends View {

    private final String tag = "SportCalorieView";

    /**
     * width and height are the raw MeasureSpec sizes whatever the measure mode, and all drawing
     * and hit-testing uses them.
     */
    private float height;
    private float width;

    private int textColor;
    private int lineColor;
    private int bottomColor;

    private float thumbWidth;              // 渲染矩形宽度
    private float thumbHeight;
    /**
     * From the top down: thumbHeight for the popup box, topHeight of gap, then the plot, with
     * bottomHeight left below the zero line.
     */
    private float topHeight;
    private float bottomHeight;

    /**
     * Value drawn at the top of the plot; min, which is 0, sits at its bottom.
     */
    private float max = 1f;
    private final float min = 0;

    /**
     * Pixels per unit of value. y = thumbHeight + topHeight + (max - value) * itemHeigh, so max
     * lands at the plot top and 0 at height - bottomHeight.
     */
    private float itemHeigh;
    private float itemWidth;

    private float[] datas;

    /**
     * touchFlag is true while a press is active and has not left its first point. flag is true
     * once the 500 ms hold check has passed, so drags move the marker.
     */
    private boolean touchFlag;
    private boolean flag;

    private Paint textPaint;
    private Paint linePaint;
    private Paint valuePaint;
    private Paint bgPaint;
    private Paint thumbBgPaint;            // 顶部固定显示样式
    private Paint thumbTextPaint;

    /**
     * -1 means no marker. onDraw ignores any index outside the current data.
     */
    private int buoysIndex = -1;               // 按下点的位置
    private float leftWidth;                   // 左侧间隔宽度
    private float touchPadding;           // 拖动横向增加间距，让圆点能完整显示


    /**
     * Number of gaps between points; 20 before any data gives 21 slots.
     */
    private int size = 20;

    private MyRunnable runnable;
    private SportChartPopUpListener popListener;
    private TouchListener listener;
    private final Context context;

    public SportCalorieView2(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public SportCalorieView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public SportCalorieView2(Context context, AttributeSet attrs, int defStyleAttr) {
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

    public void setBottomColor(int color) {
        this.bottomColor = color;
        invalidate();
    }

    /**
     * Point i sits at x = i * itemWidth from the left inset, so n values need n - 1 gaps; 21
     * values give size 20. Spacing and value scale are recomputed here as well as in onMeasure,
     * so a new length or max set after measuring takes effect at once.
     */
    public void setData(float[] data, float max) {
        this.datas = data;
        if (data != null && data.length > 0) {
            size = data.length - 1;
        } else {
            size = 20;
        }
        this.max = max;
        itemHeigh = (height - thumbHeight - topHeight - bottomHeight) / (this.max - min);
        itemWidth = (width - leftWidth - touchPadding * 2) / size;
        invalidate();
    }


    /**
     * Cancels a queued hold check and drops the listener, so no more index reports go out.
     */
    public void release() {
        if (runnable != null)
            removeCallbacks(runnable);
        listener = null;
    }

    /**
     * Clears the marker and redraws only when no press is active and a marker is showing. It
     * always ends with touchFlag false.
     */
    private void dismissBuoys() {
        if (!touchFlag) {
            if (buoysIndex != -1) {
                buoysIndex = -1;
                invalidate();
            }// 取消显示
        }
        // 转为未按下状态
        this.touchFlag = false;
    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    public interface TouchListener {
        void onTouch(int index);
    }

    private void init(Context context, AttributeSet attrs) {
        // Colours are read by styleable index (2 text, 1 line, 0 bottom), each falling back to a
        // colour resource.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SportCalorieView);
        textColor = typedArray.getColor(2, getResources().getColor(R.color.nor_cl_band_text));
        lineColor = typedArray.getColor(1, getResources().getColor(R.color.nor_di_band_chat));
        bottomColor = typedArray.getColor(0, getResources().getColor(R.color.nor_cl_band_bottom));
        typedArray.recycle();
        leftWidth = ScreenUtil.dip2px(context, 0f);
        touchPadding = ScreenUtil.dip2px(context, 5f);
        bottomHeight = ScreenUtil.dip2px(context, 4f);
        TypedValue typedValue = new TypedValue();
        // The dimen is read as a plain float, treated as dp and converted to pixels.
        getResources().getValue(R.dimen.band_sport_calorie_width, typedValue, true);
        thumbWidth = ScreenUtil.dip2px(context, typedValue.getFloat());
        thumbHeight = ScreenUtil.dip2px(context, 34f);
        topHeight = ScreenUtil.dip2px(context, 3f);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        textPaint.setColor(textColor);

        thumbBgPaint = new Paint();
        thumbBgPaint.setAntiAlias(true);
        thumbBgPaint.setColor(Color.parseColor("#ec8b00"));
        thumbBgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1));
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
        // Rounds sharp joins in the stroked curve with a 20-pixel radius.
        valuePaint.setPathEffect(new CornerPathEffect(20));
        valuePaint.setStrokeWidth(ScreenUtil.dip2px(context, 1));
        valuePaint.setColor(Color.parseColor("#ec8b00"));
        valuePaint.setStyle(Paint.Style.STROKE);


        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);

        // Created once, so removeCallbacks can cancel the same instance that postDelayed queued.
        runnable = new MyRunnable(this);
    }


    /**
     * Runs 500 ms after a press picked a new index. If the press is still active, it arms dragging
     * and redraws so the marker appears.
     */
    private void checkMove() {
        if (touchFlag) {
            flag = true;
            invalidate();
        }
    }

    /**
     * Holds the view only weakly, so a queued check does nothing once the view has been collected.
     */
    private static class MyRunnable implements Runnable {

        private final WeakReference<SportCalorieView2> reference;

        MyRunnable(SportCalorieView2 type) {
            reference = new WeakReference<>(type);
        }

        @Override
        public void run() {
            SportCalorieView2 objImpl = reference.get();
            if (objImpl == null) return;
            objImpl.checkMove();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
        // Example with pixel values: height 200, thumbHeight 34, topHeight 3, bottomHeight 4 and
        // max 50 give (200-34-3-4)/50 = 3.18 px per unit.
        itemHeigh = (height - thumbHeight - topHeight - bottomHeight) / (max - min);
        // Example: width 320, touchPadding 5 and size 20 give (320-0-10)/20 = 15.5 px per step.
        itemWidth = (width - leftWidth - touchPadding * 2) / size;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (datas == null || datas.length <= 0) return;
        Path valuePath = new Path();
        Path bgPath = new Path();
        // Both control points of each cubic use the midpoint x and the two end ys, so the curve is
        // flat at every point. The last pass pairs the final point with itself and adds no length.
        for (int i = 0; i < datas.length; i++) {
            Point system = getPoint(datas[i], i);
            Point system_next = i < (datas.length - 1) ? getPoint(datas[i + 1], i + 1) : system;
            int middle_w = (system.x + system_next.x) / 2;
            if (i == 0) {
                valuePath.moveTo(system.x, system.y);
                // The fill outline runs 0.5 dp below the stroke so its edge sits under the line.
                bgPath.moveTo(system.x, system.y + ScreenUtil.dip2px(context, 0.5f));
            }
            valuePath.cubicTo(middle_w, system.y, middle_w, system_next.y, system_next.x, system_next.y);
            bgPath.cubicTo(middle_w, system.y + ScreenUtil.dip2px(context, 0.5f), middle_w, system_next.y + ScreenUtil.dip2px(context, 0.5f), system_next.x, system_next.y + ScreenUtil.dip2px(context, 0.5f));
        }

        // Closes the fill: down to the plot bottom under the last point, left to the first point's
        // x, then up near its y.
        bgPath.lineTo(leftWidth + touchPadding + (datas.length - 1) * itemWidth, height - bottomHeight);
        bgPath.lineTo(leftWidth + touchPadding, height - bottomHeight);
        bgPath.lineTo(leftWidth + touchPadding, thumbHeight + topHeight + (max - datas[0]) * itemHeigh - ScreenUtil.dip2px(context, 0.5f));

        // The gradient spans the plot from a fixed top colour to bottomColor and clamps beyond it.
        bgPaint.setShader(new LinearGradient(0, thumbHeight + topHeight, 0, height - bottomHeight, Color.parseColor("#80ec8b00"), bottomColor, Shader.TileMode.CLAMP));
        canvas.drawPath(bgPath, bgPaint);
        canvas.drawPath(valuePath, valuePaint);

        // An index of -1, or one left over from longer data, draws nothing.
        if (buoysIndex >= 0 && buoysIndex < datas.length) {
            float value = datas[buoysIndex];
            canvas.drawLine(leftWidth + touchPadding + buoysIndex * itemWidth, thumbHeight, leftWidth + touchPadding + buoysIndex * itemWidth, height - bottomHeight, thumbBgPaint);
            // A larger white disc under a smaller orange one forms a ringed dot on the curve.
            canvas.drawCircle(leftWidth + touchPadding + buoysIndex * itemWidth, thumbHeight + topHeight + (max - value) * itemHeigh, ScreenUtil.dip2px(context, 4), thumbTextPaint);
            canvas.drawCircle(leftWidth + touchPadding + buoysIndex * itemWidth, thumbHeight + topHeight + (max - value) * itemHeigh, ScreenUtil.dip2px(context, 2.5f), thumbBgPaint);
            // The box is centred on the point's offset from leftWidth, then clamped between
            // leftWidth and the right edge. Example: thumbWidth 100 and an offset of 20 give -30,
            // which is raised to leftWidth.
            float rectLeft = leftWidth + buoysIndex * itemWidth - thumbWidth / 2f;

            if (rectLeft < leftWidth) rectLeft = leftWidth;
            else if (rectLeft > (width - thumbWidth)) rectLeft = width - thumbWidth;
            canvas.drawRoundRect(new RectF(rectLeft, 0, rectLeft + thumbWidth, thumbHeight), ScreenUtil.dip2px(context, 5.3f), ScreenUtil.dip2px(context, 5.3f), thumbBgPaint);
            // thumbTextPaint is shared by the dot, label, divider and value, so its size is reset
            // before each text run.
            thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 9.6f));

            // Label: a prefix string, the 1-based index, then a unit string.
            canvas.drawText(context.getString(R.string.app_di_minute)
                            + (buoysIndex + 1)
                            + " "
                            + getResources().getString(R.string.app_min_unit2),
                    rectLeft + ScreenUtil.dip2px(context, 9.7f),
                    ScreenUtil.dip2px(context, 22),
                    thumbTextPaint);
            // Short vertical divider 68 dp into the box, between label and value.
            canvas.drawLine(rectLeft + ScreenUtil.dip2px(context, 68), ScreenUtil.dip2px(context, 10), rectLeft + ScreenUtil.dip2px(context, 68), ScreenUtil.dip2px(context, 24), thumbTextPaint);

            thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 17.6f));
            thumbTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
            String test = "" + FloatUtil.parser1(value);
            // The measured width of the value places the unit string just after it.
            float width_value = thumbTextPaint.measureText("" + test);
            canvas.drawText("" + test, rectLeft + ScreenUtil.dip2px(context, 78), ScreenUtil.dip2px(context, 23), thumbTextPaint);
            thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
            canvas.drawText(context.getString(R.string.app_min_calorie_unit2),
                    rectLeft + ScreenUtil.dip2px(context, 79) + width_value,
                    ScreenUtil.dip2px(context, 22),
                    thumbTextPaint);
        }


        // Fires on every redraw, including -1 after the marker is cleared.
        if (listener != null)
            listener.onTouch(buoysIndex);
    }

    /**
     * Same mapping the marker uses in onDraw, truncated to whole pixels.
     */
    private Point getPoint(float value, int index) {
        Point point = new Point();
        point.x = (int) (leftWidth + touchPadding + index * itemWidth);
        point.y = (int) (thumbHeight + topHeight + (max - value) * itemHeigh);
        return point;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without data, touches get the default handling.
        if (datas == null) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 标记已按下状态
            touchFlag = true;
            float move = event.getX();
            if (move < leftWidth) move = leftWidth;
            else if (move > width) move = width;
            // x is clamped to [leftWidth, width] and then rounded to the nearest point. Example: x
            // 40, touchPadding 5 and itemWidth 15.5 give round(2.26) = 2.
            int buoysIndex_temp = Math.round((move - leftWidth - touchPadding) / itemWidth);
            if (buoysIndex_temp > datas.length - 1) {
                buoysIndex_temp = datas.length - 1;
            }
            // The new index is stored but not drawn. Only the delayed check redraws, and only if
            // the press is held for 500 ms.
            if (buoysIndex_temp != buoysIndex) {
                buoysIndex = buoysIndex_temp;
                postDelayed(runnable, 500);
            }
            super.onTouchEvent(event);
            // Returning true on down keeps the following move and up events coming here.
            return true;

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float move = event.getX();
            if (move < leftWidth) move = leftWidth;
            else if (move > width) move = width;
            int buoysIndex_temp = Math.round((move - leftWidth - touchPadding) / itemWidth);
            if (buoysIndex_temp < 0) {
                buoysIndex_temp = 0;
            } else if (buoysIndex_temp > datas.length - 1) {
                buoysIndex_temp = datas.length - 1;
            }
            // Before the hold passes, moving to another point counts as a scroll. The parent may
            // intercept again and the pending marker is dropped, so the later check finds
            // touchFlag false and does nothing.
            if (buoysIndex_temp != buoysIndex) {
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    buoysIndex = buoysIndex_temp;
                    invalidate();
                    return true;
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    touchFlag = flag;
                    dismissBuoys();
                }
            } else {
                // After the hold, staying on the same point still blocks the parent from taking
                // the drag.
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
            }
            return super.onTouchEvent(event);
        } else {
            // Any other action, such as up or cancel, ends the press: the parent may intercept
            // again, the queued check is cancelled and the marker is hidden.
            getParent().requestDisallowInterceptTouchEvent(false);
            flag = false;
            touchFlag = false;
            removeCallbacks(runnable);
            dismissBuoys();
            return super.onTouchEvent(event);
        }
    }
}
