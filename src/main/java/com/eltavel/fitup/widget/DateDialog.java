/*
 * Shows a full-screen month calendar picker built on a ViewPager of months. Page index 120 is the
 * month of the date passed as today, and each lower index is one month earlier. Swipes on the
 * DateMoveView, the two turn arrows and the to-today button all move the pager, and onPageSelected
 * keeps the year-month label and the arrow states in step with the page. The dialog reacts to a
 * tapped day only by toggling the to-today button. The sure button reads the day held by the
 * current CalendarPager and reports it as a zero-padded year-MM-dd string through DateListener.
 * setHasDataList must be called before setCurDate for the list to reach a pager.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.adapter.CalendarPager;
import com.eltavel.fitup.utils.DateUtil;
import com.wind.me.xskinloader.SkinManager;

import java.util.Calendar;
import java.util.List;

public class DateDialog extends FullDialog {
    private DateListener listener;
    private Context context;
    /**
     * The date string the dialog was opened with. It is compared by equals with selections
     * formatted as year-MM-dd, so it must use that same zero-padded form for the to-today button
     * to hide.
     */
    private String today;
    /**
     * Today's year, zero-based month (as in Calendar.MONTH) and day. They fix what page 120 means
     * and are assigned only in the constructor.
     */
    private int year;
    private int month;
    private int day;
    /**
     * The date the pager is built around; curMonth is zero-based too. setCurDate replaces all
     * four.
     */
    private String curDate;
    private int curYear;
    private int curMonth;
    private int curDay;
    private CalendarPager calendarPager;
    /**
     * Only read when a CalendarPager is built. The constructor builds one before any setter can
     * run, so that first pager receives null.
     */
    private List<String> hasDataList;
    private TextView tv_turn_left;
    private TextView tv_turn_right;
    private ImageButton ib_to_today;
    private TextView tv_to_date;
    private ViewPager vp_calendar;

    public DateDialog(Context context, String today) {
        super(context);
        this.context = context;
        this.today = today;
        // getDate returns a boxed Long that is unboxed by setTimeInMillis, so a null result would
        // throw NullPointerException.
        Long time = DateUtil.getDate(today);
        Calendar todayCal = Calendar.getInstance();
        todayCal.clear();
        todayCal.setTimeInMillis(time);
        year = todayCal.get(Calendar.YEAR);
        month = todayCal.get(Calendar.MONTH);
        day = todayCal.get(Calendar.DAY_OF_MONTH);

        // The picker starts on today's own month, so the cur fields equal today's until setCurDate
        // is called.
        curDate = today;
        curYear = year;
        curMonth = month;
        curDay = day;

        View view = LayoutInflater.from(context).inflate(R.layout.view_date_dialog, null);
        View view_mask = view.findViewById(R.id.view);
        DateMoveView dateMoveView = view.findViewById(R.id.dmv_date);
        ib_to_today = view.findViewById(R.id.ib_to_today);
        tv_to_date = view.findViewById(R.id.tv_date);
        tv_turn_left = view.findViewById(R.id.tv_turn_left);
        tv_turn_right = view.findViewById(R.id.tv_turn_right);
        vp_calendar = view.findViewById(R.id.vp_calendar);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        Button btn_sure = view.findViewById(R.id.btn_sure);

        // A left swipe goes to the next, later month and a right swipe to the previous one, each
        // kept within pages 0 to 120.
        dateMoveView.setListener(new CustomCalendarTouchListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {

            }

            @Override
            public void onClick() {

            }

            @Override
            public void onLeftMove() {
                int index = vp_calendar.getCurrentItem();
                if (index < 120) {
                    vp_calendar.setCurrentItem(index + 1);
                }
            }

            @Override
            public void onRightMove() {
                int index = vp_calendar.getCurrentItem();
                if (index > 0) {
                    vp_calendar.setCurrentItem(index - 1);
                }
            }
        });

        vp_calendar.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // At page 0, the earliest month, the left arrow is disabled. At page 120, today's
                // month, the right arrow is disabled. Elsewhere both arrows are enabled, and their
                // colours go through SkinManager so they follow the skin.
                if (i == 0) {
                    SkinManager.get().setTextViewColor(tv_turn_left, R.color.nor_cl_calendar_turn_enable);
                    SkinManager.get().setTextViewColor(tv_turn_right, R.color.nor_cl_calendar_turn_normal);
                    tv_turn_left.setEnabled(false);
                    tv_turn_right.setEnabled(true);
                } else if (i == 120) {
                    SkinManager.get().setTextViewColor(tv_turn_left, R.color.nor_cl_calendar_turn_normal);
                    SkinManager.get().setTextViewColor(tv_turn_right, R.color.nor_cl_calendar_turn_enable);
                    tv_turn_left.setEnabled(true);
                    tv_turn_right.setEnabled(false);
                } else {
                    SkinManager.get().setTextViewColor(tv_turn_left, R.color.nor_cl_calendar_turn_normal);
                    SkinManager.get().setTextViewColor(tv_turn_right, R.color.nor_cl_calendar_turn_normal);
                    tv_turn_left.setEnabled(true);
                    tv_turn_right.setEnabled(true);
                }
                // For a page before today's month, steps is the distance in months, split into
                // whole years and leftover months that are subtracted, borrowing a year when the
                // month drops below zero. Example: month 2 and page 105 give steps 15, years 1 and
                // months 3; destM -1 becomes 11 in year-2, shown as year-2 followed by -12.
                if (i < 120) {
                    int steps = 120 - i;
                    int years = steps / 12;
                    int months = steps % 12;
                    int destY = DateDialog.this.year - years;
                    int destM = DateDialog.this.month - months;
                    if (destM < 0) {
                        destY--;
                        destM = 12 + destM;
                    }
                    String date;
                    // destM is zero-based, so values above 8 give a two-digit month from 10 to 12
                    // and the rest get a leading zero; for example, destM 3 shows as -04.
                    if (destM > 8) {
                        date = destY + "-" + (destM + 1);
                    } else {
                        date = destY + "-0" + (destM + 1);
                    }
                    tv_to_date.setText(date);
                } else if (i > 120) {
                    int steps = i - 120;
                    int years = steps / 12;
                    int months = steps % 12;
                    int destY = DateDialog.this.year + years;
                    int destM = DateDialog.this.month + months;
                    if (destM > 11) {
                        destY++;
                        destM = destM - 12;
                    }
                    String date;
                    if (destM > 8) {
                        date = destY + "-" + (destM + 1);
                    } else {
                        date = destY + "-0" + (destM + 1);
                    }
                    tv_to_date.setText(date);
                } else {
                    // Page 120 shows today's own year and month.
                    String date;
                    if (month > 8) {
                        date = DateDialog.this.year + "-" + (month + 1);
                    } else {
                        date = DateDialog.this.year + "-0" + (month + 1);
                    }
                    tv_to_date.setText(date);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Tapping view_mask dismisses the dialog without reporting a date.
        view_mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        ib_to_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebuilds the pager around today, which returns it to page 120 and hides this
                // button.
                setCurDate(today);
            }
        });

        tv_turn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The left arrow steps one page back, one month earlier, and stops at page 0.
                int index = vp_calendar.getCurrentItem();
                if (index > 0) {
                    vp_calendar.setCurrentItem(index - 1);
                }
            }
        });

        tv_turn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The right arrow steps one page forward and stops at page 120, today's month.
                int index = vp_calendar.getCurrentItem();
                if (index < 120) {
                    vp_calendar.setCurrentItem(index + 1);
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes first. The selection is then read from whichever CalendarPager
                // is current, since setCurDate may have replaced the one built here.
                dismiss();

                int year = calendarPager.getYear();
                int month = calendarPager.getMonth();
                int day = calendarPager.getDay();

                // A day of zero or less produces no callback, although the dialog has already
                // closed. The listener receives the zero-based month while the string holds
                // month+1; for example, month 0 and day 5 give year-01-05.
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
        });

        // curDate was just set to today, so the button starts hidden here.
        if (curDate.equals(today)) {
            ib_to_today.setVisibility(View.INVISIBLE);
        } else {
            ib_to_today.setVisibility(View.VISIBLE);
        }

        if (curMonth > 8) {
            tv_to_date.setText(curYear + "-" + (curMonth + 1));
        } else {
            tv_to_date.setText(curYear + "-0" + (curMonth + 1));
        }

        // The initial arrow state matches page 120, with the right arrow disabled.
        SkinManager.get().setTextViewColor(tv_turn_left, R.color.nor_cl_calendar_turn_normal);
        SkinManager.get().setTextViewColor(tv_turn_right, R.color.nor_cl_calendar_turn_enable);
        tv_turn_left.setEnabled(true);
        tv_turn_right.setEnabled(false);
        // The pager receives today's fields, the centred date's fields and hasDataList, which is
        // still null at this point.
        calendarPager = new CalendarPager(context, year, month, day, curYear, curMonth, curDay, hasDataList);
        calendarPager.setListener(new CustomCalendarTouchListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                // Formats the tapped day the same way as the sure button and shows the to-today
                // button unless the day is today. A non-positive day also shows the button.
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

                    if (date.equals(today)) {
                        ib_to_today.setVisibility(View.INVISIBLE);
                    } else {
                        ib_to_today.setVisibility(View.VISIBLE);
                    }
                } else {
                    ib_to_today.setVisibility(View.VISIBLE);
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

        // The adapter is attached before setCurrentItem, which has no effect without one, so the
        // dialog opens on today's month at page 120.
        vp_calendar.setAdapter(calendarPager);
        vp_calendar.setCurrentItem(120);
        setContentView(view);
    }

    /**
     * Recentres the picker on curDate, which uses the same string form as today. It parses curDate
     * into the cur fields, then builds and attaches a fresh CalendarPager with the current
     * hasDataList. It then refreshes the to-today button and the label and jumps to that month's
     * page.
     */
    public void setCurDate(String curDate) {
        this.curDate = curDate;
        Long time = DateUtil.getDate(curDate);
        Calendar todayCal = Calendar.getInstance();
        todayCal.clear();
        todayCal.setTimeInMillis(time);
        curYear = todayCal.get(Calendar.YEAR);
        curMonth = todayCal.get(Calendar.MONTH);
        curDay = todayCal.get(Calendar.DAY_OF_MONTH);
        calendarPager = new CalendarPager(context, year, month, day, curYear, curMonth, curDay, hasDataList);
        // The same day-tap handling as in the constructor, bound to the new pager.
        calendarPager.setListener(new CustomCalendarTouchListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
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

                    if (date.equals(today)) {
                        ib_to_today.setVisibility(View.INVISIBLE);
                    } else {
                        ib_to_today.setVisibility(View.VISIBLE);
                    }
                } else {
                    ib_to_today.setVisibility(View.VISIBLE);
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

        vp_calendar.setAdapter(calendarPager);

        if (curDate.equals(today)) {
            ib_to_today.setVisibility(View.INVISIBLE);
        } else {
            ib_to_today.setVisibility(View.VISIBLE);
        }

        String date;
        if (this.curMonth > 8) {
            date = this.curYear + "-" + (this.curMonth + 1);
        } else {
            date = this.curYear + "-0" + (this.curMonth + 1);
        }

        tv_to_date.setText(date);

        // steps counts the months from curDate forward to today; for example, a curDate 14 months
        // earlier gives steps 14 and page 106. Zero lands on page 120. A value of 120 or more is
        // clamped to page 0 with the left arrow disabled. Anything else goes to page 120 - steps
        // with both arrows enabled.
        int steps = (year - curYear) * 12 + (month - curMonth);
        if (steps == 0) {
            SkinManager.get().setTextViewColor(tv_turn_left, R.color.nor_cl_calendar_turn_normal);
            SkinManager.get().setTextViewColor(tv_turn_right, R.color.nor_cl_calendar_turn_enable);
            tv_turn_left.setEnabled(true);
            tv_turn_right.setEnabled(false);
            vp_calendar.setCurrentItem(120);
        } else if (steps >= 120) {
            SkinManager.get().setTextViewColor(tv_turn_left, R.color.nor_cl_calendar_turn_enable);
            SkinManager.get().setTextViewColor(tv_turn_right, R.color.nor_cl_calendar_turn_normal);
            tv_turn_left.setEnabled(false);
            tv_turn_right.setEnabled(true);
            vp_calendar.setCurrentItem(0);
        } else {
            SkinManager.get().setTextViewColor(tv_turn_left, R.color.nor_cl_calendar_turn_normal);
            SkinManager.get().setTextViewColor(tv_turn_right, R.color.nor_cl_calendar_turn_normal);
            tv_turn_left.setEnabled(true);
            tv_turn_right.setEnabled(true);
            vp_calendar.setCurrentItem(120 - steps);
        }
    }

    /**
     * Takes effect only for pagers built afterwards, that is, on the next setCurDate.
     */
    public void setHasDataList(List<String> hasDataList) {
        this.hasDataList = hasDataList;
    }

    public void setListener(DateListener listener) {
        this.listener = listener;
    }

    public interface DateListener {
        /**
         * month is zero-based like Calendar.MONTH, while dateStr carries month plus one,
         * zero-padded.
         */
        void onDateSelect(String dateStr, int year, int month, int day);
    }
}
