/*
 * Draws one day of blood-oxygen readings as 24 hourly columns on a 70–100 scale, and lets a long
 * press pick an hour and show a floating bubble with its time range and max/min values. Each
 * column holds one vertical pill per interval, running from the interval's high value to its low.
 * setData stores the list and clears the selection. onMeasure derives the cell sizes that onDraw,
 * getPoint/getY and onTouchEvent all share. A press stores the column and posts MyRunnable after
 * 500 ms; if the finger has not left that column by then, checkMove turns on drag mode and
 * redraws, after which moves switch columns and the parent is kept from intercepting. onDraw
 * reports the selection, or its absence, to Spo2TouchListener on every frame that has data.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.Spo2IntervalBean;
import com.eltavel.fitup.health.model.Spo2StatisticsBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 *   日血氧
 */

public class CareDaySpo2View2 extends View {

 
    /**
     * Kept for the dp/sp conversions and string lookups done on every draw.
     */
    private final  Context context;
    /**
     * 文字颜色
     */
    private int textColor;
    /**
     * 空数据颜色
     */
    private int emptyColor;
    /**
     * 表格颜色
     */
    private int lineColor;
    /**
     * 血氧
     */
    private int spo2Color;
    /**
     * 呼吸暂停
     */
    private int apneaColor;
    /**
     * 阴影颜色1
     */
    private int shadowColor1;
    /**
     * 阴影颜色2
     */
    private int shadowColor2;
    /**
     * 平均值颜色
     */
    private int avgColor;
    /**
     * 平均值虚线颜色
     */
    private int avgBgColor;
    /**
     * 滑块颜色
     */
    private int thumbColor;
    /**
     * 滑块线颜色
     */
    private int thumbBgColor;
    /**
     * View的宽度
     */
    private float width;
    /**
     * View的高度
     */
    private float height;
    /**
     * 顶部间距
     */
    private float topHeight;
    /**
     * 底部字符高度
     */
    private float bottomTextHeight;
    /**
     * 左边字符宽度
     */
    private float leftTextWidth;
    /**
     * 图表左右间距
     */
    private float touchPadding;
    /**
     * 每格宽度
     */
    private float eachWidth;
    /**
     * 每格高度
     */
    private float eachHeight;
    /**
     * 血氧柱两端圆点半径
     */
    private float radius;
    /**
     * 字符的画笔
     */
    private Paint textPaint;
    /**
     * 空数据画笔Paint
     */
    private Paint emptyPaint;
    /**
     * 表格画笔
     */
    private Paint linePaint;
    /**
     * 滑块按钮画笔Paint
     */
    private Paint thumbPaint;
    /**
     * 滑块线画笔Paint
     */
    private Paint thumbBgPaint;
    /**
     * 血氧画笔
     */
    private Paint spo2Paint;
    /**
     * 呼吸暂停画笔
     */
    private Paint apneaPaint;
    /**
     * 阴影画笔
     */
    private Paint shadowPaint;
    /**
     * 曲线图的点
     */
    private Paint pointPaint;
    /**
     *  数据
     */
    private List<Spo2StatisticsBean> spo2s;
    /**
     * 滑块所在的位置
     */
    private int touchPos = -1;
    /**
     * 浮标宽度
     */
    private float buoysWidth;
    /**
     * 浮标部分高度
     */
    private float buoysHeight;
    /**
     * True from a press until the finger lifts, is cancelled, or moves to another column before
     * drag mode starts; checkMove only enters drag mode while it is still set.
     */
    private boolean touchFlag;
    /**
     * Drag mode: set by checkMove after the long-press delay. While it is true, moves change the
     * selected column and the parent may not intercept.
     */
    private boolean flag;
    /**
     * Built once in init so the same instance can be posted on press and removed in the final
     * branch of onTouchEvent.
     */
    private MyRunnable runnable;
    /**
     * Called from onDraw, not from touch handling, so it fires on every redraw while data is
     * present.
     */
    private Spo2TouchListener listener;

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
        invalidate();
    }

    public void setEmptyColor(int emptyColor) {
        this.emptyColor = emptyColor;
        emptyPaint.setColor(emptyColor);
        invalidate();
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        linePaint.setColor(lineColor);
        invalidate();
    }

    public void setSpo2Color(int spo2Color) {
        this.spo2Color = spo2Color;
        spo2Paint.setColor(spo2Color);
        invalidate();
    }
    public void setApneaColor(int apneaColor) {
        this.apneaColor = apneaColor;
        apneaPaint.setColor(apneaColor);
        invalidate();
    }

    /**
     * No paint holds this color; onDraw builds a new gradient from both shadow colors each frame,
     * so invalidate is enough.
     */
    public void setShadowColor1(int shadowColor1) {
        this.shadowColor1 = shadowColor1;
        invalidate();
    }

    public void setShadowColor2(int shadowColor2) {
        this.shadowColor2 = shadowColor2;
        invalidate();
    }

    public void setAvgColor(int avgColor) {
        this.avgColor = avgColor;
        invalidate();
    }

    public void setAvgBgColor(int avgBgColor) {
        this.avgBgColor = avgBgColor;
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

    public CareDaySpo2View2(Context context) {
        this(context, null);
    }

    public CareDaySpo2View2(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CareDaySpo2View2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        init(context,attrs);
    }

    /**
     * Stores the caller's list reference. Clearing touchPos keeps an index chosen on the old list
     * from being used to index the new one.
     */
    public void setData(List<Spo2StatisticsBean> spo2s) {
        this.spo2s = spo2s;
        touchPos = -1;
        invalidate();
    }

    public void setListener(Spo2TouchListener listener) {
        this.listener = listener;
    }

    /**
     * Hides the bubble and the slider line; onDraw only draws them for a touchPos in 0..23.
     */
    private void dismissBuoys() {
        touchPos = -1;
        invalidate();
    }

    /**
     * Runs from MyRunnable 500 ms after a press. If the press was not cancelled by moving to
     * another column, it enters drag mode and redraws, which makes the bubble appear for the
     * column already stored in touchPos.
     */
    private void checkMove() {
        if (touchFlag) {
            flag = true;
            invalidate();
        }
    }

    /**
     * Reads colors, builds every paint and converts fixed dp sizes to pixels. It runs once from
     * the constructor, before any measure or draw.
     */
    private void init(Context context,AttributeSet attrs){
        // Colors are taken from the styled attributes by index, each falling back to a color
        // resource when the attribute is not set.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CareDaySpo2View);
        textColor = typedArray.getColor(10, getResources().getColor(R.color.nor_cl_spo2_day_text));
        emptyColor = typedArray.getColor(5, getResources().getColor(R.color.nor_cl_spo2_day_empty));
        lineColor = typedArray.getColor(6, getResources().getColor(R.color.nor_cl_spo2_day_line));
        spo2Color = typedArray.getColor(9, getResources().getColor(R.color.nor_cl_spo2_day_spo2));
        apneaColor = typedArray.getColor(0, getResources().getColor(R.color.nor_cl_spo2_day_apnea));
        shadowColor1 = typedArray.getColor(7, getResources().getColor(R.color.nor_cl_spo2_day_shadow1));
        shadowColor2 = typedArray.getColor(8, getResources().getColor(R.color.nor_cl_spo2_day_shadow2));
        avgColor = typedArray.getColor(1, getResources().getColor(R.color.nor_cl_spo2_day_avg));
        avgBgColor = typedArray.getColor(2,getResources().getColor(R.color.nor_cl_spo2_day_avg_bg));
        thumbColor = typedArray.getColor(11, getResources().getColor(R.color.nor_cl_spo2_day_thumb));
        thumbBgColor = typedArray.getColor(12,getResources().getColor(R.color.nor_cl_spo2_day_thumb_bg));
        // The TypedArray must be recycled before the method goes on; nothing below reads it.
        typedArray.recycle();

        // Fixed margins: a 5 dp gap on each side of the plot, a 30 dp left band for the value
        // labels, and a 20 dp bottom band for the hour labels.
        touchPadding = ScreenUtil.dip2px(context, 5);
        leftTextWidth = ScreenUtil.dip2px(context, 30);
        topHeight = ScreenUtil.dip2px(context, 5);
        bottomTextHeight = ScreenUtil.dip2px(context, 20);
        radius = ScreenUtil.dip2px(context, 3.5f);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ScreenUtil.sp2px(context,10.6f));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        TypedValue lineValue = new TypedValue();
        // The raw float of the dimen resource is read and then treated as dp, not as an already
        // scaled pixel size.
        getResources().getValue(R.dimen.height_driver, lineValue, true);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, lineValue.getFloat()));

        spo2Paint = new Paint();
        spo2Paint.setAntiAlias(true);
        spo2Paint.setStyle(Paint.Style.FILL);
        spo2Paint.setColor(spo2Color);
        spo2Paint.setStrokeWidth(ScreenUtil.dip2px(context,2));

        apneaPaint = new Paint();
        apneaPaint.setAntiAlias(true);
        apneaPaint.setStyle(Paint.Style.FILL);
        apneaPaint.setColor(apneaColor);

        Paint avgPaint = new Paint();
        avgPaint.setAntiAlias(true);
        avgPaint.setColor(avgBgColor);
        avgPaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
        avgPaint.setStyle(Paint.Style.FILL);
        avgPaint.setStrokeWidth(ScreenUtil.dip2px(context,1));

        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context,23.1f));

        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setColor(thumbColor);
        thumbPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1));
        thumbPaint.setStyle(Paint.Style.FILL);

        thumbBgPaint = new Paint();
        thumbBgPaint.setAntiAlias(true);
        thumbBgPaint.setColor(thumbBgColor);
        thumbBgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1));
        thumbBgPaint.setStyle(Paint.Style.FILL);

        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL);
        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setStyle(Paint.Style.FILL);


        TypedValue value = new TypedValue();
        // The bubble width also comes from a raw float resource in dp. onDraw uses it both to
        // clamp the bubble and to compute the x reported to the listener.
        getResources().getValue(R.dimen.spo2_month_buoys_width2, value, true);
        buoysWidth = ScreenUtil.dip2px(context, value.getFloat());
        // Height of the top band that holds the bubble; the plot starts below it plus topHeight.
        buoysHeight = ScreenUtil.dip2px(context, 34);

        // The runnable holds only a weak reference back to this view.
        runnable = new MyRunnable(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are used as-is whatever the measure mode, so wrap_content takes all the
        // space offered.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);

        // Divides the plot width into 24 hour cells. Example: width 1080, leftTextWidth 90,
        // touchPadding 15 gives (1080-90-30)/24 = 40 px per hour.
        eachWidth = (width - leftTextWidth - 2 * touchPadding) / 24;
        // The plot height is split into 50 units that getY maps values onto. The bubble band, top
        // gap and bottom labels are excluded.
        eachHeight=(height-buoysHeight-topHeight-bottomTextHeight)/50;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 左边字符
        textPaint.setColor(textColor);
        // Labels are right-aligned 5.7 dp left of the plot, with a 4 dp baseline shift so they sit
        // roughly centred on their grid level.
        canvas.drawText("100", leftTextWidth - textPaint.measureText("100") - ScreenUtil.dip2px(context,5.7f), buoysHeight + topHeight + ScreenUtil.dip2px(context,4), textPaint);
        // Label 98 sits 6 units down because getY gives 3 units per point between 90 and 100, and
        // 90 sits at 30 units.
        canvas.drawText("98", leftTextWidth - textPaint.measureText("98") - ScreenUtil.dip2px(context,5.7f),
                buoysHeight + topHeight + 6*eachHeight+ ScreenUtil.dip2px(context,4), textPaint);
        canvas.drawText("90", leftTextWidth - textPaint.measureText("90") - ScreenUtil.dip2px(context,5.7f),
                buoysHeight + topHeight + 30*eachHeight+ ScreenUtil.dip2px(context,4), textPaint);
        canvas.drawText("70", leftTextWidth - textPaint.measureText("70") - ScreenUtil.dip2px(context,5.7f),
                height - bottomTextHeight+ ScreenUtil.dip2px(context,4), textPaint);
        // 线部分
        canvas.drawLine(leftTextWidth + touchPadding, buoysHeight + topHeight, width - touchPadding, buoysHeight + topHeight, linePaint);
        // Only the top and bottom edges of the plot are ruled.
        canvas.drawLine(leftTextWidth + touchPadding, height - bottomTextHeight, width - touchPadding, height - bottomTextHeight, linePaint);

        // 阴影部分
        Shader shader = new LinearGradient(0, buoysHeight+topHeight, 0, height - bottomTextHeight,
                shadowColor1, shadowColor2, Shader.TileMode.CLAMP);
        // The gradient runs from the plot top to the bottom axis and is rebuilt each frame, so the
        // shadow color setters take effect.
        shadowPaint.setShader(shader);

        //小时
        for(int i=0;i<24;i++){
            // The first and last hours get a small dot at the plot edges instead of a text label.
            if(i==0){
                canvas.drawCircle(leftTextWidth + touchPadding+ScreenUtil.dip2px(context, 1.5f), height - bottomTextHeight / 2f + ScreenUtil.dip2px(context,4),
                        ScreenUtil.dip2px(context, 1.5f), textPaint);
            }else if(i==23){
                canvas.drawCircle(width - touchPadding-ScreenUtil.dip2px(context, 1.5f), height - bottomTextHeight / 2f + ScreenUtil.dip2px(context,4),
                        ScreenUtil.dip2px(context, 1.5f), textPaint);

            }else if(i%4==0){
                // Every fourth hour is labelled, zero-padded. For example, i=4 gives 04:00 and
                // i=16 gives 16:00, centred on that column's left edge.
                String text=i<10? ("0"+i+":00"):(i+":00");
                canvas.drawText(text,
                        leftTextWidth + touchPadding+eachWidth*i - textPaint.measureText(text)/2, height - bottomTextHeight / 2f + ScreenUtil.dip2px(context,8), textPaint);
            }

        }

        // 数据
        if (spo2s != null && spo2s.size() > 0) {
            // Only the first 24 entries are drawn, one per hour column; extra entries are ignored.
            int len = spo2s.size();
            if (len > 24) {
                len = 24;
            }

            // 血氧
            for (int i = 0; i < len; i++) {
                List<Spo2IntervalBean> values = spo2s.get(i).getValues();
                if(values!=null){
                    for(Spo2IntervalBean bean:values){
                        int startSpo2 =bean.getHighValue();
                        int endSpo2 =bean.getLowValue();
                        // Intervals with a zero or negative high or low value are skipped, so
                        // missing readings leave gaps.
                        if(startSpo2>0&&endSpo2>0){
                            Point startPoint = getPoint(startSpo2, i);
                            Point endPoint = getPoint(endSpo2, i);
                            // The pill body is 2*radius wide, centred on the column x, spanning
                            // from the high value's y (higher on screen) to the low value's y. The
                            // two circles round off the ends.
                            RectF rf2 = new RectF(startPoint.x - radius, startPoint.y, endPoint.x + radius, endPoint.y);
                            canvas.drawRect(rf2, spo2Paint);
                            canvas.drawCircle(startPoint.x,startPoint.y,radius,spo2Paint);
                            canvas.drawCircle(endPoint.x,endPoint.y,radius,spo2Paint);
                        }

                    }
                }
            }

            // 滑块
            if (touchPos >= 0 && touchPos <24) {
                // Touch handling only stores a touchPos below spo2s.size(), and setData resets it
                // to -1, so this get stays in range.
                Spo2StatisticsBean sb = spo2s.get(touchPos);

                thumbBgPaint.setStyle(Paint.Style.FILL);
                int maxSpo2 = sb.getMaxValue();
                int minSpo2 = sb.getMinValue();
                // The slider line is drawn in two pieces, from the top of the view to just above
                // the max cap and from just below the min cap to the bottom axis. This leaves a
                // gap where the pills are.
                canvas.drawLine(leftTextWidth + touchPadding + touchPos * eachWidth, 0,
                        leftTextWidth + touchPadding + touchPos * eachWidth, getY(maxSpo2) - radius-ScreenUtil.dip2px(context,1), thumbBgPaint);
                canvas.drawLine(leftTextWidth + touchPadding + touchPos * eachWidth, getY(minSpo2)+ radius+ScreenUtil.dip2px(context,1),
                        leftTextWidth + touchPadding + touchPos * eachWidth, height - bottomTextHeight, thumbBgPaint);

                // Keeps the bubble inside the plot edges. Example: with 40 px cells, a 120 px
                // bubble and column 0 at x=105, the centre is moved to 105+60=165.
                float centreX = leftTextWidth + touchPadding + touchPos * eachWidth;
                if (centreX < leftTextWidth + touchPadding + buoysWidth / 2) {
                    centreX = leftTextWidth + touchPadding + buoysWidth / 2;
                } else if (centreX > width - touchPadding - buoysWidth / 2) {
                    centreX = width - touchPadding - buoysWidth / 2;
                }
                RectF rf = new RectF(centreX - buoysWidth / 2, 0, centreX + buoysWidth / 2, buoysHeight);
                thumbBgPaint.setStyle(Paint.Style.FILL);
                // The bubble fills the band from y=0 to buoysHeight, above the plot.
                canvas.drawRoundRect(rf, ScreenUtil.dip2px(context,5.3f), ScreenUtil.dip2px(context,5.3f), thumbBgPaint);
                // Two short dividers separate the time range, max and min sections at fixed dp
                // offsets from the bubble's left edge.
                canvas.drawLine(centreX - buoysWidth / 2+ScreenUtil.dip2px(context,45.3f), ScreenUtil.dip2px(context,10),
                        centreX - buoysWidth / 2+ScreenUtil.dip2px(context,45.3f), ScreenUtil.dip2px(context,24), thumbPaint);
                canvas.drawLine(centreX - buoysWidth / 2+ScreenUtil.dip2px(context,22.7f), ScreenUtil.dip2px(context,13),
                        centreX - buoysWidth / 2+ScreenUtil.dip2px(context,22.7f), ScreenUtil.dip2px(context,21), thumbPaint);
                // thumbPaint is shared by every text in the bubble, so its size is set again
                // before each piece.
                thumbPaint.setTextSize(ScreenUtil.sp2px(context,9.6f));
                long startDate = sb.getTime();
                // The end time shown is 59 minutes after the entry's start time.
                long endDate = startDate + 59 * 60 * 1000;
                String startTime = DateUtil.formatHm(startDate);
                String endTime = DateUtil.formatHm(endDate);
                canvas.drawText(startTime, centreX - buoysWidth / 2 + ScreenUtil.dip2px(context,10), ScreenUtil.dip2px(context,12), thumbPaint);
                canvas.drawText(endTime, centreX - buoysWidth / 2 + ScreenUtil.dip2px(context,10), ScreenUtil.dip2px(context,28), thumbPaint);
                thumbPaint.setTextSize(ScreenUtil.dip2px(context,8.8f));
                canvas.drawText(context.getString(R.string.app_hrv_max), centreX - buoysWidth / 2 + ScreenUtil.dip2px(context,53.3f),
                        ScreenUtil.dip2px(context,12), thumbPaint);
                thumbPaint.setTextSize(ScreenUtil.dip2px(context,17.6f));
                thumbPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                // A max of zero or less is shown as -- instead of a percentage.
                canvas.drawText(maxSpo2 > 0 ? (context.getString(R.string.app_percent_pre) +maxSpo2 + context.getString(R.string.app_percent_suf)) : "--", centreX - buoysWidth / 2 + ScreenUtil.dip2px(context,52.3f)
                        , ScreenUtil.dip2px(context,30), thumbPaint);
                thumbPaint.setTextSize(ScreenUtil.dip2px(context,8.8f));
                canvas.drawText(context.getString(R.string.app_hrv_min), centreX - buoysWidth / 2 + ScreenUtil.dip2px(context,106.3f)
                        , ScreenUtil.dip2px(context,12), thumbPaint);
                thumbPaint.setTextSize(ScreenUtil.dip2px(context,17.6f));
                thumbPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                canvas.drawText(minSpo2 > 0 ? (context.getString(R.string.app_percent_pre) +minSpo2 + context.getString(R.string.app_percent_suf)) : "--", centreX - buoysWidth / 2 + ScreenUtil.dip2px(context,105.3f)
                        , ScreenUtil.dip2px(context,30), thumbPaint);

                // The x sent to the listener is the left edge of a bubble-wide box centred on the
                // column, clamped between leftTextWidth and width-buoysWidth. Its clamp differs
                // from the one used for centreX.
                float x = leftTextWidth + touchPadding + touchPos * eachWidth - buoysWidth / 2;
                if (x < leftTextWidth) {
                    x = leftTextWidth;
                } else if (x > width - buoysWidth) {
                    x = width - buoysWidth;
                }
                // Reports the selected hour's start time, average and apnea sum on every frame
                // while it is selected.
                if (listener != null) {
                    listener.onTouch(touchPos, sb.getTime(), sb.getAvgSpo2(), sb.getSumApnea(), x);
                }
            } else {
                if (listener != null) {
                    // With data but no selection, listeners receive -1 and zeros so they can clear
                    // their own display.
                    listener.onTouch(-1, 0, 0, 0,0);
                }
            }
        } else {
            //没有数据
            String text = context.getResources().getString(R.string.app_empty_spo2);
            // The empty message is centred horizontally and placed mid-plot, 7 dp below centre for
            // its baseline.
            canvas.drawText(text, width / 2 - emptyPaint.measureText(text) / 2
                    , buoysHeight +topHeight+ (height-buoysHeight-topHeight-bottomTextHeight)/2+ScreenUtil.dip2px(context,7), emptyPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press selects a column only if that hour has a max value above zero. It does not
        // redraw, so the bubble first appears when checkMove fires after 500 ms.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchFlag=true;
            // Truncation maps the finger to the column whose left edge is at or before it.
            // Example: x=300 with a 105 px plot start and 40 px cells gives 4.875, so column 4.
            // Values are clamped to 0..23.
            int postion = (int) ((event.getX() - leftTextWidth - touchPadding) / eachWidth);
            if (postion < 0) {
                postion = 0;
            } else if (postion > 23) {
                postion = 23;
            }
            // A press on the column already selected posts no new delay.
            if (touchPos == postion) {

            } else {
                // Columns past the end of the list, and hours with no max value, cannot be
                // selected.
                if (spo2s != null && postion < spo2s.size()) {
                    Spo2StatisticsBean bean = spo2s.get(postion);
                    if (bean != null && bean.getMaxValue() > 0) {


                        touchPos = postion;
                        // 长按一段时间后才进入拖动模式
                        postDelayed(runnable, 500);
                    }
                }

            }
            // The down event still goes to the default handler and is taken here, so moves and
            // the lift arrive; the parent can still take the gesture unless the long press below
            // turns on drag mode.
            super.onTouchEvent(event);
            // Returning true keeps later moves and the lift coming to this view.
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Moves use the same column mapping as the press.
            int postion = (int) ((event.getX() - leftTextWidth - touchPadding) / eachWidth);
            if (postion < 0) {
                postion = 0;
            } else if (postion > 23) {
                postion = 23;
            }
            if (touchPos == postion) {
                // In drag mode a move within the same column is consumed so the parent cannot
                // scroll.
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }

                // Before drag mode, moves within the pressed column go to the default handling.
                return super.onTouchEvent(event);
            } else {
                // In drag mode the selection follows the finger, but only onto hours that have
                // data; over empty hours the old column stays selected.
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (spo2s != null && postion < spo2s.size()) {
                        Spo2StatisticsBean sb = spo2s.get(postion);
                        if (sb != null && sb.getMaxValue() > 0) {
                            touchPos = postion;
                            invalidate();
                        }
                    }
                    return true;
                } else {
                    // Leaving the column before the delay ends cancels the long press. The parent
                    // may intercept again, and clearing touchFlag stops the pending checkMove from
                    // entering drag mode.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    flag = false;
                    touchFlag = false;
                    dismissBuoys();
                    return super.onTouchEvent(event);
                }

            }
        } else {
            // Any other action, including lift, cancel and a second pointer (its action carries a
            // pointer index), ends the gesture. It drops the pending long press and hides the
            // bubble.
            getParent().requestDisallowInterceptTouchEvent(false);
            flag = false;
            touchFlag = false;
            removeCallbacks(runnable);
            dismissBuoys();
            return super.onTouchEvent(event);
        }
    }

    /**
     * The x is the column's left edge, which also matches the slider line and touch mapping. It is
     * not the centre of the hour cell.
     */
    private Point getPoint(float spo2, int x) {
        Point point = new Point();
        point.x = (int) (leftTextWidth + touchPadding + x * eachWidth);
        point.y = getY(spo2);
        return point;

    }

    /**
     * Non-linear scale: 90–100 takes 30 of the 50 units (3 per point) and 70–90 takes the other 20
     * (1 per point). Examples: 95 gives 15 units down, 80 gives 40, 90 gives 30 from either
     * branch. Values outside 70..100 are clamped to the edges.
     */
    private int getY(float heart) {
        int y;
        if (heart < 70) {
            y = (int) (buoysHeight + topHeight + 50* eachHeight);
        } else if (heart > 100) {
            y = (int) (buoysHeight + topHeight);
        } else {
            if (heart >= 90) {
                y = (int) (buoysHeight + topHeight + (100-heart)*3* eachHeight);
            } else {
                y = (int) (buoysHeight + topHeight + (120 - heart) * eachHeight);
            }

        }
        return y;
    }

   
    /**
     * A pending post does not keep the view reachable. If the view is collected first, run does
     * nothing.
     */
    private static class MyRunnable implements Runnable {
        private final WeakReference<CareDaySpo2View2> reference;

        MyRunnable(CareDaySpo2View2 spo2View) {
            reference = new WeakReference<>(spo2View);
        }

        @Override
        public void run() {
            CareDaySpo2View2 spo2View = reference.get();
            if (spo2View != null) {
                spo2View.checkMove();
            }
        }
    }

    /**
     * position is the hour column or -1. x is the clamped left edge for an external bubble of
     * buoysWidth.
     */
    public interface Spo2TouchListener {
        void onTouch(int postion, long date, int avg, int sumApnea, float x);
    }
}
