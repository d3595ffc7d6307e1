/*
 * Binds a list of weight records to swipeable RecyclerView rows that show date, time, value and
 * unit. In metric mode the stored weight is rounded by FloatUtil.parser1Round; otherwise it passes
 * through SportMathConvetUtil.parseKg2lb before rounding. Deleting depends on setCanDelete. When
 * it is on, rows can be swiped, and a small button, shown only for records whose isShow is true,
 * opens the swipe to reveal a delete button. That button only reports the row's position to the
 * DeleteListener. The adapter never changes the list, so the caller removes the item and notifies.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.WeightInfoBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.widget.SwipeItemLayout;

import java.util.List;

public class WeightAdapter extends RecyclerView.Adapter {


    private final Context context;
    /**
     * Held by reference, not copied. A null list counts as empty in getItemCount.
     */
    private final List<WeightInfoBean> weightInfos;
    private final boolean isMetric;
    private boolean canDelete;
    private DeleteListener listener;

    public WeightAdapter(Context context, List<WeightInfoBean> weightInfos, boolean isMetric) {
        this.context = context;
        this.weightInfos = weightInfos;
        this.isMetric = isMetric;
    }

    /**
     * Read only at bind time, so rows already on screen keep their old swipe state until they are
     * bound again.
     */
    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public void setListener(DeleteListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WeightViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_weight_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        WeightInfoBean weightInfo = weightInfos.get(position);
        WeightViewHolder vh = (WeightViewHolder) holder;
        // The record time is multiplied by 1000 before formatting, in long arithmetic, so large
        // values do not overflow int.
        vh.tv_date.setText(DateUtil.toDate(weightInfo.getT() * 1000L));
        vh.tv_time.setText(DateUtil.formatHm(weightInfo.getT() * 1000L));
        if (isMetric) {
            vh.tv_unit.setText(context.getString(R.string.app_weight_unit));
            vh.tv_value.setText("" + FloatUtil.parser1Round(weightInfo.getWeight()));
        } else {
            vh.tv_unit.setText(context.getString(R.string.app_weight_unit2));
            vh.tv_value.setText("" + FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(weightInfo.getWeight())));
        }

        // Listeners are set again on every bind because holders are recycled. The captured holder
        // is the same object as vh.
        vh.ib_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((WeightViewHolder) holder).sil_weight.open();
            }
        });
        // Both branches set swipe and visibility explicitly, since a recycled holder keeps
        // whatever the previous row left there.
        if (this.canDelete) {
            vh.sil_weight.setEnableSwipe(true);
            if (weightInfo.isShow()) vh.ib_delete.setVisibility(View.VISIBLE);
            else vh.ib_delete.setVisibility(View.GONE);
        } else {
            vh.sil_weight.setEnableSwipe(false);
            vh.ib_delete.setVisibility(View.GONE);
        }
        vh.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onDelete(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return weightInfos == null ? 0 : weightInfos.size();
    }

    private class WeightViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_date, tv_time, tv_recorder, tv_unit, tv_value;
        private final Button btn_delete;
        private final ImageButton ib_delete;
        private final SwipeItemLayout sil_weight;

        public WeightViewHolder(@NonNull View itemView) {
            super(itemView);
            sil_weight = itemView.findViewById(R.id.sil_weight);
            ib_delete = itemView.findViewById(R.id.ib_delete);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_recorder = itemView.findViewById(R.id.tv_recorder);
            tv_unit = itemView.findViewById(R.id.tv_unit);
            tv_value = itemView.findViewById(R.id.tv_value);
            btn_delete = itemView.findViewById(R.id.btn_delete);
        }
    }

    public interface DeleteListener {
        void onDelete(int position);
    }
}
