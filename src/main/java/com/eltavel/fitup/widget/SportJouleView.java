/*
 * Draws a line chart of integer samples and lets the user press and hold to select one sample.
 * Labels for max, half and min go down the left side, the sample count sits at the bottom right,
 * and a smoothed cubic curve runs over a gradient-filled area. A press picks the nearest sample
 * and posts a delayed check. If the finger is still down when the check runs, drag mode turns on.
 * In drag mode a marker line, a dot and a rounded badge follow the finger, and the parent may not
 * intercept the gesture. Pixel metrics are derived in onMeasure and setData, and every draw
 * reports the selected index to the listener.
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

public class SportJouleView extends View {
    private final String tag = "SportJouleView";
    /**
     * Samples in order: the index sets the x position and the value sets the y position. If null
     * or empty, only the axes and their labels are drawn.
     */
    private int[] datas;
    /**
     * Last measured size in pixels, written only by onMeasure and read by setData and onDraw.
     */
    private float width, height;
    /**
     * Left gutter reserved for the value labels. The curve starts after this gutter plus
     * touchPadding.
     */
    private float leftWidth;
    private float touchPadding;
    /**
     * Strip below the baseline, at height - bottomHeight, used for the min and count labels.
     */
    private float bottomHeight;
    /**
     * Size of the badge area above the chart. thumbHeight plus topHeight is the y of the top line.
     */
    private float thumbWidth, thumbHeight;
    private float topHeight;

    private Paint textPaint;
    private Paint thumbBgPaint;
    private Paint thumbTextPaint;
    private Paint linePaint;
    private Paint bgPaint;
    private Paint valuePaint;
    /**
     * Value drawn at the top line. Values above it plot above that line.
     */
    private int max = 150;
    private final int min = 0;
    /**
     * Pixels between neighbouring samples along x.
     */
    private float itemWidth;
    /**
     * Pixels per unit of value along y.
     */
    private float itemHeigh;
    private int lineColor;
    private int textColor;
    private int bottomColor;
    private Context context;
    /**
     * Selected sample, or -1 when no marker is shown.
     */
    private int buoysIndex = -1;
    /**
     * Set on press and cleared on release, cancel or an early move to another index. The delayed
     * check needs it to still be true.
     */
    private boolean touchFlag;
    /**
     * Drag mode. Set by the delayed check and cleared only when the gesture ends.
     */
    private boolean flag;
    private MyRunnable runnable;
    /**
     * Number of x intervals, one fewer than the sample count. It is 20 before any data is set.
     */
    private int size = 20;

    public SportJouleView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }


    public SportJouleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }


    public SportJouleView(Context context, AttributeSet attrs, int defStyle) {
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
     * Example: 31 samples give size 30, so itemWidth = (width - leftWidth - 2*touchPadding) / 30.
     * The metrics use the last measured size, and onMeasure recomputes them on the next layout.
     */
    public void setData(int[] datas, int max) {
        this.datas = datas;
        if (datas != null && datas.length > 0) {
            this.size = datas.length - 1;
        } else {
            this.size = 20;
        }

        this.max = max;
        itemHeigh = (height - thumbHeight - topHeight - bottomHeight) / ((max - min) + 0);
        itemWidth = (width - leftWidth - touchPadding * 2) / size;
        invalidate();
    }


    /**
     * Cancels a pending delayed check and drops the listener so neither outlives the view's use.
     */
    public void release() {
        if (this.runnable != null) {
            removeCallbacks(runnable);
        }
        this.listener = null;
    }


    /**
     * Hides the marker only while no press is active, then clears touchFlag in every case. Callers
     * clear touchFlag first, so the marker always goes.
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


    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the three colors from XML attributes, falling back to color resources, then converts
     * fixed dp sizes to pixels and builds the paints.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.SportJouleView);
        this.textColor = ta.getColor(R.styleable.SportJouleView_tJouleTextColor, getResources().getColor(R.color.nor_cl_band_text));
        this.lineColor = ta.getColor(R.styleable.SportJouleView_tJouleLineColor, getResources().getColor(R.color.nor_di_band_chat));
        this.bottomColor = ta.getColor(R.styleable.SportJouleView_tJouleBottomColor, getResources().getColor(R.color.nor_cl_band_bottom));
        ta.recycle();

        this.leftWidth = ScreenUtil.dip2px(context, 35);
        this.touchPadding = ScreenUtil.dip2px(context, 5);
        this.bottomHeight = ScreenUtil.dip2px(context, 25);

        TypedValue tv = new TypedValue();
        // The dimension resource is read as a raw float and then treated as dp.
        getResources().getValue(R.dimen.band_sport_jour_width, tv, true);
        this.thumbWidth = ScreenUtil.dip2px(context, tv.getFloat());
        this.thumbHeight = ScreenUtil.dip2px(context, 34);
        this.topHeight = ScreenUtil.dip2px(context, 3);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        textPaint.setColor(textColor);

        thumbBgPaint = new Paint();
        thumbBgPaint.setAntiAlias(true);
        thumbBgPaint.setColor(Color.parseColor("#f45e2d"));
        thumbBgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1));
        thumbBgPaint.setStyle(Paint.Style.FILL);

        thumbTextPaint = new Paint();
        thumbTextPaint.setAntiAlias(true);
        thumbTextPaint.setColor(Color.parseColor("#ffffff"));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        TypedValue outValue = new TypedValue();
        getResources().getValue(R.dimen.height_driver, outValue, true);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, outValue.getFloat()));

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        // Rounds the corners where path segments meet, with a 20 px radius.
        valuePaint.setPathEffect(new CornerPathEffect(20));
        valuePaint.setStrokeWidth(ScreenUtil.dip2px(context, 2));
        valuePaint.setColor(Color.parseColor("#f45e2d"));
        valuePaint.setStyle(Paint.Style.STROKE);

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);
        // Holds the view only weakly, so a pending post does not keep a detached view alive.
        runnable = new MyRunnable(this);
    }

    /**
     * Runs 500 ms after a press. If the finger is still down, it turns on drag mode and redraws to
     * show the marker chosen at press time.
     */
    private void checkMove() {
        if (touchFlag) {
            flag = true;
            invalidate();
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        width = View.MeasureSpec.getSize(widthMeasureSpec);
        height = View.MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);

        // Pixels per unit of value. Metrics are computed here from the max and size current at
        // measure time, and setData recomputes them from the last measured size. A max
        // equal to min divides by zero, which gives an infinite or NaN height.
        itemHeigh = (height - thumbHeight - topHeight - bottomHeight) / ((max - min) + 0);
        itemWidth = (width - leftWidth - touchPadding * 2) / size;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each label is right-aligned 10 dp left of the gutter edge. The max label sits on the top
        // line.
        canvas.drawText("" + max, leftWidth - textPaint.measureText("" + max) - ScreenUtil.dip2px(context, 10), thumbHeight + topHeight, textPaint);
        canvas.drawLine(leftWidth + touchPadding, thumbHeight + topHeight, width - touchPadding, thumbHeight + topHeight, linePaint);
        // Integer half of the range. With max 150 the label reads 75 and sits halfway down. With
        // max 151 the label reads 75 but sits 75.5 units down.
        int last = (max - min) / 2;
        canvas.drawText("" + last, leftWidth - textPaint.measureText(last + "") - ScreenUtil.dip2px(context, 10), topHeight + thumbHeight + itemHeigh * ((float) (max - min) / 2)
                , textPaint);
        canvas.drawLine(leftWidth + touchPadding, height - bottomHeight, width - touchPadding, height - bottomHeight, linePaint);
        canvas.drawText(min + "", leftWidth - textPaint.measureText(min + "") - ScreenUtil.dip2px(context, 10), height - ScreenUtil.dip2px(context, 2), textPaint);
        if (datas != null && datas.length > 0) {
            // Labels the right end with the sample count, not the last index.
            canvas.drawText(datas.length + "", width - textPaint.measureText(datas.length + "") - touchPadding, height - ScreenUtil.dip2px(context, 2), textPaint);
        } else {
            return;
        }
        // preData holds the previous point and pre1Line the point before it. Both are NaN only on
        // the first pass, where they take the current point.
        float preDataX = Float.NaN;
        float preDataY = Float.NaN;
        float pre1LineX = Float.NaN;
        float pre1LineY = Float.NaN;
        Point currPoint, prePoint, nextPoint;

        // path1 is stroked as the curve. path repeats the same segments and is later closed down
        // to the baseline for the fill.
        Path path1 = new Path();
        Path path = new Path();
        for (int i = 0; i < this.datas.length; i++) {
            currPoint = getPoint(datas[i], i);
            float currX = currPoint.x;
            float currY = currPoint.y;
            if (Float.isNaN(preDataX)) {
                if (i > 0) {
                    prePoint = getPoint(datas[i - 1], i - 1);
                    preDataX = prePoint.x;
                    preDataY = prePoint.y;
                } else {
                    preDataX = currX;
                    preDataY = currY;
                }
            }
            //前前坐标点
            if (Float.isNaN(pre1LineX)) {
                if (i > 1) {
                    prePoint = getPoint(datas[i - 2], i - 2);
                    pre1LineX = prePoint.x;
                    pre1LineY = prePoint.y;
                } else {
                    pre1LineX = preDataX;
                    pre1LineY = preDataY;
                }
            }

            //下一个坐标点
            float nextX, nextY;
            if (i < this.datas.length - 1) {
                nextPoint = getPoint(datas[i + 1], i + 1);
                nextX = nextPoint.x;
                nextY = nextPoint.y;
            } else {
                nextX = currX;
                nextY = currY;
            }


            if (i == 0) {
                path1.moveTo(currX, currY);
                path.moveTo(currX, currY);
            } else {
                // The first control point is prev + 0.2*(curr - prevprev) and the second is curr -
                // 0.2*(next - prev). Positive x differences are capped at two item widths and
                // positive y differences at 5% of the range in pixels. Example: range 150 at 2 px
                // per unit caps dy at 15 px, moving a control point at most 3 px.
                float dev1 = currX - pre1LineX;
                float dev2 = currY - pre1LineY;
                float dev3 = nextX - preDataX;
                float dev4 = nextY - preDataY;

                if (dev1 > (itemWidth * 2)) {
                    dev1 = (itemWidth * 2);
                }
                if (dev3 > (itemWidth * 2)) {
                    dev3 = (itemWidth * 2);
                }

                if (dev2 > ((max - min) * 0.05f * itemHeigh)) {
                    dev2 = ((max - min) * 0.05f * itemHeigh);
                }
                if (dev4 > ((max - min) * 0.05f * itemHeigh)) {
                    dev4 = ((max - min) * 0.05f * itemHeigh);
                }
                float k = 0.2f;
                float ctrlPreDataX = preDataX + dev1 * k;
                float ctrlPreDataY = preDataY + dev2 * k;

                float ctrlCurrX = currX - dev3 * k;
                float ctrlCurrY = currY - dev4 * k;
                path1.cubicTo(ctrlPreDataX, ctrlPreDataY, ctrlCurrX, ctrlCurrY,
                        currX, currY);
                path.cubicTo(ctrlPreDataX, ctrlPreDataY, ctrlCurrX, ctrlCurrY,
                        currX, currY);
            }
            //重新赋值上点
            pre1LineX = preDataX;
            pre1LineY = preDataY;
            preDataX = currX;
            preDataY = currY;
        }
        // Closes the fill to the baseline under the last sample, back to the left edge, then up to
        // 1 dp above the first point.
        path.lineTo(leftWidth + touchPadding + (datas.length - 1) * itemWidth, height - bottomHeight);
        path.lineTo(leftWidth + touchPadding, height - bottomHeight);
        path.lineTo(leftWidth + touchPadding, topHeight + thumbHeight + (max - datas[0]) * itemHeigh - ScreenUtil.dip2px(context, 1));

        // A new vertical gradient on each draw, running from a translucent color at the top line
        // to bottomColor at the baseline.
        bgPaint.setShader(new LinearGradient(0, thumbHeight + topHeight, 0, height - bottomHeight, Color.parseColor("#80f45e2d"), bottomColor, Shader.TileMode.CLAMP)); // 使用CLAMP平铺模式
        canvas.drawPath(path, bgPaint);

        canvas.drawPath(path1, valuePaint);
        //浮标线
        if (buoysIndex >= 0 && buoysIndex < datas.length) {
            int buoysValue = datas[buoysIndex];
            // The dot is drawn twice: a larger circle with thumbTextPaint under a smaller one with
            // thumbBgPaint.
            canvas.drawLine(leftWidth + touchPadding + buoysIndex * itemWidth, thumbHeight, leftWidth + touchPadding + buoysIndex * itemWidth, height - bottomHeight, thumbBgPaint);
            canvas.drawCircle(leftWidth + touchPadding + buoysIndex * itemWidth, topHeight + thumbHeight + (max - buoysValue) * itemHeigh, ScreenUtil.dip2px(context, 4),
                    thumbTextPaint);
            canvas.drawCircle(leftWidth + touchPadding + buoysIndex * itemWidth, topHeight + thumbHeight + (max - buoysValue) * itemHeigh, ScreenUtil.dip2px(context, 2.5f),
                    thumbBgPaint);

            // Centers the badge on the sample using leftWidth without touchPadding, then keeps it
            // within the chart. Example: index 0 gives leftWidth - thumbWidth/2, which is clamped
            // to leftWidth.
            float left = leftWidth + buoysIndex * itemWidth - thumbWidth / 2;
            if (left < leftWidth) {
                left = leftWidth;
            } else if (left > width - thumbWidth) {
                left = width - thumbWidth;
            }
            RectF rectF = new RectF(left, 0, left + thumbWidth, thumbHeight);
            canvas.drawRoundRect(rectF, ScreenUtil.dip2px(context, 5.3f), ScreenUtil.dip2px(context, 5.3f), thumbBgPaint);

            // thumbTextPaint's size and typeface are reset before each text, because the dot above
            // uses the same paint and the sizes differ per text.
            thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 9.6f));
            // The label joins two string resources around the 1-based index. Then comes a divider
            // at a fixed 68 dp, then the value at 78 dp.
            canvas.drawText(context.getString(R.string.app_di_minute) + (buoysIndex + 1) + getResources().getString(R.string.app_min_unit2), ScreenUtil.dip2px(context, 9.7f) + left, ScreenUtil.dip2px(context, 22), thumbTextPaint);
            canvas.drawLine(left + ScreenUtil.dip2px(context, 68), ScreenUtil.dip2px(context, 10), left + ScreenUtil.dip2px(context, 68), ScreenUtil.dip2px(context, 24), thumbTextPaint);

            thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 17.6f));
            thumbTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
            // The value's width places the unit text just after it.
            float dataWidth = thumbTextPaint.measureText(buoysValue + "");
            canvas.drawText(buoysValue + "", ScreenUtil.dip2px(context, 78) + left, ScreenUtil.dip2px(context, 23), thumbTextPaint);

            thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
            canvas.drawText(context.getString(R.string.app_joule), left + ScreenUtil.dip2px(context, 79) + dataWidth, ScreenUtil.dip2px(context, 22), thumbTextPaint);
        }


        // Called on every draw, not only on a change, with -1 when nothing is selected.
        if (listener != null) {
            listener.onTouch(buoysIndex);
        }

    }

    /**
     * Maps a value and index to truncated pixel coordinates. A value equal to max lands on the top
     * line. Zero lands on height - bottomHeight, since the top offset plus max*itemHeigh spans the
     * whole plot.
     */
    private Point getPoint(int hrValue, int index) {
        Point point = new Point();
        point.x = (int) (leftWidth + touchPadding + index * itemWidth);
        point.y = (int) (topHeight + thumbHeight + (max - hrValue) * itemHeigh);
        return point;
    }


    /**
     * Clamps x into [leftWidth, width] and rounds to the nearest index. Example: x 200, leftWidth
     * 105, touchPadding 15 and itemWidth 20 give (200-120)/20 = 4.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.touchFlag = true;
            // no data yet: nothing to select
            if (datas == null || datas.length == 0) {
                return super.onTouchEvent(event);
            }
            float tx = event.getX();
            if (tx < leftWidth) {
                tx = leftWidth;
            } else if (tx > width) {
                tx = width;
            }
            int tempIndex = Math.round((tx - leftWidth - touchPadding) / itemWidth);

            if (tempIndex > datas.length - 1) {
                tempIndex = datas.length - 1;
            }
            if (tempIndex != buoysIndex) {
                buoysIndex = tempIndex;
                // The delayed check is posted only when the press picks a different index from the
                // current one.
                this.postDelayed(runnable, 500);
            }
            return super.onTouchEvent(event);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (datas == null || datas.length == 0) {
                return super.onTouchEvent(event);
            }
            float tx = event.getX();
            if (tx < leftWidth) {
                tx = leftWidth;
            } else if (tx > width) {
                tx = width;
            }
            int tempIndex = Math.round((tx - leftWidth - touchPadding) / itemWidth);

            if (tempIndex < 0) {
                tempIndex = 0;
            } else if (tempIndex > datas.length - 1) {
                tempIndex = datas.length - 1;
            }

            if (tempIndex != buoysIndex) {
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    buoysIndex = tempIndex;
                    invalidate();
                    return true;
                } else {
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
            }

            return super.onTouchEvent(event);
        } else {
            // Any other action, such as up or cancel, ends the gesture. It cancels the pending
            // check so drag mode cannot start late, resets both flags and hides the marker.
            getParent().requestDisallowInterceptTouchEvent(false);
            flag = false;
            touchFlag = false;
            removeCallbacks(runnable);
            dismissBuoys();
            return super.onTouchEvent(event);
        }
    }


    private TouchListener listener;

    /**
     * Static, so it does not hold the enclosing view directly. It calls back only while the view
     * is still reachable.
     */
    private static class MyRunnable implements Runnable {

        private final WeakReference<SportJouleView> reference;

        MyRunnable(SportJouleView dialPlayer) {
            reference = new WeakReference<>(dialPlayer);
        }

        @Override
        public void run() {
            SportJouleView dialPlayer = reference.get();
            if (dialPlayer != null) {
                dialPlayer.checkMove();
            }
        }
    }


    /**
     * Receives the selected index after each draw, or -1 when there is none.
     */
    public interface TouchListener {
        void onTouch(int buoysIndex);
    }
}
