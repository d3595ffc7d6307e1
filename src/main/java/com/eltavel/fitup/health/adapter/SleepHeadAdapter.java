/*
 * Builds ViewPager pages that each show one sleep record from a SleepHeadBean: the SleepTouchView
 * chart, the fall-asleep and wake-up times, and previous and next buttons for stepping between
 * records. The record shown is chosen by the bean's index. The buttons only report onPre or onNext
 * with the page position to the ItemListener, and the adapter itself never changes the index.
 * getItemPosition returns POSITION_NONE, so after notifyDataSetChanged every page is rebuilt from
 * the current beans.
 */
package com.eltavel.fitup.health.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.SleepDataBean;
import com.eltavel.fitup.health.model.SleepHeadBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.widget.SleepTouchView;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

public class SleepHeadAdapter extends PagerAdapter {

    private final List<SleepHeadBean> sleepHeadBeanList;

    /**
     * Optional; when null, the previous and next buttons do nothing.
     */
    private ItemListener itemListener;

    public ItemListener getItemListener() {
        return itemListener;
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public SleepHeadAdapter(Context context, List<SleepHeadBean> sleepHeadBeanList, SleepTouchView.TouchListener listener) {

        this.sleepHeadBeanList = sleepHeadBeanList;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return sleepHeadBeanList == null ? 0 : sleepHeadBeanList.size();

    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @SuppressLint("SetTextI18n")
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_sleep_head_item, null);
        TextView tv_fall_sleep = view.findViewById(R.id.tv_fall_sleep);
        TextView tv_wake_up = view.findViewById(R.id.tv_wake_up);
        RelativeLayout rl_opt = view.findViewById(R.id.rl_opt);
        Button btn_pre = view.findViewById(R.id.btn_pre);
        Button btn_next = view.findViewById(R.id.btn_next);
        SleepTouchView sleepTouchView = view.findViewById(R.id.sv_sleep);
        SleepHeadBean sleepHeadBean = sleepHeadBeanList.get(position);
        List<SleepDataBean> sleepDataBeans = sleepHeadBean.getSleepDataBeans();
        // Must lie between 0 and the record count minus one whenever records exist, since it is
        // passed straight to get.
        int index = sleepHeadBean.getIndex();
        if (sleepDataBeans != null && sleepDataBeans.size() > 0) {
            // The button row shows only when there is more than one record to step through.
            if (sleepDataBeans.size() > 1) {
                rl_opt.setVisibility(View.VISIBLE);
            } else {
                rl_opt.setVisibility(View.INVISIBLE);
            }
            SleepDataBean sleepDataBean = sleepDataBeans.get(index);
            int type = sleepDataBean.getSleepType();
            int accurateType = sleepDataBean.getAccurateType();
            int span = sleepDataBean.getSpan();
            // Picks the mode passed to setData. A sleepType of 1 gives mode 2 when accurateType is
            // 1 and mode 3 otherwise. Any other sleepType gives mode 1 when span is 1 and mode 0
            // otherwise; for example, sleepType 0 with span 2 uses mode 0.
            if (type == 1) {
                if (accurateType == 1) {
                    sleepTouchView.setData(2, sleepDataBean);
                } else {
                    sleepTouchView.setData(3, sleepDataBean);

                }
            } else {
                if (span == 1) {
                    sleepTouchView.setData(1, sleepDataBean);

                } else {//默认
                    sleepTouchView.setData(0, sleepDataBean);

                }
            }
            tv_fall_sleep.setText(DateUtil.formatHm(sleepDataBean.getSleepDown()));
            tv_wake_up.setText(DateUtil.formatHm(sleepDataBean.getSleepUp()));

            // With 3 records, index 0 disables previous and enables next, index 2 does the
            // reverse, and index 1 enables both. Disabled buttons also get the other color
            // resource.
            if (index > 0) {//可以点击上一条
                btn_pre.setEnabled(true);
                SkinManager.get().setTextViewColor(btn_pre, R.color.nor_cl_sleep_pre_normal);
            } else {

                btn_pre.setEnabled(false);
                SkinManager.get().setTextViewColor(btn_pre, R.color.nor_cl_sleep_pre_enable);
            }
            if (index < sleepDataBeans.size() - 1) {//可以点下一条
                btn_next.setEnabled(true);
                SkinManager.get().setTextViewColor(btn_next, R.color.nor_cl_sleep_pre_normal);
            } else {
                btn_next.setEnabled(false);
                SkinManager.get().setTextViewColor(btn_next, R.color.nor_cl_sleep_pre_enable);
            }
        } else {//异常情况 无数据
            // With no records, the chart gets mode 0 and a null record, and both times show a
            // fixed placeholder.
            rl_opt.setVisibility(View.INVISIBLE);
            sleepTouchView.setData(0,null);
            tv_fall_sleep.setText("00:00");
            tv_wake_up.setText("00:00");
        }
        sleepTouchView.setListener(listener);
        // The page position is captured when the page is built, and it is rebuilt with the page on
        // each notifyDataSetChanged.
        btn_pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onPre(position);
                }
            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onNext(position);
                }
            }
        });
        container.addView(view);
        return view;
    }

    private final SleepTouchView.TouchListener listener;


    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    /**
     * Callbacks carry the pager position of the page whose button was tapped, which tells the
     * receiver whose index to move.
     */
    public interface ItemListener {
        void onNext(int position);

        void onPre(int position);
    }
}
