/*
 * Builds ViewPager pages of temperature charts, one page per TempHeadBean. Each page gets a
 * TempTouchView that receives the bean's readings, a padded vertical range, the average, the unit
 * flag and the shared touch listener.
 */
package com.eltavel.fitup.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.TempHeadBean;
import com.eltavel.fitup.widget.TempTouchView;

import java.util.List;

public class TempHeadAdapter extends PagerAdapter {
    private final List<TempHeadBean> hrvHeadBeanList;
    private final TempTouchView.TouchListener listener;
    private final boolean mertric;

    public TempHeadAdapter(Context context, List<TempHeadBean> hrvHeadBeanList,
                           TempTouchView.TouchListener listener, boolean mertric){
        this.hrvHeadBeanList = hrvHeadBeanList;
        this.listener = listener;
        this.mertric = mertric;
    }

    @Override
    public int getCount() {
        return hrvHeadBeanList==null?0:hrvHeadBeanList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view==object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_temp_head_item, null);
        TempTouchView htv_temp = view.findViewById(R.id.htv_temp);
        TempHeadBean tempHeadBean = hrvHeadBeanList.get(position);
        float max = tempHeadBean.getMax(),min = tempHeadBean.getMin();
        float maxTemp,minTemp;
        // A spread over 2 is widened by scaling, and a narrower one gets a fixed margin. Example:
        // max 38 and min 35 (spread 3) give 42.1 and 31.2, while max 37 and min 36.5 give 37.3 and
        // 36.2.
        if(max - min >2){
            maxTemp = max*1.1f+0.3f;
            minTemp = min*0.9f-0.3f;
        }else{
            maxTemp = max+0.3f;
            minTemp = min-0.3f;
        }
        htv_temp.setData(tempHeadBean.getTemps(),maxTemp,minTemp,tempHeadBean.getAverage(),mertric);
        htv_temp.setListener(listener);
        // The page must be added to the container and returned, so that isViewFromObject can match
        // it by identity.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the ViewPager destroy and rebuild every page on
        // notifyDataSetChanged, so new bean data gets drawn.
        return POSITION_NONE;
    }
}
