/*
 * Draws one day's blood pressure as 24 hourly columns: for each column whose bean has positive
 * average high and low values, a gradient bar joins a high block to a low block. The bars sit on a
 * vertical scale from max down to 30, over two shaded bands and an hour axis. setData supplies the
 * list and the scale top, and onMeasure and setData derive the per-unit sizes that onDraw uses.
 * Holding a press on a column for 500 ms arms dragging, after which onTouchEvent moves the
 * selected column (touchPos). Each redraw reports the selection, or -1 when there is none, to the
 * TouchListener along with a clamped left offset for a floating marker, and lifting or cancelling
 * the touch clears the selection.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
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

public class CareDayBpView extends View {
    private final String tag = "BpTouchView";
    private final Context context;
    private float width;
    private float height;
    /**
     * Margins in px: 5dp above the value scale and 35dp below it, where the hour axis is drawn.
     */
    private float topHeight;
    private float bottomTextHeight;
    /**
     * Column width is width / 24, and eachHeight is px per unit of pressure; a value v is drawn at
     * y = topHeight + eachHeight * (max - v), so max lands on topHeight and 30 lands on height -
     * bottomTextHeight.
     */
    private float eachWidth;
    private float eachHeight;
    /**
     * Width in px of the floating marker; it is used only to clamp the offset reported to the
     * listener.
     */
    private float thumbWidth;
    private int textColor;//刻度文字颜色
    private int emptyColor;//空数据文字颜色
    private int highColor;//高压点颜色
    private int lowColor;//低压点颜色
    private int highLineColor;//高压连线颜色
    private int lowLineColor;//低压连线颜色
    private int highBgColor;//高压背景颜色
    private int lowBgColor;//低压背景颜色
    private int thumbColor;//拖动块文字颜色
    private int thumbBgColor;//拖动块背景颜色
    private Paint textPaint;
    private Paint bgPaint1;
    private Paint bgPaint2;
    private Paint pointPaint1;
    private Paint pointPaint2;
    private Paint linePaint;
    private Paint thumbBgPaint;
    private Paint thumbTextPaint;
    private Paint emptyPaint;

    private List<BpStatisticsBean> bpbs;

    /**
     * Set by the delayed runnable once a press has been held for 500 ms with the finger still
     * down. While it is true, moving to another column changes the selection instead of clearing
     * it, and it is reset on any action other than down or move.
     */
    private boolean flag;
    private MyRunnable runnable;
    /**
     * Index into bpbs of the selected column, or -1 for none; it is only ever set to a column
     * whose bean has positive high and low averages.
     */
    private int touchPos = -1;
    /**
     * True while the finger is down and the view holds the gesture; checkMove and dismissBuoys
     * read it to tell a held press from an abandoned one.
     */
    private boolean touchFlag;
    /**
     * Top of the vertical scale; the bottom is fixed at 30.
     */
    private int max = 180;
    private TouchListener listener;
    private float buoysWidth;

    public CareDayBpView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public CareDayBpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public CareDayBpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    /**
     * Each colour setter updates the field and the paint that draws with it, then redraws. The two
     * line colours have no paint of their own, because onDraw builds a new gradient from them for
     * every bar.
     */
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
        textPaint.setColor(textColor);
        invalidate();
    }

    public void setEmptyColor(int emptyColor) {
        this.emptyColor = emptyColor;
        emptyPaint.setColor(emptyColor);
        invalidate();
    }

    public void setThumbColor(int thumbColor) {
        this.thumbColor = thumbColor;
        thumbTextPaint.setColor(thumbColor);
        invalidate();
    }

    public void setThumbBgColor(int thumbBgColor) {
        this.thumbBgColor = thumbBgColor;
        thumbBgPaint.setColor(thumbBgColor);
        invalidate();
    }

    /**
     * 非触摸状态下隐藏选中的指示线
     */
    private void dismissBuoys() {
        // onTouchEvent clears touchFlag before calling this, so there it drops any selection and
        // triggers the redraw that reports -1 to the listener.
        if (!touchFlag && touchPos != -1) {
            touchPos = -1;
            invalidate();
        }
        touchFlag = false;
    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    /**
     * The max value only affects eachHeight, which is recomputed here and in onMeasure.
     */
    public void setData(List<BpStatisticsBean> bpbs, int max) {
        // The list is stored as given, not copied; bean i is drawn in hour column i, so entries
        // past index 23 fall beyond the measured width.
        this.bpbs = bpbs;
        this.max = max;
        // Precondition: max must be above 30. Before the first measure, height is 0 and this value
        // is meaningless, but onMeasure recomputes it. Example: height 330, margins 10 and 70, max
        // 180 gives 250 / 150 ≈ 1.67 px per unit.
        eachHeight = (height - topHeight - bottomTextHeight) / (max - 30f);
        invalidate();
    }

    /**
     * Call when the host is done with the view: it cancels a pending arming callback and drops the
     * listener.
     */
    public void release() {
        if (runnable != null) {
            removeCallbacks(runnable);
        }
        listener = null;
    }

    private void init(final Context context, AttributeSet attributeSet) {
        // Attributes are read by index into the CareDayBpView styleable array, so indices 0 to 9
        // must follow the declared attribute order; each one falls back to a colour resource.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.CareDayBpView);
        textColor = typedArray.getColor(7, getResources().getColor(R.color.nor_cl_care_bp_text));
        emptyColor = typedArray.getColor(0, getResources().getColor(R.color.nor_cl_care_bp_empty));
        highColor = typedArray.getColor(1, getResources().getColor(R.color.nor_cl_care_bp_high));
        lowColor = typedArray.getColor(4, getResources().getColor(R.color.nor_cl_care_bp_low));
        highLineColor = typedArray.getColor(3, getResources().getColor(R.color.nor_cl_care_bp_line_high));
        lowLineColor = typedArray.getColor(6, getResources().getColor(R.color.nor_cl_care_bp_line_low));
        highBgColor = typedArray.getColor(2, getResources().getColor(R.color.nor_cl_care_bp_high_bg));
        lowBgColor = typedArray.getColor(5, getResources().getColor(R.color.nor_cl_care_bp_low_bg));
        thumbColor = typedArray.getColor(8, getResources().getColor(R.color.nor_cl_care_bp_thumb));
        thumbBgColor = typedArray.getColor(9, getResources().getColor(R.color.nor_cl_care_bp_thumb_bg));
        typedArray.recycle();
        topHeight = ScreenUtil.dip2px(context, 5);
        bottomTextHeight = ScreenUtil.dip2px(context, 35);
        TypedValue outValue = new TypedValue();
        // The dimension resource is read as a plain float of dp, with references resolved, and
        // then converted to px.
        getResources().getValue(R.dimen.bp_day_buoys_width, outValue, true);
        thumbWidth = ScreenUtil.dip2px(context, outValue.getFloat());
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        Paint dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(textColor);
        dotPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        //背景
        bgPaint1 = new Paint();
        bgPaint1.setAntiAlias(true);
        bgPaint1.setColor(highBgColor);
        // Both background paints draw thick lines whose stroke width onDraw sets from eachHeight,
        // which produces filled horizontal bands.
        bgPaint1.setStyle(Paint.Style.FILL);
        //背景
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
        // The 9dp stroke matches the 9dp width of the high and low blocks drawn at each bar's
        // ends.
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, 9));

        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));

        thumbBgPaint = new Paint();
        thumbBgPaint.setAntiAlias(true);
        thumbBgPaint.setColor(thumbBgColor);
        thumbBgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1.3f));
        thumbBgPaint.setStyle(Paint.Style.FILL);

        thumbTextPaint = new Paint();
        thumbTextPaint.setAntiAlias(true);
        thumbTextPaint.setColor(thumbColor);

        // Created once and reused for every press; it holds the view weakly, so a pending post
        // does not keep the view reachable.
        runnable = new MyRunnable(this);
    }

    /**
     * Runs 500 ms after a press lands on a valid column. If the finger is still down, it arms
     * dragging and redraws, and that redraw is the first to show the selection and report it to
     * the listener.
     */
    private void checkMove() {
        if (touchFlag) {
            flag = true;
            invalidate();
        }
    }

    /**
     * Forwards to checkMove through a weak reference and does nothing once the view has been
     * collected.
     */
    private static class MyRunnable implements Runnable {
        private final WeakReference<CareDayBpView> reference;

        MyRunnable(CareDayBpView v) {
            reference = new WeakReference<>(v);
        }

        @Override
        public void run() {
            CareDayBpView v = reference.get();
            if (v != null) {
                v.checkMove();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //取出宽度的确切数值
        width = MeasureSpec.getSize(widthMeasureSpec);
        //取出高度的确切数值
        height = MeasureSpec.getSize(heightMeasureSpec);
        // The spec sizes are taken as-is for every measure mode.
        setMeasuredDimension((int) width, (int) height);
        // There are a fixed 24 columns, one per hour, and column i is centred at (i + 0.5) *
        // eachWidth.
        eachWidth = width / 24;
        eachHeight = (height - topHeight - bottomTextHeight) / (max - 30f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the line, so 50 units around value 105 shades values 80 to 130.
        bgPaint1.setStrokeWidth(eachHeight * 50);
        canvas.drawLine(0, topHeight + eachHeight * (max - 105f), width, topHeight + eachHeight * (max - 105f), bgPaint1);

        // 20 units around 70 shades values 60 to 80 and meets the upper band at 80. Example: with
        // max 180 and eachHeight 1.67, the centre is at topHeight + 183.
        bgPaint2.setStrokeWidth(eachHeight * 20);
        canvas.drawLine(0, topHeight + eachHeight * (max - 70f), width, topHeight + eachHeight * (max - 70f), bgPaint2);
        // Hour axis: dots sit under the first and last columns, and labels mark hours 4, 8, 12, 16
        // and 20, each centred on its column; i = 4 gives 04:00.
        for (int i = 0; i < 24; i++) {
            if (i == 0) {
                canvas.drawCircle(eachWidth * 0.5f, height - bottomTextHeight + ScreenUtil.dip2px(context, 20), ScreenUtil.dip2px(context, 1.5f), textPaint);
            } else if (i == 23) {
                canvas.drawCircle(width - eachWidth * 0.5f, height - bottomTextHeight + ScreenUtil.dip2px(context, 20), ScreenUtil.dip2px(context, 1.5f), textPaint);
            } else if (i % 4 == 0) {
                String str;
                if (i < 10) {
                    str = "0" + i + ":00";
                } else {
                    str = i + ":00";
                }
                canvas.drawText(str, (i + 0.5f) * eachWidth - textPaint.measureText(str) / 2, height - bottomTextHeight + ScreenUtil.dip2px(context, 23), textPaint);
            }
        }
        // Each bean is plotted in its own column; a bean with a zero or negative average is
        // skipped but still occupies its column.
        if (bpbs != null && bpbs.size() > 0) {//有数据
            int size = bpbs.size();
            for (int i = 0; i < size; i++) {
                BpStatisticsBean bsb = bpbs.get(i);
                if (bsb.getAvgHigh() > 0 && bsb.getAvgLow() > 0) {
                    // The bar runs from 2.5dp below the high value to 2.5dp above the low value.
                    // The gradient covers the same span, so it goes from highLineColor to
                    // lowLineColor end to end, and a new shader is needed per bar because the span
                    // differs.
                    LinearGradient gradient = new LinearGradient((i + 0.5f) * eachWidth, topHeight + eachHeight * (max - bsb.getAvgHigh()) + ScreenUtil.dip2px(context, 2.5f), (i + 0.5f) * eachWidth,
                            topHeight + eachHeight * (max - bsb.getAvgLow()) - ScreenUtil.dip2px(context, 2.5f),
                            highLineColor, lowLineColor, Shader.TileMode.CLAMP);
                    linePaint.setShader(gradient);
                    canvas.drawLine((i + 0.5f) * eachWidth, topHeight + eachHeight * (max - bsb.getAvgHigh()) + ScreenUtil.dip2px(context, 2.5f), (i + 0.5f) * eachWidth,
                            topHeight + eachHeight * (max - bsb.getAvgLow()) - ScreenUtil.dip2px(context, 2.5f), linePaint);

                    // The high block is 9dp wide and hangs 5dp below the high value's y; the low
                    // block mirrors it, sitting 5dp above the low value's y.
                    RectF roundRect1 = new RectF();
                    roundRect1.left = eachWidth * (i + 0.5f) - ScreenUtil.dip2px(context, 4.5f);
                    roundRect1.top = topHeight + eachHeight * (max - bsb.getAvgHigh());
                    roundRect1.right = eachWidth * (i + 0.5f) + ScreenUtil.dip2px(context, 4.5f);
                    roundRect1.bottom = topHeight + eachHeight * (max - bsb.getAvgHigh()) + ScreenUtil.dip2px(context, 5);
                    canvas.drawRoundRect(roundRect1, ScreenUtil.dip2px(context, 1.3f), ScreenUtil.dip2px(context, 1.3f), pointPaint1);//画血压高值块

                    RectF roundRect2 = new RectF();
                    roundRect2.left = eachWidth * (i + 0.5f) - ScreenUtil.dip2px(context, 4.5f);
                    roundRect2.top = topHeight + eachHeight * (max - bsb.getAvgLow()) - ScreenUtil.dip2px(context, 5);
                    roundRect2.right = eachWidth * (i + 0.5f) + ScreenUtil.dip2px(context, 4.5f);
                    roundRect2.bottom = topHeight + eachHeight * (max - bsb.getAvgLow());
                    canvas.drawRoundRect(roundRect2, ScreenUtil.dip2px(context, 1.3f), ScreenUtil.dip2px(context, 1.3f), pointPaint2);//画血压低值块
                    // For the selected column, one marker line runs from the top edge to 1dp above
                    // the high block, and another runs from 1dp below the low block to the axis
                    // baseline, leaving the bar itself clear.
                    if (i == touchPos) {
                        canvas.drawLine((touchPos + 0.5f) * eachWidth, 0, (touchPos + 0.5f) * eachWidth, topHeight + eachHeight * (max - bsb.getAvgHigh()) - ScreenUtil.dip2px(context, 1), thumbBgPaint);
                        canvas.drawLine((touchPos + 0.5f) * eachWidth, topHeight + eachHeight * (max - bsb.getAvgLow()) + ScreenUtil.dip2px(context, 1), (touchPos + 0.5f) * eachWidth, height - bottomTextHeight, thumbBgPaint);
                    }
                }
            }
            // The listener is called on every draw with data, not only on touch changes, so it
            // sees -1 whenever nothing is selected or touchPos is past the end of the list.
            if (touchPos < 0) {
                if (listener != null) {
                    listener.onTouch(-1, 0, 0, 0, 0);
                }
            } else if (touchPos < bpbs.size()) {//AVG_TIME,AVG_HIGH,AVG_LOW
                BpStatisticsBean bpStatisticsBean = bpbs.get(touchPos);
                // The offset adds a fixed 44.3dp to the column centre, then subtracts half the
                // marker width and the scroll. It is clamped to at least 25dp, or else to at most
                // the screen width less 38.3dp less the marker width. Example in px: offset 133,
                // column 5 at eachWidth 40 (centre 220), marker 150, no scroll gives 133 + 220 -
                // 75 = 278.
                int screenWidth = ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 38.3f);
                float dragWidth = ScreenUtil.dip2px(context, 44.3f) + (touchPos + 0.5f) * eachWidth - thumbWidth / 2 - getScrollX();
                if (dragWidth < ScreenUtil.dip2px(context, 25)) {
                    dragWidth = ScreenUtil.dip2px(context, 25);
                } else {
                    if (dragWidth > screenWidth - thumbWidth) {
                        dragWidth = screenWidth - thumbWidth;
                    }
                }
                if (listener != null) {
                    listener.onTouch(touchPos, bpStatisticsBean.getTime(), bpStatisticsBean.getAvgHigh(), bpStatisticsBean.getAvgLow(), dragWidth);
                }
            } else {
                if (listener != null) {
                    listener.onTouch(-1, 0, 0, 0, 0);
                }
            }
        } else {
            // With no data, the empty message is centred horizontally and placed 7dp below the
            // middle of the plot area, and the listener is not called.
            String empty = context.getResources().getString(R.string.app_empty_bp);
            canvas.drawText(empty, getWidth() / 2f - emptyPaint.measureText(empty) / 2, topHeight + (height - topHeight - bottomTextHeight) / 2 + ScreenUtil.dip2px(context, 7), emptyPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On a press, the view claims the gesture from the parent and marks the finger as held.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
            touchFlag = true;
            float x = event.getX();
            float y = event.getY();
            Point point = new Point((int) x, (int) y);
            // The column under the finger counts the scroll, and a negative x clamps to column 0.
            // Example: x 95 with eachWidth 40 and no scroll gives column 2.
            int pos = (int) ((x + getScrollX()) / eachWidth);
            if (pos < 0) {
                pos = 0;
            }
            // A valid new column becomes touchPos at once but is not redrawn; the redraw waits for
            // the 500 ms callback, which also arms dragging. Pressing the column that is already
            // selected posts nothing.
            if (pos != touchPos) {
                if (bpbs != null && bpbs.size() > 0 && pos < bpbs.size()) {
                    BpStatisticsBean bsb = bpbs.get(pos);
                    if (bsb != null) {
                        if (bsb.getAvgHigh() > 0 && bsb.getAvgLow() > 0) {
                            touchPos = pos;
                            postDelayed(runnable, 500);
                        }
                    }
                }
            }
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            getParent().requestDisallowInterceptTouchEvent(true);
            int pos = (int) ((event.getX() + getScrollX()) / eachWidth);
            if (pos < 0) {
                pos = 0;
            }
            // When the finger moves onto a different column, an armed press selects it if its bean
            // has data. Otherwise the gesture is handed back to the parent and the selection is
            // dropped, and the pending callback then does nothing because touchFlag is now false.
            if (pos != touchPos) {
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    touchFlag = true;
                    if (bpbs != null && bpbs.size() > 0 && pos < bpbs.size()) {
                        BpStatisticsBean bsb = bpbs.get(pos);
                        if (bsb != null) {
                            if (bsb.getAvgHigh() > 0 && bsb.getAvgLow() > 0) {
                                touchPos = pos;
                                invalidate();
                            }
                        }
                    }
                    // The event is consumed even when the new column has no data; in that case the
                    // previous selection stays.
                    return true;
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    touchFlag = false;
                    dismissBuoys();
                    return super.onTouchEvent(event);
                }
            } else {
                // Moving within the same column keeps the gesture, so small movement before the
                // 500 ms mark does not cancel the press.
                getParent().requestDisallowInterceptTouchEvent(true);
                touchFlag = true;
                return true;
            }
        } else {
            // Up, cancel and every other action end the gesture: they disarm dragging, cancel the
            // pending callback and clear the selection, so the marker shows only while the finger
            // is down.
            getParent().requestDisallowInterceptTouchEvent(false);
            flag = false;
            touchFlag = false;
            removeCallbacks(runnable);
            dismissBuoys();

            return super.onTouchEvent(event);
        }
    }

    /**
     * onDraw calls this with the selected column, its bean's time and averages and the clamped
     * marker offset, or with (-1, 0, 0, 0, 0) when nothing is selected.
     */
    public interface TouchListener {
        void onTouch(int pos, long time, int high, int low, float buoysLeft);
    }
}
