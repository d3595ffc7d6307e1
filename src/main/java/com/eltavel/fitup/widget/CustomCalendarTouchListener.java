/*
 * Callback for a selected year-month-day date, left or right moves, and clicks.
 */
package com.eltavel.fitup.widget;

public interface CustomCalendarTouchListener {

    void onDateSelected(int year,int month,int day);

    void onLeftMove();

    void onRightMove();

    void onClick();


}
