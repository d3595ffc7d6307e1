/*
 * Supplies ViewPager pages, one per SportTypeDateBean, each holding either a SportStatisticsView
 * chart or an empty-data layout. For a non-empty page, the bean's type picks the chart's select
 * and normal colors through SkinManager. It also picks an index that is passed to setData along
 * with the entries and the reset flag. The select and move listeners given at construction are
 * attached to every page's chart. getItemPosition reports every page as gone, so all pages are
 * rebuilt after notifyDataSetChanged.
 */
package com.eltavel.fitup.sport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.eltavel.fitup.R;
import com.eltavel.fitup.sport.model.SportInfoBean;
import com.eltavel.fitup.sport.model.SportTypeDateBean;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.widget.SportStatisticsView;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

public class SportTypesAdapter extends PagerAdapter {


    /**
     * The list is held by reference. The page count and each page's bean are read from it when a
     * page is built.
     */
    private List<SportTypeDateBean> sportTypeDateBeans;
    private Context context;
    private LayoutInflater inflater;
    /**
     * The same listener instances are shared by every page's chart.
     */
    private SportStatisticsView.OnSelectListener selectListener;
    private SportStatisticsView.onMoveListener moveListener;

    public SportTypesAdapter(Context context, List<SportTypeDateBean> sportTypeDateBeans, SportStatisticsView.OnSelectListener selectListener, SportStatisticsView.onMoveListener moveListener) {
        this.context = context;
        this.sportTypeDateBeans = sportTypeDateBeans;
        this.inflater = inflater;
        this.selectListener = selectListener;
        this.moveListener = moveListener;
        // Sets the inflater field from the given context; instantiateItem uses it to build every
        // page.
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return sportTypeDateBeans == null ? 0 : sportTypeDateBeans.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page's root view as its key, so an identity comparison is
        // enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Inflated with no parent; the page is added to the container by hand at the end of this
        // method.
        View view = inflater.inflate(R.layout.activity_sport_type_item, null);
        SportStatisticsView ssv_other = view.findViewById(R.id.rsv_other);
        RelativeLayout rl_empty_other_data = view.findViewById(R.id.rl_empty_other_data);
        // position must be within the list; the pager only asks for positions below getCount.
        SportTypeDateBean typeDateBean = sportTypeDateBeans.get(position);
        int type = typeDateBean.getType();
        boolean isReset = typeDateBean.isReset();
        List<SportInfoBean> sportInfoBeans = typeDateBean.getSportInfoBeans();
        // The empty-data layout is shown for a null or empty list. INVISIBLE keeps the chart's
        // space, and the chart still gets the listeners below but no data.
        if (sportInfoBeans == null || sportInfoBeans.size() <=0){
            rl_empty_other_data.setVisibility(View.VISIBLE);
            ssv_other.setVisibility(View.INVISIBLE);
        } else {
            rl_empty_other_data.setVisibility(View.INVISIBLE);
            ssv_other.setVisibility(View.VISIBLE);
            // chart data index chosen per sport type
            int index;
            // Each case pairs an index with a select color and a normal color resource; for
            // example, type 4 gives index 3 with the free_train colors. The index is 1 for types
            // 0, 5, 6 and unknown types, 3 for types 4, 10 and 11, and 2 for every other case.
            switch (type){
                case 0:
                    index = 1;
                    SkinManager.get().setSportStatisticsSelectColor(ssv_other, R.color.nor_cl_sport_type_outdoor_running1);
                    SkinManager.get().setSportStatisticsNormalColor(ssv_other, R.color.nor_cl_sport_type_outdoor_running2);
                    break;
                case 1:
                    index = 2;
                    SkinManager.get().setSportStatisticsSelectColor(ssv_other, R.color.nor_cl_sport_type_outdoor_ride1);
                    SkinManager.get().setSportStatisticsNormalColor(ssv_other, R.color.nor_cl_sport_type_outdoor_ride2);
                    break;
                case 2:
                    index = 2;
                    SkinManager.get().setSportStatisticsSelectColor(ssv_other, R.color.nor_cl_sport_type_indoor_ride1);
                    SkinManager.get().setSportStatisticsNormalColor(ssv_other, R.color.nor_cl_sport_type_indoor_ride2);
                    break;
                case 3:
                    index = 2;
                    SkinManager.get().setSportStatisticsSelectColor(ssv_other, R.color.nor_cl_sport_type_plank1);
                    SkinManager.get().setSportStatisticsNormalColor(ssv_other, R.color.nor_cl_sport_type_plank2);
                    break;
                case 4:
                    index = 3;
                    SkinManager.get().setSportStatisticsSelectColor(ssv_other, R.color.nor_cl_sport_type_free_train1);
                    SkinManager.get().setSportStatisticsNormalColor(ssv_other, R.color.nor_cl_sport_type_free_train2);
                    break;
                case 5:
                    index = 1;
                    SkinManager.get().setSportStatisticsSelectColor(ssv_other, R.color.nor_cl_sport_type_walking1);
                    SkinManager.get().setSportStatisticsNormalColor(ssv_other, R.color.nor_cl_sport_type_walking2);
                    break;
                case 6:
                    index = 1;
                    SkinManager.get().setSportStatisticsSelectColor(ssv_other, R.color.nor_cl_sport_type_hiking1);
                    SkinManager.get().setSportStatisticsNormalColor(ssv_other, R.color.nor_cl_sport_type_hiking2);
                    break;
                case 7:
                    index = 2;
                    SkinManager.get().setSportStatisticsSelectColor(ssv_other, R.color.nor_cl_sport_type_stepper1);
                    SkinManager.get().setSportStatisticsNormalColor(ssv_other, R.color.nor_cl_sport_type_stepper2);
                    break;
                case 8:
                    index = 2;
                    SkinManager.get().setSportStatisticsSelectColor(ssv_other, R.color.nor_cl_sport_type_boating1);
                    SkinManager.get().setSportStatisticsNormalColor(ssv_other, R.color.nor_cl_sport_type_boating2);
                    break;
                case 9:
                    index = 2;
                    SkinManager.get().setSportStatisticsSelectColor(ssv_other, R.color.nor_cl_sport_type_elliptical_machine1);
                    SkinManager.get().setSportStatisticsNormalColor(ssv_other, R.color.nor_cl_sport_type_elliptical_machine2);
                    break;
                case 10:
                    index = 3;
                    SkinManager.get().setSportStatisticsSelectColor(ssv_other, R.color.nor_cl_sport_type_football1);
                    SkinManager.get().setSportStatisticsNormalColor(ssv_other, R.color.nor_cl_sport_type_football2);
                    break;
                case 11:
                    index = 3;
                    SkinManager.get().setSportStatisticsSelectColor(ssv_other, R.color.nor_cl_sport_type_climb1);
                    SkinManager.get().setSportStatisticsNormalColor(ssv_other, R.color.nor_cl_sport_type_climb2);
                    break;
                case 12:
                    index = 2;
                    SkinManager.get().setSportStatisticsSelectColor(ssv_other, R.color.nor_cl_sport_type_rope1);
                    SkinManager.get().setSportStatisticsNormalColor(ssv_other, R.color.nor_cl_sport_type_rope2);
                    break;
                // Type 13 reuses the hiking colors of type 6 but takes index 2 instead of 1.
                case 13:
                    index = 2;
                    SkinManager.get().setSportStatisticsSelectColor(ssv_other, R.color.nor_cl_sport_type_hiking1);
                    SkinManager.get().setSportStatisticsNormalColor(ssv_other, R.color.nor_cl_sport_type_hiking2);
                    break;
                // Type 14 passes plank1 as both the select and the normal color.
                case 14:
                    index = 2;
                    SkinManager.get().setSportStatisticsSelectColor(ssv_other, R.color.nor_cl_sport_type_plank1);
                    SkinManager.get().setSportStatisticsNormalColor(ssv_other, R.color.nor_cl_sport_type_plank1);
                    break;
                // Types 15, 16 and 17 reuse the colors of types 2, 11 and 10. Types 16 and 17 take
                // index 2, whereas 11 and 10 take 3.
                case 15:
                    index = 2;
                    SkinManager.get().setSportStatisticsSelectColor(ssv_other, R.color.nor_cl_sport_type_indoor_ride1);
                    SkinManager.get().setSportStatisticsNormalColor(ssv_other, R.color.nor_cl_sport_type_indoor_ride2);
                    break;
                case 16:
                    index = 2;
                    SkinManager.get().setSportStatisticsSelectColor(ssv_other, R.color.nor_cl_sport_type_climb1);
                    SkinManager.get().setSportStatisticsNormalColor(ssv_other, R.color.nor_cl_sport_type_climb2);
                    break;
                case 17:
                    index = 2;
                    SkinManager.get().setSportStatisticsSelectColor(ssv_other, R.color.nor_cl_sport_type_football1);
                    SkinManager.get().setSportStatisticsNormalColor(ssv_other, R.color.nor_cl_sport_type_football2);
                    break;
                // Types 18, 19 and 20 each pass the same first color resource as both the select
                // and the normal color.
                case 18:
                    index = 2;
                    SkinManager.get().setSportStatisticsSelectColor(ssv_other, R.color.nor_cl_sport_type_outdoor_ride1);
                    SkinManager.get().setSportStatisticsNormalColor(ssv_other, R.color.nor_cl_sport_type_outdoor_ride1);
                    break;
                case 19:
                    index = 2;
                    SkinManager.get().setSportStatisticsSelectColor(ssv_other, R.color.nor_cl_sport_type_football1);
                    SkinManager.get().setSportStatisticsNormalColor(ssv_other, R.color.nor_cl_sport_type_football1);
                    break;
                case 20:
                    index = 2;
                    SkinManager.get().setSportStatisticsSelectColor(ssv_other, R.color.nor_cl_sport_type_walking1);
                    SkinManager.get().setSportStatisticsNormalColor(ssv_other, R.color.nor_cl_sport_type_walking1);
                    break;
                // Any type below 0 or above 20 falls back to the outdoor running colors and index
                // 1, the same as type 0.
                default:
                    index = 1;
                    SkinManager.get().setSportStatisticsSelectColor(ssv_other, R.color.nor_cl_sport_type_outdoor_running1);
                    SkinManager.get().setSportStatisticsNormalColor(ssv_other, R.color.nor_cl_sport_type_outdoor_running2);
                    break;
            }
            // Logs the bean, the reset flag, the type and the chosen index for each non-empty
            // page.
            Logger.d("SportTypesAdapter", typeDateBean.toString() + "reset = " + isReset+"type" +
                    ""+type+"index = "+index);

            // The entries, reset flag and index reach the chart only on this non-empty path.
            ssv_other.setData(sportInfoBeans, isReset,index);

        }

        // Listeners are set on both the empty and the non-empty path.
        ssv_other.setListener(selectListener);
        ssv_other.setMoveListener(moveListener);
        // PagerAdapter needs the page added to the container here. The returned view is the key
        // later handed to isViewFromObject and destroyItem.
        container.addView(view);
        return view;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page root that instantiateItem added and returned as the key.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and recreate every page on notifyDataSetChanged,
        // so changed beans, types or reset flags take effect.
        return POSITION_NONE;
    }



}
