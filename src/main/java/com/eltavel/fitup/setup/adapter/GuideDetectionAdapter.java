/*
 * Shows AutoDetection options as selectable rows. Each row has an icon, a name and a selected or
 * unselected signal image drawn through SkinManager. The adapter only draws the state it is given.
 * A tap sends the item's ID and current isRemind flag to the registered ReminderSelectListener and
 * changes nothing itself, so the signal image changes only after the data is updated and the row
 * is bound again. Taps are ignored while no listener is set.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.login.model.AutoDetection;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

public class GuideDetectionAdapter extends RecyclerView.Adapter {

    private final Context context;
    /**
     * Read directly by position. A null list shows as zero rows instead of failing.
     */
    private final List<AutoDetection> reminders;

    /**
     * Optional, and may be replaced at any time, because each click reads this field when it
     * fires, not when the row was bound.
     */
    private ReminderSelectListener listener;

    /**
     * @param context 上下文
     * @param reminders 待选数据集
     */
    public GuideDetectionAdapter(Context context, List<AutoDetection> reminders) {
        this.context = context;
        this.reminders = reminders;
    }

    public ReminderSelectListener getListener() {
        return listener;
    }

    public void setListener(ReminderSelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_guide_detection_item, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AutoDetection reminder = reminders.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // The model holds a drawable resource ID, and the icon is decoded from it on every bind.
        viewHolder.iv_reminder.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), reminder.getIconID()));
        // 更新选择状态
        if (reminder.getIsRemind() == 1) {// 选中状态
            SkinManager.get().setImageDrawable(viewHolder.iv_reminder_signal, R.drawable.ic_function_guide_selected);
        } else {// 未选中状态
            SkinManager.get().setImageDrawable(viewHolder.iv_reminder_signal, R.drawable.ic_function_guide_unselect);
        }

        viewHolder.tv_reminder_des.setText(reminder.getName());
        // The click listener is replaced on each bind, so a recycled row reports the item it was
        // last bound to. The boolean sent is the state before the tap, not a toggled value.
        viewHolder.rl_reminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSelect(reminder.getID(), reminder.getIsRemind() == 1);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return reminders == null ? 0 : reminders.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout rl_reminder;
        private final ImageView iv_reminder;
        private final ImageView iv_reminder_signal;
        private final TextView tv_reminder_des;

        public ViewHolder(@NonNull View view) {
            super(view);
            rl_reminder = (RelativeLayout) view.findViewById(R.id.rl_reminder);
            iv_reminder = (ImageView) view.findViewById(R.id.iv_reminder);
            iv_reminder_signal = (ImageView) view.findViewById(R.id.iv_reminder_signal);
            tv_reminder_des = (TextView) view.findViewById(R.id.tv_reminder_des);
        }
    }
    public interface ReminderSelectListener{
        void onSelect(int id, boolean isRemind);
    }
}
