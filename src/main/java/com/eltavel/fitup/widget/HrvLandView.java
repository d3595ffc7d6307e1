/*
 * Draws a chart of HRV readings over 42 ten-minute slots labelled 00:00 to 07:00, plotting each
 * value of every HrvStatisticsBean as a dot on a 0–210 vertical scale. onMeasure derives the slot
 * spacing and pixels-per-unit from the view size. onDraw uses these for the grid, the hour labels
 * and the dots, and, when an entry is selected, for a vertical marker and a bubble showing the
 * slot's time range with its max and min. onTouchEvent picks the selection: a press arms a 500 ms
 * delayed MyRunnable, and only after it fires does dragging move the selection, while lifting
 * clears it. When there is data, each draw reports the current selection, or -1, to the
 * TouchListener.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.HrvStatisticsBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

public class HrvLandView extends View {
    private String tag = HrvLandView.class.getSimpleName();

    private Context context;
    private float width;
    private float height;
    private float leftWidth;
    private float topHeight;
    private float bottomHeight;
    private float itemWidth;
    private float leftPadding;
    /**
     * Horizontal gap on each side of a slot, so one slot spans itemWidth + 2 * itemPadding;
     * recomputed in onMeasure.
     */
    private float itemPadding;
    /**
     * Pixels per HRV unit on the 0–210 scale, recomputed in onMeasure.
     */
    private float itemHeight;

    private int textColor;
    private int lineColor;
    private int valueColor;
    private int thumbBgColor;
    private int emptyColor;

    /**
     * Dot radius; also offsets the ends of the marker line segments.
     */
    private int valueRadius;

    private Paint textPaint;
    private Paint linePaint;
    private Paint hrvPaint;
    private Paint thumbPaint;
    private Paint thumbBgPaint;
    private Paint emptyPaint;
    /**
     * Bubble size; buoysHeight is also where the marker line starts, since the bubble is drawn
     * from y = 0.
     */
    private float buoysWidth;
    private float buoysHeight;
    private List<HrvStatisticsBean> hrvs;
    /**
     * Index of the selected entry in hrvs, or -1 for none; onDraw uses it both to pick the entry
     * and as the slot column for the marker and bubble.
     */
    private int touchPos = -1;
    private TouchListener listener;
    /**
     * True while a finger is down; checkMove only enables dragging if this is still true when the
     * delayed runnable fires.
     */
    private boolean touchFlag;
    /**
     * Set once the 500 ms hold has elapsed; until then ACTION_MOVE events are ignored.
     */
    private boolean flag;
    /**
     * A single instance is reused for every post, so removeCallbacks in onTouchEvent can cancel a
     * pending hold.
     */
    private MyRunnable runnable;


    public HrvLandView(Context context) {
        this(context, null);
    }

    public HrvLandView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HrvLandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }


    /**
     * The list is kept as given and touchPos is not reset, so a selection index past the new
     * list's end just makes onDraw report -1.
     */
    public void setData(List<HrvStatisticsBean> hrvs) {
        this.hrvs = hrvs;
        invalidate();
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

    public void setValueColor(int valueColor) {
        this.valueColor = valueColor;
        hrvPaint.setColor(valueColor);
        invalidate();
    }

    /**
     * Recolors thumbPaint, which draws the bubble's text and its divider line.
     */
    public void setThumbColor(int thumbBgColor) {
        this.thumbBgColor = thumbBgColor;
        thumbPaint.setColor(thumbBgColor);
        invalidate();
    }

    /**
     * Recolors thumbBgPaint, which fills the bubble and strokes the marker line.
     */
    public void setThumbBgColor(int thumbBgColor) {
        this.thumbBgColor = thumbBgColor;
        thumbBgPaint.setColor(thumbBgColor);
        invalidate();
    }

    public void setEmptyColor(int emptyColor) {
        this.emptyColor = emptyColor;
        emptyPaint.setColor(emptyColor);
        invalidate();
    }

    public TouchListener getListener() {
        return listener;
    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    private void init(Context context, AttributeSet attrs) {
        // Colors are read by index from the HrvTouchView styleable, falling back to resource
        // defaults; the thumb color lives only in thumbPaint.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HrvTouchView);
        textColor = ta.getColor(3, getResources().getColor(R.color.nor_cl_hrv_touch_text));
        lineColor = ta.getColor(2, getResources().getColor(R.color.nor_cl_hrv_touch_line));
        valueColor = ta.getColor(6, getResources().getColor(R.color.nor_cl_hrv_touch_value));
        int thumbColor = ta.getColor(4, getResources().getColor(R.color.nor_cl_hrv_touch_thumb));
        thumbBgColor = ta.getColor(5, getResources().getColor(R.color.nor_cl_hrv_touch_thumb_bg));
        emptyColor = ta.getColor(1, getResources().getColor(R.color.nor_cl_hrv_touch_empty));
        ta.recycle();

        // Fixed margins in pixels: leftWidth holds the value labels, topHeight leaves room for the
        // 34dp bubble above the plot, and bottomHeight holds the hour labels.
        leftWidth = ScreenUtil.dip2px(context, 40);
        topHeight = ScreenUtil.dip2px(context, 39);
        bottomHeight = ScreenUtil.dip2px(context, 57);
        itemWidth = ScreenUtil.dip2px(context, 8);
        leftPadding = ScreenUtil.dip2px(context, 7);
        valueRadius = ScreenUtil.dip2px(context, 4);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 13.6f));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        TypedValue typedValue = new TypedValue();
        // The divider height is read as a raw float from the dimen resource, then converted from
        // dp to pixels.
        getResources().getValue(R.dimen.height_driver, typedValue, true);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, typedValue.getFloat()));

        hrvPaint = new Paint();
        hrvPaint.setAntiAlias(true);
        hrvPaint.setColor(valueColor);
        hrvPaint.setStyle(Paint.Style.FILL);

        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setColor(thumbColor);

        thumbBgPaint = new Paint();
        thumbBgPaint.setAntiAlias(true);
        thumbBgPaint.setColor(thumbBgColor);
        thumbBgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1));
        thumbBgPaint.setStyle(Paint.Style.FILL);

        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));

        TypedValue typedValueWidth = new TypedValue();
        getResources().getValue(R.dimen.hrv_day_buoys_width, typedValueWidth, true);
        buoysWidth = ScreenUtil.dip2px(context, typedValueWidth.getFloat());
        buoysHeight = ScreenUtil.dip2px(context, 34);

        runnable = new MyRunnable(HrvLandView.this);
    }

    /**
     * Delayed callback that marks the hold as complete; it reaches the view through a
     * WeakReference so a pending post does not keep the view strongly reachable, and it does
     * nothing once the view is collected.
     */
    private static class MyRunnable implements Runnable {
        private final WeakReference<HrvLandView> reference;

        MyRunnable(HrvLandView hrvLandView) {
            reference = new WeakReference<>(hrvLandView);
        }

        @Override
        public void run() {
            HrvLandView hrvLandView = reference.get();
            if (hrvLandView != null)
                hrvLandView.checkMove();
        }
    }

    /**
     * Clears the selection only after the finger is up and redraws, so the marker and bubble
     * vanish and, when there is data, the listener receives -1.
     */
    private void dismissBuoys() {
        if (!touchFlag && touchPos != -1) {
            touchPos = -1;
            invalidate();
        }
    }

    /**
     * Runs 500 ms after a qualifying press; if the finger is still down it enables dragging and
     * redraws, and since the press itself does not redraw, the selection normally appears from
     * here.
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
        // Spreads 42 slots over the width left after the axis column and both side paddings; each
        // slot is padded on both sides, hence 84. E.g. width 2000, leftWidth 120, leftPadding 21,
        // itemWidth 24: (2000 − 120 − 42 − 1008) / 84 ≈ 9.88 px.
        itemPadding = (width - leftWidth - leftPadding * 2 - itemWidth * 42) / 84f;
        // Maps the 0–210 value range onto the plot height; e.g. a 630 px plot gives 3 px per unit.
        itemHeight = (height - topHeight - bottomHeight) / 210;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制纵坐标刻度和横线
        canvas.drawText("210", leftWidth - textPaint.measureText("210") - ScreenUtil.dip2px(context, 5),
                topHeight + ScreenUtil.dip2px(context, 4), textPaint);
        canvas.drawLine(leftWidth, topHeight, width, topHeight, linePaint);

        canvas.drawText("100", leftWidth - textPaint.measureText("100") - ScreenUtil.dip2px(context, 5),
                topHeight + 110 * itemHeight + ScreenUtil.dip2px(context, 4), textPaint);
        // The 100 line sits 110 units below the top because y = topHeight + (210 − value) *
        // itemHeight; label baselines are shifted 4dp to sit roughly centred on their lines.
        canvas.drawLine(leftWidth, topHeight + 110 * itemHeight, width, topHeight + 110 * itemHeight, linePaint);

        canvas.drawText("0", leftWidth - textPaint.measureText("0") - ScreenUtil.dip2px(context, 5),
                height - bottomHeight + ScreenUtil.dip2px(context, 4), textPaint);
        canvas.drawLine(leftWidth, height - bottomHeight, width, height - bottomHeight, linePaint);

        // The eight hour labels sit one per six slots; the first is left-aligned at the axis and
        // the last right-aligned to the view edge so neither is clipped, and the rest are centred
        // on slot 6 * i.
        for (int i = 0; i < 8; i++) {
            String text = null;
            if (i < 10) {
                text = "0" + i + ":00";
            } else {
                text = i + ":00";
            }
            if (i == 0) {
                canvas.drawText(text, leftWidth, height - bottomHeight / 2 + ScreenUtil.dip2px(context, 8), textPaint);
            } else if (i == 7) {
                canvas.drawText(text, width - textPaint.measureText(text), height - bottomHeight / 2 + ScreenUtil.dip2px(context, 8), textPaint);
            } else {
                canvas.drawText(text, leftWidth + leftPadding + itemWidth / 2 + itemPadding + (itemWidth + itemPadding * 2) * 6 * i - textPaint.measureText(text) / 2, height - bottomHeight / 2 + ScreenUtil.dip2px(context, 8), textPaint);
            }
        }
        //绘制内容
        if (hrvs != null && hrvs.size() > 0) {
            for (int i = 0; i < hrvs.size(); i++) {
                HrvStatisticsBean dayHrvsBean = hrvs.get(i);
                Date date = new Date();
                date.setTime(dayHrvsBean.getTime());
                // Slot index from the entry's local time, at six slots per hour; e.g. 03:25 gives
                // 3 * 6 + 25 / 10 = 20.
                int pos = date.getHours() * 6 + date.getMinutes() / 10;
                // Every reading in the entry is drawn as a dot in that same slot column.
                for (Integer tmpValue : dayHrvsBean.getHrvs()) {
                    Point point = getPoint(pos, tmpValue);
                    canvas.drawCircle(point.x, point.y, valueRadius, hrvPaint);
                }
            }

            // The listener is notified on every draw, not only when the selection changes.
            if (touchPos < 0) {
                if (listener != null)
                    listener.onTouch(-1, 0, 0, 0, 0f);
            } else if (touchPos < hrvs.size()) {
                HrvStatisticsBean dayHrvsBean = hrvs.get(touchPos);
                // max and min feed both the marker gaps and the bubble text; unlike getPoint, they
                // are not clamped to 0–210 here.
                int max = dayHrvsBean.getMax();
                int min = dayHrvsBean.getMin();

                //绘制点击线
                canvas.drawLine(leftWidth + leftPadding + itemWidth / 2 + itemPadding + touchPos * (itemWidth + itemPadding * 2), buoysHeight,
                        leftWidth + leftPadding + itemWidth / 2 + itemPadding + touchPos * (itemWidth + itemPadding * 2),
                        topHeight + (210 - dayHrvsBean.getMax()) * itemHeight + valueRadius - ScreenUtil.dip2px(context, 1),
                        thumbBgPaint);
                // The second segment starts 1dp past the min position plus valueRadius and runs to
                // the baseline, so together with the first segment the marker leaves the span
                // between max and min open.
                canvas.drawLine(leftWidth + leftPadding + itemWidth / 2 + itemPadding + touchPos * (itemWidth + itemPadding * 2),
                        topHeight + (210 - dayHrvsBean.getMin()) * itemHeight + valueRadius + ScreenUtil.dip2px(context, 1),
                        leftWidth + leftPadding + itemWidth / 2 + itemPadding + touchPos * (itemWidth + itemPadding * 2),
                        height - bottomHeight,
                        thumbBgPaint);

                //绘制气泡
                float center = leftWidth + leftPadding + itemWidth / 2 + itemPadding + touchPos * (itemWidth + itemPadding * 2);
                // Clamps the bubble centre so the whole bubble stays between leftWidth +
                // leftPadding and width − leftPadding; the clamped value is what the listener
                // receives.
                if (center < leftWidth + leftPadding + buoysWidth / 2) {
                    center = leftWidth + leftPadding + buoysWidth / 2;
                } else if (center > width - leftPadding - buoysWidth / 2) {
                    center = width - leftPadding - buoysWidth / 2;
                }

                RectF rectF = new RectF(center - buoysWidth / 2, 0, center + buoysWidth / 2, buoysHeight);
                canvas.drawRoundRect(rectF, ScreenUtil.dip2px(context, 5.3f), ScreenUtil.dip2px(context, 5.3f), thumbBgPaint);

                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                long startTime = dayHrvsBean.getTime();
                String startStr = DateUtil.formatHm(startTime);
                // End of the slot, ten minutes (600000 ms) after its start.
                String endStr = DateUtil.formatHm(startTime + 600000);
                canvas.drawText(startStr, center - buoysWidth / 2 + ScreenUtil.dip2px(context, 10), ScreenUtil.dip2px(context, 12), thumbPaint);
                canvas.drawText(endStr, center - buoysWidth / 2 + ScreenUtil.dip2px(context, 10), ScreenUtil.dip2px(context, 28), thumbPaint);
                // Vertical divider separating the time block from the max and min blocks.
                canvas.drawLine(center - buoysWidth / 2 + ScreenUtil.dip2px(context, 43.3f), ScreenUtil.dip2px(context, 10),
                        center - buoysWidth / 2 + ScreenUtil.dip2px(context, 43.3f), ScreenUtil.dip2px(context, 24), thumbPaint);

                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                // The typeface is switched per string, null for small labels and the medium DIN
                // face for large numbers; thumbPaint keeps its last setting, so each block sets
                // both size and typeface.
                thumbPaint.setTypeface(null);
                canvas.drawText(context.getString(R.string.app_hrv_max), center - buoysWidth / 2 + ScreenUtil.dip2px(context, 53.3f), ScreenUtil.dip2px(context, 12), thumbPaint);
                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 17.6f));
                thumbPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                // The unit is placed 3dp after the measured width of the number (56.3 − 53.3), so
                // it follows numbers of any length.
                float maxWidth = thumbPaint.measureText(max + "");
                canvas.drawText(max + "", center - buoysWidth / 2 + ScreenUtil.dip2px(context, 53.3f), ScreenUtil.dip2px(context, 30), thumbPaint);
                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                thumbPaint.setTypeface(null);
                String unit = context.getString(R.string.app_hrv_unit);
                canvas.drawText(unit, center - buoysWidth / 2 + maxWidth + ScreenUtil.dip2px(context, 56.3f), ScreenUtil.dip2px(context, 30), thumbPaint);

                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                thumbPaint.setTypeface(null);
                // The min block repeats the max layout 50dp further right.
                canvas.drawText(context.getString(R.string.app_hrv_min), center - buoysWidth / 2 + ScreenUtil.dip2px(context, 103.3f), ScreenUtil.dip2px(context, 12), thumbPaint);
                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 17.6f));
                thumbPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                float minWidth = thumbPaint.measureText(min + "");
                canvas.drawText(min + "", center - buoysWidth / 2 + ScreenUtil.dip2px(context, 103.3f), ScreenUtil.dip2px(context, 30), thumbPaint);
                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                thumbPaint.setTypeface(null);
                canvas.drawText(unit, center - buoysWidth / 2 + minWidth + ScreenUtil.dip2px(context, 106.3f), ScreenUtil.dip2px(context, 30), thumbPaint);

                if (listener != null)
                    listener.onTouch(touchPos, dayHrvsBean.getTime(), dayHrvsBean.getMax(), dayHrvsBean.getMin(), center);
            } else {
                // A touchPos past the end of the list, e.g. after setData with a shorter list, is
                // reported as no selection.
                if (listener != null)
                    listener.onTouch(-1, 0, 0, 0, 0f);
            }


        } else {
            // Empty state: the message is centred horizontally and vertically within the plot area
            // between the margins.
            String noData = context.getResources().getString(R.string.app_hrv_no_data);
            canvas.drawText(noData, width / 2 - emptyPaint.measureText(noData)/ 2, topHeight + (height - topHeight - bottomHeight) / 2 + ScreenUtil.dip2px(context, 7), emptyPaint);
        }

    }

    /**
     * Maps a slot index and value to pixels, clamping the value into 0–210 so outliers sit on the
     * top or bottom line; e.g. 250 plots at topHeight. Both coordinates are truncated to int.
     */
    private Point getPoint(int pos, int tmpValue) {
        Point point = new Point();
        point.x = (int) (leftWidth + leftPadding + itemWidth / 2 + itemPadding + (itemWidth + itemPadding * 2) * pos);
        if (tmpValue > 210) {
            tmpValue = 210;
        } else if (tmpValue < 0) {
            tmpValue = 0;
        }
        point.y = (int) (topHeight + (210 - tmpValue) * itemHeight);
        return point;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stops the parent from intercepting this gesture, so a scrolling container cannot take
        // over the drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            touchFlag = true;
            // Slot under the finger is the offset from the plot start divided by the slot width,
            // truncated; e.g. offset 100 px with 44 px slots gives 2. The result is then used as a
            // list index.
            int pos = (int) ((event.getX() - leftWidth - leftPadding) / (itemWidth + itemPadding * 2));
            pos = pos >= 0 ? pos : 0;
            if (hrvs != null && hrvs.size() > 0) {
                // Only entries with positive max and min can be selected; pressing the already
                // selected index posts no timer.
                if (pos != touchPos && pos < hrvs.size()) {
                    HrvStatisticsBean dayHrvsBean = hrvs.get(pos);
                    if (dayHrvsBean != null && dayHrvsBean.getMax() > 0 && dayHrvsBean.getMin() > 0) {
                        touchPos = pos;
                        // The selection is stored but not drawn yet; the delayed runnable enables
                        // dragging and redraws.
                        postDelayed(runnable, 500);
                    }
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            // Before the hold completes, moves do nothing, so a quick swipe never changes the
            // selection.
            if (flag) {
                touchFlag = true;
                int pos = (int) ((x - leftWidth - leftPadding) / (itemWidth + itemPadding * 2));
                pos = pos >= 0 ? pos : 0;
                if (hrvs != null && hrvs.size() > 0) {
                    if (pos != touchPos && pos < hrvs.size()) {
                        HrvStatisticsBean dayHrvsBean = hrvs.get(pos);
                        if (dayHrvsBean != null && dayHrvsBean.getMax() > 0 && dayHrvsBean.getMin() > 0) {
                            touchPos = pos;
                            invalidate();
                        }
                    }
                }
            }
        } else {
            // Any other action ends the gesture; both flags are cleared first so dismissBuoys sees
            // the finger up, and a pending hold is cancelled.
            flag = false;
            touchFlag = false;
            removeCallbacks(runnable);
            dismissBuoys();
        }
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    /**
     * Called from onDraw with the selected index, its start time, max, min and the bubble centre
     * x, or with position -1 and zeros when nothing valid is selected.
     */
    public interface TouchListener {
        void onTouch(int position, long time, int max, int min, float center);
    }
}
