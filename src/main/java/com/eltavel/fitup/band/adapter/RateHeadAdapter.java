/*
 * Builds ViewPager pages for heart-rate charts, one per RateHeadBean. Each page carries two chart
 * views fed the same statistics list, average, max, min and highest-rate values, and each view
 * gets its own touch listener. rateStyle picks which of the two is visible. Pages are created on
 * demand by instantiateItem, keyed by the page view itself, and removed in destroyItem.
 */
package com.eltavel.fitup.band.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltavel.fitup.R;
import com.eltavel.fitup.band.bean.RateHeadBean;
import com.eltavel.fitup.widget.HeartRateTouchView;
import com.eltavel.fitup.widget.HeartRateTouchView3;

import java.util.List;

public class RateHeadAdapter extends PagerAdapter {
    private final Context context;
    private final List<RateHeadBean> rateHeadBeanList;
    private final HeartRateTouchView.TouchListener listener;
    private final HeartRateTouchView3.TouchListener listener2;
    /**
     * Read only in instantiateItem, so a change shows on existing pages only after
     * notifyDataSetChanged rebuilds them.
     */
    private int rateStyle;

    public int getRateStyle() {
        return rateStyle;
    }

    public void setRateStyle(int rateStyle) {
        this.rateStyle = rateStyle;
    }

    public RateHeadAdapter(Context context, List<RateHeadBean> rateHeadBeanList, HeartRateTouchView.TouchListener listener, HeartRateTouchView3
            .TouchListener listener2) {
        this.context = context;
        this.rateHeadBeanList = rateHeadBeanList;
        this.listener = listener;
        this.listener2 = listener2;
    }

    @Override
    public int getCount() {
        return rateHeadBeanList == null ? 0 : rateHeadBeanList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated without a parent, so the page is attached to the container explicitly before
        // returning.
        View view = LayoutInflater.from(context).inflate(R.layout.view_rate_head_item, null);
        HeartRateTouchView heartRateView = view.findViewById(R.id.hrt_rate);
        HeartRateTouchView3 heartRateView3 = view.findViewById(R.id.hrt_rate2);
        // A value of 1 shows the second chart view. Any other value, including the default 0,
        // shows the first. The hidden view is INVISIBLE, so it keeps its layout space.
        if (rateStyle == 1) {
            heartRateView.setVisibility(View.INVISIBLE);
            heartRateView3.setVisibility(View.VISIBLE);
        } else {
            heartRateView.setVisibility(View.VISIBLE);
            heartRateView3.setVisibility(View.INVISIBLE);
        }
        RateHeadBean rateHeadBean = rateHeadBeanList.get(position);
        // Both views receive the same values, whichever one is visible.
        heartRateView.setHrbs(rateHeadBean.getHrStatisticsBeanList(), rateHeadBean.getAvg(), rateHeadBean.getMax(), rateHeadBean.getMin(), rateHeadBean
                .getHighestRate());
        heartRateView3.setHrbs(rateHeadBean.getHrStatisticsBeanList(), rateHeadBean.getAvg(), rateHeadBean.getMax(), rateHeadBean.getMin(), rateHeadBean
                .getHighestRate());
        heartRateView.setListener(listener);
        heartRateView3.setListener(listener2);
        // The page is added to the container here, and the returned view is the key that
        // isViewFromObject compares.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager destroy and recreate every page on
        // notifyDataSetChanged, so new beans or a new rateStyle take effect.
        return POSITION_NONE;
    }
}
