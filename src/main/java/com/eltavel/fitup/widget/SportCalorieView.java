/*
 * Draws a per-minute line chart of a sport session and lets the user inspect a point by pressing
 * and holding. setData and onMeasure derive two scales, pixels per value unit and pixels per
 * index, which getPoint and onDraw use to place a smoothed curve with a gradient fill beneath it.
 * On touch-down, onTouchEvent picks the nearest index and posts a delayed MyRunnable. If the
 * finger is still down when it fires, checkMove sets flag and redraws, so the marker and top
 * bubble appear and then follow horizontal drags. Lifting or cancelling hides the selection, and
 * each redraw with data reports the selected index, or -1, to the TouchListener.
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

public class SportCalorieView extends View {

    private final String tag = "SportCalorieView";
    /**
     * Index i is plotted at the i-th horizontal step and labelled in the bubble as minute i + 1.
     */
    private float [] datas;
    /**
     * Taken from the measure spec sizes, so both stay 0 until the first measure.
     */
    private float width ,height;

    private float bottomHeight;

    /**
     * Column left of the plot for the scale labels; points and touch mapping start at leftWidth +
     * touchPadding.
     */
    private float leftWidth;
    private float touchPadding;
    private float itemHeigh;
    /**
     * Pixels between adjacent points: plot width divided by size, so the last point lands on the
     * right inset. Example: width 400, leftWidth 35, touchPadding 5, 31 values gives size 30 and
     * (400 - 35 - 10) / 30 ≈ 11.8 px.
     */
    private float itemWidth;

    private float thumbWidth;
    private float thumbHeight;
    private float topHeight;
    /**
     * min is only assigned here, so the scale runs from 0 at the bottom gridline to max at the top
     * gridline.
     */
    private float max = 1,min = 0;
    private Paint textPaint,thumbBgPaint,thumbTextPaint,valuePaint,linePaint,bgPaint;
    private int textColor,lineColor,bottomColor;
    /**
     * Selected point, or -1 when no marker is shown; onDraw draws the marker only for an index
     * inside datas.
     */
    private int buoysIndex = -1;
    private Context context;
    /**
     * Number of gaps between points (values minus one), or 20 without data, which keeps itemWidth
     * finite for an empty chart.
     */
    private int size = 20 ;

    private MyRunnable runnable;
    /**
     * flag turns true once the hold delay passes with the finger still down and enables dragging;
     * touchFlag is true from touch-down until the gesture is dropped or ends, and the delayed
     * check needs it.
     */
    private boolean flag,touchFlag;
    private TouchListener listener;

    public SportCalorieView(Context context) {
        super(context);
        this.context = context;
        init(context,null);
    }

    public SportCalorieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context,attrs);
    }

    public SportCalorieView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(context,attrs);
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
     * Both scales are recomputed from the current size, which is still 0 before the first measure;
     * onMeasure recomputes them then.
     */
    public void setData(float [] datas,float max) {
        this.datas = datas;
        if (datas != null && datas.length > 0)
            size = datas.length - 1;
        else
            size = 20;

        this.max = max;
        itemHeigh = (height - thumbHeight -topHeight - bottomHeight) / (max - min);
        itemWidth = (width - leftWidth - touchPadding * 2) / size;
        invalidate();
    }

    /**
     * Cancels a pending hold check and drops the listener so neither outlives the owner of this
     * view.
     */
    public void release() {
        if (runnable != null)
            removeCallbacks(runnable);
        listener = null;
    }


    /**
     * Hides the marker only when no touch is active, and always clears touchFlag so a pending hold
     * check does nothing; onTouchEvent clears touchFlag first when it wants the marker gone.
     */
    private void dismissBuoys() {
        if (!touchFlag && buoysIndex != -1) {
            buoysIndex = -1;
            invalidate();
        }
        touchFlag = false;
    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    private void init(Context context, AttributeSet attr) {
        // Attributes are read by index: 0 is the gradient's bottom colour, 1 the gridline colour,
        // 2 the label colour, each defaulting to a resource colour.
        TypedArray array = context.obtainStyledAttributes(attr, R.styleable.SportCalorieView);
        textColor = array.getColor(2,getResources().getColor(R.color.nor_cl_band_text));
        lineColor = array.getColor(1,getResources().getColor(R.color.nor_di_band_chat));
        bottomColor = array.getColor(0,getResources().getColor(R.color.nor_cl_band_bottom));
        array.recycle();

        leftWidth = ScreenUtil.dip2px(context, 35);
        touchPadding = ScreenUtil.dip2px(context, 5);

        bottomHeight = ScreenUtil.dip2px(context, 25);
        TypedValue value = new TypedValue();
        getResources().getValue(R.dimen.band_sport_calorie_width, value, true);
        thumbWidth = ScreenUtil.dip2px(context, value.getFloat());
        thumbHeight = ScreenUtil.dip2px(context, 34);
        topHeight = ScreenUtil.dip2px(context, 3);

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

        TypedValue value2 = new TypedValue();
        getResources().getValue(R.dimen.height_driver, value2, true);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, value2.getFloat()));

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setPathEffect(new CornerPathEffect(20));
        valuePaint.setStrokeWidth(ScreenUtil.dip2px(context, 2));
        valuePaint.setColor(Color.parseColor("#ec8b00"));
        valuePaint.setStyle(Paint.Style.STROKE);

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);

        // One runnable instance is reused so removeCallbacks in onTouchEvent and release can
        // cancel the pending check.
        runnable = new MyRunnable(this);
    }


    /**
     * Runs 500 ms after touch-down; if the finger is still down it enables dragging and redraws so
     * the index chosen at touch-down becomes visible.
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
        // Pixels per data unit between the top line (max) and the bottom line (0). This is
        // computed at measure time and again whenever setData sets a new max.
        itemHeigh = (height - thumbHeight -topHeight - bottomHeight) / (max - min);
        itemWidth = (width - leftWidth - touchPadding * 2) / size;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Scale labels are right-aligned 10 dp left of the plot by subtracting their measured
        // width; the top gridline is max, the bottom gridline 0, and the middle label sits at half
        // scale.
        super.onDraw(canvas);
        /**绘制坐标单位*/
        canvas.drawText(""+ (FloatUtil.parser1(max)), leftWidth - textPaint.measureText("" +FloatUtil.parser1(max)) - ScreenUtil.dip2px(context, 10), thumbHeight + topHeight, textPaint);
        canvas.drawLine(leftWidth + touchPadding, thumbHeight + topHeight, width - touchPadding, thumbHeight + topHeight, linePaint);
        canvas.drawText(""+ (FloatUtil.parser1((max - min)/2)), leftWidth - textPaint.measureText("" + FloatUtil.parser1((max - min)/2)) - ScreenUtil.dip2px(context, 10), topHeight + thumbHeight + itemHeigh * ((max - min)/2), textPaint);
        canvas.drawLine(leftWidth + touchPadding, height - bottomHeight, width - touchPadding, height - bottomHeight, linePaint);
        canvas.drawText("0", leftWidth - textPaint.measureText("0") - ScreenUtil.dip2px(context, 10), height - ScreenUtil.dip2px(context, 2), textPaint);


        if (datas == null || datas.length < 1)
            return;

        // The point count is right-aligned to the right inset, under the last point.
        canvas.drawText("" + datas.length, width - touchPadding - textPaint.measureText("" + datas.length), height - ScreenUtil.dip2px(context, 2), textPaint);

        Point point;
        Path path = new Path();
        Path path2 = new Path();

        for (int i=0;i<datas.length ;i++) {

            point = getPoint(datas[i], i);
            Point nextPoint ;
            if (i < datas.length - 1)
                nextPoint = getPoint(datas[i + 1], i + 1);
            else
                nextPoint = point;

            // Both control points use the midpoint x and the y of their own end, so the curve
            // meets each point horizontally and peaks stay at the data value; at the last index
            // nextPoint equals point, giving a zero-length segment.
            int startControlX = (point.x + nextPoint.x) / 2;

            if (i == 0) {
                path.moveTo(point.x , point.y);
                // path2 repeats the curve 1 dp lower so the fill starts just beneath the stroke.
                path2.moveTo(point.x , point.y + ScreenUtil.dip2px(context,1));
            }
            path.cubicTo(startControlX , point.y,
                    startControlX, nextPoint.y,
                    nextPoint.x, nextPoint.y);

            path2.cubicTo(startControlX , point.y + ScreenUtil.dip2px(context, 1),
                    startControlX, nextPoint.y + ScreenUtil.dip2px(context,1),
                    nextPoint.x, nextPoint.y + ScreenUtil.dip2px(context,1));
        }

        // Closes the fill down to the bottom gridline under the last point, left along it, and
        // back up at the first point.
        path2.lineTo(leftWidth + touchPadding + (datas.length - 1) * itemWidth, height - bottomHeight);
        path2.lineTo(leftWidth + touchPadding, height - bottomHeight);
        path2.lineTo(leftWidth + touchPadding, topHeight + thumbHeight + (max - datas[0]) * itemHeigh - ScreenUtil.dip2px(context,1));

        // The gradient runs from translucent orange at the top gridline to bottomColor at the
        // bottom gridline, and CLAMP holds the end colours beyond them; the fill is drawn before
        // the stroke so the curve stays on top.
        bgPaint.setShader(new LinearGradient(0, thumbHeight+topHeight, 0, height - bottomHeight, Color.parseColor("#80ec8b00"), bottomColor, Shader.TileMode.CLAMP));
        canvas.drawPath(path2, bgPaint);
        canvas.drawPath(path, valuePaint);

        if (buoysIndex >= 0 && buoysIndex < datas.length) {
            float v = datas[buoysIndex];
            // Vertical line from the bubble to the bottom gridline, then a white 4 dp disc under
            // an orange 2.5 dp disc, forming a ring on the curve.
            canvas.drawLine(leftWidth + touchPadding + buoysIndex * itemWidth, thumbHeight,
                    leftWidth + touchPadding + buoysIndex * itemWidth, height - bottomHeight, thumbBgPaint);
            canvas.drawCircle(leftWidth + touchPadding + buoysIndex * itemWidth, topHeight + thumbHeight + (max - v) * itemHeigh, ScreenUtil.dip2px(context, 4), thumbTextPaint);
            canvas.drawCircle(leftWidth + touchPadding + buoysIndex * itemWidth, topHeight + thumbHeight + (max - v) * itemHeigh, ScreenUtil.dip2px(context, 2.5f), thumbBgPaint);


            // The bubble is centred on the point and clamped between leftWidth and the right edge.
            // Example: leftWidth 35, itemWidth 12, index 1, thumbWidth 100 gives 47 - 50 = -3,
            // raised to 35.
            float thumbX = leftWidth + buoysIndex * itemWidth;
            thumbX = thumbX - thumbWidth / 2;
            if (thumbX < leftWidth) {
                thumbX = leftWidth;
            } else if (thumbX > (width - thumbWidth)) {
                thumbX = width - thumbWidth;
            }

            RectF rectF = new RectF(thumbX, 0, thumbX + thumbWidth, thumbHeight);
            canvas.drawRoundRect(rectF, ScreenUtil.dip2px(context,5.3f), ScreenUtil.dip2px(context, 5.3f), thumbBgPaint);
            // thumbTextPaint is shared by the ring, the divider and three texts, so its size is
            // set before each text; the typeface set below stays on the paint afterwards.
            thumbTextPaint.setTextSize(ScreenUtil.sp2px(context,9.6f));
            canvas.drawText(context.getString(R.string.app_di_minute) + (buoysIndex + 1) + " " + getResources().getString(R.string.app_min_unit2),
                    thumbX + ScreenUtil.dip2px(context, 9.7f), ScreenUtil.dip2px(context, 22), thumbTextPaint);

            canvas.drawLine(thumbX + ScreenUtil.dip2px(context, 68), ScreenUtil.dip2px(context, 10),thumbX + ScreenUtil.dip2px(context, 68), ScreenUtil.dip2px(context, 24), thumbTextPaint);
            thumbTextPaint.setTextSize(ScreenUtil.sp2px(context,17.6f));
            thumbTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
            String text = "" + FloatUtil.parser1(v);
            float textWidth = thumbTextPaint.measureText("" + text);
            canvas.drawText(text, thumbX + ScreenUtil.dip2px(context, 78), ScreenUtil.dip2px(context, 23), thumbTextPaint);

            thumbTextPaint.setTextSize(ScreenUtil.sp2px(context,8.8f));
            canvas.drawText(context.getString(R.string.app_min_calorie_unit2), thumbX + ScreenUtil.dip2px(context, 79) + textWidth, ScreenUtil.dip2px(context, 22), thumbTextPaint);
        }

        // Called on every redraw that has data, including -1 when nothing is selected.
        if (listener != null)
            listener.onTouch(buoysIndex);

    }

    /**
     * x steps itemWidth from the left inset; y goes down from the top gridline by (max - value) *
     * itemHeigh. Example: top gridline at 37 px, itemHeigh 13.8, max 10, value 5 gives y = 37 + 69
     * = 106.
     */
    private Point getPoint(float data,int i) {
        Point point = new Point();
        point.x = (int) (leftWidth + touchPadding + i * itemWidth);
        point.y = (int) (topHeight + thumbHeight + (max - data) * itemHeigh);
        return point;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // nothing to select until data has been set
        if (datas == null)
            return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            // Touch-down only selects an index and schedules the hold check; nothing is drawn
            // until checkMove runs, and moving to another point before then hides the selection.
            touchFlag = true;
            float x = event.getX();
            if (x < leftWidth)
                x = leftWidth;
            else if (x > width)
                x = width;

            // Nearest index from the offset past the first point. Example: x 60, leftWidth 35,
            // touchPadding 5, itemWidth 12 gives 20 / 12 ≈ 1.67, rounded to 2.
            int round = Math.round((x - leftWidth - touchPadding) / itemWidth);
            if (round > datas.length - 1)
                round = datas.length - 1;
            if (round != buoysIndex) {
                buoysIndex = round;

                // a long press enables dragging the buoy
                postDelayed(runnable, 500);
            }

            // As for any View, whether later events of this gesture arrive depends on what this
            // returns for touch-down.
            return super.onTouchEvent(event);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

            float x = event.getX();
            if (x < leftWidth)
                x = leftWidth;
            else if (x > width)
                x = width;
            int round = Math.round((x - leftWidth - touchPadding) / itemWidth);
            if (round < 0)
                round = 0;
            else if (round > datas.length - 1)
                round = datas.length - 1;
            // After a hold, the parent is kept from taking the gesture and the marker follows the
            // finger; without a hold, reaching another index returns the gesture to the parent and
            // hides the marker.
            if (round != buoysIndex) {
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    buoysIndex = round;
                    invalidate();
                    return true;
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    touchFlag = flag;
                    dismissBuoys();
                    return super.onTouchEvent(event);
                }
            } else {
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
            }
            return super.onTouchEvent(event);
        } else {
            // Up, cancel and any other action end the gesture: flags are cleared, the pending
            // check is cancelled and the marker hidden.
            getParent().requestDisallowInterceptTouchEvent(false);
            flag = false;
            touchFlag = false;
            removeCallbacks(runnable);
            dismissBuoys();
            return super.onTouchEvent(event);
        }

    }


    /**
     * Holds the view weakly so the queued callback does not keep it alive; run does nothing once
     * the view is gone.
     */
    private static class MyRunnable implements Runnable {
        private final WeakReference<SportCalorieView> reference;

        MyRunnable(SportCalorieView view) {
            reference = new WeakReference<SportCalorieView>(view);
        }

        @Override
        public void run() {
            SportCalorieView view = reference.get();
            if (view != null) {
                view.checkMove();
            }
        }

    }

    public interface TouchListener {
        void onTouch(int index);
    }
}
