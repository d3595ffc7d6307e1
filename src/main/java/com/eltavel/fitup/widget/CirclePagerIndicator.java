/*
 * Draws a row of page dots under a ViewPager and highlights the dot for the current page, sliding
 * the highlight between dots while the user drags. setViewPager must be called first: it reads the
 * page count and current item and registers this view as the pager's page-change listener, and
 * until then onDraw draws nothing. The three listener callbacks update shared state (snapStatus,
 * snapPos, offset, curPos) and ask for a redraw, and onDraw turns that state into dot positions.
 * Each callback is then passed on to the optional listener from setListener.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.ScreenUtil;

public class CirclePagerIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Context context;
    private float height;
    private float width;
    private ViewPager viewPager; // 框架viewpager
    /**
     * Gets every page-change event after this view has handled it, because setViewPager takes the
     * pager's single listener slot for this view.
     */
    private ViewPager.OnPageChangeListener listener; // 监听器

    private int count; // 圆点的个数

    private float radius; // 圆点的半径
    private float itemPadding; // 2个圆点之间的距离

    private Paint bgPaint; // 所有的圆点的画笔
    private Paint indPaint; // 绘制当前的高亮的圆点
    /**
     * True only from a DRAGGING state until the next SETTLING or IDLE state; while true, onDraw
     * places the highlight from snapPos plus offset instead of from curPos.
     */
    private boolean snapStatus; // viewpager的状态, 是否在滑动, 是否是base位置
    private int snapPos; // 滑动的位置, 主要是为了方便计算高亮的圆点位置
    /**
     * Changed only by setViewPager and by onPageSelected calls that arrive while no drag is in
     * progress.
     */
    private int curPos; // 当前页面的位置, 当滑动的时候, base位置不变

    private float offset; //滑动偏移量

    public CirclePagerIndicator(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CirclePagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CirclePagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // The pager must already have an adapter; the dot count is read once here, so a later
        // change in page count shows only after calling this again.
        this.count = this.viewPager.getAdapter().getCount();
        this.curPos = this.viewPager.getCurrentItem();
        this.snapPos = this.viewPager.getCurrentItem();
        // Replaces any listener set the same way on the pager; other code that needs page events
        // should use setListener.
        this.viewPager.setOnPageChangeListener(this);
        this.invalidate();
    }

    public ViewPager.OnPageChangeListener getListener() {
        return listener;
    }

    public void setListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    private void init() {
        radius = ScreenUtil.dip2px(context, 5f);
        itemPadding = ScreenUtil.dip2px(context, 5.2f);

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(getResources().getColor(R.color.nor_cl_guide_ind_bg));

        indPaint = new Paint();
        indPaint.setAntiAlias(true);
        indPaint.setStyle(Paint.Style.FILL);
        indPaint.setColor(getResources().getColor(R.color.nor_cl_guide_ind_point));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes whatever the measure mode, so with wrap_content the view fills the
        // space offered by its parent; onDraw centres the dots in these values.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (null == viewPager) {
            return;
        }

        // Each dot gets a slot 2*(radius+itemPadding) wide and the row of slots is centred; e.g.
        // radius+itemPadding = 10, count 3 and width 300 give left 120 and dot centres 130, 150
        // and 170.
        float left = (width - 2 * count * (radius + itemPadding)) / 2;
        float cy = height / 2;
        for (int i = 0; i < count; i++) {
            float cx = left + 2 * (radius + itemPadding) * (i + 0.5f);
            canvas.drawCircle(cx, cy, radius, bgPaint);
        }
        //实现在上次画的点旁边画点
        if(snapStatus) {
            float offetX=offset*(radius+itemPadding);
            if (curPos < count) {
                // The highlight starts at the snapPos slot and moves by offset of a slot; with the
                // numbers above, snapPos 1 and offset 0.5 give 120 + 20*1.5 + 2*5 = 160, halfway
                // between the second and third dots.
                float cx = left + 2 * (radius + itemPadding) * (snapPos + 0.5f)+2*offetX;
                canvas.drawCircle(cx, cy, radius, indPaint);
            }
        } else {
            if (curPos < count) {
                // Without a drag the highlight sits exactly on the curPos slot.
                float cx = left + 2 * (radius + itemPadding) * (curPos + 0.5f);
                canvas.drawCircle(cx, cy, radius, indPaint);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the page at the left of the visible area and positionOffset runs from 0
        // toward 1 as the next page comes in, which is what the sliding formula in onDraw expects.
        snapPos = position; // 滑动的位置
        offset=positionOffset; //偏移百分比系数

        invalidate(); // 重绘, 会调用onDraw方法

        if (null != listener) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Selections reported during a drag are not stored, so curPos keeps its earlier value.
        if (!snapStatus) { // non-interactive scrolling, 非交互式滚动
            curPos = position; // 记录当前位置
            snapPos = position;
            invalidate(); // 重绘
        }

        if (null != listener) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only DRAGGING turns on the sliding highlight; SETTLING and IDLE both go back to the
        // fixed curPos highlight.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) { // dragging, 拖动中

            snapStatus = true; // 是在滚动中

        } else if (state == ViewPager.SCROLL_STATE_SETTLING) { // settling, 滑动到最终位置

            snapStatus = false;

        } else { // idle, 空闲状态,静止状态

            snapStatus = false;

        }

        if (null != listener) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
