/*
 * Shows the position of a ViewPager as a short rounded bar over up to three dots: the current
 * page's dot and, when they exist, the dots of its neighbours. setViewPager must be called first,
 * since onDraw draws nothing without a pager and the page count is read only there. When a page is
 * selected, curPos and prePos record the move and offset is animated from 1 to 0 so the dots slide
 * toward the centre. While the user drags, snapStatus switches the bar to follow the scroll
 * fraction instead. Every pager event is also passed on to the optional listener.
 */
package com.eltavel.fitup.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.viewpager.widget.ViewPager;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.ScreenUtil;

public class HomePagerIndicator2 extends View implements ViewPager.OnPageChangeListener {
    private String tag = "HomePagerIndicator2";

    private Paint bgPaint;
    private Paint indPaint;

    private float radius;
    private float itemPadding;
    private float width;
    private float height;
    private int bgColor;
    private int ftColor;
    /**
     * Slide fraction from the animation: 1 at the start of a page change and 0 when settled; it
     * scales itemPadding to shift the dots and bar.
     */
    private float offset;
    private int prePos;
    /**
     * snapPos and posOffset mirror the latest onPageScrolled position and fraction; they move the
     * bar only while snapStatus is true.
     */
    private int snapPos;
    private int curPos;
    private float posOffset;
    private float posWidth;
    private float rectRadius;
    private boolean snapStatus;
    private ViewPager.OnPageChangeListener listener;

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        bgPaint.setColor(bgColor);
        invalidate();
    }

    public void setFtColor(int ftColor) {
        this.ftColor = ftColor;
        indPaint.setColor(ftColor);
        invalidate();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    private ViewPager viewPager;
    private int count;

    /**
     * Called by the ObjectAnimator through the property name "offset", so it must stay public,
     * keep this name and take a float.
     */
    public void setOffset(float offset) {
        this.offset = offset;
        invalidate();
    }


    public HomePagerIndicator2(Context context) {
        super(context);
        init(context, null);
    }

    public HomePagerIndicator2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HomePagerIndicator2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    // 切换页面时 offset 从 1 过渡到 0，使圆点平移到新位置
    private void draw() {
        AnimatorSet animatorSet = new AnimatorSet();
        // At 1, everything starts one itemPadding away on the side the new page came from, and it
        // reaches its resting place at 0 after 500 ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(HomePagerIndicator2.this, "offset", 1, 0);
        objectAnimator.setDuration(500);
        objectAnimator.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(objectAnimator);
        animatorSet.start();
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // The adapter must be set before this call; the count is read once, so later changes to
        // the adapter's size are not seen.
        count = viewPager.getAdapter().getCount();
        curPos = this.viewPager.getCurrentItem();
        prePos = curPos;
        // Takes the pager's single listener slot, which is why each event is forwarded to
        // listener.
        this.viewPager.setOnPageChangeListener(this);
        invalidate();
    }

    public ViewPager.OnPageChangeListener getListener() {
        return listener;
    }

    public void setListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HomePagerIndicator2);
        bgColor = ta.getColor(0,
                getResources().getColor(R.color.nor_cl_home_ind_bg));
        ftColor = ta.getColor(1,
                getResources().getColor(R.color.nor_cl_home_ind_ft));
        ta.recycle();

        radius = ScreenUtil.dip2px(context, 2.7f);
        itemPadding = ScreenUtil.dip2px(context, 18);
        posWidth = ScreenUtil.dip2px(context, 10);
        rectRadius = ScreenUtil.dip2px(context, 2.4f);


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
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int)width, (int)height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null) {
            return;
        }
        float cx = width / 2.0f;
        float cy = height / 2.0f;
        // Moving forward, the new current dot starts where its right neighbour sat; with
        // itemPadding 18 dp and offset 0.5, all dots sit 9 dp right of rest.
        if (curPos > prePos) {
            canvas.drawCircle(cx + offset * itemPadding, cy, radius, bgPaint);
            if (curPos - 1 >= 0) {
                canvas.drawCircle(cx - itemPadding + offset * itemPadding, cy, radius, bgPaint);
            }
            if (curPos + 1 < count) {
                canvas.drawCircle(cx + itemPadding + offset * itemPadding, cy, radius, bgPaint);
            }
            if (snapStatus) {
                float cxx = 0;
                // onPageScrolled reports the left page of the visible pair. Dragging back toward
                // the previous page gives snapPos = curPos − 1 and posOffset falling from 1 to 0,
                // so cxx runs from 0 to −itemPadding. Dragging forward gives cxx from 0 to
                // +itemPadding; for example posOffset 0.25 puts the bar 4.5 dp right.
                if (snapPos < curPos) {
                    cxx = (posOffset - 1) * itemPadding;
                } else {
                    cxx = posOffset * itemPadding;
                }
                RectF rectF = new RectF(cx - posWidth / 2 +
                        cxx, cy - radius, cx + posWidth / 2 + cxx, cy + radius);
                canvas.drawRoundRect(rectF, rectRadius, rectRadius, indPaint);
            } else {
                RectF rectF = new RectF(cx + offset * itemPadding - posWidth / 2,
                        cy - radius, cx + offset * itemPadding + posWidth / 2, cy + radius);
                canvas.drawRoundRect(rectF, rectRadius, rectRadius, indPaint);
            }
        } else if (curPos < prePos) {
            // Mirror of the forward case: shifts run left, so the new current dot slides in from
            // the left.
            canvas.drawCircle(cx - offset * itemPadding, cy, radius, bgPaint);
            if (curPos - 1 >= 0) {
                canvas.drawCircle(cx - itemPadding - offset * itemPadding, cy, radius, bgPaint);
            }
            if (curPos + 1 < count) {
                canvas.drawCircle(cx + itemPadding - offset * itemPadding, cy, radius, bgPaint);
            }

            if (snapStatus) {
                float cxx = 0;
                if (snapPos < curPos) {
                    cxx = (posOffset - 1) * itemPadding;
                } else {
                    cxx = posOffset * itemPadding;
                }
                RectF rectF = new RectF(cx - posWidth / 2 +
                        cxx, cy - radius, cx + posWidth / 2 + cxx, cy + radius);
                canvas.drawRoundRect(rectF, rectRadius, rectRadius, indPaint);
            } else {
                RectF rectF = new RectF(cx - offset * itemPadding - posWidth / 2, cy - radius,
                        cx - offset * itemPadding + posWidth / 2, cy + radius);
                canvas.drawRoundRect(rectF, rectRadius, rectRadius, indPaint);
            }
        } else {
            // Reached before any page change, when both positions are equal; nothing is shifted.
            canvas.drawCircle(cx, cy, radius, bgPaint);
            if (curPos - 1 >= 0) {
                canvas.drawCircle(cx - itemPadding, cy, radius, bgPaint);
            }
            if (curPos + 1 < count) {
                canvas.drawCircle(cx + itemPadding, cy, radius, bgPaint);
            }
            if (snapStatus) {
                float cxx = 0;
                if (snapPos < curPos) {
                    cxx = (posOffset - 1) * itemPadding;
                } else {
                    cxx = posOffset * itemPadding;
                }
                RectF rectF = new RectF(cx - posWidth / 2 +
                        cxx, cy - radius, cx + posWidth / 2 + cxx, cy + radius);
                canvas.drawRoundRect(rectF, rectRadius, rectRadius, indPaint);
            } else {
                RectF rectF = new RectF(cx - posWidth / 2,
                        cy - radius, cx + posWidth / 2, cy + radius);
                canvas.drawRoundRect(rectF, rectRadius, rectRadius, indPaint);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        snapPos = position;
        posOffset = positionOffset;
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Clears drag mode so the bar is placed by the animated offset instead of the scroll
        // fraction.
        snapStatus = false;
        prePos = curPos;
        curPos = position;
        draw();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 1 is dragging, 2 is settling and 0 is idle; only dragging lets the bar track the
        // scroll position.
        if (state == 1) {
            snapStatus = true;
        } else if (state == 2) {
            snapStatus = false;
        } else {
            snapStatus = false;
        }
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
