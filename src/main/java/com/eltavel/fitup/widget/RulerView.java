/*
 * Draws a horizontal ruler whose centre tick shows the current value, with ticks spreading left
 * and right. Each tick is minor, middle or major depending on its value modulo 5 and 10, and major
 * ticks carry a label. Touch events go to a RulerViewScroller, which calls back through
 * scrollingListener. doScroll turns the accumulated pixel drift into whole-tick changes of
 * mCurrentValue and notifies the OnRulerViewScrollListener. When the scroller justifies or
 * finishes, the view either picks a distance toward the nearest tick or, if the value has run past
 * a limit, starts a scroll back. mCurrentValue is held in tick units (raw value divided by
 * mScaleBase), while the limits stay in raw units.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.ScreenUtil;

public class RulerView extends View {
    private static final int MOD_TYPE_SCALE = 5;
    private static final String TAG = "RulerView";
    /**
     * Shared stroke paint; width, color and alpha are all set again before every line, so one
     * tick's settings never carry over to the next.
     */
    private final Paint mScalePaint;
    private final TextPaint mScaleValuePaint;
    /**
     * Raw-typed listener; onChanged receives the old and new values as decimal strings, and all
     * three callbacks are skipped while it is null.
     */
    private OnRulerViewScrollListener onWheelListener;
    // 尺子最小刻度的线宽
    private final float mMinScaleWidth;
    // 尺子中等刻度的线宽
    private final float mMidScaleWidth;
    // 尺子最大刻度的线宽
    private final float mMaxScaleWidth;
    // 尺子最小刻度长占尺子高的比例
    private final float mMinScaleHeightRatio;
    // 尺子中等刻度长占尺子高的比例
    private final float mMidScaleHeightRatio;
    // 尺子最大刻度长占尺子高的比例
    private final float mMaxScaleHeightRatio;
    // 是否显示刻度数值
    private final boolean isShowScaleValue;
    // 尺子最小刻度的颜色
    private final int mMinScaleColor;
    // 尺子中等刻度的颜色
    private final int mMidScaleColor;
    // 尺子最大刻度的颜色
    private int mMaxScaleColor;
    // 文本"0"的宽度
    private final float mTpDesiredWidth;
    // 刻度透明度是否渐变
    private final boolean isScaleGradient;
    private final RulerViewScroller scroller;
    // 尺子最大刻度长度
    private int mMaxScaleHeight;
    // 尺子中等刻度长度
    private int mMidScaleHeight;
    // 尺子最小刻度长度
    private int mMinScaleHeight;
    // 对滑动滑动时的偏移量
    private int scrollingOffset;
    /**
     * Point of the last ACTION_DOWN, compared on each move to decide whether the gesture is mostly
     * horizontal.
     */
    private float mDownFocusX;
    private float mDownFocusY;
    // 是否正在滑动
    private boolean isScrollingPerformed;
    // 刻度乘上的比例基数
    private int mScaleBase = 1;
    // 尺子刻度间隔宽度(px)
    private int mScaleSpace = 20;
    /**
     * Limits are in raw units; drawing and outOfRange divide them by mScaleBase to compare with
     * the tick-unit mCurrentValue, so mScaleBase must stay nonzero.
     */
    private int mMaxValue;
    private int mMinValue;
    // 是否整数
    private boolean isInteger = false;
    /**
     * Current value in tick units, i.e. the raw value divided by mScaleBase; doScroll can push it
     * past the limits until outOfRange starts a scroll back.
     */
    private int mCurrentValue;
    /**
     * Set once per gesture after the parent was asked not to intercept, and cleared on up or
     * cancel.
     */
    private boolean isDisallowIntercept;
    /**
     * As an instance field initializer this is assigned before the constructor body runs, so the
     * scroller created at the end of the constructor receives a non-null listener.
     */
    final RulerViewScroller.ScrollingListener scrollingListener = new RulerViewScroller.ScrollingListener() {

        @Override
        public void onStarted() {
            // Marks a scroll in progress so onFinished reports the finish only once per started
            // scroll.
            isScrollingPerformed = true;
            if (onWheelListener != null) {
                onWheelListener.onScrollingStarted(RulerView.this);
            }
        }

        @Override
        public void onScroll(int distance) {
            doScroll(distance);
        }

        @Override
        public void onFinished() {
            // If the value overshot a limit, outOfRange has already started a corrective scroll,
            // so the finish event and the offset reset wait for that scroll to end.
            if (outOfRange()) {
                return;
            }

            if (isScrollingPerformed) {
                if (onWheelListener != null) {
                    onWheelListener.onScrollingFinished(RulerView.this);
                }
                isScrollingPerformed = false;
            }
            // Drops any sub-tick remainder so the next draw puts the current value exactly at the
            // centre.
            scrollingOffset = 0;
            invalidate();
        }

        @Override
        public void onJustify() {
            // A value past the limits takes precedence: the scroll back is started instead of the
            // tick adjustment below.
            if (outOfRange()) {
                return;
            }

            // The leftover offset lies strictly between -mScaleSpace and mScaleSpace. With
            // mScaleSpace 20, an offset of -12 is past half a gap, so 20 + (-12) = 8 is passed. An
            // offset of 12 passes -8, and an offset of 7 passes 7. Offsets of at most one pixel
            // are left alone.
            if (Math.abs(scrollingOffset) > 1) {
                if (scrollingOffset < -mScaleSpace / 2) {
                    scroller.scroll(mScaleSpace + scrollingOffset, 0);
                } else if (scrollingOffset > mScaleSpace / 2) {
                    scroller.scroll(scrollingOffset - mScaleSpace, 0);
                } else {
                    scroller.scroll(scrollingOffset, 0);
                }
            }
        }
    };

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RulerView);
        mMaxScaleColor = attributes.getColor(6, Color.BLACK);
        mMidScaleColor = attributes.getColor(10, Color.BLACK);
        mMinScaleColor = attributes.getColor(14, Color.BLACK);

        mMaxScaleColor = attributes.getColor(6, Color.BLACK);
        int mScaleValueColor = attributes.getColor(20, Color.BLACK);
        attributes.getColor(3, Color.BLACK);
        mMaxScaleWidth = attributes.getDimensionPixelSize(8, 15);
        mMidScaleWidth = attributes.getDimensionPixelSize(12, 12);
        mMinScaleWidth = attributes.getDimensionPixelSize(16, 10);
        attributes.getDimensionPixelSize(4, 15);
        float mScaleValueTextSize = attributes.getDimensionPixelSize(21, 12);
        mScaleSpace = attributes.getDimensionPixelSize(19, 20);
        mMaxScaleHeightRatio = attributes.getFloat(7, 0.3f);
        mMidScaleHeightRatio = attributes.getFloat(11, 0.2f);
        mMinScaleHeightRatio = attributes.getFloat(15, 0.1f);
        isShowScaleValue = attributes.getBoolean(2, true);
        isScaleGradient = attributes.getBoolean(1, true);
        isInteger = attributes.getBoolean(0, false);
        mMaxValue = attributes.getInteger(9, 100);
        mMinValue = attributes.getInteger(17, 0);
        mScaleBase = attributes.getInteger(18, 1);
        // Runs after the limits and mScaleBase are read because it clamps against them and divides
        // by mScaleBase; with base 10, minimum 0, maximum 100 and an attribute of 150, the stored
        // value is 100 / 10 = 10.
        setCurrentValue(mCurrentValue = attributes.getInteger(5, 0));
        attributes.recycle();
        ScreenUtil.dip2px(context, 10f);
        ScreenUtil.dip2px(context, 10f);
        mScalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mScalePaint.setStyle(Paint.Style.STROKE);
        mScalePaint.setAntiAlias(true);
        mScaleValuePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mScaleValuePaint.setColor(mScaleValueColor);
        mScaleValuePaint.setTextSize(mScaleValueTextSize);
        mScaleValuePaint.setTextAlign(Paint.Align.CENTER);
        // Width of a "0" glyph in the label paint; drawScaleLine uses it as extra space between
        // the tick baseline and the label.
        mTpDesiredWidth = Layout.getDesiredWidth("0", mScaleValuePaint);
        Paint rulerCursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rulerCursorPaint.setStyle(Paint.Style.STROKE);
        rulerCursorPaint.setAntiAlias(true);
        scroller = new RulerViewScroller(context, scrollingListener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidthSize(widthMeasureSpec);
        int height = measureHeightSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private int measureHeightSize(int heightMeasureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // Without an exact height, asks for two label text heights plus vertical padding,
            // capped by an AT_MOST limit; 12 px text and no padding gives 24 px.
            result = (int) (getPaddingTop() + getPaddingBottom() + 2 * mScaleValuePaint.getTextSize());
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    private int measureWidthSize(int widthMeasureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // Default width of 400 px when the parent does not fix it.
            result = 400;
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Tick lengths are fractions of the padded height; with a 100 px inner height and ratio
        // 0.3, a major tick is 30 px. A zero size keeps the previous lengths.
        if (w != 0 && h != 0) {
            float rulerHeight = h - getPaddingTop() - getPaddingBottom();
            mMaxScaleHeight = (int) (mMaxScaleHeightRatio * rulerHeight);
            mMidScaleHeight = (int) (mMidScaleHeightRatio * rulerHeight);
            mMinScaleHeight = (int) (mMinScaleHeightRatio * rulerHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inner size after padding; tick positions below are measured from the centre of this
        // width.
        int measuredWidth = getMeasuredWidth() - getPaddingStart() - getPaddingEnd();
        int measuredHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        drawScaleLine(canvas, measuredWidth, measuredHeight);
    }

    /**
     * Example: a 400 px width with 20 px spacing gives ceil(200 / 20) + 2 = 12 ticks per side, so
     * half the width stays covered even while the offset shifts the ticks.
     */
    private void drawScaleLine(Canvas canvas, int measuredWidth, int measuredHeight) {
        // 半屏可容纳的刻度数再多画两个
        int largestScaleCount = (int) Math.ceil(measuredWidth / 2f / mScaleSpace) + 2;
        drawScaleLine(canvas, largestScaleCount, scrollingOffset, mCurrentValue, measuredWidth, measuredHeight);
    }

    /**
     * 绘制刻度线
     *
     * @param canvas            画布
     * @param largestScaleCount 单侧刻度数量
     * @param offset            滑动偏移量
     * @param currentValue      当前刻度值
     * @param measuredWidth     可绘制宽度
     * @param measuredHeight    可绘制高度
     */
    private void drawScaleLine(Canvas canvas, int largestScaleCount, int offset, int currentValue, int measuredWidth, int measuredHeight) {
        // Ticks grow upward from this baseline, leaving room below for labels, which are drawn
        // with their text baseline at the view's bottom edge.
        int scaleBottom = (int) (measuredHeight - mTpDesiredWidth - mScaleValuePaint.getTextSize()) - getPaddingBottom();
        // Each index draws a tick that far to the right of centre with value current + index, and
        // one to the left with current - index; offset shifts every tick by the sub-tick drift.
        for (int scaleIndex = 0; scaleIndex < largestScaleCount; scaleIndex++) {
            float positionX = measuredWidth / 2f + mScaleSpace * scaleIndex + offset;
            int valueBefore = currentValue + scaleIndex;
            // Right-side ticks stop at the inner width and left-side ones at the start padding;
            // values outside the limits, compared in tick units, are skipped, so the ruler ends at
            // its limits.
            if (positionX <= measuredWidth && valueBefore >= mMinValue / mScaleBase && valueBefore <= mMaxValue / mScaleBase) {
                drawScaleLine(canvas, valueBefore, positionX, scaleBottom, largestScaleCount, scaleIndex, measuredHeight);
            }
            positionX = measuredWidth / 2f - mScaleSpace * scaleIndex + offset;
            int valueAfter = currentValue - scaleIndex;
            if (positionX > getPaddingStart() && valueAfter >= mMinValue / mScaleBase && valueAfter <= mMaxValue / mScaleBase) {
                drawScaleLine(canvas, valueAfter, positionX, scaleBottom, largestScaleCount, scaleIndex, measuredHeight);
            }
        }
    }

    /**
     * 每个刻度绘制的内容
     *
     * @param canvas          画布
     * @param value           刻度值
     * @param positionX       刻度X位置
     * @param scaleBottom     刻度Y位置
     * @param largestScaleNum 屏幕刻度总数量
     * @param scaleIndex      当前刻度的索引位置
     * @param measuredHeight  视图测量的高度
     */
    public void drawScaleLine(Canvas canvas, int value, float positionX, int scaleBottom, int largestScaleNum, int scaleIndex, int measuredHeight) {
        // 不可以整除5说明是非整数刻度
        if (value % MOD_TYPE_SCALE != 0) {
            drawScaleLine(canvas, mMinScaleWidth, mMinScaleColor, getAlpha(largestScaleNum, scaleIndex), positionX, scaleBottom, positionX, scaleBottom - mMinScaleHeight);
        } else if (value % 10 != 0) {
            // 可以整除5但不可以整除10说明是中等刻度
            drawScaleLine(canvas, mMidScaleWidth, mMidScaleColor, getAlpha(largestScaleNum, scaleIndex), positionX, scaleBottom, positionX, scaleBottom - mMidScaleHeight);
        } else {
            // Every tenth value gets the longest line and, when enabled, a label using the same
            // fading alpha as its line.
            drawScaleLine(canvas, mMaxScaleWidth, mMaxScaleColor, getAlpha(largestScaleNum, scaleIndex), positionX, scaleBottom, positionX, scaleBottom - mMaxScaleHeight);
            if (isShowScaleValue) {
                mScaleValuePaint.setAlpha(getAlpha(largestScaleNum, scaleIndex));
                if (isInteger) {
                    // In integer mode the label is the raw value divided by ten with integer
                    // division, so value 20 with base 1 shows "2" instead of "20".
                    canvas.drawText(String.valueOf(mScaleBase * value / 10), positionX, getHeight(), mScaleValuePaint);
                } else {
                    canvas.drawText(String.valueOf(mScaleBase * value), positionX, getHeight(), mScaleValuePaint);
                }

            }
        }
    }

    /**
     * 绘制刻度线
     *
     * @param canvas      画布
     * @param scaleWidth  刻度线宽
     * @param scaleColor  刻度线颜色
     * @param scaleAlpha  刻度线透明度
     * @param startX      开始绘制的x起点
     * @param startY      开始绘制的y起点
     * @param endX        开始绘制的x终点
     * @param endY        开始绘制的y终点
     */
    private void drawScaleLine(Canvas canvas, float scaleWidth, int scaleColor, int scaleAlpha, float startX, float startY, float endX, float endY) {
        mScalePaint.setStrokeWidth(scaleWidth);
        mScalePaint.setColor(scaleColor);
        mScalePaint.setAlpha(scaleAlpha);
        canvas.drawLine(startX, startY, endX, endY, mScalePaint);
    }

    private int getAlpha(int largestScaleNum, int scaleIndex) {
        // With the gradient on, alpha falls linearly with distance from the centre; the division
        // happens first, so with 12 ticks per side the step is 255 / 12 = 21, giving 252 at the
        // centre and 21 at index 11.
        return isScaleGradient ? 255 / largestScaleNum * (largestScaleNum - scaleIndex) : 255;
    }

    public void setMinValue(int minValue) {
        int tmp = minValue / mScaleBase;
        // Minimums below one mScaleBase step collapse to zero; with base 10, a minimum of 5 gives
        // 5 / 10 = 0, so the stored minimum is 0. The stored value is then passed back through
        // setCurrentValue to be clamped again.
        if (tmp < 1) {
            mMinValue = 0;
        } else {
            mMinValue = minValue;
        }
        setCurrentValue(mCurrentValue);
        invalidate();
    }

    public void setMaxValue(int maxValue) {
        // Non-positive maximums are ignored, but the view still redraws.
        if (maxValue > 0) {
            mMaxValue = maxValue;
            setCurrentValue(mCurrentValue);
        }
        invalidate();
    }

    public int getCurrentValue() {
        // Converts back to raw units and clamps to the range from zero to mMaxValue; the lower
        // bound here is zero, not mMinValue.
        return Math.min(Math.max(0, mCurrentValue * mScaleBase), mMaxValue);
    }

    public void setCurrentValue(int currentValue) {
        // Clamps in raw units in the order zero, minimum, maximum, so the maximum wins if the
        // limits cross. It then stores tick units with the remainder dropped: base 5 and value 23
        // store 4.
        if (currentValue < 0) {
            currentValue = 0;
        }
        if (currentValue <= mMinValue) {
            currentValue = mMinValue;
        }
        if (currentValue >= mMaxValue) {
            currentValue = mMaxValue;
        }
        mCurrentValue = currentValue / mScaleBase;
        invalidate();
    }

    /**
     * Callbacks for value changes and for scroll start and finish; RulerView passes Strings as T.
     */
    public interface OnRulerViewScrollListener<T> {

        void onChanged(RulerView rulerView, T oldValue, T newValue);

        void onScrollingStarted(RulerView rulerView);

        void onScrollingFinished(RulerView rulerView);
    }

    private boolean outOfRange() {
        //超出滑动最值
        int scrollRange = 0;
        // Pixel distance by which the value has run past a limit, since doScroll does not clamp; a
        // value of 102 against a limit of 100 with 20 px spacing gives 40, and -40 is handed to
        // the scroller with 100 as its second argument.
        if (mCurrentValue < mMinValue / mScaleBase) {
            scrollRange = (mCurrentValue - mMinValue / mScaleBase) * mScaleSpace;
        } else if (mCurrentValue > mMaxValue / mScaleBase) {
            scrollRange = (mCurrentValue - mMaxValue / mScaleBase) * mScaleSpace;
        }

        if (scrollRange != 0) {
            // The offset is cleared first so the corrective scroll starts from an exact tick.
            scrollingOffset = 0;
            scroller.scroll(-scrollRange, 100);
            return true;
        }
        return false;
    }

    private void doScroll(int delta) {
        scrollingOffset += delta;
        // Whole gaps crossed, truncated toward zero. With 20 px spacing, an offset of 0 and a
        // delta of 45 give count 2, so the value drops by 2 and 5 px stays in scrollingOffset. A
        // positive delta lowers the value.
        int count = scrollingOffset / mScaleSpace;
        int scroll = mCurrentValue - count;
        if (count != 0) {
            // The old and new values reported to the listener are raw units clamped to the limits,
            // so a drag beyond a limit reports the limit even though mCurrentValue goes past it.
            int oldValue = Math.min(Math.max(mMinValue, mCurrentValue * mScaleBase), mMaxValue);
            int newValue = Math.min(Math.max(mMinValue, scroll * mScaleBase), mMaxValue);
            mCurrentValue -= count;
            scrollingOffset -= count * mScaleSpace;
            if (onWheelListener != null) {
                onWheelListener.onChanged(RulerView.this, "" + oldValue, "" + newValue);
            }
        }
        // Redraws even for a sub-tick move so the ticks follow the drift.
        invalidate();
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view still consumes the event, but the event never reaches the scroller.
        if (!isEnabled()) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownFocusX = event.getX();
                mDownFocusY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The first move that is more horizontal than vertical stops the parent from
                // intercepting the rest of the gesture; the flag limits the request to once per
                // gesture.
                if (!isDisallowIntercept && Math.abs(event.getY() - mDownFocusY) < Math.abs(event.getX() - mDownFocusX)) {
                    isDisallowIntercept = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Hands interception back to the parent at the end of the gesture and resets the
                // flag for the next one.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                isDisallowIntercept = false;
                break;
            default:
                break;
        }

        // Every event, including those handled above, reaches the scroller, and its result decides
        // whether the view keeps receiving the gesture.
        return scroller.onTouchEvent(event);
    }

    public void setScrollingListener(OnRulerViewScrollListener listener) {
        onWheelListener = listener;
    }

}
