/*
 * Builds ViewPager pages of monthly weight charts, one page per WeightStaticsBean. Each page is
 * built from its own bean plus the last positive average of the neighbouring pages, and every page
 * is drawn against a shared max and min. setPrimaryItem records the chart of the page being shown,
 * so doAnimation animates only that chart. Chart touches are forwarded to the WeightTouchListener
 * together with the page position.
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
import com.eltavel.fitup.widget.WeightMonthView2;

import java.util.List;

public class WeightMonthAdapter extends PagerAdapter {
    private final List<WeightStaticsBean> weightStatics;
    private WeightTouchListener listener;
    /**
     * Shared chart scale. setMaxMin sets it; if both values are still 0 when a page is built, that
     * page's own max and min fill them for every page built later.
     */
    private float max,min;
    /**
     * Chart of the current primary page, which stays null until setPrimaryItem first runs.
     */
    private WeightMonthView2 wwv_month;

    public void setMaxMin(float max, float min){
        this.max = max;
        this.min = min;
    }

    public WeightMonthAdapter(Context context,List<WeightStaticsBean> weightStatics){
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
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_weight_month_item, null);
        // Local to this page; the field tracks the primary (visible) page instead.
        WeightMonthView2 wwv_month = view.findViewById(R.id.wmv_month);
        WeightStaticsBean weightStaticsBean = weightStatics.get(position);
        // Scans the previous page's records, and the last positive average is stored on this bean.
        // For example, averages 70.2, 0 and 69.8 give 69.8; values of 0 or below are skipped.
        if(position-1>=0){
            for(WeightStatics wRecord:weightStatics.get(position-1).getWeightStaticsList()){
                float avgWeight = wRecord.getAvgWeight();
                if(avgWeight>0){
                    weightStaticsBean.setPreWeight(avgWeight);
                }
            }
        }
        // The same scan runs over the next page's records and stores the next weight; the last
        // page has no next page.
        if(position<weightStatics.size()-1){
            for(WeightStatics weightStatics:weightStatics.get(position+1).getWeightStaticsList()){
                float avgWeight = weightStatics.getAvgWeight();
                if(avgWeight>0){
                    weightStaticsBean.setNextWeight(avgWeight);
                }
            }
        }
        // Only the first page built while the scale is unset decides it. Calling setMaxMin before
        // pages are built gives every page the supplied scale.
        if(max==0&&min==0){
            max = weightStaticsBean.getMax();
            min = weightStaticsBean.getMin();
        }
        wwv_month.setData(weightStaticsBean.getWeightStaticsList(),max,min,weightStaticsBean.getTarget(),
                weightStaticsBean.getBeginDate(),weightStaticsBean.getPreWeight(),weightStaticsBean.getNextWeight());
        wwv_month.setListener(new WeightMonthView2.TouchListener() {
            @Override
            public void onTouch(int touchIndex, float x, float y) {
                if(listener!=null){
                    // Adds this page's position so the receiver knows which month was touched.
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

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // Runs each time the pager settles on a page, so doAnimation targets the visible chart.
        wwv_month = ((View)object).findViewById(R.id.wmv_month);
    }

    /**
     * Animates only the view held in wwv_month, which is the current primary page.
     */
    public void doAnimation(float perValue,float per2Value){
        if(wwv_month!=null){
            wwv_month.draw(perValue,per2Value);
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View)object);
    }


    @Override
    public int getItemPosition(@NonNull Object object) {
        // Forces every page to be rebuilt on notifyDataSetChanged, which also reruns the neighbour
        // scans.
        return POSITION_NONE;
    }
}
