/*
 * Feeds a RecyclerView with one row per HomeHrvBean, showing its time and HRV value, followed by a
 * single footer row with the HRV unit text. getItemCount adds one slot for the footer.
 * getItemViewType marks every position past the last bean as the footer, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills it. All of them read the same hrvs
 * list, so the list must not change size between a count and the binds that follow unless the
 * adapter is notified.
 */
package com.eltavel.fitup.band.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.band.bean.HomeHrvBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.util.List;

public class HrvInfoListAdapter extends RecyclerView.Adapter {
    private final int ITEM_TYPE = 0;
    private final int FOTTER_TYPE = 1;
    private final Context context;
    private final List<HomeHrvBean> hrvs;

    public HrvInfoListAdapter(Context context, List<HomeHrvBean> hrvs) {
        this.context = context;
        this.hrvs = hrvs;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty or null list reports ITEM_TYPE for any position. getItemCount returns 0 in that
        // case, so no footer is ever requested.
        if (hrvs == null || hrvs.size() <= 0) {
            return ITEM_TYPE;
        }
        // Positions 0 to size-1 are beans. For example, with 3 beans, positions 0-2 are items and
        // position 3 falls through to the footer.
        if (position < hrvs.size()) {
            return ITEM_TYPE;
        }
        return FOTTER_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE) {
            // Inflated with no parent, because RecyclerView attaches the item view itself.
            return new InfoViewHolder(LayoutInflater.from(context).inflate(R.layout.view_hrv_info_list_item, null));
        } else {
            return new FotterViewHolder(LayoutInflater.from(context).inflate(R.layout.view_info_data_fotter, null));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Nothing is bound for a null or empty list.
        if (hrvs != null && hrvs.size() > 0) {
            if (holder instanceof InfoViewHolder) {
                // Keeps get() within the list's range.
                if (position < hrvs.size()) {
                    final HomeHrvBean hrv = hrvs.get(position);
                    InfoViewHolder infoViewHolder = (InfoViewHolder) holder;
                    // Concatenating with an empty string passes a CharSequence. A bare int passed
                    // to setText would be read as a string resource id.
                    infoViewHolder.tv_time_scope.setText("" + DateUtil.formatHm(hrv.getT()));
                    infoViewHolder.tv_value.setText("" + hrv.getHrvValue());
                }
            } else if (holder instanceof FotterViewHolder) {
                ((FotterViewHolder) holder).tv_unit_des.setText(context.getString(R.string.app_hrv_unit));
            }
        }
    }

    @Override
    public int getItemCount() {
        if (hrvs == null) {
            return 0;
        }
        // One extra slot holds the footer, so 5 beans give 6 items. An empty list gives 0, so the
        // footer appears only alongside data.
        int size = hrvs.size();
        if (size < 1) {
            return 0;
        } else {
            return size + 1;
        }
    }

    /**
     * Looks up the row views once at creation. The value text gets its typeface here, so binds
     * need not set it again.
     */
    private class InfoViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_time_scope;
        private final TextView tv_unit;
        private final TextView tv_value;

        public InfoViewHolder(View view) {
            super(view);
            tv_time_scope = (TextView) view.findViewById(R.id.tv_time_scope);
            tv_unit = (TextView) view.findViewById(R.id.tv_unit);
            tv_value = (TextView) view.findViewById(R.id.tv_value);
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
