/*
 * Shows a single-choice list whose items are string resource IDs and marks the chosen row with a
 * check image. The selected index is kept in the adapter. A tap first tells the optional listener
 * the tapped position, then moves the selection and redraws only the old and new rows.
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

import java.util.List;

public class RepeatAdapter extends RecyclerView.Adapter {

    private final List<Integer> strings;
    /**
     * Starts at 0, so the first row shows as selected until something changes it.
     */
    private int selectIndex = 0;
    private RepeatSelectedListener listener;

    public RepeatAdapter(Context context, List<Integer> strings) {
        this.strings = strings;
    }

    public void setListener(RepeatSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    /**
     * Only stores the index and does not redraw; callers must refresh the list before the new mark
     * shows.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RepeatViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_repeat_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RepeatViewHolder holder1 = (RepeatViewHolder) holder;
        // The Integer selects TextView.setText(int), so each value must be a string resource ID
        // and not a number to print.
        holder1.tv_name.setText(strings.get(position));
        holder1.rl_repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before selectIndex changes, so a getSelectIndex call made
                // inside onSelect still returns the previous choice.
                if (listener != null) {
                    listener.onSelect(holder.getAdapterPosition());
                }

                // Tapping the row that is already selected redraws nothing; otherwise both the
                // previous and the new row are redrawn so that exactly one check mark remains.
                if (selectIndex != holder.getAdapterPosition()) {
                    int tempPosition = selectIndex;
                    selectIndex = holder.getAdapterPosition();
                    notifyItemChanged(tempPosition);
                    notifyItemChanged(holder.getAdapterPosition());
                }
            }
        });

        if (selectIndex == position) {
            holder1.iv_selected.setVisibility(View.VISIBLE);
        }else {
            holder1.iv_selected.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return strings == null?0:strings.size();
    }

    private class RepeatViewHolder extends RecyclerView.ViewHolder{

        private final RelativeLayout rl_repeat;
        private final TextView tv_name;
        private final ImageView iv_selected;

        public RepeatViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_repeat = itemView.findViewById(R.id.rl_repeat);
            tv_name = itemView.findViewById(R.id.tv_name);
            iv_selected = itemView.findViewById(R.id.iv_selected);
        }
    }

    /**
     * 点击接口
     */
    public interface RepeatSelectedListener{
        void onSelect(int position);
    }

}
