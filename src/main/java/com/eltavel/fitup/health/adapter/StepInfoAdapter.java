/*
 * Shows step counts as a list with one row per time slot and one footer row that names the step
 * unit. getItemCount adds the footer slot only when the list has entries, and getItemViewType
 * treats the position just past the last entry as the footer. onCreateViewHolder and
 * onBindViewHolder then choose the holder and its content from that type. The span passed to the
 * constructor decides how long each row's time range reads.
 */
package com.eltavel.fitup.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.SportStepBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.util.List;

public class StepInfoAdapter extends RecyclerView.Adapter {
    private int ITEM_TYPE = 0;
    private int FOTTER_TYPE = 1;
    private final Context context;
    private final List<SportStepBean> steps;
    /**
     * Slot length: 3600 gives hour-long ranges, and any other value gives half-hour ranges.
     */
    private final int span;

    public StepInfoAdapter(Context context, List<SportStepBean> steps, int span) {
        this.context = context;
        this.steps = steps;
        this.span = span;
    }

    @Override
    public int getItemViewType(int position) {
        // A null or empty list falls through to ITEM_TYPE, but getItemCount is then 0, so no
        // position is ever asked for.
        if(steps!=null&&steps.size()>0){
            if(position<steps.size()){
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
                    inflate(R.layout.view_step_info_item, null));
        }else{
            return new FotterViewHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.view_info_data_fotter, null));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(steps!=null&&steps.size()>0){
            if(holder instanceof InfoViewHolder){
                SportStepBean sportStepBean = steps.get(position);
                long time = sportStepBean.getTime();
                // hourly slots end at minute 59, half-hour slots at minute 29
                if(span==3600){
                    ((InfoViewHolder) holder).tv_time_scope.setText(DateUtil.formatHm(time) + "-" + DateUtil.formatHm(time + 3540000L));
                }else{
                    ((InfoViewHolder) holder).tv_time_scope.setText(DateUtil.formatHm(time) + "-" + DateUtil.formatHm(time + 1740000L));
                }
                int step = sportStepBean.getStep();
                ((InfoViewHolder) holder).tv_value.setText(""+step);
            }else if(holder instanceof FotterViewHolder){
                ((FotterViewHolder) holder).tv_unit_des.setText(context.getString(R.string.app_max_step_unit));
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns one more than the list size so the footer follows the last entry. A null or
        // empty list gives 0, so a footer is never shown on its own.
        if(steps==null){
            return 0;
        }else{
            int size = steps.size();
            if(size<1){
                return 0;
            }
            return size+1;
        }
    }

    private class InfoViewHolder extends RecyclerView.ViewHolder{
        private final TextView tv_time_scope;
        private final TextView tv_value;
        public InfoViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_time_scope = itemView.findViewById(R.id.tv_time_scope);
            tv_value = itemView.findViewById(R.id.tv_value);
            // Each value label gets the typeface from TypeFaceUtil.getDinot_medium, fetched
            // through the shared instance for this adapter's context.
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
