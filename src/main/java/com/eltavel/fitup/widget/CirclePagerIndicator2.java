/*
 * Draws the same kind of page-dot row for a ViewPager as CirclePagerIndicator, with a highlighted
 * dot that follows the current page and slides between dots during a drag. Here the dot colours
 * come from fixed colour strings instead of colour resources. setViewPager binds the pager and
 * must run before anything is drawn. The page-change callbacks write snapStatus, snapPos, offset
 * and curPos, which onDraw reads to place the highlight, and each event is forwarded to the
 * listener set through setListener.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.eltavel.fitup.utils.ScreenUtil;

public class CirclePagerIndicator2 extends View implements ViewPager.OnPageChangeListener {
    private final Context context;
    private float height;
    private float width;
    private ViewPager viewPager; // 框架viewpager
    /**
     * Optional second receiver of page events, needed because this view occupies the pager's own
     * listener slot once bound.
     */
    private ViewPager.OnPageChangeListener listener; // 监听器

    private int count; // 圆点的个数

    private float radius; // 圆点的半径
    private float itemPadding; // 2个圆点之间的距离

    private Paint bgPaint; // 所有的圆点的画笔
    private Paint indPaint; // 绘制当前的高亮的圆点
    /**
     * Set only by a DRAGGING state change and cleared by SETTLING or IDLE; it picks which formula
     * onDraw uses for the highlight.
     */
    private boolean snapStatus; // viewpager的状态, 是否在滑动, 是否是base位置
    private int snapPos; // 滑动的位置, 主要是为了方便计算高亮的圆点位置
    private int curPos; // 当前页面的位置, 当滑动的时候, base位置不变

    private float offset; //滑动偏移量

    public CirclePagerIndicator2(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CirclePagerIndicator2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CirclePagerIndicator2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Throws if the pager has no adapter yet; the count is fixed at bind time.
        this.count = this.viewPager.getAdapter().getCount();
        this.curPos = this.viewPager.getCurrentItem();
        this.snapPos = this.viewPager.getCurrentItem();
        // Any listener previously set this way on the pager is replaced.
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
        // Color.parseColor throws IllegalArgumentException for a malformed string, so these
        // literals must stay valid colour strings.
        bgPaint.setColor(Color.parseColor("#4dffffff"));

        indPaint = new Paint();
        indPaint.setAntiAlias(true);
        indPaint.setStyle(Paint.Style.FILL);
        indPaint.setColor(Color.parseColor("#ffffff"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width and height are the spec sizes in every measure mode and are kept for onDraw.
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

        // The dots are laid out in equal slots of 2*(radius+itemPadding) and the whole row is
        // centred horizontally; with a slot of 20, four dots in a 200-wide view start at left 60,
        // with centres 70, 90, 110 and 130.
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
                // Moves the highlight from the snapPos slot toward the next one in proportion to
                // offset; with the four-dot numbers, snapPos 2 and offset 0.25 give 60 + 20*2.5 +
                // 5 = 115.
                float cx = left + 2 * (radius + itemPadding) * (snapPos + 0.5f)+2*offetX;
                canvas.drawCircle(cx, cy, radius, indPaint);
            }
        } else {
            if (curPos < count) {
                // When not dragging, the highlight is centred on the curPos slot.
                float cx = left + 2 * (radius + itemPadding) * (curPos + 0.5f);
                canvas.drawCircle(cx, cy, radius, indPaint);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // offset is the fraction from 0 toward 1 by which the next page has come into view.
        snapPos = position; // 滑动的位置
        offset=positionOffset; //偏移百分比系数

        invalidate(); // 重绘, 会调用onDraw方法

        if (null != listener) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // During a drag the new selection is ignored here and only passed on to the listener.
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
        // SETTLING and IDLE are handled the same, so the highlight snaps back to curPos as soon as
        // the finger lifts.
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
