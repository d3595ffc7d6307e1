/*
 * Builds the home screen's swipe pages, each holding a StepSleepView that shows sleep hours plus
 * either steps or kilocalories against a target from one HomePagerBean. A single showKcal flag,
 * shared by every page, picks the mode and the matching pair of step and kcal icons. Tapping the
 * circle on any page flips the flag and calls notifyDataSetChanged. Because getItemPosition
 * answers POSITION_NONE, that call makes the pager destroy every page and run instantiateItem
 * again, which is how the new mode reaches the views. With no data, one placeholder page with zero
 * values is still shown.
 */
package com.eltavel.fitup.band.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eltavel.fitup.R;
import com.eltavel.fitup.band.bean.HomePagerBean;
import com.eltavel.fitup.widget.StepSleepView;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

/**
 * 首页父级ViewPager适配器
 */
public class HomePagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<HomePagerBean>maps;

    /**
     * Starts false, so pages first open in step mode with the step icon selected.
     */
    private boolean showKcal;

    public HomePagerAdapter(Context context,List<HomePagerBean>maps){
        this.context=context;
        this.maps=maps;
    }

    @Override
    public int getCount() { //返回页数
        if (maps==null){
            // One placeholder page keeps the pager from being empty; instantiateItem then fills it
            // with zero values and the default targets.
            return 1;
        }else{
            return maps.size()==0?1:maps.size();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView= LayoutInflater.from(context).inflate(R.layout.view_step_sleep_item,null);
        StepSleepView ssv=(StepSleepView)itemView.findViewById(R.id.ssv);  //自定义步数视图
        RelativeLayout rl_circle=(RelativeLayout)itemView.findViewById(R.id.rl_circle);
        ImageView ib_setp=(ImageView)itemView.findViewById(R.id.ib_step);  //步数图像按钮
        ImageView ib_calc=(ImageView)itemView.findViewById(R.id.ib_calc);  //卡路里图像按钮
        if (showKcal) {
            SkinManager.get().setImageDrawable(ib_setp, R.drawable.ic_home_step_normal);
            SkinManager.get().setImageDrawable(ib_calc, R.drawable.ic_home_kcal_select);
        }else{
            SkinManager.get().setImageDrawable(ib_setp, R.drawable.ic_home_step_select);
            SkinManager.get().setImageDrawable(ib_calc, R.drawable.ic_home_kcal_normal);
        }

        rl_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击切换显示卡路里或者是步数
                if (showKcal) {
                    showKcal = false;
                    notifyDataSetChanged();
                } else {
                    showKcal = true;
                    notifyDataSetChanged();
                }
            }
        });

        // Fallback values are used when the list is empty or the bean at this position is null:
        // sleep 0, value 0, and a target of 10000 steps or 1000 kcal.
        if (maps!=null&&maps.size()>0){
            HomePagerBean bean=maps.get(position);
            if (bean!=null){
                int target=bean.getTarget();
                int targetKcal = bean.getTargetKcal();
                // Non-positive targets fall back to the defaults: a bean with target 0 and
                // targetKcal -5 is drawn against 10000 steps and 1000 kcal.
                if (target<=0){
                    target=10000;
                }
                if (targetKcal <= 0) {
                    targetKcal = 1000;
                }
                if (showKcal){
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

            }else{
                if (showKcal) {
                    ssv.initSleep(0);
                    ssv.setShowKcal(showKcal);
                    ssv.setTargetKcal(1000);
                    ssv.initKcal(0);
                } else {
                    ssv.initSleep(0);
                    ssv.setShowKcal(showKcal);
                    ssv.setTargetStep(10000);
                    ssv.initStep(0);
                }
            }
        }else{
            if (showKcal) {
                ssv.initSleep(0);
                ssv.setShowKcal(showKcal);
                ssv.setTargetKcal(1000);
                ssv.initKcal(0);
            } else {
                ssv.initSleep(0);
                ssv.setShowKcal(showKcal);
                ssv.setTargetStep(10000);
                ssv.initStep(0);
            }
        }

        // The pager expects instantiateItem to add the view itself and return a key; the view
        // serves as its own key, which isViewFromObject checks by identity.
        container.addView(itemView); //将步数视图放入容器
        return itemView;   //返回步数视图
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {  //销毁条目
        container.removeView((View)object);
    }

    @Override
    public int getItemPosition(Object object) {  //数据刷新时重建页面
        // Every page is reported as changed, so notifyDataSetChanged rebuilds all pages with the
        // current showKcal value instead of keeping the old ones.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view==o;
    }
}
