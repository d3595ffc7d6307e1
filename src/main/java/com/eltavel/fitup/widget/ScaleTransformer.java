/*
 * Shrinks ViewPager pages linearly as they move off centre, from full size when settled down to
 * 0.9 scale at one page away.
 */
package com.eltavel.fitup.widget;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ScaleTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.9f;

    public ScaleTransformer() {

    }

    @Override
    public void transformPage(View view, float position) {
        // Clamping keeps pages further out at the 0.9 floor.
        if (position < -1) {
            position = -1;
        } else if (position > 1) {
            position = 1;
        }
        float y = (position < 0) ? 1 + position : 1 - position;
        // For example, position 0.5 gives y 0.5 and scale 0.95.
        float scaleValue = y * 0.1f + MIN_SCALE;
        view.setScaleX(scaleValue);
        view.setScaleY(scaleValue);

    }
}
