/*
 * Lists individual blood-pressure readings in a RecyclerView, one row per BloodPressureBean,
 * followed by a single footer row with the unit text. Item count and view type follow the same
 * rule: n readings give n + 1 items, with the footer last. Each row shows the reading's time, its
 * "high/low" value, a status icon from fixed thresholds, and a background color chosen through
 * SkinManager by whether the reading was entered manually. The adapter has no click handling.
 */
package com.eltavel.fitup.health.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.BloodPressureBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

public class BpListAdapter extends RecyclerView.Adapter {
    private final int ITEM_TYPE = 0;
    private final int FOTTER_TYPE = 1;
    private final List<BloodPressureBean> bps;
    private final Context context;
    public BpListAdapter(Context context, List<BloodPressureBean> bps){
        this.context = context;
        this.bps = bps;
    }
    @Override
    public int getItemViewType(int position) {
        // Positions below the list size are rows and position size is the footer. The ITEM_TYPE
        // fallback covers a null or empty list, which has no items anyway.
        if(bps != null && bps.size() > 0){
            return position < bps.size() ? ITEM_TYPE : FOTTER_TYPE;
        }else{
            return ITEM_TYPE;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == ITEM_TYPE){
            return new BpListViewholder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_bp_list_item, null));
        }else{
            return new FotterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_info_data_fotter, null));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // A null or empty list binds nothing, consistent with getItemCount returning 0.
        if(bps != null && bps.size() > 0){
            if(holder instanceof BpListViewholder){
                if(position < bps.size()){
                    final BloodPressureBean bpb = bps.get(position);
                    BpListViewholder viewholder = (BpListViewholder)holder;
                    viewholder.tv_bp_time.setText(DateUtil.formatHm(bpb.getTime()));
                    int avgHigh = bpb.getHighPressure();
                    int avgLow = bpb.getLowPressure();
                    // Every reading is classified, including zero values. Above 120 systolic or 80
                    // diastolic shows the high icon. Within both limits but below 80 systolic or
                    // 60 diastolic shows the low icon. Otherwise the icon is hidden. For example,
                    // 130/85 is high, 0/0 falls into the low branch, and 115/75 shows no icon.
                    if(avgHigh <= 120 && avgLow <= 80){
                        if(avgHigh < 80 || avgLow < 60){
                            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_blood_low);
                            viewholder.iv_bp_status.setImageBitmap(bitmap);
                            viewholder.iv_bp_status.setVisibility(View.VISIBLE);
                        }else{
                            // The visibility is reset explicitly because a recycled holder may
                            // still show an icon from another reading.
                            viewholder.iv_bp_status.setVisibility(View.INVISIBLE);
                        }
                    }else{
                        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_blood_high);
                        viewholder.iv_bp_status.setImageBitmap(bitmap);
                        viewholder.iv_bp_status.setVisibility(View.VISIBLE);
                    }
                    String val = avgHigh + "/" + avgLow;
                    viewholder.tv_bp.setText(val);
                    // Only the value 1 selects the manual color; every other value uses the
                    // automatic color. The background is applied through SkinManager instead of
                    // being set on the view directly.
                    if(bpb.getIsManual() == 1){
                        SkinManager.get().setViewBackground(viewholder.rl_content, R.color.nor_cl_bp_manual);
                    }else{
                        SkinManager.get().setViewBackground(viewholder.rl_content, R.color.nor_cl_bp_auto);
                    }
                }
            }else if(holder instanceof  FotterViewHolder){
                FotterViewHolder fotterViewHolder = (FotterViewHolder)holder;
                fotterViewHolder.tv_unit_des.setText(context.getString(R.string.app_bp_unit));
            }
        }
    }

    @Override
    public int getItemCount() {
        // n readings produce n + 1 items, with the footer at position n. Null or empty input
        // produces 0 items.
        return bps == null ? 0 : bps.size() >= 1 ? bps.size() + 1 : 0;
    }

    private class BpListViewholder extends RecyclerView.ViewHolder{
        private final RelativeLayout rl_content;
        private final TextView tv_bp_time;
        private final TextView tv_bp;
        private final ImageView iv_bp_status;
        public BpListViewholder(View view) {
            super(view);
            rl_content = view.findViewById(R.id.rl_content);
            tv_bp_time = view.findViewById(R.id.tv_bp_time);
            tv_bp = view.findViewById(R.id.tv_bp);
            // The typeface is applied once when the holder is created.
            tv_bp.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
            iv_bp_status = view.findViewById(R.id.iv_bp_status);
        }
    }

    private class FotterViewHolder extends RecyclerView.ViewHolder{
        private final TextView tv_unit_des;

        public FotterViewHolder(View view){
            super(view);
            tv_unit_des = view.findViewById(R.id.tv_unit_des);
        }
    }
}
