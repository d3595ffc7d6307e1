/*
 * Backs a ViewPager of HRV chart pages. Each page inflates its own HrvTouchView, loads the HRV
 * values of the bean at that position, and sends touches to the single listener given to the
 * constructor. The list is held by reference, and getItemPosition returns POSITION_NONE, so
 * notifyDataSetChanged discards and rebuilds every page from the current list. A null list yields
 * zero pages.
 */
package com.eltavel.fitup.band.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltavel.fitup.R;
import com.eltavel.fitup.band.bean.HrvHeadBean;
import com.eltavel.fitup.widget.HrvTouchView;

import java.util.List;

/**
 * HRV父级ViewPager间接适配器
 */

public class HrvHeadAdapter extends PagerAdapter {

    private final Context context;
    private final List<HrvHeadBean> hrvHeadBeanList;    //HRV头数据
    private final HrvTouchView.TouchListener listener;       //HRV触碰侦听器

    public HrvHeadAdapter(Context context, List<HrvHeadBean> hrvHeadBeanList, HrvTouchView.TouchListener listener) {
        this.context = context;
        this.hrvHeadBeanList = hrvHeadBeanList;
        this.listener = listener;
    }

    @Override
    public int getCount() {   //计数
        return hrvHeadBeanList == null ? 0 : hrvHeadBeanList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_hrv_head_item, null);
        HrvTouchView htv_hrv = (HrvTouchView) inflate.findViewById(R.id.htv_hrv);
        // The pager asks only for positions below getCount, so the list is non-null and the index
        // is in range here.
        htv_hrv.setData(hrvHeadBeanList.get(position).getHrvs());
        htv_hrv.setListener(listener);
        container.addView(inflate);   //加载条形图视图
        return inflate;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) { //销毁容器中部分控件
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) { //数据刷新
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) { //切换页面匹配视图内容
        return view == object;
    }
}
