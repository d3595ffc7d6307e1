/*
 * Draws a month of nightly OSAHS results as one vertical bar per day, coloured by that day's
 * level, with a ring for each apnea timestamp placed on a vertical scale that runs from 7:00 at
 * the top to 0:00 at the bottom. setData supplies the list and start date and fixes the column
 * count. onMeasure derives column spacing and the vertical scale from the view size, and onDraw
 * lays out labels, bars and rings from those values. A press on a column selects it, and the 500
 * ms runnable redraws it with a bubble showing date, level and apnea count. The finger can then
 * slide across columns, and the bubble is cleared on release or cancel.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.OsahsStatisticsBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.ScreenUtil;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

/**
 * 描述：陪护SpO2 OSAHS 月View
 */
public class CareOSAHSMonthView extends View {

    /**
     * Held so onDraw can load strings and convert dp values on every frame.
     */
    private final Context context;
    private Paint textPaint;
    //柱状图
    private Paint valuePaint;
    private Paint apneaPaint;
    private Paint emptyPaint;
    //当前日期指针
    private Paint thumbPaint;
    private Paint thumbBgPaint;

    /**
     * Width of the left band holding the time labels; every column position starts after it, and
     * touch x below it is clamped to it.
     */
    private float leftWidth;
    /**
     * Gap between the bubble band and the top of the bars; the pointer line under the bubble spans
     * exactly this gap.
     */
    private float topHeight;
    /**
     * Band below the bars that holds the date labels.
     */
    private float bottomHeight;
    private float itemWidth;
    /**
     * Half the space between neighbouring columns, so the column pitch is itemWidth + 2 *
     * itemPadding.
     */
    private float itemPadding;
    /**
     * Pixels per unit of the 420-unit vertical scale, set in onMeasure.
     */
    private float itemHeight;
    /**
     * Size of the rounded bubble drawn across the top band for the selected column.
     */
    private float buoysWidth;
    private float buoysHeight;
    private List<OsahsStatisticsBean> osahss;
    /**
     * Start date passed to DateUtil for the axis labels; this default is drawn only until setData
     * replaces it.
     */
    private String beginDate = "2017-08-01";

    /**
     * Number of columns the axis is laid out for: the list size after setData, or the month's day
     * count when the list is null.
     */
    private int defaultDays = 30;
    private float width;
    private float height;
    private int textColor;

    private int normalColor;
    private int lightColor;
    private int moderateColor;
    private int graveColor;

    private int apneaNormalColor;
    private int apneaColor;
    private int emptyColor;

    private int thumbColor;
    /**
     * Column whose bubble is shown and whose bar is drawn full width; -1 means none, and touch
     * handling only sets it to a column whose bean has a level above -1.
     */
    private int buoysIndex = -1;
    private int thumbBgColor;

    //判断手指是否可以移动
    private boolean flag;
    //用来记录是否点击
    private boolean touchFlag;
    /**
     * Posted 500 ms after a press selects a column, and removed on release or cancel.
     */
    private Runnable runnable;

    public CareOSAHSMonthView(Context context) {
        this(context, null);
    }

    public CareOSAHSMonthView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CareOSAHSMonthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    /**
     * textPaint gets the new colour directly because onDraw never reassigns its colour.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);

        invalidate();
    }

    /**
     * The bar and ring colours are only stored here; onDraw copies them into valuePaint and
     * apneaPaint for each column, so invalidate is enough.
     */
    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        invalidate();
    }

    public void setLightColor(int lightColor) {
        this.lightColor = lightColor;
        invalidate();
    }

    public void setModerateColor(int moderateColor) {
        this.moderateColor = moderateColor;
        invalidate();
    }

    public void setGraveColor(int graveColor) {
        this.graveColor = graveColor;
        invalidate();
    }

    public void setApneaNormalColor(int apneaNormalColor) {
        this.apneaNormalColor = apneaNormalColor;
        invalidate();
    }

    public void setApneaColor(int apneaColor) {
        this.apneaColor = apneaColor;
        invalidate();
    }

    /**
     * The thumb and bubble paints are updated directly because onDraw uses them without setting
     * their colour.
     */
    public void setThumbColor(int thumbColor) {
        this.thumbColor = thumbColor;
        thumbPaint.setColor(thumbColor);
        invalidate();
    }

    public void setThumbBgColor(int thumbBgColor) {
        this.thumbBgColor = thumbBgColor;
        thumbBgPaint.setColor(thumbBgColor);
        invalidate();
    }

    public void setEmptyColor(int emptyColor) {
        this.emptyColor = emptyColor;
        emptyPaint.setColor(emptyColor);
        invalidate();
    }

    /**
     * Only a null list falls back to the month length from DateUtil; otherwise the list size sets
     * the column count, so a 31-item list gives 31 columns whatever beginDate is. Padding is
     * recomputed with the last measured width, since invalidate alone does not cause a new measure
     * pass.
     */
    public void setData(List<OsahsStatisticsBean> osahss, String beginDate) {
        this.osahss = osahss;
        if (osahss == null) {
            defaultDays = DateUtil.getDayCountOfMonth(beginDate);
        } else {
            defaultDays = osahss.size();
        }
        itemPadding = (width - leftWidth - itemWidth * defaultDays) / (defaultDays * 2.0f);
        this.beginDate = beginDate;
        invalidate();
    }

    /**
     * Clears the selection only when no press is being tracked, then resets touchFlag either way.
     * The release path and the slide-away path both set touchFlag false first, so both hide the
     * bubble.
     */
    private void dismissBuoys() {
        if (!touchFlag) {
            if (buoysIndex != -1) {
                buoysIndex = -1;
                invalidate();
            }
        }
        touchFlag = false;
    }

    /**
     * Called from the delayed runnable. touchFlag is still true only if the finger stayed down
     * without moving to another column, so drag mode is turned on and the redraw shows the bubble
     * for the column chosen on press.
     */
    private void checkMove() {
        if (touchFlag) {
            flag = true;
            invalidate();
        }
    }

    /**
     * Reaches the view only through a weak reference, so a queued callback does nothing once the
     * view has been collected.
     */
    private static class MyRunnable implements Runnable {
        private final WeakReference<CareOSAHSMonthView> reference;

        MyRunnable(CareOSAHSMonthView view) {
            reference = new WeakReference<>(view);
        }

        @Override
        public void run() {
            CareOSAHSMonthView safeView = reference.get();
            if (safeView != null) {
                safeView.checkMove();
            }
        }
    }

    /**
     * Reads colours by index from the CareOSAHSWeekView styleable, falling back to the app's
     * colour resources, then sizes the layout bands in dp and builds the paints. The paints must
     * exist before any setter runs, because setters such as setTextColor use them.
     */
    private void init(Context context, AttributeSet attrs) {
        //初始化自定义属性
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CareOSAHSWeekView);
        textColor = a.getColor(7, getResources().getColor(R.color.nor_cl_care_osahs_week_text));
        normalColor = a.getColor(6, getResources().getColor(R.color.nor_cl_care_osahs_week_normal));
        lightColor = a.getColor(4, getResources().getColor(R.color.nor_cl_care_osahs_week_light));
        moderateColor = a.getColor(5, getResources().getColor(R.color.nor_cl_care_osahs_week_moderate));
        graveColor = a.getColor(3, getResources().getColor(R.color.nor_cl_care_osahs_week_grave));
        apneaNormalColor = a.getColor(1, getResources().getColor(R.color.nor_cl_care_osahs_week_apnea_normal));
        apneaColor = a.getColor(0, getResources().getColor(R.color.nor_cl_care_osahs_week_apnea));
        emptyColor = a.getColor(2, getResources().getColor(R.color.nor_cl_care_osahs_week_empty));
        thumbColor = a.getColor(8, getResources().getColor(R.color.nor_cl_care_osahs_week_thumb));
        thumbBgColor = a.getColor(9, getResources().getColor(R.color.nor_cl_care_osahs_week_thumb_bg));

        a.recycle();
        leftWidth = ScreenUtil.dip2px(context, 30);
        topHeight = ScreenUtil.dip2px(context, 15);
        bottomHeight = ScreenUtil.dip2px(context, 20);
        itemWidth = ScreenUtil.dip2px(context, 11.5f);
        TypedValue typedValue = new TypedValue();
        // The bubble width is read as a plain float resource in dp and then converted like the
        // other sizes.
        getResources().getValue(R.dimen.spo2_osahs_month_buoys_width, typedValue, true);
        buoysWidth = ScreenUtil.dip2px(context, typedValue.getFloat());
        buoysHeight = ScreenUtil.dip2px(context, 34);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.4f));

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setStyle(Paint.Style.FILL);
        // Bars are drawn as thick lines, so the round cap extends each bar by half the stroke
        // width past both ends.
        valuePaint.setStrokeCap(Paint.Cap.ROUND);

        apneaPaint = new Paint();
        apneaPaint.setAntiAlias(true);
        apneaPaint.setStyle(Paint.Style.STROKE);
        // Rings are outlined rather than filled, so the bar colour shows through their centre.
        apneaPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1.5f));

        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));

        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setColor(thumbColor);
        thumbPaint.setTextSize(ScreenUtil.dip2px(context, 9.5f));

        thumbBgPaint = new Paint();
        thumbBgPaint.setAntiAlias(true);
        thumbBgPaint.setColor(thumbBgColor);
        thumbBgPaint.setStyle(Paint.Style.FILL);
        thumbBgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1));

        runnable = new MyRunnable(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
        // The padding is shared as half a gap on each side of every column. With 300 px left after
        // leftWidth and 30 columns of 11.5 dp, each side gets (300 - 345) / 60, which can go
        // negative on narrow views. This uses defaultDays as it stood at measure time, and setData
        // recomputes it with the measured width when the day count changes.
        itemPadding = (width - leftWidth - itemWidth * defaultDays) / (defaultDays * 2.0f);
        // The plot between the bubble band and the bottom label band is split into 420 units,
        // matching the 420 - totalMinute offset used for rings; for example, 840 px of plot gives
        // 2 px per unit.
        itemHeight = (height - topHeight - buoysHeight - bottomHeight) / 420;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The three time labels sit right-aligned 5 dp left of the plot at units 0, 240 and 420,
        // which is where rings for 7:00, 3:00 and 0:00 land (for 3:00, 420 - 180 = 240).
        canvas.drawText("7:00", leftWidth - textPaint.measureText("7:00") - ScreenUtil.dip2px(context, 5),
                topHeight + buoysHeight + ScreenUtil.dip2px(context, 4), textPaint);
        canvas.drawText("3:00", leftWidth - textPaint.measureText("3:00") - ScreenUtil.dip2px(context, 5),
                topHeight + buoysHeight + itemHeight * 240 + ScreenUtil.dip2px(context, 4), textPaint);
        canvas.drawText("0:00", leftWidth - textPaint.measureText("0:00") - ScreenUtil.dip2px(context, 5),
                height - bottomHeight + ScreenUtil.dip2px(context, 4), textPaint);
        // The first day label starts at the plot's left edge; the last one is right-aligned to the
        // view edge.
        canvas.drawText(DateUtil.getMonthDay(beginDate, 0), leftWidth,
                height - bottomHeight + ScreenUtil.dip2px(context, 18), textPaint);
        // Labels day defaultDays / 2 and places it under column defaultDays / 2. For 30 days,
        // that is the label for index 15 centred on column 15.
        String middleDay = DateUtil.getMonthDay(beginDate, defaultDays / 2);
        canvas.drawText(middleDay, leftWidth + itemWidth / 2 + itemPadding + (itemWidth + itemPadding * 2) * (defaultDays / 2)
                - textPaint.measureText(middleDay) / 2, height - ScreenUtil.dip2px(context, 2), textPaint);

        // Offset defaultDays - 1 labels the last column, for example offset 29 for 30 columns.
        String lastDay = DateUtil.getMonthDay(beginDate, defaultDays - 1);
        canvas.drawText(lastDay, width - textPaint.measureText(lastDay),
                height - bottomHeight + ScreenUtil.dip2px(context, 18), textPaint);

        if (osahss != null && osahss.size() > 0) {
            // Caps the loop at the column count so bars never go past the laid-out axis.
            int day = osahss.size() <= defaultDays ? osahss.size() : defaultDays;
            if (buoysIndex != -1 && buoysIndex < osahss.size()) {
                OsahsStatisticsBean osahsBean = osahss.get(buoysIndex);
                // Column centre: leftWidth, plus half a column and one padding, plus the pitch
                // times the index. With leftWidth 90, itemWidth 30 and padding 5, index 2 gives 90
                // + 15 + 5 + 40 * 2 = 190.
                float x = leftWidth + itemWidth / 2 + itemPadding + (itemWidth + itemPadding * 2) * buoysIndex;
                // Keeps the bubble inside the plot while the pointer line below still uses the
                // real column centre; with a 200 px bubble and leftWidth 90, any centre under 190
                // is moved to 190.
                if (x < leftWidth + buoysWidth / 2) {
                    x = leftWidth + buoysWidth / 2;
                } else if (x > width - buoysWidth / 2) {
                    x = width - buoysWidth / 2;
                }
                //绘制浮标的圆弧框
                RectF rectF = new RectF(x - buoysWidth / 2, 0, x + buoysWidth / 2, buoysHeight);
                // Both corner radii are 6.7 dp, and the fill uses the thumb background colour.
                canvas.drawRoundRect(rectF, ScreenUtil.dip2px(context, 6.7f), ScreenUtil.dip2px(context, 6.7f), thumbBgPaint);
                //绘制日期文字
                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                canvas.drawText(DateUtil.formatMd(osahsBean.getTime()),
                        x - buoysWidth / 2 + ScreenUtil.dip2px(context, 10), ScreenUtil.dip2px(context, 21), thumbPaint);
                //绘制日期和详情之间的竖线
                canvas.drawLine(x - buoysWidth / 2 + ScreenUtil.dip2px(context, 43.3f),
                        ScreenUtil.dip2px(context, 10),
                        x - buoysWidth / 2 + ScreenUtil.dip2px(context, 43.3f),
                        ScreenUtil.dip2px(context, 24), thumbPaint);
                //绘制浮标线
                canvas.drawLine(
                        leftWidth + itemWidth / 2 + itemPadding + (itemPadding * 2 + itemWidth) * buoysIndex,
                        buoysHeight,
                        leftWidth + itemWidth / 2 + itemPadding + (itemWidth + itemPadding * 2) * buoysIndex,
                        buoysHeight + topHeight,
                        thumbBgPaint);
                // A level outside 0 to 3 leaves this line of the bubble empty.
                String levelText = "";
                if (osahsBean.getLevel() == 0) {
                    levelText = context.getString(R.string.app_osahs) +
                            context.getString(R.string.app_osahs_normal);
                } else if (osahsBean.getLevel() == 1) {
                    levelText = context.getString(R.string.app_osahs) +
                            context.getString(R.string.app_osahs_slight);
                } else if (osahsBean.getLevel() == 2) {
                    levelText = context.getString(R.string.app_osahs) +
                            context.getString(R.string.app_osahs_moderate);
                } else if (osahsBean.getLevel() == 3) {
                    levelText = context.getString(R.string.app_osahs) +
                            context.getString(R.string.app_osahs_grave);
                }
                //绘制OSAHS程度
                canvas.drawText(levelText,
                        x - buoysWidth / 2 + ScreenUtil.dip2px(context, 53.3f),
                        ScreenUtil.dip2px(context, 16), thumbPaint);
                //绘制总呼吸暂停次数
                canvas.drawText(context.getString(R.string.app_spo2_apnea) +
                                osahsBean.getSumApnea() + context.getString(R.string.app_sum_apnea_unit),
                        x - buoysWidth / 2 + ScreenUtil.dip2px(context, 53.3f),
                        ScreenUtil.dip2px(context, 28), thumbPaint);
            }
            // Columns whose bean has a level of -1 or lower get no bar and no rings, leaving a
            // gap, and touch handling refuses to select them.
            for (int i = 0; i < day; i++) {
                OsahsStatisticsBean osahsBean = osahss.get(i);
                if (osahsBean.getLevel() > -1) {
                    if (osahsBean.getLevel() == 0) {
                        valuePaint.setColor(normalColor);
                        apneaPaint.setColor(apneaNormalColor);
                    } else if (osahsBean.getLevel() == 1) {
                        valuePaint.setColor(lightColor);
                        apneaPaint.setColor(apneaColor);
                    } else if (osahsBean.getLevel() == 2) {
                        valuePaint.setColor(moderateColor);
                        apneaPaint.setColor(apneaColor);
                    } else if (osahsBean.getLevel() == 3) {
                        valuePaint.setColor(graveColor);
                        apneaPaint.setColor(apneaColor);
                    }
                    // The selected column is drawn at the full itemWidth and every other column at
                    // 80 percent of it.
                    if (i == buoysIndex) {
                        valuePaint.setStrokeWidth(itemWidth);
                    } else {
                        valuePaint.setStrokeWidth(itemWidth * 0.8f);
                    }
                    //绘制柱状图
                    canvas.drawLine(leftWidth + itemWidth / 2 + itemPadding + (itemPadding * 2 + itemWidth) * i,
                            topHeight + buoysHeight,
                            leftWidth + itemWidth / 2 + itemPadding + (itemWidth + itemPadding * 2) * i,
                            height - bottomHeight, valuePaint);
                    // Each timestamp is reduced to hour and minute in the device's default time
                    // zone; the date part is ignored.
                    List<Long> apneas = osahsBean.getApneas();
                    if (apneas != null && apneas.size() > 0) {
                        for (Long time : apneas) {
                            Date date = new Date();
                            date.setTime(time);
                            int hour = date.getHours();
                            int minute = date.getMinutes();
                            // For example, 01:30 gives 90 minutes, so the ring is drawn 330 units
                            // below the top of the plot.
                            int totalMinute = hour * 60 + minute;
                            //绘制呼吸暂停点
                            canvas.drawCircle(leftWidth + itemWidth / 2 + itemPadding + i * (itemWidth + itemPadding * 2),
                                    topHeight + buoysHeight + (420 - totalMinute) * itemHeight,
                                    ScreenUtil.dip2px(context, 3),
                                    apneaPaint);
                        }
                    }
                }
            }
        } else {//绘制无数据
            // Centred horizontally at unit 210, halfway down the 420-unit scale, plus 7 dp.
            String text = context.getResources().getString(R.string.app_hrv_index_no_data);
            canvas.drawText(text,
                    width / 2 - emptyPaint.measureText(text) / 2,
                    topHeight + buoysHeight + itemHeight * 210 + ScreenUtil.dip2px(context, 7), emptyPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press selects the column under the finger but does not redraw; the bubble first
        // appears when the runnable posted here calls checkMove.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchFlag = true;
            float x = event.getX();
            if (x < leftWidth) {
                x = leftWidth;
            } else if (x > width) {
                x = width;
            }
            // Truncating division by the column pitch: with a 40 px pitch, a touch 95 px right of
            // leftWidth gives index 2. Clamping x to width can give an index past the list, which
            // the size check below rejects.
            int index = (int) (((x - leftWidth) / (itemWidth + itemPadding * 2)));
            if (osahss != null && osahss.size() > 0) {
                if (index != buoysIndex && index < osahss.size()) {
                    OsahsStatisticsBean osahsBean = osahss.get(index);
                    if (osahsBean != null && osahsBean.getLevel() > -1) {
                        buoysIndex = index;
                        postDelayed(runnable, 500);
                    }
                }
            }
            // Returning true claims the gesture, so the later move and up events of this press are
            // delivered to this view.
            super.onTouchEvent(event);
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            if (x < leftWidth) {
                x = leftWidth;
            } else if (x > width) {
                x = width;
            }
            int index = (int) (((x - leftWidth) / (itemWidth + itemPadding * 2)));
            // Before drag mode is on, sliding to another column hands the gesture back to the
            // parent and hides the bubble. Once drag mode is on, the parent is blocked from
            // intercepting and the bubble follows the finger.
            if (index != buoysIndex) {
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (osahss != null && osahss.size() > 0) {
                        if (index != buoysIndex && index < osahss.size()) {
                            OsahsStatisticsBean osahsBean = osahss.get(index);
                            if (osahsBean != null && osahsBean.getLevel() > -1) {
                                buoysIndex = index;
                                invalidate();
                            }
                        }
                    }
                    return true;
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    // flag is false on this path, so touchFlag becomes false and dismissBuoys
                    // clears the selection.
                    touchFlag = flag;
                    dismissBuoys();
                }
            } else {
                // While the finger stays on the same column, the parent is blocked only in drag
                // mode.
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return super.onTouchEvent(event);
            }
        } else {
            // Any other action, such as up or cancel, ends drag mode, drops the pending runnable
            // so no late checkMove runs, and hides the bubble.
            getParent().requestDisallowInterceptTouchEvent(false);
            flag = false;
            touchFlag = false;
            removeCallbacks(runnable);
            dismissBuoys();
            return super.onTouchEvent(event);
        }

        return super.onTouchEvent(event);
    }
}
