/*
 * Turns a caller-owned list of fragments into pager pages, giving each page a position and an id
 * and letting a removed page drop out when the pager refreshes.
 */
package com.eltavel.fitup.health.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager over a caller-owned list of fragments. The list is kept by reference, so a caller may add
 * or remove a page and then call notifyDataSetChanged(). The pages get setUserVisibleHint calls,
 * which several of them use to load their data when shown.
 */
public class TabAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public TabAdapter(FragmentManager fm, List<Fragment> fragments) {
        // The behavior flag makes the base adapter deliver setUserVisibleHint calls to the pages,
        // rather than moving them through lifecycle states.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public long getItemId(int position) {
        // The base adapter uses this id to tag and find an existing fragment, so keying on the
        // fragment rather than its position lets a page keep its fragment when earlier pages are
        // removed.
        return fragments.get(position).hashCode();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // A page taken out of the list is dropped; the others keep their place.
        int index = fragments == null ? -1 : fragments.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }
}
