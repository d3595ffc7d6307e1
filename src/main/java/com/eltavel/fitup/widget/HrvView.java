/*
 * Draws a read-only HRV chart: hour labels under a plot of 21 twenty-minute columns, with every
 * value of each HrvStatisticsBean drawn as a dot on a 0..210 scale. onMeasure derives the column
 * pitch and pixels per unit from the view size, and onDraw places each dot through getPoint.
 * Without data it shows a centred no-data text instead. There are no guide lines, touch handling
 * or listener.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.HrvStatisticsBean;
import com.eltavel.fitup.utils.ScreenUtil;

import java.util.Date;
import java.util.List;

public class HrvView extends View {

    private String tag = HrvView.class.getSimpleName();
    private Context context;

    private Paint textPaint;
    private Paint hrvPaint;
    private Paint emptyPaint;
    private int textColor;
    private int valueColor;
    private int emptyColor;

    /**
     * In pixels, top is where value 210 sits, bottom is the space kept under value 0, and bottom2
     * is the height of the label strip.
     */
    private float top;
    private float bottom;
    private float bottom2;

    private float width, height;
    private float leftPadding;
    /**
     * itemPadding is set only in onMeasure, so drawing before the first measure uses zero padding.
     */
    private float itemWidth, itemPadding;
    private float itemHeight;
    private int valueRadius;

    private List<HrvStatisticsBean> hrvs;

    public HrvView(Context context) {
        this(context, null);
    }

    public HrvView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HrvView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    /**
     * The list is stored without copying, and the view redraws from it.
     */
    public void setData(List<HrvStatisticsBean> hrvs) {
        this.hrvs = hrvs;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
        invalidate();
    }

    public void setValueColor(int valueColor) {
        this.valueColor = valueColor;
        hrvPaint.setColor(valueColor);
        invalidate();
    }

    public void setEmptyColor(int emptyColor) {
        this.emptyColor = emptyColor;
        emptyPaint.setColor(emptyColor);
        invalidate();
    }

    private void init(Context context, AttributeSet attrs) {
        // Colours come from the HrvView styleable, falling back to resource colours when an
        // attribute is absent.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HrvView);
        textColor = ta.getColor(R.styleable.HrvView_hrvTextColor, getResources().getColor(R.color.nor_cl_hrv_text));
        valueColor = ta.getColor(R.styleable.HrvView_hrvValueColor, getResources().getColor(R.color.nor_cl_hrv_value));
        emptyColor = ta.getColor(R.styleable.HrvView_hrvEmptyColor, getResources().getColor(R.color.nor_cl_hrv_empty));

        ta.recycle();

        top = ScreenUtil.dip2px(context, 5);
        bottom = ScreenUtil.dip2px(context, 25);
        bottom2 = ScreenUtil.dip2px(context, 20);

        itemWidth = ScreenUtil.dip2px(context, 8);
        leftPadding = ScreenUtil.dip2px(context, 0);

        valueRadius = ScreenUtil.dip2px(context, 4);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));

        hrvPaint = new Paint();
        hrvPaint.setAntiAlias(true);
        hrvPaint.setColor(valueColor);
        hrvPaint.setStyle(Paint.Style.FILL);

        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);

        // 21 columns across the width, values scaled over a 0..210 range
        itemPadding = ((width - leftPadding * 2) / 21 - itemWidth) / 2;

        // Value 210 maps to y = top and value 0 to y = height - bottom; a height of 240 px with
        // top 5 and bottom 25 gives exactly 1 px per unit.
        itemHeight = (height - top - bottom) / 210;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The end dots sit on the centres of columns 0 and 20, the right one half a pitch in from
        // the width; labels 01:00 to 06:00 are centred on columns 3 to 18, three per hour.
        for(int i = 0 ; i < 8 ; i++) {
            if(i == 0) {
                canvas.drawCircle(leftPadding + (itemWidth / 2 + itemPadding), height - bottom2 / 2 + ScreenUtil.dip2px(context, 4), ScreenUtil.dip2px(context, 1.5f), textPaint);
            } else if(i == 7) {
                canvas.drawCircle(width - leftPadding - (itemWidth / 2 + itemPadding) , height - bottom2 / 2 + ScreenUtil.dip2px(context, 4), ScreenUtil.dip2px(context, 1.5f), textPaint);
            } else {
                String hStr = null;
                if(i < 10) {
                    hStr = "0" + i + ":00";
                } else {
                    hStr = i + ":00";
                }
                canvas.drawText(hStr, leftPadding + itemWidth / 2 + itemPadding + (itemWidth + itemPadding * 2) * 3 * i - textPaint.measureText(hStr) / 2,
                        height - bottom2 / 2 + ScreenUtil.dip2px(context, 8), textPaint);
            }
        }

        if(hrvs != null && hrvs.size() > 0) {
            for(int i = 0 ; i < hrvs.size() ; i++) {
                HrvStatisticsBean bean = hrvs.get(i);
                // The column comes from the timestamp in the default time zone, so 05:10 gives 5 *
                // 3 + 10 / 20 = 15, and every value of the bean is drawn in that column.
                Date date = new Date();
                date.setTime(bean.getTime());
                // one column per 20 minutes
                int index = date.getHours() * 3 + date.getMinutes() / 20;
                for(Integer value : bean.getHrvs()) {
                    Point point = getPoint(index, value);
                    canvas.drawCircle(point.x, point.y, valueRadius, hrvPaint);
                }
            }
        } else {
            // Null or empty data shows the no-data string, centred across the width and placed
            // near the middle of the plot area.
            String hStr = context.getResources().getString(R.string.app_hrv_no_data);
            canvas.drawText(hStr, width / 2 - emptyPaint.measureText(hStr) / 2,
                    top + (height - top - bottom) / 2 + ScreenUtil.dip2px(context, 7), emptyPaint);
        }
    }

    /**
     * Values are clamped to 0..210 so outliers sit on the plot edge, and both coordinates are
     * truncated to int. With index 15, value 60, a 15 px pitch, top 5 and 1 px per unit this gives
     * x = 7.5 + 225 = 232 and y = 5 + 150 = 155.
     */
    private Point getPoint(int index, int value) {
        Point point = new Point();
        point.x = (int) (leftPadding + (itemWidth / 2 + itemPadding) + (itemWidth + itemPadding * 2) * index);
        if(value > 210) {
            value = 210;
        } else if(value < 0) {
            value = 0;
        }
        point.y = (int) (top + (210 - value) * itemHeight);
        return point;
    }

}
