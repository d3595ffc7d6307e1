/*
 * Lists HRV statistics in a RecyclerView: one row per HrvStatisticsBean with a time range and an
 * average value, then a single footer row carrying the HRV unit text. getItemCount adds the
 * footer, and getItemViewType marks the position just past the last bean as the footer.
 * onCreateViewHolder and onBindViewHolder choose the holder by that type. Taps on a data row
 * report its position and the bean's start time to an optional ItemClickListener.
 */
package com.eltavel.fitup.band.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.band.bean.HrvStatisticsBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.util.List;

/**
 * HRV具体数据适配器
 */
public class HrvInfoAdapter extends RecyclerView.Adapter {

    private final Context context;                          //上下文环境
    private final List<HrvStatisticsBean> hrvs;        //HRV统计条目
    private ItemClickListener itemClickListener;            //条目点击侦听器

    /**
     * Compared against viewType in onCreateViewHolder; every other value builds the footer holder.
     */
    private final int ITEM_TYPE = 0;                        //条目类型
    private final int FOTTER_TYPE = 1;

    //Hrv适配器（上下文环境，HRV统计条目）
    public HrvInfoAdapter(Context context, List<HrvStatisticsBean> hrvs) {
        this.context = context;
        this.hrvs = hrvs;
    }

    //设置点击事件侦听器
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // With three beans, positions 0 to 2 are data rows and position 3 is the footer.
        if (hrvs != null && hrvs.size() > 0) {
            if (position < hrvs.size()) {
                return ITEM_TYPE;
            } else {
                return FOTTER_TYPE;
            }
        }
        return ITEM_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE) {
            return new InfoViewHolder(LayoutInflater.from(context).inflate(R.layout.view_hrv_info_item, null));
        } else {
            return new FotterViewHolder(LayoutInflater.from(context).inflate(R.layout.view_info_data_fotter, null));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        if (hrvs != null && hrvs.size() > 0) {
            if (holder instanceof InfoViewHolder) {
                if (position < hrvs.size()) {
                    // The range runs from the bean's time to that time plus 1000*60*19 =
                    // 1,140,000, which is 19 minutes when time is in milliseconds; both ends are
                    // formatted by DateUtil.formatHm.
                    final HrvStatisticsBean hrv = hrvs.get(position);
                    //显示该条目起止时间（跨度19分钟）
                    ((InfoViewHolder) holder).tv_time_scope.setText(DateUtil.formatHm(hrv.getTime()) + "-" + DateUtil.formatHm(hrv.getTime() + 1000 * 60 * 19));
                    int avgHrv = hrv.getAvgHrv();
                    // A zero or negative average is shown as "--" instead of a number.
                    if (avgHrv > 0) {
                        ((InfoViewHolder) holder).tv_value.setText("" + avgHrv);
                    } else {
                        ((InfoViewHolder) holder).tv_value.setText("--");
                    }
                    //条目点击回调
                    ((InfoViewHolder) holder).rl_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemClickListener != null) {
                                // The position is read at tap time, while the time comes from the
                                // bean captured when the row was bound.
                                itemClickListener.onItemClick(holder.getAdapterPosition(), hrv.getTime());
                            }
                        }
                    });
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
        } else {
            int size = hrvs.size();
            // Adds one row for the footer; an empty list gives zero rows, so no footer appears on
            // its own.
            return size >= 1 ? size + 1 : 0;
        }
    }

    //页尾视图持有器
    private class FotterViewHolder extends RecyclerView.ViewHolder {
        //单位修饰
        private final TextView tv_unit_des;

        //页尾视图持有器
        public FotterViewHolder(View itemView) {
            super(itemView);
            tv_unit_des = (TextView) itemView.findViewById(R.id.tv_unit_des);
        }
    }

    //信息视图持有器
    private class InfoViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rl_item;   //相对布局
        private final TextView tv_value;        //信息数值
        private final TextView tv_time_scope;   //时段持续

        public InfoViewHolder(View itemView) {
            super(itemView);
            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            tv_time_scope = (TextView) itemView.findViewById(R.id.tv_time_scope);
            tv_value = (TextView) itemView.findViewById(R.id.tv_value);
            // The font is applied once when the holder is created, not on each bind.
            tv_value.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
        }
    }

    //条目点击侦听器
    public interface ItemClickListener {
        void onItemClick(int position, long time);
    }
}
