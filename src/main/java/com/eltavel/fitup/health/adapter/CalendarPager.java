/*
 * Provides ViewPager pages of month calendars reaching back from a base month (year, month), with
 * page 120 as the base and page 120 − k as k months earlier. Each page is a CustomCalendarView.
 * Only the page whose month matches the selected date (yy, mm, dd) is given that day; all other
 * months get −1. A day tap on any page stores the new selection in the adapter, where the getters
 * read it, and forwards it to the external listener. Month values are kept in the range 0 to 11 by
 * the wrap-around arithmetic.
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

public class CalendarPager extends PagerAdapter {
    /**
     * year, month and day hold the base date that positions are counted from. yy, mm and dd hold
     * the currently selected date.
     */
    private int year;
    private int month;
    private int day;
    private int yy;
    private int mm;
    private int dd;
    private CustomCalendarTouchListener listener;
    private List<String> hasDataList;
    public CalendarPager(Context context, int year, int month, int day, int yy, int mm, int dd, List<String> hasDataList){
        this.year = year;
        this.month = month;
        this.day = day;
        this.yy = yy;
        this.mm = mm;
        this.dd = dd;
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
        // 121 pages cover the base month plus the 120 months before it, so the last page is the
        // base month.
        return 121;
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
            // The offset is split into whole years and leftover months, and a negative month
            // borrows a year. For example, with base month 1 at position 117, count is 3, giving
            // month 1 − 3 = −2, which becomes month 10 of the previous year.
            int count = 120 - position;
            int year =  count / 12;
            int month = count % 12;
            int currentYear = this.year - year;
            int currentMonth = this.month - month;
            if(currentMonth < 0){
                currentYear -= 1;
                currentMonth += 12;
            }
            // Passing dd only for the selected month lets that page mark the chosen day, while −1
            // marks no day on the others.
            if(currentYear == yy && currentMonth == mm){
                customCalendarView.set(yy, mm, dd);
            }else{
                customCalendarView.set(currentYear, currentMonth, -1);
            }
        }else if(position == 120){
            if(this.year == yy && this.month == mm){
                customCalendarView.set(yy,mm, dd);
            }else{
                customCalendarView.set(this.year, this.month, -1);
            }
        }else{
            int count = position - 120;
            int year =  count / 12;
            int month = count % 12;
            int currentYear = this.year + year;
            int currentMonth = this.month + month;
            if(currentMonth > 11){
                currentYear += 1;
                currentMonth -= 12;
            }
            if(currentYear == yy && currentMonth == mm){
                customCalendarView.set(yy, mm, dd);
            }else{
                customCalendarView.set(currentYear, currentMonth, -1);
            }
        }
        // Every page receives the same hasDataList reference.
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
                CalendarPager.this.yy = year;
                CalendarPager.this.mm = month;
                CalendarPager.this.dd = day;
                if(listener != null){
                    listener.onDateSelected(CalendarPager.this.yy, CalendarPager.this.mm, CalendarPager.this.dd);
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
        // The view returned from instantiateItem is the page key, which is why isViewFromObject
        // compares by identity.
        container.removeView((View)object);
    }
}
