/*
 * Draws a small page indicator for a ViewPager: up to three dots centred in the view, for the
 * current page and whichever neighbours exist, plus a rounded pill over the current page.
 * setViewPager must be called before anything is drawn. It makes this view the pager's page
 * listener, and every callback is then passed on to the optional listener given to setListener.
 * Selecting a page records the previous and current page and animates offset from 1 to 0, so the
 * dots and pill slide one slot into the centre. While the user drags, the pill instead follows the
 * pager's scroll fraction.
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

public class HomePagerIndicator3 extends View implements ViewPager.OnPageChangeListener {
    private final String tag = "HomePagerIndicator3";
    private float itemPadding;
    private float radius;
    private Paint bgPaint;
    private int bgColor;
    private int ftColor;
    private Paint indPaint;
    private float width, height;

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private float posWidth;
    private float rectRadius;
    /**
     * The order of these two decides the slide direction in onDraw; equal values mean the static
     * layout.
     */
    private int curPos, prePos;
    private int count;

    /**
     * Animated from 1 to 0 by draw(); it scales a one-slot shift, so 1 draws everything one
     * itemPadding off-centre and 0 draws it centred.
     */
    private float offset;
    private float posOffset;
    private int snapPos;
    /**
     * True only while the pager reports a drag in progress; it switches the pill from offset to
     * posOffset.
     */
    private boolean snapStatus;

    public HomePagerIndicator3(Context context) {
        super(context);
        init(context, null);

    }

    public HomePagerIndicator3(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HomePagerIndicator3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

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
    /**
     * ObjectAnimator in draw() finds this setter through the property name "offset", so renaming
     * it or that string stops the animation.
     */
    public void setOffset(float offset) {
        this.offset = offset;
        invalidate();
    }

    private void draw() {
        AnimatorSet animatorSet = new AnimatorSet();
        // Each selection starts a new linear run of 500 ms, beginning one slot off-centre.
        ObjectAnimator object1 = ObjectAnimator.ofFloat(this, "offset", 1.0F, 0.0F);
        object1.setDuration(500);
        object1.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(object1);
        animatorSet.start();
    }

    public void setViewPager(ViewPager vp) {
        this.viewPager = vp;
        // Reads the page count once, so the adapter must already be set; later changes to the
        // count are not seen.
        count = vp.getAdapter().getCount();
        // Equal positions make the first draw use the centred branch.
        curPos = prePos = viewPager.getCurrentItem();
        // This replaces the pager's listener, so other code must use setListener to keep receiving
        // page events.
        viewPager.setOnPageChangeListener(this);
        invalidate();
    }

    public ViewPager.OnPageChangeListener getListener() {
        return listener;
    }

    public void setListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    private void init(Context context, AttributeSet attrs) {
        // Indexes 0 and 1 are the first two attributes of the styleable; a missing attribute falls
        // back to the colour resource.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HomePagerIndicator3);
        bgColor = typedArray.getColor(0, getResources().getColor(R.color.nor_cl_setting_ind_bg));
        ftColor = typedArray.getColor(1, getResources().getColor(R.color.nor_cl_setting_ind_point));
        typedArray.recycle();
        // Fixed sizes: dot radius 2.7, dot spacing 18, pill width 10 and corner radius 2.4, each
        // passed through ScreenUtil.dip2px.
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
        // Takes the offered sizes whatever the measure mode and keeps them for centring in onDraw.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (null == viewPager) return;

        float left = width / 2;
        float top = height / 2;
        // Moved forward, so the dots start to the right and slide left. With itemPadding 18 px and
        // offset 0.5, the dots sit at left-9, left+9 and left+27.
        if (curPos > prePos) {
            canvas.drawCircle(left + offset * itemPadding, top, radius, bgPaint);
            // A neighbour dot is drawn only if that page exists, so an end page has no dot on its
            // outer side.
            if (curPos - 1 >= 0) canvas.drawCircle(left - itemPadding + itemPadding * offset, top, radius, bgPaint);
            if (curPos + 1 < count)canvas.drawCircle(left + itemPadding + itemPadding * offset, top, radius, bgPaint);
            if (snapStatus) {
                float tempF = 0;
                // When snapPos is below curPos, the drag goes back and the pager reports the page
                // before. Subtracting 1 gives a leftward shift: a fraction of 0.7 gives -0.3,
                // which is 0.3 of itemPadding left of centre. A forward drag shifts right by the
                // fraction itself.
                if (snapPos < curPos) tempF = posOffset - 1;
                else tempF = posOffset;
                RectF rectF = new RectF(left - posWidth / 2 + tempF * itemPadding, top - radius, left + posWidth / 2 + tempF * itemPadding, top + radius);
                canvas.drawRoundRect(rectF, rectRadius, rectRadius, indPaint);

            } else {
                RectF rectF = new RectF(left - posWidth / 2 + offset * itemPadding, top - radius, left + posWidth / 2 + offset * itemPadding, top + radius);
                canvas.drawRoundRect(rectF, rectRadius, rectRadius, indPaint);
            }
        } else if (curPos < prePos) {
            canvas.drawCircle(left - offset * itemPadding, top, radius, bgPaint);
            if (curPos - 1 >= 0)canvas.drawCircle(left - itemPadding - itemPadding * offset, top, radius, bgPaint);
            if (curPos + 1 < count)canvas.drawCircle(left + itemPadding - itemPadding * offset, top, radius, bgPaint);
            if (snapStatus) {
                float tempF = 0;
                if (snapPos < curPos) tempF = posOffset - 1;
                else tempF = posOffset;
                RectF rectF = new RectF(left - posWidth / 2 + tempF * itemPadding, top - radius, left + posWidth / 2 + tempF * itemPadding, top + radius);
                canvas.drawRoundRect(rectF, rectRadius, rectRadius, indPaint);

            } else {
                RectF rectF = new RectF(left - posWidth / 2 - offset * itemPadding, top - radius, left + posWidth / 2 - offset * itemPadding, top + radius);
                canvas.drawRoundRect(rectF, rectRadius, rectRadius, indPaint);
            }
        } else {
            canvas.drawCircle(left, top, radius, bgPaint);
            if (curPos - 1 >= 0)canvas.drawCircle(left - itemPadding, top, radius, bgPaint);
            if (curPos + 1 < count)canvas.drawCircle(left + itemPadding, top, radius, bgPaint);
            if (snapStatus) {
                float tempF = 0;
                if (snapPos < curPos) tempF = posOffset - 1;
                else tempF = posOffset;
                RectF rectF = new RectF(left - posWidth / 2 + tempF * itemPadding, top - radius, left + posWidth / 2 + tempF * itemPadding, top + radius);
                canvas.drawRoundRect(rectF, rectRadius, rectRadius, indPaint);

            } else {
                RectF rectF = new RectF(left - posWidth / 2, top - radius, left + posWidth / 2, top + radius);
                canvas.drawRoundRect(rectF, rectRadius, rectRadius, indPaint);
            }


        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Stores the position and fraction for the drag branches and redraws on every scroll step.
        snapPos = position;
        posOffset = positionOffset;
        invalidate();
        if (null != listener) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // prePos must take the old curPos before it is overwritten, because the pair sets the
        // direction.
        prePos = curPos;
        curPos = position;
        draw();
        if (null != listener) listener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Settling and idle both clear the flag, which hands the pill back to the offset
        // animation.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) snapStatus = true;
        else if (state == ViewPager.SCROLL_STATE_SETTLING) snapStatus = false;
        else snapStatus = false;
        if (null != listener) listener.onPageScrollStateChanged(state);

    }
}
