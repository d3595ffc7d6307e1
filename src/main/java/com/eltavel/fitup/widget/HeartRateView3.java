/*
 * Draws one day of heart-rate readings on a 24-hour axis: each raw rate becomes a filled dot in
 * its hour column, each hourly average becomes a hollow ring joined to the previous hour's ring,
 * and hour labels run along the bottom; with no list set it shows a centred placeholder text
 * instead. setHrbs supplies the readings and the vertical range. onSizeChanged turns the view size
 * and that range into a pixel width per hour and a pixel height per beat, and getPoint uses both
 * to place every dot. Until setHrbs is called, the range defaults to 40–160.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.HrStatisticsBean;
import com.eltavel.fitup.utils.ScreenUtil;

import java.util.Date;
import java.util.List;

public class HeartRateView3 extends View {

    private final Context context;
    private Paint textPaint;

    private int bgColor;
    private int textColor;
    private int valueColor;
    private int emptyColor;

    private float radius;
    private float bottomTextHeight;
    private float topHeight;
    private float touchPadding;
    private float width;
    private float height;
    private float eachWidth;
    private float eachHeight;
    /**
     * Upper and lower bounds of the plotted rate range; getPoint clamps values outside them to the
     * top or bottom edge of the chart area.
     */
    private float max = 160;
    private float min = 40;
    private List<HrStatisticsBean> hrbs;
    private Paint emptyPaint;
    private Paint linePaint;
    private int highestRate=195 ;
    private Paint valuePaint;

    public HeartRateView3(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public HeartRateView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public HeartRateView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    public void setBgColor(int color) {
        this.bgColor = color;
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        textPaint.setColor(color);
        invalidate();
    }

    public void setEmptyColor(int color) {
        emptyColor = color;
        emptyPaint.setColor(color);
        invalidate();
    }

    public void setValueColor(int color) {
        valueColor = color;
        valuePaint.setColor(color);
        invalidate();
    }

    public void setHrbs(List<HrStatisticsBean> hrbs, int avgRate, int rightHighRate, int leftHighRate, int atRiskRate) {
        this.hrbs = hrbs;
        this.max = rightHighRate;
        this.min = leftHighRate;
        this.highestRate=atRiskRate;
        // Before layout, height is still 0, so eachHeight is left for onSizeChanged, which reads
        // the max and min stored here. rightHighRate must exceed leftHighRate: equal values divide
        // by zero and give an infinite scale.
        if (height > 0){//防止height未初始化，此时onSizeChanged()方法未回调
            eachHeight = (height - topHeight - bottomTextHeight)/(max - min);//每单位心率对应的像素高度
        }
        invalidate();
    }

    private void init(Context context, AttributeSet attrs) {
        // Attribute indices 0 to 3 follow the order of the HeartRateView styleable; each falls
        // back to a colour resource when the attribute is absent.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HeartRateView);
        bgColor = ta.getColor(0, getResources().getColor(R.color.nor_cl_hr_bg));
        textColor = ta.getColor(2, getResources().getColor(R.color.nor_cl_hr_text));
        emptyColor = ta.getColor(1, getResources().getColor(R.color.nor_cl_hr_empty));
        valueColor = ta.getColor(3, getResources().getColor(R.color.nor_cl_hr_value));
        ta.recycle();

        touchPadding = ScreenUtil.dip2px(context, 5);//圆点离自身边界距离

        topHeight = ScreenUtil.dip2px(context, 5);//顶部预留高度,给圆点显示留呼吸空间
        bottomTextHeight = ScreenUtil.dip2px(context, 20);//下方文字显示高度
        radius = ScreenUtil.dip2px(context, 3.5f);//圆点半径


        //文字画笔
        textPaint = new Paint();
        textPaint.setAntiAlias(true);//抗锯齿
        textPaint.setColor(textColor);//画笔颜色
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));//画笔大小

        Paint figPaint = new Paint();
        figPaint.setAntiAlias(true);
        figPaint.setStyle(Paint.Style.FILL);
        RectF rectF = new RectF();
        rectF.left = 0;
        rectF.right = width;
        rectF.top = topHeight;
        rectF.bottom = height - bottomTextHeight;


        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setPathEffect(new CornerPathEffect(20));
        linePaint.setColor(getResources().getColor(R.color.colorBlack));
        linePaint.setAlpha(0);//设为0，完全透明
        linePaint.setStyle(Paint.Style.STROKE);
        //设置线宽
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, 2f));


        Paint avgLinePaint = new Paint();
        avgLinePaint.setAntiAlias(true);
        avgLinePaint.setColor(getResources().getColor(R.color.colorAverageRate));
        avgLinePaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
        avgLinePaint.setStyle(Paint.Style.FILL);
        //设置线宽
        avgLinePaint.setStrokeWidth(ScreenUtil.dip2px(context, 1f));

        //无数据时显示提示文字的画笔
        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));//无数据提示文字大小

        //画圆点的填充画笔
        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setColor(valueColor);
    }




    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec size whatever the mode, so wrap_content fills the space the parent
        // offers.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The 24 hour positions, 0 to 23, span the width inside the padding and leave 23 gaps; for
        // example w = 470 px and touchPadding = 5 px give eachWidth = 460 / 23 = 20 px.
        eachWidth = (w - touchPadding * 2)/23;//计算23个小时间隔的宽度
        eachHeight = (h - topHeight - bottomTextHeight)/(max - min);//每单位心率对应的像素高度
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //画刻度
        for (int i = 0; i < 24; i++) {//刻度
            // Hours 0 and 23 get only a small dot at the left and right edges; text labels appear
            // only at hours 4, 8, 12, 16 and 20.
            if (i == 0) {
                canvas.drawCircle(touchPadding + ScreenUtil.dip2px(context, 1.5f),
                        height - bottomTextHeight/2 + ScreenUtil.dip2px(context, 4), ScreenUtil.dip2px(context, 1.5f), textPaint);
            } else if(i == 23) {
                canvas.drawCircle(width - touchPadding - ScreenUtil.dip2px(context, 1.5f),
                        height - bottomTextHeight/2 + ScreenUtil.dip2px(context, 4), ScreenUtil.dip2px(context, 1.5f), textPaint);
            }else{
                if(i%4==0){ //在 4 8 12 16 20 处画时间文字
                    String time;
                    // Pads single-digit hours so 4 and 8 read "04:00" and "08:00".
                    if (i < 10) {
                        time = "0" + i + ":00";
                    } else {
                        time = i + ":00";
                    }
                    // Centres the label on the hour's x position; for example hour 12 with
                    // eachWidth 20 px and padding 5 px is centred at x = 245.
                    canvas.drawText(time, touchPadding + eachWidth * i - textPaint.measureText(time) / 2,
                            height - bottomTextHeight/2 + ScreenUtil.dip2px(context, 8), textPaint);
                }
            }
        }

        // draw symbol
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(getResources().getColor(R.color.colorNormal));

        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, 2f));

        if (hrbs != null) {
            // At most the first 24 entries are drawn, one per hour slot.
            int maxSize = 24;
            if (hrbs.size() <= 24) {
                maxSize = hrbs.size();
            }
            //画原始数据
            valuePaint.setColor(valueColor);
            for (int i = 0; i < maxSize; i++) {
                HrStatisticsBean hrb = hrbs.get(i);
                Date date = new Date();
                date.setTime(hrb.getTime());
                // The column comes from the local-time hour of the entry's timestamp, so two
                // entries in the same hour share one column.
                int index = date.getHours();
                List<Integer> rates  = hrb.getRates();
                for (Integer value : rates) {
                    // Zero or negative rates are skipped and leave no dot.
                    if (value > 0) {
                        Point point = getPoint(value, index);
                        canvas.drawCircle(point.x, point.y, radius, valuePaint);
                    }
                }
            }

            //画小时平均数据
            Point lPoint = null;
            for (int i= 0;i<maxSize;i++) {
                HrStatisticsBean hrb = hrbs.get(i);
                int value = hrb.getAvgHr();
                if (value > 0) {
                    Date date = new Date();
                    date.setTime(hrb.getTime());
                    int index = date.getHours();
                    Point point = getPoint(value, index);
                    if (lPoint != null) {
                        // Neighbouring hours sit exactly eachWidth apart, so a one-hour step
                        // passes, while a gap of two hours or more (2 × eachWidth) leaves the
                        // rings unconnected.
                        if(point.x - lPoint.x <= 1.5 * eachWidth){//两点不相邻就不画线了
                            canvas.drawLine(point.x, point.y, lPoint.x, lPoint.y, linePaint);
                        }
                        // Redraws the previous dot after the line so the line's end is covered by
                        // it.
                        canvas.drawCircle(lPoint.x, lPoint.y, radius, linePaint);
                    }
                    canvas.drawCircle(point.x, point.y, radius, linePaint);
                    lPoint = point;
                }
            }


            //在小时平均数据点中心画背景色小圆，形成空心圆
            valuePaint.setColor(bgColor);
            // Must follow the average loop: a background-coloured disc of 2 dp inside each 3.5 dp
            // dot hollows it into a ring and hides the line ends inside it.
            for (int j = 0; j < maxSize; j++) {
                HrStatisticsBean hrb = hrbs.get(j);
                int value = hrb.getAvgHr();
                if (value > 0) {
                    Date date = new Date();
                    date.setTime(hrb.getTime());
                    int index = date.getHours();
                    Point point = getPoint(value, index);
                    canvas.drawCircle(point.x, point.y, ScreenUtil.dip2px(context, 2f), valuePaint);
                }
            }



        } else {
            // The text is centred horizontally and roughly vertically over the chart area above
            // the labels, with the 7 dp shift lowering the baseline toward the middle.
            String value = context.getResources().getString(R.string.app_empty_rate);
            //居中显示无数据提示
            canvas.drawText(value, width/2 - emptyPaint.measureText(value)/2,
                    (height - bottomTextHeight)/2 + ScreenUtil.dip2px(context, 7), emptyPaint);
        }
    }

    /**
     * Maps a rate and an hour index to pixels. Example: top 5 px, chart height 175 px and range
     * 40–160 give eachHeight ≈ 1.458, so value 100 lands at y = 5 + 60 × 1.458 ≈ 92, and hour 4
     * with eachWidth 20 lands at x = 85.
     */
    private Point getPoint(int value, int index) {
        Point point = new Point();
        point.x = (int)((touchPadding + index * eachWidth));
        if (value < min) {
            // Equals the bottom of the chart area, height − bottomTextHeight, when eachHeight was
            // computed from the current height.
            point.y = (int)(topHeight + (max - min) * eachHeight);//低于最小值画在底部
        } else if(value > max) {
            point.y = (int)topHeight;
        }else{
            point.y = (int)(topHeight + (max - value) * eachHeight);
        }
        return point;
    }

}
