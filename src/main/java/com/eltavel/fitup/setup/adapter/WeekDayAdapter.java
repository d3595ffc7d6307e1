/*
 * Shows a multi-choice list of week days whose selected flags live in the WeekDay objects
 * themselves. Tapping a row flips that object's flag and redraws the row, so the caller's list
 * changes directly. getSelect encodes the current flags as a string of '1' and '0' characters.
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
import com.eltavel.fitup.device.model.WeekDay;

import java.util.List;

public class WeekDayAdapter extends RecyclerView.Adapter {

    /**
     * The same list object the caller passed in; selection changes are written into its elements.
     */
    private final List<WeekDay> days;

    public WeekDayAdapter(Context context,List<WeekDay> days) {
        this.days = days;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RepeatViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_repeat_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        WeekDay day = days.get(position);
        RepeatViewHolder holder1 = (RepeatViewHolder) holder;
        holder1.tv_name.setText(day.getName());
        holder1.rl_repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the flag on the shared WeekDay and redraws only this row; there is no
                // listener, so callers read the state later through getSelect or the list.
                day.setSelected(!day.isSelected());
                notifyItemChanged(holder.getAdapterPosition());
            }
        });

        if (day.isSelected()) {
            holder1.iv_selected.setVisibility(View.VISIBLE);
        }else {
            holder1.iv_selected.setVisibility(View.INVISIBLE);
        }

        // Shows the divider under every row except the last one.
        if (position < days.size()-1) {
            holder1.view.setVisibility(View.VISIBLE);
        }else {
            holder1.view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return days == null?0:days.size();
    }

    /**
     * Returns one character per day, '1' when selected, in reverse list order. For example, three
     * days with only the first selected give "001". A null list gives seven zeros.
     */
    public String getSelect(){
        if (days == null)
            return "0000000";

        StringBuilder builder = new StringBuilder();
        // Walks from the last element to the first, so the last day in the list becomes the
        // leftmost character.
        for (int i=(days.size()-1);i>=0;i--){
            if (days.get(i).isSelected())
                builder.append("1");
            else
                builder.append("0");
        }
        return builder.toString();
    }

    private class RepeatViewHolder extends RecyclerView.ViewHolder{

        private final RelativeLayout rl_repeat;
        private final TextView tv_name;
        private final ImageView iv_selected;
        private final View view;

        public RepeatViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_repeat = itemView.findViewById(R.id.rl_repeat);
            tv_name = itemView.findViewById(R.id.tv_name);
            iv_selected = itemView.findViewById(R.id.iv_selected);
            view = itemView.findViewById(R.id.view);
        }
    }

}
