/*
 * Shows a list of blood-oxygen statistics beans in a RecyclerView, one row per bean with a
 * ten-minute time range and one metric chosen by the constructor's type, optionally followed by a
 * single footer row describing the unit. getItemCount decides whether that footer exists,
 * getItemViewType marks any position at or past the list size as the footer, and
 * onCreateViewHolder and onBindViewHolder inflate and fill the matching holder. Clicking a data
 * row reports its adapter position and the bean's start time to the listener set through
 * setItemClickListener, if one has been set.
 */
package com.eltavel.fitup.band.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.band.bean.Spo2StatisticsBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

public class Spo2InfoAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * Backing list read directly on every count and bind, so callers must notify the adapter after
     * changing it; null is treated like an empty list.
     */
    private final List<Spo2StatisticsBean> spo2s;
    /**
     * Optional; when null, row clicks do nothing.
     */
    private ItemClickListener itemClickListener;
    /**
     * Selects the metric shown per row: 0 apnea sum, 1 average SpO2 with a percent sign, 2 average
     * respiration rate, 3 average hypoxia time, 4 average cardiac load, 5 sport sum. Types 1 and 5
     * also drop the footer row.
     */
    private final int type;
    private final int ITEM_TYPE=0;
    private final int FOTTER_TYPE=1;

    public Spo2InfoAdapter(Context context, List<Spo2StatisticsBean> spo2s,int type) {
        this.context = context;
        this.spo2s = spo2s;
        this.type=type;

    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * With 4 beans and a type that has a footer, positions 0 to 3 are data rows and position 4 is
     * the footer; an empty or null list always reports the data type.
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
     * The view type picks the layout, so data rows and the footer never share a recycled holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewtype) {
        if(viewtype==ITEM_TYPE) {
            return new InfoViewHolder(LayoutInflater.from(context).inflate(R.layout.view_spo2_info_item, null));
        }else {
            return new FotterViewHolder(LayoutInflater.from(context).inflate(R.layout.view_info_data_fotter, null));
        }
    }

    /**
     * Fills a data row with its time range, value and color, or a footer with the unit string for
     * the current type; nothing is bound while the list is null or empty.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (spo2s == null || spo2s.size() <= 0) return;
        if (holder instanceof InfoViewHolder) {
            // The bean is read at the holder's current adapter position rather than the bound
            // position argument.
            Spo2StatisticsBean spo2 = spo2s.get(holder.getAdapterPosition());
            ((InfoViewHolder) holder).tv_time_scope.setText(DateUtil.formatHm(spo2.getTime()) + "-" + DateUtil.formatHm(spo2.getTime()+600000l));
            switch (type) {
                case 0:
                    //报警
                    int warn = spo2.getSumApnea();
                    // Any apnea count above zero switches the value to the second color resource,
                    // so a count of 2 stands out while 0 uses the normal color.
                    if (warn>0){
                        SkinManager.get().setTextViewColor(((InfoViewHolder) holder).tv_value,R.color.nor_cl_spo2_value2);
                    }else {
                        SkinManager.get().setTextViewColor(((InfoViewHolder) holder).tv_value,R.color.nor_cl_spo2_value);
                    }
                    ((InfoViewHolder) holder).tv_value.setText(warn + "");
                    ((InfoViewHolder) holder).tv_unit.setText("");
                    break;
                case 1:

                    // Every type other than 0 always uses the normal value color, which resets a
                    // color that a recycled holder may still carry.
                    SkinManager.get().setTextViewColor(((InfoViewHolder) holder).tv_value,R.color.nor_cl_spo2_value);
                    ((InfoViewHolder) holder).tv_value.setText(spo2.getAvgSpo2() + "%");
                    ((InfoViewHolder) holder).tv_unit.setText("");

                    break;
                case 2:

                    SkinManager.get().setTextViewColor(((InfoViewHolder) holder).tv_value,R.color.nor_cl_spo2_value);
                    ((InfoViewHolder) holder).tv_value.setText(spo2.getAvgRespirationRate() + "");
                    ((InfoViewHolder) holder).tv_unit.setText("");
                    break;
                case 3:

                    SkinManager.get().setTextViewColor(((InfoViewHolder) holder).tv_value,R.color.nor_cl_spo2_value);
                    ((InfoViewHolder) holder).tv_value.setText(spo2.getAvgHypoxiaTime() + "");
                    ((InfoViewHolder) holder).tv_unit.setText("");
                    break;
                case 4:
                    SkinManager.get().setTextViewColor(((InfoViewHolder) holder).tv_value,R.color.nor_cl_spo2_value);
                    ((InfoViewHolder) holder).tv_value.setText(spo2.getAvgCardiacLoad() + "");
                    ((InfoViewHolder) holder).tv_unit.setText("");
                    break;
                case 5:
                    SkinManager.get().setTextViewColor(((InfoViewHolder) holder).tv_value,R.color.nor_cl_spo2_value);
                    ((InfoViewHolder) holder).tv_value.setText(spo2.getSumSport() + "");
                    ((InfoViewHolder) holder).tv_unit.setText("");
                    break;
            }
            ((InfoViewHolder) holder).rl_item.setOnClickListener(new View.OnClickListener() {
                // Position is looked up at click time, while the time comes from the bean bound to
                // this row.
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(holder.getAdapterPosition(), spo2.getTime());
                }
            });
        }else if (holder instanceof FotterViewHolder){
            // Types 1 and 5 set no text here; getItemCount never creates a footer for them.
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
     * For 5 beans, types 1 and 5 give 5 rows and the other types give 6, with the footer last; an
     * empty list gives 0, so no lone footer appears.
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
     * Holds the views of one data row; the value text gets a fixed typeface once when the holder
     * is created.
     */
    private class InfoViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_time_scope;
        private final TextView tv_value;
        private final TextView tv_unit;
        private final RelativeLayout rl_item;

        public InfoViewHolder(View view) {
            super(view);
            rl_item=view.findViewById(R.id.rl_item);
            tv_time_scope = view.findViewById(R.id.tv_time_scope);
            tv_value = view.findViewById(R.id.tv_value);
            tv_value.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
            tv_unit = view.findViewById(R.id.tv_unit);
        }
    }

    /**
     * Receives the clicked row's adapter position and the start time of its bean.
     */
    public interface ItemClickListener {
        void onItemClick(int position, long time);
    }

    /**
     * Holds the footer's single text view, which shows the unit description.
     */
    private class FotterViewHolder extends RecyclerView.ViewHolder{
        private final TextView tv_unit_des;
        public FotterViewHolder(View view){
            super(view);
            tv_unit_des=view.findViewById(R.id.tv_unit_des);
        }
    }
}
