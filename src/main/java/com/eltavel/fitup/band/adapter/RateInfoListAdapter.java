/*
 * Shows HeartRateBean samples in a RecyclerView, each row with its time and rate, followed by one
 * footer row with the unit text. getItemCount reserves one slot past the last sample, and
 * getItemViewType maps that slot to the footer layout. onBindViewHolder fills rows from the hrs
 * list by position. Rows have no click handling.
 */
package com.eltavel.fitup.band.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.band.bean.HeartRateBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.util.List;

public class RateInfoListAdapter extends RecyclerView.Adapter {
    private final int ITEM_TYPE = 0;
    private final int FOTTER_TYPE = 1;
    private final Context context;
    private final List<HeartRateBean> hrs;

    public RateInfoListAdapter(Context context, List<HeartRateBean> hrs) {
        this.context = context;
        this.hrs = hrs;
    }

    @Override
    public int getItemViewType(int position) {
        // With no data the count is 0, so this value never leads to a footer.
        if (hrs == null || hrs.size() <= 0) {
            return ITEM_TYPE;
        }
        // For example, with 10 samples, positions 0-9 are rows and position 10 is the footer.
        if (position < hrs.size()) {
            return ITEM_TYPE;
        }
        return FOTTER_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE) {
            // Inflated without a parent, because RecyclerView adds the view itself.
            return new InfoViewHolder(LayoutInflater.from(context).inflate(R.layout.view_hr_info_list_item, null));
        } else {
            return new FotterViewHolder(LayoutInflater.from(context).inflate(R.layout.view_info_data_fotter, null));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Nothing is bound for a null or empty list.
        if (hrs != null && hrs.size() > 0) {
            if (holder instanceof InfoViewHolder) {
                if (position < hrs.size()) {
                    final HeartRateBean hr = hrs.get(position);
                    InfoViewHolder infoViewHolder = (InfoViewHolder) holder;
                    infoViewHolder.tv_time_scope.setText("" + DateUtil.formatHm(hr.getTime()));
                    // Concatenating with "" turns the int rate into text. A bare int would be
                    // taken as a string resource id.
                    infoViewHolder.tv_value.setText("" + hr.getRate());
                }
            } else if (holder instanceof FotterViewHolder) {
                ((FotterViewHolder) holder).tv_unit_des.setText(context.getString(R.string.app_limit_unit));
            }
        }
    }

    @Override
    public int getItemCount() {
        if (hrs == null) {
            return 0;
        }
        // Adds the footer slot only when there is data, so an empty list shows nothing.
        int size = hrs.size();
        if (size < 1) {
            return 0;
        } else {
            return size + 1;
        }
    }

    private class InfoViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_time_scope;
        private final TextView tv_unit;
        private final TextView tv_value;

        public InfoViewHolder(View view) {
            super(view);
            tv_time_scope = (TextView) view.findViewById(R.id.tv_time_scope);
            tv_unit = (TextView) view.findViewById(R.id.tv_unit);
            tv_value = (TextView) view.findViewById(R.id.tv_value);
            // The typeface is applied once per holder, so recycled rows keep it across binds.
            tv_value.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());

        }
    }

    private class FotterViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_unit_des;

        public FotterViewHolder(View view) {
            super(view);
            tv_unit_des = (TextView) view.findViewById(R.id.tv_unit_des);
        }
    }
}
