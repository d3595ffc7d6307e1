/*
 * Draws a 24-slot SpO2 range chart: hour marks along the bottom and, for each hour slot, rounded
 * vertical bars running from each interval's low value to its high value. Colors are read from
 * styled attributes in init and can be replaced through the setters. Each setter and setData calls
 * invalidate so that onDraw repaints. onMeasure must run before drawing, because it sets the sizes
 * that onDraw and getPoint rely on. When the list is null or empty, a centered message is drawn
 * instead of bars.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.Spo2IntervalBean;
import com.eltavel.fitup.health.model.Spo2StatisticsBean;
import com.eltavel.fitup.utils.ScreenUtil;

import java.util.List;

/**
 * 血氧柱图，按小时静态绘制
 */
public class Spo2View2 extends View {

    private Paint textPaint;

    private Paint spo2Paint;
    private Paint apneaPaint;


    /**
     * List position is the hour slot: entry i is drawn at x = touchPadding + i * eachWidth, and
     * only the first 24 entries are drawn.
     */
    private List<Spo2StatisticsBean> spo2s;
    private int textColor;

    private Paint emptyPaint;
    private int emptyColor;

    private int spo2Color;
    private int apneaColor;
    /**
     * Serves as both the half-width of each bar and the radius of the circles that round off its
     * ends.
     */
    private float radius;

    private Context context;

    private Paint shadowPaint;
    private int shadowColor1;
    private int shadowColor2;

    // the space between left and useful container
    private float touchPadding;
    /**
     * Blank band above the plot; the value-100 line sits at this y.
     */
    private float topHeight;
    private float bottomTextHeight;

    // width and height of the view
    private float width;
    private float height;

    // width of each hour
    private float eachWidth;
    // height of each spo2 percent
    private float eachHeight;

    public Spo2View2(Context context) {
        this(context,null);
    }

    public Spo2View2(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public Spo2View2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context,attrs);
    }

    /**
     * 设置 textColor
     * @param color 颜色
     */
    public void setTextColor(int color){
        // The same color is also reapplied to textPaint at the start of every onDraw.
        textColor = color;
        textPaint.setColor(textColor);
        invalidate();
    }

    /**
     * 设置 emptyColor
     * @param color 颜色
     */
    public void setEmptyColor(int color){
        emptyColor = color;
        emptyPaint.setColor(emptyColor);
        invalidate();
    }

    /**
     * 设置 spo2Color
     * @param color 颜色
     */
    public void setSpo2Color(int color){
        spo2Color = color;
        spo2Paint.setColor(spo2Color);
        invalidate();
    }

    /**
     * 设置 apneaColor
     * @param color 颜色
     */
    public void setApneaColor(int color){
        apneaColor = color;
        apneaPaint.setColor(apneaColor);
        invalidate();
    }

    /**
     * 渐变色上边
     *
     * @param color
     */
    public void setShadowColor1(int color) {
        // Only the field is updated here; the paint is not changed.
        shadowColor1 = color;
        invalidate();
    }

    /**
     * 渐变色下边
     *
     * @param color
     */
    public void setShadowColor2(int color) {
        shadowColor2 = color;
        invalidate();
    }

    /**
     * 设置 data
     * @param data spo2 数据
     */
    public void setData(List<Spo2StatisticsBean> data){
        // The list reference is stored as given, not copied.
        spo2s = data;
        invalidate();
    }

    /**
     * 根据属性集合，获取相关的属性信息，并初始化画笔
     */
    private void init(Context mContext,AttributeSet attrs){
        // The getColor indices are positions in the Spo2TouchView styleable array. Reordering that
        // array's attributes changes which color each line reads.
        TypedArray array = mContext.obtainStyledAttributes(attrs, R.styleable.Spo2TouchView);
        textColor = array.getColor(10, getResources().getColor(R.color.nor_cl_spo2_text));
        emptyColor = array.getColor(5, getResources().getColor(R.color.nor_cl_spo2_empty));
        spo2Color = array.getColor(9,getResources().getColor(R.color.nor_cl_spo2_spo2));
        apneaColor = array.getColor(0,getResources().getColor(R.color.nor_cl_spo2_apnea));
        shadowColor1 = array.getColor(7, getResources().getColor(R.color.nor_cl_spo2_shadow1));
        shadowColor2 = array.getColor(8, getResources().getColor(R.color.nor_cl_spo2_shadow2));

        array.recycle();

        // All pixel sizes are converted from dp once, so these values assume the display density
        // does not change during the view's lifetime.
        touchPadding = ScreenUtil.dip2px(mContext,1.5f);
        topHeight = ScreenUtil.dip2px(mContext,5f);
        bottomTextHeight = ScreenUtil.dip2px(mContext,20f);
        radius = ScreenUtil.dip2px(mContext,3.5f);

        // x轴刻度的画笔
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ScreenUtil.sp2px(mContext,10.6f));

        // 血氧数据的画笔
        spo2Paint = new Paint();
        spo2Paint.setAntiAlias(true);
        spo2Paint.setStyle(Paint.Style.FILL);
        spo2Paint.setColor(spo2Color);
        spo2Paint.setStrokeWidth(ScreenUtil.dip2px(mContext,2f));

        apneaPaint = new Paint();
        apneaPaint.setAntiAlias(true);
        apneaPaint.setStyle(Paint.Style.FILL);
        apneaPaint.setColor(apneaColor);

        // 空状态提醒的画笔
        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(mContext,23.1f));

        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec size is used whatever the measure mode is, so under wrap_content the view takes
        // all of the space the parent offers.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width,(int) height);

        // 每个小时占用的宽度
        eachWidth = (width - 2 * touchPadding) / 23f;
        // Hours 0 to 23 give 23 gaps, so slot 23 lands exactly at width - touchPadding. The plot
        // height is split into 50 vertical units, which getPoint spends on the 70–100 range.
        eachHeight = (height - topHeight - bottomTextHeight) / 50f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画笔文字
        textPaint.setColor(textColor);

        //画笔绘制区域背景颜色区域
        shadowPaint.setShader(new LinearGradient(
                0,
                topHeight,
                0,
                height - bottomTextHeight,
                shadowColor1,
                shadowColor2,
                Shader.TileMode.CLAMP));

        // x轴方向刻度值
        int hour = 0;
        // Hour 0 always gets the left dot, so multiples of 4 only produce labels for 4, 8, 12, 16
        // and 20. Hour 23 gets the right dot.
        while (hour < 24) {
            if (hour == 0) {
                canvas.drawCircle(touchPadding + ScreenUtil.dip2px(context, 1.5f), height - bottomTextHeight / 2 + ScreenUtil.dip2px(context, 4f), ScreenUtil.dip2px(context, 1.5f), textPaint);
            } else if (hour == 23) {
                canvas.drawCircle(width - touchPadding - ScreenUtil.dip2px(context, 1.5f), height - bottomTextHeight / 2 + ScreenUtil.dip2px(context, 4f), ScreenUtil.dip2px(context, 1.5f), textPaint);
            } //每4小时一个读数
            else if (hour%4 == 0) {
                //小时数是否为一位数，需补0
                if (hour < 10) {
                    // Example: hour 4 becomes "04:00", centered on its slot by subtracting half of
                    // its measured width.
                    String appendHour = "0" + hour+":00";
                    canvas.drawText(appendHour, touchPadding + eachWidth * hour - textPaint.measureText(appendHour) / 2, height - bottomTextHeight / 2 + ScreenUtil.dip2px(context, 8f), textPaint);
                } else {
                    String appendHour = hour+":00";
                    canvas.drawText(appendHour, touchPadding + eachWidth * hour - textPaint.measureText(appendHour) / 2, height - bottomTextHeight / 2 + ScreenUtil.dip2px(context, 8f), textPaint);
                }
            }

            hour++;
        }

        // 血氧数据
        if (spo2s != null && spo2s.size() > 0) {
            // Entries beyond 24 are ignored so that bars cannot run past the last slot.
            hour = spo2s.size() > 24 ? 24 : spo2s.size();
            for (int i = 0; i < hour; i++) {
                List<Spo2IntervalBean> intervals = spo2s.get(i).getValues();
                if (intervals != null) {
                    for (Spo2IntervalBean interval : intervals) {
                        int highValue = interval.getHighValue();
                        int lowValue = interval.getLowValue();
                        // Intervals with a zero or negative bound are skipped, so a slot with no
                        // readings stays blank.
                        if (highValue > 0 && lowValue > 0) {
                            Point highPoint = getPoint(highValue, i);
                            Point lowPoint = getPoint(lowValue, i);
                            // Both points share the same x because they use the same index. The
                            // higher value maps to the smaller y, so the rectangle spans top to
                            // bottom, and the two circles round off its ends.
                            canvas.drawRect(new RectF(highPoint.x - radius, highPoint.y, lowPoint.x + radius, lowPoint.y), spo2Paint);
                            canvas.drawCircle(highPoint.x, highPoint.y, radius, spo2Paint);
                            canvas.drawCircle(lowPoint.x, lowPoint.y, radius, spo2Paint);
                        }
                    }
                }
            }
        } else {
            // 数据为空
            String emptyDataStrings = context.getResources().getString(R.string.app_empty_spo2);
            // The text is centered horizontally using its measured width. Vertically it sits at
            // the plot's midpoint plus 7dp, which moves the baseline down so the glyphs look
            // centered.
            canvas.drawText(emptyDataStrings, width / 2 - emptyPaint.measureText(emptyDataStrings) / 2, topHeight + (height - topHeight - bottomTextHeight) / 2 + ScreenUtil.dip2px(context, 7f), emptyPaint);

        }
    }

    /**
     * 根据血氧百分比，判断映射在血氧竖向轴坐标
     *
     * @param value
     * @param index
     * @return
     */
    private Point getPoint(float value, int index) {
        Point point = new Point();
        // The x value is truncated to int, so bars can be off by up to one pixel from the axis
        // labels, which use float positions.
        point.x = (int) (touchPadding + index * eachWidth);
        // Readings under 70 are clamped to the bottom of the plot, 50 units below topHeight.
        // Readings over 100 are clamped to the top.
        if (value < 70) {
            point.y = (int) (topHeight + eachHeight * 50);
        } else if (value > 100) {
            point.y = (int) topHeight;
        } else if (value >= 90) {
            // The 90–100 band gets 3 units per percent, using 30 of the 50 units. Example: 95 maps
            // to topHeight + 15 * eachHeight.
            point.y = (int) (topHeight + (100 - value) * 3 * eachHeight);
        } else {
            // The 70–89 band gets 1 unit per percent. It joins the band above at 90, which gives
            // 30 units in both branches. Example: 80 maps to topHeight + 40 * eachHeight, and 70
            // reaches the bottom at 50 units.
            point.y = (int) (topHeight + eachHeight * (120 - value));
        }

        return point;
    }

}
