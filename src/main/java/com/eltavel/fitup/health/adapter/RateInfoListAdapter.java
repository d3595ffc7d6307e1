/*
 * Lists individual heart-rate readings in a RecyclerView, one row per HeartRateBean with its time
 * and rate, plus a footer row after the last reading that shows the unit text. getItemCount,
 * getItemViewType and onBindViewHolder agree that the footer exists only for a non-empty list and
 * sits at position size. The list is kept by reference, so any change to it needs a notify call
 * before the RecyclerView shows it.
 */
package com.eltavel.fitup.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.HeartRateBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.util.List;

public class RateInfoListAdapter extends RecyclerView.Adapter {

    private final Context context;


    private final List<HeartRateBean> hrs;
    private final int ITEM_TYPE = 0;
    private final int FOTTER_TYPE = 1;

    public RateInfoListAdapter(Context context, List<HeartRateBean> hrs) {
        this.context = context;
        this.hrs = hrs;
    }


    @Override
    public int getItemViewType(int position) {
        // For 2 readings, positions 0 and 1 are rows and position 2 is the footer.
        if (hrs != null && hrs.size() > 0) {
            if (position < hrs.size()) {
                return ITEM_TYPE;
            } else {
                return FOTTER_TYPE;
            }
        } else {
            return ITEM_TYPE;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE) {
            // Readings and footer use separate layouts; the footer layout is the same one the
            // other info lists inflate.
            return new InfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_hr_info_list_item, null));
        } else {
            return new FotterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_info_data_fotter, null));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (hrs != null && hrs.size() > 0) {
            if (holder instanceof InfoViewHolder) {//正常数据
                if (position < hrs.size()) {
                    // The rate is printed as is, with no "--" substitution for zero or negative
                    // values.
                    HeartRateBean hr = hrs.get(position);
                    ((InfoViewHolder) holder).tv_time_scope.setText("" + DateUtil.formatHm(hr.getTime()));
                    ((InfoViewHolder) holder).tv_value.setText("" + hr.getRate());
                }
            } else if (holder instanceof FotterViewHolder) {//fotter
                ((FotterViewHolder) holder).tv_unit_des.setText(context.getString(R.string.app_limit_unit));
            }
        }
    }

    @Override
    public int getItemCount() {
        // Null gives no rows; a non-empty list gets one extra row for the footer.
        if (hrs == null)
            return 0;
        else {
            int size = hrs.size();
            if (size >= 1) {
                size += 1;//加上fotter
            }
            return size;
        }
    }


    private class InfoViewHolder extends RecyclerView.ViewHolder {


        private final TextView tv_time_scope, tv_unit, tv_value;

        public InfoViewHolder(@NonNull View view) {
            super(view);
            tv_time_scope = view.findViewById(R.id.tv_time_scope);
            tv_unit = view.findViewById(R.id.tv_unit);
            tv_value = view.findViewById(R.id.tv_value);
            // Applied once when the holder is created, so a recycled row keeps the face on rebind.
            tv_value.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
        }


    }

    private class FotterViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_unit_des;

        public FotterViewHolder(@NonNull View view) {
            super(view);
            tv_unit_des = view.findViewById(R.id.tv_unit_des);
        }
    }
}
