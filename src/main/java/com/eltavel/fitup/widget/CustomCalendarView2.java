/*
 * Draws one month as a Sunday-first grid. The top row shows the formatted year and month, a left
 * column shows week-of-year numbers, and each day has a cell with a ring under its number. set
 * recomputes the month geometry (first weekday, day count, row count), which onMeasure, onDraw and
 * onTouchEvent all read, so set must run before another month is shown. Per-day data from
 * setHasData, keyed by a date string, adds a progress arc toward a step or calorie target. Tapping
 * a day selects it, redraws the view and reports year, month and day to the listener.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FontUtil;
import com.eltavel.fitup.utils.ScreenUtil;

import java.util.Calendar;
import java.util.Map;

public class CustomCalendarView2 extends View {
    private final String tag=CustomCalendarView2.class.getSimpleName();
    private Paint weekDayPaint;
    private Paint weekNumPaint;
    private Paint dayPaint;
    private Paint linePaint;
    private Paint selectedPaint;
    private Paint pointPaint;
    private Paint pointPaint2;
    private CustomCalendarTouchListener listener;
    private Calendar cal;
    private Context context;
    /**
     * month is zero-based like Calendar.MONTH (0 is January), and day is the selected day of the
     * month, counted from 1.
     */
    private int year=2017;//yyyy
    private int month=0;//M
    private int day=1;//d

    /**
     * Rows of day cells, not counting the header row. In a Sunday-first grid this is 4 to 6: a
     * 28-day month starting on a Sunday needs 4, and a 31-day month starting on a Saturday needs
     * 6.
     */
    private int weekCount=6;
    private int firstWeekNum;//本月第一天属于第几周 (1-53)
    private int firstWeek;//本月第一天在每周的第firstweek天if week start at sunday :1-7
    private int dayCount;//本月天数
    //颜色
    private int weekDayColor;
    private int weekNumColor;
    private int pastDayColor;
    private int dayColor;
    private int dayColor2;
    private int driverColor;
    private int selectColor;
    private int pointColor;
    private int pointColor2;
    private int pointColor3;
    private int pointColor_2;
    private int pointColor2_2;
    private int pointColor3_2;
    //长度
    private float itemHeight;
    private float itemWidth;
    private float leftWeekWidth;
    private float rightWidth;
    /**
     * Both radii are equal, so the progress arc lies exactly on the background ring drawn with
     * pointPaint.
     */
    private float progressRadius;
    private float progressRadius2;
    private float selectRadius;
    private String yearMonth="2017.01";
    private float width,height;
    /**
     * When true, arcs compare steps with target and use the first colour set. When false, they
     * compare kcal with targetKcal and use the _2 and 3 colours.
     */
    private boolean stepFlag = true;
    /**
     * Keyed by "yyyy-MM-dd" strings built in onDraw. While this is null, no arcs are drawn.
     */
    private Map<String, HomePagerBean> hasDataList;

    public CustomCalendarView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        init(context,attrs);
    }

    public CustomCalendarView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init(context,attrs);
    }

    public CustomCalendarView2(Context context) {
        super(context);
        this.context=context;
        init(context,null);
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
     * dayColor2 and the point colours have no paint of their own; onDraw applies them cell by
     * cell, so storing the value and invalidating is enough.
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
        invalidate();
    }

    public void setPointColor_2(int pointColor_2) {
        this.pointColor_2 = pointColor_2;
        invalidate();
    }

    public void setPointColor2_2(int pointColor2_2) {
        this.pointColor2_2 = pointColor2_2;
        invalidate();
    }

    public void setPointColor3_2(int pointColor3_2) {
        this.pointColor3_2 = pointColor3_2;
        invalidate();
    }

    public void setPointColor2(int pointColor2) {
        this.pointColor2 = pointColor2;
        invalidate();
    }

    public void setPointColor3(int pointColor3) {
        this.pointColor3 = pointColor3;
        invalidate();
    }

    public int getYear() {
        return year;
    }

    /**
     * setYear, setMonth and setDay only store values. The row count, first weekday and header text
     * stay as the last set call computed them, and no redraw is requested.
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
     * Recomputes the month geometry for year y and zero-based month m, and selects day d. Example:
     * a 31-day month whose 1st is a Wednesday gives firstWeek 4 and dayCount 31. Its last day is
     * then cell 4+31-1 = 34, which is 4 full weeks plus 6 cells, so weekCount is 5.
     */
    public void set(int y,int m,int d){
        year=y;month=m;day=d;

        cal=Calendar.getInstance();
        // clear drops the current time-of-day fields, so the timestamp later formatted into
        // yearMonth is the start of the 1st.
        cal.clear();
        // A Sunday start makes WEEK_OF_YEAR count Sunday-based weeks, which matches the grid
        // columns. DAY_OF_WEEK stays 1 for Sunday through 7 for Saturday.
        cal.setFirstDayOfWeek(Calendar.SUNDAY);
        cal.set(y,m,1);
        cal.set(Calendar.DATE,1);
        dayCount=cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        cal.set(Calendar.DATE,1);
        firstWeekNum=cal.get(Calendar.WEEK_OF_YEAR);
        firstWeek=cal.get(Calendar.DAY_OF_WEEK);
        // Ceiling of the last day's cell index divided by 7.
        weekCount=(firstWeek+dayCount-1)/7;
        if ((firstWeek+dayCount-1)%7!=0){
            weekCount=weekCount+1;
        }

        height=(weekCount+1)*itemHeight;
        // This is called outside a measure pass, so a layout is requested as well: the parent then
        // measures again and takes the new height. width is only valid after onMeasure has run.
        setMeasuredDimension((int)width, (int)height);
        requestLayout();
        yearMonth= DateUtil.formatYM(cal.getTimeInMillis());
        invalidate();
    }

    /**
     * Replaces the per-day data and the metric shown. There is no invalidate here, so the arcs
     * change at the next redraw.
     */
    public void setHasData(Map<String, HomePagerBean> mHasDataList, boolean stepFlag) {
        this.hasDataList = mHasDataList;
        this.stepFlag = stepFlag;
    }

    /**
     * Reads colours from the CustomCalendarView attributes, falling back to resource defaults, and
     * converts fixed dp and sp sizes to pixels. It then builds the paints and computes the month
     * geometry from the default year and month, the same way set does, so onMeasure has a row
     * count before any set call.
     */
    private void init(Context context,AttributeSet attrs){
        TypedArray tya = context.obtainStyledAttributes(attrs, R.styleable.CustomCalendarView);
        weekDayColor=tya.getColor(R.styleable.CustomCalendarView_weekDayColor, getResources().getColor(R.color.nor_cl_calendar_week_day));
        weekNumColor=tya.getColor(R.styleable.CustomCalendarView_weekNumColor, getResources().getColor(R.color.nor_cl_calendar_week_num));
        pastDayColor=tya.getColor(R.styleable.CustomCalendarView_pastDayColor, getResources().getColor(R.color.nor_cl_calendar_past_day));
        dayColor=tya.getColor(R.styleable.CustomCalendarView_dayColor, getResources().getColor(R.color.nor_cl_calendar_day1));
        dayColor2=tya.getColor(R.styleable.CustomCalendarView_dayColor2, getResources().getColor(R.color.nor_cl_calendar_day2));
        pointColor=tya.getColor(R.styleable.CustomCalendarView_pointColor, getResources().getColor(R.color.nor_cl_calendar_point1));
        pointColor2=tya.getColor(R.styleable.CustomCalendarView_pointColor2, getResources().getColor(R.color.nor_cl_calendar_point2));
        pointColor3=tya.getColor(R.styleable.CustomCalendarView_pointColor3, getResources().getColor(R.color.nor_cl_calendar_point2));
        pointColor_2=tya.getColor(R.styleable.CustomCalendarView_pointColor_2, getResources().getColor(R.color.nor_cl_calendar_point1));
        pointColor2_2=tya.getColor(R.styleable.CustomCalendarView_pointColor2_2, getResources().getColor(R.color.nor_cl_calendar_point2));
        pointColor3_2=tya.getColor(R.styleable.CustomCalendarView_pointColor3_2, getResources().getColor(R.color.nor_cl_calendar_point2));
        driverColor=tya.getColor(R.styleable.CustomCalendarView_driverColor, getResources().getColor(R.color.nor_di_setting));
        selectColor=tya.getColor(R.styleable.CustomCalendarView_selectColor, getResources().getColor(R.color.nor_cl_calendar_select));
        tya.recycle();

        leftWeekWidth= ScreenUtil.dip2px(context,25.3f);
        rightWidth= ScreenUtil.dip2px(context,10);
        itemHeight= ScreenUtil.dip2px(context,55);
        progressRadius= ScreenUtil.dip2px(context,13.3f);
        progressRadius2= ScreenUtil.dip2px(context,13.3f);
        selectRadius= ScreenUtil.dip2px(context,10);

        weekDayPaint=new Paint();
        weekDayPaint.setAntiAlias(true);
        weekDayPaint.setColor(weekDayColor);
        weekDayPaint.setTextSize(ScreenUtil.sp2px(context,17.3f));

        dayPaint=new Paint();
        dayPaint.setAntiAlias(true);
        dayPaint.setColor(dayColor);
        dayPaint.setTextSize(ScreenUtil.sp2px(context,14.6f));

        weekNumPaint=new Paint();
        weekNumPaint.setAntiAlias(true);
        weekNumPaint.setColor(weekNumColor);
        weekNumPaint.setTextSize(ScreenUtil.sp2px(context,10.6f));

        linePaint=new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(driverColor);
        TypedValue value=new TypedValue();
        getResources().getValue(R.dimen.height_driver,value,true);
        linePaint.setStrokeWidth( ScreenUtil.dip2px(context,value.getFloat()));

        selectedPaint=new Paint();
        selectedPaint.setAntiAlias(true);
        selectedPaint.setColor(selectColor);

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setStyle(Paint.Style.STROKE);
        pointPaint.setStrokeWidth(ScreenUtil.dip2px(context, 4.6f));

        pointPaint2 = new Paint();
        pointPaint2.setAntiAlias(true);
        pointPaint2.setStyle(Paint.Style.STROKE);
        pointPaint2.setStrokeWidth(ScreenUtil.dip2px(context, 5f));
        pointPaint2.setStrokeJoin(Paint.Join.ROUND);
        pointPaint2.setStrokeCap(Paint.Cap.ROUND);
        cal=Calendar.getInstance();
        cal.clear();
        cal.setFirstDayOfWeek(Calendar.SUNDAY);
        cal.set(year,month,1);
        cal.set(Calendar.DATE,1);
        dayCount=cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        cal.set(Calendar.DATE,1);
        firstWeekNum=cal.get(Calendar.WEEK_OF_YEAR);
        firstWeek=cal.get(Calendar.DAY_OF_WEEK);
        weekCount=(firstWeek+dayCount-1)/7;
        if ((firstWeek+dayCount-1)%7!=0){
            weekCount=weekCount+1;
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width comes from the spec as given. Height ignores the spec and is one header row plus
        // weekCount rows: 5 rows of 55dp give (5+1)*55 = 330dp.
        width= MeasureSpec.getSize(widthMeasureSpec);
        height=(weekCount+1)*itemHeight;
        setMeasuredDimension((int)width, (int)height);
        // itemWidth is set only here, so drawing and touch mapping depend on a measure pass having
        // run.
        itemWidth=(width-leftWeekWidth-rightWidth)/7f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The header baseline sits 5dp below the middle of row 0. Header and week labels both
        // start 6dp left of the day grid.
        canvas.drawText(yearMonth,leftWeekWidth-ScreenUtil.dip2px(context,6),0.5f*itemHeight+ScreenUtil.dip2px(context,5),weekDayPaint);

        for (int i=0;i<weekCount;i++){
            // Week labels are numbered consecutively from firstWeekNum, one per day row, with each
            // baseline 5dp below that row's top edge.
            canvas.drawText(""+(firstWeekNum+i),leftWeekWidth-ScreenUtil.dip2px(context,6),(i+1)*itemHeight+ScreenUtil.dip2px(context,5),weekNumPaint);
        }

        // Cells are numbered from 1 in Sunday-first order over 6 rows of 7. Only cells firstWeek
        // through firstWeek+dayCount-1 hold a day, and p is that day's number. With firstWeek 4,
        // cell 4 is day 1 and cell 9 is day 6.
        for (int i=1;i<43;i++){//先画wn和圆
            if (i>=firstWeek && i<(firstWeek+dayCount)){
                int    p=i-firstWeek+1;
                String day=""+p;
                float dd=FontUtil.getFontlength(dayPaint,day);
                float x;
                float w;
                // The column is i%7, with 0 meaning the seventh column, and the row is i/7 rounded
                // up. Cell 9 is row 2, column 2, centred at leftWeekWidth+1.5*itemWidth. Cell 14
                // is row 2, column 7, centred at leftWeekWidth+6.5*itemWidth.
                int weekN=i/7;
                if (i%7!=0){
                    x=leftWeekWidth+(i%7-0.5f)*itemWidth;
                    w=x-dd/2f;
                    weekN=weekN+1;
                }else {
                    x=leftWeekWidth+itemWidth*6.5f;
                    w=x-dd/2f;
                }
                float desY=weekN*itemHeight;
                // this.day is the selected day; the local day shadows it and holds the label text.
                // The selected marker is drawn before the text so the number stays on top in
                // dayColor2, and every other cell resets the shared paint to dayColor.
                if (i-firstWeek+1==this.day){
                    canvas.drawCircle(w+dd/2,desY+ScreenUtil.dip2px(context,1),selectRadius,selectedPaint);
                    dayPaint.setColor(dayColor2);
                }else {
                    dayPaint.setColor(dayColor);
                }
                canvas.drawText(day,w,desY+ScreenUtil.dip2px(context,6),dayPaint);

                //画范围内步数
                if(stepFlag) {
                    pointPaint.setColor(pointColor);
                }else {
                    pointPaint.setColor(pointColor_2);
                }
                // The background ring is drawn for every day, centred half a row below the top of
                // the number's row.
                canvas.drawCircle(w+dd/2,desY+0.5f*itemHeight,progressRadius,pointPaint);

                if(hasDataList != null) {
                    // The key is year-MM-dd with month+1 because month is zero-based, and month >
                    // 8 means a two-digit month. For example, month 2 and day 5 give the year
                    // followed by "-03-05".
                    String today = year + "";
                    if(month > 8) {
                        today += "-" + (month + 1);
                        if(p > 9) {
                            today += "-" + p;
                        } else {
                            today += "-0" + p;
                        }
                    } else {
                        today += "-0" + (month + 1);
                        if(p > 9) {
                            today += "-" + p;
                        } else {
                            today += "-0" + p;
                        }
                    }
                    HomePagerBean pagerBean = hasDataList.get(today);
                    if(pagerBean != null) {
                        // A square around the ring centre with the same radius, so the arc lies on
                        // the ring.
                        RectF alertArea2 = new RectF();
                        alertArea2.left = w+dd/2-progressRadius2;
                        alertArea2.right = w+dd/2+progressRadius2;
                        alertArea2.top = desY+0.5f*itemHeight-progressRadius2;
                        alertArea2.bottom = desY+0.5f*itemHeight+progressRadius2;

                        float target = pagerBean.getTarget();
                        float targetKcal = pagerBean.getTargetKcal();
                        // A target of zero or less falls back to 10000 steps or 1000 kcal, which
                        // avoids dividing by zero.
                        if(target <= 0) {
                            target = 10000;
                        }
                        if(targetKcal <= 0) {
                            targetKcal = 1000;
                        }
                        // Converts the fraction of the target into degrees, capped at a full
                        // circle: 7500 of 10000 steps gives 270.
                        float sweepAngle = 360 * (stepFlag ? (pagerBean.getStep()/target) : (pagerBean.getKcal()/targetKcal));
                        if (sweepAngle > 360) {
                            sweepAngle = 360;
                        }
                        if(stepFlag) {
                            // The gradient runs vertically from y 0 to a y equal to the view's
                            // measured width and mirrors beyond that. A new shader is built for
                            // each day that has data.
                            pointPaint2.setShader(new LinearGradient(0, 0, 0, getMeasuredWidth(), new int[]{pointColor2, pointColor2_2}, null, Shader.TileMode.MIRROR));
                        } else {
                            pointPaint2.setShader(new LinearGradient(0, 0, 0, getMeasuredWidth(), new int[]{pointColor3, pointColor3_2}, null, Shader.TileMode.MIRROR));
                        }
                        // Starts at -90 degrees (12 o'clock) and sweeps clockwise; false means no
                        // lines are drawn to the centre.
                        canvas.drawArc(alertArea2, -90, sweepAngle, false, pointPaint2);
                    }
                }

            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only ACTION_UP selects a day. Returning true for every event keeps down and move events
        // coming, so the up event arrives here.
        if (event.getAction()== MotionEvent.ACTION_UP){
            float x=event.getX();
            float y=event.getY();

            // touchWeek 0 is the header row and is ignored; touchStart is the zero-based column.
            int touchWeek=(int)(y/itemHeight);
            int touchStart=(int)((x-leftWeekWidth)/itemWidth);
            int day2=0;
            if(touchWeek>0){
                // The tapped cell index is (touchWeek-1)*7+touchStart+1, and its day is that index
                // minus firstWeek-1. Example: with firstWeek 4, a tap in row 1, column 3 gives
                // 0+3+2-4 = 1, the 1st.
                day2=(touchWeek-1)*7+touchStart+2-firstWeek;
                // Taps on blank cells, or on the day already selected, do nothing. The listener
                // receives the zero-based month.
                if(day2 >0 && day2<=dayCount){
                    if(day !=day2){
                        day=day2;
                        if (listener!=null){
                            listener.onDateSelected(year,month,day);
                        }
                        invalidate();
                    }
                }
            }

        }
        return true;
    }
}
