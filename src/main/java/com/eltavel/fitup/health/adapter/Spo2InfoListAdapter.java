/*
 * Lists HomeSpo2Bean entries in a RecyclerView, one row per bean, and the type fixed at
 * construction chooses which reading each row shows. Each row shows the bean's getT time and one
 * value. For types 0, 2, 3 and 4, getItemCount appends a single footer after a non-empty list.
 * getItemViewType treats any position at or past the list size as that footer, which shows a unit
 * description chosen by type. Unlike Spo2InfoAdapter, rows show one time instead of a range, carry
 * no unit field and take no click listener.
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
import com.eltavel.fitup.health.model.HomeSpo2Bean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

/**
 * 数据列表Adapter
 */
public class Spo2InfoListAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final List<HomeSpo2Bean> spo2s;
    /**
     * Chooses the reading, 0 to 6. Types 1, 5 and 6 have no footer row.
     */
    private final int type;

    private final int ITEM_TYPE = 0;
    private final int FOTTER_TYPE = 1;

    public Spo2InfoListAdapter(final Context context, final List<HomeSpo2Bean> spo2s, final int type) {
        this.context = context;
        this.spo2s = spo2s;
        this.type = type;
    }

    @Override
    public int getItemViewType(final int position) {
        // With a null or empty list the count is 0, so the fallback ITEM_TYPE is never used for a
        // real position.
        if (spo2s != null && spo2s.size() > 0) {
            if (position < spo2s.size()) {
                return ITEM_TYPE;
            } else {
                return FOTTER_TYPE;
            }
        }

        return ITEM_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        if (viewType == ITEM_TYPE) {
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_spo2_info_list_item, null);
            return new InfoViewHolder(v);
        }
        // footer
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_info_data_fotter, null);
        return new FotterViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (spo2s != null && spo2s.size() > 0) {
            if (holder instanceof InfoViewHolder) {
                // Uses the position argument, which for item rows is always below the list size,
                // since only the footer sits at that size.
                final HomeSpo2Bean sportBean = spo2s.get(position);
                ((InfoViewHolder) holder).tv_time_scope.setText("" + DateUtil.formatHm(sportBean.getT()));
                switch (type) {
                    case 0:
                        final int apneaResult = sportBean.getApneaResult();
                        // A positive apnea result takes the second color. Otherwise the normal
                        // color is set again, so a recycled holder does not keep the second one.
                        if (apneaResult > 0) {
                            SkinManager.get().setTextViewColor(((InfoViewHolder) holder).tv_value, R.color.nor_cl_spo2_value2);

                        } else {
                            SkinManager.get().setTextViewColor(((InfoViewHolder) holder).tv_value, R.color.nor_cl_spo2_value);
                        }
                        ((InfoViewHolder) holder).tv_value.setText(apneaResult + "");
                        break;

                    case 1:
                        // Percent values are wrapped in the app_percent_pre and app_percent_suf
                        // strings, so the side the sign sits on is set by resources.
                        SkinManager.get().setTextViewColor(((InfoViewHolder) holder).tv_value, R.color.nor_cl_spo2_value);
                        ((InfoViewHolder) holder).tv_value.setText(context.getString(R.string.app_percent_pre) + sportBean.getOxygenValue() + context.getString(R.string.app_percent_suf));
                        break;
                    case 2:
                        SkinManager.get().setTextViewColor(((InfoViewHolder) holder).tv_value, R.color.nor_cl_spo2_value);
                        ((InfoViewHolder) holder).tv_value.setText(sportBean.getRespirationRate() + "");
                        break;
                    case 3:
                        SkinManager.get().setTextViewColor(((InfoViewHolder) holder).tv_value, R.color.nor_cl_spo2_value);
                        ((InfoViewHolder) holder).tv_value.setText(sportBean.getHypoxiaTime() + "");
                        break;
                    case 4:
                        SkinManager.get().setTextViewColor(((InfoViewHolder) holder).tv_value, R.color.nor_cl_spo2_value);
                        ((InfoViewHolder) holder).tv_value.setText(sportBean.getCardiacLoad() + "");
                        break;
                    case 5:
                        SkinManager.get().setTextViewColor(((InfoViewHolder) holder).tv_value, R.color.nor_cl_spo2_value);
                        ((InfoViewHolder) holder).tv_value.setText(sportBean.getSportValue() + "");
                        break;
                    case 6:
                        SkinManager.get().setTextViewColor(((InfoViewHolder) holder).tv_value, R.color.nor_cl_spo2_value);
                        // Row text reads high value, dash, low value. For example, high 97 and low
                        // 90 become the pre string, 97, the suf string, a dash, then the same
                        // around 90.
                        final String max = context.getString(R.string.app_percent_pre) + sportBean.getHighValue() + context.getString(R.string.app_percent_suf);
                        final String min = context.getString(R.string.app_percent_pre) + sportBean.getLowValue() + context.getString(R.string.app_percent_suf);
                        ((InfoViewHolder) holder).tv_value.setText(max + "-" + min);
                        break;
                }
            } else if (holder instanceof FotterViewHolder) {
                // There is no case for 1, 5 or 6 because getItemCount gives those types no footer,
                // so the footer holder is never bound for them.
                switch (type) {
                    case 0:
                        ((FotterViewHolder) holder).tv_unit_des.setText(context.getString(R.string.app_sum_apnea_unit));
                        break;

                    case 2:
                        ((FotterViewHolder) holder).tv_unit_des.setText(context.getString(R.string.app_spo2_respiratory_rate_unit2));
                        break;
                    case 3:
                        ((FotterViewHolder) holder).tv_unit_des.setText(context.getString(R.string.app_spo2_hypoxia_time_unit2));
                        break;
                    case 4:
                        ((FotterViewHolder) holder).tv_unit_des.setText(context.getString(R.string.app_spo2_cardiac_load_unit2));
                        break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        if (spo2s == null) {
            return 0;
        }

        // Example: four beans give 4 for types 1, 5 and 6 and 5 for the rest. A null or empty list
        // gives 0.
        if (type == 1 || type == 5 || type == 6) {
            return spo2s.size();
        }


        if (spo2s.size() < 1) {
            return 0;
        } else {
            return spo2s.size() + 1;
        }
    }

    /**
     * Inner class, not static, so its constructor can use the adapter's context to load the value
     * typeface.
     */
    private class InfoViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_time_scope;
        private final TextView tv_value;

        public InfoViewHolder(@NonNull final View itemView) {
            super(itemView);

            tv_time_scope = itemView.findViewById(R.id.tv_time_scope);
            tv_value = itemView.findViewById(R.id.tv_value);

            tv_value.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
        }
    }

    /**
     * Holds the footer's only text, the unit description set in onBindViewHolder.
     */
    private class FotterViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_unit_des;

        public FotterViewHolder(@NonNull final View itemView) {
            super(itemView);

            tv_unit_des = (TextView) itemView.findViewById(R.id.tv_unit_des);
        }
    }
}
