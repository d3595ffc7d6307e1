/*
 * Gives a ViewPager 241 month calendars centred on page 120, which shows the anchor year, month
 * and day; the pages on each side step one month back or forward per page, up to ten years away.
 * Only the centre page receives a day, and every other page receives -1. setHasDataList should be
 * called before pages are created, because each page copies the list reference when it is built. A
 * tap on any page stores the selected date in yy, mm and dd and forwards it to the outer listener.
 */
package com.eltavel.fitup.band.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.widget.CustomCalendarTouchListener;
import com.eltavel.fitup.widget.CustomCalendarView;

import java.util.List;

public class CalendarPager2 extends PagerAdapter {

    private final Context context;
    private int year;
    /**
     * These starting values are always replaced by the constructor.
     */
    private int month = 8 - 1;
    private int day = 30;
    private CustomCalendarTouchListener listener;
    private int yy;
    private int mm;
    private int dd;
    private List<String> hasDataList;//哪些日期 有数据

    public CalendarPager2(Context context, int year, int month, int day) {
        this.context = context;
        this.year = year;
        this.month = month;
        this.day = day;
        yy = year;
        mm = month;
        dd = day;
    }

    /**
     * Moves only the anchor, not the selection, and does not notify the pager, so only pages built
     * afterwards use the new anchor.
     */
    public void setData(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public void setHasDataList(List<String> hasDataList) {
        this.hasDataList = hasDataList;
    }

    public int getYear() {
        return yy;
    }

    public int getMonth() {
        return mm;
    }

    public int getDay() {
        return dd;
    }

    @Override
    public int getCount() {
        // 120 months back, the anchor month and 120 months forward.
        return 241;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setListener(CustomCalendarTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_calendar_item, null);
        CustomCalendarView ccv_date = view.findViewById(R.id.ccv_date);
        if (position < 120) {
            // Example: with month 3 at page 116, m is 4, giving month -1, which wraps to month 11
            // of the previous year.
            int m = 120 - position;
            int y_ = m / 12;
            int m_ = m % 12;
            int y = year;
            int m1 = month;
            y = y - y_;
            m1 = m1 - m_;
            if (m1 < 0) {
                y--;
                m1 = 12 + m1;
            }
            ccv_date.set(y, m1, -1);
        } else if (position == 120) {
            ccv_date.set(year, month, day);
        } else {
            int m = position - 120;
            int y_ = m / 12;
            int m_ = m % 12;
            int y = year;
            int m1 = month;
            y = y + y_;
            m1 = m1 + m_;
            // Example: with month 10 at page 123, m is 3, giving 13, which wraps to month 1 of the
            // next year.
            if (m1 > 11) {
                y++;
                m1 = m1 - 12;
            }
            ccv_date.set(y, m1, -1);
        }
        // Stays null until setHasDataList is called.
        ccv_date.setHasData(hasDataList);
        ccv_date.setListener(new CustomCalendarTouchListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                Logger.i("devtag", "ye=" + year + "mo=" + month + "da=" + day);
                // The selection is kept in the adapter, shared by all pages, and read back through
                // getYear, getMonth and getDay.
                yy = year;
                mm = month;
                dd = day;
                if (listener != null) {
                    listener.onDateSelected(yy, mm, dd);
                }
            }

            @Override
            public void onClick() {

            }

            @Override
            public void onLeftMove() {

            }

            @Override
            public void onRightMove() {

            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
