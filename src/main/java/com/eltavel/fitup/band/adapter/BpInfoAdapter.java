/*
 * Fills a RecyclerView with blood-pressure averages, one row per BpStatisticsBean plus one
 * trailing footer row that shows the unit text. Each row shows a time span, the high/low averages
 * and a high or low status icon. A tap on a row reports its position and the bean's time to the
 * listener set through setListener, if one is set. A null or empty list gives zero rows, so the
 * footer appears only when there is data.
 */
package com.eltavel.fitup.band.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.band.bean.BpStatisticsBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.util.List;

public class BpInfoAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final List<BpStatisticsBean> bps;
    private BpInfoAdapter.ItemClickListener listener;
    /**
     * View-type codes; the footer type is only produced for the position just past the last bean.
     */
    private final int ITEM_TYPE = 0;
    private final int FOTTER_TYPE = 1;

    public BpInfoAdapter(Context context, List<BpStatisticsBean> bps) {
        this.context = context;
        this.bps = bps;
    }

    public void setListener(BpInfoAdapter.ItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public int getItemViewType(int position) {
        // With 3 beans, positions 0 to 2 are items and position 3 is the footer; with no data
        // ITEM_TYPE is returned, but getItemCount is zero then, so it is never bound.
        if (bps != null && bps.size() > 0) {
            if (position < bps.size()) {
                return ITEM_TYPE;
            }
            return FOTTER_TYPE;
        }
        return ITEM_TYPE;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE) {
            return new BpListViewholder(LayoutInflater.from(context).inflate(R.layout.view_bp_info_item, null));
        } else {
            return new FotterViewHolder(LayoutInflater.from(context).inflate(R.layout.view_info_data_fotter, null));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Nothing can be bound without data; this also keeps bps.get from running on a null list.
        if (bps == null || bps.size() <= 0) {
            return;
        }
        if (holder instanceof BpInfoAdapter.BpListViewholder) {
            if (position < bps.size()) {
                BpStatisticsBean bloodPressureBean = bps.get(position);
                BpInfoAdapter.BpListViewholder bpListViewholder = (BpInfoAdapter.BpListViewholder) holder;
                // The label runs from the bean's time to 59 minutes later, so a bean at 10:00 is
                // shown as a span from 10:00 to 10:59.
                bpListViewholder.tv_time_scope.setText(DateUtil.formatHm(bloodPressureBean.getTime()) + "-" + DateUtil.formatHm(bloodPressureBean.getTime() + 59 * 60 * 1000));
                int highPressure = bloodPressureBean.getAvgHigh();
                int lowPressure = bloodPressureBean.getAvgLow();
                // Both averages at zero mean the hour has no reading: the icon is hidden and "--"
                // is shown instead of "0/0".
                if (highPressure == 0 && lowPressure == 0) {
                    bpListViewholder.iv_bp_status.setVisibility(View.INVISIBLE);
                    bpListViewholder.tv_value.setText("--");
                } else {
                    // The high test runs first, so 135/70 and 75/85 both get the high icon, while
                    // 110/55 gets the low icon and 120/70 hides it.
                    if (highPressure > 130 || lowPressure > 80) {
                        bpListViewholder.iv_bp_status.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_blood_high));
                        bpListViewholder.iv_bp_status.setVisibility(View.VISIBLE);
                    } else if (highPressure < 80 || lowPressure < 60) {
                        bpListViewholder.iv_bp_status.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_blood_low));
                        bpListViewholder.iv_bp_status.setVisibility(View.VISIBLE);
                    } else {
                        bpListViewholder.iv_bp_status.setVisibility(View.INVISIBLE);
                    }
                    String bp = highPressure + "/" + lowPressure;
                    bpListViewholder.tv_value.setText(bp);
                }
                // A new click listener is set on every bind. It reads the holder's adapter
                // position at click time, but the time is taken from the bean captured when the
                // row was bound.
                bpListViewholder.rl_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener!=null){
                            listener.onItemClick(holder.getAdapterPosition(),bloodPressureBean.getTime());
                        }
                    }
                });
            }

        } else if (holder instanceof BpInfoAdapter.FotterViewHolder) {
            ((BpInfoAdapter.FotterViewHolder) holder).tv_unit_des.setText(context.getString(R.string.app_bp_unit));
        }
    }

    @Override
    public int getItemCount() {
        if (bps == null) {
            return 0;
        }
        int size = bps.size();
        // One extra row for the footer, e.g. 24 beans give 25 rows.
        return size >= 1 ? size + 1 : 0;
    }

    /**
     * Caches the row's views; the value text gets its typeface once, when the holder is created.
     */
    private class BpListViewholder extends RecyclerView.ViewHolder {

        private final TextView tv_time_scope;
        private final TextView tv_value;
        private final ImageView iv_bp_status;
        private final RelativeLayout rl_item;

        public BpListViewholder(View itemView) {
            super(itemView);
            rl_item = itemView.findViewById(R.id.rl_item);
            tv_time_scope = itemView.findViewById(R.id.tv_time_scope);
            tv_value = itemView.findViewById(R.id.tv_value);
            tv_value.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
            iv_bp_status = itemView.findViewById(R.id.iv_bp_status);
        }

    }

    private class FotterViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_unit_des;

        public FotterViewHolder(View itemView) {
            super(itemView);
            tv_unit_des = itemView.findViewById(R.id.tv_unit_des);
        }
    }

    /**
     * Receives the tapped row's adapter position and the start time of that bean.
     */
    public interface ItemClickListener{
        void onItemClick(int position,long time);
    }
}
