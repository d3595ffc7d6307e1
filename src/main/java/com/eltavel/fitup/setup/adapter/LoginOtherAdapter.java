/*
 * Pages through a fixed list of views that are built in advance. Each page object is the view
 * itself, so isViewFromObject compares by identity. instantiateItem adds the listed view to the
 * container and destroyItem removes it again, which lets the same view be added later, since a
 * view can have only one parent.
 */
package com.eltavel.fitup.setup.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class LoginOtherAdapter extends PagerAdapter {

    /**
     * Must not be null, since getCount calls size() on it directly.
     */
    private final List<View> views;

    public LoginOtherAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
