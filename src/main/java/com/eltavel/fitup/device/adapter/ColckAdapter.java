/*
 * Shows a list of AlarmConfig entries in a RecyclerView as alarm rows. Each row has the time, an
 * optional label, the days the alarm applies to and how long until it next rings. ColckAdapter
 * reads the phone's 24-hour setting and Chinese-system setting once, when it is built, and
 * onBindViewHolder uses them to lay out the time of each row. Taps on a row, its delete button and
 * its on/off switch go to one OnItemOptLister, with the row's adapter position at the moment of
 * the tap. An alarm whose date is not 0000-00-00 is handled as a one-shot alarm and is switched
 * off once that moment has passed; for other alarms a seven-character repeat mask sets the day
 * text and the day the countdown aims at. All date and clock values come from DateUtil, and the
 * alarm list is only read here, never changed.
 */
package com.eltavel.fitup.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.deviceopt.model.AlarmConfig;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.PhoneSystemUtil;

import java.util.List;

/**
 * Adapter over a list of alarms that the caller owns; the constructor keeps the reference it is
 * given. Row views are recycled, so each bind resets the switch's checked state, its enabled flag
 * and which AM/PM view is visible, instead of relying on what the view last showed.
 */
public class ColckAdapter extends RecyclerView.Adapter{

    /**
     * Used to look up string resources while the row text is built, for every bind during the
     * adapter's life.
     */
    private final Context context;


    /**
     * Snapshot of the phone's 24-hour setting, taken at construction. It chooses between showing
     * plain HH:mm and showing 12-hour time with an AM or PM marker.
     */
    private final boolean is24Mode;
    /**
     * The alarms, shown in list order; a position passed to the listener indexes into this same
     * list.
     */
    private final List<AlarmConfig> clocks;
    /**
     * Snapshot of the system check, taken at construction. It decides whether the AM/PM marker
     * goes before the time in tv_pre or after it in tv_suf.
     */
    private final boolean isChineseSystem;
    /**
     * Optional receiver of row actions. Each handler checks it for null when it fires, so taps
     * before a listener is set are ignored.
     */
    private OnItemOptLister listener;

    /**
     * Both phone settings are read through the application context only here, so a later change to
     * either one shows up only in a new adapter. A null list is accepted and gives zero rows.
     */
    public ColckAdapter(Context context, List<AlarmConfig> clocks) {
        this.context = context;

        this.clocks = clocks;
        this.is24Mode = PhoneSystemUtil.is24Hour(context.getApplicationContext());
        this.isChineseSystem = PhoneSystemUtil.isChineseSystem(context.getApplicationContext());

    }

    /**
     * Replaces any earlier listener. The click handlers read this field when they fire, not when
     * they are bound, so rows already on screen switch to the new listener at once.
     */
    public void setListener(OnItemOptLister listener) {
        this.listener = listener;
    }


    /**
     * Inflates one alarm row without passing the parent to inflate, so the root's layout
     * attributes are not applied against a parent. The holder looks up the row's child views once,
     * here.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ClockViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_clock_item, null));
    }

    /**
     * Fills one row from the alarm at position, in this order: tap handlers, switch visibility and
     * state, the HH:mm string, label, shown time with its marker, then the day text and countdown.
     * The countdown takes one of two paths, depending on whether the alarm has a fixed date or a
     * repeat mask.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // position lies in 0..getItemCount()-1, and that count is nonzero only when clocks is
        // non-null, so clocks is not null here.
        AlarmConfig clock=clocks.get(position);
        ClockViewHolder clockViewHolder = (ClockViewHolder) holder;
        // The handler reads holder.getAdapterPosition() at tap time instead of capturing position,
        // so the index stays right if rows move after binding. It can be RecyclerView.NO_POSITION
        // while a layout update is pending.
        clockViewHolder.rl_clock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null)listener.onItemClick(holder.getAdapterPosition());
            }
        });
        // Delete only reports the position; this adapter does not remove the alarm from clocks
        // itself.
        clockViewHolder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null)listener.onItemDelete(holder.getAdapterPosition());
            }
        });

        // Only alarms that can be closed get a visible switch. The else branch uses INVISIBLE, not
        // GONE, so the switch keeps its space in the row either way.
        if (clock.isSupportClose()) {
            clockViewHolder.sb_open.setVisibility(View.VISIBLE);
            // The old listener is removed before setChecked. On a recycled view it would otherwise
            // report this state change, made in code, to onItemOpen for the row the view showed
            // before.
            clockViewHolder.sb_open.setOnCheckedChangeListener(null);
            if (clock.isOpen()) {

                clockViewHolder.sb_open.setChecked(true);
            } else {
                clockViewHolder.sb_open.setChecked(false);

            }
            // Attached only after the checked state is set, so it fires for toggles made by the
            // user. The position is again read at the moment of the toggle.
            clockViewHolder.sb_open.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(listener!=null)listener.onItemOpen(holder.getAdapterPosition(),isChecked);
                }
            });

        } else {

            // Only visibility changes on this path; the switch keeps whatever checked state and
            // listener it had from earlier binds.
            clockViewHolder.sb_open.setVisibility(View.INVISIBLE);
        }

        // Builds a zero-padded 24-hour time: hour 7 and minute 5 give 07:05, and hour 18 with
        // minute 30 gives 18:30.
        String clockTime="";
        int hour=clock.getAlarmHour();
        int minute = clock.getAlarmMinute();
       if (hour>9){
            clockTime=hour+":";
        }else {
            clockTime="0"+hour+":";
        }

        if(minute>9){
            clockTime=clockTime+minute;
        }else{
            clockTime=clockTime+"0"+minute;
        }
        // A null label sets empty text so a recycled row drops its old label. A non-null label is
        // shown with one trailing space.
        String label = clock.getLabel();
        if (label!=null){
            clockViewHolder.tv_label.setText(label+" ");
        }else {
            clockViewHolder.tv_label.setText("");
        }


        // In 24-hour mode both marker views are removed from the layout with GONE, and the padded
        // 24-hour string is shown as is.
        if (is24Mode){
            clockViewHolder.tv_pre.setVisibility(View.GONE);
            clockViewHolder.tv_suf.setVisibility(View.GONE);
            clockViewHolder.tv_time.setText(clockTime);

        }else {
            // the 12-hour text is only shown; clockTime keeps the 24-hour form for the date math below
            String showTime;
            // Afternoon hours map from 12..23 to 12 and 1..11. For example, 13 becomes 1 and shows
            // as 01:xx with PM, while 12 first becomes 0 and is then set back to 12, so noon shows
            // as 12:xx PM.
            if (hour>=12){
                hour=hour-12;
                if (hour==0)hour=12;
                if (hour>9){
                    showTime=hour+":";
                }else {
                    showTime="0"+hour+":";
                }
                if(minute>9){
                    showTime=showTime+minute;
                }else{
                    showTime=showTime+"0"+minute;

                }
                clockViewHolder.tv_time.setText(showTime);
                // On a Chinese system the marker goes in tv_pre before the time; otherwise it goes
                // in tv_suf after it. The unused view is hidden with GONE in both cases.
                if (isChineseSystem){
                    clockViewHolder.tv_pre.setText(context.getString(R.string.app_pm));
                    clockViewHolder.tv_pre.setVisibility(View.VISIBLE);
                    clockViewHolder.tv_suf.setVisibility(View.GONE);

                }else {
                    clockViewHolder.tv_suf.setText(context.getString(R.string.app_pm));
                    clockViewHolder.tv_pre.setVisibility(View.GONE);
                    clockViewHolder.tv_suf.setVisibility(View.VISIBLE);

                }

            }else {
                // Morning hours 0..11 keep their value except midnight, which shows as 12, so
                // 00:15 is displayed as 12:15 with the AM marker.
                if (hour==0)hour=12;
                if (hour>9){
                    showTime=hour+":";
                }else {
                    showTime="0"+hour+":";
                }
                if(minute>9){
                    showTime=showTime+minute;
                }else{
                    showTime=showTime+"0"+minute;

                }
                clockViewHolder.tv_time.setText(showTime);
                if (isChineseSystem){
                    clockViewHolder.tv_pre.setText(context.getString(R.string.app_am));
                    clockViewHolder.tv_pre.setVisibility(View.VISIBLE);
                    clockViewHolder.tv_suf.setVisibility(View.GONE);
                }else {
                    clockViewHolder.tv_suf.setText(context.getString(R.string.app_am));
                    clockViewHolder.tv_pre.setVisibility(View.GONE);
                    clockViewHolder.tv_suf.setVisibility(View.VISIBLE);

                }



            }
        }


        // A date other than 0000-00-00 marks a one-shot alarm on that date, and that literal
        // stands for no date at all. getUnRepeatDate must not return null here, since equals is
        // called on its result.
        if (!clock.getUnRepeatDate().equals("0000-00-00")){
            clockViewHolder.tv_day.setText(clock.getUnRepeatDate());
            // The date and the padded time are joined with one space and turned into an instant by
            // DateUtil.getTime. The division by 1000*60*60 below treats this value and getCurTime
            // as milliseconds.
            long time=DateUtil.getTime(clock.getUnRepeatDate()+" "+clockTime);
            long curTime = DateUtil.getCurTime();
            // Only a moment strictly in the past counts as timed out. When the current time equals
            // the alarm time, the alarm is still upcoming and shows a 0-minute countdown.
            if (curTime>time){
                clockViewHolder.tv_remind_time.setText(R.string.app_time_out);
                // A one-shot alarm whose moment has passed has its switch disabled and unchecked.
                // The listener is detached first, so this unchecking is not reported to
                // onItemOpen as a user toggle.
                clockViewHolder.sb_open.setOnCheckedChangeListener(null);
                clockViewHolder.sb_open.setEnabled(false);
                clockViewHolder.sb_open.setChecked(false);
            }else {
                // The remaining time is split into whole hours, whole minutes and leftover
                // milliseconds. Example: 3,723,500 ms gives 1 h, 2 min and 3,500 ms left over.
                long remidTime=time-curTime;
                int h2= (int) (remidTime/(1000*60*60));
                int m2= (int) (remidTime%(1000*60*60)/(1000*60));
                int s2= (int) (remidTime%(1000*60*60)%(1000*60));
                // Any leftover milliseconds round the minutes up, so 3,723,500 ms shows as 1 h 3
                // min. If rounding makes 60 minutes, as with 3,599,500 ms (0 h, 59 min plus a
                // remainder), the minutes carry into the hour and it shows as 1 h 0 min.
                if (s2>0){
                    m2+=1;
                    if (m2==60) {
                        h2+=1;
                        m2=0;
                    }
                }
                // Only this one-shot countdown starts with the app_ring1 text; the repeating cases
                // below start with an empty builder.
                StringBuilder builder3=new StringBuilder(context.getString(R.string.app_ring1));
                // The hour part is left out when less than an hour remains. The minute part is
                // always added, even when it is 0.
                if (h2>0){
                    builder3.append(h2).append(" ").append(context.getString(R.string.app_hour_unit2));
                }

                builder3.append(" ").append(m2).append(" ").append(context.getString(R.string.app_min_unit3)).append(context.getString(R.string.app_ring));
                clockViewHolder.tv_remind_time.setText(builder3.toString());
                // Enabled again here because a recycled view may come from a row that was disabled
                // as timed out.
                clockViewHolder.sb_open.setEnabled(true);
            }

        }else {
            // Repeating alarms never time out, so the switch is enabled again in case this view
            // last showed a timed-out one-shot alarm.
            clockViewHolder.sb_open.setEnabled(true);
            // A mask of '1' and '0' flags. Judging by the day names used in the default branch,
            // index 0 is Sunday, then Saturday, Friday, Thursday, Wednesday and Tuesday, and index
            // 6 is Monday. A switch on a null String throws NullPointerException.
            String status = clock.getRepeatStatus();

            switch (status){
                // With every day set, the next ring is today at the alarm time if that has not
                // passed, and otherwise the same time tomorrow.
                case "1111111"://every day
                    clockViewHolder.tv_day.setText(R.string.app_every_day);
                    // Today's date is read at bind time, so the countdown reflects the moment the
                    // row was last bound; nothing in this adapter refreshes it later.
                    String curDate = DateUtil.getTodayDate();
                    String tomorrowDate=DateUtil.getDateByDate(curDate,1);

                    String curDateTime=curDate+" "+clockTime;
                    String tmorrowDateTime=tomorrowDate+" "+clockTime;
                    long time1 = DateUtil.getTime(curDateTime);
                    long time2=DateUtil.getTime(tmorrowDateTime);
                    long curTime = DateUtil.getCurTime();
                    long remidTime =-1;
                    // Example: at 21:00 with an alarm at 07:30, today's 07:30 has passed, so the
                    // target is tomorrow 07:30 and the countdown is 10 h 30 min. A current time
                    // equal to today's target keeps today and gives 0 min.
                    if (curTime>time1){
                        remidTime=time2-curTime;
                    }else {
                        remidTime=time1-curTime;
                    }

                    if (remidTime!=-1){
                        int h2= (int) (remidTime/(1000*60*60));
                        int m2= (int) (remidTime%(1000*60*60)/(1000*60));
                        int s2= (int) (remidTime%(1000*60*60)%(1000*60));
                        if (s2>0){
                            m2+=1;
                            if (m2==60) {
                                h2+=1;
                                m2=0;
                            }
                        }
                        // Uses the same hour and minute rounding as the one-shot countdown, but
                        // without the leading app_ring1 text.
                        StringBuilder builder3=new StringBuilder();
                        if (h2>0){
                            builder3.append(h2).append(" ").append(context.getString(R.string.app_hour_unit2));
                        }
                        builder3.append(" ").append(m2).append(" ").append(context.getString(R.string.app_min_unit3)).append(context.getString(R.string.app_ring));
                        clockViewHolder.tv_remind_time.setText(builder3.toString());
                    }
                    break;

                // Mask 0011111 sets indices 2..6, which are Friday through Monday, so this case
                // covers Monday to Friday. Which day is targeted next depends on today's weekday.
                case "0011111"://work day
                    clockViewHolder.tv_day.setText(R.string.app_work_day);
                    curDate = DateUtil.getTodayDate();
                    // getDayOfWeek takes the date string. The branches below treat 1 as Sunday, 6
                    // as Friday and 7 as Saturday.
                    int week = DateUtil.getDayOfWeek(curDate);
                    curTime = DateUtil.getCurTime();

                    long remideTime=-1;
                    // On Sunday, today is never a working day, so the target is always tomorrow,
                    // Monday, at the alarm time, whatever the current time is.
                    if (week==1){//today is sunday
                       String date= DateUtil.getDateByDate(curDate,1);
                       String time=date+" "+clockTime;
                       long t = DateUtil.getTime(time);
                       remideTime=t-curTime;
                       int h2= (int) (remideTime/(1000*60*60));
                       int m2= (int) (remideTime%(1000*60*60)/(1000*60));
                       int s2= (int) (remideTime%(1000*60*60)%(1000*60));
                       if (s2>0){
                         m2+=1;
                         if (m2==60) {
                           h2+=1;
                           m2=0;
                          }
                        }

                       StringBuilder builder3=new StringBuilder();
                       if (h2>0){
                        builder3.append(h2).append(" ").append(context.getString(R.string.app_hour_unit2));
                       }
                       builder3.append(" ").append(m2).append(" ").append(context.getString(R.string.app_min_unit3)).append(context.getString(R.string.app_ring));
                       clockViewHolder.tv_remind_time.setText(builder3.toString());


                    }else if (week==6){

                        // On Friday the target is today's time if it is still ahead, and otherwise
                        // three days later, which is Monday, skipping the weekend. Example: Friday
                        // 20:00 with a 07:00 alarm targets Monday 07:00, 59 h away.
                        tomorrowDate=DateUtil.getDateByDate(curDate,3);
                        curDateTime=curDate+" "+clockTime;
                        tmorrowDateTime=tomorrowDate+" "+clockTime;
                         time1 = DateUtil.getTime(curDateTime);
                         time2=DateUtil.getTime(tmorrowDateTime);
                         curTime=DateUtil.getCurTime();
                         remidTime=-1;
                        if (curTime<=time1){
                            remidTime=time1-curTime;
                        }else {
                            remidTime=time2-curTime;
                        }
                        int h2= (int) (remidTime/(1000*60*60));
                        int m2= (int) (remidTime%(1000*60*60)/(1000*60));
                        int s2= (int) (remidTime%(1000*60*60)%(1000*60));
                        if (s2>0){
                            m2+=1;
                            if (m2==60) {
                                h2+=1;
                                m2=0;
                            }
                        }
                        if (remidTime!=-1){
                            StringBuilder builder3=new StringBuilder();
                            if (h2>0){
                                builder3.append(h2).append(" ").append(context.getString(R.string.app_hour_unit2));
                            }
                            builder3.append(" ").append(m2).append(" ").append(context.getString(R.string.app_min_unit3)).append(context.getString(R.string.app_ring));
                            clockViewHolder.tv_remind_time.setText(builder3.toString());
                        }

                    }else if (week==7){
                        // On Saturday the target is always two days later, Monday at the alarm
                        // time.
                        String date= DateUtil.getDateByDate(curDate,2);
                        String time=date+" "+clockTime;
                        long t = DateUtil.getTime(time);
                        remidTime=t-curTime;
                        int h2= (int) (remidTime/(1000*60*60));
                        int m2= (int) (remidTime%(1000*60*60)/(1000*60));
                        int s2= (int) (remidTime%(1000*60*60)%(1000*60));
                        if (s2>0){
                            m2+=1;
                            if (m2==60) {
                                h2+=1;
                                m2=0;
                            }
                        }

                        StringBuilder builder3=new StringBuilder();
                        if (h2>0){
                            builder3.append(h2).append(" ").append(context.getString(R.string.app_hour_unit2));
                        }
                        builder3.append(" ").append(m2).append(" ").append(context.getString(R.string.app_min_unit3)).append(context.getString(R.string.app_ring));
                        clockViewHolder.tv_remind_time.setText(builder3.toString());

                    }else {
                        // Monday to Thursday: today's time if it has not passed, and otherwise the
                        // next day, which is also a working day.
                        tomorrowDate=DateUtil.getDateByDate(curDate,1);
                        curDateTime=curDate+" "+clockTime;
                        tmorrowDateTime=tomorrowDate+" "+clockTime;
                        time1 = DateUtil.getTime(curDateTime);
                        time2=DateUtil.getTime(tmorrowDateTime);
                        curTime=DateUtil.getCurTime();
                         remidTime=-1;
                        if (curTime<=time1){
                            remidTime=time1-curTime;
                        }else {
                            remidTime=time2-curTime;
                        }
                        int h2= (int) (remidTime/(1000*60*60));
                        int m2= (int) (remidTime%(1000*60*60)/(1000*60));
                        int s2= (int) (remidTime%(1000*60*60)%(1000*60));
                        if (s2>0){
                            m2+=1;
                            if (m2==60) {
                                h2+=1;
                                m2=0;
                            }
                        }
                        if (remidTime!=-1){
                            StringBuilder builder3=new StringBuilder();
                            if (h2>0){
                                builder3.append(h2).append(" ").append(context.getString(R.string.app_hour_unit2));
                            }
                            builder3.append(" ").append(m2).append(" ").append(context.getString(R.string.app_min_unit3)).append(context.getString(R.string.app_ring));
                            clockViewHolder.tv_remind_time.setText(builder3.toString());
                        }

                    }


                    break;
                default:
                    // Any other mask: the day text lists each set day, and the countdown searches
                    // forward from today for the next set day.
                    StringBuilder dayBuiler=new StringBuilder();
                    int len = status.length();
                    String date;

                    // Walks the mask from its last index down to 0, so the text runs Monday,
                    // Tuesday and so on to Sunday. Example: 0100001 has indices 1 and 6 set and
                    // gives the Monday string, then the Saturday string, each followed by a space.
                    // Indices above 6 match no branch and add nothing, and a mask of all zeros
                    // gives empty text.
                    for (int i = len-1; i>=0; i--) {
                        date=status.substring(i,i+1);

                        if (i==0){
                            if (date.equals("1")) {
                                dayBuiler.append(context.getString(R.string.app_sunday2)).append(" ");
                            }
                        }else if(i==1){
                            if (date.equals("1")) {
                                dayBuiler.append(context.getString(R.string.app_saturday2)).append(" ");

                            }
                        }else if(i==2){
                            if (date.equals("1")) {
                                dayBuiler.append(context.getString(R.string.app_friday2)).append(" ");
                            }
                        }else if(i==3){
                            if (date.equals("1")) {
                                dayBuiler.append(context.getString(R.string.app_thursday2)).append(" ");
                            }
                        }else if(i==4){
                            if (date.equals("1")){
                                dayBuiler.append(context.getString(R.string.app_wednesday2)).append(" ");
                            }
                        }else if(i==5){
                            if (date.equals("1")){
                                dayBuiler.append(context.getString(R.string.app_tuesday2)).append(" ");

                            }
                        }else if(i==6){
                            if (date.equals("1")){
                                dayBuiler.append(context.getString(R.string.app_monday2)).append(" ");

                            }
                        }

                    }

                    // The countdown below reads indices 0..6 with substring, so it needs a mask of
                    // at least seven characters.
                    clockViewHolder.tv_day.setText(dayBuiler.toString());
                    curDate = DateUtil.getTodayDate();
                   // The current time is held as a boxed Long; the comparisons and subtractions
                   // below unbox it.
                   Long  curTime1 = DateUtil.getCurTime();
                   int  week1 = DateUtil.getDayOfWeek(curDate);
                    long remidTime1=-1;
                    // Each weekday case works the same way. If today's flag is set and today's
                    // alarm time is still strictly ahead, that is the target; otherwise the set
                    // days are tried in order of how far ahead they are, 1 to 6 days, and then,
                    // when today is set, 7 days ahead as the last choice. The first match wins,
                    // and if no flag is set remidTime1 stays -1.
                    switch (week1){
                        case 1:// today sunday

                            // Today is Sunday, mask index 0.
                            if (status.substring(0,1).equals("1")){//Is the current sunday valid
                                String targetDate=curDate+" "+clockTime;
                                long target = DateUtil.getTime(targetDate);
                                // The comparison is strict: at exactly the alarm time today no
                                // longer counts, and the search moves on to later days.
                                if (curTime1<target){
                                   remidTime1 = target-curTime1;
                                }else {//not valid plz judge next date
                                    // Tries Monday (+1) through Saturday (+6). Index 0 is known to
                                    // be set in this branch, so the Sunday check at +7 matches
                                    // whenever no other day does.
                                    if (status.substring(6,7).equals("1")){//monday
                                        targetDate=DateUtil.getDateByDate(curDate,1)+" "+clockTime;

                                    }else if(status.substring(5,6).equals("1")){//tuesday
                                        targetDate=DateUtil.getDateByDate(curDate,2)+" "+clockTime;

                                    }else if(status.substring(4,5).equals("1")){//wednesday
                                        targetDate=DateUtil.getDateByDate(curDate,3)+" "+clockTime;

                                    }else if(status.substring(3,4).equals("1")){//thursday
                                        targetDate=DateUtil.getDateByDate(curDate,4)+" "+clockTime;
                                    }else if(status.substring(2,3).equals("1")){//friday
                                        targetDate=DateUtil.getDateByDate(curDate,5)+" "+clockTime;

                                    }else if(status.substring(1,2).equals("1")){//saturday
                                        targetDate=DateUtil.getDateByDate(curDate,6)+" "+clockTime;


                                    }else if(status.substring(0,1).equals("1")){//sunday
                                        targetDate=DateUtil.getDateByDate(curDate,7)+" "+clockTime;


                                    }

                                    if (!targetDate.equals("")){
                                        target = DateUtil.getTime(targetDate);
                                        remidTime1=target-curTime1;
                                    }


                                }
                            }else {//current sunday not valid
                                // Today's flag is clear, so only the next six days are searched;
                                // if none is set, remidTime1 stays -1.
                                if (status.substring(6,7).equals("1")){//monday
                                    String targetDate=DateUtil.getDateByDate(curDate,1)+" "+clockTime;
                                    long target = DateUtil.getTime(targetDate);
                                    remidTime1=target-curTime1;
                                }else if(status.substring(5,6).equals("1")){//tuesday
                                    String targetDate=DateUtil.getDateByDate(curDate,2)+" "+clockTime;
                                    long target = DateUtil.getTime(targetDate);
                                    remidTime1=target-curTime1;
                                }else if(status.substring(4,5).equals("1")){//wednesday
                                    String targetDate=DateUtil.getDateByDate(curDate,3)+" "+clockTime;

                                    long target = DateUtil.getTime(targetDate);
                                    remidTime1=target-curTime1;
                                }else if(status.substring(3,4).equals("1")){//thursday
                                    String targetDate=DateUtil.getDateByDate(curDate,4)+" "+clockTime;

                                    long target = DateUtil.getTime(targetDate);
                                    remidTime1=target-curTime1;
                                }else if(status.substring(2,3).equals("1")){//friday
                                    String targetDate=DateUtil.getDateByDate(curDate,5)+" "+clockTime;

                                    long target = DateUtil.getTime(targetDate);
                                    remidTime1=target-curTime1;
                                }else if(status.substring(1,2).equals("1")){//saturday
                                    String targetDate=DateUtil.getDateByDate(curDate,6)+" "+clockTime;

                                    long target = DateUtil.getTime(targetDate);
                                    remidTime1=target-curTime1;

                                }
                            }


                            break;
                        case 2://monday
                            // Monday is index 6. The following days are read from index 5 down to
                            // 0, and the search then wraps back to index 6 for next Monday.
                            if (status.substring(6,7).equals("1")){//today is valid
                                String targetDate=curDate+" "+clockTime;
                                long target = DateUtil.getTime(targetDate);
                                if (curTime1<target){
                                    remidTime1 = target-curTime1;
                                }else {//not valid plz judge next date
                                    if (status.substring(5,6).equals("1")){//tuesday
                                        targetDate=DateUtil.getDateByDate(curDate,1)+" "+clockTime;

                                    }else if(status.substring(4,5).equals("1")){//wednesday
                                        targetDate=DateUtil.getDateByDate(curDate,2)+" "+clockTime;

                                    }else if(status.substring(3,4).equals("1")){//thursday
                                        targetDate=DateUtil.getDateByDate(curDate,3)+" "+clockTime;
                                    }else if(status.substring(2,3).equals("1")){//friday
                                        targetDate=DateUtil.getDateByDate(curDate,4)+" "+clockTime;

                                    }else if(status.substring(1,2).equals("1")){//saturday
                                        targetDate=DateUtil.getDateByDate(curDate,5)+" "+clockTime;
                                    }else if(status.substring(0,1).equals("1")){//sunday
                                        targetDate=DateUtil.getDateByDate(curDate,6)+" "+clockTime;
                                    }else if(status.substring(6,7).equals("1")){//today
                                        // Reached only when Monday is the only set day, so the
                                        // target is next Monday, 7 days later. Example: mask
                                        // 0000001 on a Monday at 09:00 with an 08:00 alarm gives
                                        // 167 h 0 min.
                                        targetDate=DateUtil.getDateByDate(curDate,7)+" "+clockTime;

                                    }

                                    if (!targetDate.equals("")){
                                        target = DateUtil.getTime(targetDate);
                                        remidTime1=target-curTime1;
                                    }


                                }
                            }else {//today is not valid
                                if (status.substring(5,6).equals("1")){//tuesday
                                    String targetDate=DateUtil.getDateByDate(curDate,1)+" "+clockTime;
                                    long target = DateUtil.getTime(targetDate);
                                    remidTime1=target-curTime1;
                                }else if(status.substring(4,5).equals("1")){//wednesday
                                    String targetDate=DateUtil.getDateByDate(curDate,2)+" "+clockTime;
                                    long target = DateUtil.getTime(targetDate);
                                    remidTime1=target-curTime1;
                                }else if(status.substring(3,4).equals("1")){//thursday
                                    String targetDate=DateUtil.getDateByDate(curDate,3)+" "+clockTime;
                                    long target = DateUtil.getTime(targetDate);
                                    remidTime1=target-curTime1;
                                }else if(status.substring(2,3).equals("1")){//friday
                                    String targetDate=DateUtil.getDateByDate(curDate,4)+" "+clockTime;

                                    long target = DateUtil.getTime(targetDate);
                                    remidTime1=target-curTime1;
                                }else if(status.substring(1,2).equals("1")){//saturday
                                    String targetDate=DateUtil.getDateByDate(curDate,5)+" "+clockTime;
                                    long target = DateUtil.getTime(targetDate);
                                    remidTime1=target-curTime1;
                                }else if(status.substring(0,1).equals("1")){//sunday
                                    String targetDate=DateUtil.getDateByDate(curDate,6)+" "+clockTime;
                                    long target = DateUtil.getTime(targetDate);
                                    remidTime1=target-curTime1;
                                }
                            }
                            break;

                        case 3://tuesday
                            // Tuesday is index 5. Later days are read from index 4 down to 0, then
                            // index 6 (Monday), then index 5 again for next Tuesday at +7.
                            if (status.substring(5,6).equals("1")){//today is valid
                                String targetDate=curDate+" "+clockTime;
                                long target = DateUtil.getTime(targetDate);
                                if (curTime1<target){
                                    remidTime1 = target-curTime1;
                                }else {//not valid plz judge next date
                                    if (status.substring(4,5).equals("1")){//wednesday
                                        targetDate=DateUtil.getDateByDate(curDate,1)+" "+clockTime;

                                    }else if(status.substring(3,4).equals("1")){//thursday
                                        targetDate=DateUtil.getDateByDate(curDate,2)+" "+clockTime;

                                    }else if(status.substring(2,3).equals("1")){//friday
                                        targetDate=DateUtil.getDateByDate(curDate,3)+" "+clockTime;
                                    }else if(status.substring(1,2).equals("1")){//saturday
                                        targetDate=DateUtil.getDateByDate(curDate,4)+" "+clockTime;

                                    }else if(status.substring(0,1).equals("1")){//sunday
                                        targetDate=DateUtil.getDateByDate(curDate,5)+" "+clockTime;
                                    }else if(status.substring(6,7).equals("1")){//monday
                                        targetDate=DateUtil.getDateByDate(curDate,6)+" "+clockTime;
                                    }else if(status.substring(5,6).equals("1")){//today
                                        targetDate=DateUtil.getDateByDate(curDate,7)+" "+clockTime;

                                    }

                                    if (!targetDate.equals("")){
                                        target = DateUtil.getTime(targetDate);
                                        remidTime1=target-curTime1;
                                    }


                                }
                            }else {//today is not valid
                                if (status.substring(4,5).equals("1")){//wednesday
                                    String targetDate=DateUtil.getDateByDate(curDate,1)+" "+clockTime;
                                    long target = DateUtil.getTime(targetDate);
                                    remidTime1=target-curTime1;
                                }else if(status.substring(3,4).equals("1")){//thursday
                                    String targetDate=DateUtil.getDateByDate(curDate,2)+" "+clockTime;
                                    long target = DateUtil.getTime(targetDate);
                                    remidTime1=target-curTime1;
                                }else if(status.substring(2,3).equals("1")){//friday
                                    String targetDate=DateUtil.getDateByDate(curDate,3)+" "+clockTime;
                                    long target = DateUtil.getTime(targetDate);
                                    remidTime1=target-curTime1;
                                }else if(status.substring(1,2).equals("1")){//saturday
                                    String targetDate=DateUtil.getDateByDate(curDate,4)+" "+clockTime;

                                    long target = DateUtil.getTime(targetDate);
                                    remidTime1=target-curTime1;
                                }else if(status.substring(0,1).equals("1")){//sunday
                                    String targetDate=DateUtil.getDateByDate(curDate,5)+" "+clockTime;
                                    long target = DateUtil.getTime(targetDate);
                                    remidTime1=target-curTime1;
                                }else if(status.substring(6,7).equals("1")){//monday
                                    String targetDate=DateUtil.getDateByDate(curDate,6)+" "+clockTime;
                                    long target = DateUtil.getTime(targetDate);
                                    remidTime1=target-curTime1;
                                }

                            }
                            break;

                        case 4://wednesday
                            // Wednesday is index 4. The search runs Thursday through Tuesday in
                            // days-ahead order, then next Wednesday.
                            if (status.substring(4,5).equals("1")){//today is valid
                                String targetDate=curDate+" "+clockTime;
                                long target = DateUtil.getTime(targetDate);
                                if (curTime1<target){
                                    remidTime1 = target-curTime1;
                                }else {//not valid plz judge next date
                                    if (status.substring(3,4).equals("1")){//thursday
                                        targetDate=DateUtil.getDateByDate(curDate,1)+" "+clockTime;

                                    }else if(status.substring(2,3).equals("1")){//friday
                                        targetDate=DateUtil.getDateByDate(curDate,2)+" "+clockTime;

                                    }else if(status.substring(1,2).equals("1")){//saturday
                                        targetDate=DateUtil.getDateByDate(curDate,3)+" "+clockTime;
                                    }else if(status.substring(0,1).equals("1")){//sunday
                                        targetDate=DateUtil.getDateByDate(curDate,4)+" "+clockTime;

                                    }else if(status.substring(6,7).equals("1")){//monday
                                        targetDate=DateUtil.getDateByDate(curDate,5)+" "+clockTime;
                                    }else if(status.substring(5,6).equals("1")){//tuesday
                                        targetDate=DateUtil.getDateByDate(curDate,6)+" "+clockTime;
                                    }else if(status.substring(4,5).equals("1")){//today
                                        targetDate=DateUtil.getDateByDate(curDate,7)+" "+clockTime;

                                    }

                                    if (!targetDate.equals("")){
                                        target = DateUtil.getTime(targetDate);
                                        remidTime1=target-curTime1;
                                    }


                                }
                            }else {//today is not valid
                                if (status.substring(3,4).equals("1")){//thursday
                                    String targetDate=DateUtil.getDateByDate(curDate,1)+" "+clockTime;
                                    long target = DateUtil.getTime(targetDate);
                                    remidTime1=target-curTime1;
                                }else if(status.substring(2,3).equals("1")){//friday
                                    String targetDate=DateUtil.getDateByDate(curDate,2)+" "+clockTime;
                                    long target = DateUtil.getTime(targetDate);
                                    remidTime1=target-curTime1;
                                }else if(status.substring(1,2).equals("1")){//saturday
                                    String targetDate=DateUtil.getDateByDate(curDate,3)+" "+clockTime;
                                    long target = DateUtil.getTime(targetDate);
                                    remidTime1=target-curTime1;
                                }else if(status.substring(0,1).equals("1")){//sunday
                                    String targetDate=DateUtil.getDateByDate(curDate,4)+" "+clockTime;

                                    long target = DateUtil.getTime(targetDate);
                                    remidTime1=target-curTime1;
                                }else if(status.substring(6,7).equals("1")){//monday
                                    String targetDate=DateUtil.getDateByDate(curDate,5)+" "+clockTime;
                                    long target = DateUtil.getTime(targetDate);
                                    remidTime1=target-curTime1;
                                }else if(status.substring(5,6).equals("1")){//tuesday
                                    String targetDate=DateUtil.getDateByDate(curDate,6)+" "+clockTime;
                                    long target = DateUtil.getTime(targetDate);
                                    remidTime1=target-curTime1;
                                }

                            }
                            break;
                        case 5://thursday

                            // Thursday is index 3. Friday at +1 is tried first, and the search
                            // ends with next Thursday at +7.
                            if (status.substring(3,4).equals("1")){//today is valid
                                String targetDate=curDate+" "+clockTime;
                                long target = DateUtil.getTime(targetDate);
                                if (curTime1<target){
                                    remidTime1 = target-curTime1;
                                }else {//not valid plz judge next date
                                    if (status.substring(2,3).equals("1")){//friday
                                        targetDate=DateUtil.getDateByDate(curDate,1)+" "+clockTime;

                                    }else if(status.substring(1,2).equals("1")){//saturday
                                        targetDate=DateUtil.getDateByDate(curDate,2)+" "+clockTime;

                                    }else if(status.substring(0,1).equals("1")){//sunday
                                        targetDate=DateUtil.getDateByDate(curDate,3)+" "+clockTime;
                                    }else if(status.substring(6,7).equals("1")){//monday
                                        targetDate=DateUtil.getDateByDate(curDate,4)+" "+clockTime;

                                    }else if(status.substring(5,6).equals("1")){//tuesday
                                        targetDate=DateUtil.getDateByDate(curDate,5)+" "+clockTime;
                                    }else if(status.substring(4,5).equals("1")){//wednesday
                                        targetDate=DateUtil.getDateByDate(curDate,6)+" "+clockTime;
                                    }else if(status.substring(3,4).equals("1")){//today
                                        targetDate=DateUtil.getDateByDate(curDate,7)+" "+clockTime;

                                    }

                                    if (!targetDate.equals("")){
                                        target = DateUtil.getTime(targetDate);
                                        remidTime1=target-curTime1;
                                    }


                                }
                            }else {//today is not valid
                                if (status.substring(2,3).equals("1")){//friday
                                    String targetDate=DateUtil.getDateByDate(curDate,1)+" "+clockTime;
                                    long target = DateUtil.getTime(targetDate);
                                    remidTime1=target-curTime1;
                                }else if(status.substring(1,2).equals("1")){//saturday
                                    String targetDate=DateUtil.getDateByDate(curDate,2)+" "+clockTime;
                                    long target = DateUtil.getTime(targetDate);
                                    remidTime1=target-curTime1;
                                }else if(status.substring(0,1).equals("1")){//sunday
                                    String targetDate=DateUtil.getDateByDate(curDate,3)+" "+clockTime;
                                    long target = DateUtil.getTime(targetDate);
                                    remidTime1=target-curTime1;
                                }else if(status.substring(6,7).equals("1")){//monday
                                    String targetDate=DateUtil.getDateByDate(curDate,4)+" "+clockTime;

                                    long target = DateUtil.getTime(targetDate);
                                    remidTime1=target-curTime1;
                                }else if(status.substring(5,6).equals("1")){//tuesday
                                    String targetDate=DateUtil.getDateByDate(curDate,5)+" "+clockTime;
                                    long target = DateUtil.getTime(targetDate);
                                    remidTime1=target-curTime1;
                                }else if(status.substring(4,5).equals("1")){//wednesday
                                    String targetDate=DateUtil.getDateByDate(curDate,6)+" "+clockTime;
                                    long target = DateUtil.getTime(targetDate);
                                    remidTime1=target-curTime1;
                                }

                            }
                            break;
                        case 6://friday
                            // Friday is index 2. Saturday (+1) and Sunday (+2) are tried before
                            // Monday (+3).
                            if (status.substring(2,3).equals("1")){//today is valid
                                String targetDate=curDate+" "+clockTime;
                                long target = DateUtil.getTime(targetDate);
                                if (curTime1<target){
                                    remidTime1 = target-curTime1;
                                }else {//not valid plz judge next date
                                    if (status.substring(1,2).equals("1")){//saturday
                                        targetDate=DateUtil.getDateByDate(curDate,1)+" "+clockTime;

                                    }else if(status.substring(0,1).equals("1")){//sunday
                                        targetDate=DateUtil.getDateByDate(curDate,2)+" "+clockTime;

                                    }else if(status.substring(6,7).equals("1")){//monday
                                        targetDate=DateUtil.getDateByDate(curDate,3)+" "+clockTime;
                                    }else if(status.substring(5,6).equals("1")){//tuesday
                                        targetDate=DateUtil.getDateByDate(curDate,4)+" "+clockTime;

                                    }else if(status.substring(4,5).equals("1")){//wednesday
                                        targetDate=DateUtil.getDateByDate(curDate,5)+" "+clockTime;
                                    }else if(status.substring(3,4).equals("1")){//thursday
                                        targetDate=DateUtil.getDateByDate(curDate,6)+" "+clockTime;
                                    }else if(status.substring(2,3).equals("1")){//today
                                        targetDate=DateUtil.getDateByDate(curDate,7)+" "+clockTime;
                                    }

                                    if (!targetDate.equals("")){
                                        target = DateUtil.getTime(targetDate);
                                        remidTime1=target-curTime1;
                                    }


                                }
                            }else {//today is not valid
                                if (status.substring(1,2).equals("1")){//saturday
                                    String targetDate=DateUtil.getDateByDate(curDate,1)+" "+clockTime;
                                    long target = DateUtil.getTime(targetDate);
                                    remidTime1=target-curTime1;
                                }else if(status.substring(0,1).equals("1")){//sunday
                                    String targetDate=DateUtil.getDateByDate(curDate,2)+" "+clockTime;
                                    long target = DateUtil.getTime(targetDate);
                                    remidTime1=target-curTime1;
                                }else if(status.substring(6,7).equals("1")){//monday
                                    String targetDate=DateUtil.getDateByDate(curDate,3)+" "+clockTime;
                                    long target = DateUtil.getTime(targetDate);
                                    remidTime1=target-curTime1;
                                }else if(status.substring(5,6).equals("1")){//tuesday
                                    String targetDate=DateUtil.getDateByDate(curDate,4)+" "+clockTime;
                                    long target = DateUtil.getTime(targetDate);
                                    remidTime1=target-curTime1;
                                }else if(status.substring(4,5).equals("1")){//wednesday
                                    String targetDate=DateUtil.getDateByDate(curDate,5)+" "+clockTime;
                                    long target = DateUtil.getTime(targetDate);
                                    remidTime1=target-curTime1;
                                }else if(status.substring(3,4).equals("1")){//thursday
                                    String targetDate=DateUtil.getDateByDate(curDate,6)+" "+clockTime;
                                    long target = DateUtil.getTime(targetDate);
                                    remidTime1=target-curTime1;
                                }

                            }

                            break;
                        case 7://saturday
                            // Saturday is index 1. Sunday is the nearest following day at +1, then
                            // Monday through Friday.
                            if (status.substring(1,2).equals("1")){//today is valid
                                String targetDate=curDate+" "+clockTime;
                                long target = DateUtil.getTime(targetDate);
                                if (curTime1<target){
                                    remidTime1 = target-curTime1;
                                }else {//not valid plz judge next date
                                    if (status.substring(0,1).equals("1")){//sunday
                                        targetDate=DateUtil.getDateByDate(curDate,1)+" "+clockTime;

                                    }else if(status.substring(6,7).equals("1")){//monday
                                        targetDate=DateUtil.getDateByDate(curDate,2)+" "+clockTime;

                                    }else if(status.substring(5,6).equals("1")){//tuesday
                                        targetDate=DateUtil.getDateByDate(curDate,3)+" "+clockTime;
                                    }else if(status.substring(4,5).equals("1")){//wednesday
                                        targetDate=DateUtil.getDateByDate(curDate,4)+" "+clockTime;

                                    }else if(status.substring(3,4).equals("1")){//thursday
                                        targetDate=DateUtil.getDateByDate(curDate,5)+" "+clockTime;
                                    }else if(status.substring(2,3).equals("1")){//friday
                                        targetDate=DateUtil.getDateByDate(curDate,6)+" "+clockTime;
                                    }else if(status.substring(1,2).equals("1")){//Saturday
                                        targetDate=DateUtil.getDateByDate(curDate,7)+" "+clockTime;
                                    }

                                    if (!targetDate.equals("")){
                                        target = DateUtil.getTime(targetDate);
                                        remidTime1=target-curTime1;
                                    }


                                }
                            }else {//today is not valid
                                if (status.substring(0,1).equals("1")){//sunday
                                    String targetDate=DateUtil.getDateByDate(curDate,1)+" "+clockTime;
                                    long target = DateUtil.getTime(targetDate);
                                    remidTime1=target-curTime1;
                                }else if(status.substring(6,7).equals("1")){//Monday
                                    String targetDate=DateUtil.getDateByDate(curDate,2)+" "+clockTime;
                                    long target = DateUtil.getTime(targetDate);
                                    remidTime1=target-curTime1;
                                }else if(status.substring(5,6).equals("1")){//Tuesday
                                    String targetDate=DateUtil.getDateByDate(curDate,3)+" "+clockTime;
                                    long target = DateUtil.getTime(targetDate);
                                    remidTime1=target-curTime1;
                                }else if(status.substring(4,5).equals("1")){//Wednesday
                                    String targetDate=DateUtil.getDateByDate(curDate,4)+" "+clockTime;
                                    long target = DateUtil.getTime(targetDate);
                                    remidTime1=target-curTime1;
                                }else if(status.substring(3,4).equals("1")){//Thursday
                                    String targetDate=DateUtil.getDateByDate(curDate,5)+" "+clockTime;
                                    long target = DateUtil.getTime(targetDate);
                                    remidTime1=target-curTime1;
                                }else if(status.substring(2,3).equals("1")){//friday
                                    String targetDate=DateUtil.getDateByDate(curDate,6)+" "+clockTime;
                                    long target = DateUtil.getTime(targetDate);
                                    remidTime1=target-curTime1;
                                }

                            }

                            break;

                    }

                    // Formats the gap that was found with the same rounding used above. When no
                    // day matched, the reminder text is left as it was.
                    if (remidTime1!=-1){
                        int h2= (int) (remidTime1/(1000*60*60));
                        int m2= (int) (remidTime1%(1000*60*60)/(1000*60));
                        int s2= (int) (remidTime1%(1000*60*60)%(1000*60));
                        if (s2>0){
                            m2+=1;
                            if (m2==60) {
                                h2+=1;
                                m2=0;
                            }
                        }
                        StringBuilder builder3=new StringBuilder();
                        if (h2>0){
                            builder3.append(h2).append(" ").append(context.getString(R.string.app_hour_unit2));
                        }
                        builder3.append(" ").append(m2).append(" ").append(context.getString(R.string.app_min_unit3)).append(context.getString(R.string.app_ring));
                        clockViewHolder.tv_remind_time.setText(builder3.toString());
                    }

                    break;


            }
        }


    }

    /**
     * A null list counts as empty, so the view shows no rows and onBindViewHolder is never called.
     */
    @Override
    public int getItemCount() {
        return clocks==null?0:clocks.size();
    }

    /**
     * Holds one row's views, each looked up once when the row is inflated, so binding does not
     * search the view tree again.
     */
    private class ClockViewHolder extends RecyclerView.ViewHolder{

        private final RelativeLayout rl_clock;
        private final TextView tv_time;
        private final TextView tv_pre;
        private final TextView tv_suf;
        private final TextView tv_label;
        private final TextView tv_day;
        private final TextView tv_remind_time;
        private final Switch sb_open;
        private final Button btn_delete;



        /**
         * Every ID must exist in view_clock_item. A missing one leaves its field null, and the
         * first bind that uses it throws.
         */
        public ClockViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_clock=itemView.findViewById(R.id.rl_clock);
            sb_open=itemView .findViewById(R.id.sb_open);
            tv_pre=itemView.findViewById(R.id.tv_pre);
            tv_time=itemView.findViewById(R.id.tv_time);
            tv_suf=itemView.findViewById(R.id.tv_suf);
            tv_label=itemView.findViewById(R.id.tv_label);
            tv_day=itemView.findViewById(R.id.tv_day);
            tv_remind_time=itemView.findViewById(R.id.tv_remind_time);
            btn_delete=itemView.findViewById(R.id.btn_delete);
        }
    }

    /**
     * Callbacks for row actions. Each one gets the adapter position at the moment of the tap,
     * which may be RecyclerView.NO_POSITION.
     */
    public interface OnItemOptLister{
        void onItemClick(int pos);
        void onItemDelete(int pos);
        /**
         * isOpen is the switch's new checked state after a user toggle. Changes made in code
         * during binding are not reported, because the listener is removed around them.
         */
        void onItemOpen(int pos,boolean isOpen);
    }

}
