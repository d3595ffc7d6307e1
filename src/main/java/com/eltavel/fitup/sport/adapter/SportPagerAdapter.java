/*
 * Backs a ViewPager with three pages, each a fresh inflation of the same sport count layout, since
 * position is never read. instantiateItem attaches the view and returns it as the page key,
 * destroyItem detaches that key, and isViewFromObject matches the two by identity.
 */
package com.eltavel.fitup.sport.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltavel.fitup.R;

public class SportPagerAdapter extends PagerAdapter {

    private final Context context;

    public SportPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Passing false stops inflate from attaching the view, so the addView below attaches it
        // once; attaching it twice would throw because the child would already have a parent.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.view_sport_count_item, container, false);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
