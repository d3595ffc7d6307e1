/*
 * Draws a line chart of per-index distance values with a touch-driven marker. setData stores the
 * samples and derives two pixel scales: itemHeigh (pixels per value unit) and itemWidth (pixels
 * per sample gap). onMeasure recomputes both scales, and onDraw uses them to place the axis
 * labels, the two grid lines, a smoothed curve with a gradient fill and, when buoysIndex is set, a
 * marker box. A press selects the nearest sample and posts MyRunnable for 500 ms later; if the
 * finger is still down then, flag turns on and moves drag the marker while the parent is kept from
 * intercepting. When isMertric is false, each displayed value is first passed through
 * SportMathConvetUtil.parseKm2Mile.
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

public class SportDistanceView extends View {
    /**
     * The value axis runs from min to max. max starts at 1, so the scale division gives a finite
     * value before setData is called.
     */
    private final float min = 0;
    private float max = 1;
    /**
     * -1 means no marker is shown; any other value is an index into datas.
     */
    private int buoysIndex = -1;
    /**
     * True from ACTION_DOWN until the gesture ends or a pre-drag move leaves the selected index;
     * checkMove reads it to decide whether to enter drag mode.
     */
    private boolean touchFlag;
    private final Context context;

    private int textColor;//文字颜色
    private int lineColor;//线条颜色
    private int bottomColor;//渐变成的颜色
    private float touchPadding;//左右预留宽度
    private Paint bgPaint;
    private Paint textPaint;
    private Paint linePaint;
    private float leftWidth;
    private float width;
    private float height, bottomHeight;
    private float[] datas;//需要显示的数据
    private float itemHeigh, itemWidth;//其他每格的刻度
    private boolean isMertric;//是否公制
    private float topHeight;
    private float thumbWidth;
    private float thumbHeight;
    private Paint thumbBgPaint;
    private Paint thumbTextPaint;
    private Paint valuePaint;
    private TouchListener listener;
    /**
     * Drag mode. checkMove sets it if the finger is still down 500 ms after a press; any action
     * other than down or move clears it.
     */
    private boolean flag;
    private MyRunnable runnable;
    // 按下后延时检查是否仍在按住，以进入拖动显示状态
    private static class MyRunnable implements Runnable {
        /**
         * Held weakly so that a queued callback does not keep the view reachable; run does nothing
         * once the view has been collected.
         */
        private final WeakReference<SportDistanceView> reference;

        MyRunnable(SportDistanceView distanceView) {
            reference = new WeakReference<>(distanceView);
        }

        @Override
        public void run() {
            SportDistanceView distanceView = reference.get();
            if (distanceView != null) {
                distanceView.checkMove();
            }
        }
    }
    /**
     * Default gap count used as the itemWidth divisor until setData supplies data.
     */
    private int size = 20;
    private String tag = "SportDistanceView";

    public SportDistanceView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public SportDistanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public SportDistanceView(Context context, AttributeSet attrs, int defStyle) {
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
     * Both scales use the last measured width and height, so before the first measure they come
     * out negative; onMeasure then recomputes them. Example at density 1: height 200, thumbHeight
     * 34, topHeight 3, bottomHeight 25 and max 5 give itemHeigh = 138 / 5 = 27.6 px per unit.
     */
    public void setData(float[] datas, float max, boolean isMertric) {
        this.datas = datas;
        if (datas != null && datas.length > 0) {
            // size holds the number of gaps between samples, not the sample count. It is the
            // divisor of itemWidth, here and in onMeasure.
            this.size = datas.length - 1;
        } else {
            // Null or empty data falls back to 20 gaps, so itemWidth stays finite.
            size = 20;
        }
        this.max = max;
        this.isMertric = isMertric;
        itemHeigh = (height - thumbHeight - topHeight - bottomHeight) / (max - min);
        // Example: width 335, leftWidth 35, touchPadding 5 and 10 samples (size 9) give itemWidth
        // = 290 / 9 ≈ 32.2 px.
        itemWidth = (width - leftWidth - touchPadding * 2) / (size);
        invalidate();
    }

    /**
     * Removes any pending press callback and drops the listener, so nothing calls back into an
     * owner that is being torn down.
     */
    public void release() {
        if (runnable != null) {
            removeCallbacks(runnable);
        }
        listener = null;
    }

    /**
     * Hides the marker only when no press is active, and always resets touchFlag afterwards. Both
     * callers clear touchFlag first, so in those paths the marker is removed.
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

    public interface TouchListener {
        void onTouch(int index);
    }

    /**
     * Reads the styleable's entries by position (0 bottom, 1 line, 2 text colour), with resource
     * colours as defaults. The fixed sizes are dp values converted to pixels through ScreenUtil.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SportDistanceView);
        textColor = array.getColor(2, this.getResources().getColor(R.color.nor_cl_band_text));
        lineColor = array.getColor(1, this.getResources().getColor(R.color.nor_di_band_chat));
        bottomColor = array.getColor(0, this.getResources().getColor(R.color.nor_cl_band_bottom));
        array.recycle();
        leftWidth = ScreenUtil.dip2px(context, 35);
        touchPadding = ScreenUtil.dip2px(context, 5);
        bottomHeight = ScreenUtil.dip2px(context, 25);

        TypedValue value = new TypedValue();
        this.getResources().getValue(R.dimen.band_sport_distance_width, value, true);
        thumbWidth = ScreenUtil.dip2px(context, value.getFloat());
        thumbHeight = ScreenUtil.dip2px(context, 34);
        topHeight = ScreenUtil.dip2px(context, 3);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        textPaint.setColor(textColor);

        thumbBgPaint = new Paint();
        thumbBgPaint.setAntiAlias(true);
        thumbBgPaint.setColor(Color.parseColor("#3b8dcc"));
        thumbBgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1));
        thumbBgPaint.setStyle(Paint.Style.FILL);


        thumbTextPaint = new Paint();
        thumbTextPaint.setAntiAlias(true);
        thumbTextPaint.setColor(Color.parseColor("#ffffff"));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);

        TypedValue driverHeight = new TypedValue();
        this.getResources().getValue(R.dimen.height_driver, driverHeight, true);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, driverHeight.getFloat()));

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setPathEffect(new CornerPathEffect(20));
        valuePaint.setStrokeWidth(ScreenUtil.dip2px(context, 2));
        valuePaint.setColor(Color.parseColor("#3b8dcc"));
        valuePaint.setStyle(Paint.Style.STROKE);

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);
        // One runnable instance serves every postDelayed and removeCallbacks, so removing it
        // cancels whichever post is pending.
        runnable = new MyRunnable(this);
    }

    /**
     * Runs 500 ms after a press that changed the selected index. It switches to drag mode only if
     * that press has not ended or been cancelled in the meantime.
     */
    private void checkMove() {
        if (touchFlag) {
            flag = true;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes whatever the measure mode, then rebuilds both scales from them.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        this.setMeasuredDimension((int) width, (int) height);
        itemHeigh = (height - thumbHeight - topHeight - bottomHeight) / (max - min);
        itemWidth = (width - leftWidth - touchPadding * 2) / (size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画y轴刻度值
        if (isMertric) {
            // The max label sits on the top grid line. The second label marks half the range at y
            // = top + itemHeigh * (max / 2), which is where getPoint would place the value max /
            // 2. Both labels are right-aligned 10 dp left of leftWidth.
            canvas.drawText(SportMathConvetUtil.parseDistance(max), leftWidth - textPaint.measureText(SportMathConvetUtil.parseDistance(max) + "") - ScreenUtil.dip2px(context, 10), thumbHeight + topHeight, textPaint);
            canvas.drawText(SportMathConvetUtil.parseDistance((max - min) / 2), leftWidth - textPaint.measureText(SportMathConvetUtil.parseDistance((max - min) / 2)) - ScreenUtil.dip2px(context, 10), topHeight + thumbHeight + itemHeigh * ((max - min) / 2), textPaint);
        } else {
            canvas.drawText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(max)) + "", leftWidth - textPaint.measureText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(max))) - ScreenUtil.dip2px(context, 10), thumbHeight + topHeight, textPaint);
            canvas.drawText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile((max - min) / 2)) + "", leftWidth - textPaint.measureText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile((max - min) / 2))) - ScreenUtil.dip2px(context, 10), topHeight + thumbHeight + itemHeigh * ((max - min) / 2), textPaint);
        }

        // The top line is the value max and the bottom line is the value 0 (the baseline at height
        // - bottomHeight), both inset by touchPadding.
        canvas.drawLine(leftWidth + touchPadding, topHeight + thumbHeight, width - touchPadding, topHeight + thumbHeight, linePaint);
        canvas.drawLine(leftWidth + touchPadding, height - bottomHeight, width - touchPadding, height - bottomHeight, linePaint);

        //y轴最小值
        canvas.drawText("0", leftWidth - textPaint.measureText("0") - ScreenUtil.dip2px(context, 10), height - ScreenUtil.dip2px(context, 2), textPaint);

        if (datas != null && datas.length > 0) {
            // The lower-right axis label is the sample count.
            canvas.drawText(datas.length + "", width - touchPadding - textPaint.measureText(datas.length + ""), height - ScreenUtil.dip2px(context, 2), textPaint);
            Path path = new Path();
            Path bgPath = new Path();
            // Each segment is a cubic whose two control points share the midpoint x, giving a flat
            // tangent at every sample. Example: (40,100) to (72,60) uses controls (56,100) and
            // (56,60). On the last sample point2 equals point, so the segment has zero length.
            for (int i = 0; i < datas.length; i++) {
                Point point = getPoint(datas[i], i);
                Point point2;
                if (i < datas.length - 1) {
                    point2 = getPoint(datas[i + 1], i + 1);
                } else {
                    point2 = point;
                }
                int c1X = (point.x + point2.x) / 2;
                int c2X = c1X;
                if (i == 0) {
                    path.moveTo(point.x, point.y);
                    // The fill outline runs 1 dp below the stroke.
                    bgPath.moveTo(point.x, point.y + ScreenUtil.dip2px(context, 1));
                }
                path.cubicTo(c1X, point.y, c2X, point2.y, point2.x, point2.y);
                bgPath.cubicTo(c1X, point.y + ScreenUtil.dip2px(context, 1), c2X, point2.y + ScreenUtil.dip2px(context, 1), point2.x, point2.y + ScreenUtil.dip2px(context, 1));
            }
            // Closes the fill down to the baseline under the last sample, across to the first
            // sample's x and back up to the first sample.
            bgPath.lineTo(leftWidth + touchPadding + (datas.length - 1) * itemWidth, height - bottomHeight);
            bgPath.lineTo(leftWidth + touchPadding, height - bottomHeight);
            bgPath.lineTo(leftWidth + touchPadding, topHeight + thumbHeight + (max - datas[0]) * itemHeigh + ScreenUtil.dip2px(context, 1));

            // A new gradient is built on every draw, fading from translucent blue at the top grid
            // line to bottomColor at the baseline and clamped beyond them. The fill is drawn
            // before the stroke so the curve stays on top.
            bgPaint.setShader(new LinearGradient(0, topHeight + thumbHeight, 0, height - bottomHeight, Color.parseColor("#803b8dcc"), bottomColor, Shader.TileMode.CLAMP));
            canvas.drawPath(bgPath, bgPaint);
            canvas.drawPath(path, valuePaint);

            // The marker has a vertical line from the box bottom to the baseline, a white-ringed
            // dot on the sample and a rounded box above the plot.
            if (buoysIndex >= 0 && buoysIndex < datas.length) {
                float value = datas[buoysIndex];
                canvas.drawLine(leftWidth + touchPadding + buoysIndex * itemWidth, thumbHeight, leftWidth + touchPadding + buoysIndex * itemWidth, height - bottomHeight, thumbBgPaint);
                canvas.drawCircle(leftWidth + touchPadding + buoysIndex * itemWidth, topHeight + thumbHeight + (max - value) * itemHeigh, ScreenUtil.dip2px(context, 4), thumbTextPaint);
                canvas.drawCircle(leftWidth + touchPadding + buoysIndex * itemWidth, topHeight + thumbHeight + (max - value) * itemHeigh, ScreenUtil.dip2px(context, 2.5f), thumbBgPaint);


                // The box is centred on the sample without adding touchPadding, then clamped to
                // [leftWidth, width - thumbWidth]. Example: index 0, leftWidth 35, thumbWidth 120
                // gives 35 - 60 = -25, which is clamped to 35.
                float left = leftWidth + buoysIndex * itemWidth - thumbWidth / 2;
                if (left < leftWidth) {
                    left = leftWidth;
                } else if (left > (width - thumbWidth)) {
                    left = width - thumbWidth;
                }

                //画矩形背景
                RectF rectF = new RectF(left, 0, thumbWidth + left, thumbHeight);
                canvas.drawRoundRect(rectF, ScreenUtil.dip2px(context, 5.3f), ScreenUtil.dip2px(context, 5.3f), thumbBgPaint);
                // thumbTextPaint is also used for the ring and divider, so its text size and
                // typeface are set again on each draw before the text that needs them.
                thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 9.6f));
                // The index is shown 1-based between two resource strings.
                canvas.drawText(context.getString(R.string.app_di_minute) + (buoysIndex + 1) + getResources().getString(R.string.app_min_unit2), ScreenUtil.dip2px(context, 9.7f) + left, ScreenUtil.dip2px(context, 22), thumbTextPaint);
                canvas.drawLine(left + ScreenUtil.dip2px(context, 68), ScreenUtil.dip2px(context, 10), left + ScreenUtil.dip2px(context, 68), ScreenUtil.dip2px(context, 24), thumbTextPaint);
                thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 17.6f));
                thumbTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());

                // x holds the width of the value text, so the unit label can be placed 1 dp after
                // it.
                float x;
                if (isMertric) {
                    String str = FloatUtil.parser2(value) + "";
                    x = thumbTextPaint.measureText(str);
                    canvas.drawText(str + "", ScreenUtil.dip2px(context, 78) + left, ScreenUtil.dip2px(context, 23), thumbTextPaint);
                } else {
                    String str = FloatUtil.parser2(SportMathConvetUtil.parseKm2Mile(value)) + "";
                    x = thumbTextPaint.measureText(str + "");
                    canvas.drawText(str + "", ScreenUtil.dip2px(context, 78) + left, ScreenUtil.dip2px(context, 23), thumbTextPaint);
                }

                thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                if (isMertric) {
                    canvas.drawText(context.getString(R.string.app_sport_distance_unit), left + ScreenUtil.dip2px(context, 79) + x, ScreenUtil.dip2px(context, 22), thumbTextPaint);
                } else {
                    canvas.drawText(context.getString(R.string.app_sport_distance_unit2), left + ScreenUtil.dip2px(context, 79) + x, ScreenUtil.dip2px(context, 22), thumbTextPaint);
                }
            }

            // Called on every draw that has data, including with -1 when no marker is shown, so
            // the listener fires on any invalidate and not only after a touch.
            if (null != listener) {
                listener.onTouch(buoysIndex);
            }
        }
    }

    /**
     * Maps a sample to pixels using the same formulas as the marker, truncated to whole pixels: x
     * grows with index, and y grows as the value falls below max.
     */
    private Point getPoint(float value, int index) {
        Point point = new Point();
        point.x = (int) (leftWidth + touchPadding + index * itemWidth);
        point.y = (int) (topHeight + thumbHeight + (max - value) * itemHeigh);
        return point;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * item 数量 size+1
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without data, touches get default handling and no marker logic runs.
        if (datas == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchFlag = true;
            //按下
            float startX = event.getX();
            if (startX < 0) {
                startX = 0;
            } else if (startX > width) {
                startX = width;
            }
            // Maps a touch x to the nearest sample index by rounding, then clamps to [0,
            // datas.length - 1]. Example: leftWidth 35, touchPadding 5, itemWidth 10, x 67 gives
            // round(2.7) = 3.
            int index = Math.round((startX - leftWidth - touchPadding) / itemWidth);
            if (index < 0) {
                index = 0;
            } else if (index > datas.length - 1) {
                index = datas.length - 1;
            }
            // Posts the drag check only when the index changes; pressing the index already marked
            // posts nothing, so that press never enters drag mode.
            if (index != buoysIndex) {
                buoysIndex = index;
                postDelayed(runnable, 500);
            }
            return super.onTouchEvent(event);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float endX = event.getX();
            if (endX < 0) {
                endX = 0;
            } else if (endX > width) {
                endX = width;
            }
            int index = Math.round((endX - leftWidth - touchPadding) / itemWidth);
            if (index < 0) {
                index = 0;
            } else if (index > datas.length - 1) {
                index = datas.length - 1;
            }
            if (index != buoysIndex) {
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    buoysIndex = index;
                    invalidate();
                    return true;
                }
                // The pending runnable is left queued here, but touchFlag is false, so checkMove
                // will do nothing.
                getParent().requestDisallowInterceptTouchEvent(false);
                touchFlag = false;
                dismissBuoys();
            } else {
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
            }
            return super.onTouchEvent(event);
        }
        // Any other action value, such as up or cancel, ends the gesture: it leaves drag mode,
        // cancels the pending check and hides the marker.
        getParent().requestDisallowInterceptTouchEvent(false);
        flag = false;
        touchFlag = false;
        removeCallbacks(runnable);
        dismissBuoys();
        return super.onTouchEvent(event);
    }
}
