/*
 * Lists hourly blood-pressure statistics in a RecyclerView, one row per BpStatisticsBean, followed
 * by one footer row that shows the unit text. getItemCount reserves one extra slot for the footer
 * when the list is non-empty, and getItemViewType marks that last slot as the footer so
 * onCreateViewHolder and onBindViewHolder pick the matching holder. Row clicks report the row's
 * adapter position and the entry's start time to the listener set through setListener.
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
import com.eltavel.fitup.health.model.BpStatisticsBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.util.List;

public class BpInfoAdapter extends RecyclerView.Adapter {
    /**
     * View type ids: rows use ITEM_TYPE and the trailing footer slot uses FOTTER_TYPE.
     */
    private final int ITEM_TYPE = 0;
    private final int FOTTER_TYPE = 1;
    private final List<BpStatisticsBean> bps;
    private final Context context;
    /**
     * Stays null until setListener is called, and clicks are ignored while it is null.
     */
    private ItemClickListener listener;
    public BpInfoAdapter(Context context, List<BpStatisticsBean> bps){
        this.context = context;
        this.bps = bps;
    }

    public void setListener(ItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // With entries present, positions 0 to size−1 are rows and position size is the footer. A
        // null or empty list has zero items, so the fallback is not reached through normal
        // binding.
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
            return new BpListViewholder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_bp_info_item, null));
        }else{
            return new FotterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_info_data_fotter, null));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // Nothing is bound for a null or empty list, matching the zero item count.
        if(bps != null && bps.size() > 0){
            if(holder instanceof BpListViewholder){
                if(position < bps.size()){
                    final BpStatisticsBean bpb = bps.get(position);
                    BpListViewholder viewholder = (BpListViewholder)holder;
                    // Each entry covers one hour: start to start + 59 minutes
                    viewholder.tv_time_scope.setText(DateUtil.formatHm(bpb.getTime()) + "-" + DateUtil.formatHm(bpb.getTime() + 59 * 60 * 1000));
                    // The averages are shown as "high/low" and classified against fixed thresholds
                    // below.
                    int avgHigh = bpb.getAvgHigh();
                    int avgLow = bpb.getAvgLow();
                    // When both averages are 0, the entry is treated as having no reading: the
                    // icon is hidden and "--" is shown in place of a value.
                    if(avgHigh == 0 && avgLow == 0){
                        // The visibility is set on every path because holders are recycled. A
                        // reused row could otherwise keep the icon from its previous entry.
                        // INVISIBLE keeps the icon's layout space.
                        viewholder.iv_bp_status.setVisibility(View.INVISIBLE);
                        viewholder.tv_value.setText("--");
                    }else{
                        // If systolic is above 120 or diastolic is above 80, the row gets the high
                        // icon. If both are within those limits but systolic is below 80 or
                        // diastolic is below 60, it gets the low icon. Otherwise the icon is
                        // hidden. For example, 125/70 shows high, 118/58 shows low, and 110/70
                        // shows none.
                        if(avgHigh <= 120 && avgLow <= 80){
                            if(avgHigh < 80 || avgLow < 60){
                                // The icon bitmap is decoded from resources again on each bind
                                // that shows it.
                                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_blood_low);
                                viewholder.iv_bp_status.setImageBitmap(bitmap);
                                viewholder.iv_bp_status.setVisibility(View.VISIBLE);
                            }else{
                                viewholder.iv_bp_status.setVisibility(View.INVISIBLE);
                            }
                        }else{
                            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_blood_high);
                            viewholder.iv_bp_status.setImageBitmap(bitmap);
                            viewholder.iv_bp_status.setVisibility(View.VISIBLE);
                        }
                        String val = avgHigh + "/" + avgLow;
                        viewholder.tv_value.setText(val);
                    }
                    // A new click listener is attached on every bind, so a recycled row reports
                    // the entry it currently shows.
                    viewholder.rl_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(listener != null){
                                // The position is read when the click happens, so it reflects
                                // moves since binding. The time comes from the entry captured at
                                // bind time.
                                listener.onItemClick(holder.getAdapterPosition(), bpb.getTime());
                            }
                        }
                    });
                }
            }else if(holder instanceof  FotterViewHolder){
                FotterViewHolder fotterViewHolder = (FotterViewHolder)holder;
                fotterViewHolder.tv_unit_des.setText(context.getString(R.string.app_bp_unit));
            }
        }
    }

    @Override
    public int getItemCount() {
        // With n entries there are n + 1 items, the last one being the footer. For example, 5
        // entries give 6 items, with the footer at position 5. A null or empty list gives 0 items
        // and no footer.
        return bps == null ? 0 : bps.size() >= 1 ? bps.size() + 1 : 0;
    }

    private class BpListViewholder extends RecyclerView.ViewHolder{
        private final RelativeLayout rl_item;
        private final TextView tv_time_scope;
        private final TextView tv_value;
        private final ImageView iv_bp_status;
        public BpListViewholder(View view) {
            super(view);
            rl_item = view.findViewById(R.id.rl_item);
            tv_time_scope = view.findViewById(R.id.tv_time_scope);
            tv_value = view.findViewById(R.id.tv_value);
            // The typeface is set once per holder when it is created, using the adapter's context.
            tv_value.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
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

    /**
     * Receives the clicked row's adapter position and the start time of that row's hour.
     */
    public interface ItemClickListener{
        void onItemClick(int position, long time);
    }
}
