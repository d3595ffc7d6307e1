/*
 * Shows a full-screen, vertically scrolling list of months in a RecyclerView, with a close button.
 * The constructor attaches no adapter. setCurDate builds a DateAdapter from today's fields, the
 * chosen date, hasDataList and stepFlag, then scrolls to the chosen month. Each tapped day goes
 * straight to DateListener without closing the dialog. setHasDataList must therefore come before
 * setCurDate to reach the adapter.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.adapter.DateAdapter;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.utils.DateUtil;

import java.util.Calendar;
import java.util.Map;

public class DateDialog2 extends FullDialog2 {
    private RecyclerView rcy_date;
    private DateListener listener;
    private Context context;
    private DateAdapter adapter;

    private String today;
    private int year;
    private int month;
    private int day;

    private String curDate;
    private int curYear;
    private int curMonth;
    private int curDay;
    private Map<String, HomePagerBean> hasDataList;
    /**
     * Passed to DateAdapter; it stays true unless setHasDataList sets it otherwise.
     */
    private boolean stepFlag = true;

    public DateDialog2(Context context, String today) {
        super(context);
        this.context = context;
        this.today = today;
        // Today's year, zero-based month and day; they are assigned only here.
        Long time = DateUtil.getDate(today);
        Calendar todayCal = Calendar.getInstance();
        todayCal.clear();
        todayCal.setTimeInMillis(time);
        year = todayCal.get(Calendar.YEAR);
        month = todayCal.get(Calendar.MONTH);
        day = todayCal.get(Calendar.DAY_OF_MONTH);

        curDate = today;
        curYear = year;
        curMonth = month;
        curDay = day;

        View view = LayoutInflater.from(context).inflate(R.layout.view_date_dialog2, null);

        ImageButton ib_close = view.findViewById(R.id.ib_close);
        rcy_date = view.findViewById(R.id.rcy_date);

        ib_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        setContentView(view);
    }

    public void setCurDate(String curDate) {
        this.curDate = curDate;
        Long time = DateUtil.getDate(curDate);
        Calendar todayCal = Calendar.getInstance();
        todayCal.clear();
        todayCal.setTimeInMillis(time);
        curYear = todayCal.get(Calendar.YEAR);
        curMonth = todayCal.get(Calendar.MONTH);
        curDay = todayCal.get(Calendar.DAY_OF_MONTH);
        // Each call replaces the adapter with a new one built from the fields as they are now.
        adapter = new DateAdapter(context, year, month, day, curYear, curMonth, curDay, hasDataList, stepFlag);
        adapter.setListener(new CustomCalendarTouchListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                // A positive day is formatted as year-MM-dd; for example, month 8 and day 3 give
                // year-09-03. The listener also receives the zero-based month.
                if (day > 0) {
                    String date = year + "";
                    if (month > 8) {
                        date += "-" + (month + 1);
                        if (day > 9) {
                            date += "-" + day;
                        } else {
                            date += "-0" + day;
                        }
                    } else {
                        date += "-0" + (month + 1);
                        if (day > 9) {
                            date += "-" + day;
                        } else {
                            date += "-0" + day;
                        }
                    }

                    if (listener != null) {
                        listener.onDateSelect(date, year, month, day);
                    }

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

        CalendarLayoutManager manager = new CalendarLayoutManager(context, RecyclerView.VERTICAL);

        rcy_date.setLayoutManager(manager);
        rcy_date.setAdapter(adapter);
        // steps is the month distance from curDate forward to today, so today's month maps to
        // position 120 and earlier months to lower positions; for example, a date 3 months earlier
        // scrolls to 117.
        int steps = (year - curYear) * 12 + (month - curMonth);
        int size = 120;
        rcy_date.scrollToPosition(size - steps);

    }

    /**
     * Only the next setCurDate uses these values; adapters already built keep the old ones.
     */
    public void setHasDataList(Map<String, HomePagerBean> hasDataList, boolean stepFlag) {
        this.hasDataList = hasDataList;
        this.stepFlag = stepFlag;
    }

    public void setListener(DateListener listener) {
        this.listener = listener;
    }

    public interface DateListener {
        void onDateSelect(String dateStr, int year, int month, int day);
    }
}
