/*
 * Supplies a ViewPager with one page per StepHeadBean. Each page holds a StepTouchView that gets
 * the bean's type, steps and maximum step, is told to start drawing, and is wired to the shared
 * listener. The page View is returned as its own key and removed again in destroyItem.
 * POSITION_NONE makes notifyDataSetChanged rebuild every page.
 */
package com.eltavel.fitup.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.StepHeadBean;
import com.eltavel.fitup.widget.StepTouchView;

import java.util.List;

public class StepHeadAdapter extends PagerAdapter {
    private final List<StepHeadBean> stepHeadBeanList;
    private final StepTouchView.TouchListener listener;

    public StepHeadAdapter(final Context context, final List<StepHeadBean> stepHeadBeanList, final StepTouchView.TouchListener listener) {
        this.stepHeadBeanList = stepHeadBeanList;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return stepHeadBeanList == null ? 0 : stepHeadBeanList.size();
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
        final View v = LayoutInflater.from(container.getContext()).inflate(R.layout.view_step_head_item, null);
        final StepTouchView stepView = (StepTouchView) v.findViewById(R.id.stv_step);
        final StepHeadBean stepHeadBean = stepHeadBeanList.get(position);
        stepView.setData(stepHeadBean.getType(), stepHeadBean.getSteps(), stepHeadBean.getMaxStep());
        // Called after setData, so drawing starts with this page's values already in place.
        stepView.startDraw();
        stepView.setListener(listener);
        // Adding the page to the container is part of instantiateItem's contract, because the
        // pager never adds it itself.
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        container.removeView((View) object);
    }
}
