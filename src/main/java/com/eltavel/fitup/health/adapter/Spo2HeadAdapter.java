/*
 * Supplies a ViewPager with one page per Spo2HeadBean. Each page is inflated from a layout that
 * holds two chart views in the same place. instantiateItem reads the bean's isRtkSpo2 flag to pick
 * one chart, gives it the bean's data and the matching listener passed at construction, and hides
 * the other chart. The page View is itself the key object, so isViewFromObject compares by
 * identity and destroyItem removes that same View.
 */
package com.eltavel.fitup.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.Spo2HeadBean;
import com.eltavel.fitup.widget.Spo2TouchView;
import com.eltavel.fitup.widget.Spo2TouchView2;

import java.util.List;

public class Spo2HeadAdapter extends PagerAdapter {
    private final List<Spo2HeadBean> spo2HeadBeanList;
    private final Spo2TouchView.Spo2TouchListener listener;
    /**
     * Listener for the second chart view. It is used only for pages whose bean reports isRtkSpo2,
     * and the first listener serves every other page.
     */
    private final Spo2TouchView2.Spo2TouchListener listener2;

    public Spo2HeadAdapter(final Context context, final List<Spo2HeadBean> spo2HeadBeanList,
                           final Spo2TouchView.Spo2TouchListener listener,
                           final Spo2TouchView2.Spo2TouchListener listener2) {
        this.spo2HeadBeanList = spo2HeadBeanList;
        this.listener = listener;
        this.listener2 = listener2;
    }

    @Override
    public int getCount() {
        return spo2HeadBeanList == null ? 0 : spo2HeadBeanList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the ViewPager drop and re-instantiate every page on
        // notifyDataSetChanged, so changes to the list reach pages already on screen.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final View v = LayoutInflater.from(container.getContext()).inflate(R.layout.view_spo2_head_item, null);
        final Spo2TouchView spo2TouchView = v.findViewById(R.id.sv_spo2);
        final Spo2TouchView2 spo2TouchView2 = v.findViewById(R.id.sv_spo22);
        final Spo2HeadBean spo2HeadBean = spo2HeadBeanList.get(position);
        if (spo2HeadBean.isRtkSpo2()) {
            // INVISIBLE rather than GONE keeps the hidden chart in the layout, so both charts
            // still take up the same space on every page.
            spo2TouchView.setVisibility(View.INVISIBLE);
            spo2TouchView2.setVisibility(View.VISIBLE);
            spo2TouchView2.setData(spo2HeadBean.getSpo2s());
            spo2TouchView2.setListener(listener2);
        } else {
            spo2TouchView.setVisibility(View.VISIBLE);
            spo2TouchView2.setVisibility(View.INVISIBLE);
            spo2TouchView.setData(spo2HeadBean.getSpo2s(), spo2HeadBean.getAvgSpo2(), spo2HeadBean.isFullHour());
            spo2TouchView.setListener(listener);
        }
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        container.removeView((View) object);
    }
}
