/*
 * Binds a list of AlarmConfig event reminders into RecyclerView rows, each showing a scene icon, a
 * label, the alarm time, a repeat or one-off date, an on/off switch and a delete button. The
 * 24-hour and Chinese-system flags are read once in the constructor and decide, on every bind,
 * whether the time is shown as HH:mm or as a 12-hour value with an AM/PM string placed before or
 * after it. Row taps, delete taps and switch toggles go out through the optional OnItemOptLister
 * with the row's current adapter position. The adapter only reads the list and the configs; it
 * never changes them.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.deviceopt.model.AlarmConfig;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.PhoneSystemUtil;

import java.util.List;

public class EventAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final List<AlarmConfig> clocks;
    /**
     * Optional; while it is null, taps and toggles are ignored.
     */
    private OnItemOptLister listener;
    private final boolean is24Mode;//是否为24小时制
    private final boolean isChineseSystem;//是否为中文系统

    public EventAdapter(Context context, List<AlarmConfig> clocks) {
        this.context = context;
        this.clocks = clocks;
        // Both flags are read only here, so a change to the phone's time format or language after
        // construction shows up only in a new adapter.
        is24Mode = PhoneSystemUtil.is24Hour(context.getApplicationContext());
        isChineseSystem = PhoneSystemUtil.isChineseSystem(context.getApplicationContext());
    }

    public void setListener(OnItemOptLister listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ClockViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_event_item, null));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int i) {
        // Every view is set on every bind, including the one-off date and the icon, because a
        // recycled holder still shows the previous row's values.
        final AlarmConfig config = clocks.get(i);
        ClockViewHolder clockViewHolder = (ClockViewHolder) holder;
        // Listeners read holder.getAdapterPosition() at click time, not the bound index i, so the
        // position stays right after inserts or removals; a detached holder reports
        // RecyclerView.NO_POSITION.
        clockViewHolder.rl_clock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick(holder.getAdapterPosition());
            }
        });
        clockViewHolder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemDelete(holder.getAdapterPosition());
            }
        });
        // 闹钟是否支持开关
        if (config.isSupportClose()) {
            clockViewHolder.sb_open.setVisibility(View.VISIBLE);
            // The old listener is removed before setChecked; otherwise restoring the saved state
            // on a recycled holder would fire the previous listener and report a toggle the user
            // never made.
            clockViewHolder.sb_open.setOnCheckedChangeListener(null);
            if (config.isOpen())
                clockViewHolder.sb_open.setChecked(true);
            else
                clockViewHolder.sb_open.setChecked(false);
            // The new listener is set only after the checked state is restored, so it fires only
            // on real user toggles.
            clockViewHolder.sb_open.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton s, boolean b) {
                    if (listener != null)
                        listener.onItemOpen(holder.getAdapterPosition(), b);
                }
            });
        } else
            clockViewHolder.sb_open.setVisibility(View.INVISIBLE);
        // Hour is expected in 0..23; the 12-hour branch below overwrites this local copy for
        // display only.
        int hour = config.getAlarmHour();
        int min = config.getAlarmMinute();

        // 24小时制时间，也用于计算不重复日期的时间戳
        String time = "";
        // Zero-pads to two digits, so 7 and 5 become "07:05". This 24-hour string is shown in
        // 24-hour mode and is also used later to build the one-off alarm's timestamp.
        if (hour > 9) {
            time += hour + ":";
        } else {
            time += "0" + hour + ":";
        }
        if (min > 9) {
            time += min;
        } else {
            time += "0" + min;
        }

        String label = config.getLabel();
        // A null label is shown as empty text so a recycled row doesn't keep the previous label.
        if (label != null) {
            clockViewHolder.tv_label.setText(label);
        } else {
            clockViewHolder.tv_label.setText("");
        }

        // The AM/PM views are hidden in 24-hour mode; they would otherwise stay visible from an
        // earlier bind.
        if (is24Mode) {//24h制
            clockViewHolder.tv_pre.setVisibility(View.GONE);
            clockViewHolder.tv_suf.setVisibility(View.GONE);
            clockViewHolder.tv_time.setText(time);
        } else {//12H制
            // Afternoon hours are folded to 1..12: 13 becomes 1 and shows "01:xx", while 12 stays
            // 12 because hour - 12 is zero.
            if (hour >= 12) {
                if (hour - 12 != 0) {
                    hour = hour - 12;
                } else {
                    hour = 12;
                }
                String showTime = "";
                if (hour > 9) {
                    showTime += hour + ":";
                } else {
                    showTime += "0" + hour + ":";
                }
                if (min > 9) {
                    showTime += min;
                } else {
                    showTime += "0" + min;
                }
                clockViewHolder.tv_time.setText(showTime);

                // 是否为中文系统区分显示
                if (isChineseSystem) {
                    clockViewHolder.tv_pre.setText(context.getString(R.string.app_pm));
                    clockViewHolder.tv_pre.setVisibility(View.VISIBLE);
                    clockViewHolder.tv_suf.setVisibility(View.GONE);
                } else {
                    clockViewHolder.tv_suf.setText(context.getString(R.string.app_pm));
                    clockViewHolder.tv_pre.setVisibility(View.GONE);
                    clockViewHolder.tv_suf.setVisibility(View.VISIBLE);
                }
            } else {
                // Midnight, hour 0, is shown as 12 AM; hours 1..11 keep their value, so 9:30 shows
                // "09:30" with the AM string.
                if (hour == 0)
                    hour = 12;
                String showTime = "";
                if (hour > 9) {
                    showTime += hour + ":";
                } else {
                    showTime += "0" + hour + ":";
                }
                if (min > 9) {
                    showTime += min;
                } else {
                    showTime += "0" + min;
                }
                clockViewHolder.tv_time.setText(showTime);

                // 是否为中文系统区分显示
                if (isChineseSystem) {
                    clockViewHolder.tv_pre.setText(context.getString(R.string.app_am));
                    clockViewHolder.tv_pre.setVisibility(View.VISIBLE);
                    clockViewHolder.tv_suf.setVisibility(View.GONE);
                } else {
                    clockViewHolder.tv_suf.setText(context.getString(R.string.app_am));
                    clockViewHolder.tv_pre.setVisibility(View.GONE);
                    clockViewHolder.tv_suf.setVisibility(View.VISIBLE);
                }
            }
        }

        // 是否设备有设置不重复日期
        if (!config.getUnRepeatDate().equals("0000-00-00")) {
            // Any value other than "0000-00-00" is treated as a one-off date and shown as is
            // instead of a weekday list.
            clockViewHolder.tv_day.setText(config.getUnRepeatDate());
            // Joins the date with the 24-hour time, for example the date, a space and "07:05", and
            // asks DateUtil for its time in milliseconds.
            long millisecond = DateUtil.getTime(config.getUnRepeatDate() + " " + time);
            // Once that moment has passed, the switch is disabled so an expired one-off alarm
            // can't be toggled; this is set even when the switch is invisible.
            if (DateUtil.getCurTime() > millisecond) {
                clockViewHolder.sb_open.setEnabled(false);
            } else {
                clockViewHolder.sb_open.setEnabled(true);
            }
        } else {
            // Repeating alarms never expire, so the switch is enabled again in case a recycled
            // holder had it disabled.
            clockViewHolder.sb_open.setEnabled(true);
            String repeatDate = config.getRepeatStatus();
            // Two exact patterns get short labels: "0011111" (indices 2..6 set) shows the work-day
            // string and "1111111" the every-day string.
            switch (repeatDate) {
                case "0011111":
                    clockViewHolder.tv_day.setText(R.string.app_work_day);
                    break;
                case "1111111":
                    clockViewHolder.tv_day.setText(R.string.app_every_day);
                    break;
                default:
                    // Any other pattern is spelled out as a space-separated list of day names,
                    // each followed by a space, including the last one.
                    StringBuilder mRepeatDate = new StringBuilder();
                    // Walks from index 6 down to 0, where 6 is Monday and 0 is Sunday, so days
                    // appear Monday first. For example "1000001" yields Monday then Sunday, and
                    // "0000000" yields empty text. Characters past index 6 are ignored.
                    for (int j = repeatDate.length() - 1; j >= 0; j--) {
                        String temp = repeatDate.substring(j, j + 1);
                        if (j == 0) {
                            if (temp.equals("1")) {
                                mRepeatDate.append(context.getString(R.string.app_sunday2)).append(" ");
                            }
                        } else if (j == 1) {
                            if (temp.equals("1")) {
                                mRepeatDate.append(context.getString(R.string.app_saturday2)).append(" ");
                            }
                        } else if (j == 2) {
                            if (temp.equals("1")) {
                                mRepeatDate.append(context.getString(R.string.app_friday2)).append(" ");
                            }
                        } else if (j == 3) {
                            if (temp.equals("1")) {
                                mRepeatDate.append(context.getString(R.string.app_thursday2)).append(" ");
                            }
                        } else if (j == 4) {
                            if (temp.equals("1")) {
                                mRepeatDate.append(context.getString(R.string.app_wednesday2)).append(" ");
                            }
                        } else if (j == 5) {
                            if (temp.equals("1")) {
                                mRepeatDate.append(context.getString(R.string.app_tuesday2)).append(" ");
                            }
                        } else if (j == 6) {
                            if (temp.equals("1")) {
                                mRepeatDate.append(context.getString(R.string.app_monday2)).append(" ");
                            }
                        }
                    }
                    clockViewHolder.tv_day.setText(mRepeatDate.toString());
                    break;
            }
        }

        // Scene codes 1 to 20 each map to one tag drawable, decoded again on every bind; any other
        // code leaves iv_event showing whatever image the holder last had.
        int scene = config.getScene();

        switch (scene) {
            case 1://睡眠
                clockViewHolder.iv_event.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.setting_events_tag_sleep));
                break;
            case 2://运动
                clockViewHolder.iv_event.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.setting_events_tag_runing));

                break;
            case 3://喝水
                clockViewHolder.iv_event.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.setting_events_tag_drinking));

                break;
            case 4://服药
                clockViewHolder.iv_event.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.setting_events_tag_pills));

                break;
            case 5://约会
                clockViewHolder.iv_event.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.setting_events_tag_dating));

                break;
            case 6://学习
                clockViewHolder.iv_event.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.setting_events_tag_study));

                break;
            case 7://看电影
                clockViewHolder.iv_event.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.setting_events_tag_movie));

                break;
            case 8://听音乐
                clockViewHolder.iv_event.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.setting_events_tag_music));

                break;
            case 9://逛街
                clockViewHolder.iv_event.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.setting_events_tag_shopping));

                break;
            case 10://美发
                clockViewHolder.iv_event.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.setting_events_tag_hairdressing));

                break;
            case 11://生日
                clockViewHolder.iv_event.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.setting_events_tag_birthday));

                break;
            case 12://纪念日
                clockViewHolder.iv_event.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.setting_events_tag_anniversary));

                break;
            case 13://旅游
                clockViewHolder.iv_event.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.setting_events_tag_trip));

                break;
            case 14://喂食
                clockViewHolder.iv_event.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.setting_events_tag_feeding));

                break;
            case 15://接送
                clockViewHolder.iv_event.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.setting_events_tag_picking_up));

                break;
            case 16://交换
                clockViewHolder.iv_event.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.setting_events_tag_exchange));

                break;
            case 17://看医生
                clockViewHolder.iv_event.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.setting_events_tag_see_a_doctor));

                break;
            case 18://遛狗
                clockViewHolder.iv_event.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.setting_events_tag_walking_dogs));

                break;
            case 19://钓鱼
                clockViewHolder.iv_event.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.setting_events_tag_fishing));

                break;
            case 20://汽车
                clockViewHolder.iv_event.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.setting_events_tag_car));

                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never called with it.
        return null == clocks ? 0 : clocks.size();
    }

    /**
     * Looks up the row's views once, when the holder is created, so each bind only sets values.
     */
    private class ClockViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rl_clock;
        private final ImageView iv_event;
        private final Button btn_delete;
        private final TextView tv_time;
        private final TextView tv_pre;
        private final TextView tv_suf;
        private final TextView tv_label;
        private final TextView tv_day;
        private final Switch sb_open;

        public ClockViewHolder(View itemView) {
            super(itemView);
            rl_clock = itemView.findViewById(R.id.rl_clock);
            iv_event = itemView.findViewById(R.id.iv_event);
            sb_open = itemView.findViewById(R.id.sb_open);
            tv_pre = itemView.findViewById(R.id.tv_pre);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_suf = itemView.findViewById(R.id.tv_suf);
            tv_label = itemView.findViewById(R.id.tv_label);
            tv_day = itemView.findViewById(R.id.tv_day);
            btn_delete = itemView.findViewById(R.id.btn_delete);
        }
    }

    /**
     * Implemented by the screen that owns the list; every callback gets the row's adapter position
     * at the moment of the event.
     */
    public interface OnItemOptLister {
        void onItemClick(int position);

        void onItemDelete(int position);

        void onItemOpen(int position, boolean open);
    }
}
