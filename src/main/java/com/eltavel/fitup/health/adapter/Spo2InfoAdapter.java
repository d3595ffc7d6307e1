/*
 * Lists Spo2StatisticsBean rows in a RecyclerView, one row per bean, and the type fixed at
 * construction picks which statistic each row shows and whether a footer follows. For types other
 * than 1, 5 and 6, getItemCount appends one footer when the list is non-empty. getItemViewType
 * marks any position at or past the list size as that footer, so the two methods must change
 * together. Rows show a time range and a value, while the footer shows a unit description picked
 * by type. Tapping a row passes its position and start time to the ItemClickListener set through
 * setItemClickListener.
 */
package com.eltavel.fitup.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.Spo2StatisticsBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

public class Spo2InfoAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final List<Spo2StatisticsBean> spo2s;
    /**
     * Selects the statistic shown, from 0 to 6. Any other value leaves row text unset but, through
     * getItemCount, still adds a footer.
     */
    private final int type;

    private final int ITEM_TYPE = 0;
    /**
     * View type of the footer. It is only ever returned for the one position equal to the list
     * size.
     */
    private final int FOTTER_TYPE = 1;

    public Spo2InfoAdapter(final Context context, final List<Spo2StatisticsBean> spo2s, final int type) {
        this.context = context;
        this.spo2s = spo2s;
        this.type = type;
    }

    /**
     * Optional, and with none set, row taps do nothing. It is read at click time, so setting it
     * after binding still takes effect.
     */
    private ItemClickListener itemClickListener;

    public void setItemClickListener(final ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemViewType(final int position) {
        // A null or empty list falls through to ITEM_TYPE, but getItemCount is then 0, so no
        // position is asked for. Example: three beans with type 0 give a count of 4, and position
        // 3 becomes the footer.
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
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_spo2_info_item, null);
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
                // The bean is captured here and reused by the click listener below, so a tap
                // reports the time of the bean bound at bind time.
                final Spo2StatisticsBean spo2StatisticsBean = spo2s.get(holder.getAdapterPosition());
                // Every case sets the value color and empties tv_unit, so nothing from a
                // previously bound row survives in a recycled holder.
                switch (type) {
                    case 0:
                        ((InfoViewHolder) holder).tv_time_scope.setText(DateUtil.formatHm(spo2StatisticsBean.getTime()) + "-" + DateUtil.formatHm(spo2StatisticsBean.getTime() + 1000 * 60 * 10));
                        int apneaResult = spo2StatisticsBean.getSumApnea();
                        // Any apnea sum above zero switches the value to the second color. The
                        // else branch restores the normal color because a recycled holder may
                        // still carry the second one.
                        if (apneaResult > 0) {
                            SkinManager.get().setTextViewColor(((InfoViewHolder) holder).tv_value, R.color.nor_cl_spo2_value2);
                        } else {
                            SkinManager.get().setTextViewColor(((InfoViewHolder) holder).tv_value, R.color.nor_cl_spo2_value);
                        }
                        ((InfoViewHolder) holder).tv_value.setText("" + apneaResult);
                        ((InfoViewHolder) holder).tv_unit.setText("");
                        break;

                    case 1:
                        ((InfoViewHolder) holder).tv_time_scope.setText(DateUtil.formatHm(spo2StatisticsBean.getTime()) + "-" + DateUtil.formatHm(spo2StatisticsBean.getTime() + 1000 * 60 * 10));
                        // Types 1 and 6 wrap values in the app_percent_pre and app_percent_suf
                        // strings, so the side the percent sign sits on comes from resources.
                        SkinManager.get().setTextViewColor(((InfoViewHolder) holder).tv_value, R.color.nor_cl_spo2_value);
                        ((InfoViewHolder) holder).tv_value.setText(context.getString(R.string.app_percent_pre) + spo2StatisticsBean.getAvgSpo2() + context.getString(R.string.app_percent_suf));
                        ((InfoViewHolder) holder).tv_unit.setText("");
                        break;
                    case 2:
                        ((InfoViewHolder) holder).tv_time_scope.setText(DateUtil.formatHm(spo2StatisticsBean.getTime()) + "-" + DateUtil.formatHm(spo2StatisticsBean.getTime() + 1000 * 60 * 10));
                        SkinManager.get().setTextViewColor(((InfoViewHolder) holder).tv_value, R.color.nor_cl_spo2_value);
                        ((InfoViewHolder) holder).tv_value.setText(spo2StatisticsBean.getAvgRespirationRate() + "");
                        ((InfoViewHolder) holder).tv_unit.setText("");
                        break;
                    case 3:
                        ((InfoViewHolder) holder).tv_time_scope.setText(DateUtil.formatHm(spo2StatisticsBean.getTime()) + "-" + DateUtil.formatHm(spo2StatisticsBean.getTime() + 1000 * 60 * 10));
                        SkinManager.get().setTextViewColor(((InfoViewHolder) holder).tv_value, R.color.nor_cl_spo2_value);
                        ((InfoViewHolder) holder).tv_value.setText(spo2StatisticsBean.getAvgHypoxiaTime() + "");
                        ((InfoViewHolder) holder).tv_unit.setText("");
                        break;
                    case 4:
                        ((InfoViewHolder) holder).tv_time_scope.setText(DateUtil.formatHm(spo2StatisticsBean.getTime()) + "-" + DateUtil.formatHm(spo2StatisticsBean.getTime() + 1000 * 60 * 10));
                        SkinManager.get().setTextViewColor(((InfoViewHolder) holder).tv_value, R.color.nor_cl_spo2_value);
                        ((InfoViewHolder) holder).tv_value.setText(spo2StatisticsBean.getAvgCardiacLoad() + "");
                        ((InfoViewHolder) holder).tv_unit.setText("");
                        break;
                    case 5:
                        ((InfoViewHolder) holder).tv_time_scope.setText(DateUtil.formatHm(spo2StatisticsBean.getTime()) + "-" + DateUtil.formatHm(spo2StatisticsBean.getTime() + 1000 * 60 * 10));
                        SkinManager.get().setTextViewColor(((InfoViewHolder) holder).tv_value, R.color.nor_cl_spo2_value);
                        ((InfoViewHolder) holder).tv_value.setText(spo2StatisticsBean.getSumSport() + "");
                        ((InfoViewHolder) holder).tv_unit.setText("");
                        break;
                    case 6:
                        ((InfoViewHolder) holder).tv_time_scope.setText(DateUtil.formatHm(spo2StatisticsBean.getTime()) + "-" + DateUtil.formatHm(spo2StatisticsBean.getTime() + 1000 * 60 * 59));
                        SkinManager.get().setTextViewColor(((InfoViewHolder) holder).tv_value, R.color.nor_cl_spo2_value);
                        // Shown as max, a dash, then min, each wrapped in the percent strings. For
                        // example, max 98 and min 91 become the pre string, 98, the suf string, a
                        // dash, then the same around 91.
                        final String max = context.getString(R.string.app_percent_pre) + spo2StatisticsBean.getMaxValue() + context.getString(R.string.app_percent_suf);
                        final String min = context.getString(R.string.app_percent_pre) + spo2StatisticsBean.getMinValue() + context.getString(R.string.app_percent_suf);
                        ((InfoViewHolder) holder).tv_value.setText(max + "-" + min);
                        ((InfoViewHolder) holder).tv_unit.setText("");
                        break;
                }
                ((InfoViewHolder) holder).rl_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            // getAdapterPosition is read when tapped, so it reflects moves since
                            // binding. It can be RecyclerView.NO_POSITION if the row is being
                            // removed.
                            itemClickListener.onItemClick(holder.getAdapterPosition(), spo2StatisticsBean.getTime());
                        }
                    }
                });
            } else if (holder instanceof FotterViewHolder) {
                // Only types 0, 2, 3 and 4 need a case here, since types 1, 5 and 6 get no footer
                // row from getItemCount.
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

        // Example: five beans give 5 for type 1 and 6 for type 0. An empty list gives 0 for every
        // type, so a footer never appears alone.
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
     * Inner, non-static class, so the constructor can reach the adapter's context for the value
     * typeface.
     */
    private class InfoViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rl_item;
        private final TextView tv_time_scope;
        private final TextView tv_value;
        private final TextView tv_unit;

        public InfoViewHolder(@NonNull final View itemView) {
            super(itemView);

            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            tv_time_scope = (TextView) itemView.findViewById(R.id.tv_time_scope);
            tv_value = (TextView) itemView.findViewById(R.id.tv_value);
            tv_value.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
            tv_unit = (TextView) itemView.findViewById(R.id.tv_unit);
        }
    }

    private class FotterViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_unit_des;

        public FotterViewHolder(@NonNull final View itemView) {
            super(itemView);

            tv_unit_des = (TextView) itemView.findViewById(R.id.tv_unit_des);
        }
    }

    /**
     * Receives the tapped row's adapter position and the bean's getTime value.
     */
    public interface ItemClickListener {
        void onItemClick(int position, long time);
    }

}
