/*
 * Draws a 24-column chart of blood pressure readings, with one column per entry of the bean list.
 * Each entry's average high and low are joined by a gradient bar drawn over shaded value bands and
 * hour labels. A value maps to a y position as topHeight plus eachHeight times (max minus value),
 * using the max and eachHeight set in setData and onMeasure. A press held 500 ms on a column with
 * data posts MyRunnable, whose checkMove turns on drag mode; after that, moves select columns, and
 * each onDraw with data reports the selection, or -1, to the TouchListener.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.BpStatisticsBean;
import com.eltavel.fitup.utils.ScreenUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class BpTouchView2 extends View {
    private final String tag = "BpTouchView";
    private final Context context;
    /**
     * topHeight and bottomTextHeight are the pixel margins above and below the plot. eachWidth is
     * one column's width and eachHeight the pixels per unit of value; onMeasure resets both.
     * buoysWidth is used when clamping the x offset passed to the listener.
     */
    private float topHeight, bottomTextHeight, eachWidth, eachHeight, width, height, buoysWidth;
    private List<BpStatisticsBean> bpbs;
    private Paint bgPaint1, bgPaint2, linePaint, pointPaint1, pointPaint2, textPaint, driverPaint, emptyPaint;
    /**
     * touchFlag stays true while the finger is down and the gesture is kept; clearing it makes a
     * pending checkMove hand the gesture back to the parent.
     */
    private boolean touchFlag;
    /**
     * dIndex is the column last pressed or dragged to, and touchPos the selected column, with -1
     * for none. max is the value at the plot's top edge; 30 is fixed at the bottom edge.
     */
    private int dIndex, touchPos = -1, max = 180;
    /**
     * flag turns true once the delayed check has run with the finger still down. Only then do
     * moves change the selection.
     */
    private boolean flag;
    private int highColor, lowColor, highColor2, lowColor2, textColor, emptyColor, lineColor, thumbBgColor;
    private Paint thumbBgPaint;
    private MyRunnable runnable;

    private TouchListener listener;

    public BpTouchView2(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public BpTouchView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public BpTouchView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    /**
     * Each color setter stores the value, updates the paint that draws with it, and redraws.
     * highColor2 and lowColor2 also feed each bar's gradient in onDraw.
     */
    public void setHighColor(int highColor) {
        this.highColor = highColor;
        bgPaint1.setColor(highColor);
        invalidate();
    }

    public void setLowColor(int lowColor) {
        this.lowColor = lowColor;
        bgPaint2.setColor(lowColor);
        invalidate();
    }

    public void setHighColor2(int highColor2) {
        this.highColor2 = highColor2;
        pointPaint1.setColor(highColor2);
        invalidate();
    }

    public void setLowColor2(int lowColor2) {
        this.lowColor2 = lowColor2;
        pointPaint2.setColor(lowColor2);
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
        invalidate();
    }

    public void setEmptyColor(int emptyColor) {
        this.emptyColor = emptyColor;
        emptyPaint.setColor(emptyColor);
        invalidate();
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        driverPaint.setColor(lineColor);
        invalidate();
    }

    public void setThumbBgColor(int thumbBgColor) {
        this.thumbBgColor = thumbBgColor;
        thumbBgPaint.setColor(thumbBgColor);
        invalidate();
    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the selection only when the finger is up and a column is selected, so repeated calls
     * redraw at most once.
     */
    private void dismissBuoys() {
        if (touchFlag == false) {
            if (touchPos != -1) {
                touchPos = -1;
                invalidate();

            }
        }
    }

    /**
     * max sets the top of the value axis, and eachHeight is recomputed here and in onMeasure, so a
     * new max rescales bars on the next draw. A max of 30 makes that divisor zero.
     */
    public void setData(List<BpStatisticsBean> bpbs, int max) {
        this.bpbs = bpbs;
        this.max = max;
        // Before onMeasure has run, height is 0 and this comes out negative; onMeasure recomputes
        // it from the real height.
        eachHeight = (height - topHeight - bottomTextHeight) / (max - 30);
        invalidate();
    }

    /**
     * Cancels a pending long-press check and drops the listener, so neither runs afterwards; the
     * view can still draw.
     */
    public void release() {
        if (runnable != null) removeCallbacks(runnable);
        listener = null;
    }

    private void init(Context context, AttributeSet attrs) {
        // Colors are read by raw index from the BpTouchView2 styleable, each falling back to a
        // color resource when the attribute is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BpTouchView2);
        highColor = typedArray.getColor(1, getResources().getColor(R.color.nor_cl_bp_head_high));
        lowColor = typedArray.getColor(4, getResources().getColor(R.color.nor_cl_bp_head_low));
        highColor2 = typedArray.getColor(2, getResources().getColor(R.color.nor_cl_bp_high2));
        lowColor2 = typedArray.getColor(5, getResources().getColor(R.color.nor_cl_bp_low2));
        textColor = typedArray.getColor(6, getResources().getColor(R.color.nor_cl_bp_text));
        emptyColor = typedArray.getColor(0, getResources().getColor(R.color.nor_cl_bp_empty));
        lineColor = typedArray.getColor(3, getResources().getColor(R.color.nor_cl_bp_head_line));
        thumbBgColor = typedArray.getColor(7, getResources().getColor(R.color.nor_cl_bp_thumb_bg));

        typedArray.recycle();
        topHeight = ScreenUtil.dip2px(context, 19);
        bottomTextHeight = ScreenUtil.dip2px(context, 60);
        // This column width lasts only until onMeasure replaces it with a 24th of the measured
        // width.
        eachWidth = ScreenUtil.dip2px(context, 37.3f);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));

        driverPaint = new Paint();
        driverPaint.setAntiAlias(true);
        driverPaint.setColor(lineColor);
        // The divider stroke comes from a float dimension resource, read as a raw value and then
        // converted from dp.
        TypedValue typedValue = new TypedValue();
        getResources().getValue(R.dimen.height_driver, typedValue, true);
        driverPaint.setStrokeWidth(ScreenUtil.dip2px(context, typedValue.getFloat()));

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(textColor);
        paint.setTextSize(ScreenUtil.sp2px(context, 10.6f));

        bgPaint1 = new Paint();
        bgPaint1.setAntiAlias(true);
        bgPaint1.setColor(highColor);
        bgPaint1.setStyle(Paint.Style.FILL);

        bgPaint2 = new Paint();
        bgPaint2.setAntiAlias(true);
        bgPaint2.setColor(lowColor);
        bgPaint2.setStyle(Paint.Style.FILL);


        pointPaint1 = new Paint();
        pointPaint1.setAntiAlias(true);
        pointPaint1.setColor(highColor2);
        pointPaint1.setStyle(Paint.Style.FILL);
        pointPaint1.setStrokeWidth(ScreenUtil.dip2px(context, 1));

        pointPaint2 = new Paint();
        pointPaint2.setAntiAlias(true);
        pointPaint2.setColor(lowColor2);
        pointPaint2.setStyle(Paint.Style.FILL);
        pointPaint2.setStrokeWidth(ScreenUtil.dip2px(context, 1));


        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);
        // Alpha 127 draws the gradient bars at about half opacity.
        linePaint.setAlpha(127);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, 9));

        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));


        thumbBgPaint = new Paint();
        thumbBgPaint.setAntiAlias(true);
        thumbBgPaint.setColor(thumbBgColor);
        thumbBgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1));
        thumbBgPaint.setStyle(Paint.Style.FILL);

        // A single runnable is created and reused, so removeCallbacks in onTouchEvent and release
        // cancels the exact instance that was posted.
        runnable = new MyRunnable(this);

        TypedValue typedValue1 = new TypedValue();
        getResources().getValue(R.dimen.bp_day_buoys_width, typedValue1, true);
        buoysWidth = ScreenUtil.dip2px(context, typedValue1.getFloat());
    }

    /**
     * Holds the view only weakly, so a pending delayed callback does not keep it reachable; the
     * check is skipped if the view is gone.
     */
    private static class MyRunnable implements Runnable {
        private final WeakReference<BpTouchView2> reference;

        MyRunnable(BpTouchView2 me) {
            reference = new WeakReference<>(me);
        }

        @Override
        public void run() {
            BpTouchView2 me = reference.get();
            if (me != null) me.checkMove();

        }
    }

    /**
     * Runs 500 ms after a down on a column with data. If the finger is still down, it enters drag
     * mode, selects the pressed column and keeps the parent from intercepting. If the gesture was
     * already given up, it lets the parent intercept again.
     */
    private void checkMove() {
        if (touchFlag == true) {
            flag = true;
            touchPos = dIndex;
            getParent().requestDisallowInterceptTouchEvent(true);
            invalidate();
        } else {
            getParent().requestDisallowInterceptTouchEvent(false);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) (height));

        // Example: a 720 px wide view gives 30 px columns. With 300 px between the margins and max
        // 180, eachHeight is 300 / 150 = 2 px per unit.
        eachWidth = width / 24;
        eachHeight = (height - topHeight - bottomTextHeight) / (max - 30);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //80mmHg-130mmHg
        bgPaint1.setStrokeWidth(eachHeight * 50);
        // A line's stroke spreads half its width to each side. So a 50-unit stroke centred at 105
        // covers 80 to 130, and the 20-unit stroke centred at 70 covers 60 to 80.
        canvas.drawLine(0, topHeight + eachHeight * (max - 105f), width, topHeight + eachHeight * (max - 105f), bgPaint1);
        //60mmHg-80mmHg
        bgPaint2.setStrokeWidth(eachHeight * 20);
        canvas.drawLine(0, topHeight + eachHeight * (max - 70f), width, topHeight + eachHeight * (max - 70f), bgPaint2);

        //上边线
        canvas.drawLine(0, topHeight, width, topHeight, driverPaint);
        // Dividers sit at values 120, 80 and 60. The bottom line at 30 lands exactly at height
        // minus bottomTextHeight.
        canvas.drawLine(0, topHeight + eachHeight * (max - 120f), width, topHeight + eachHeight * (max - 120f), driverPaint);
        canvas.drawLine(0, topHeight + eachHeight * (max - 80f), width, topHeight + eachHeight * (max - 80), driverPaint);
        canvas.drawLine(0, topHeight + eachHeight * (max - 60f), width, topHeight + eachHeight * (max - 60f), driverPaint);
        //下边线
        canvas.drawLine(0, topHeight + eachHeight * (max - 30f), width, topHeight + eachHeight * (max - 30f), driverPaint);


        // Columns 0 and 23 get a dot. Columns 4, 8, 12, 16 and 20 get a label centred under the
        // column, zero-padded below 10, so column 4 reads 04:00.
        for (int i = 0; i < 24; i++) {
            if (i == 0) {
                canvas.drawCircle(eachWidth * 0.5f, height - bottomTextHeight + ScreenUtil.dip2px(context, 20), ScreenUtil.dip2px(context, 1.5f), textPaint);
            } else if (i == 23) {
                canvas.drawCircle(width - eachWidth * 0.5f, height - bottomTextHeight + ScreenUtil.dip2px(context, 20), ScreenUtil.dip2px(context, 1.5f), textPaint);
            } else {
                if (i % 4 == 0) {
                    String text;
                    if (i < 10) {
                        text = "0" + i + ":00";
                    } else {
                        text = i + ":00";
                    }
                    canvas.drawText(text, (i + 0.5f) * eachWidth - textPaint.measureText(text) / 2, height - bottomTextHeight + ScreenUtil.dip2px(context, 23), textPaint);
                }
            }
        }
        // Entry i is drawn in column i, centred at (i + 0.5) times eachWidth.
        if (bpbs != null && bpbs.size() > 0) {
            int size = bpbs.size();
            for (int i = 0; i < size; i++) {
                BpStatisticsBean dhhr = bpbs.get(i);
                // Entries missing either average are left blank, and onTouchEvent will not select
                // them either.
                if (dhhr.getAvgHigh() > 0 && dhhr.getAvgLow() > 0) {
                    // The bar runs from 2.5 dp below the high value to 2.5 dp above the low value
                    // and fades from highColor2 to lowColor2; the 5 dp caps drawn next cover both
                    // ends. Example with eachHeight 2, max 180, high 120 and low 80: the bar spans
                    // topHeight + 120 to topHeight + 200, less the insets.
                    LinearGradient linearGradient = new LinearGradient((i + 0.5f) * eachWidth, topHeight + eachHeight * (max - dhhr.getAvgHigh()) + ScreenUtil.dip2px(context, 2.5f), (i + 0.5f) * eachWidth,
                            topHeight + eachHeight * (max - dhhr.getAvgLow()) - ScreenUtil.dip2px(context, 2.5f), highColor2, lowColor2, Shader.TileMode.CLAMP);
                    linePaint.setShader(linearGradient);
                    canvas.drawLine((i + 0.5f) * eachWidth, topHeight + eachHeight * (max - dhhr.getAvgHigh()) + ScreenUtil.dip2px(context, 2.5f), (i + 0.5f) * eachWidth,
                            topHeight + eachHeight * (max - dhhr.getAvgLow()) - ScreenUtil.dip2px(context, 2.5f), linePaint);


                    //画上面矩形
                    RectF rectF = new RectF();
                    rectF.left = (i + 0.5f) * eachWidth - ScreenUtil.dip2px(context, 4.5f);
                    rectF.top = topHeight + eachHeight * (max - dhhr.getAvgHigh());
                    rectF.right = (i + 0.5f) * eachWidth + ScreenUtil.dip2px(context, 4.5f);
                    rectF.bottom = topHeight + eachHeight * (max - dhhr.getAvgHigh()) + ScreenUtil.dip2px(context, 5);
                    canvas.drawRoundRect(rectF, ScreenUtil.dip2px(context, 1.3f), ScreenUtil.dip2px(context, 1.3f), pointPaint1);

                    //画下面矩形
                    RectF rectF1 = new RectF();
                    rectF1.left = (i + 0.5f) * eachWidth - ScreenUtil.dip2px(context, 4.5f);
                    rectF1.top = topHeight + eachHeight * (max - dhhr.getAvgLow()) - ScreenUtil.dip2px(context, 5);
                    rectF1.right = (i + 0.5f) * eachWidth + ScreenUtil.dip2px(context, 4.5f);
                    rectF1.bottom = topHeight + eachHeight * (max - dhhr.getAvgLow());
                    canvas.drawRoundRect(rectF1, ScreenUtil.dip2px(context, 1.3f), ScreenUtil.dip2px(context, 1.3f), pointPaint2);


                    // For the selected column, one thumb line runs from the view's top to 1 dp
                    // above the high cap. A second runs from 1 dp below the low cap down to the
                    // hour axis.
                    if (i == touchPos) {
                        canvas.drawLine(eachWidth * (i + 0.5f), 0, eachWidth * (i + 0.5f), topHeight + eachHeight * (max - dhhr.getAvgHigh()) - ScreenUtil.dip2px(context, 1), thumbBgPaint);
                        canvas.drawLine(eachWidth * (i + 0.5f), topHeight + eachHeight * (max - dhhr.getAvgLow()) + ScreenUtil.dip2px(context, 1), eachWidth * (i + 0.5f), height - bottomTextHeight, thumbBgPaint);
                    }
                }
            }
            // The listener is called from onDraw. It gets -1 when nothing is selected or the index
            // lies past the list, and otherwise the entry's time, averages and an x offset.
            if (touchPos < 0) {
                if (listener != null) {
                    listener.onTouch(-1, 0, 0, 0, 0);
                }
            } else {
                if (touchPos < bpbs.size()) {
                    BpStatisticsBean p = bpbs.get(touchPos);
                    int w = ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 38);
                    // The offset centres a buoysWidth-wide box on the column, shifted right by 19
                    // dp and left by the scroll. It is then clamped to between 0 and the screen
                    // width less 38 dp less buoysWidth. Example: at 3 px per dp, with eachWidth
                    // 30, touchPos 2, buoysWidth 120 and no scroll, 57 + 75 - 60 = 72.
                    float diff = ScreenUtil.dip2px(context, 19) + (touchPos + 0.5f) * eachWidth - buoysWidth / 2f - getScrollX();
                    if (diff < 0) {
                        diff = 0;
                    } else if (diff > w - buoysWidth) {
                        diff = w - buoysWidth;
                    }
                    if (listener != null) {
                        listener.onTouch(touchPos, p.getTime(), p.getAvgHigh(), p.getAvgLow(), diff);
                    }
                } else {
                    if (listener != null) {
                        listener.onTouch(-1, 0, 0, 0, 0);
                    }
                }
            }
        } else {
            // With no data, the empty-state string is centred horizontally, with its baseline 7 dp
            // below the middle of the plot.
            String empty = context.getResources().getString(R.string.app_empty_bp);
            canvas.drawText(empty, width / 2 - emptyPaint.measureText(empty) / 2, topHeight + (height - topHeight - bottomTextHeight) / 2 + ScreenUtil.dip2px(context, 7), emptyPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On down, the parent is asked not to intercept, and the touched column is found from x
        // plus the scroll. A long-press check is posted only if that column is not already
        // selected and has both averages.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
            touchFlag = true;
            float x = event.getX();
            event.getY();
            // Example: x 95 with eachWidth 30 and no scroll gives column 3; the clamp keeps
            // touches left of the view at column 0.
            dIndex = (int) ((x + getScrollX()) / eachWidth);
            if (dIndex < 0) {
                dIndex = 0;
            }
            if (dIndex != touchPos) {
                if (bpbs != null && bpbs.size() > 0 && dIndex < bpbs.size()) {
                    BpStatisticsBean dhhr = bpbs.get(dIndex);
                    if (dhhr != null && dhhr.getAvgHigh() > 0 && dhhr.getAvgLow() > 0) {
                        postDelayed(runnable, 500);
                    }
                }
            }
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int i = (int) ((event.getX() + getScrollX()) / eachWidth);
            if (i < 0) {
                i = 0;
            }
            // A move into a new column moves the selection if drag mode is on. Before the
            // long-press check has fired, it gives the gesture up instead: with touchFlag false,
            // the pending checkMove lets the parent intercept rather than selecting.
            if (i != dIndex && i != touchPos) {
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    touchFlag = true;
                    if (bpbs != null && bpbs.size() > 0 && i < bpbs.size()) {
                        BpStatisticsBean dhhr = bpbs.get(i);
                        if (dhhr != null && dhhr.getAvgHigh() > 0 && dhhr.getAvgLow() > 0) {
                            // The selection follows only onto columns with data; over empty
                            // columns it stays where it was.
                            touchPos = i;
                            dIndex = i;
                            invalidate();
                        }
                    }
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    touchFlag = false;
                    dismissBuoys();
                    return super.onTouchEvent(event);
                }
                return true;
            } else {
                // Moves within the current or selected column keep the gesture and any pending
                // check alive.
                getParent().requestDisallowInterceptTouchEvent(true);
                touchFlag = true;
                return true;
            }
        } else {
            // Up, cancel and every other action end the gesture: the flags reset, the pending
            // check is removed and the selection is cleared.
            getParent().requestDisallowInterceptTouchEvent(false);
            touchFlag = false;
            flag = false;
            removeCallbacks(runnable);
            dismissBuoys();
            return super.onTouchEvent(event);
        }
    }

    /**
     * pos is the selected column or -1. t, h and l are the entry's time and averages, and lx is
     * the clamped x offset computed in onDraw.
     */
    public interface TouchListener {
        void onTouch(int pos, long t, int h, int l, float lx);
    }
}
