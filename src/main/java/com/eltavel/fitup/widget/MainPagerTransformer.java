/*
 * Shifts each ViewPager page horizontally by half its width scaled by its position, and fades the
 * page that moves out to the left.
 */
package com.eltavel.fitup.widget;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class MainPagerTransformer implements ViewPager.PageTransformer {
    private String tag = "MainPagerTransformer";

    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            page.setScrollX((int)(pageWidth * 0.5 * -1));

        } else if (position <= 1) { // [-1,1]
            // At position -0.4 the scroll is -0.2 of the width and alpha is 0.6; at -1 this
            // reaches the off-screen value, with alpha zero.
            if (position < 0) { //a页滑动至b页；a页从 0.0 -1 ；b页从1 ~ 0.0
                page.setScrollX((int)(pageWidth * 0.5 * position));
                page.setAlpha(1 + position);
            } else {
                page.setScrollX(0);
                page.setAlpha(1);
            }
        } else { // (1,+Infinity]
            page.setScrollX((int)(pageWidth * 0.5));
        }
    }
}
