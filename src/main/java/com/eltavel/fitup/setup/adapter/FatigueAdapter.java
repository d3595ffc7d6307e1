/*
 * Lists one day's fatigue readings as rows showing the reading's time, formatted by
 * DateUtil.formatHm, and its value. It is used as the nested list inside each expanded
 * FatigueDayAdapter row.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.device.model.FatigueBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.util.List;

public class FatigueAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final List<FatigueBean> fatigues;

    public FatigueAdapter(Context context, List<FatigueBean> fatigues) {
        this.context = context;
        this.fatigues = fatigues;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FatigueHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_fatigue_item, null, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        FatigueBean fatigueBean = fatigues.get(i);
        FatigueHolder fatigueHolder = (FatigueHolder) holder;
        // The time is formatted as hours and minutes, and the numeric value is turned into text by
        // adding an empty string.
        fatigueHolder.tv_time.setText(DateUtil.formatHm(fatigueBean.getTime()));
        fatigueHolder.tv_fatigue_value.setText(fatigueBean.getValue() + "");
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return null == fatigues ? 0 : fatigues.size();
    }

    /**
     * Inner (non-static) class so it can use the adapter's context to apply the medium-weight
     * typeface once per holder instead of on every bind.
     */
    private class FatigueHolder extends RecyclerView.ViewHolder {
        private final TextView tv_time;
        private final TextView tv_fatigue_value;

        public FatigueHolder(View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_fatigue_value = itemView.findViewById(R.id.tv_fatigue_value);
            tv_fatigue_value.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
        }
    }
}
