/*
 * Lays out QuickOpt entries as icon-and-label cells and sets each icon through SkinManager. A tap
 * reports the option's own id rather than its position, so the receiver can act without knowing
 * which slice of a larger list this adapter holds.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.setup.model.QuickOpt;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

public class QuickOptAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference and may be a subList view; every element must be non-null, since binding
     * does not check.
     */
    private final List<QuickOpt> opts;
    private QuickOptListener listener;

    public QuickOptAdapter(Context context, List<QuickOpt> data){
        this.opts = data;
    }

    public QuickOptListener getListener() {
        return listener;
    }

    public void setListener(QuickOptListener listener) {
        this.listener = listener;
    }

    public interface QuickOptListener{
        /**
         * Receives the QuickOpt id, not an adapter position.
         */
        void onItemClick(int id);
    }

    private class QuickOptViewHolder extends RecyclerView.ViewHolder{
        private final RelativeLayout rl_quick_opt;
        private final ImageView iv_icon;
        private final TextView tv_name;
        public QuickOptViewHolder(View itemView) {
            super(itemView);

            rl_quick_opt = itemView.findViewById(R.id.rl_quick_opt);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new QuickOptViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_quick_opt_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        QuickOpt opt = opts.get(position);
        // The id is captured at bind time. Rebinding a recycled holder replaces the click
        // listener, so each tap reports the option last bound to that row.
        int id = opt.getId();
        ((QuickOptViewHolder) holder).rl_quick_opt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    listener.onItemClick(id);
                }
            }
        });
        // The icon resource id from the option is handed to SkinManager rather than set directly
        // on the ImageView.
        SkinManager.get().setImageDrawable(((QuickOptViewHolder) holder).iv_icon, opt.getIconID());
        ((QuickOptViewHolder) holder).tv_name.setText(opt.getName());
    }

    @Override
    public int getItemCount() {
        // A null list gives no cells.
        if (opts == null){
            return 0;
        }

        return opts.size();
    }
}
