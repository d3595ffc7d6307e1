/*
 * Pages through a fixed list of views built by the caller. Each view is added to the pager when
 * its page is requested and removed when the pager drops the page. The same View instances are
 * reused, so none may already have another parent.
 */
package com.eltavel.fitup.setup.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class QuickSetupAdapter extends PagerAdapter {
    private final List<View> views;

    public QuickSetupAdapter(List<View> data){
        this.views = data;
    }

    @Override
    public int getCount() {
        // The list must be non-null, since there is no null check.
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // 将View添加到ViewPager里面去
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 移除指定位置的页卡
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // 返回值表示Object和View是否可以关联（返回值如果为true，就说明可以关联）
        return view == object;
    }
}
