/*
 * Builds ViewPager pages of heart-rate charts, one per RateHeadBean. Each page inflates both
 * HeartRateTouchView and HeartRateTouchView3, gives both the same statistics and their own
 * listener, and makes only one visible according to rateStyle. getItemPosition always returns
 * POSITION_NONE, so notifyDataSetChanged makes the pager destroy and rebuild every page. That
 * rebuild is how a new rateStyle or a changed list reaches the screen.
 */
package com.eltavel.fitup.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.RateHeadBean;
import com.eltavel.fitup.widget.HeartRateTouchView;
import com.eltavel.fitup.widget.HeartRateTouchView3;

import java.util.List;

public class RateHeadAdapter extends PagerAdapter {

    private final List<RateHeadBean> rateHeadBeanList;


    public RateHeadAdapter(Context context, List<RateHeadBean> rateHeadBeanList, HeartRateTouchView.TouchListener listener, HeartRateTouchView3.TouchListener listener2) {

        this.rateHeadBeanList = rateHeadBeanList;
        this.listener = listener;
        this.listener2 = listener2;
    }

    @Override
    public int getCount() {
        return rateHeadBeanList == null ? 0 : rateHeadBeanList.size();

    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * Read only in instantiateItem, so a change shows only on pages built afterwards, for example
     * after notifyDataSetChanged.
     */
    private int rateStyle;//心率显示样式 1：使用HeartRateTouchView3，其他值：默认样式

    public int getRateStyle() {
        return rateStyle;
    }

    public void setRateStyle(int rateStyle) {
        this.rateStyle = rateStyle;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_rate_head_item, null);
        HeartRateTouchView hrtRate = view.findViewById(R.id.hrt_rate);
        HeartRateTouchView3 hrtRate2 = view.findViewById(R.id.hrt_rate2);

        // The unused chart is INVISIBLE rather than GONE, so it still occupies its layout space.
        if (rateStyle == 1) {
            hrtRate.setVisibility(View.INVISIBLE);
            hrtRate2.setVisibility(View.VISIBLE);
        } else {
            hrtRate.setVisibility(View.VISIBLE);
            hrtRate2.setVisibility(View.INVISIBLE);

        }

        RateHeadBean bean = rateHeadBeanList.get(position);
        hrtRate.setHrbs(bean.getHrStatisticsBeanList(), bean.getAvg(), bean.getMax(), bean.getMin(), bean.getHighestRate());
        hrtRate2.setHrbs(bean.getHrStatisticsBeanList(), bean.getAvg(), bean.getMax(), bean.getMin(), bean.getHighestRate());
        hrtRate.setListener(listener);
        hrtRate2.setListener(listener2);
        // The page must be added to the container here. The returned view is also the key that
        // isViewFromObject compares against and that destroyItem removes.
        container.addView(view);
        return view;
    }

    private final HeartRateTouchView.TouchListener listener;
    private final HeartRateTouchView3.TouchListener listener2;


    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

}
