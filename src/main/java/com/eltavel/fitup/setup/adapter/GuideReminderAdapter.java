/*
 * Renders SmsRemind entries as rows with an icon, a name and a skinned selected or unselected
 * marker. Selection is one-way data to the view: a tap passes the entry's ID and its current
 * isRemind flag to ReminderSelectListener, and the adapter keeps no state of its own. The marker
 * therefore changes only once the caller has updated the list and the row is rebound. With no
 * listener set, taps do nothing.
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
import com.eltavel.fitup.device.model.SmsRemind;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

public class GuideReminderAdapter extends RecyclerView.Adapter {

    private final Context context;
    /**
     * Indexed directly in onBindViewHolder. A null list reports zero items, so nothing is bound.
     */
    private final List<SmsRemind> reminders;

    /**
     * Read at tap time, so setting or replacing it after rows are bound still takes effect.
     */
    private ReminderSelectListener listener;

    /**
     * @param context 上下文
     * @param reminders 待选数据集
     */
    public GuideReminderAdapter(Context context, List<SmsRemind> reminders) {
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
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_guide_reminder_item, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SmsRemind reminder = reminders.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // The entry stores a drawable resource ID. It is decoded into a bitmap each time the row
        // is bound.
        viewHolder.iv_reminder.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), reminder.getIconID()));
        // 更新选择状态
        if (reminder.getIsRemind() == 1) {// 选中状态
            SkinManager.get().setImageDrawable(viewHolder.iv_reminder_signal, R.drawable.ic_function_guide_selected);
        } else {// 未选中状态
            SkinManager.get().setImageDrawable(viewHolder.iv_reminder_signal, R.drawable.ic_function_guide_unselect);
        }
        viewHolder.tv_reminder_des.setText(reminder.getName());
        // The listener captures the entry bound here and is replaced on the next bind. For
        // example, a row currently on sends onSelect(id, true), and deciding the new state is left
        // to the listener.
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
