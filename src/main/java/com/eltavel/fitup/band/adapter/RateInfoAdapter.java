/*
 * Lists heart-rate statistics in a RecyclerView: one row per HrStatisticsBean with a time range
 * and average rate, plus one footer row with the unit text after the last bean. The width of the
 * time range depends on rateStyle, which is fixed at construction. Rows report taps to an
 * ItemClickListener with the row's current adapter position and the bean's start time. Counting
 * gives size plus one, or zero when the list is null or empty, and only the slot past the last
 * bean uses the footer layout.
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
import com.eltavel.fitup.band.bean.HrStatisticsBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.util.List;

public class RateInfoAdapter extends RecyclerView.Adapter {
    private final int ITEM_TYPE = 0;
    private final int FOTTER_TYPE = 1;
    private final Context context;
    private final List<HrStatisticsBean> hrs;
    /**
     * Fixed for the adapter's life, so a different style needs a new adapter.
     */
    private final int rateStyle;
    private ItemClickListener itemClickListener;

    public RateInfoAdapter(Context context, List<HrStatisticsBean> hrs, int rateStyle) {
        this.context = context;
        this.hrs = hrs;
        this.rateStyle = rateStyle;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        if (hrs == null || hrs.size() <= 0) {
            return ITEM_TYPE;
        }
        // Any position at or past hrs.size() is the footer. For example, with 24 beans, position
        // 24 is the footer.
        if (position < hrs.size()) {
            return ITEM_TYPE;
        }
        return FOTTER_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE) {
            return new InfoViewHolder(LayoutInflater.from(context).inflate(R.layout.view_hr_info_item, null));
        } else {
            return new FotterViewHolder(LayoutInflater.from(context).inflate(R.layout.view_info_data_fotter, null));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (hrs != null && hrs.size() > 0) {
            if (holder instanceof InfoViewHolder) {
                if (position < hrs.size()) {
                    final HrStatisticsBean hr = hrs.get(position);
                    // The end label is the start plus 3540 s (59 minutes) for style 1 and the
                    // start plus 540 s (9 minutes) otherwise, so a start at 10:00 reads
                    // 10:00-10:59 or 10:00-10:09. Both products, 3,540,000 and 540,000, fit in an
                    // int before being added to the time.
                    if (rateStyle == 1) {
                        ((InfoViewHolder) holder).tv_time_scope.setText(DateUtil.formatHm(hr.getTime()) + "-" + DateUtil.formatHm(hr.getTime() + 3540 * 1000));
                    } else {
                        ((InfoViewHolder) holder).tv_time_scope.setText(DateUtil.formatHm(hr.getTime()) + "-" + DateUtil.formatHm(hr.getTime() + 540 *
                                1000));
                    }
                    int avgHr = hr.getAvgHr();
                    // A zero or negative average is shown as "--" rather than a number.
                    // Concatenating with "" keeps setText from reading the int as a resource id.
                    if (avgHr > 0) {
                        ((InfoViewHolder) holder).tv_value.setText("" + avgHr);
                    } else {
                        ((InfoViewHolder) holder).tv_value.setText("--");
                    }
                    ((InfoViewHolder) holder).rl_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemClickListener != null) {
                                // The listener is replaced on every bind, so a recycled row
                                // reports its current bean's time. getAdapterPosition is read at
                                // tap time, so it reflects moves since binding and can be
                                // RecyclerView.NO_POSITION if the row was removed.
                                itemClickListener.onItemClick(holder.getAdapterPosition(), hr.getTime());
                            }
                        }
                    });
                }
            } else if (holder instanceof FotterViewHolder) {
                ((FotterViewHolder) holder).tv_unit_des.setText(context.getString(R.string.app_limit_unit));
            }
        }
    }

    @Override
    public int getItemCount() {
        if (hrs == null) {
            return 0;
        }
        // For example, 6 beans give 7 items, the last being the footer. An empty or null list
        // gives 0, so a footer never shows alone.
        int size = hrs.size();
        if (size < 1) {
            return 0;
        } else {
            return size + 1;
        }
    }

    private class InfoViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rl_item;
        private final TextView tv_time_scope;
        private final TextView tv_value;

        public InfoViewHolder(View view) {
            super(view);
            rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);
            tv_time_scope = (TextView) view.findViewById(R.id.tv_time_scope);
            tv_value = (TextView) view.findViewById(R.id.tv_value);
            tv_value.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
        }
    }

    private class FotterViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_unit_des;

        public FotterViewHolder(View view) {
            super(view);
            tv_unit_des = view.findViewById(R.id.tv_unit_des);
        }
    }

    /**
     * Receives the tapped row's position and the bean's start time, in the same units getTime
     * returns.
     */
    public interface ItemClickListener {
        void onItemClick(int position, long time);
    }
}
