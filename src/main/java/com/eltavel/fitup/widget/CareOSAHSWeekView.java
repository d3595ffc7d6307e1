/*
 * Draws a seven-column chart of sleep apnea statistics and lets the user inspect one column with a
 * finger. setData supplies the OsahsStatisticsBean list and a start date. onMeasure splits the
 * width into seven equal slots and the plot height into 420 one-minute rows from 0:00 to 7:00.
 * onDraw paints each day as a bar coloured by its level, with a ring at every apnea time.
 * onTouchEvent shares buoysIndex, flag and touchFlag with a delayed MyRunnable: a press held for
 * 500 ms turns on drag mode, which moves a tooltip between columns, while moving away earlier
 * hands the gesture back to the parent.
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

public class CareOSAHSWeekView extends View {
    private final Context           context;
    /**
     * Only the first seven entries are drawn, entry i in the column labelled by
     * DateUtil.getMonthDay(beginDate, i); an entry whose level is -1 gets no bar and cannot be
     * selected.
     */
    private       List<OsahsStatisticsBean> osahss;
    private       String            beginDate   = "2017-08-01";
    private       float             width;
    private       float             height;
    private       float             leftWidth;
    private       float             topHeight;
    private       float   itemPadding;
    private       float   itemWidth;
    private       float   itemHeight;
    private       float   buoysHeight;
    private       float   buoysWidth;
    private       float   bottomHeight;
    /**
     * Index of the column whose tooltip is shown, or -1 when none is selected; onDraw also widens
     * that column's bar.
     */
    private       int               buoysIndex  = -1;
    private       Paint             textPaint;
    private       Paint             valuePaint;
    private       Paint             apneaPaint;
    private       Paint             emptyPaint;
    private       Paint             thumbPaint;
    private       Paint             thumbBgPaint;
    private       int               textColor;
    private       int               normalColor;
    private       int               lightColor;
    private       int               moderateColor;
    private       int               graveColor;
    private       int               apneaNormalColor;
    private       int               apneaColor;
    private       int               emptyColor;
    private       int               thumbColor;
    private       int               thumbBgColor;
    /**
     * flag is true once a press has lasted 500 ms and the view owns horizontal drags; touchFlag is
     * true while a press is in progress and not yet handed to the parent, and checkMove only
     * enables drag mode while it holds.
     */
    private       boolean           flag, touchFlag;
    /**
     * Posted 500 ms after a press selects a column, and removed on release or cancel.
     */
    private       Runnable          runnable;

    public CareOSAHSWeekView(Context context) {
        this(context, null);
    }

    public CareOSAHSWeekView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CareOSAHSWeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
        invalidate();
    }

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

    public void setData(List<OsahsStatisticsBean> osahss, String beginDate) {
        this.osahss = osahss;
        this.beginDate = beginDate;
        invalidate();
    }

    /**
     * Holds the view only weakly, so a pending delayed post does not keep the view reachable; if
     * the view has been collected, run does nothing.
     */
    private static class MyRunnable implements Runnable {
        private final WeakReference<CareOSAHSWeekView> reference;

        MyRunnable(CareOSAHSWeekView view) {
            this.reference = new WeakReference<>(view);
        }

        @Override
        public void run() {
            CareOSAHSWeekView view = reference.get();
            if (view != null) {
                view.checkMove();
            }
        }
    }

    /**
     * Hides the tooltip unless a press is still active, then clears touchFlag in every case so a
     * pending checkMove can no longer turn on drag mode.
     */
    private void dismissBuoys() {
        if (!touchFlag && buoysIndex != -1) {
            buoysIndex = -1;
            invalidate();
        }
        touchFlag = false;
    }

    /**
     * Runs from MyRunnable 500 ms after ACTION_DOWN; if the finger is still down it switches on
     * drag mode and redraws, which is what first shows the tooltip chosen on press.
     */
    private void checkMove() {
        if (touchFlag) {
            flag = true;
            invalidate();
        }
    }

    private void init(Context context, AttributeSet attrs) {
        // The numeric indexes are positions in the R.styleable.CareOSAHSWeekView array and must
        // match its order; each colour falls back to a colour resource when the attribute is
        // unset.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CareOSAHSWeekView);
        textColor = array.getColor(7, getResources().getColor(R.color.nor_cl_care_osahs_week_text));
        normalColor = array.getColor(6, getResources().getColor(R.color.nor_cl_care_osahs_week_normal));
        lightColor = array.getColor(4, getResources().getColor(R.color.nor_cl_care_osahs_week_light));
        moderateColor = array.getColor(5, getResources().getColor(R.color.nor_cl_care_osahs_week_moderate));
        graveColor = array.getColor(3, getResources().getColor(R.color.nor_cl_care_osahs_week_grave));
        apneaNormalColor = array.getColor(1, getResources().getColor(R.color.nor_cl_care_osahs_week_apnea_normal));
        apneaColor = array.getColor(0, getResources().getColor(R.color.nor_cl_care_osahs_week_apnea));
        emptyColor = array.getColor(2, getResources().getColor(R.color.nor_cl_care_osahs_week_empty));
        thumbColor = array.getColor(8, getResources().getColor(R.color.nor_cl_care_osahs_week_thumb));
        thumbBgColor = array.getColor(9, getResources().getColor(R.color.nor_cl_care_osahs_week_thumb_bg));
        array.recycle();
        leftWidth = ScreenUtil.dip2px(context, 30);
        topHeight = ScreenUtil.dip2px(context, 15);
        bottomHeight = ScreenUtil.dip2px(context, 20);
        itemWidth = ScreenUtil.dip2px(context, 17.5f);
        TypedValue value = new TypedValue();
        // The width resource is read as a raw float, resolving references, and treated as a dp
        // count, so it must be a plain float value rather than a dimension.
        getResources().getValue(R.dimen.spo2_osahs_buoys_width, value, true);
        buoysWidth = ScreenUtil.dip2px(context, value.getFloat());
        buoysHeight = ScreenUtil.dip2px(context, 34);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.4f));
        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setStyle(Paint.Style.FILL);
        // Round caps make each bar's ends semicircles that reach half the stroke width past the
        // line's endpoints.
        valuePaint.setStrokeCap(Paint.Cap.ROUND);
        apneaPaint = new Paint();
        apneaPaint.setAntiAlias(true);
        apneaPaint.setStyle(Paint.Style.STROKE);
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
        thumbBgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1f));
        // Created once so postDelayed and removeCallbacks in onTouchEvent refer to the same
        // instance.
        runnable = new MyRunnable(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
        // Each column is itemWidth wide with itemPadding on both sides, so seven columns use
        // fourteen paddings; for example width 330 px, leftWidth 60 and itemWidth 35 give (330 -
        // 60 - 245) / 14 ≈ 1.79 px.
        itemPadding = (width - leftWidth - itemWidth * 7) / 14f;
        // The plot is split into 420 rows, one per minute from 0:00 to 7:00, so minute m lies (420
        // - m) * itemHeight below the plot top.
        itemHeight = (height - topHeight - buoysHeight - bottomHeight) / 420f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Y labels are right-aligned 5 dp left of the plot: 7:00 at the top, 3:00 at row 240
        // because 420 - 180 = 240, and 0:00 at the bottom; the extra 4 dp drops each baseline near
        // its grid position.
        canvas.drawText("7:00", leftWidth - textPaint.measureText("7:00") - ScreenUtil.dip2px(context, 5), topHeight + buoysHeight + ScreenUtil.dip2px(context, 4), textPaint);
        canvas.drawText("3:00", leftWidth - textPaint.measureText("3:00") - ScreenUtil.dip2px(context, 5), topHeight + buoysHeight + itemHeight * 240 + ScreenUtil.dip2px(context, 4), textPaint);
        canvas.drawText("0:00", leftWidth - textPaint.measureText("0:00") - ScreenUtil.dip2px(context, 5), height - bottomHeight + ScreenUtil.dip2px(context, 4), textPaint);
        // x轴
        for (int i = 0; i < 7; i++) {
            final String date = DateUtil.getMonthDay(beginDate, i);
            // Centres each date label under its column, whose centre is leftWidth + itemPadding +
            // itemWidth / 2 + i * (itemWidth + 2 * itemPadding).
            canvas.drawText(date, leftWidth + itemPadding + itemWidth / 2f + (itemWidth + itemPadding * 2) * i - textPaint.measureText(date) / 2f, height - bottomHeight + ScreenUtil.dip2px(context, 18), textPaint);
        }
        if (osahss != null && osahss.size() > 0) {
            final int dataSize = osahss.size() > 7 ? 7 : osahss.size();
            // The size check keeps a buoysIndex left from an earlier list from reading past a
            // shorter list set by setData.
            if (buoysIndex != -1 && buoysIndex < osahss.size()) {
                OsahsStatisticsBean osahs = osahss.get(buoysIndex);
                float buoysX = leftWidth + itemWidth / 2f + itemPadding + (itemWidth + itemPadding * 2) * buoysIndex;
                // The tooltip is centred on its column but clamped between leftWidth and the right
                // edge, so a tooltip wider than an edge column is shifted inward.
                if (buoysX < leftWidth + buoysWidth / 2f) {
                    buoysX = leftWidth + buoysWidth / 2f;
                } else if (buoysX > width - buoysWidth / 2f) {
                    buoysX = width - buoysWidth / 2f;
                }
                canvas.drawRoundRect(new RectF(buoysX - buoysWidth / 2f, 0, buoysX + buoysWidth / 2f, buoysHeight), ScreenUtil.dip2px(context, 6.7f), ScreenUtil.dip2px(context, 6.7f), thumbBgPaint);
                // Connector from the tooltip's bottom edge to the top of the plot, drawn at the
                // unclamped column centre so it points at the bar even when the tooltip is
                // shifted.
                canvas.drawLine(leftWidth + itemWidth / 2f + itemPadding + (itemWidth + itemPadding * 2) * buoysIndex, buoysHeight, leftWidth + itemWidth / 2f + itemPadding + (itemWidth + itemPadding * 2) * buoysIndex, buoysHeight + topHeight, thumbBgPaint);
                String text = "";
                // Levels 0 to 3 map to the normal, slight, moderate and grave labels; any other
                // level leaves the first line empty.
                if (osahs.getLevel() == 0) {
                    text = context.getString(R.string.app_osahs) + context.getString(R.string.app_osahs_normal);
                } else if (osahs.getLevel() == 1) {
                    text = context.getString(R.string.app_osahs) + context.getString(R.string.app_osahs_slight);
                } else if (osahs.getLevel() == 2) {
                    text = context.getString(R.string.app_osahs) + context.getString(R.string.app_osahs_moderate);
                } else if (osahs.getLevel() == 3) {
                    text = context.getString(R.string.app_osahs) + context.getString(R.string.app_osahs_grave);
                }
                canvas.drawText(text, buoysX - thumbPaint.measureText(text) / 2f, ScreenUtil.dip2px(context, 16), thumbPaint);
                // Second tooltip line: the apnea label, the total from getSumApnea and its unit.
                String apneaText = context.getString(R.string.app_spo2_apnea) + osahs.getSumApnea() + context.getString(R.string.app_sum_apnea_unit);
                canvas.drawText(apneaText, buoysX - thumbPaint.measureText(apneaText) / 2f, ScreenUtil.dip2px(context, 28), thumbPaint);
            }
            for (int i = 0; i < dataSize; i++) {
                OsahsStatisticsBean osahs = osahss.get(i);
                if (osahs.getLevel() > -1) {
                    // Bar colour follows the level, while rings use apneaNormalColor for level 0
                    // and apneaColor for levels 1 to 3.
                    if (osahs.getLevel() == 0) {
                        valuePaint.setColor(normalColor);
                        apneaPaint.setColor(apneaNormalColor);
                    } else if (osahs.getLevel() == 1) {
                        valuePaint.setColor(lightColor);
                        apneaPaint.setColor(apneaColor);
                    } else if (osahs.getLevel() == 2) {
                        valuePaint.setColor(moderateColor);
                        apneaPaint.setColor(apneaColor);
                    } else if (osahs.getLevel() == 3) {
                        valuePaint.setColor(graveColor);
                        apneaPaint.setColor(apneaColor);
                    }
                    // The selected bar is drawn at full itemWidth and the others at 80 %, so the
                    // selection stands out.
                    if (i == buoysIndex) {
                        valuePaint.setStrokeWidth(itemWidth);
                    } else {
                        valuePaint.setStrokeWidth(itemWidth * 0.8f);
                    }
                    // Each bar spans the whole plot height, from the 7:00 line down to the 0:00
                    // line.
                    canvas.drawLine(leftWidth + itemWidth / 2f + itemPadding + (itemWidth + itemPadding * 2) * i, topHeight + buoysHeight, leftWidth + itemWidth / 2f + itemPadding + (itemWidth + itemPadding * 2) * i, height - bottomHeight, valuePaint);
                    List<Long> apneas = osahs.getApneas();
                    if (apneas != null && apneas.size() > 0) {
                        for (Long apnea : apneas) {
                            Date date = new Date();
                            date.setTime(apnea);
                            // Minute of day from Date.getHours and getMinutes in the default time
                            // zone; for example 03:30 gives 210, so the ring sits at row 420 - 210
                            // = 210, halfway down the plot.
                            final int index = date.getHours() * 60 + date.getMinutes();
                            canvas.drawCircle(leftWidth + itemWidth / 2f + itemPadding + i * (itemWidth + itemPadding * 2), topHeight + buoysHeight + (420 - index) * itemHeight, ScreenUtil.dip2px(context, 3), apneaPaint);
                        }
                    }
                }
            }
        } else {
            String text = context.getResources().getString(R.string.app_hrv_index_no_data);
            // With no data, the message is centred horizontally at row 210, the vertical middle of
            // the plot.
            canvas.drawText(text, width / 2f - emptyPaint.measureText(text) / 2f, topHeight + buoysHeight + itemHeight * 210 + ScreenUtil.dip2px(context, 7), emptyPaint);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press selects the column under the finger without redrawing; the tooltip appears only
        // when checkMove runs while the finger is still down, and release hides it again.
        // Returning true keeps the rest of the gesture coming to this view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchFlag = true;
            // X is clamped to [leftWidth, width] and divided by the column pitch; with the numbers
            // above the pitch is 35 + 2 * 1.79 ≈ 38.6 px, so x = 140 gives (140 - 60) / 38.6 →
            // column 2.
            float moveX = (event.getX() < leftWidth ? leftWidth : event.getX() > width ? width : event.getX());
            int index = (int) ((moveX - leftWidth) / (itemWidth + itemPadding * 2));
            // The runnable is posted only when this press moves the selection to a different
            // column with data.
            if (osahss != null && osahss.size() > 0 && index != buoysIndex && index < osahss.size()) {
                OsahsStatisticsBean osahs = osahss.get(index);
                if (osahs != null && osahs.getLevel() > -1) {
                    buoysIndex = index;
                    postDelayed(runnable, 500);
                }
            }
            super.onTouchEvent(event);
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float moveX = (event.getX() < leftWidth ? leftWidth : event.getX() > width ? width : event.getX());
            int index = (int) ((moveX - leftWidth) / (itemWidth + itemPadding * 2));
            // Leaving the current column decides the gesture: in drag mode the view keeps it and
            // moves the selection; otherwise it lets the parent intercept, hides the tooltip and
            // clears touchFlag.
            if (index != buoysIndex) {
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (osahss != null && osahss.size() > 0 && index != buoysIndex && index < osahss.size()) {
                        OsahsStatisticsBean osahs = osahss.get(index);
                        if (osahs != null && osahs.getLevel() > -1) {
                            buoysIndex = index;
                            invalidate();
                        }
                    }
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    touchFlag = flag;
                    dismissBuoys();
                    return super.onTouchEvent(event);
                }
                return true;
            } else if (flag) {
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            } else {
                return super.onTouchEvent(event);
            }
        } else {
            // Release, cancel and any other action end the gesture: drag mode is cleared, the
            // pending runnable removed and the tooltip hidden.
            getParent().requestDisallowInterceptTouchEvent(false);
            flag = false;
            touchFlag = false;
            removeCallbacks(runnable);
            dismissBuoys();
        }
        return super.onTouchEvent(event);
    }
}
