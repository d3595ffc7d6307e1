/*
 * Draws a chart of integer values on a custom Android view: a y axis labelled max, half of max and
 * 0, a smoothed curve over a gradient fill, and, while touched, a marker with a rounded box
 * showing the picked index and its value. setData and onMeasure derive per-unit pixel scales that
 * getPoint and onDraw use to place each value. A touch down picks an index and posts a runnable
 * for 500 ms; if the finger is still down then, checkMove arms dragging so move events slide the
 * marker while the parent is told not to intercept. Moving to another index before that, lifting
 * or cancelling hides the marker, and release removes the pending runnable and drops the listener.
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

public class SportStepView extends View {
    private final Context context;
    private final String tag = "SportChartView";
    private Paint textPaint;
    private Paint linePaint;
    private Paint valuePaint;
    private Paint bgPaint;
    private Paint thumbBgPaint;
    private Paint thumbTextPaint;

    private int textColor;
    private int lineColor;
    private int bottomColor;

    private float width;
    private float height;

    /**
     * Left margin kept for the y labels, plus the bands above and below the plot; all are
     * converted from dp to pixels in init.
     */
    private float leftWidth;
    private float topHeight;
    private float bottomHeight;

    /**
     * Height of the marker box strip at the top, which the plot area starts below, and the box's
     * width.
     */
    private float thumbHeight;
    private float thumbWidth;

    private float touchPadding;
    /**
     * Pixels per value unit, set in onMeasure and setData; a value v sits at topHeight +
     * thumbHeight + (max - v) * itemHeigh.
     */
    private float itemHeigh;
    private int max = 100;
    private final int min = 0;
    /**
     * Index of the shown marker, or -1 when none is shown.
     */
    private int buoysIndex = -1;
    /**
     * True while a touch that began on this view is in progress; checkMove and dismissBuoys both
     * read it.
     */
    private boolean touchFlag;
    private int[] datas;
    private int size = 20;
    private float itemWidth;
    /**
     * Set once the delayed runnable fires during a touch; it makes move events drag the marker
     * instead of giving the gesture back to the parent.
     */
    private boolean flag;
    private MyRunnable runnable;
    private TouchListener listener;

    public SportStepView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public SportStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public SportStepView(Context context, AttributeSet attrs, final int defStyleAttr) {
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
     * size is the number of gaps between points (length - 1), so the last point lands on the right
     * edge; a one-element array gives size 0 and itemWidth becomes infinite. Scale values are
     * recomputed here from the last measured size, and again in onMeasure.
     */
    public void setData(int[] datas, int max) {
        this.datas = datas;
        if (datas != null && datas.length > 0) {
            size = datas.length - 1;
        } else {
            size = 20;
        }
        this.max = max;
        // Until the first measure, width and height are 0, so these scales are negative until
        // onMeasure recomputes them; example at density 1 with height 300 and max 100: (300 - 34 -
        // 3 - 25) / 100 = 2.38 px per unit.
        itemHeigh = (height - thumbHeight - topHeight - bottomHeight) / (max - min + 0f);
        itemWidth = (width - leftWidth - 2 * touchPadding) / size;
        invalidate();
    }

    public void release() {
        if (runnable != null) {
            removeCallbacks(runnable);
        }
        listener = null;
    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    /**
     * Hides the marker only when no touch is active, then clears touchFlag; the touch handler
     * clears touchFlag first, so its calls always hide a shown marker.
     */
    private void dismissBuoys() {
        if (!touchFlag && buoysIndex != -1) {
            buoysIndex = -1;
            invalidate();
        }
        touchFlag = false;
    }
    private void init(Context context, AttributeSet attrs) {
        // Styleable slots 0, 1 and 2 give the bottom, line and text colours, each falling back to
        // a colour resource.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SportStepView);
        textColor = ta.getColor(2, getResources().getColor(R.color.nor_cl_band_text));
        lineColor = ta.getColor(1, getResources().getColor(R.color.nor_di_band_chat));
        bottomColor = ta.getColor(0, getResources().getColor(R.color.nor_cl_band_bottom));
        ta.recycle();

        leftWidth = ScreenUtil.dip2px(context, 35);
        touchPadding = ScreenUtil.dip2px(context, 5);
        bottomHeight = ScreenUtil.dip2px(context, 25);

        TypedValue typedValue = new TypedValue();
        // The box width is stored as a float dimen resource and read raw, then converted from dp
        // like the other sizes.
        getResources().getValue(R.dimen.band_sport_step_width, typedValue, true);
        thumbWidth = ScreenUtil.dip2px(context, typedValue.getFloat());
        thumbHeight = ScreenUtil.dip2px(context, 34);
        topHeight = ScreenUtil.dip2px(context, 3);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        textPaint.setColor(textColor);

        thumbBgPaint = new Paint();
        thumbBgPaint.setAntiAlias(true);
        thumbBgPaint.setColor(Color.parseColor("#1db69d"));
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
        // Rounds the joints of the value path with a radius of 20 px.
        valuePaint.setPathEffect(new CornerPathEffect(20));
        valuePaint.setStrokeWidth(ScreenUtil.dip2px(context, 2));
        valuePaint.setColor(Color.parseColor("#1db69d"));
        valuePaint.setStyle(Paint.Style.STROKE);

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);

        // One runnable is made here and reused for every delayed post and removal.
        runnable = new MyRunnable(this);
    }

    /**
     * Runs 500 ms after a touch down; drag mode is armed only if that touch has not ended or been
     * dropped by then.
     */
    private void checkMove() {
        if (touchFlag) {
            flag = true;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec size is used whatever the mode, so the view fills whatever size it is offered.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
        itemHeigh = (height - thumbHeight - topHeight - bottomHeight) / (max - min + 0f);
        itemWidth = (width - leftWidth - 2 * touchPadding) / size;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //绘制坐标系
        canvas.drawText(max + "", leftWidth - textPaint.measureText(max + "") - ScreenUtil.dip2px(context, 10), thumbHeight + topHeight, textPaint);
        // Top gridline sits at the y of max; the lower one at the baseline for 0.
        canvas.drawLine(leftWidth + touchPadding, thumbHeight + topHeight , width, thumbHeight + topHeight, linePaint);

        // Middle label uses integer division, so max 100 labels 50 at 50 * itemHeigh below the top
        // line, while max 7 labels 3 placed at 3.5 units down.
        canvas.drawText((max - min) / 2 + "", leftWidth - textPaint.measureText((max - min) / 2 + "") - ScreenUtil.dip2px(context, 10), topHeight + thumbHeight + itemHeigh * ((max - min) / 2f), textPaint);
        canvas.drawLine(leftWidth + touchPadding, height - bottomHeight, width, height - bottomHeight, linePaint);

        canvas.drawText("0", leftWidth - textPaint.measureText("0") - ScreenUtil.dip2px(context, 10), height - ScreenUtil.dip2px(context, 2), textPaint);

        if (datas != null && datas.length > 0) {
            // Bottom-right label shows the count of values.
            canvas.drawText(datas.length + "", width - touchPadding - textPaint.measureText(datas.length + ""), height - ScreenUtil.dip2px(context, 2), textPaint);

            Path linePath = new Path();
            Path bottomPath = new Path();
            // Each segment from point i to i + 1 is a cubic whose two control points share the
            // midpoint x, giving flat tangents at every point; the last pass has temp2 equal to
            // temp1 and adds a zero-length curve.
            for (int i = 0; i < datas.length; i++) {
                Point temp1 = getPoint(datas[i], i);
                Point temp2;
                if (i < datas.length - 1) {
                    temp2 = getPoint(datas[i + 1], i + 1);
                } else {
                    temp2 = temp1;
                }
                int controlDistance = (temp1.x + temp2.x) / 2;
                if (i == 0) {
                    linePath.moveTo(temp1.x, temp1.y);
                    // The fill outline runs 1 dp below the line so the stroke is drawn over it
                    // cleanly.
                    bottomPath.moveTo(temp1.x, temp1.y + ScreenUtil.dip2px(context, 1));
                }
                linePath.cubicTo(controlDistance, temp1.y, controlDistance, temp2.y, temp2.x, temp2.y);
                bottomPath.cubicTo(controlDistance, temp1.y + ScreenUtil.dip2px(context, 1), controlDistance, temp2.y + ScreenUtil.dip2px(context, 1), temp2.x, temp2.y + ScreenUtil.dip2px(context, 1));
            }
            // Closes the fill down to the baseline at the last x, back along the baseline and up
            // to the first point.
            bottomPath.lineTo(leftWidth + touchPadding + (datas.length - 1) * itemWidth, height - bottomHeight);
            bottomPath.lineTo(leftWidth + touchPadding, height - bottomHeight);
            bottomPath.lineTo(leftWidth + touchPadding, topHeight + thumbHeight + (max - datas[0]) * itemHeigh - ScreenUtil.dip2px(context, 1));

            // Vertical gradient from a half-transparent curve colour at the max line to
            // bottomColor at the baseline, clamped outside that span.
            Shader shader = new LinearGradient(0, thumbHeight + topHeight, 0, height - bottomHeight, Color.parseColor("#801db69d"), bottomColor, Shader.TileMode.CLAMP);
            bgPaint.setShader(shader);
            canvas.drawPath(bottomPath, bgPaint);
            canvas.drawPath(linePath, valuePaint);

            if (buoysIndex >= 0 && buoysIndex < datas.length) {
                int data = datas[buoysIndex];
                canvas.drawLine(leftWidth + touchPadding + buoysIndex * itemWidth, thumbHeight, leftWidth + touchPadding + buoysIndex * itemWidth, height - bottomHeight, thumbBgPaint);
                // A larger filled circle under a smaller one in the line colour forms a ringed dot
                // on the curve point.
                canvas.drawCircle(leftWidth + touchPadding + buoysIndex * itemWidth, topHeight + thumbHeight + (max - data) * itemHeigh, ScreenUtil.dip2px(context, 4), thumbTextPaint);
                canvas.drawCircle(leftWidth + touchPadding + buoysIndex * itemWidth, topHeight + thumbHeight + (max - data) * itemHeigh, ScreenUtil.dip2px(context, 2.5f), thumbBgPaint);

                float x = leftWidth + buoysIndex * itemWidth;
                // Centres the box on x and clamps it inside the plot; example with leftWidth 35,
                // itemWidth 10, thumbWidth 100 and index 0: 35 - 50 = -15 is below 35, so the box
                // starts at 35.
                float time = x - thumbWidth / 2f;
                float tempX;
                if (time < leftWidth) {
                    tempX = leftWidth;
                } else if (time > width - thumbWidth) {
                    tempX = width - thumbWidth;
                } else {
                    tempX = time;
                }

                RectF rectF = new RectF(tempX, 0, tempX + thumbWidth, thumbHeight);
                canvas.drawRoundRect(rectF, ScreenUtil.dip2px(context, 5.3f), ScreenUtil.dip2px(context, 5.3f), thumbBgPaint);

                thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 9.6f));
                // Shows the index one-based between two string resources.
                canvas.drawText(context.getString(R.string.app_di_minute) + (buoysIndex + 1) + getResources().getString(R.string.app_min_unit2), tempX + ScreenUtil.dip2px(context, 9.7f), ScreenUtil.dip2px(context, 22), thumbTextPaint);

                // Divider inside the box at a fixed 68 dp offset, before the value text.
                canvas.drawLine(tempX + ScreenUtil.dip2px(context, 68f), ScreenUtil.dip2px(context, 10), tempX + ScreenUtil.dip2px(context, 68f), ScreenUtil.dip2px(context, 24), thumbTextPaint);

                thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 17.6f));
                // The paint's size and typeface are changed here and stay set, so later draws with
                // this paint use them until reset.
                thumbTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                float valueWidth = thumbTextPaint.measureText(data + "");
                canvas.drawText(data + "", tempX + ScreenUtil.dip2px(context, 78f), ScreenUtil.dip2px(context, 23), thumbTextPaint);

                thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                // Unit text starts right after the measured value width, so it follows the number
                // however many digits it has.
                canvas.drawText(context.getString(R.string.app_setup_step_unit), tempX + ScreenUtil.dip2px(context, 79f) + valueWidth, ScreenUtil.dip2px(context, 22), thumbTextPaint);
            }
            // Called on every draw that has data, so the listener sees the current index, or -1,
            // repeatedly and not only on change.
            if (listener != null) {
                listener.onTouch(buoysIndex);
            }
        }

    }

    /**
     * Same mapping as the fill outline, truncated to whole pixels; example value 50, max 100,
     * itemHeigh 2.38, top offset 37 gives y = 37 + 119 = 156.
     */
    private Point getPoint(int value, int index) {
        Point mPoint = new Point();
        mPoint.x = (int) (leftWidth + touchPadding + index * itemWidth);
        mPoint.y = (int) (topHeight + thumbHeight + (max - value) * itemHeigh);
        return mPoint;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without data the view only does default touch handling.
        if (datas == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchFlag = true;
            float x = event.getX();
            if (x < leftWidth) {
                x = leftWidth;
            } else if (x > width) {
                x = width;
            }
            // This can give -1 when x falls inside touchPadding, because only the upper bound is
            // clamped here.
            int index = Math.round((x - leftWidth - touchPadding) / itemWidth);
            if (index > datas.length - 1) {
                index = datas.length - 1;
            }
            // The 500 ms check is posted only when the down picks a new index.
            if (index != buoysIndex) {
                buoysIndex = index;
                postDelayed(runnable, 500);
            }
            return super.onTouchEvent(event);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            if (x < leftWidth) {
                x = leftWidth;
            } else if (x > width) {
                x = width;
            }
            // Unlike the down branch, both ends are clamped here, so the index stays within 0 to
            // length - 1.
            int index = Math.round((x - leftWidth - touchPadding) / itemWidth);
            if (index < 0) {
                index = 0;
            } else if (index > datas.length - 1) {
                index = datas.length - 1;
            }
            if (index != buoysIndex) {
                // Drag armed: the parent must not intercept so scrolling containers leave the
                // gesture to the marker.
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    buoysIndex = index;
                    invalidate();
                    return true;
                } else {
                    // Finger moved to another index before drag was armed: hand the gesture back
                    // and hide the marker; the still pending runnable then finds touchFlag false
                    // and does nothing.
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
        } else {
            // Up, cancel and every other action end the gesture: disarm, cancel the pending check
            // and hide the marker.
            getParent().requestDisallowInterceptTouchEvent(false);
            flag = false;
            touchFlag = false;
            removeCallbacks(runnable);
            dismissBuoys();
            return super.onTouchEvent(event);
        }
    }

    /**
     * Holds the view only weakly, so the posted callback does not keep it alive after it is gone.
     */
    private static class MyRunnable implements Runnable{

        private final WeakReference<SportStepView> reference;

        MyRunnable(SportStepView mView) {
            reference = new WeakReference<>(mView);
        }

        @Override
        public void run() {
            SportStepView view = reference.get();
            if (view != null) {
                view.checkMove();
            }
        }
    }

    /**
     * Receives the marker index, or -1 when none is shown, from each draw with data.
     */
    public interface TouchListener{
        void onTouch(int index);
    }
}
