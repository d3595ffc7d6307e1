/*
 * Provides ViewPager pages of month calendars centered on a base month: page 120 is the base,
 * lower pages go back one month each and higher pages go forward, 241 pages in all. Only page 120
 * is given a day, the base day; all other pages get −1 whatever date is selected. The selection
 * (yy, mm, dd) starts as the constructor date and afterwards changes only through day taps, which
 * also notify the external listener. setData and setHasDataList change fields read in
 * instantiateItem, so they affect only pages built after the call.
 */
package com.eltavel.fitup.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.eltavel.fitup.R;
import com.eltavel.fitup.widget.CustomCalendarTouchListener;
import com.eltavel.fitup.widget.CustomCalendarView;

import java.util.List;

public class CalendarPager2 extends PagerAdapter {
    private int year;
    /**
     * These initial values are always overwritten by the constructor.
     */
    private int month = 7;
    private int day = 30;
    private int yy;
    private int mm;
    private int dd;
    private List<String> hasDataList;
    private CustomCalendarTouchListener listener;
    public CalendarPager2(Context context, int year, int month, int day){
        this.year = year;
        this.month = month;
        this.day = day;
        this.yy = year;
        this.mm = month;
        this.dd = day;
    }

    /**
     * Moves the base date without touching the selection, so getYear, getMonth and getDay keep
     * returning the last selected date.
     */
    public void setData(int year, int month, int day){
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * Pages already instantiated keep the list they were given; only later pages see the new one.
     */
    public void setHasDataList(List<String> hasDataList){
        this.hasDataList = hasDataList;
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

    @Override
    public int getCount() {
        // 241 pages cover 120 months before the base month, the base month itself, and 120 months
        // after it.
        return 241;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_calendar_item, null);
        CustomCalendarView customCalendarView = itemView.findViewById(R.id.ccv_date);
        // Page 120 shows the base month; each page away from it shifts by one month
        if(position < 120){
            // For example, base month 2 at position 110 gives count 10, month 2 − 10 = −8, which
            // wraps to month 4 of the previous year.
            int count = 120 - position;
            int year =  count / 12;
            int month = count % 12;
            int currentYear = this.year - year;
            int currentMonth = this.month - month;
            if(currentMonth < 0){
                currentYear -= 1;
                currentMonth += 12;
            }
            customCalendarView.set(currentYear, currentMonth, -1);
        }else if(position == 120){
            customCalendarView.set(this.year, this.month, this.day);
        }else{
            // For example, base month 10 at position 125 gives count 5, month 15, which wraps to
            // month 3 of the next year.
            int count = position - 120;
            int year =  count / 12;
            int month = count % 12;
            int currentYear = this.year + year;
            int currentMonth = this.month + month;
            if(currentMonth > 11){
                currentYear += 1;
                currentMonth -= 12;
            }
            customCalendarView.set(currentYear, currentMonth, -1);
        }
        customCalendarView.setHasData(hasDataList);
        customCalendarView.setListener(new CustomCalendarTouchListener() {
            @Override
            public void onLeftMove() {

            }

            @Override
            public void onRightMove() {

            }

            @Override
            public void onDateSelected(int year, int month, int day) {
                // The selection is stored before the listener fires, so the getters reflect the
                // tapped date during the callback.
                CalendarPager2.this.yy = year;
                CalendarPager2.this.mm = month;
                CalendarPager2.this.dd = day;
                if(listener != null){
                    listener.onDateSelected(CalendarPager2.this.yy, CalendarPager2.this.mm, CalendarPager2.this.dd);
                }
            }

            @Override
            public void onClick() {

            }
        });
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }
}
