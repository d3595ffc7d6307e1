/*
 * Turns ViewPager's horizontal paging into vertical paging. Touch coordinates are swapped between
 * axes so a vertical drag looks horizontal to ViewPager. The page transformer then cancels the
 * horizontal slide, moves each page along Y instead, and shrinks off-centre pages slightly.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        super(context);
        setPageTransformer(true, new VerticalTransformer());
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The transformer is installed by both constructors, so a view built in code also pages
        // vertically.
        setPageTransformer(true, new VerticalTransformer());
    }

    public class VerticalTransformer implements ViewPager.PageTransformer {

        private static final float MIN_SCALE = 0.9f;

        @Override
        public void transformPage(View page, float position) {
            // Pages more than one screen away are treated as exactly one away, so scale and
            // translation stay bounded.
            if (position < -1) {
                position = -1;
            } else if (position > 1) {
                position = 1;
            }

            // scale is 1 - |position|, then mapped into 0.9..1.0; position 0.5 gives 0.5 * 0.1 +
            // 0.9 = 0.95.
            float scale = position < 0 ? 1 + position : 1 - position;
            scale = scale * 0.1f + MIN_SCALE;
            page.setScaleX(scale);
            page.setScaleY(scale);
            // translationX undoes ViewPager's own horizontal offset; translationY places the page
            // the same fraction of a height above or below.
            page.setTranslationX(page.getWidth() * -position);
            page.setTranslationY(page.getHeight() * position);
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercepted = super.onInterceptTouchEvent(swapEvent(event));
        // restore the original coordinates for the child views
        swapEvent(event);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(swapEvent(event));
    }

    private MotionEvent swapEvent(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();

        // Scales each coordinate proportionally into the other axis, so swapping twice returns the
        // original point. Example: in a 1000x2000 view, (250, 1000) becomes (500, 500), and
        // swapping again yields (250, 1000).
        float swappedX = (event.getY()/ height) * width;
        float swappedY = (event.getX() / width) * height;

        event.setLocation(swappedX, swappedY);

        return event;
    }
}
