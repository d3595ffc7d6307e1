/*
 * Draws a horizontally scrollable chart of SportInfoBean entries, one round-capped column per
 * entry, where type 1, 2 or 3 picks length, duration or energy as the plotted value and a date
 * label sits in a band along the bottom. setData stores the list and, after a delay, widens the
 * view to fit every column, scrolls to the end and calls measureMax. measureMax rescales the
 * vertical axis to the visible range by animating the max property through setMax. Touch handling
 * scrolls the content with scrollBy, and 500 ms after a press it selects the pressed column and
 * reports it to OnSelectListener, unless the latest move left that column. setData's delayed step
 * only acts after onMeasure has set height.
 */
package com.eltavel.fitup.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.eltavel.fitup.R;
import com.eltavel.fitup.sport.model.SportInfoBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class SportStatisticsView extends View {

    private String tag = "SportStatisticsView";
    private final Context context;
    private Paint normalPaint;
    private Paint maskPaint;
    private Paint textPaint;
    private int normalColor;
    private int selectColor;
    private int textColor;
    private int selectTextColor;
    private int maskColor;
    /**
     * Viewport width in pixels (screen width minus 56 dp); narrower content is padded to it, and
     * the scroll range is width minus this.
     */
    private float defaultWidth;
    /**
     * Content width in use, never below defaultWidth; set by both onMeasure and setData's delayed
     * task.
     */
    private float width;
    private float height;

    /**
     * Bottom band holding the mask, marker bitmap and date label; columns stand on its top edge.
     */
    private float bottomHeight;

    private float topHeight;

    /**
     * Pixels per unit of value, recomputed whenever max or height changes.
     */
    private float itemHeight;
    /**
     * Column thickness, which is also the diameter of each column's cap circle.
     */
    private float itemWidth;
    /**
     * One column slot is itemWidth plus itemPadding; all x positions and touch hit tests use that
     * slot width.
     */
    private float itemPadding;
    /**
     * Axis top in value units, animated between preMax and curMax by draw().
     */
    private float max;
    private float preMax;
    private float curMax;
    /**
     * -1 means no column is selected; otherwise it is an index into datas.
     */
    private int selectIndex = -1;

    private List<SportInfoBean> datas;

    private Bitmap selectBitmap;

    private int lastX, lastY;
    /**
     * Origin for the next scroll delta; its x moves with the finger on each scrolling move.
     */
    private Point firstPoint;

    /**
     * Column under the finger at press time, or -1 when the press lands past the last column.
     */
    private int touchPos;
    /**
     * Lets the pending MyRunnable apply touchPos; cleared while the finger is over another column.
     */
    private boolean touchFlag;

    private OnSelectListener listener;

    private MyRunnable runnable;

    private onMoveListener moveListener;

    /**
     * Any value other than 1, 2 or 3 draws no columns and gives measureMax a maximum of 0.
     */
    private int type;

    public SportStatisticsView(Context context) {
        this(context, null);
    }

    public SportStatisticsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SportStatisticsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Starting at 1 keeps the first itemHeight computation a finite division.
        max = 1;
        applyAttrs(context, attrs);
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        invalidate();
    }

    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setSelectTextColor(int selectTextColor) {
        this.selectTextColor = selectTextColor;
        invalidate();
    }

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
        // Unlike the other colours, which onDraw reads on each pass, the mask colour lives in
        // maskPaint and must be pushed there.
        maskPaint.setColor(maskColor);
        invalidate();
    }

    public float getDefaultWidth() {
        return defaultWidth;
    }

    public void setData(final List<SportInfoBean> datas, boolean selectLast, int type) {
        this.datas = datas;
        this.type = type;

        // Without selectLast the previous selectIndex is kept as is and the listener is not
        // called.
        if (selectLast) {
            if (datas != null && datas.size() > 0) {
                selectIndex = datas.size() - 1;
            } else {
                selectIndex = -1;
            }
            if (listener != null) {
                listener.onSelected(selectIndex);
            }
        }

        invalidate();
        // The delay gives layout time to run; the height check only passes once onMeasure has
        // stored it. Example: with 38 dp slots, 10 entries need 380 dp, so on a 304 dp viewport
        // width becomes 380 dp and scrollTo shifts 76 dp to show the newest entries.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (defaultWidth > 0 && height > 0) {
                    if (datas != null && datas.size() > 0) {
                        float dataWidth = datas.size() * (itemWidth + itemPadding);
                        if (dataWidth > defaultWidth) {
                            setMeasuredDimension((int) dataWidth, (int) height);
                            width = dataWidth;
                        } else {
                            setMeasuredDimension((int) defaultWidth, (int) height);
                            width = defaultWidth;
                        }
                    } else {
                        setMeasuredDimension((int) defaultWidth, (int) height);
                        width = defaultWidth;
                    }
                    scrollTo((int) (width - defaultWidth), 0);
                    // Animated rescale, because max is not reset here.
                    measureMax(false);
                }
            }
        }, 500);
    }

    public void setSelectBitmap(Drawable selectBitmap) {
        // Only a BitmapDrawable is accepted; any other drawable makes the cast throw
        // ClassCastException.
        this.selectBitmap = ((BitmapDrawable) selectBitmap).getBitmap();
        invalidate();
    }

    public void release() {
        // Drops a queued selection callback and the select listener.
        if (runnable != null) {
            removeCallbacks(runnable);
        }
        listener = null;
    }

    /**
     * Called on every animation frame by the ObjectAnimator in draw() through the property name
     * "max"; a value equal to max then reaches the top of the plot area.
     */
    public void setMax(float max) {
        this.max = max;
        itemHeight = (height - itemWidth / 2 - topHeight - bottomHeight) / max;
        invalidate();
    }

    public void draw() {
        AnimatorSet set = new AnimatorSet();
        // Runs linearly from preMax to curMax over 500 ms; the set contains only this animator.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "max", preMax, curMax);
        animator.setDuration(500);
        animator.setInterpolator(new LinearInterpolator());
        set.playTogether(animator);
        set.start();
    }

    private void applyAttrs(Context context, AttributeSet attrs) {
        // Sizes are fixed in dp and converted to pixels once.
        this.defaultWidth = ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 56);
        this.itemWidth = ScreenUtil.dip2px(context, 15);
        this.itemPadding = ScreenUtil.dip2px(context, 23);
        this.topHeight = ScreenUtil.dip2px(context, 5);
        this.bottomHeight = ScreenUtil.dip2px(context, 25);

        // Colours fall back to app colour resources and the marker falls back to a drawable
        // resource when the attributes are absent.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SportStatisticsView);
        this.normalColor = ta.getColor(1, getResources().getColor(R.color.nor_cl_run_stat_nor));
        this.selectColor = ta.getColor(2, getResources().getColor(R.color.nor_cl_run_stat_sel));
        this.textColor = ta.getColor(5, getResources().getColor(R.color.nor_cl_run_stat_text));
        this.selectTextColor = ta.getColor(4, getResources().getColor(R.color.nor_cl_run_stat_text));
        this.maskColor = ta.getColor(0, getResources().getColor(R.color.nor_cl_run_stat_mask));
        BitmapDrawable drawable = (BitmapDrawable) ta.getDrawable(3);
        if (drawable != null) {
            selectBitmap = drawable.getBitmap();
        } else {
            selectBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_sport_static_select);
        }
        // Every read from ta must come before recycle.
        ta.recycle();

        normalPaint = new Paint();
        normalPaint.setAntiAlias(true);
        // A stroke as wide as itemWidth makes each drawLine a column exactly as wide as its cap
        // circle.
        normalPaint.setStrokeWidth(itemWidth);
        normalPaint.setStyle(Paint.Style.FILL);

        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setColor(maskColor);
        maskPaint.setStrokeWidth(bottomHeight);
        maskPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        // Created once here so onTouchEvent and release post and remove the same instance.
        runnable = new MyRunnable(this);
    }

    /**
     * Holds the view only weakly, so the queued callback by itself does not keep the view
     * reachable; if the view is gone, run does nothing.
     */
    private static class MyRunnable implements Runnable {
        private final WeakReference<SportStatisticsView> reference;

        MyRunnable(SportStatisticsView view) {
            reference = new WeakReference<>(view);
        }

        @Override
        public void run() {
            SportStatisticsView view = reference.get();
            if (view != null) {
                view.checkMove();
            }
        }
    }

    private void checkMove() {
        // touchPos may be -1, in which case the selection is cleared and the listener receives -1.
        if (touchFlag) {
            selectIndex = touchPos;
            if (listener != null) {
                listener.onSelected(selectIndex);
            }
            invalidate();
        }
    }

    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void setMoveListener(onMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    public interface OnSelectListener {
        void onSelected(int index);
    }

    public interface onMoveListener {
        void onMove(float value);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is taken from the spec as given, whatever its mode.
        height = MeasureSpec.getSize(heightMeasureSpec);
        if (datas != null && datas.size() > 0) {
            // Same sizing rule as setData's delayed task; the two must stay in step.
            float dataWidth = datas.size() * (itemWidth + itemPadding);
            if (dataWidth > defaultWidth) {
                setMeasuredDimension((int) dataWidth, (int) height);
                width = dataWidth;
            } else {
                setMeasuredDimension((int) defaultWidth, (int) height);
                width = defaultWidth;
            }
        } else {
            setMeasuredDimension((int) defaultWidth, (int) height);
            width = defaultWidth;
        }
        // Example: height 200 px, itemWidth 15, topHeight 5, bottomHeight 25 and max 10 give (200
        // - 7.5 - 5 - 25) / 10 = 16.25 px per unit.
        itemHeight = (height - itemWidth / 2 - topHeight - bottomHeight) / max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                boolean select = false;
                // Paint colours are reset for every column because the two paints are shared
                // across all columns.
                if (i == selectIndex) {
                    select = true;
                    normalPaint.setColor(selectColor);
                    textPaint.setColor(selectTextColor);
                } else {
                    select = false;
                    normalPaint.setColor(normalColor);
                    textPaint.setColor(textColor);
                }
                SportInfoBean bean = datas.get(i);
                Logger.d(tag, bean.toString());
                // The three branches differ only in the value read; an entry whose value is zero
                // or less draws nothing, not even its date label.
                if (type == 1) {
                    if (bean.getLength() > 0) {
                        // A value equal to max puts the cap centre one radius below topHeight, so
                        // the cap's top touches topHeight; a value of 0 puts it on the baseline at
                        // height minus bottomHeight.
                        float y = topHeight + itemWidth / 2 + ((max - bean.getLength()) * itemHeight);
                        canvas.drawLine((i + 0.5f) * (itemWidth + itemPadding), y, (i + 0.5f) * (itemWidth + itemPadding), (height - bottomHeight), normalPaint);
                        canvas.drawCircle((i + 0.5f) * (itemWidth + itemPadding), y, itemWidth / 2, normalPaint);
                        // The mask spans the whole slot, padding included, so adjacent masks join
                        // into one band.
                        canvas.drawRect(i * (itemWidth + itemPadding), (height - bottomHeight), (i + 1) * (itemWidth + itemPadding), height, maskPaint);
                        if (select) {
                            canvas.drawBitmap(selectBitmap, (i + 0.5f) * (itemWidth + itemPadding) - ScreenUtil.dip2px(context, 5), height - ScreenUtil.dip2px(context, 23), textPaint);
                        }
                        String text = DateUtil.formatMd(bean.getT() * 1000);
                        // Centred on the column by subtracting half the measured text width.
                        canvas.drawText(text, (i + 0.5f) * (itemWidth + itemPadding) - textPaint.measureText(text) / 2, height - ScreenUtil.dip2px(context, 5), textPaint);
                    }
                } else if (type == 2) {
                    if (bean.getDuration() > 0) {
                        // Same geometry as type 1, using duration.
                        float y = topHeight + itemWidth / 2 + ((max - bean.getDuration()) * itemHeight);
                        canvas.drawLine((i + 0.5f) * (itemWidth + itemPadding), y, (i + 0.5f) * (itemWidth + itemPadding), (height - bottomHeight), normalPaint);
                        canvas.drawCircle((i + 0.5f) * (itemWidth + itemPadding), y, itemWidth / 2, normalPaint);
                        canvas.drawRect(i * (itemWidth + itemPadding), (height - bottomHeight), (i + 1) * (itemWidth + itemPadding), height, maskPaint);
                        if (select) {
                            canvas.drawBitmap(selectBitmap, (i + 0.5f) * (itemWidth + itemPadding) - ScreenUtil.dip2px(context, 5), height - ScreenUtil.dip2px(context, 23), textPaint);
                        }
                        String text = DateUtil.formatMd(bean.getT() * 1000);
                        canvas.drawText(text, (i + 0.5f) * (itemWidth + itemPadding) - textPaint.measureText(text) / 2, height - ScreenUtil.dip2px(context, 5), textPaint);
                    }
                } else if (type == 3) {
                    if (bean.getEnergy() > 0) {
                        // Same geometry as type 1, using energy.
                        float y = topHeight + itemWidth / 2 + ((max - bean.getEnergy()) * itemHeight);
                        canvas.drawLine((i + 0.5f) * (itemWidth + itemPadding), y, (i + 0.5f) * (itemWidth + itemPadding), (height - bottomHeight), normalPaint);
                        canvas.drawCircle((i + 0.5f) * (itemWidth + itemPadding), y, itemWidth / 2, normalPaint);
                        canvas.drawRect(i * (itemWidth + itemPadding), (height - bottomHeight), (i + 1) * (itemWidth + itemPadding), height, maskPaint);
                        if (select) {
                            canvas.drawBitmap(selectBitmap, (i + 0.5f) * (itemWidth + itemPadding) - ScreenUtil.dip2px(context, 5), height - ScreenUtil.dip2px(context, 23), textPaint);
                        }
                        String text = DateUtil.formatMd(bean.getT() * 1000);
                        canvas.drawText(text, (i + 0.5f) * (itemWidth + itemPadding) - textPaint.measureText(text) / 2, height - ScreenUtil.dip2px(context, 5), textPaint);
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Keeps the parent from taking the gesture so horizontal drags reach this view;
            // released again when scrolling hits either end.
            getParent().requestDisallowInterceptTouchEvent(true);
            touchFlag = true;
            float firstX = event.getX();
            float y = event.getY();
            firstPoint = new Point((int) firstX, (int) y);
            if (firstX < 0) {
                firstX = 0;
            }
            if (firstX > width) {
                firstX = width;
            }
            // Example: a press at x = 100 px with scrollX 0 and 38 px slots gives column 2, since
            // 100 / 38 is truncated.
            touchPos = (int) ((firstX + getScrollX()) / (itemWidth + itemPadding));
            if (datas != null && datas.size() > 0) {
                if (touchPos > datas.size() - 1) {
                    touchPos = -1;
                }
                // Pressing the column that is already selected schedules nothing.
                if (touchPos != selectIndex) {
                    postDelayed(runnable, 500);
                }

            }
            return super.onTouchEvent(event);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            Logger.d(tag, "action_move");
            float curX = event.getX();
            int curPos = (int) ((curX + getScrollX()) / (itemWidth + itemPadding));
            // Leaving the pressed column turns the gesture into a scroll and blocks the pending
            // selection by clearing touchFlag.
            if (curPos != touchPos) {
                touchFlag = false;
                // Finger moving left gives a positive dx: from x 200 to 180 scrolls 20 px further
                // toward later entries.
                int dx = firstPoint.x - (int) curX;
                // Clamps so scrollX stays between 0 and width minus defaultWidth.
                if (getScrollX() + dx > width - defaultWidth) {
                    dx = (int) (width - defaultWidth - getScrollX());
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else if (getScrollX() + dx < 0) {
                    dx = -getScrollX();
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Resetting the origin makes each move scroll only by its own increment.
                firstPoint.x = (int) curX;
                scrollBy(dx, 0);
                return true;
            } else {
                // Coming back over the pressed column re-enables the pending selection.
                touchFlag = true;
                return super.onTouchEvent(event);
            }
        }
        // Reached for all other actions, such as up or cancel; scrolling may have changed the
        // visible range, so the axis is rescaled.
        measureMax(false);
        return super.onTouchEvent(event);
    }

    // Finds the largest value among the visible items and animates the scale towards it
    public void measureMax(boolean initial) {
        float maxTmp = 0;
        if (datas != null) {
            int scrollX = getScrollX();
            // The visible span used here is screen width minus 46 dp.
            int screenWidth = ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 46);
            int firstIndex = (int) Math.floor(scrollX / (itemPadding + itemWidth));
            if (firstIndex < 0) {
                firstIndex = 0;
            }
            // lastIndex is exclusive. Example: scrollX 76, span 314 and slot 38 give firstIndex 2
            // and lastIndex ceil(390 / 38) = 11, capped at the list size.
            int lastIndex = (int) Math.ceil((scrollX + screenWidth) / (itemPadding + itemWidth));
            if (lastIndex > datas.size()) {
                lastIndex = datas.size();
            }
            for (int i = firstIndex; i < lastIndex; i++) {
                SportInfoBean bean = datas.get(i);
                if (type == 1) {
                    maxTmp = Math.max(maxTmp, bean.getLength());
                } else if (type == 2) {
                    maxTmp = Math.max(maxTmp, bean.getDuration());
                } else if (type == 3) {
                    maxTmp = Math.max(maxTmp, bean.getEnergy());
                }
            }
            // With initial the scale jumps at once with no animation; otherwise the animation
            // starts from the current max.
            if (initial) {
                // Adds 20% headroom and rounds up to whole units: a maxTmp of 8.3 gives ceil(9.96)
                // = 10.
                max = (int) Math.ceil(maxTmp * 1.2F);
                preMax = max;
                curMax = max;
            } else {
                preMax = max;
                curMax = (int) Math.ceil(maxTmp * 1.2F);
            }
            if (moveListener != null) {
                // The listener receives the raw visible maximum, not the padded scale.
                moveListener.onMove(maxTmp);
            }

            // The animation is skipped when the scale would not change.
            if (curMax != preMax) {
                draw();
            }
        } else {
            // Without data the scale resets to 1 at once.
            preMax = max = curMax = 1;
            if (moveListener != null) {
                moveListener.onMove(1);
            }
        }
    }

}
