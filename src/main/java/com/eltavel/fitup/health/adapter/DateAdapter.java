/*
 * Provides a RecyclerView of 121 month calendars ending at a base month (year, month): position
 * 120 is the base and position 120 − k is k months earlier. Each item is a CustomCalendarView2
 * that receives the hasData map and stepFlag, and only the month of the selected date (yy, mm, dd)
 * is given its day; other months get −1. Day taps update the adapter's selection, which the
 * getters return, and then forward it to the external listener.
 */
package com.eltavel.fitup.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.widget.CustomCalendarTouchListener;
import com.eltavel.fitup.widget.CustomCalendarView2;

import java.util.Map;

public class DateAdapter extends RecyclerView.Adapter {
    private Context context;
    private int year;
    private int month;
    private int day;
    private int yy;
    private int mm;
    private int dd;
    /**
     * The default is always replaced by the constructor argument.
     */
    private boolean stepFlag = true;
    private CustomCalendarTouchListener listener;
    /**
     * Passed unchanged to every bound calendar together with stepFlag.
     */
    private Map<String, HomePagerBean> hasDataList;

    public DateAdapter(Context context, int year, int month, int day, int yy, int mm, int dd, Map<String, HomePagerBean> hasDataList, boolean stepFlag){
        this.context = context;
        this.year = year;
        this.month = month;
        this.day = day;
        this.yy = yy;
        this.mm = mm;
        this.dd = dd;
        this.hasDataList = hasDataList;
        this.stepFlag = stepFlag;
    }

    public int getYear(){
        return yy;
    }

    public int getMonth(){
        return mm;
    }

    public int getDay(){
        return dd;
    }

    public void setListener(CustomCalendarTouchListener listener){
        this.listener = listener;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The item layout is inflated with the adapter's own context rather than the parent's.
        return new CalendarViewHolder(LayoutInflater.from(context).inflate(R.layout.view_calendar_item2, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CalendarViewHolder viewHolder = (CalendarViewHolder) holder;
        // The data map is reapplied on every bind because holders are recycled across months.
        viewHolder.ccv_date.setHasData(hasDataList, stepFlag);
        // Position 120 is the base month; earlier positions go back one month each
        if(position == 120){
            if(this.year == yy && this.month == mm){
                viewHolder.ccv_date.set(yy, mm, dd);
            }else{
                viewHolder.ccv_date.set(this.year, this.month, -1);
            }
        }else{
            // Since getItemCount is 121, this branch handles positions 0 to 119. For example, base
            // month 0 at position 119 gives count 1, month −1, which wraps to month 11 of the
            // previous year.
            int count = 120 - position;
            int year =  count / 12;
            int month = count % 12;
            int currentYear = this.year - year;
            int currentMonth = this.month - month;
            if(currentMonth < 0){
                currentYear -= 1;
                currentMonth += 12;
            }
            // Passing dd only for the selected month lets that item mark the chosen day, while −1
            // leaves other months unmarked.
            if(currentYear == yy && currentMonth == mm){
                viewHolder.ccv_date.set(yy, mm, dd);
            }else{
                viewHolder.ccv_date.set(currentYear, currentMonth, -1);
            }
        }

        // A fresh listener is set on each bind, so a recycled holder reports taps through the
        // current adapter state.
        viewHolder.ccv_date.setListener(new CustomCalendarTouchListener() {
            @Override
            public void onLeftMove() {

            }

            @Override
            public void onRightMove() {

            }

            @Override
            public void onDateSelected(int year, int month, int day) {
                // The selection is stored before notifying, so the getters already hold the tapped
                // date inside the listener callback.
                DateAdapter.this.yy = year;
                DateAdapter.this.mm = month;
                DateAdapter.this.dd = day;
                if (listener != null) {
                    listener.onDateSelected(DateAdapter.this.yy, DateAdapter.this.mm, DateAdapter.this.dd);
                }
            }

            @Override
            public void onClick() {

            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is fixed at 121 items, the base month plus the 120 months before it.
        return 121;
    }

    private class CalendarViewHolder extends RecyclerView.ViewHolder{
        private CustomCalendarView2 ccv_date;

        public CalendarViewHolder(@NonNull View itemView) {
            super(itemView);
            ccv_date = itemView.findViewById(R.id.ccv_date);
        }
    }
}
