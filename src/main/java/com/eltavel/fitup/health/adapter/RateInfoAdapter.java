/*
 * Lists heart-rate statistics in a RecyclerView, one row per HrStatisticsBean with a time range
 * and average rate, followed by one footer row with the unit text. Row count, view type and
 * binding share a footer-after-data scheme: the footer exists only for a non-empty list and sits
 * at position size. rateStyle, fixed at construction, sets how long the shown time range is.
 * Tapping a row reports its adapter position and start time to an optional ItemClickListener.
 */
package com.eltavel.fitup.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.HrStatisticsBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.util.List;

public class RateInfoAdapter extends RecyclerView.Adapter {

    private final Context context;

    private final List<HrStatisticsBean> hrs;
    private final int ITEM_TYPE = 0;
    private final int FOTTER_TYPE = 1;
    /**
     * 1 selects the longer time range in onBindViewHolder; any other value selects the shorter
     * one.
     */
    private final int rateStyle;

    public RateInfoAdapter(Context context, List<HrStatisticsBean> hrs, int rateStyle) {
        this.context = context;
        this.hrs = hrs;
        this.rateStyle = rateStyle;
    }


    @Override
    public int getItemViewType(int position) {
        if (hrs != null && hrs.size() > 0) {
            if (position < hrs.size()) {
                return ITEM_TYPE;
            } else {
                return FOTTER_TYPE;
            }
        } else {
            return ITEM_TYPE;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE) {
            return new InfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_hr_info_item, null));

        } else {
            return new FotterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_info_data_fotter, null));

        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (hrs != null && hrs.size() > 0) {
            if (holder instanceof InfoViewHolder) {//正常数据
                if (position < hrs.size()) {
                    HrStatisticsBean hr = hrs.get(position);
                    // The end is derived from the start. With rateStyle 1 it adds 59 minutes
                    // (3,540,000 ms), so a row starting at 10:00 ends at 10:59; otherwise it adds
                    // 9 minutes (540,000 ms), giving 10:00 to 10:09.
                    if (rateStyle == 1) {
                        ((InfoViewHolder) holder).tv_time_scope.setText("" + DateUtil.formatHm(hr.getTime()) + "-" + DateUtil.formatHm(hr.getTime() + 59 * 60 * 1000L));
                    } else {
                        ((InfoViewHolder) holder).tv_time_scope.setText("" + DateUtil.formatHm(hr.getTime()) + "-" + DateUtil.formatHm(hr.getTime() + 9 * 60 * 1000L));
                    }
                    int avgHr = hr.getAvgHr();
                    // An average of zero or less shows "--".
                    if (avgHr > 0) {
                        ((InfoViewHolder) holder).tv_value.setText("" + avgHr);
                    } else {
                        ((InfoViewHolder) holder).tv_value.setText("--");
                    }

                    ((InfoViewHolder) holder).rl_item.setOnClickListener(new View.OnClickListener() {
                        // Reads holder.getAdapterPosition() at click time rather than the bound
                        // position, so the row's current place is reported; the time comes from
                        // the bean captured at bind.
                        @Override
                        public void onClick(View v) {
                            if (itemClickListener != null)
                                itemClickListener.onItemClick(holder.getAdapterPosition(), hr.getTime());
                        }
                    });
                }
            } else if (holder instanceof FotterViewHolder) {//fotter
                ((FotterViewHolder) holder).tv_unit_des.setText(context.getString(R.string.app_limit_unit));
            }
        }

    }

    @Override
    public int getItemCount() {
        // Null gives 0 rows; otherwise the footer adds one, so 24 entries give 25 rows.
        if (hrs == null)
            return 0;
        else {
            int size = hrs.size();
            if (size >= 1) {
                size += 1;//加上fotter
            }
            return size;
        }
    }

    /**
     * Optional; when null, row taps do nothing.
     */
    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(int position, long time);
    }

    private class InfoViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout rl_item;
        private final TextView tv_time_scope, tv_value;

        public InfoViewHolder(@NonNull View view) {
            super(view);
            rl_item = view.findViewById(R.id.rl_item);
            tv_time_scope = view.findViewById(R.id.tv_time_scope);
            tv_value = view.findViewById(R.id.tv_value);
            tv_value.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
        }

    }

    private class FotterViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_unit_des;

        public FotterViewHolder(@NonNull View view) {
            super(view);
            tv_unit_des = view.findViewById(R.id.tv_unit_des);
        }
    }
}
