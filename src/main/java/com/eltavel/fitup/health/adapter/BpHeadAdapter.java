/*
 * Supplies ViewPager pages for a list of BpHeadBean entries, one page per entry. Each page is
 * inflated, its BpTouchView2 receives the entry's bps values and max value, and every page reports
 * touches to the single listener passed to the constructor.
 */
package com.eltavel.fitup.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.BpHeadBean;
import com.eltavel.fitup.widget.BpTouchView2;

import java.util.List;

public class BpHeadAdapter extends PagerAdapter {
    private final BpTouchView2.TouchListener listener;
    private final List<BpHeadBean> bpHeadBeanList;

    public BpHeadAdapter(Context context, List<BpHeadBean> list, BpTouchView2.TouchListener listener){
        this.bpHeadBeanList = list;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages rather than failing.
        return bpHeadBeanList == null ? 0 : bpHeadBeanList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Pages are built in instantiateItem and removed in destroyItem, so each page view exists
        // only while the ViewPager keeps it.
        View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_bp_head_item, null);
        BpTouchView2 btv_bp = itemView.findViewById(R.id.btv_bp);
        BpHeadBean bpHeadBean = bpHeadBeanList.get(position);
        btv_bp.setData(bpHeadBean.getBps(), bpHeadBean.getMax());
        btv_bp.setListener(listener);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    /**
     * Returning POSITION_NONE makes the ViewPager treat every existing page as gone on
     * notifyDataSetChanged, so all pages are rebuilt from the current list contents.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
