/*
 * Shows a list of days as expandable rows: each row has a date header with an arrow and, when the
 * day's showFlag is set, a nested list of that day's FatigueBean readings. Header taps are only
 * reported through TouchListener with the adapter position; this adapter never changes showFlag
 * itself. The arrow image and visibility are set from showFlag on every bind, so expanding or
 * collapsing a row shows up only when the flag is changed and the row is bound again.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.device.model.FatigueBean;
import com.eltavel.fitup.device.model.FatigueDayBean;
import com.eltavel.fitup.utils.DateUtil;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

public class FatigueDayAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final List<FatigueDayBean> fatigues;
    /**
     * Optional; while it is null, header taps do nothing.
     */
    private TouchListener listener;

    public FatigueDayAdapter(Context context, List<FatigueDayBean> fatigues) {
        this.context = context;
        this.fatigues = fatigues;
    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FatigueHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_fatigue_day_item, null, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
        FatigueDayBean fatigueDayBean = fatigues.get(i);
        // A null entry skips binding entirely, so its row keeps whatever a recycled holder showed
        // before.
        if (null != fatigueDayBean) {
            FatigueHolder fatigueHolder = (FatigueHolder) viewHolder;
            fatigueHolder.rl_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is read at tap time so it stays right after the list
                        // changes.
                        listener.onTouch(viewHolder.getAdapterPosition());
                    }

                }
            });
            // The date is converted for display by DateUtil.toDate before being shown.
            fatigueHolder.tv_date.setText(DateUtil.toDate(fatigueDayBean.getDate()));
            if (fatigueDayBean.isShowFlag()) {
                // Expanded state: the arrow is set through SkinManager so the current skin's
                // version of the drawable is used, and the nested list is shown.
                SkinManager.get().setImageDrawable(fatigueHolder.iv_allow_right, R.drawable.fatiguel_aron_1);
                fatigueHolder.rl_list.setVisibility(View.VISIBLE);
                List<FatigueBean> list = fatigueDayBean.getDatas();
                // A new FatigueAdapter and LinearLayoutManager are attached on every expanded
                // bind. When the day's data list is null, the nested list keeps the adapter it had
                // from an earlier bind.
                if (null != list) {
                    FatigueAdapter fatigueAdapter = new FatigueAdapter(context, list);
                    fatigueHolder.rcy_day_fatigue_list.setLayoutManager(new LinearLayoutManager(context));
                    fatigueHolder.rcy_day_fatigue_list.setAdapter(fatigueAdapter);
                }
            } else {
                // Collapsed state: the other arrow drawable is shown and the nested list is
                // removed from layout.
                SkinManager.get().setImageDrawable(fatigueHolder.iv_allow_right, R.drawable.fatiguel_aron);
                fatigueHolder.rl_list.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return null == fatigues ? 0 : fatigues.size();
    }

    private class FatigueHolder extends RecyclerView.ViewHolder {
        private final TextView tv_date;
        private final RelativeLayout rl_date;
        private final ImageView iv_allow_right;
        private final RelativeLayout rl_list;
        private final RecyclerView rcy_day_fatigue_list;

        public FatigueHolder(View itemView) {
            super(itemView);
            rl_date = itemView.findViewById(R.id.rl_date);
            tv_date = itemView.findViewById(R.id.tv_date);
            iv_allow_right = itemView.findViewById(R.id.iv_allow_right);
            rl_list = itemView.findViewById(R.id.rl_list);
            rcy_day_fatigue_list = itemView.findViewById(R.id.rcy_day_fatigue_list);
        }
    }

    public interface TouchListener {
        void onTouch(int position);
    }
}
