/*
 * Fills a RecyclerView with single blood-pressure readings, one row per BloodPressureBean plus a
 * trailing footer row with the unit text. Each row shows the reading time, the high/low values and
 * a status icon, and its background colour depends on whether the reading was entered by hand. A
 * null or empty list gives zero rows, so no footer is shown. Rows have no click handling here.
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
import com.eltavel.fitup.band.bean.BloodPressureBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

public class BpListAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final List<BloodPressureBean> bps;

    private final int ITEM_TYPE = 0;
    private final int FOTTER_TYPE = 1;

    public BpListAdapter(Context context, List<BloodPressureBean> bps) {
        this.context = context;
        this.bps = bps;
    }

    @Override
    public int getItemViewType(int position) {
        // Items fill positions below bps.size() and the footer takes the position equal to it; an
        // empty list never reaches this because the count is zero.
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
            return new BpListViewholder(LayoutInflater.from(context).inflate(R.layout.view_bp_list_item, null));
        } else {
            return new FotterViewHolder(LayoutInflater.from(context).inflate(R.layout.view_info_data_fotter, null));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Guards bps.get against a null or empty list.
        if (bps == null || bps.size() <= 0) {
            return;
        }
        if (holder instanceof BpListViewholder) {
            if (position < bps.size()) {
                BloodPressureBean bloodPressureBean = bps.get(position);
                BpListViewholder bpListViewholder = (BpListViewholder) holder;
                bpListViewholder.tv_bp_time.setText(DateUtil.formatHm(bloodPressureBean.getTime()));
                int highPressure = bloodPressureBean.getHighPressure();
                int lowPressure = bloodPressureBean.getLowPressure();
                // Same thresholds as the hourly list, checked high first. A 0/0 reading is not
                // handled separately here and falls into the low branch because 0 is below 80.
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
                bpListViewholder.tv_bp.setText(bp);
                //是否是手动 1 -手动
                if (bloodPressureBean.getIsManual() == 1) {
                    // Only the value 1 counts as manual; any other value gets the automatic
                    // colour. Both backgrounds are applied through SkinManager.
                    SkinManager.get().setViewBackground(bpListViewholder.rl_content, R.color.nor_cl_bp_manual);
                } else {
                    SkinManager.get().setViewBackground(bpListViewholder.rl_content, R.color.nor_cl_bp_auto);
                }
            }
        } else if (holder instanceof FotterViewHolder) {
            ((FotterViewHolder) holder).tv_unit_des.setText(context.getString(R.string.app_bp_unit));
        }

    }

    @Override
    public int getItemCount() {
        if (bps == null) {
            return 0;
        }
        int size = bps.size();
        // Adds one row for the footer only when there is at least one reading, e.g. 5 readings
        // give 6 rows.
        return size >= 1 ? size + 1 : 0;
    }

    /**
     * Holds the row's views; the pressure text gets its typeface once, at creation.
     */
    private class BpListViewholder extends RecyclerView.ViewHolder {

        private final TextView tv_bp_time;
        private final TextView tv_bp;
        private final ImageView iv_bp_status;
        private final RelativeLayout rl_content;

        public BpListViewholder(View itemView) {
            super(itemView);
            rl_content = itemView.findViewById(R.id.rl_content);
            tv_bp_time = itemView.findViewById(R.id.tv_bp_time);
            tv_bp = itemView.findViewById(R.id.tv_bp);
            tv_bp.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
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
}
