/*
 * Lists HrvStatisticsBean entries in a RecyclerView, one row per entry followed by a single footer
 * row that shows a unit description. getItemCount adds the footer only when the list is non-empty,
 * and getItemViewType sends any position past the last entry to the footer type, so the two must
 * change together. Each row shows a time range and the average value, and a tap reports both the
 * adapter position and the entry's time to the ItemClickListener.
 */
package com.eltavel.fitup.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.HrvStatisticsBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.util.List;

public class HrvInfoAdapter extends RecyclerView.Adapter {
    private final Context  context;
    private final List<HrvStatisticsBean>  hrvs;
    /**
     * View type values: 0 for entry rows, 1 for the footer.
     */
    private final int  ITEM_TYPE = 0;
    private final int FOTTER_TYPE = 1;
    public HrvInfoAdapter (Context context, List<HrvStatisticsBean> hrvs) {
        this.context = context;
        this.hrvs = hrvs;
    }

    /**
     * Null until set; taps are ignored while it is null.
     */
    private ItemClickListener itemClickListener;
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Fallback only; an empty or null list gives a count of 0, so normal binding never reaches
        // this case.
        if (hrvs == null || hrvs.size() <= 0) {
            return ITEM_TYPE;
        }

        // Example: three entries give four positions; positions 0 to 2 are rows, and position 3
        // equals size, so it becomes the footer.
        if (position < hrvs.size()) {
            return ITEM_TYPE;
        } else {
            return FOTTER_TYPE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE) {
            return new InfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_hrv_info_item, null));
        } else {
            return new FotterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_info_data_fotter, null));
        }
    }
    
    @Override
    public void onBindViewHolder (RecyclerView.ViewHolder holder, int position) {
        // Nothing is bound while the list is null or empty, including the footer text.
        if (hrvs == null || hrvs.size() <= 0) {
            return;
        }

        if (holder instanceof InfoViewHolder) {
           if (position < hrvs.size()) {
                // The label's end is the start plus 19 * 60 * 1000 = 1,140,000, which is nineteen
                // minutes when the time is in milliseconds.
                final HrvStatisticsBean hrv = hrvs.get(position);
               ((InfoViewHolder) holder).tv_time_scope.setText(DateUtil.formatHm(hrv.getTime()) +"-"+ DateUtil.formatHm(hrv.getTime()+ 19 * 60 * 1000));
               int value = hrv.getAvgHrv();
               // A zero or negative average shows "--" instead of a number.
               if (value > 0) {
                   ((InfoViewHolder) holder).tv_value.setText(value + "");
               } else {
                   ((InfoViewHolder) holder).tv_value.setText("--");
               }
               ((InfoViewHolder) holder).rl_item.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       if (itemClickListener != null) {
                           // hrv is captured at bind time, so the time sent is the bound entry's
                           // even if the reported position has shifted since then.
                           itemClickListener.onItemClick(holder.getAdapterPosition(), hrv.getTime());
                       }
                   }
               });
            }
        } else if (holder instanceof FotterViewHolder) {
            ((FotterViewHolder) holder).tv_unit_des.setText(context.getString(R.string.app_hrv_unit));
        }
    }
    
    @Override
    public int getItemCount() {
        if (hrvs == null) {
            return 0;
        }

        int length = hrvs.size();

        if (length < 1) {
            return 0;
        }

        // One slot beyond the entries for the footer; three entries give a count of 4.
        return length + 1;
    }

    private class InfoViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_value;
        private final TextView tv_time_scope;
        private final RelativeLayout rl_item;
        public InfoViewHolder (View view) {
            super(view);
            rl_item = view.findViewById(R.id.rl_item);
            tv_time_scope = view.findViewById(R.id.tv_time_scope);
            tv_value = view.findViewById(R.id.tv_value);
            tv_value.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
        }
    }

    private class FotterViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_unit_des;
        public FotterViewHolder (View view) {
            super(view);
            tv_unit_des = view.findViewById(R.id.tv_unit_des);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position, long time);
    }
}
