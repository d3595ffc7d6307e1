/*
 * Shows one row per OtherNotify entry, with the app's name, its icon and a switch that mirrors its
 * checked flag. Toggling a switch sends the row's current adapter position and new state to the
 * listener. The adapter does not write that state back into the OtherNotify, so the caller must
 * update the model for the switch to stay right after the row is recycled.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.device.model.OtherNotify;

import java.util.List;

public class OtherNotifyAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference; a null list yields zero rows.
     */
    private List<OtherNotify> apps;
    private onItemChangeListener listener;

    public OtherNotifyAdapter(Context context, List<OtherNotify> data) {
        this.apps = data;
    }

    public void setListener(onItemChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the adapter position read at toggle time and the switch's new checked state.
     */
    public interface onItemChangeListener {
        void onCheckChange(int position, boolean isChecked);
    }

    private class NotifyViewHolder extends RecyclerView.ViewHolder{
        private ImageView iv_app_icon;
        private Switch sb_app_remind;
        private TextView tv_app_name;

        public NotifyViewHolder(View itemView) {
            super(itemView);

            iv_app_icon = itemView.findViewById(R.id.iv_app_icon);
            sb_app_remind = itemView.findViewById(R.id.sb_app_remind);
            tv_app_name = itemView.findViewById(R.id.tv_app_name);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NotifyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_other_notify_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        OtherNotify otherNotify = apps.get(position);
        if (otherNotify == null){
            return;
        }
        ((NotifyViewHolder) holder).tv_app_name.setText(otherNotify.getAppName());
        ((NotifyViewHolder) holder).iv_app_icon.setImageDrawable(otherNotify.getIcon());
        ((NotifyViewHolder) holder).sb_app_remind.setOnCheckedChangeListener(null);
        // The old listener is cleared just above, before the state is set. Otherwise setChecked on
        // a recycled switch would fire the previous row's listener and report a change the user
        // never made.
        if (otherNotify.isChecked() == true){
            ((NotifyViewHolder) holder).sb_app_remind.setChecked(true);
        }else{
            ((NotifyViewHolder) holder).sb_app_remind.setChecked(false);
        }
        ((NotifyViewHolder) holder).sb_app_remind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (listener != null){
                    // The position is read when the switch is toggled, so it follows later inserts
                    // or removals.
                    listener.onCheckChange(holder.getAdapterPosition(), b);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps == null ? 0:apps.size();
    }
}
