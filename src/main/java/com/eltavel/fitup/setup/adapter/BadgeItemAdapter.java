/*
 * Lists a collection of Badge objects as tappable rows whose only content is a title chosen by
 * badge ID. onCreateViewHolder inflates view_badge_data_item, and BadgeItemViewHolder caches the
 * row container and title view. onBindViewHolder fills in the title and attaches a click handler.
 * Taps report the row's adapter position to the ItemClickListener given at construction;
 * BadgeDataAdapter passes one that adds its own outer row position before forwarding.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.setup.model.Badge;

import java.util.List;

public class BadgeItemAdapter extends RecyclerView.Adapter {

    private final Context context;
    /**
     * Held by reference and read on each bind; getItemCount treats null as empty.
     */
    private final List<Badge> badges;
    /**
     * Final but may be null; the click handler checks it on every tap before calling it.
     */
    private final ItemClickListener listener;

    public BadgeItemAdapter(Context context, List<Badge> badges, ItemClickListener listener) {
        this.context = context;
        this.badges = badges;
        this.listener=listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored; the view is inflated without a
        // parent and RecyclerView attaches it.
        return new BadgeItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_badge_data_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int pos) {
        Badge badge = badges.get(pos);

        // IDs 1 to 20 map to app_badge_des1 through app_badge_des20, the same strings BadgeAdapter
        // uses. There is no default, so any other ID leaves the title as the recycled holder last
        // showed it; for example, ID 21 keeps the previous row's text.
        switch (badge.getBadgeID()) {
            case 1:
                ((BadgeItemViewHolder) viewHolder).tv_badge_title.setText(context.getString(R.string.app_badge_des1));
                break;
            case 2:
                ((BadgeItemViewHolder) viewHolder).tv_badge_title.setText(context.getString(R.string.app_badge_des2));
                break;
            case 3:
                ((BadgeItemViewHolder) viewHolder).tv_badge_title.setText(context.getString(R.string.app_badge_des3));
                break;
            case 4:
                ((BadgeItemViewHolder) viewHolder).tv_badge_title.setText(context.getString(R.string.app_badge_des4));
                break;
            case 5:
                ((BadgeItemViewHolder) viewHolder).tv_badge_title.setText(context.getString(R.string.app_badge_des5));
                break;
            case 6:
                ((BadgeItemViewHolder) viewHolder).tv_badge_title.setText(context.getString(R.string.app_badge_des6));
                break;
            case 7:
                ((BadgeItemViewHolder) viewHolder).tv_badge_title.setText(context.getString(R.string.app_badge_des7));
                break;
            case 8:
                ((BadgeItemViewHolder) viewHolder).tv_badge_title.setText(context.getString(R.string.app_badge_des8));
                break;
            case 9:
                ((BadgeItemViewHolder) viewHolder).tv_badge_title.setText(context.getString(R.string.app_badge_des9));
                break;
            case 10:
                ((BadgeItemViewHolder) viewHolder).tv_badge_title.setText(context.getString(R.string.app_badge_des10));
                break;
            case 11:
                ((BadgeItemViewHolder) viewHolder).tv_badge_title.setText(context.getString(R.string.app_badge_des11));
                break;
            case 12:
                ((BadgeItemViewHolder) viewHolder).tv_badge_title.setText(context.getString(R.string.app_badge_des12));
                break;
            case 13:
                ((BadgeItemViewHolder) viewHolder).tv_badge_title.setText(context.getString(R.string.app_badge_des13));
                break;
            case 14:
                ((BadgeItemViewHolder) viewHolder).tv_badge_title.setText(context.getString(R.string.app_badge_des14));
                break;
            case 15:
                ((BadgeItemViewHolder) viewHolder).tv_badge_title.setText(context.getString(R.string.app_badge_des15));
                break;
            case 16:
                ((BadgeItemViewHolder) viewHolder).tv_badge_title.setText(context.getString(R.string.app_badge_des16));
                break;
            case 17:
                ((BadgeItemViewHolder) viewHolder).tv_badge_title.setText(context.getString(R.string.app_badge_des17));
                break;
            case 18:
                ((BadgeItemViewHolder) viewHolder).tv_badge_title.setText(context.getString(R.string.app_badge_des18));
                break;
            case 19:
                ((BadgeItemViewHolder) viewHolder).tv_badge_title.setText(context.getString(R.string.app_badge_des19));
                break;
            case 20:
                ((BadgeItemViewHolder) viewHolder).tv_badge_title.setText(context.getString(R.string.app_badge_des20));
                 break;
        }
        ((BadgeItemViewHolder) viewHolder).rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    // Reads the position at tap time, so it follows moves made since binding; it
                    // is -1 (NO_POSITION) once the holder is unbound.
                    listener.onItemClick(viewHolder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder never reads from an absent list.
        return badges == null ? 0 : badges.size();
    }

    /**
     * Looks up the row container and title view once per inflated row, so binds only set the text
     * and the listener.
     */
    private class BadgeItemViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rl_item;
        private final TextView tv_badge_title;

        public BadgeItemViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_item = itemView.findViewById(R.id.rl_item);
            tv_badge_title = itemView.findViewById(R.id.tv_badge_title);
        }
    }

    /**
     * Callback for a tapped row, given its position within this adapter's own list rather than any
     * outer list.
     */
    public interface ItemClickListener {
        void onItemClick(int pos);
    }
}
