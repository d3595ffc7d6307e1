/*
 * Gives a ViewPager one month calendar per page. The last page, 120, is the month given by year
 * and month, and each earlier page is one month further back, so page 0 is ten years earlier. yy,
 * mm and dd hold the selected date: only the page for the selected month receives dd, and the
 * others receive -1. A date tapped on any page overwrites that shared selection, which getYear,
 * getMonth and getDay return, and the date is forwarded to the outer listener.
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

public class CalendarPager extends PagerAdapter {

    private final Context context;
    private int year;
    private int month;
    private int day;
    private CustomCalendarTouchListener listener;
    /**
     * Selected date. It starts from the constructor arguments and is replaced by each date chosen
     * on any page.
     */
    private int yy;
    private int mm;
    private int dd;
    private List<String> hasDataList;

    public CalendarPager(Context context, int year, int month, int day, int yy, int mm, int dd, List<String> hasDataList) {
        this.context = context;
        this.year = year;
        this.month = month;
        this.day = day;
        this.yy = yy;
        this.mm = mm;
        this.dd = dd;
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
        // 120 earlier months plus the anchor month.
        return 121;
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
            // Turns the distance from the last page into whole years and leftover months. With
            // month 2 at page 115, m is 5, so the month is 2 - 5 = -3, which becomes month 9 of
            // the year before; page 0 gives m = 120, the same month ten years back.
            int m = 120 - position;
            int y_ = m / 12;
            int m_ = m % 12;
            int y = year;
            int m1 = month;
            y = y - y_;
            m1 = m1 - m_;
            // Months are 0 to 11 here, so a negative result is moved into the previous year.
            if (m1 < 0) {
                y--;
                m1 = 12 + m1;
            }
            // The page is built for the selected month, so its selected day is passed on; any
            // other month gets -1 in place of a day.
            if (y == yy && m1 == mm) {
                ccv_date.set(yy, mm, dd);
            } else {
                ccv_date.set(y, m1, -1);
            }

        } else if (position == 120) {
            if (year == yy && month == mm) {
                ccv_date.set(yy, mm, dd);
            } else {
                ccv_date.set(year, month, -1);
            }
        } else {
            int m = position - 120;
            int y_ = m / 12;
            int m_ = m % 12;
            int y = year;
            int m1 = month;
            y = y + y_;
            m1 = m1 + m_;
            if (m1 > 11) {
                y++;
                m1 = m1 - 12;
            }
            if (y == yy && m1 == mm) {
                ccv_date.set(yy, mm, dd);
            } else {
                ccv_date.set(y, m1, -1);
            }
        }
        ccv_date.setHasData(hasDataList);
        // Each page's listener writes into the adapter's shared fields, so the selection always
        // reflects the last tap on any page.
        ccv_date.setListener(new CustomCalendarTouchListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                Logger.i("devtag", "ye=" + year + "mo=" + month + "da=" + day);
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
        // Removes the view that instantiateItem added, since the view itself is the page key.
        container.removeView((View) object);
    }
}
