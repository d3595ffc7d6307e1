/*
 * Draws a seven-column weekly bar chart of daily average heart rates. The max and min scale values
 * sit on the left, a month-day label sits under each column, and a rounded buoy label appears
 * above the selected column. setData stores the list, start date and scale; onSizeChanged and
 * setData derive the per-column width and per-unit height that onDraw uses to map a rate to a y
 * position. ACTION_DOWN picks a column and posts a 500 ms delayed task; if the finger is still
 * down when it runs, checkMove sets flag, so later moves drag the buoy while the parent is kept
 * from intercepting. Any other action clears the touch state and hides the buoy.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.AvgRateBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Colours come from the CareWeekRateView styleable attributes, with colour resources as fallbacks;
 * each setter updates the matching paint where one exists and redraws.
 */
public class CareWeekRateView extends View {
    private float height;
    private float width;
    private float leftTextWidth;
    private Context context;
    private int textColor;
    private int emptyColor;
    private int beginColor;
    private int endColor;
    private int thumbColor;
    private int thumbBgColor;
    /**
     * Used when setData gets an empty string; DateUtil.getMonthDay is called with offsets 0 to 6
     * from it to label the seven columns.
     */
    private String beginDate = "2017-08-01";
    private float topTextHeight;
    private float bottomTextHeight;
    /**
     * Width of one day column, (w - leftTextWidth) / 7.
     */
    private float itemWidth;
    /**
     * Pixels per heart-rate unit over the plot height; for example h=300, top 30, buoy 100, bottom
     * 60 leaves 110 px, and 110 / (120 - 40) gives 1.375 px per unit.
     */
    private float itemHeight;
    private Paint leftTextPaint;
    private Paint bottomTextPaint;
    private Paint ratePaint;
    private Paint emptyPaint;
    private Paint buoysBgPaint;
    private Paint buoysTextPaint;
    private List<AvgRateBean> arbs;
    /**
     * Height of the strip reserved at the top for the buoy; the plot starts below it plus
     * topTextHeight.
     */
    private float buoysHeigh;
    private float buoysWidth;
    private float rateWidth;
    /**
     * Selected column, or -1 for none; onDraw draws the buoy only for indices 0 to arbs.size()-1.
     */
    private int buoysIndex = -1;
    /**
     * Scale bounds; rates outside min..max get no bar.
     */
    private int max = 120;
    private int min = 40;
    private TouchListener listener;
    private boolean touchFlag; //手指按下时
    private boolean flag; //绘制浮标标记
    private MyRunnable runnable; //延时任务

    public CareWeekRateView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public CareWeekRateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);

    }

    public CareWeekRateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }


    public void setTextColor(int textColor) {
        this.textColor = textColor;
        leftTextPaint.setColor(textColor);
        bottomTextPaint.setColor(textColor);
        invalidate();
    }

    public void setEmptyColor(int emptyColor) {
        this.emptyColor = emptyColor;
        emptyPaint.setColor(emptyColor);
        invalidate();
    }

    public void setBeginColor(int beginColor) {
        this.beginColor = beginColor;
        invalidate();
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
        invalidate();
    }

    public void setThumbColor(int thumbColor) {
        this.thumbColor = thumbColor;
        buoysTextPaint.setColor(thumbColor);
        invalidate();
    }

    public void setThumbBgColor(int thumbBgColor) {
        this.thumbBgColor = thumbBgColor;
        buoysBgPaint.setColor(thumbBgColor);
        invalidate();
    }

    public interface TouchListener{
        void onTouch(int index);
    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    /**
     * Hides the buoy only when no press is active, then always clears touchFlag; every caller
     * clears touchFlag first, so the buoy is hidden on each call.
     */
    private void dismissBuoys(){
        if (!touchFlag && buoysIndex != -1){
            buoysIndex = -1;
            invalidate();
        }
        touchFlag = false;
    }

    /**
     * 展示数据
     * @param arbs 每日平均心率
     * @param beginDate 开始日期
     * @param max 纵坐标尺度最大值
     * @param min 纵坐标尺度最小值
     */
    public void setData(List<AvgRateBean> arbs, String beginDate,int max,int min){
        this.arbs = arbs;
        if (!beginDate.isEmpty())
            this.beginDate = beginDate;
        this.max = max;
        this.min = min;
        // height stays 0 until the view is measured; after that, a new max/min needs itemHeight
        // recomputed here because onSizeChanged will not run again.
        if (height>0){
            itemHeight = (height - topTextHeight - buoysHeigh - bottomTextHeight) / (max - min);
        }
        invalidate();
    }

    /**
     * Cancels a pending long-press task and drops the listener, so no further onTouch calls reach
     * it.
     */
    public void release(){
        if (runnable != null)
            removeCallbacks(runnable);
        listener = null;
    }

    private void init(Context context, AttributeSet attrs){
        // Attributes are read by position in the styleable array: 0 begin, 1 empty, 2 end, 3 text,
        // 4 thumb, 5 thumb background.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.CareWeekRateView);
        textColor = typedArray.getColor(3,getResources().getColor(R.color.nor_cl_care_hr_text));
        emptyColor = typedArray.getColor(1,getResources().getColor(R.color.nor_cl_care_hr_empty));
        beginColor = typedArray.getColor(0,getResources().getColor(R.color.nor_cl_care_hr_begin));
        endColor = typedArray.getColor(2,getResources().getColor(R.color.nor_cl_care_hr_end));
        thumbColor = typedArray.getColor(4,getResources().getColor(R.color.nor_cl_care_hr_thumb));
        thumbBgColor = typedArray.getColor(5,getResources().getColor(R.color.nor_cl_care_hr_thumb_bg));
        typedArray.recycle();
        leftTextWidth = ScreenUtil.dip2px(context,25f);
        topTextHeight = ScreenUtil.dip2px(context,10f);
        bottomTextHeight = ScreenUtil.dip2px(context,20f);
        rateWidth = ScreenUtil.dip2px(context,14f);
        leftTextPaint = new Paint();
        leftTextPaint.setAntiAlias(true);
        leftTextPaint.setColor(textColor);
        leftTextPaint.setTextSize(ScreenUtil.sp2px(context,10.6f));

        bottomTextPaint = new Paint();
        bottomTextPaint.setAntiAlias(true);
        bottomTextPaint.setColor(textColor);
        bottomTextPaint.setTextSize(ScreenUtil.sp2px(context,10.6f));
        ratePaint = new Paint();
        ratePaint.setAntiAlias(true);
        // The stroke equals rateWidth, and round caps extend half of it past each end, so onDraw
        // insets bar endpoints by rateWidth / 2.
        ratePaint.setStrokeWidth(ScreenUtil.dip2px(context,14f));
        ratePaint.setStrokeCap(Paint.Cap.ROUND);

        Paint pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(Color.parseColor("#ffe2e2"));
        pointPaint.setStyle(Paint.Style.FILL);
        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context,23.1f));

        buoysHeigh = ScreenUtil.dip2px(context,34f);
        TypedValue typedValue = new TypedValue();
        // The dimension resource is read as a plain float and then converted from dp to pixels.
        getResources().getValue(R.dimen.hr_week_buoys_width,typedValue,true);
        buoysWidth = ScreenUtil.dip2px(context,typedValue.getFloat());
        buoysBgPaint = new Paint();
        buoysBgPaint.setAntiAlias(true);
        buoysBgPaint.setStyle(Paint.Style.FILL);
        buoysBgPaint.setColor(thumbBgColor);
        buoysBgPaint.setStrokeWidth(ScreenUtil.dip2px(context,1f));

        buoysTextPaint = new Paint();
        buoysTextPaint.setAntiAlias(true);
        buoysTextPaint.setColor(thumbColor);
        // One task instance is reused for every press and reaches the view only through a weak
        // reference.
        runnable = new MyRunnable(this);
    }

    /**
     * Run by the delayed task; if the finger is still down, this switches into drag mode.
     */
    private void checkMove(){
        if (touchFlag){
            flag = true;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int)width, (int)height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For example w=1080 with leftTextWidth=75 gives 1005 / 7 ≈ 143.6 px per column.
        itemWidth = (w - leftTextWidth) / 7;
        itemHeight = (h - topTextHeight - buoysHeigh - bottomTextHeight) / (max - min);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String max1 = this.max +"";
        // Right-aligns the label 5.7 dp left of the plot edge; the baseline sits 4 dp below the
        // top of the plot.
        float offsetMax = leftTextWidth - leftTextPaint.measureText(max1) - ScreenUtil.dip2px(context,5.7f);
        float offsetTopTextHeight = buoysHeigh +topTextHeight +ScreenUtil.dip2px(context,4f);
        canvas.drawText(max1,offsetMax,offsetTopTextHeight,leftTextPaint);
        String min1 = min +"";
        float offsetMin = leftTextWidth - leftTextPaint.measureText(min1) - ScreenUtil.dip2px(context, 5.7f);
        float offsetBottomTextHeight = height - bottomTextHeight + ScreenUtil.dip2px(context, 4f);
        canvas.drawText(min1,offsetMin,offsetBottomTextHeight,leftTextPaint);

        for (int i = 0; i < 7; i++) {
            String dateDay = DateUtil.getMonthDay(beginDate, i);
            // Centres each date on its column centre, leftTextWidth + itemWidth * (i + 0.5).
            float temOffsetBottom = leftTextWidth + itemWidth * (i + 0.5f) - bottomTextPaint.measureText(dateDay) / 2;
            float offsetBottomTextHeight1 = height - bottomTextHeight + ScreenUtil.dip2px(context,18f);
            canvas.drawText(dateDay,temOffsetBottom,offsetBottomTextHeight1,bottomTextPaint);
        }
        if (arbs != null && arbs.size() > 0){
            int isEmpty = 0;
            // Only the first seven entries are drawn.
            int count = arbs.size() > 7 ? 7 : arbs.size();
            for (int i = 0; i < count; i++) {
                float rd = arbs.get(i).getAvgRate();
                if (rd < min || rd > max)
                    continue;
                // Units below the top of the scale; with max 120, rate 80 and itemHeight 1.375,
                // the bar's rounded top lands 55 px below the plot top, and the bar runs down to
                // the plot bottom, so its length grows with the rate.
                float rd_distance = max - rd;
                // The gradient spans each bar's own top to bottom, so every bar shows the full
                // begin-to-end colours whatever its height.
                ratePaint.setShader(new LinearGradient(leftTextWidth + itemWidth * (i + 0.5f),buoysHeigh+ topTextHeight + itemHeight * rd_distance + rateWidth / 2,leftTextWidth + itemWidth * (i + 0.5f),height - bottomTextHeight - rateWidth / 2 -ScreenUtil.dip2px(context,0.5f),beginColor,endColor, Shader.TileMode.CLAMP));
                canvas.drawLine(leftTextWidth + (i + 0.5f) * itemWidth,buoysHeigh + topTextHeight + rd_distance * itemHeight + rateWidth / 2,leftTextWidth + (i + 0.5f) * itemWidth,height - bottomTextHeight - rateWidth / 2-ScreenUtil.dip2px(context,0.5f),ratePaint);
                // Running sum of the drawn rates; it stays 0 when no in-range rate was drawn,
                // which selects the empty message instead of the buoy.
                isEmpty = (int)(isEmpty + rd);
            }
            if (isEmpty <= 0){
                String empty = context.getResources().getString(R.string.app_empty_rate);
                float x = width / 2 - emptyPaint.measureText(empty) / 2;
                float y = topTextHeight + buoysHeigh + (height - topTextHeight - buoysHeigh - bottomTextHeight) / 2 + ScreenUtil.dip2px(context,7f);
                canvas.drawText(empty,x,y,emptyPaint);
            }else{
                if (buoysIndex >= 0 && buoysIndex < arbs.size()){
                    float bur = arbs.get(buoysIndex).getAvgRate();
                    float bur_distance = max - bur;
                    // Connector from the buoy's bottom edge to 1 dp above the bar's rounded top,
                    // using the buoy background paint.
                    canvas.drawLine(leftTextWidth+(buoysIndex +0.5f) * itemWidth,buoysHeigh,leftTextWidth+(buoysIndex + 0.5f) * itemWidth,buoysHeigh + topTextHeight + bur_distance * itemHeight -ScreenUtil.dip2px(context,1f),buoysBgPaint);
                    float bufx = leftTextWidth + (buoysIndex + 0.5f) * itemWidth;
                    // Clamps the buoy centre so the rounded rectangle stays between leftTextWidth
                    // and width; with buoysWidth 200, a column-0 centre of 146.8 moves to 175.
                    if (bufx < leftTextWidth + buoysWidth / 2){
                        bufx = leftTextWidth + buoysWidth / 2;
                    }else if (bufx > width - buoysWidth / 2)
                        bufx = width - buoysWidth / 2;

                    canvas.drawRoundRect(new RectF(bufx - buoysWidth / 2,0,bufx + buoysWidth / 2,buoysHeigh),ScreenUtil.dip2px(context,6.7f),ScreenUtil.dip2px(context,6.7f),buoysBgPaint);
                    buoysTextPaint.setTextSize(ScreenUtil.dip2px(context, 17.6f));
                    buoysTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                    // The value is shown truncated to an int, and the unit string follows it at
                    // numTextWidth + 13 dp.
                    String buoysText = ((int)arbs.get(buoysIndex).getAvgRate()) +"";
                    float numTextWidth = buoysTextPaint.measureText(buoysText);
                    canvas.drawText(buoysText,bufx - buoysWidth / 2 + ScreenUtil.dip2px(context,10f),ScreenUtil.dip2px(context,23f),buoysTextPaint);
                    buoysTextPaint.setTextSize(ScreenUtil.dip2px(context,8.8f));
                    buoysTextPaint.setTypeface(null);
                    canvas.drawText(context.getString(R.string.app_limit_unit),bufx - buoysWidth / 2 + numTextWidth + ScreenUtil.dip2px(context,13f), ScreenUtil.dip2px(context,22f),buoysTextPaint);
                }
                // Called on every draw that has nonzero data, not only on touches, and with -1
                // when nothing is selected.
                if (listener != null){
                    listener.onTouch(buoysIndex);
                }
            }

        }else{
            String empty = context.getResources().getString(R.string.app_empty_rate);
            float x = width / 2 - emptyPaint.measureText(empty) / 2;
            float y = topTextHeight + buoysHeigh + (height - topTextHeight - buoysHeigh - bottomTextHeight) / 2 + ScreenUtil.dip2px(context,7f);
            canvas.drawText(empty,x,y,emptyPaint);
        }
    }

    private static class MyRunnable implements Runnable{
        private final WeakReference<CareWeekRateView> reference;

        MyRunnable(CareWeekRateView cwv){
            reference = new WeakReference<>(cwv);
        }

        @Override
        public void run() {
            CareWeekRateView cwv = reference.get();
            if (cwv != null){
                cwv.checkMove();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            touchFlag = true;
            float touchx = event.getX();
            // Clamping keeps the index between 0 and 7, where 7 comes from touchx == width; the
            // size check below keeps it inside the list.
            if (touchx < leftTextWidth)
                touchx = leftTextWidth;
            else if (touchx > width)
                touchx = width;
            int index = (int)((touchx - leftTextWidth) / itemWidth);
            if (arbs != null && arbs.size() > 0){
                if (index != buoysIndex && index < arbs.size()){
                    AvgRateBean arb = arbs.get(index);
                    // Only columns with a positive rate can be selected, and the delayed task is
                    // posted only when the selection changes.
                    if (arb != null && arb.getAvgRate() > 0f){
                        buoysIndex = index;
                        postDelayed(runnable,500);
                    }
                }
            }
            // Returning true claims the gesture, so later MOVE and UP events reach this view.
            super.onTouchEvent(event);
            return true;
        }else if (event.getAction() == MotionEvent.ACTION_MOVE){
            float touchx = event.getX();
            if (touchx < leftTextWidth)
                touchx = leftTextWidth;
            else if (touchx > width)
                touchx = width;
            int index = (int)((touchx - leftTextWidth) / itemWidth);
            if (index != buoysIndex){
                if (flag){
                    // Drag mode keeps the parent from taking the gesture and moves the buoy to the
                    // new column when that column has a positive rate.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (arbs != null && arbs.size() > 0 && index < arbs.size()){
                        AvgRateBean arb = arbs.get(index);
                        if (arb != null && arb.getAvgRate() > 0f){
                            buoysIndex = index;
                            invalidate();
                        }
                    }
                    return true;
                }else
                {
                    // Crossing into another column before the long press fires cancels the
                    // selection; with touchFlag cleared, the pending task's checkMove does
                    // nothing.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    touchFlag = false;
                    dismissBuoys();
                }
            }else
            {
                // While dragging inside the same column, the event is still consumed so the parent
                // cannot take over.
                if (flag){
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
            }
        }else{
            // Every action other than down or move resets both flags, cancels the pending task and
            // hides the buoy.
            getParent().requestDisallowInterceptTouchEvent(false);
            flag = false;
            touchFlag = false;
            removeCallbacks(runnable);
            dismissBuoys();
        }

        // Moves that were not consumed above fall through to the default handling.
        return super.onTouchEvent(event);
    }
}
