/*
 * Builds ViewPager pages of weekly weight charts, in the same way as the monthly pager. Each page
 * gets its bean's records, the last positive averages from the previous and next pages, and a
 * shared max and min scale. The chart of the page currently shown is tracked through
 * setPrimaryItem for doAnimation. Chart touches reach the WeightTouchListener tagged with the page
 * position.
 */
package com.eltavel.fitup.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.WeightStatics;
import com.eltavel.fitup.health.model.WeightStaticsBean;
import com.eltavel.fitup.widget.WeightWeekView2;

import java.util.List;

public class WeightWeekAdapter extends PagerAdapter {
    private final List<WeightStaticsBean> weightStatics;
    private WeightTouchListener listener;
    /**
     * Shared scale for every page. It comes from setMaxMin, or from the first built page's bean if
     * both values are still 0.
     */
    private float max,min;
    /**
     * Set by setPrimaryItem, and null before the pager picks a primary page.
     */
    private WeightWeekView2 wwv_week;

    public void setMaxMin(float max, float min){
        this.max = max;
        this.min = min;
    }

    public WeightWeekAdapter(Context context, List<WeightStaticsBean> weightStatics){
        this.weightStatics = weightStatics;
    }

    public void setListener(WeightTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return weightStatics==null?0:weightStatics.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view==object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_weight_week_item, null);
        // This page's chart; the field follows the shown page via setPrimaryItem.
        final WeightWeekView2 wwv_week = view.findViewById(R.id.wwv_week);
        WeightStaticsBean weightStaticsBean = weightStatics.get(position);
        // The last positive average of the previous week becomes this bean's pre weight, and
        // averages of zero or below are skipped. For example, averages 0, 71.5 and 0 give 71.5.
        if(position-1>=0){
            for(WeightStatics wRecord:weightStatics.get(position-1).getWeightStaticsList()){
                float avgWeight = wRecord.getAvgWeight();
                if(avgWeight>0){
                    weightStaticsBean.setPreWeight(avgWeight);
                }
            }
        }
        // The next week's records are scanned the same way for the next weight; the last page has
        // no next page.
        if(position<weightStatics.size()-1){
            for(WeightStatics weightStatics:weightStatics.get(position+1).getWeightStaticsList()){
                float avgWeight = weightStatics.getAvgWeight();
                if(avgWeight>0){
                    weightStaticsBean.setNextWeight(avgWeight);
                }
            }
        }
        // Once either value is non-zero, every later page reuses the range set by the first page
        // built.
        if(max==0&&min==0){
            max = weightStaticsBean.getMax();
            min = weightStaticsBean.getMin();
        }
        wwv_week.setData(weightStaticsBean.getWeightStaticsList(),max,min,weightStaticsBean.getTarget(),
                weightStaticsBean.getBeginDate(),weightStaticsBean.getPreWeight(),weightStaticsBean.getNextWeight());
        wwv_week.setListener(new WeightWeekView2.TouchListener() {
            @Override
            public void onTouch(int touchIndex, float x, float y) {
                if(listener!=null){
                    // The touch index and coordinates come from the chart, and the page position
                    // is added here.
                    listener.onTouch(position,touchIndex,x,y);
                }
            }

            @Override
            public void onScroll(int offset) {

            }
        });
        container.addView(view);
        return view;
    }

    /**
     * Does nothing until a primary page exists. After that, it passes both values to the draw call
     * of the chart in view.
     */
    public void doAnimation(float perValue,float per2Value){
        if(wwv_week!=null){
            wwv_week.draw(perValue,per2Value);
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View)object);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // Re-read on every primary change, so the field always points to the chart of the page in
        // view.
        wwv_week = ((View)object).findViewById(R.id.wwv_week);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes every page be rebuilt after notifyDataSetChanged.
        return POSITION_NONE;
    }
}
