/*
 * Lists half-hour temperature averages, one row each, followed by a footer that names the unit in
 * use. The footer slot is one extra position after the rows and exists only when there is data.
 * Each row shows its time range, the average in Celsius or converted to Fahrenheit according to
 * mertric, a warning icon for high readings, and "--" when there is no reading. Tapping a row
 * reports its adapter position and slot start time to the optional ItemClickListener.
 */
package com.eltavel.fitup.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.TempStatisticsBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.util.List;

public class TempInfoAdapter extends RecyclerView.Adapter {
    private int ITEM_TYPE = 0;
    private int FOTTER_TYPE = 1;
    private final Context context;
    private final List<TempStatisticsBean> temps;
    /**
     * True keeps temperatures in Celsius. False converts the row values to Fahrenheit and labels
     * the footer to match.
     */
    private final boolean mertric;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Optional, and taps are ignored while it is null. It can be set at any time, because the
     * click handler reads it only when a row is tapped.
     */
    private ItemClickListener itemClickListener;

    public TempInfoAdapter(Context context, List<TempStatisticsBean> temps, boolean mertric) {
        this.context = context;
        this.temps = temps;
        this.mertric = mertric;
    }

    @Override
    public int getItemViewType(int position) {
        if(temps!=null&&temps.size()>0){
            if(position<temps.size()){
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
                    inflate(R.layout.view_temp_info_item, null));
        }else{
            return new FotterViewHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.view_info_data_fotter, null));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(temps!=null&&temps.size()>0){
            if(holder instanceof InfoViewHolder){
                // Keeps the list lookup in bounds; footer-type holders never reach this branch.
                if(position<temps.size()){
                    TempStatisticsBean temperatureBean = temps.get(position);
                    ((InfoViewHolder) holder).tv_time_scope.setText(DateUtil.formatHm(temperatureBean.getTime()) + "-" + DateUtil.formatHm(temperatureBean.getTime() + 1740000L));
                    float temperature = temperatureBean.getAvgTemp();
                    // An average of zero or below counts as missing, which shows "--" and hides
                    // the icon.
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
                    ((InfoViewHolder) holder).rl_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(itemClickListener!=null){
                                // The position is read when the tap happens, so it follows later
                                // moves in the list; the time is the one captured at bind.
                                itemClickListener.onItemClick(holder.getAdapterPosition(),temperatureBean.getTime());
                            }
                        }
                    });
                }
            }else if(holder instanceof FotterViewHolder){
                // The footer names the same unit that the row values use.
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
        if(temps==null){
            return 0;
        }else{
            int size = temps.size();
            if(size<1){
                return 0;
            }
            return size+1;
        }
    }

    private class InfoViewHolder extends RecyclerView.ViewHolder{
        private final TextView tv_time_scope;
        private final TextView tv_value;
        private final RelativeLayout rl_item;
        private final ImageView iv_status;

        public InfoViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_item = itemView.findViewById(R.id.rl_item);
            tv_time_scope = itemView.findViewById(R.id.tv_time_scope);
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

    /**
     * Row tap callback. It receives the adapter position and the slot's start time as stored in
     * the bean.
     */
    public interface ItemClickListener{
        void onItemClick(int position,long time);
    }
}
