/*
 * Supplies ViewPager header pages, each an inflated view whose HrvTouchView is filled with one
 * HrvHeadBean's values and given the shared touch listener. instantiateItem builds and attaches a
 * page and destroyItem detaches it, with the page view serving as the pager's key object.
 */
package com.eltavel.fitup.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.HrvHeadBean;
import com.eltavel.fitup.widget.HrvTouchView;

import java.util.List;

public class HrvHeadAdapter extends PagerAdapter {
    private final List<HrvHeadBean> hrvHeadBeanList;
    /**
     * One listener shared by the touch view on every page.
     */
    private final HrvTouchView.TouchListener  listener;
    public HrvHeadAdapter (Context context, List<HrvHeadBean> hrvHeadBeanList, HrvTouchView.TouchListener  listener) {
        this.hrvHeadBeanList = hrvHeadBeanList;
        this.listener = listener;
    }
    
    
    @Override
    public int getCount () {
        return hrvHeadBeanList == null ? 0 : hrvHeadBeanList.size();
    }
    
    @Override
    public boolean isViewFromObject (View view, Object o) {
        // Matches because instantiateItem returns the page view itself as the key.
        return view == o;
    }
    
    @Override
    public Object instantiateItem (ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_hrv_head_item, null);
        HrvTouchView htv_hrv = view.findViewById(R.id.htv_hrv);
        htv_hrv.setData(hrvHeadBeanList.get(position).getHrvs());
        htv_hrv.setListener(listener);
        container.addView(view);
        return view;
    }
    
    @Override
    public void destroyItem (ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
    
    @Override
    public int getItemPosition (Object object) {
        // Returning POSITION_NONE makes the pager destroy and rebuild every page on
        // notifyDataSetChanged, so new data reaches pages already created.
        return POSITION_NONE;
    }
    
}
