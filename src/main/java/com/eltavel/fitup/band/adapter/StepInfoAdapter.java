/*
 * Shows step counts in a RecyclerView, one row per sport step bean with a time range and its step
 * count, followed by a footer with the step unit whenever the list is not empty. getItemCount adds
 * that footer, getItemViewType marks the last position as the footer, and onCreateViewHolder and
 * onBindViewHolder inflate and fill the matching holder. The span given to the constructor sets
 * how long each row's time range is.
 */
package com.eltavel.fitup.band.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.band.bean.SportStepBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.util.List;

public class StepInfoAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * Backing list read directly on every count and bind; null behaves like an empty list.
     */
    private final List<SportStepBean> steps;
    /**
     * Row length in seconds: 3600 gives hour ranges, and any other value gives half-hour ranges.
     */
    private final int span;
    private final int ITEM_TYPE=0;
    private final int FOTTER_TYPE=1;

    public StepInfoAdapter(Context context, List<SportStepBean> steps,int span) {
        this.context = context;
        this.steps = steps;
        this.span=span;

    }

    /**
     * With 6 beans, positions 0 to 5 are data rows and position 6 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (steps==null||steps.size()<=0)return ITEM_TYPE;
        if (position<steps.size())return ITEM_TYPE;
        else {
            return FOTTER_TYPE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewtype) {
        if(viewtype==ITEM_TYPE) {
            return new InfoViewHolder(LayoutInflater.from(context).inflate(R.layout.view_step_info_item, null));
        }else {
            return new FotterViewHolder(LayoutInflater.from(context).inflate(R.layout.view_info_data_fotter, null));
        }
    }

    /**
     * Fills a data row with its time range and step count, or the footer with the step unit;
     * nothing is bound while the list is null or empty.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (steps == null || steps.size() <= 0) return;
        if (holder instanceof InfoViewHolder) {
            SportStepBean bean = steps.get(position);
            long time = bean.getTime();
            // The end time is one minute short of the next slot: a row at 10:00 shows
            // "10:00-10:59" for span 3600 and "10:00-10:29" otherwise.
            if (span==3600){
                ((InfoViewHolder) holder).tv_time_scope.setText(DateUtil.formatHm(time) + "-" + DateUtil.formatHm(time + 59 * 60 * 1000l));
            }else {
                ((InfoViewHolder) holder).tv_time_scope.setText(DateUtil.formatHm(time) + "-" + DateUtil.formatHm(time + 29 * 60 * 1000l));
            }
            int step = bean.getStep();
            ((InfoViewHolder) holder).tv_value.setText(step + "");

        }else if (holder instanceof FotterViewHolder){
            ((FotterViewHolder) holder).tv_unit_des.setText(context.getString(R.string.app_max_step_unit));
        }

    }

    /**
     * Every non-empty list gets one footer row, so 6 beans give 7 rows; an empty list gives 0.
     */
    @Override
    public int getItemCount() {
        if (steps == null) return 0;
        int size = 0;
        size= steps.size();
        if (size<1)return 0;
        return size+1;
    }

    /**
     * Holds one row's time and value views, setting the value typeface once at creation.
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
