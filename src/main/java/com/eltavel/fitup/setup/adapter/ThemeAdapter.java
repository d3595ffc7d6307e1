/*
 * Shows a single-choice list of theme names and marks the chosen row with a check image. The
 * selected index is kept in the adapter. A tap first notifies the optional listener with the
 * tapped position, then moves the selection and redraws only the rows that were and are now
 * selected.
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

public class ThemeAdapter extends RecyclerView.Adapter {

    private final List<String> strings;
    /**
     * Starts at 0, so the first theme is marked until setSelectIndex or a tap changes it.
     */
    private int selectIndex = 0;
    private ThemeSelectedListener listener;

    public ThemeAdapter(Context context, List<String> strings) {
        this.strings = strings;
    }

    public void setListener(ThemeSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    /**
     * Stores the index without redrawing; callers must refresh the list for the mark to move.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ThemeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_language_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ThemeViewHolder holder1 = (ThemeViewHolder) holder;
        holder1.tv_name.setText(strings.get(position));
        holder1.rl_language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs before selectIndex is updated, so the listener still sees the previous
                // selection through getSelectIndex.
                if (listener != null) {
                    listener.onSelect(holder.getAdapterPosition());
                }

                // A repeated tap on the selected row does nothing further; otherwise the old row
                // loses its mark and the new row gains it.
                if (selectIndex != holder.getAdapterPosition()) {
                    int tempPosition = selectIndex;
                    selectIndex = holder.getAdapterPosition();
                    notifyItemChanged(tempPosition);
                    notifyItemChanged(holder.getAdapterPosition());
                }
            }
        });
        // Both branches set visibility explicitly, because holders are reused and may still show
        // the state of another row.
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

    private class ThemeViewHolder extends RecyclerView.ViewHolder{

        final RelativeLayout rl_language;
        final TextView tv_name;
        final ImageView iv_selected;

        public ThemeViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_language = itemView.findViewById(R.id.rl_language);
            tv_name = itemView.findViewById(R.id.tv_name);
            iv_selected = itemView.findViewById(R.id.iv_selected);
        }
    }

    /**
     * 点击接口
     */
    public interface ThemeSelectedListener {
        void onSelect(int position);
    }

}
