/*
 * Draws one month as a grid: a header row of weekday names, a left column of week-of-year numbers,
 * and up to six week rows of day numbers, with one selected day highlighted and days shaded from a
 * cycle setting. set() (or init() for the default month) derives the first weekday, day count,
 * first week number and row count from a Sunday-first Calendar. onMeasure() fixes the width and
 * cell width, onDraw() places each day from those values, and onTouchEvent() inverts the same
 * geometry to turn a tap into a day. With a FemaleSetting whose type is not 3, each day on or
 * after the setting's last day is classed by its offset into a repeating interval as a period,
 * ovulatory or safe day. Selections made by touch are reported through FemaleCalendarListener.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.device.model.FemaleSetting;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FontUtil;
import com.eltavel.fitup.utils.ScreenUtil;

import java.util.Calendar;

public class FemaleCalendarView extends View {

    private String tag = "FemaleCalendarView";

    /**
     * Month is zero-based as in java.util.Calendar and day is one-based; these defaults give the
     * month that init() lays out before any call to set().
     */
    private int year = 2017;
    private int month = 0;
    private int day = 1;

    private Paint weekDayPaint;
    private Paint weekNumPaint;
    private Paint linePaint;
    private Paint dayPaint;
    private Paint selectedPaint;
    private Paint thumbPaint;
    private Paint mensturalPaint;

    /**
     * Positioned on the first day of the shown month with Sunday as the first weekday; rebuilt on
     * each set().
     */
    private Calendar cal;
    /**
     * Week rows the month spans, ceil((firstWeek - 1 + dayCount) / 7); e.g. a 31-day month
     * starting on Saturday (firstWeek 7) needs 37 / 7 rounded up = 6 rows.
     */
    private int weekCount;
    /**
     * DAY_OF_WEEK of day 1, 1 for Sunday up to 7 for Saturday; both the day layout in onDraw and
     * the tap mapping in onTouchEvent depend on it.
     */
    private int firstWeek;
    /**
     * Week of year of day 1; the row labels count up from it, one per row.
     */
    private int firstWeekNum;
    private int dayCount;

    private FemaleSetting setting;

    private float width;
    private float height;
    /**
     * leftWeekWidth holds the week numbers and rightWidth is left empty; the seven day columns
     * share the width between them.
     */
    private float leftWeekWidth, rightWidth;
    /**
     * itemWidth stays 0 until the first onMeasure; itemHeight is the height of the header and of
     * each week row; itemHeight2 is the height of the band joining period days, equal to the
     * diameter of their 16 dp end circles.
     */
    private float itemWidth, itemHeight, itemHeight2;

    private int weekDayColor;
    private int weekNumColor;
    private int lineColor;
    private int mensturalColor;
    private int forecastMensturalColor;
    private int safeColor;
    private int ovulatoryColor;
    private int textColor;
    private int selectColor;
    private int selectTextColor;

    private FemaleCalendarListener listener;

    /**
     * ovulatoryThumb marks the ovulation day normally and ovulatoryThumb2 when that day is
     * selected; either is drawn centred on the cell in place of the number.
     */
    private Bitmap ovulatoryThumb;
    private Bitmap ovulatoryThumb2;

    private final Context context;

    public FemaleCalendarView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public FemaleCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public FemaleCalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(context, attrs);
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

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        linePaint.setColor(lineColor);
        invalidate();
    }

    /**
     * Colours without their own Paint are only stored; onDraw applies them to dayPaint or
     * mensturalPaint cell by cell, so invalidate() is enough to show the change.
     */
    public void setMensturalColor(int mensturalColor) {
        this.mensturalColor = mensturalColor;
        invalidate();
    }

    public void setForecastMensturalColor(int forecastMensturalColor) {
        this.forecastMensturalColor = forecastMensturalColor;
        invalidate();
    }

    public void setSafeColor(int safeColor) {
        this.safeColor = safeColor;
        invalidate();
    }

    public void setOvulatoryColor(int ovulatoryColor) {
        this.ovulatoryColor = ovulatoryColor;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
        selectedPaint.setColor(selectColor);
        invalidate();
    }

    public void setSelectTextColor(int selectTextColor) {
        this.selectTextColor = selectTextColor;
        invalidate();
    }

    public int getYear() {
        return year;
    }

    /**
     * setYear, setMonth and setDay only store the value: they neither recompute firstWeek,
     * dayCount or weekCount nor redraw, so showing another month needs set().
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

    /**
     * The setting is read on every draw, but assigning it does not call invalidate(), so the new
     * shading appears on the next redraw.
     */
    public void setSetting(FemaleSetting setting) {
        this.setting = setting;
    }

    /**
     * Only selections made by touch reach the listener; set() and setDay() do not notify it.
     */
    public void setListener(FemaleCalendarListener listener) {
        this.listener = listener;
    }

    public void setOvulatoryThumb2(Drawable drawable) {
        // The drawable must be a BitmapDrawable; any other type makes the cast throw
        // ClassCastException.
        ovulatoryThumb2 = ((BitmapDrawable) drawable).getBitmap();
        invalidate();
    }

    /**
     * Stores the date, rebuilds cal and recomputes the month's layout values the same way init()
     * does, then requests a redraw; month_ is zero-based and day_ becomes the selected day.
     */
    public void set(int year_, int month_, int day_) {
        year = year_;
        month = month_;
        day = day_;
        cal = Calendar.getInstance();
        cal.clear();
        // Sunday-first weeks make WEEK_OF_YEAR count weeks the same way the grid rows run, Sunday
        // to Saturday.
        cal.setFirstDayOfWeek(Calendar.SUNDAY);
        cal.set(year_, month_, 1);

        cal.set(Calendar.DAY_OF_MONTH, 1);
        dayCount = cal.getActualMaximum(Calendar.DAY_OF_MONTH);// 获取当月总天数

        cal.set(Calendar.DAY_OF_MONTH, 1);
        firstWeekNum = cal.get(Calendar.WEEK_OF_YEAR);
        firstWeek = cal.get(Calendar.DAY_OF_WEEK);

        // Ceiling division: firstWeek - 1 blank cells precede day 1, so the rows needed are
        // ceil((firstWeek - 1 + dayCount) / 7).
        weekCount = (firstWeek + dayCount - 1) / 7;
        if ((firstWeek + dayCount - 1) % 7 != 0) {
            weekCount++;
        }

        // Always seven rows: the header plus six, the most week rows any month can need, so the
        // view keeps one height from month to month.
        height = itemHeight * 7;

        setMeasuredDimension((int) width, (int) height);

        invalidate();
    }

    private void init(Context context, AttributeSet attrs) {
        // Colours are read by styleable index, and each falls back to an app colour resource when
        // its attribute is absent.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FemaleCalendarView);
        weekDayColor = ta.getColor(10, getResources().getColor(R.color.nor_cl_female_cal_week_day));
        weekNumColor = ta.getColor(11, getResources().getColor(R.color.nor_cl_female_cal_week_num));
        lineColor = ta.getColor(1, getResources().getColor(R.color.nor_cl_female_cal_line));
        mensturalColor = ta.getColor(2, getResources().getColor(R.color.nor_cl_female_cal_menstural));
        forecastMensturalColor = ta.getColor(0, getResources().getColor(R.color.nor_cl_female_cal_forecast_menstural));
        safeColor = ta.getColor(6, getResources().getColor(R.color.nor_cl_female_cal_safe));
        ovulatoryColor = ta.getColor(5, getResources().getColor(R.color.nor_cl_female_cal_ovulatory));
        textColor = ta.getColor(9, getResources().getColor(R.color.nor_cl_female_cal_text));
        selectColor = ta.getColor(7, getResources().getColor(R.color.nor_cl_female_cal_select));
        selectTextColor = ta.getColor(8, getResources().getColor(R.color.nor_cl_female_cal_select_text));

        // The cast needs the attribute to resolve to a bitmap drawable; without the attribute the
        // bundled icon is decoded instead.
        BitmapDrawable bd = (BitmapDrawable) ta.getDrawable(4);
        if (bd != null) {
            ovulatoryThumb2 = bd.getBitmap();
        } else {
            ovulatoryThumb2 = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_women_ovulation_1);
        }

        // Recycled only after the last read, because a recycled TypedArray must not be read again.
        ta.recycle();

        leftWeekWidth = ScreenUtil.dip2px(context, 20);
        rightWidth = ScreenUtil.dip2px(context, 10);
        itemHeight = ScreenUtil.dip2px(context, 42);
        itemHeight2 = ScreenUtil.dip2px(context, 32);

        weekDayPaint = new Paint();
        weekDayPaint.setAntiAlias(true);
        weekDayPaint.setColor(weekDayColor);
        weekDayPaint.setTextSize(ScreenUtil.sp2px(context, 15.2f));

        dayPaint = new Paint();
        dayPaint.setAntiAlias(true);
        dayPaint.setTextSize(ScreenUtil.sp2px(context, 16.4f));

        weekNumPaint = new Paint();
        weekNumPaint.setAntiAlias(true);
        weekNumPaint.setColor(weekNumColor);
        weekNumPaint.setTextSize(ScreenUtil.sp2px(context, 11.3f));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);

        // height_driver is read as a raw float and treated as dp, so the divider stroke is that
        // many dp converted to pixels.
        TypedValue value = new TypedValue();
        getResources().getValue(R.dimen.height_driver, value, true);
        float floatValue = value.getFloat();
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, floatValue));

        selectedPaint = new Paint();
        selectedPaint.setAntiAlias(true);
        selectedPaint.setColor(selectColor);

        // Lays out the default month from the field initialisers so onDraw has dayCount, firstWeek
        // and weekCount before any set() call.
        cal = Calendar.getInstance();
        cal.clear();
        cal.setFirstDayOfWeek(Calendar.SUNDAY);
        cal.set(year, month, 1);

        cal.set(Calendar.DAY_OF_MONTH, 1);
        dayCount = cal.getActualMaximum(Calendar.DAY_OF_MONTH);// 获取当月总天数

        cal.set(Calendar.DAY_OF_MONTH, 1);
        firstWeekNum = cal.get(Calendar.WEEK_OF_YEAR);
        firstWeek = cal.get(Calendar.DAY_OF_WEEK);

        weekCount = (firstWeek + dayCount - 1) / 7;
        if ((firstWeek + dayCount - 1) % 7 != 0) {
            weekCount++;
        }

        // onMeasure replaces this with a fixed seven-row height.
        height = (weekCount + 1) * itemHeight;

        ovulatoryThumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_women_ovulation_2);
        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);

        mensturalPaint = new Paint();
        mensturalPaint.setAntiAlias(true);
        mensturalPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width takes the spec size whatever the spec mode; the height ignores the spec entirely.
        width = MeasureSpec.getSize(widthMeasureSpec);

        weekCount = (firstWeek + dayCount - 1) / 7;
        if ((firstWeek + dayCount - 1) % 7 != 0) {
            weekCount++;
        }

        height = itemHeight * 7;

        setMeasuredDimension((int) width, (int) height);

        // Seven equal columns between the two margins; e.g. 360 px wide with 20 px and 10 px
        // margins gives (360 - 20 - 10) / 7 ≈ 47.1 px per column.
        itemWidth = (width - leftWeekWidth - rightWidth) / 7;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The first seven entries label the columns left to right, and the columns run Sunday to
        // Saturday, as the day placement below shows.
        String[] weekDays = getResources().getStringArray(R.array.week_days);

        for (int i = 0; i < 7; i++) {
            String weekDay = weekDays[i];
            // Each name is centred horizontally in its column and vertically in the header row.
            canvas.drawText(weekDay, (float) (leftWeekWidth + i * itemWidth + (1.0 * itemWidth / 2) - FontUtil.getFontlength(weekDayPaint, weekDay) / 2), itemHeight / 2 + FontUtil.getFontHeight(weekDayPaint) / 2, weekDayPaint);
        }

        // One label and one divider per week row: the divider runs along the row's top edge from
        // the week margin to the right edge, and the number ends 2 dp left of the grid, 3 dp below
        // that line.
        for (int ii = 0; ii < weekCount; ii++) {
            String weekNum = (firstWeekNum + ii) + "";
            canvas.drawText(weekNum, leftWeekWidth - ScreenUtil.dip2px(context, 2) - FontUtil.getFontlength(weekNumPaint, weekNum), (ii + 1) * itemHeight + ScreenUtil.dip2px(context, 3), weekNumPaint);
            canvas.drawLine(leftWeekWidth, (ii + 1) * itemHeight, width, (ii + 1) * itemHeight, linePaint);
        }

        if (setting != null) {
            // Type 3 colours every unselected day with safeColor and skips all cycle calculations.
            if (setting.getType() == 3) {
                for (int i = 0; i < dayCount; i++) {
                    String day = (i + 1) + "";
                    // temp % 7 equals DAY_OF_WEEK except that Saturday gives 0, so mim 1..6 are
                    // Sunday..Friday in columns 0..5 and mim 0 is Saturday in column 6. Saturday's
                    // temp is already the next multiple of 7, so it uses row momo while the others
                    // use momo + 1 (row 0 is the header). E.g. with firstWeek 4, day 1 has temp 4:
                    // column 3, row 1; day 4 has temp 7: column 6, row 1.
                    int temp = firstWeek + i;
                    int momo = (temp) / 7;
                    int mim = temp % 7;

                    float sw, sh;
                    if (mim != 0) {
                        // sw is the text's left x, the column centre minus half the text width; sh
                        // is the row's vertical centre, used for circles, while the text baseline
                        // sits 6 dp lower.
                        sw = leftWeekWidth + itemWidth * (mim - 0.5f) - FontUtil.getFontlength(dayPaint, day) / 2;
                        sh = ((momo + 1.5f) * itemHeight);
                    } else {
                        sw = leftWeekWidth + itemWidth * 6.5f - FontUtil.getFontlength(dayPaint, day) / 2;
                        sh = ((momo + 0.5f) * itemHeight);
                    }

                    // this.day is one-based and i zero-based; the selection circle is drawn before
                    // the text so the number stays on top.
                    if (i == this.day - 1) {
                        dayPaint.setColor(selectTextColor);
                        canvas.drawCircle(sw + FontUtil.getFontlength(dayPaint, day + "") / 2, sh, ScreenUtil.dip2px(context, 14), selectedPaint);
                    } else {
                        dayPaint.setColor(safeColor);
                    }
                    canvas.drawText(day, sw, sh + ScreenUtil.dip2px(context, 6), dayPaint);
                }
            } else {
                for (int i = 0; i < dayCount; i++) {
                    String day = (i + 1) + "";
                    int temp = firstWeek + i;
                    int momo = (temp) / 7;
                    int mim = temp % 7;

                    float sw, sh;
                    if (mim != 0) {
                        sw = leftWeekWidth + itemWidth * (mim - 0.5f) - FontUtil.getFontlength(dayPaint, day) / 2;
                        sh = ((momo + 1.5f) * itemHeight);
                    } else {
                        sw = leftWeekWidth + itemWidth * 6.5f - FontUtil.getFontlength(dayPaint, day) / 2;
                        sh = ((momo + 0.5f) * itemHeight);
                    }

                    // Builds a year-month-day string for DateUtil, turning the month one-based and
                    // padding it to two digits; the day is not padded, so month 0 and day 5 end
                    // the string with -01-5.
                    String dayStr = year + "-";
                    if (month > 8) {
                        dayStr += (month + 1) + "-" + day;
                    } else {
                        dayStr += "0" + (month + 1) + "-" + day;
                    }
                    long curDay = DateUtil.getDate(dayStr);
                    long lastDay = DateUtil.getDate(setting.getLastDay());

                    // Days before the last recorded start skip all cycle logic and fall to the
                    // textColor branch at the bottom.
                    if (curDay >= lastDay) {
                        // days since the last period started, split into cycles
                        int spL = (int) Math.round((curDay - lastDay) / (24 * 60 * 60 * 1000.0));
                        // momoI counts whole intervals since lastDay and mimI is the day inside
                        // the current one; getInterval() must be nonzero or the division throws
                        // ArithmeticException. E.g. interval 28 and a day 30 days after lastDay
                        // give momoI 1, mimI 2.
                        int momoI = spL / setting.getInterval();
                        int mimI = spL % setting.getInterval();

                        // The first getLengh() days of every interval are period days; interval 0
                        // is the recorded period and later ones are forecasts, hence the two
                        // colours.
                        if (mimI < setting.getLengh()) {
                            if (momoI == 0) {
                                mensturalPaint.setColor(mensturalColor);
                            } else {
                                mensturalPaint.setColor(forecastMensturalColor);
                            }

                            // Period days show their number in selectTextColor whether or not they
                            // are selected.
                            dayPaint.setColor(selectTextColor);

                            // Period days join into a capsule: 16 dp end circles plus
                            // itemHeight2-high rectangles, each covering half a column toward a
                            // neighbour. The first day extends right, the last extends left, and
                            // the band is cut at row ends (Saturday, mim 0; Sunday, mim 1) and at
                            // month ends (i 0 and dayCount - 1), where a cell gets a circle and
                            // only its inward half.
                            if (mimI == 0) {
                                canvas.drawCircle(sw + FontUtil.getFontlength(dayPaint, day + "") / 2, sh, ScreenUtil.dip2px(context, 16), mensturalPaint);

                                // No rightward half on Saturday or on the month's last day, since
                                // the next day is on another row or not shown.
                                if (mim != 0 && i != dayCount - 1) {
                                    canvas.drawRect(new RectF(sw + FontUtil.getFontlength(dayPaint, day + "") / 2, sh - itemHeight2 * 0.5f, sw + FontUtil.getFontlength(dayPaint, day + "") / 2 + itemWidth * 0.5f, sh + itemHeight2 * 0.5f), mensturalPaint);
                                }
                            } else if (mimI == setting.getLengh() - 1) {
                                canvas.drawCircle(sw + FontUtil.getFontlength(dayPaint, day + "") / 2, sh, ScreenUtil.dip2px(context, 16), mensturalPaint);

                                // No leftward half on Sunday or on day 1, for the same reason.
                                if (mim != 1 && i != 0) {
                                    canvas.drawRect(new RectF(sw + FontUtil.getFontlength(dayPaint, day + "") / 2 - itemWidth * 0.5f, sh - itemHeight2 * 0.5f, sw + FontUtil.getFontlength(dayPaint, day + "") / 2, sh + itemHeight2 * 0.5f), mensturalPaint);
                                }
                            } else {
                                // Middle period days at a month or row edge get an end circle plus
                                // the inward half; elsewhere a full-column rectangle bridges both
                                // neighbours.
                                if (i == 0) {
                                    canvas.drawCircle(sw + FontUtil.getFontlength(dayPaint, day + "") / 2, sh, ScreenUtil.dip2px(context, 16), mensturalPaint);

                                    if (mim != 0) {
                                        canvas.drawRect(new RectF(sw + FontUtil.getFontlength(dayPaint, day + "") / 2, sh - itemHeight2 * 0.5f, sw + FontUtil.getFontlength(dayPaint, day + "") / 2 + itemWidth * 0.5f, sh + itemHeight2 * 0.5f), mensturalPaint);
                                    }
                                } else if (i == dayCount - 1) {
                                    canvas.drawCircle(sw + FontUtil.getFontlength(dayPaint, day + "") / 2, sh, ScreenUtil.dip2px(context, 16), mensturalPaint);

                                    if (mim != 1) {
                                        canvas.drawRect(new RectF(sw + FontUtil.getFontlength(dayPaint, day + "") / 2 - itemWidth * 0.5f, sh - itemHeight2 * 0.5f, sw + FontUtil.getFontlength(dayPaint, day + "") / 2, sh + itemHeight2 * 0.5f), mensturalPaint);
                                    }
                                } else {
                                    if (mim == 0) {
                                        canvas.drawCircle(sw + FontUtil.getFontlength(dayPaint, day + "") / 2, sh, ScreenUtil.dip2px(context, 16), mensturalPaint);
                                        canvas.drawRect(new RectF(sw + FontUtil.getFontlength(dayPaint, day + "") / 2 - itemWidth * 0.5f, sh - itemHeight2 * 0.5f, sw + FontUtil.getFontlength(dayPaint, day + "") / 2, sh + itemHeight2 * 0.5f), mensturalPaint);
                                    } else if (mim == 1) {
                                        canvas.drawCircle(sw + FontUtil.getFontlength(dayPaint, day + "") / 2, sh, ScreenUtil.dip2px(context, 16), mensturalPaint);
                                        canvas.drawRect(new RectF(sw + FontUtil.getFontlength(dayPaint, day + "") / 2, sh - itemHeight2 * 0.5f, sw + FontUtil.getFontlength(dayPaint, day + "") / 2 + itemWidth * 0.5f, sh + itemHeight2 * 0.5f), mensturalPaint);
                                    } else {
                                        canvas.drawRect(new RectF(sw + FontUtil.getFontlength(dayPaint, day + "") / 2 - itemWidth * 0.5f, sh - itemHeight2 * 0.5f, sw + FontUtil.getFontlength(dayPaint, day + "") / 2 + itemWidth * 0.5f, sh + itemHeight2 * 0.5f), mensturalPaint);
                                    }
                                }
                            }

                            // Drawn after the band so the selection circle sits on top of it.
                            if (i == this.day - 1) {
                                dayPaint.setColor(selectTextColor);
                                canvas.drawCircle(sw + FontUtil.getFontlength(dayPaint, day + "") / 2, sh, ScreenUtil.dip2px(context, 14), selectedPaint);
                            }
                            canvas.drawText(day, sw, sh + ScreenUtil.dip2px(context, 6), dayPaint);
                        } else if (mimI >= setting.getInterval() - 19 && mimI <= setting.getInterval() - 10) {
                            dayPaint.setColor(ovulatoryColor);
                            // The ovulation day, mimI interval - 14 (14 for a 28-day interval),
                            // shows a bitmap centred on the cell and no number.
                            if (mimI == setting.getInterval() - 14) {
                                if (i == this.day - 1) {
                                    canvas.drawBitmap(ovulatoryThumb2, sw + FontUtil.getFontlength(dayPaint, day + "") / 2 - (ovulatoryThumb2.getWidth() / 2F), sh - (ovulatoryThumb2.getHeight() / 2F), thumbPaint);
                                } else {
                                    canvas.drawBitmap(ovulatoryThumb, sw + FontUtil.getFontlength(dayPaint, day + "") / 2 - (ovulatoryThumb.getWidth() / 2F), sh - (ovulatoryThumb.getHeight() / 2F), thumbPaint);
                                }
                            } else {
                                if (i == this.day - 1) {
                                    dayPaint.setColor(selectTextColor);
                                    canvas.drawCircle(sw + FontUtil.getFontlength(dayPaint, day + "") / 2, sh, ScreenUtil.dip2px(context, 14), selectedPaint);
                                }
                                canvas.drawText(day, sw, sh + ScreenUtil.dip2px(context, 6), dayPaint);
                            }
                        } else {
                            // Every other day on or after lastDay is a safe day.
                            dayPaint.setColor(safeColor);
                            if (i == this.day - 1) {
                                dayPaint.setColor(selectTextColor);
                                canvas.drawCircle(sw + FontUtil.getFontlength(dayPaint, day + "") / 2, sh, ScreenUtil.dip2px(context, 14), selectedPaint);
                            }
                            canvas.drawText(day, sw, sh + ScreenUtil.dip2px(context, 6), dayPaint);
                        }
                    } else {
                        // Days before lastDay use textColor unless selected.
                        if (i == this.day - 1) {
                            dayPaint.setColor(selectTextColor);
                            canvas.drawCircle(sw + FontUtil.getFontlength(dayPaint, day + "") / 2, sh, ScreenUtil.dip2px(context, 14), selectedPaint);
                        } else {
                            dayPaint.setColor(textColor);
                        }
                        canvas.drawText(day, sw, sh + ScreenUtil.dip2px(context, 6), dayPaint);
                    }
                }
            }
        } else {
            // Without a setting, days are drawn plainly in textColor apart from the selection.
            for (int i = 0; i < dayCount; i++) {
                String day = (i + 1) + "";
                int temp = firstWeek + i;
                int momo = (temp) / 7;
                int mim = temp % 7;

                float sw, sh;
                if (mim != 0) {
                    sw = leftWeekWidth + itemWidth * (mim - 0.5f) - FontUtil.getFontlength(dayPaint, day) / 2;
                    sh = ((momo + 1.5f) * itemHeight);
                } else {
                    sw = leftWeekWidth + itemWidth * 6.5f - FontUtil.getFontlength(dayPaint, day) / 2;
                    sh = ((momo + 0.5f) * itemHeight);
                }

                if (i == this.day - 1) {
                    dayPaint.setColor(selectTextColor);
                    canvas.drawCircle(sw + FontUtil.getFontlength(dayPaint, day + "") / 2, sh, ScreenUtil.dip2px(context, 14), selectedPaint);
                } else {
                    dayPaint.setColor(textColor);
                }
                canvas.drawText(day, sw, sh + ScreenUtil.dip2px(context, 6), dayPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float sh = event.getY();
        float sw = event.getX();

        // Inverts the drawing layout: momo is the row, 0 being the header, and mim the column
        // counted from the grid's left edge.
        int momo = (int) (sh / itemHeight);
        int mim = (int) ((sw - leftWeekWidth) / itemWidth);

        // row 0 holds the week day names
        if (momo > 0) {
            // Row r (from 1) and column c hold day (r - 1) * 7 + c + 1 - (firstWeek - 1); e.g.
            // firstWeek 4, row 1, column 3 gives 0 + 3 + 2 - 4 = 1.
            int day = ((momo - 1) * 7 + mim + 2 - firstWeek);

            // Blank cells before day 1 or after the last day give values outside 1..dayCount and
            // are ignored.
            if (day > 0 && day <= dayCount) {
                // Every touch action is handled alike, so dragging moves the selection across
                // days; events on the day already selected cause no callback or redraw.
                if (this.day != day) {
                    this.day = day;
                    if (listener != null) {
                        listener.onSelectd(year, month, day);
                    }
                    invalidate();
                }
            }
        }

        // Whether the rest of a gesture is delivered here depends on what View.onTouchEvent
        // returns, which follows the view's clickable state.
        return super.onTouchEvent(event);
    }

    /**
     * Receives the year, the zero-based month as stored in the view, and the one-based day just
     * selected.
     */
    public interface FemaleCalendarListener {
        public void onSelectd(int year, int month, int day);
    }
}
