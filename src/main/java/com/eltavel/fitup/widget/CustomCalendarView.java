/*
 * Draws a month grid and lets the user pick a day by tapping. The grid has a header row of weekday
 * names, a left column of week-of-year numbers, and six week rows of day numbers. set() uses a
 * Sunday-first Calendar to compute the month's length, the weekday of the 1st and that day's week
 * number. onMeasure sizes the cells from the view width, and onDraw uses both to place
 * previous-month, current-month and next-month days in 42 cells. Dates given to setHasData get a
 * small dot, the selected day gets a filled circle, and taps on current-month days update the day,
 * notify the listener and redraw.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.FontUtil;
import com.eltavel.fitup.utils.ScreenUtil;

import java.util.Calendar;
import java.util.List;

public class CustomCalendarView extends View {

	private final Context context;
	private float width;
	private float leftWeekWidth;
	private float itemWidth;
	private float itemHeight;
	/**
	 * Zero-based, as passed to Calendar.set; onDraw adds 1 or 2 to it when building date strings.
	 */
	private int year = 2017;
	private int month = 0;
	private int day = 1;
	/**
	 * Calendar.DAY_OF_WEEK of the month's 1st, 1 for Sunday through 7 for Saturday; it is also the
	 * grid position of the 1st, so lower positions hold previous-month days.
	 */
	private int firstWeek;

	/**
	 * 星期-day
	 */
	private Paint weekDayPaint;
	private int weekDayColor;
	/**
	 * 周-num
	 */
	private Paint weekNumPaint;
	/**
	 * WEEK_OF_YEAR of the 1st, counted with Sunday as first weekday; row labels add 0 to 5 to it.
	 */
	private int firstWeekNum;
	private int weekNumColor;

	/**
	 * Six week rows are always drawn, so with the header row the view is seven itemHeight tall.
	 */
	private final int weekCount = 6;
	private Paint dayPaint;
	private int pastDayColor;
	private int dayColor;
	private int dayColor2;
	private Calendar cal;
	private int dayCount;
	private Paint linePaint;
	private int driverColor;

	private Paint selectedPaint;
	private int selectColor;
	private Paint pointPaint;
	private int pointColor;
	private int pointColor2;
	/**
	 * 右边便宜距离
	 */
	private float rightWidth;

	public CustomCalendarView(Context context) {
		super(context);
		this.context = context;
		init(context, null);
	}

	public CustomCalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context, attrs);
	}

	public CustomCalendarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init(context, attrs);
	}

	public void setSelectColor(int selectColor) {
		this.selectColor = selectColor;
		selectedPaint.setColor(selectColor);
		invalidate();
	}

	public void setWeekDayColor(int weekDayColor) {
		this.weekDayColor = weekDayColor;
		weekDayPaint.setColor(weekDayColor);
		invalidate();
	}

	public void setWeekNumColor(int weekNumColor) {
		this.weekNumColor = weekNumColor;
		weekNumPaint.setColor(weekNumColor);
		invalidate();
	}

	/**
	 * Only stored; onDraw applies it to dayPaint for every previous- and next-month day.
	 */
	public void setPastDayColor(int pastDayColor) {
		this.pastDayColor = pastDayColor;
		invalidate();
	}

	public void setDayColor(int dayColor) {
		this.dayColor = dayColor;
		dayPaint.setColor(dayColor);
		invalidate();
	}



	/**
	 * Only stored; onDraw switches dayPaint to this color for the selected day.
	 */
	public void setDayColor2(int dayColor2) {
		this.dayColor2 = dayColor2;
		invalidate();
	}

	public void setDriverColor(int driverColor) {
		this.driverColor = driverColor;
		linePaint.setColor(driverColor);
		invalidate();
	}

	public void setPointColor(int pointColor) {
		this.pointColor = pointColor;
		pointPaint.setColor(pointColor);
		invalidate();
	}



	/**
	 * Only stored; onDraw switches pointPaint to this color for the selected day.
	 */
	public void setPointColor2(int pointColor2) {
		this.pointColor2 = pointColor2;
		invalidate();
	}

	public int getYear() {
		return year;
	}

	/**
	 * Only stores the value: dayCount, firstWeek and firstWeekNum keep their values from the last
	 * set() or init and no redraw is requested, so set() is needed to show another month.
	 */
	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setListener(CustomCalendarTouchListener listener) {
		this.listener = listener;
	}

	/**
	 * Rebuilds the month layout: the Calendar is cleared so no time fields carry over, and Sunday
	 * is the first weekday so WEEK_OF_YEAR matches the grid columns, before the length, week
	 * number and weekday of the 1st are read and a redraw is requested.
	 */
	public void set(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
		cal = Calendar.getInstance();
		cal.clear();
		cal.setFirstDayOfWeek(Calendar.SUNDAY);
		cal.set(year, month, 1);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		dayCount = cal.getActualMaximum(Calendar.DAY_OF_MONTH);// 天数
		cal.set(Calendar.DAY_OF_MONTH, 1);
		firstWeekNum = cal.get(Calendar.WEEK_OF_YEAR);// 第几周
		firstWeek = cal.get(Calendar.DAY_OF_WEEK);// 每月从星期几开始

		invalidate();
	}

	private CustomCalendarTouchListener listener;

	/**
	 * Reads colors by their position in the CustomCalendarView styleable array, falling back to
	 * color resources, then builds the paints and the starting layout for the default year and
	 * month.
	 */
	private void init(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.CustomCalendarView);
		weekDayColor = a.getColor(11,
				getResources().getColor(R.color.nor_cl_calendar_week_day));
		weekNumColor = a.getColor(12,
				getResources().getColor(R.color.nor_cl_calendar_week_num));
		pastDayColor = a.getColor(3,
				getResources().getColor(R.color.nor_cl_calendar_past_day));
		dayColor = a.getColor(0,
				getResources().getColor(R.color.nor_cl_calendar_day1));
		dayColor2 = a.getColor(1,
				getResources().getColor(R.color.nor_cl_calendar_day2));
		pointColor = a.getColor(4,
				getResources().getColor(R.color.nor_cl_calendar_point1));
		pointColor2 = a.getColor(6,
				getResources().getColor(R.color.nor_cl_calendar_point2));
		driverColor = a.getColor(2,
				getResources().getColor(R.color.nor_di_setting));
		selectColor = a.getColor(10,
				getResources().getColor(R.color.nor_cl_calendar_select));
		// Every attribute is read before the TypedArray is recycled; it must not be used after
		// this call.
		a.recycle();

		leftWeekWidth = ScreenUtil.dip2px(context, 37);
		rightWidth = ScreenUtil.dip2px(context, 15);
		itemHeight = ScreenUtil.dip2px(context, 44f);

		weekDayPaint = new Paint();
		weekDayPaint.setAntiAlias(true);
		weekDayPaint.setColor(weekDayColor);
		weekDayPaint.setTextSize(ScreenUtil.sp2px(context, 13.5f));

		dayPaint = new Paint();
		dayPaint.setAntiAlias(true);
		dayPaint.setColor(dayColor);
		dayPaint.setTextSize(ScreenUtil.sp2px(context, 14.6f));

		weekNumPaint = new Paint();
		weekNumPaint.setAntiAlias(true);
		weekNumPaint.setColor(weekNumColor);
		weekNumPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));

		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setColor(driverColor);
		// The divider width comes from a dimen read as a raw float and converted from dp.
		TypedValue typedValue1 = new TypedValue();
		getResources().getValue(R.dimen.height_driver, typedValue1, true);
		linePaint.setStrokeWidth(ScreenUtil.dip2px(context, typedValue1.getFloat()));

		selectedPaint = new Paint();
		selectedPaint.setAntiAlias(true);
		selectedPaint.setColor(selectColor);

		pointPaint = new Paint();
		pointPaint.setAntiAlias(true);
		pointPaint.setColor(pointColor);

		// Same computation as set(), so the default month has a valid layout before the first
		// draw.
		cal = Calendar.getInstance();
		cal.clear();
		cal.setFirstDayOfWeek(Calendar.SUNDAY);
		cal.set(year, month, 1);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		dayCount = cal.getActualMaximum(Calendar.DAY_OF_MONTH);// 天数
		cal.set(Calendar.DAY_OF_MONTH, 1);
		firstWeekNum = cal.get(Calendar.WEEK_OF_YEAR);// 第几周
		firstWeek = cal.get(Calendar.DAY_OF_WEEK);// 每月从星期几开始
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height spec is ignored: one header row plus six week rows. itemWidth splits what
		// remains after the week-number column and the right margin into seven columns.
		width = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension((int) width, (int) (itemHeight * (weekCount + 1)));
		itemWidth = (width - leftWeekWidth - rightWidth) / 7f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 画星期
		String[] stringArray = getResources().getStringArray(R.array.week_days);
		for (int i = 0; i < 7; i++) {
			String s = stringArray[i];
			canvas.drawText(s, (float) (leftWeekWidth + (i + 0.5) * itemWidth
							- FontUtil.getFontlength(weekDayPaint, s) / 2f),
					itemHeight / 2f + FontUtil.getFontHeight(weekDayPaint) / 2f, weekDayPaint);
		}
		// 画第几周和横线
		for (int i = 0; i < weekCount; i++) {
			// Week numbers sit right-aligned 10dp left of the grid, just below each row's top
			// divider.
			String s = (firstWeekNum + i) + "";
			canvas.drawText(s,
					leftWeekWidth - ScreenUtil.dip2px(context, 10)
							- FontUtil.getFontlength(weekNumPaint, s),
					itemHeight * (i + 1) + ScreenUtil.dip2px(context, 3), weekNumPaint);
			canvas.drawLine(leftWeekWidth, itemHeight * (1 + i), width, itemHeight * (1 + i),
					linePaint);
		}
		// 画日期
		for (int i = 1; i < 43; i++) {
			int position = i;
			if (position < firstWeek) {
				int hang = position / 7;
				int lie = position % 7;
				// 上个月
				cal = Calendar.getInstance();
				cal.clear();
				cal.setFirstDayOfWeek(Calendar.SUNDAY);
				cal.set(this.year, this.month, 1);
				// The offset is zero or negative and the lenient Calendar rolls it back into the
				// previous month: with firstWeek 4 and a 31-day previous month, position 1 gives
				// -2, read as 29, and position 3 gives 0, read as 31.
				cal.set(Calendar.DAY_OF_MONTH, position - firstWeek + 1);
				int tmpDay = cal.get(Calendar.DAY_OF_MONTH);
				String s = tmpDay + "";
				float x;
				float y;
				if (lie != 0) {
					x = leftWeekWidth + (lie - 0.5f) * itemWidth
							- FontUtil.getFontlength(dayPaint, s) / 2f;
					y = (hang + 1.5f) * itemHeight;
				} else {
					x = leftWeekWidth + itemWidth * 6.5f
							- FontUtil.getFontlength(dayPaint, s) / 2f;
					y = (hang + 0.5f) * itemHeight;
				}
				// dayPaint is shared by all cells, so its color is set again before each day is
				// drawn.
				dayPaint.setColor(pastDayColor);
				canvas.drawText(s, x, y + ScreenUtil.dip2px(context, 4), dayPaint);
				//判断当前天是否有数据
				if (hasDataList != null && hasDataList.size() > 0) {
					for (int m=0;m<hasDataList.size();m++){
						String obj = hasDataList.get(m);
						// Builds a year-MM-dd string: the zero-based this.month equals the
						// previous month's one-based number, zero-padded below 10, and the day is
						// padded the same way. hasDataList entries match only in exactly this
						// format.
						String dBase = year+"";
						String dBase2 = null;
						if ((this.month-1)>8){
							dBase2 = dBase +"-"+this.month;
							if (tmpDay>9){
                                dBase2 = dBase2 +"-"+tmpDay;
                            }
                            else{
                                dBase2 = dBase2+"-0"+tmpDay;
                            }
						}else{
							dBase2 = dBase +"-0"+this.month;
							if (tmpDay>9){
                                dBase2 = dBase2 +"-"+tmpDay;
                            }
                            else{
                                dBase2 = dBase2+"-0"+tmpDay;
                            }

						}
						 if (dBase2.equals(obj)) {
							// A 2dp dot centered under the number, 7dp below the baseline the text
							// was drawn on.
							canvas.drawCircle(x + FontUtil.getFontlength(dayPaint, s) / 2f, y + ScreenUtil.dip2px(context, 11),
							ScreenUtil.dip2px(context, 2), pointPaint);
						} 
					}
				}
			} else if (position < (firstWeek + dayCount)) {
				// 2.本月

				String s = (position - firstWeek + 1) + "";
				float x;
				float y;
				int hang = position / 7;
				int lie = position % 7;
				if (lie != 0) {
					x = leftWeekWidth + (lie - 0.5f) * itemWidth
							- FontUtil.getFontlength(dayPaint, s) / 2f;
					y = (hang + 1.5f) * itemHeight;
				} else {
					x = leftWeekWidth + itemWidth * 6.5f
							- FontUtil.getFontlength(dayPaint, s) / 2f;
					y = (hang + 0.5f) * itemHeight;
				}
				// The selected day gets a 17dp circle centered on y while its text sits 4dp lower;
				// day and dot colors switch to the second pair here and back to the first pair for
				// every other day.
				if ((position - this.firstWeek + 1) == day) {
					canvas.drawCircle(x + FontUtil.getFontlength(dayPaint, s) / 2f, y,
							ScreenUtil.dip2px(context, 17), selectedPaint);
					dayPaint.setColor(dayColor2);
					pointPaint.setColor(pointColor2);
				} else {
					dayPaint.setColor(dayColor);
					pointPaint.setColor(pointColor);
				}

				canvas.drawText(s, x, y + ScreenUtil.dip2px(context, 4), dayPaint);

				if (hasDataList != null && hasDataList.size() > 0) {
					for (int m=0;m<hasDataList.size();m++){
						String obj = hasDataList.get(m);
						// month+1 gives the one-based month, so month 8 yields -09 and month 9
						// yields -10; a one-character day string gets a leading zero.
						String timeData = s;//day
						String dBase = year+"";
						String dBase2 = null;
						if (this.month>8){
							dBase2 = dBase +"-"+(this.month+1);
							if (timeData.length() > 1){
                                dBase2 = dBase2 +"-"+timeData;
                            } else {
                                dBase2 = dBase2+"-0"+timeData;
                            }
						}else{
							dBase2 = dBase +"-0"+(this.month+1);
							if (timeData.length() > 1){
                                dBase2 = dBase2 +"-"+timeData;
                            }else{
                                dBase2 = dBase2+"-0"+timeData;
                            }

						}
						if (dBase2.equals(obj)) {
							canvas.drawCircle(x + FontUtil.getFontlength(dayPaint, s) / 2f, y + ScreenUtil.dip2px(context, 11),
									ScreenUtil.dip2px(context, 2), pointPaint);
						}
					}
				}
			} else if (position >= (dayCount + firstWeek)) {
				// 3.下个月
				int hang = position / 7;
				int lie = position % 7;
				// Trailing days count up from 1 right after the month's last cell.
				int tmpDay = position - dayCount - firstWeek + 1;
				String s = tmpDay + "";
				float x;
				float y;
				if (lie != 0) {
					x = leftWeekWidth + (lie - 0.5f) * itemWidth
							- FontUtil.getFontlength(dayPaint, s) / 2f;
					y = (hang + 1.5f) * itemHeight;
				} else {
					x = leftWeekWidth + itemWidth * 6.5f
							- FontUtil.getFontlength(dayPaint, s) / 2f;
					y = (hang + 0.5f) * itemHeight;
				}
				dayPaint.setColor(pastDayColor);
				canvas.drawText(s, x, y + ScreenUtil.dip2px(context, 4), dayPaint);

					if (hasDataList != null && hasDataList.size() > 0) {
						for (int m=0;m<hasDataList.size();m++){
						String obj = hasDataList.get(m);
						String timeData = tmpDay + "";
						String dBase = year+"";
						String dBase2 = null;
						// The next month's number is month+2; the test month+1>8 means that number
						// is 10 or more and needs no padding.
						if ((this.month+1)>8){
							dBase2 = dBase +"-"+(this.month+1+1);
							if (timeData.length() > 1){
                                dBase2 = dBase2 +"-"+timeData;
                            }else {
                                dBase2 = dBase2+"-0"+timeData;
                            }
						}else{
							dBase2 = dBase +"-0"+(this.month+1+1);
							if (timeData.length() > 1){
                                dBase2 = dBase2 +"-"+timeData;
                            }
                            else {
                                dBase2 = dBase2+"-0"+timeData;
                            }

						}
						if (dBase2.equals(obj)) {
							canvas.drawCircle(x + FontUtil.getFontlength(dayPaint, s) / 2f, y + ScreenUtil.dip2px(context, 11),
									ScreenUtil.dip2px(context, 2), pointPaint);
						} 

					}
				}
			}
		}
	}

    /**
     * The list is only read in onDraw and no redraw is requested here, so the dots appear on the
     * next invalidate or set() call.
     */
    public void setHasData(List<String> hasDataList){
		this.hasDataList = hasDataList;
	}

	private List<String> hasDataList;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN selects a day; returning true for every action keeps the gesture's
		// later events coming to this view.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			float v = event.getY();
			float x = event.getX();
			// Row 0 is the weekday header, which the hang > 0 check skips.
			int hang = (int) (v / itemHeight);
			int lie = (int) ((x - leftWeekWidth) / itemWidth);
			if (hang > 0) {
				// Reverses the draw mapping: position (hang-1)*7+lie+1, minus firstWeek, plus 1.
				// With firstWeek 4, tapping the first week row in column 3 gives 0+3+2-4 = 1.
				// Previous- and next-month cells fall outside 1..dayCount and are ignored.
				int day = (hang - 1) * 7 + lie + 1 + 1 - firstWeek;
				if (day > 0 && day <= dayCount) {
					// Tapping the already selected day fires no callback and no redraw.
					if (this.day == day) {
						// ignore
					} else {
						this.day = day;
						if (listener != null) {
							// The month is passed zero-based, as stored.
							listener.onDateSelected(year, month, day);
						}
						invalidate();
					}
				}
			}
		}
		return true;
	}
}
