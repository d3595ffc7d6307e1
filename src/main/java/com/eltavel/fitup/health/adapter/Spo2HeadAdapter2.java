/*
 * Supplies a ViewPager with one page per Spo2HeadBean, each showing a single Spo2TouchView2 that
 * gets the bean's getSpo2s data and the listener given at construction. The returned page View is
 * its own key for isViewFromObject and destroyItem. POSITION_NONE makes notifyDataSetChanged
 * rebuild every page.
 */
package com.eltavel.fitup.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.Spo2HeadBean;
import com.eltavel.fitup.widget.Spo2TouchView2;

import java.util.List;

public class Spo2HeadAdapter2 extends PagerAdapter {
    private final List<Spo2HeadBean> spo2HeadBeanList;
    private final Spo2TouchView2.Spo2TouchListener listener;

    public Spo2HeadAdapter2(final Context context, final List<Spo2HeadBean> spo2HeadBeanList, final Spo2TouchView2.Spo2TouchListener listener) {
        this.spo2HeadBeanList = spo2HeadBeanList;
        this.listener = listener;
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
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final View v = LayoutInflater.from(container.getContext()).inflate(R.layout.view_spo2_head_item2,null);
        Spo2TouchView2 spo2TouchView = (Spo2TouchView2) v.findViewById(R.id.sv_spo2);
        // There is no bounds check here because position comes from the pager and stays below
        // getCount. getCount is zero when the list is null, so get is never reached with a null
        // list.
        Spo2HeadBean spo2HeadBean = spo2HeadBeanList.get(position);
        spo2TouchView.setData(spo2HeadBean.getSpo2s());
        spo2TouchView.setListener(listener);

        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        container.removeView((View) object);
    }
}
