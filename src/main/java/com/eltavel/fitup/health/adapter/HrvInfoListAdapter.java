/*
 * Shows HRV readings in a RecyclerView, one row per HomeHrvBean with its time and value, then a
 * single footer row with the unit description. getItemCount adds the footer only when the list is
 * non-empty. getItemViewType maps the position just past the last reading to the footer type, and
 * onCreateViewHolder and onBindViewHolder switch on that type. The list is held by reference, so
 * the caller must notify the adapter after changing it.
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
import com.eltavel.fitup.health.model.HomeHrvBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.util.List;

public class HrvInfoListAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final List<HomeHrvBean> hrvs;
    /**
     * View type codes: positions 0 to size-1 are readings, and position size is the footer.
     */
    private final int ITEM_TYPE = 0;
    private final int FOTTER_TYPE = 1;

    public HrvInfoListAdapter(Context context, List<HomeHrvBean> hrvs) {
        this.context = context;
        this.hrvs = hrvs;
    }


    @Override
    public int getItemViewType(int position) {
        // With 3 readings, positions 0 to 2 return ITEM_TYPE and position 3 returns FOTTER_TYPE.
        // An empty or null list yields ITEM_TYPE, but getItemCount is then 0, so no position is
        // ever asked for.
        if (hrvs != null && hrvs.size() > 0) {
            if (position < hrvs.size()) {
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
            return new InfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_hrv_info_list_item, null));
        } else {
            return new FotterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_info_data_fotter, null));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (hrvs != null && hrvs.size() > 0) {
            // Binding is skipped entirely for an empty list, and the position check keeps the
            // footer slot from indexing past the list.
            if (holder instanceof InfoViewHolder) {//正常数据
                if (position < hrvs.size()) {
                    HomeHrvBean hrv = hrvs.get(position);
                    ((InfoViewHolder) holder).tv_time_scope.setText("" + DateUtil.formatHm(hrv.getT()));
                    int value = hrv.getHrvValue();
                    // Zero or negative values show as "--" instead of a number.
                    if (value > 0) {
                        ((InfoViewHolder) holder).tv_value.setText("" + value);
                    } else {
                        ((InfoViewHolder) holder).tv_value.setText("--");

                    }
                }
            } else if (holder instanceof FotterViewHolder) {//fotter
                ((FotterViewHolder) holder).tv_unit_des.setText(context.getString(R.string.app_hrv_unit));
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows nothing; otherwise one slot is added for the footer, so 5 readings
        // give 6 rows and 0 readings give 0 rows.
        if (hrvs == null)
            return 0;
        else {
            int size = hrvs.size();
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
            // The medium face comes from TypeFaceUtil through the outer adapter's context, which
            // is why the holder is an inner rather than a static class.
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
