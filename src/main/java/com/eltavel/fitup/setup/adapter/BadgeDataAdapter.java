/*
 * Shows one row per BadgeStatisticsBean, each holding its date text and a nested vertical list of
 * that entry's badges. On every bind, onBindViewHolder builds a fresh LinearLayoutManager and
 * BadgeItemAdapter for the inner RecyclerView. It wraps the inner click callback so that a tap
 * reports both the outer row's position and the inner item's position to ClickListener.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.setup.model.BadgeStatisticsBean;

import java.util.List;

public class BadgeDataAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final List<BadgeStatisticsBean> badges;
    /**
     * Final but may be null; the wrapped inner callback checks it on each tap.
     */
    private final ClickListener listener;

    public BadgeDataAdapter(Context context, List<BadgeStatisticsBean> badges, ClickListener listener) {
        this.context = context;
        this.badges = badges;
        this.listener=listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BadgeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_sport_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int pos) {
        BadgeStatisticsBean badgeStatisticsBean = badges.get(pos);
        ((BadgeViewHolder) viewHolder).tv_date.setText(badgeStatisticsBean.getDate());
        ((BadgeViewHolder) viewHolder).rcy_sport_item.setLayoutManager(new LinearLayoutManager(context));
        ((BadgeViewHolder) viewHolder).rcy_sport_item.setAdapter(new BadgeItemAdapter(context, badgeStatisticsBean.getBadges(), new BadgeItemAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int subPos) {
                if (listener != null){
                    // The outer index is read when tapped and is -1 (NO_POSITION) if this row has
                    // been unbound; subPos comes from the inner adapter in the same way.
                    listener.onItemClick(viewHolder.getAdapterPosition(),subPos);
                }
            }
        }));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return badges == null ? 0 : badges.size();
    }

    private class BadgeViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_date;
        private final RecyclerView rcy_sport_item;

        public BadgeViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_date = itemView.findViewById(R.id.tv_date);
            rcy_sport_item = itemView.findViewById(R.id.rcy_sport_item);
        }
    }

    public interface ClickListener {
        /**
         * pos indexes this adapter's list, and subPos indexes that entry's badge list.
         */
        void onItemClick(int pos, int subPos);
    }
}
