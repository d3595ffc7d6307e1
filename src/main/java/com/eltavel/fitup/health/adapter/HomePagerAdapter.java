/*
 * Pages step-and-sleep summaries in a ViewPager, building one view_step_sleep_item page per
 * HomePagerBean. When data is missing, a page gets fallback targets and zero values. One showKcal
 * flag, shared by every page, selects whether the ring shows calories or steps. Tapping the circle
 * on any page flips the flag, calls notifyDataSetChanged and informs the listener. Because
 * getItemPosition answers POSITION_NONE for every page, that notification makes the pager destroy
 * and rebuild its pages, which is how the new mode reaches pages already on screen.
 */
package com.eltavel.fitup.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.widget.StepSleepView;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

public class HomePagerAdapter extends PagerAdapter {

    private final List<HomePagerBean> maps;
    /**
     * Starts false, so pages first show steps.
     */
    private boolean showKcal;
    private switchChangeListener listener;

    public HomePagerAdapter(Context context, List<HomePagerBean> maps){
        this.maps = maps;
    }

    public void setListener(switchChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null or empty list still yields one page, which instantiateItem fills with zero values
        // and the default targets.
        if(maps == null){
            return 1;
        }
        if(maps.size() == 0){
            return 1;
        }
        return maps.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the inflated page view itself as the key object, so an identity
        // comparison matches them.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view  = LayoutInflater.from(container.getContext()).inflate(R.layout.view_step_sleep_item,null);
        StepSleepView ssv = view.findViewById(R.id.ssv);
        RelativeLayout rl_circle = view.findViewById(R.id.rl_circle);
        ImageView ib_step = view.findViewById(R.id.ib_step);
        ImageView ib_calc = view.findViewById(R.id.ib_calc);
        // In kcal mode the kcal icon gets the selected drawable and the step icon the normal one;
        // step mode reverses this. Both are set through SkinManager.
        if(showKcal){
            SkinManager.get().setImageDrawable(ib_step,R.drawable.ic_home_step_normal);
            SkinManager.get().setImageDrawable(ib_calc,R.drawable.ic_home_kcal_select);
        }else{
            SkinManager.get().setImageDrawable(ib_step,R.drawable.ic_home_step_select);
            SkinManager.get().setImageDrawable(ib_calc,R.drawable.ic_home_kcal_normal);
        }
        rl_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(showKcal){
                    showKcal = false;
                    notifyDataSetChanged();
                }else{
                    showKcal = true;
                    notifyDataSetChanged();
                }
                if(listener != null){
                    // Passes the new state inverted: true means the pages now show steps, and
                    // false means they show calories.
                    listener.onchange(!showKcal);
                }
            }
        });
        // These defaults stay when a bean's target is 0 or negative. For example, getTarget()
        // returning 0 keeps 10000, while 8000 replaces it.
        int target = 10000;
        int targetKcal = 1000;
        if(maps != null && maps.size() > 0) {
            // The list is indexed by pager position, which getCount bounds to the list size. A
            // null entry falls to the zero-value branch below.
            HomePagerBean bean = maps.get(position);
            if (bean != null) {
                int t = bean.getTarget();
                int kcal = bean.getTargetKcal();
                if(t > 0){
                    target = t;
                }
                if(kcal > 0){
                    targetKcal = kcal;
                }
                if(showKcal){
                    ssv.initSleep(bean.getSleepHour());
                    ssv.setShowKcal(showKcal);
                    ssv.setTargetKcal(targetKcal);
                    ssv.initKcal(bean.getKcal());
                }else{
                    ssv.initSleep(bean.getSleepHour());
                    ssv.setShowKcal(showKcal);
                    ssv.setTargetStep(target);
                    ssv.initStep(bean.getStep());
                }
            } else {
                if(showKcal){
                    ssv.initSleep(0);
                    ssv.setShowKcal(showKcal);
                    ssv.setTargetKcal(1000);
                    ssv.initKcal(0);
                }else{
                    ssv.initSleep(0);
                    ssv.setShowKcal(showKcal);
                    ssv.setTargetStep(10000);
                    ssv.initStep(0);
                }
            }
        }else{
            if(showKcal){
                ssv.initSleep(0);
                ssv.setShowKcal(showKcal);
                ssv.setTargetKcal(1000);
                ssv.initKcal(0);
            }else{
                ssv.initSleep(0);
                ssv.setShowKcal(showKcal);
                ssv.setTargetStep(10000);
                ssv.initStep(0);
            }
        }
        // The page is added to the container before it is returned; destroyItem later removes that
        // same view through the returned object.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    public interface switchChangeListener{
        void onchange(boolean on);
    }
}
