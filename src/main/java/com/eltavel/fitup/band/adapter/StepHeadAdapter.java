/*
 * Supplies ViewPager pages, one per step header bean, each holding a StepTouchView that receives
 * the bean's type, steps and maximum step, starts drawing and reports touches to the single
 * listener shared by all pages. Pages are added to and removed from the container by this adapter,
 * and every page is reported as changed so the pager rebuilds them whenever the data set changes.
 */
package com.eltavel.fitup.band.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltavel.fitup.R;
import com.eltavel.fitup.band.bean.StepHeadBean;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.widget.StepTouchView;

import java.util.List;

public class StepHeadAdapter extends PagerAdapter {
    private final Context context;
    private final List<StepHeadBean> stepHeadBeanList;
    /**
     * Shared by every page's StepTouchView, so one callback receives touches from all pages.
     */
    private final StepTouchView.TouchListener listener;

    public StepHeadAdapter(Context context, List<StepHeadBean> stepHeadBeanList, StepTouchView.TouchListener listener) {
        this.context = context;
        this.stepHeadBeanList = stepHeadBeanList;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return stepHeadBeanList == null ? 0 : stepHeadBeanList.size();
    }

    /**
     * Data is set before startDraw so the first drawing uses this bean; the inflated view itself
     * is returned as the page key, which isViewFromObject relies on.
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_step_head_item, null);
        StepTouchView stepTouchView = view.findViewById(R.id.stv_step);
        StepHeadBean bean = stepHeadBeanList.get(position);
        Logger.i("devlog", "max step=" + bean.getMaxStep());
        stepTouchView.setData(bean.getType(), bean.getSteps(), bean.getMaxStep());
        stepTouchView.startDraw();
        stepTouchView.setListener(listener);
        container.addView(view);
        return view;
    }

    /**
     * The key is the page view, so it can be removed from the container directly.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Returning POSITION_NONE makes the pager drop and recreate every page after a data change, so
     * updated beans are redrawn instead of keeping stale pages.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
