/*
 * Lists single temperature readings, one row per TemperatureBean showing its clock time, its value
 * and a warning icon. One footer follows the rows and names the unit. As in the other list
 * adapters, the footer is the position just past the last reading and exists only when the list is
 * not empty. Values stay in Celsius when mertric is true and are converted to Fahrenheit
 * otherwise; rows have no click handling.
 */
package com.eltavel.fitup.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.TemperatureBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.util.List;

public class TempInfoListAdapter extends RecyclerView.Adapter {
    private int ITEM_TYPE = 0;
    private int FOTTER_TYPE = 1;
    private final Context context;
    private final List<TemperatureBean> hrvs;
    private final boolean mertric;

    public TempInfoListAdapter(Context context,List<TemperatureBean> hrvs,boolean mertric) {
        this.context = context;
        this.hrvs = hrvs;
        this.mertric = mertric;
    }

    @Override
    public int getItemViewType(int position) {
        // A null or empty list yields ITEM_TYPE, but getItemCount is 0 in that case, so no view is
        // created.
        if(hrvs!=null&&hrvs.size()>0){
            if(position<hrvs.size()){
                return ITEM_TYPE;
            }else{
                return FOTTER_TYPE;
            }
        }
        return ITEM_TYPE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType==ITEM_TYPE) {
            return new InfoViewHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.view_temp_info_list_item, null));
        }else{
            return new FotterViewHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.view_info_data_fotter, null));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(hrvs!=null&&hrvs.size()>0){
            if(holder instanceof InfoViewHolder){
                // Keeps the list lookup within bounds.
                if(position<hrvs.size()){
                    TemperatureBean hrvBean = hrvs.get(position);
                    ((InfoViewHolder) holder).tv_time_scope.setText(""+DateUtil.formatHm(hrvBean.getTime()));
                    float temperature = hrvBean.getTemperature();
                    // A reading of zero or below is treated as missing: it shows "--" and no icon.
                    if(temperature>0){
                        // warning icon above 37.1 °C
                        if(temperature>37.1f){
                            ((InfoViewHolder) holder).iv_status.setVisibility(View.VISIBLE);
                        }else{
                            ((InfoViewHolder) holder).iv_status.setVisibility(View.INVISIBLE);
                        }
                        if(mertric){
                            ((InfoViewHolder) holder).tv_value.setText(""+temperature);
                        }else{
                            ((InfoViewHolder) holder).tv_value.setText(""+ SportMathConvetUtil.parseCentigrade2Fahrenheit(temperature));
                        }
                    }else{
                        ((InfoViewHolder) holder).tv_value.setText("--");
                        ((InfoViewHolder) holder).iv_status.setVisibility(View.INVISIBLE);
                    }
                }
            }else if(holder instanceof FotterViewHolder){
                // The footer unit follows the same flag as the row values.
                if(mertric){
                    ((FotterViewHolder) holder).tv_unit_des.setText(context.getString(R.string.app_celsius));
                }else{
                    ((FotterViewHolder) holder).tv_unit_des.setText(context.getString(R.string.app_fahrenheit));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns the list size plus one footer; a null or empty list gives 0.
        if(hrvs==null){
            return 0;
        }else{
            int size = hrvs.size();
            if(size<1){
                return 0;
            }
            return size+1;
        }
    }

    private class InfoViewHolder extends RecyclerView.ViewHolder{
        private final TextView tv_time_scope;
        private final TextView tv_unit;
        private final TextView tv_value;
        private final ImageView iv_status;
        public InfoViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_time_scope = itemView.findViewById(R.id.tv_time_scope);
            tv_unit = itemView.findViewById(R.id.tv_unit);
            tv_value = itemView.findViewById(R.id.tv_value);
            iv_status = itemView.findViewById(R.id.iv_status);
            tv_value.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
        }
    }

    private class FotterViewHolder extends RecyclerView.ViewHolder{
        private final TextView tv_unit_des;
        public FotterViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_unit_des = itemView.findViewById(R.id.tv_unit_des);
        }
    }
}
