/*
 * Builds one ViewPager page per WeightStaticsBean, each holding a WeightYearView2 chart drawn from
 * that bean's statistics. Before a chart is filled, instantiateItem copies onto the bean the
 * average weights of the previous and next beans, so the chart can refer across page edges. The
 * max and min bounds are adapter state that all pages share. Touches are passed on to the
 * WeightTouchListener with the page position added.
 */
package com.eltavel.fitup.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.WeightStatics;
import com.eltavel.fitup.health.model.WeightStaticsBean;
import com.eltavel.fitup.widget.WeightYearView2;

import java.util.List;

public class WeightYearAdapter extends PagerAdapter {

    private final List<WeightStaticsBean> weightStatics;
    /**
     * Set to the view of the primary page in setPrimaryItem, so doAnimation acts on the page on
     * screen.
     */
    private WeightYearView2 wyv_year;
    private WeightTouchListener listener;

    /**
     * Chart bounds shared by every page; both zero means not yet set, see instantiateItem.
     */
    private float max, min;

    public void setMaxMin(float max, float min) {
        this.max = max;
        this.min = min;
    }

    public WeightYearAdapter(Context context, List<WeightStaticsBean> weightStatics) {
        super();
        this.weightStatics = weightStatics;
    }

    public void setListener(WeightTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return weightStatics == null ? 0 : weightStatics.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_weight_year_item, null);
        // Also overwrites wyv_year, so until setPrimaryItem runs, doAnimation acts on the most
        // recently built page, which can be an offscreen neighbour.
        wyv_year = rootView.findViewById(R.id.wyv_year);
        WeightStaticsBean bean = weightStatics.get(position);
        int prevIndex = position - 1;

        // the last positive average of the neighbouring page wins
        if (prevIndex >= 0) {
            WeightStaticsBean prev = weightStatics.get(prevIndex);
            List<WeightStatics> prevStatics = prev.getWeightStaticsList();
            for (WeightStatics prevStatic : prevStatics) {
                float prevAvgW = prevStatic.getAvgWeight();
                if (prevAvgW > 0) {
                    bean.setPreWeight(prevAvgW);
                }
            }
        }

        // Keeps the last page from reading past the end of the list, so position + 1 is always a
        // valid index here.
        if (position < weightStatics.size() - 1) {
            WeightStaticsBean next = weightStatics.get(position + 1);
            List<WeightStatics> nextStatics = next.getWeightStaticsList();
            for (WeightStatics nextStatic : nextStatics) {
                float nextAvgW = nextStatic.getAvgWeight();
                if (nextAvgW > 0) {
                    bean.setNextWeight(nextAvgW);
                }
            }
        }
        // When neither setMaxMin nor an earlier page has set the bounds, this page's bean supplies
        // them and they stay in the fields for all later pages. For example, if no bounds were set
        // and page 0 has max 80 and min 60, every later page is drawn with 80 and 60 too.
        if (max == 0 && min == 0) {
            max = bean.getMax();
            min = bean.getMin();
        }
        wyv_year.setData(bean.getWeightStaticsList(), max, min, bean.getTarget(), bean.getBeginDate(), bean.getPreWeight(), bean.getNextWeight());
        // A new listener per page captures this page's position, so the forwarded onTouch says
        // which page was touched; the touch is dropped if no WeightTouchListener is set.
        wyv_year.setListener(new WeightYearView2.TouchListener() {
            @Override
            public void onTouch(int point, float x, float y) {
                if (listener != null) {
                    listener.onTouch(position, point, x, y);
                }
            }

            @Override
            public void onScroll(int position) {

            }
        });
        // The inflated root is both added to the pager and returned as the page key;
        // isViewFromObject and destroyItem rely on that identity.
        container.addView(rootView);
        return rootView;
    }

    public void doAnimation(float startY, float startX) {
        if(wyv_year != null){
            wyv_year.draw(startY, startX);
        }
    }


    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        wyv_year = ((View) object).findViewById(R.id.wyv_year);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes ViewPager drop every page on notifyDataSetChanged, so all
        // pages are rebuilt with fresh neighbour weights and bounds.
        return POSITION_NONE;
    }
}
