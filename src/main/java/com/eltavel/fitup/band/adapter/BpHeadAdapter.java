/*
 * Supplies ViewPager pages, one per BpHeadBean, each inflating a page layout whose BpTouchView2
 * receives that bean's bps and max values and the shared touch listener. A page is added to the
 * container when it is instantiated and removed when it is destroyed. The inflated view is
 * returned as the page key, so isViewFromObject only has to compare identity.
 */
package com.eltavel.fitup.band.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltavel.fitup.R;
import com.eltavel.fitup.band.bean.BpHeadBean;
import com.eltavel.fitup.widget.BpTouchView2;

import java.util.List;

public class BpHeadAdapter extends PagerAdapter {

    private final List<BpHeadBean> bpHeadBeanList;
    private final Context context;
    private final BpTouchView2.TouchListener listener;

    public BpHeadAdapter(Context context, List<BpHeadBean> bpHeadBeanList, BpTouchView2.TouchListener listener) {
        this.context = context;
        this.bpHeadBeanList = bpHeadBeanList;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the pager shows no pages instead of failing.
        return bpHeadBeanList == null ? 0 : bpHeadBeanList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated with a null parent because the view is attached to the container by hand just
        // before it is returned.
        View view = LayoutInflater.from(context).inflate(R.layout.view_bp_head_item, null);
        BpTouchView2 viewById = view.findViewById(R.id.btv_bp);
        BpHeadBean bpHeadBean = bpHeadBeanList.get(position);
        viewById.setData(bpHeadBean.getBps(), bpHeadBean.getMax());
        viewById.setListener(listener);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes notifyDataSetChanged drop every page, so all pages are
        // rebuilt from the current contents of the list.
        return POSITION_NONE;
    }
}
