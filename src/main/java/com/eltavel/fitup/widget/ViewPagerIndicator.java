/*
 * Draws one dot per ViewPager page and a rounded pill marking the current page. setViewPager reads
 * the page count and current item, then registers this view as the pager's page-change listener.
 * The three callbacks update curPos, snapPos, offset and snapStatus, redraw, and then forward to
 * any listener given to setListener. While the user drags, the pill follows the scroll offset
 * between dots; otherwise it sits on curPos.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.ScreenUtil;

/**
 * ViewPager指示器控件
 */
public class ViewPagerIndicator extends View implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int count;  // 总数
    private int bgColor;
    private int ftColor;

    private float width;
    private float height;

    private float radius;  // 圆点指示半径
    private float itemPadding;  // 圆点指示器之间的间距
    private float posWidth; // 选中圆点的宽度

    private int curPos; // 标准切换时,当前被选择的项
    private int snapPos; //拖动时,实时的下标

    /**
     * Fraction of the way from snapPos toward the next page, as reported by onPageScrolled.
     */
    private float offset;

    private boolean snapStatus; //是否正在左右滚动

    public ViewPagerIndicator(Context context) {
        super(context);
        init(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * 设置指示器背景色
     */
    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        bgPaint.setColor(bgColor);
        invalidate();
    }

    /**
     * 设置选中后指示点背景色
     */
    public void setFtColor(int ftColor) {
        this.ftColor = ftColor;
        indPaint.setColor(ftColor);
        invalidate();
    }

    /**
     * 获取viewpager
     */
    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * 绑定viewpager
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Needs an adapter already set on the pager. count is read only once, so later adapter
        // changes are not seen until this method is called again.
        this.count = viewPager.getAdapter().getCount();
        this.curPos = this.viewPager.getCurrentItem();
        this.snapPos = this.viewPager.getCurrentItem();

        // Registers through setOnPageChangeListener; callers that need page events should use
        // setListener, since each callback here forwards to it.
        viewPager.setOnPageChangeListener(this);
        invalidate();
    }

    public ViewPager.OnPageChangeListener getListener() {
        return listener;
    }

    /**
     * 设置viewpager页面滚动监听器
     */
    public void setListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 初始化
     */
    private void init(Context context, AttributeSet attrs){
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerIndicator);
        bgColor = mTypedArray.getColor(0, getResources().getColor(R.color.nor_cl_sport_ind_bg));
        ftColor = mTypedArray.getColor(1, getResources().getColor(R.color.nor_cl_sport_ind_point));
        mTypedArray.recycle();

        radius = ScreenUtil.dip2px(context, 2.4f);
        itemPadding = ScreenUtil.dip2px(context, 15.5f);
        posWidth = ScreenUtil.dip2px(context, 11f);

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(bgColor);

        indPaint = new Paint();
        indPaint.setAntiAlias(true);
        indPaint.setStyle(Paint.Style.FILL);
        indPaint.setColor(ftColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both spec sizes are taken as they are, whatever the mode, so wrap_content receives the
        // full available size.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
    }

    private Paint bgPaint;
    private Paint indPaint;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until setViewPager has supplied count and positions.
        if (viewPager == null) {
            return;
        }

        // Dot i is centred at left + (i + 1) * (radius + itemPadding). Example: width 300, step 20
        // and count 3 give left = (300 - 120) / 2 + 20 = 110, with dots at 130, 150 and 170.
        float left = (width - count * 2 * (radius + itemPadding)) / 2 + itemPadding + radius;
        float top  = (height / 2);

        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + (i + 1) * (radius + itemPadding), top, radius, bgPaint);
        }

        if (snapStatus) {
            // Shifts the pill by the same fraction of one dot step. With snapPos 0 and offset 0.5
            // it sits at 140 in the example above, halfway between the first two dots.
            float fixOffset = offset * (radius + itemPadding);

            if (curPos < count) {
                // The pill is posWidth wide and 2 * radius tall, with corners of radius, so its
                // height matches a dot's diameter.
                RectF rect = new RectF(left + (snapPos + 1) * (radius + itemPadding) - posWidth / 2 + fixOffset, top - radius,
                        left + (snapPos + 1) * (radius + itemPadding) + posWidth / 2 + fixOffset, top + radius);
                canvas.drawRoundRect(rect, radius, radius, indPaint);
            }
        } else {
            if (curPos < count) {
                RectF rect = new RectF(left + (curPos + 1) * (radius + itemPadding) - posWidth / 2, top - radius,
                        left + (curPos + 1) * (radius + itemPadding) + posWidth / 2, top + radius);
                canvas.drawRoundRect(rect, radius, radius, indPaint);
            }
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        snapPos = position;
        offset = positionOffset;

        invalidate();

        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // During a drag the selection is not applied here; the pill keeps tracking snapPos from
        // onPageScrolled instead.
        if (!snapStatus) {
            curPos = position;
            snapPos = position;
            invalidate();
        }

        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only DRAGGING switches to offset tracking; SETTLING and IDLE both return to drawing at
        // curPos.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            snapStatus = true;
        } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
            snapStatus = false;
        } else {
            snapStatus = false;
        }

        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
