/*
 * Draws a seven-column weekly blood-pressure chart and lets the user press and hold a column to
 * show a bubble with that day's high and low values. setData supplies the readings, the first date
 * and the scale top, and onMeasure and setData both derive the pixel scale that onDraw uses. Touch
 * handling and a delayed runnable share touchFlag, flag and buoysIndex: a press picks a column,
 * the runnable arms dragging after 500 ms if the finger is still down, and lifting or cancelling
 * clears the bubble. The listener is told the selected column, or -1, on every redraw that has
 * valid data.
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
import com.eltavel.fitup.health.model.AvgBpBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class CareWeekBpView extends View {
    /**
     * Set on ACTION_DOWN and cleared when the finger leaves its column before the hold delay, or
     * when the gesture ends; checkMove only arms dragging while it is still true.
     */
    private boolean touchFlag;
    private Paint leftTextPaint;//左侧刻度文字画笔
    private Paint bottomTextPaint;

    /**
     * Fills the upper background band; its stroke width is reset in every onDraw from itemHeight,
     * so the band scales with the axis.
     */
    private Paint bgPaint1;
    private Paint bgPaint2;
    private Paint pointPaint1;//点画笔
    private Paint pointPaint2;//点画笔
    /**
     * Draws each day's bar; its shader is rebuilt per bar in onDraw, which is why the line-colour
     * setters only store fields.
     */
    private Paint linePaint;
    private Paint emptyPaint;

    private int emptyColor;

    private int textColor;//文字颜色 默认色
    private int highColor;//高压颜色
    private int highLineColor;
    private int highBgColor;
    private int lowColor;//低压颜色
    private int lowLineColor;
    private int lowBgColor;

    private float width;//控件宽
    private float height;//控件高
    private float leftTextWidth;//左侧文字占位宽
    private float topHeight;//顶部高
    private float bottomHeight;//底部高
    private float buoysHeigh;//浮标高
    private float buoysWidth;//浮标宽
    private float itemWidth;//一格的宽
    private float itemHeight;//一格的高
    /**
     * Top of the vertical scale; the bottom is fixed at 30, so max must stay above 30 or the
     * divisor used for itemHeight becomes zero or negative.
     */
    private int max = 180;//血压最大值
    /**
     * List index i is drawn in column i, and the touch code maps a column back to the same index.
     */
    private List<AvgBpBean> bps;
    /**
     * Becomes true once the hold delay has passed with the finger down; while true, moves select
     * columns and the parent is kept from stealing the gesture.
     */
    private boolean flag;
    /**
     * First date of the week; the bottom labels are derived from it by day offset 0 to 6.
     */
    private String beginDate = "2017-08-01";

    private int thumbColor;
    private int thumbBgColor;
    private Paint buoysBgPaint;
    private Paint buoysTextPaint;
    /**
     * Selected column for the bubble, or -1 for none.
     */
    private int buoysIndex = -1;

    /**
     * Created once in init and reused for every press, so removeCallbacks with this instance
     * cancels a pending hold.
     */
    private MyRunnable runnable;

    private final Context context;

    public CareWeekBpView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public CareWeekBpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public CareWeekBpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        init(context, attrs);
    }

    public void setHighColor(int highColor) {
        this.highColor = highColor;
        pointPaint1.setColor(highColor);
        invalidate();
    }

    public void setLowColor(int lowColor) {
        this.lowColor = lowColor;
        pointPaint2.setColor(lowColor);
        invalidate();
    }

    /**
     * No paint is updated here: onDraw builds a new gradient from highLineColor and lowLineColor
     * for each bar.
     */
    public void setHighLineColor(int highLineColor) {
        this.highLineColor = highLineColor;
        invalidate();
    }

    public void setLowLineColor(int lowLineColor) {
        this.lowLineColor = lowLineColor;
        invalidate();
    }

    public void setHighBgColor(int highBgColor) {
        this.highBgColor = highBgColor;
        bgPaint1.setColor(highBgColor);
        invalidate();
    }

    public void setLowBgColor(int lowBgColor) {
        this.lowBgColor = lowBgColor;
        bgPaint2.setColor(lowBgColor);
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        leftTextPaint.setColor(textColor);
        bottomTextPaint.setColor(textColor);
        invalidate();
    }

    public void setEmptyColor(int emptyColor) {
        this.emptyColor = emptyColor;
        emptyPaint.setColor(emptyColor);
        invalidate();
    }

    public void setThumbColor(int thumbColor) {
        this.thumbColor = thumbColor;
        buoysTextPaint.setColor(thumbColor);
        invalidate();
    }

    public void setThumbBgColor(int thumbBgColor) {
        this.thumbBgColor = thumbBgColor;
        buoysBgPaint.setColor(thumbBgColor);
        invalidate();
    }

    /**
     * Called from onDraw, not from the touch handler, so it fires on every redraw with valid data.
     */
    private TouchListener listener;

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    public interface TouchListener {
        void onTouch(int position);
    }

    /**
     * Clears the bubble only when no press is active, then always resets touchFlag; callers clear
     * touchFlag first, so in practice every call removes any shown bubble.
     */
    private void dismissBuoys() {
        if (!touchFlag && buoysIndex != -1) {
            buoysIndex = -1;
            invalidate();
        }
        touchFlag = false;
    }

    /**
     * A null beginDate throws here, while an empty one keeps the previous date. itemHeight uses
     * the height from the last measure; if called before layout, onMeasure recomputes it later.
     */
    public void setData(List<AvgBpBean> bps, String beginDate, int max) {
        this.bps = bps;
        if (!beginDate.isEmpty()) {
            this.beginDate = beginDate;
        }
        this.max = max;
        itemHeight = (height - topHeight - buoysHeigh - bottomHeight) / (max - 30f);
        invalidate();
    }

    /**
     * Cancels a pending hold check and drops the listener so that no further callbacks are
     * delivered.
     */
    public void release() {
        if (runnable != null) {
            removeCallbacks(runnable);
        }
        listener = null;
    }

    /**
     * Reads the colours from the view's styled attributes, falling back to colour resources, then
     * builds one paint per role so that onDraw only changes stroke widths, shaders and text
     * settings.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CareWeekBpView);
        textColor = array.getColor(9, getResources().getColor(R.color.nor_cl_care_bp_text));
        emptyColor = array.getColor(0, getResources().getColor(R.color.nor_cl_care_bp_empty));
        highColor = array.getColor(1, getResources().getColor(R.color.nor_cl_care_bp_high));
        lowColor = array.getColor(5, getResources().getColor(R.color.nor_cl_care_bp_low));
        highLineColor = array.getColor(4, getResources().getColor(R.color.nor_cl_care_bp_line_high));
        lowLineColor = array.getColor(8, getResources().getColor(R.color.nor_cl_care_bp_line_low));
        highBgColor = array.getColor(3, getResources().getColor(R.color.nor_cl_care_bp_high_bg));
        lowBgColor = array.getColor(7, getResources().getColor(R.color.nor_cl_care_bp_low_bg));
        thumbColor = array.getColor(10, getResources().getColor(R.color.nor_cl_care_bp_thumb));
        thumbBgColor = array.getColor(11, getResources().getColor(R.color.nor_cl_care_bp_thumb_bg));
        array.recycle();
        // Fixed margins in dp: 25 for the left axis labels, 5 above the plot and 20 for the date
        // row at the bottom.
        leftTextWidth = ScreenUtil.dip2px(context, 25);
        topHeight = ScreenUtil.dip2px(context, 5);
        bottomHeight = ScreenUtil.dip2px(context, 20);
        //初始化画笔
        leftTextPaint = new Paint();
        leftTextPaint.setAntiAlias(true);
        leftTextPaint.setColor(textColor);
        leftTextPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        bottomTextPaint = new Paint();
        bottomTextPaint.setAntiAlias(true);
        bottomTextPaint.setColor(textColor);
        bottomTextPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        bgPaint1 = new Paint();
        bgPaint1.setAntiAlias(true);
        bgPaint1.setColor(highBgColor);
        bgPaint1.setStyle(Paint.Style.FILL);

        bgPaint2 = new Paint();
        bgPaint2.setAntiAlias(true);
        bgPaint2.setColor(lowBgColor);
        bgPaint2.setStyle(Paint.Style.FILL);

        pointPaint1 = new Paint();
        pointPaint1.setAntiAlias(true);
        pointPaint1.setColor(highColor);
        pointPaint1.setStyle(Paint.Style.FILL);
        pointPaint1.setStrokeWidth(ScreenUtil.dip2px(context, 1));

        pointPaint2 = new Paint();
        pointPaint2.setAntiAlias(true);
        pointPaint2.setColor(lowColor);
        pointPaint2.setStyle(Paint.Style.FILL);
        pointPaint2.setStrokeWidth(ScreenUtil.dip2px(context, 1));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, 9));

        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));

        // The bubble row is 34 dp high and sits above the plot; its width comes from a dimen
        // resource that is read as a plain float and converted as dp.
        buoysHeigh = ScreenUtil.dip2px(context, 34);
        TypedValue typedValue = new TypedValue();
        getResources().getValue(R.dimen.bp_week_buoys_width, typedValue, true);
        buoysWidth = ScreenUtil.dip2px(context, typedValue.getFloat());
        buoysBgPaint = new Paint();
        buoysBgPaint.setAntiAlias(true);
        buoysBgPaint.setStyle(Paint.Style.FILL);
        buoysBgPaint.setColor(thumbBgColor);
        buoysBgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1));
        buoysTextPaint = new Paint();
        buoysTextPaint.setAntiAlias(true);
        buoysTextPaint.setColor(thumbColor);
        runnable = new MyRunnable(this);
    }

    /**
     * Posted 500 ms after a press; if the finger is still down on the same column, it arms
     * dragging and redraws so that the bubble appears.
     */
    private void checkMove() {
        if (touchFlag) {
            flag = true;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Spec sizes are used as given, whatever the mode, so the view fills whatever size its
        // parent offers.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
        // The vertical scale runs from 30 at the bottom to max at the top, so the plot height is
        // split into (max - 30) units. With max 180 and 150px of plot, one unit is 1px. A value v
        // sits at buoysHeigh + topHeight + itemHeight * (max - v). Changing max in setData
        // recomputes itemHeight there as well.
        itemWidth = (width - leftTextWidth) / 7f;
        itemHeight = (height - topHeight - buoysHeigh - bottomHeight) / (max - 30f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With max 180 and itemHeight 1, this 50-unit-thick line centred on 105 covers 80 to 130.
        bgPaint1.setStrokeWidth(50 * itemHeight);
        canvas.drawLine(leftTextWidth, buoysHeigh + topHeight + (max - 105f) * itemHeight, width, (buoysHeigh + topHeight) + itemHeight * (max - 105f), bgPaint1);
        // Likewise 20 units centred on 70, covering 60 to 80.
        bgPaint2.setStrokeWidth(20 * itemHeight);
        canvas.drawLine(leftTextWidth, buoysHeigh + topHeight + (max - 70f) * itemHeight, width, (buoysHeigh + topHeight) + itemHeight * (max - 70f), bgPaint2);
        // Axis labels are right-aligned 5 dp left of the plot and shifted 4 dp down so that the
        // text sits roughly centred on its value's y.
        canvas.drawText(max + "", leftTextWidth - leftTextPaint.measureText(max + "") - ScreenUtil.dip2px(context, 5), buoysHeigh + topHeight
                + ScreenUtil.dip2px(context, 4), leftTextPaint);
        canvas.drawText("120", leftTextWidth - leftTextPaint.measureText("120") - ScreenUtil.dip2px(context, 5), buoysHeigh + topHeight
                + itemHeight * (max - 120) + ScreenUtil.dip2px(context, 4), leftTextPaint);
        canvas.drawText("80", leftTextWidth - leftTextPaint.measureText("80") - ScreenUtil.dip2px(context, 5), buoysHeigh + topHeight
                + itemHeight * (max - 80) + ScreenUtil.dip2px(context, 4), leftTextPaint);
        canvas.drawText("60", leftTextWidth - leftTextPaint.measureText("60") - ScreenUtil.dip2px(context, 5), buoysHeigh + topHeight
                + itemHeight * (max - 60) + ScreenUtil.dip2px(context, 4), leftTextPaint);
        canvas.drawText("30", leftTextWidth - leftTextPaint.measureText("30") - ScreenUtil.dip2px(context, 5), buoysHeigh + topHeight
                + itemHeight * (max - 30) + ScreenUtil.dip2px(context, 4), leftTextPaint);
        String begin;
        int count = 0;
        // Always seven date labels, each centred under its column and 2 dp above the bottom edge,
        // whatever the size of the list.
        for (int i = 0; i < 7; i++) {
            begin = DateUtil.getMonthDay(beginDate, i);
            canvas.drawText(begin, leftTextWidth + (i + 0.5f) * itemWidth - bottomTextPaint.measureText(begin) / 2, height - ScreenUtil.dip2px(context, 2), bottomTextPaint);
        }
        // count sums high plus low over the drawable entries, so it stays 0 unless at least one
        // entry is drawn.
        if (bps != null && bps.size() > 0) {
            AvgBpBean bpBean;
            int size = bps.size();
            for (int i = 0; i < size; i++) {
                bpBean = bps.get(i);
                // Null entries and entries with a non-positive value are skipped, leaving that
                // column blank.
                if (bpBean != null && bpBean.getHighPressure() > 0 && bpBean.getLowPressure() > 0) {
                    int hight = bpBean.getHighPressure();
                    int low = bpBean.getLowPressure();
                    count += hight + low;
                    // Values are clamped to the scale: with max 180, a high of 200 is drawn at 180
                    // and a low of 20 at 30.
                    int high = hight > max ? max : hight;
                    int low1 = low < 30 ? 30 : low;
                    // The gradient runs over the same endpoints as the bar, from the high colour
                    // at the top to the low colour at the bottom; both ends are pulled in 2.5 dp
                    // so that the bar meets the middle of each 5 dp cap.
                    linePaint.setShader(new LinearGradient(leftTextWidth + itemWidth * (i + 0.5f), buoysHeigh + topHeight
                            + itemHeight * (max - high) + ScreenUtil.dip2px(context, 2.5f), leftTextWidth + itemWidth * (i + 0.5f), buoysHeigh + topHeight
                            + itemHeight * (max - low1) - ScreenUtil.dip2px(context, 2.5f), highLineColor, lowLineColor, Shader.TileMode.CLAMP));
                    canvas.drawLine(leftTextWidth + itemWidth * (i + 0.5f), buoysHeigh + topHeight + itemHeight
                            * (max - high) + ScreenUtil.dip2px(context, 2.5f), leftTextWidth + itemWidth * (i + 0.5f), buoysHeigh + topHeight + itemHeight
                            * (max - low1) - ScreenUtil.dip2px(context, 2.5f), linePaint);
                    // The high cap is 9 dp wide, matching the bar's stroke, and hangs 5 dp below
                    // the high value's y.
                    RectF f2 = new RectF();
                    f2.left = leftTextWidth + itemWidth * (i + 0.5f) - ScreenUtil.dip2px(context, 4.5f);
                    f2.top = buoysHeigh + topHeight + itemHeight * (max - high);
                    f2.right = leftTextWidth + itemWidth * (i + 0.5f) + ScreenUtil.dip2px(context, 4.5f);
                    f2.bottom = buoysHeigh + topHeight + itemHeight * (max - high) + ScreenUtil.dip2px(context, 5);
                    canvas.drawRoundRect(f2, ScreenUtil.dip2px(context, 1.3f), ScreenUtil.dip2px(context, 1.3f), pointPaint1);
                    // The low cap sits 5 dp above the low value's y, so both caps stay inside the
                    // bar's span.
                    RectF f = new RectF();
                    f.left = leftTextWidth + itemWidth * (i + 0.5f) - ScreenUtil.dip2px(context, 4.5f);
                    f.top = buoysHeigh + topHeight + itemHeight * (max - low1) - ScreenUtil.dip2px(context, 5);
                    f.right = leftTextWidth + itemWidth * (i + 0.5f) + ScreenUtil.dip2px(context, 4.5f);
                    f.bottom = buoysHeigh + topHeight + itemHeight * (max - low1);
                    canvas.drawRoundRect(f, ScreenUtil.dip2px(context, 1.3f), ScreenUtil.dip2px(context, 1.3f), pointPaint2);
                }
            }
            // No entry passed the filter, so the empty message is centred in the plot instead of a
            // bubble.
            if (count <= 0) {
                String str = context.getResources().getString(R.string.app_empty_bp);
                canvas.drawText(str, width / 2f - emptyPaint.measureText(str) / 2f, topHeight + buoysHeigh
                        + (height - topHeight - buoysHeigh - bottomHeight) / 2f + ScreenUtil.dip2px(context, 7), emptyPaint);
            } else {
                // The bubble is drawn only after a valid selection; an index past the end of the
                // list is ignored.
                if (buoysIndex >= 0 && buoysIndex < bps.size()) {//画浮标
                    AvgBpBean bean = bps.get(buoysIndex);
                    int high = bean.getHighPressure();
                    int low = bean.getLowPressure();
                    // Guide lines run from the bubble's bottom edge to 1 dp above the high point,
                    // and from 1 dp below the low point to the plot bottom, using the unclamped
                    // values.
                    canvas.drawLine(leftTextWidth + (buoysIndex + 0.5f) * itemWidth, buoysHeigh, leftTextWidth + (buoysIndex + 0.5f) * itemWidth, buoysHeigh
                            + topHeight + itemHeight * (max - high) - ScreenUtil.dip2px(context, 1), buoysBgPaint);
                    canvas.drawLine(leftTextWidth + (buoysIndex + 0.5f) * itemWidth, buoysHeigh + topHeight + itemHeight
                            * (max - low) + ScreenUtil.dip2px(context, 1), leftTextWidth + (buoysIndex + 0.5f) * itemWidth, height - bottomHeight, buoysBgPaint);
                    // Keeps the bubble inside the plot: for column 0, if half of buoysWidth is
                    // more than half of itemWidth, x moves right until the bubble's left edge
                    // meets leftTextWidth.
                    float x = leftTextWidth + (buoysIndex + 0.5f) * itemWidth;
                    if (x < leftTextWidth + buoysWidth / 2f)
                        x = leftTextWidth + buoysWidth / 2f;
                    else if (x > width - buoysWidth / 2f)
                        x = width - buoysWidth / 2f;
                    RectF f = new RectF(x - buoysWidth / 2f, 0, x + buoysWidth / 2f, buoysHeigh);
                    canvas.drawRoundRect(f, ScreenUtil.dip2px(context, 6.7f), ScreenUtil.dip2px(context, 6.7f), buoysBgPaint);
                    // The same text paint is switched between a small plain label and a large
                    // number in the given typeface, so each draw sets size and typeface again
                    // before using it.
                    buoysTextPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                    buoysTextPaint.setTypeface(null);
                    String bpStr = context.getString(R.string.app_high_bp);
                    float bpW = buoysTextPaint.measureText(bpStr);
                    canvas.drawText(bpStr, x - buoysWidth / 2f + ScreenUtil.dip2px(context, 10),
                            ScreenUtil.dip2px(context, 22), buoysTextPaint);
                    buoysTextPaint.setTextSize(ScreenUtil.sp2px(context, 19.6f));
                    buoysTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                    canvas.drawText(bean.getHighPressure() + "", x - buoysWidth / 2f + bpW + ScreenUtil.dip2px(context, 11), ScreenUtil.dip2px(context, 23), buoysTextPaint);
                    buoysTextPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                    buoysTextPaint.setTypeface(null);
                    String bpStr2 = context.getString(R.string.app_low_bp);
                    bpW = buoysTextPaint.measureText(bpStr2);
                    // The low label starts 10 dp right of the bubble centre, putting the high pair
                    // in the left half and the low pair in the right half.
                    canvas.drawText(bpStr2, x + ScreenUtil.dip2px(context, 10), ScreenUtil.dip2px(context, 22), buoysTextPaint);
                    buoysTextPaint.setTextSize(ScreenUtil.sp2px(context, 19.6f));
                    buoysTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                    canvas.drawText(bean.getLowPressure() + "", x + bpW + ScreenUtil.dip2px(context, 11), ScreenUtil.dip2px(context, 23), buoysTextPaint);
                }
                // Reports the current selection, including -1, on every draw that has data.
                if (null != listener) {
                    listener.onTouch(buoysIndex);
                }
            }

        } else {
            // A null or empty list shows the same centred empty message.
            String str = context.getResources().getString(R.string.app_empty_bp);
            canvas.drawText(str, width / 2f - emptyPaint.measureText(str) / 2f, topHeight + buoysHeigh
                    + (height - topHeight - buoysHeigh - bottomHeight) / 2f + ScreenUtil.dip2px(context, 7), emptyPaint);
        }
    }

    /**
     * Holds the view only weakly, so a pending delayed post does not keep a detached view
     * reachable.
     */
    private static class MyRunnable implements Runnable {
        private final WeakReference<CareWeekBpView> reference;

        MyRunnable(CareWeekBpView view) {
            this.reference = new WeakReference<>(view);
        }

        @Override
        public void run() {
            CareWeekBpView view = reference.get();
            if (null != view) {
                view.checkMove();
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press selects a valid column at once but does not redraw; the bubble shows only after
        // checkMove runs 500 ms later with the finger still down. Returning true keeps the
        // following events coming to this view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchFlag = true;
            float x = event.getX();
            if (x < leftTextWidth) {
                x = leftTextWidth;
            } else if (x > width) {
                x = width;
            }
            // Maps x to a column: x is clamped to the plot, so x equal to width gives 7, which the
            // size check rejects.
            int index = (int) ((x - leftTextWidth) / itemWidth);
            if (bps != null && bps.size() > 0 && index != buoysIndex && index < bps.size()) {
                AvgBpBean bean = bps.get(index);
                if (bean != null && bean.getHighPressure() > 0 && bean.getLowPressure() > 0) {
                    buoysIndex = index;
                    // Not posted when the column is already selected, so flag stays false for that
                    // press.
                    postDelayed(runnable, 500);
                }
            }
            super.onTouchEvent(event);
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            if (x < leftTextWidth) {
                x = leftTextWidth;
            } else if (x > width) {
                x = width;
            }
            int index = (int) ((x - leftTextWidth) / itemWidth);
            // Leaving the column before the hold has armed cancels the press and hands the gesture
            // back to the parent, for example for scrolling; after arming, the bubble follows the
            // finger.
            if (index != buoysIndex) {
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (bps != null && bps.size() > 0 && index < bps.size()) {
                        AvgBpBean bean = bps.get(index);
                        if (bean != null && bean.getHighPressure() > 0 && bean.getLowPressure() > 0) {
                            buoysIndex = index;
                            invalidate();
                        }
                    }
                    return true;
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    touchFlag = false;
                    dismissBuoys();
                    return super.onTouchEvent(event);
                }
            } else {
                // Staying in the same column keeps the gesture only once dragging is armed.
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return super.onTouchEvent(event);
            }
        } else {
            // Every other action, including up and cancel, ends the gesture: it disarms dragging,
            // cancels a pending hold check and removes the bubble.
            getParent().requestDisallowInterceptTouchEvent(false);
            flag = false;
            touchFlag = false;
            removeCallbacks(runnable);
            dismissBuoys();
            return super.onTouchEvent(event);
        }
    }
}
