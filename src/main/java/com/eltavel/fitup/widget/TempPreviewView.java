/*
 * Draws a 24-hour body-temperature chart in which the width is split into 48 half-hour slots and
 * each reading is drawn as a dot positioned by time of day and value. The constructor reads colors
 * from the HrvTouchView styleable and builds the paints. onMeasure derives the slot spacing from
 * the width and the pixels-per-degree from the height and the max/min range. setData supplies the
 * readings and range and recomputes that scale. onDraw draws the hour axis, then either every
 * reading's dots or a centered empty-state message.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.TempStatisticsBean;
import com.eltavel.fitup.utils.ScreenUtil;

import java.util.Date;
import java.util.List;

/**
 * 体温预览bar
 */
public class TempPreviewView extends View {

    private String tag = "TempPreviewView";

    /**
     * 画笔集合
     */
    private Paint textPaint, linePaint, hrvPaint, thumbBgPaint, emptyPaint;


    /**
     * 颜色
     */
    private int textColor, lineColor, thumbBgColor, emptyColor, valueColor,valueColor2;

    /**
     * 布局尺寸
     */
    private float topHeight, bottomHeight, leftPadding, itemWidth, itemPadding, itemHeight;

    /**
     * 数据点半径
     */
    private int valueRadius;

    /**
     * 数据
     */
    private List<TempStatisticsBean> hrvs;

    /**
     * 当前选中的点
     */
    private int touchPos = -1;

    /**
     * bar宽高
     */
    private float width, height;

    /**
     * 最大最小值
     */
    private float max = 45f, min = 0f;

    private final Context context;

    private boolean mertric;

    /**
     * Height is 0 if this runs before the first measure, which gives a meaningless scale;
     * onMeasure recomputes itemHeight with the stored max/min, so the order of the two calls does
     * not matter for the final drawing.
     */
    public void setData(List<TempStatisticsBean> datas, float max, float min,boolean mertric) {
        hrvs = datas;
        this.max = max;
        this.min = min;
        this.mertric = mertric;
        itemHeight = (height - topHeight - bottomHeight) / (max - min);
        invalidate();
    }

    /**
     * Each color setter updates both the stored field and its paint, then calls invalidate() so
     * the change shows on the next frame.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
        invalidate();
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        linePaint.setColor(lineColor);
        invalidate();
    }

    public void setValueColor(int valueColor) {
        this.valueColor = valueColor;
        hrvPaint.setColor(valueColor);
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

    public TempPreviewView(Context context) {
        this(context, null);
    }

    public TempPreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TempPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Colors are read by styleable index rather than by attribute name, so these indices must
        // stay in step with the HrvTouchView declaration. valueColor2 is used for readings above
        // 37.2.
        TypedArray ss = context.obtainStyledAttributes(attrs, R.styleable.HrvTouchView);
        textColor = ss.getColor(3, getResources().getColor(R.color.nor_cl_hrv_touch_text));
        lineColor = ss.getColor(2, getResources().getColor(R.color.nor_cl_hrv_touch_line));
        valueColor = ss.getColor(6, getResources().getColor(R.color.nor_cl_hrv_touch_value));
        valueColor2 = ss.getColor(7, getResources().getColor(R.color.nor_cl_hrv_touch_value));
        thumbBgColor = ss.getColor(5, getResources().getColor(R.color.nor_cl_hrv_touch_thumb_bg));
        emptyColor = ss.getColor(1, getResources().getColor(R.color.nor_cl_hrv_touch_empty));
        ss.recycle();

        topHeight =  ScreenUtil.dip2px(context, 5);
        bottomHeight =  ScreenUtil.dip2px(context, 20);
        itemWidth =  ScreenUtil.dip2px(context, 8);
        leftPadding =  ScreenUtil.dip2px(context, 2);
        itemPadding =  ScreenUtil.dip2px(context, 4);
        valueRadius =  ScreenUtil.dip2px(context, 4);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        TypedValue typedValue = new TypedValue();
        getResources().getValue(R.dimen.height_driver, typedValue, true);
        // The divider dimension is read as a raw float and converted as dp.
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, typedValue.getFloat()));

        hrvPaint = new Paint();
        hrvPaint.setAntiAlias(true);
        hrvPaint.setColor(valueColor);
        hrvPaint.setStyle(Paint.Style.FILL);

        thumbBgPaint = new Paint();
        thumbBgPaint.setAntiAlias(true);
        thumbBgPaint.setColor(thumbBgColor);
        thumbBgPaint.setStrokeWidth( ScreenUtil.dip2px(context, 1));
        thumbBgPaint.setStyle(Paint.Style.FILL);

        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));

        TypedValue buoysTypedValue = new TypedValue();
        getResources().getValue(R.dimen.hrv_day_buoys_width, buoysTypedValue, true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec size is taken as-is whatever the measure mode, so the view fills whatever width
        // and height its parent offers.
        this.width = MeasureSpec.getSize(widthMeasureSpec);
        this.height = MeasureSpec.getSize(heightMeasureSpec);


        setMeasuredDimension((int)width,(int) height);

        // Each slot is 1/48 of the inner width, centred on a fixed-width item. For example, width
        // 1000, leftPadding 4 and itemWidth 16 give a slot of 992/48 ≈ 20.67, so itemPadding ≈
        // (20.67 − 16)/2 ≈ 2.33.
        itemPadding = ((width - leftPadding * 2) / 48 - itemWidth) / 2;
        // Pixels per degree, using the current max/min; setData recomputes it when the range
        // changes, and max equal to min divides by zero.
        itemHeight = (height - topHeight - bottomHeight) / (max - min);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Loops over the 24 hours. Hours 0 and 23 get small end dots, and hours 4, 8, 12, 16 and
        // 20 get a text label.
        for (int i = 0; i < 24; i++) {
            if (i == 0) {
                canvas.drawCircle(leftPadding + itemPadding, height - bottomHeight / 2f + ScreenUtil.dip2px(context, 4), ScreenUtil.dip2px(context, 1.5f), textPaint);
            } else if (i == 23) {
                canvas.drawCircle(width - leftPadding - itemPadding, height - bottomHeight / 2f + ScreenUtil.dip2px(context, 4), ScreenUtil.dip2px(context, 1.5f), textPaint);
            } else if (i % 4 == 0) {
                // Pads single-digit hours, so 4 becomes "04:00" and 16 becomes "16:00".
                String text = i < 10 ? "0" + i + ":" + "00" : i + ":00";
                // Each hour covers two slots, so the label is centred on slot 2*i by subtracting
                // half its measured text width.
                canvas.drawText(text, leftPadding + itemWidth / 2 + itemPadding + (itemWidth + itemPadding * 2) * 2 * i - textPaint.measureText(text) / 2, height - bottomHeight / 2f + ScreenUtil.dip2px(context, 8), textPaint);
            }
        }

        if (hrvs != null && hrvs.size() > 0) {
            for (int i = 0; i < hrvs.size(); i++) {
                TempStatisticsBean day = hrvs.get(i);
                Date date = new Date();
                date.setTime(day.getTime());
                // Maps the timestamp, in local time, to a half-hour slot index. For example, 13:45
                // gives 13*2 + 45/30 = 26 + 1 = 27.
                int pos = date.getHours() * 2 + date.getMinutes() / 30;


                List<Float> temps = day.getTemps();
                for (float t : temps) {

                    // hrvPaint is shared by all the dots, so its color is set again for every
                    // reading. Readings above 37.2 use valueColor2 and the rest use valueColor.
                    if(t>37.2f){
                        hrvPaint.setColor(valueColor2);
                    }else hrvPaint.setColor(valueColor);


                    Point point = getPoint(pos, t);
                    canvas.drawCircle(point.x, point.y, valueRadius, hrvPaint);

                }

                if (i == touchPos) {
                    //绘制竖线
                    canvas.drawLine(leftPadding + itemWidth / 2 + itemPadding + (itemPadding * 2 + itemWidth) * i, 0, leftPadding + itemWidth / 2 + itemPadding + (itemWidth + itemPadding * 2) * i, topHeight + itemHeight * (max - day.getMax()) - valueRadius - ScreenUtil.dip2px(context, 1), thumbBgPaint);
                    canvas.drawLine((leftPadding + itemWidth / 2 + itemPadding) + (itemWidth + itemPadding * 2) * i, topHeight + itemHeight * (max - day.getMin()) + valueRadius + ScreenUtil.dip2px(context, 1), leftPadding + itemWidth / 2 + itemPadding + (itemWidth + itemPadding * 2) * i,  height - bottomHeight, thumbBgPaint);
                }

            }
        } else {
            // Reached when the list is null or empty. The text is centred horizontally and placed
            // midway down the plot area, offset 7dp to account for the text baseline.
            String text = context.getResources().getString(R.string.app_empty_temp);
            float left = width / 2 - emptyPaint.measureText(text) / 2;
            canvas.drawText(text, left, topHeight + (height - topHeight - bottomHeight) / 2 + (ScreenUtil.dip2px(context, 7)), emptyPaint);
        }

    }


    private Point getPoint(int index, float hrv) {
        Point point = new Point();
        // x is the centre of slot index: leftPadding + itemWidth/2 + itemPadding +
        // slotWidth*index. With the figures above, slot 0 sits at about 4 + 8 + 2.33 = 14.33.
        point.x = (int) (leftPadding + itemWidth / 2 + itemPadding + (itemWidth + itemPadding * 2) * index);

        // Readings above max are pinned at max, so they draw on the top edge of the plot instead
        // of above it.
        if (hrv > max) {
            hrv = max;
        } else if (hrv < 0) {
            hrv = 0;
        }

        // y grows downward from topHeight as the value drops below max. For example, a 250-pixel
        // plot area with max 42 and min 32 gives itemHeight 25, so 37 degrees lands at topHeight +
        // 5*25 = topHeight + 125.
        point.y = (int) (topHeight + (max - hrv) * itemHeight);

        return point;
    }


}
