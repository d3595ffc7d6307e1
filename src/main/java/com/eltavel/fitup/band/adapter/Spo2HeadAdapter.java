/*
 * Builds ViewPager pages of Spo2 charts, one Spo2TouchView per Spo2HeadBean. Each chart is fed the
 * bean's values, its average and its full-hour flag, and all pages share one touch listener. Pages
 * are created on demand, keyed by the page view itself, and removed on destroy.
 */
package com.eltavel.fitup.band.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltavel.fitup.R;
import com.eltavel.fitup.band.bean.Spo2HeadBean;
import com.eltavel.fitup.widget.Spo2TouchView;

import java.util.List;

public class Spo2HeadAdapter extends PagerAdapter {
    private final Context context;
    private final List<Spo2HeadBean> spo2HeadBeanList;
    private final Spo2TouchView.Spo2TouchListener listener;

    public Spo2HeadAdapter(Context context, List<Spo2HeadBean> spo2HeadBeanList, Spo2TouchView.Spo2TouchListener listener) {
        this.context = context;
        this.spo2HeadBeanList = spo2HeadBeanList;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list yields no pages, so instantiateItem never reads it.
        return spo2HeadBeanList == null ? 0 : spo2HeadBeanList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_spo2_head_item, null);
        final Spo2TouchView spo2TouchView = view.findViewById(R.id.sv_spo2);
        Spo2HeadBean spo2HeadBean = spo2HeadBeanList.get(position);
        spo2TouchView.setData(spo2HeadBean.getSpo2s(), spo2HeadBean.getAvgSpo2(), spo2HeadBean.isFullHour());
        spo2TouchView.setListener(listener);
        // The page was inflated without a parent, so it is added to the container here, and the
        // view itself is returned as its key.
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged recreate all pages, so changed beans are
        // redrawn.
        return POSITION_NONE;
    }

}
