/*
 * Shows a list of home blood-oxygen beans in a RecyclerView, one row per bean with its time and
 * one metric chosen by the constructor's type, optionally followed by a single footer row
 * describing the unit. getItemCount decides whether the footer exists, getItemViewType marks
 * positions at or past the list size as the footer, and onCreateViewHolder and onBindViewHolder
 * inflate and fill the matching holder. Unlike the statistics adapter, rows show a single time
 * instead of a range, have no unit view and take no click listener.
 */
package com.eltavel.fitup.band.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.band.bean.HomeSpo2Bean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

public class Spo2InfoListAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * Backing list read directly on every count and bind; null behaves like an empty list.
     */
    private final List<HomeSpo2Bean> spo2s;
    /**
     * Selects the metric per row: 0 apnea result, 1 oxygen value with a percent sign, 2
     * respiration rate, 3 hypoxia time, 4 cardiac load, 5 sport value. Types 1 and 5 have no
     * footer row.
     */
    private final int type;
    private final int ITEM_TYPE=0;
    private final int FOTTER_TYPE=1;
    public Spo2InfoListAdapter(Context context, List<HomeSpo2Bean> spo2s, int type) {
        this.context = context;
        this.spo2s = spo2s;
        this.type=type;

    }


    /**
     * With 3 beans and a type that has a footer, positions 0 to 2 are data rows and position 3 is
     * the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (spo2s==null||spo2s.size()<=0)return ITEM_TYPE;
        if (position<spo2s.size())return ITEM_TYPE;
        else {
            return FOTTER_TYPE;
        }
    }

    /**
     * Data rows and the footer use different layouts, so the view type keeps their holders apart
     * when recycling.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewtype) {
        if(viewtype==ITEM_TYPE) {
            return new InfoViewHolder(LayoutInflater.from(context).inflate(R.layout.view_spo2_info_list_item, null));
        }else {
            return new FotterViewHolder(LayoutInflater.from(context).inflate(R.layout.view_info_data_fotter, null));
        }
    }

    /**
     * Fills a data row with its time, value and color, or a footer with the unit string; nothing
     * is bound while the list is null or empty.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (spo2s == null || spo2s.size() <= 0) return;
        if (holder instanceof InfoViewHolder) {
            HomeSpo2Bean spo2 = spo2s.get(position);
            ((InfoViewHolder) holder).tv_time_scope.setText(""+DateUtil.formatHm(spo2.getT()));
            switch (type) {
                case 0:
                    //报警
                    int warn = spo2.getApneaResult();
                    // An apnea result above zero uses the second color resource; zero or less uses
                    // the normal one.
                    if (warn>0){
                        SkinManager.get().setTextViewColor(((InfoViewHolder) holder).tv_value,R.color.nor_cl_spo2_value2);
                    }else {
                        SkinManager.get().setTextViewColor(((InfoViewHolder) holder).tv_value,R.color.nor_cl_spo2_value);
                    }

                    ((InfoViewHolder) holder).tv_value.setText(warn + "");
                    break;
                case 1:
                    // Every type other than 0 always resets the value to the normal color, which
                    // matters when a recycled holder last showed a flagged apnea row.
                    SkinManager.get().setTextViewColor(((InfoViewHolder) holder).tv_value,R.color.nor_cl_spo2_value);
                    ((InfoViewHolder) holder).tv_value.setText(spo2.getOxygenValue() + "%");
                    break;
                case 2:
                    SkinManager.get().setTextViewColor(((InfoViewHolder) holder).tv_value,R.color.nor_cl_spo2_value);
                    ((InfoViewHolder) holder).tv_value.setText(spo2.getRespirationRate() + "");
                    break;
                case 3:
                    SkinManager.get().setTextViewColor(((InfoViewHolder) holder).tv_value,R.color.nor_cl_spo2_value);
                    ((InfoViewHolder) holder).tv_value.setText(spo2.getHypoxiaTime() + "");
                    break;
                case 4:
                    SkinManager.get().setTextViewColor(((InfoViewHolder) holder).tv_value,R.color.nor_cl_spo2_value);
                    ((InfoViewHolder) holder).tv_value.setText(spo2.getCardiacLoad() + "");
                    break;
                case 5:
                    SkinManager.get().setTextViewColor(((InfoViewHolder) holder).tv_value,R.color.nor_cl_spo2_value);
                    ((InfoViewHolder) holder).tv_value.setText(spo2.getSportValue() + "");
                    break;
            }
        }else if (holder instanceof FotterViewHolder){
            // Types 1 and 5 leave the footer text unset; getItemCount never creates a footer for
            // them.
            switch (type){
                case 0:
                    ((FotterViewHolder) holder).tv_unit_des.setText(context.getString(R.string.app_sum_apnea_unit));
                    break;
                case 1:
                    break;
                case 2:
                    ((FotterViewHolder) holder).tv_unit_des.setText(context.getString(R.string.app_spo2_respiratory_rate_unit2));
                    break;
                case 3:
                    ((FotterViewHolder) holder).tv_unit_des.setText(context.getString(R.string.app_spo2_hypoxia_time_unit2));
                    break;
                case 4:
                    ((FotterViewHolder) holder).tv_unit_des.setText(context.getString(R.string.app_spo2_cardiac_load_unit2));
                    break;
                case 5:
                    break;
            }
        }

    }

    /**
     * For 4 beans, types 1 and 5 give 4 rows and the others give 5 with the footer last; an empty
     * list gives 0.
     */
    @Override
    public int getItemCount() {
        if (spo2s == null) return 0;
        int size = 0;
        // these types show no footer row
        if (type==5||type==1){
            return spo2s.size();
        }
        size= spo2s.size();
        if (size<1)return 0;
        return size+1;
    }

    /**
     * Holds one data row's time and value views, setting the value typeface once at creation.
     */
    private class InfoViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_time_scope;
        private final TextView tv_value;
        public InfoViewHolder(View view) {
            super(view);
            tv_time_scope = view.findViewById(R.id.tv_time_scope);
            tv_value = view.findViewById(R.id.tv_value);
            tv_value.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
        }
    }

    /**
     * Holds the footer's unit description view.
     */
    private class FotterViewHolder extends RecyclerView.ViewHolder{
        private final TextView tv_unit_des;
        public FotterViewHolder(View view){
            super(view);
            tv_unit_des=view.findViewById(R.id.tv_unit_des);
        }
    }
}
