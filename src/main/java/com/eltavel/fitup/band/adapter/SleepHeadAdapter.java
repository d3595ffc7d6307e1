/*
 * Builds ViewPager pages for sleep records, one per SleepHeadBean. Each bean holds a list of
 * SleepDataBeans and an index naming the one to show. The page draws that record in a
 * SleepTouchView, prints its sleep-down and sleep-up times, and shows the previous/next bar when
 * there is more than one record. The buttons only report the page position to an ItemListener. For
 * another record to appear, the bean's index must change and the adapter be notified, which
 * rebuilds the page because getItemPosition returns POSITION_NONE.
 */
package com.eltavel.fitup.band.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.band.bean.SleepDataBean;
import com.eltavel.fitup.band.bean.SleepHeadBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.widget.SleepTouchView;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

public class SleepHeadAdapter extends PagerAdapter {
    private final Context context;
    private final List<SleepHeadBean> sleepHeadBeanList;
    private final SleepTouchView.TouchListener listener;
    /**
     * Read at click time, so setting it after pages exist still takes effect.
     */
    private ItemListener itemListener;

    public ItemListener getItemListener() {
        return itemListener;
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public SleepHeadAdapter(Context context, List<SleepHeadBean> sleepHeadBeanList, SleepTouchView.TouchListener listener) {
        this.context = context;
        this.sleepHeadBeanList = sleepHeadBeanList;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return sleepHeadBeanList == null ? 0 : sleepHeadBeanList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_sleep_head_item, null);
        final TextView tv_fall_sleep = view.findViewById(R.id.tv_fall_sleep);
        final TextView tv_wake_up = view.findViewById(R.id.tv_wake_up);
        RelativeLayout rl_opt = view.findViewById(R.id.rl_opt);
        final Button btn_pre = view.findViewById(R.id.btn_pre);
        final Button btn_next = view.findViewById(R.id.btn_next);
        final SleepTouchView svt_sleep = view.findViewById(R.id.sv_sleep);
        // getIndex is used directly as a list index, so whenever records exist it must lie between
        // 0 and size-1.
        SleepHeadBean sleepHeadBean = sleepHeadBeanList.get(position);
        List<SleepDataBean> sleepDataBeans = sleepHeadBean.getSleepDataBeans();
        int index = sleepHeadBean.getIndex();
        if (sleepDataBeans != null && sleepDataBeans.size() > 0) {
            // The button bar shows only with more than one record. INVISIBLE keeps its space.
            if (sleepDataBeans.size() > 1) {
                rl_opt.setVisibility(View.VISIBLE);
            } else {
                rl_opt.setVisibility(View.INVISIBLE);
            }
            SleepDataBean sleepDataBean = sleepDataBeans.get(index);
            int sleepType = sleepDataBean.getSleepType();
            int accurateType = sleepDataBean.getAccurateType();
            int span = sleepDataBean.getSpan();
            // Picks the first setData argument. A sleepType of 1 gives 2 when accurateType is 1,
            // else 3. Any other sleepType gives 1 when span is 1, else 0.
            if (sleepType == 1) {
                if (accurateType == 1) {
                    svt_sleep.setData(2, sleepDataBean);
                } else {
                    svt_sleep.setData(3, sleepDataBean);
                }
            } else {
                if (span == 1) {
                    svt_sleep.setData(1, sleepDataBean);
                } else {
                    svt_sleep.setData(0, sleepDataBean);
                }
            }
            tv_fall_sleep.setText(DateUtil.formatHm(sleepDataBean.getSleepDown()));
            tv_wake_up.setText(DateUtil.formatHm(sleepDataBean.getSleepUp()));
            // Buttons are enabled only when a move is possible. For example, with 3 records, index
            // 0 disables previous, index 2 disables next, and index 1 enables both. Enabled
            // buttons use nor_cl_sleep_pre_normal and disabled ones use nor_cl_sleep_pre_enable.
            if (index > 0) {
                btn_pre.setEnabled(true);
                SkinManager.get().setTextViewColor(btn_pre, R.color.nor_cl_sleep_pre_normal);
            } else {
                btn_pre.setEnabled(false);
                SkinManager.get().setTextViewColor(btn_pre, R.color.nor_cl_sleep_pre_enable);
            }
            if (index < sleepDataBeans.size() - 1) {
                btn_next.setEnabled(true);
                SkinManager.get().setTextViewColor(btn_next, R.color.nor_cl_sleep_pre_normal);
            } else {
                btn_next.setEnabled(false);
                SkinManager.get().setTextViewColor(btn_next, R.color.nor_cl_sleep_pre_enable);
            }
        } else {
            // With no records, the chart gets mode 0 and null data, both times read 00:00, and the
            // buttons keep the state their layout gives them.
            rl_opt.setVisibility(View.INVISIBLE);
            svt_sleep.setData(0, null);
            tv_fall_sleep.setText("00:00");
            tv_wake_up.setText("00:00");
        }
        svt_sleep.setListener(listener);
        // Listeners are attached even with no records. position is captured final so each page
        // reports its own pager position.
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
        // The page is added to the container here, and the returned view is the key matched in
        // isViewFromObject.
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces every page to be recreated on notifyDataSetChanged, which is how a changed index
        // or a new list reaches the screen.
        return POSITION_NONE;
    }

    /**
     * Receives the pager position of the page whose previous or next button was tapped.
     */
    public interface ItemListener {
        void onPre(final int position);

        void onNext(final int position);
    }
}
