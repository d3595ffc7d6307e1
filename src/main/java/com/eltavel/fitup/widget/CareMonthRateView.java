/*
 * Draws a monthly heart-rate chart: a left scale labelled with max and min, three date labels
 * along the bottom, one vertical gradient bar per day rising from the bottom to that day's average
 * rate, and a centred empty message when there is nothing to show. setData stores the list, start
 * date, day count and scale, and onSizeChanged or setData turn them into a column width and a
 * pixels-per-bpm height that onDraw and onTouchEvent both use. Touching a column with a positive
 * rate selects it, and if the finger is still down 500 ms later MyRunnable calls checkMove, which
 * redraws with a tooltip and lets later moves drag the selection while the parent is told not to
 * intercept. Lifting, cancelling, or moving to another column before that delay clears the
 * selection. Each draw with a positive rate total reports the current selection, -1 for none, to
 * the TouchListener.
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
import com.eltavel.fitup.health.model.AvgRateBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class CareMonthRateView extends View {
    /**
     * Pixel size taken straight from the measure specs in onMeasure; onDraw positions the bottom
     * labels and the tooltip against these.
     */
    private float width;//宽
    private float height;
    private float leftTextWidth;//左边刻度占宽
    private float topTextHeight;//头部占高
    private float bottomTextHeight;//底部占高
    /**
     * itemWidth is the pixel width of one day column; itemHeight is the pixels per bpm between min
     * and max.
     */
    private float itemWidth,itemHeight;
    private Paint leftTextPaint;
    private Paint bottomTextPaint;
    private Paint emptyPaint;
    private Paint ratePaint;
    private float rateWidth;
    private Paint buoysBgPaint;
    private Paint buoysTextPaint;

    private Context context;
    private int avgRate = 0;//平均心率
    private String beginDate = "2017-08-01";
    /**
     * Column count; setData replaces it with the list size, or with the month's day count when the
     * list is null.
     */
    private int defaultDays = 30;//默认天数
    /**
     * Top and bottom of the vertical scale; itemHeight divides by max - min, so max must be
     * greater than min.
     */
    private int max = 120,min = 40;
    /**
     * -1 means no tooltip; otherwise an index into arbs for the selected column.
     */
    private int buoysIndex = -1;//浮标
    private float buoysHeigh,buoysWidth;
    /**
     * Set on ACTION_DOWN and cleared when the finger moves to another column before dragging
     * starts, or on any up/cancel action; checkMove only enables dragging while it is still set.
     */
    private boolean touchFlag;
    private List<AvgRateBean> arbs;
    //attr
    private int textColor;//文字颜色
    private int emptyColor;//空数据时的颜色
    private int beginColor;//开始颜色
    private int endColor;//结束颜色
    private int thumbBgColor;
    private int thumbColor;

    private TouchListener listener;
    /**
     * Set by checkMove once the 500 ms hold completes; while true, moves drag the selection
     * instead of dismissing it.
     */
    private  boolean flag;
    /**
     * A single instance is posted, so the removeCallbacks calls in release and on touch end cancel
     * the pending hold check.
     */
    private MyRunnable runnable;

    public CareMonthRateView(Context context) {
        super(context);
        this.context = context;
        init(context,null);
    }

    public CareMonthRateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context,attrs);
    }

    public CareMonthRateView(Context context, AttributeSet attrs, int defStyleAttr) {
        // This constructor stores context like the others, since onDraw reads it.
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context,attrs);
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

    /**
     * Begin and end colours are read into a new LinearGradient for each bar in onDraw, so there is
     * no paint to update here.
     */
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

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    /**
     * Clears only when no touch is in progress; both callers reset touchFlag first, so in practice
     * a shown tooltip is always removed and touchFlag ends false.
     */
    private void dismissBuoys(){
        if (!touchFlag && buoysIndex != -1){
            buoysIndex = -1;
            invalidate();
        }
        touchFlag = false;
    }

    public void setData(List<AvgRateBean> items, String date, int max, int min) {
        arbs = items;
        // An empty date keeps the previous start date for the labels, but the null-list branch
        // still passes the given date to getDayCountOfMonth.
        beginDate = date.isEmpty() ? beginDate : date;
        if (items == null){
            defaultDays = DateUtil.getDayCountOfMonth(date);
        }else {
            // One column per item, so a 28-item list gives 28 columns regardless of the month.
            defaultDays = items.size();
        }
        this.max = max;
        this.min = min;
        if (height > 0){
            // The row height and column width are recomputed only once the view has been laid
            // out. Before that, onSizeChanged computes them from the new values.
            itemWidth = (width - leftTextWidth) / defaultDays;
            itemHeight = (height - topTextHeight - buoysHeigh - bottomTextHeight) / (max - min);
        }
        invalidate();
    }

    public void release(){
        // Cancels a pending hold check and drops the listener so no further callbacks reach it.
        if (runnable != null){
            removeCallbacks(runnable);
        }
        listener = null;
    }

    private void init(Context context,AttributeSet attrs){
        // Colours are read by positional index into the R.styleable.CareMonthRateView array, so
        // the indices follow that array's attribute order.
        TypedArray attributes = context.obtainStyledAttributes(attrs,R.styleable.CareMonthRateView);
        textColor = attributes.getColor(3,getResources().getColor(R.color.nor_cl_care_hr_text));
        emptyColor = attributes.getColor(1,getResources().getColor(R.color.nor_cl_care_hr_empty));
        beginColor = attributes.getColor(0,getResources().getColor(R.color.nor_cl_care_hr_begin));
        endColor = attributes.getColor(2,getResources().getColor(R.color.nor_cl_care_hr_end));
        thumbColor = attributes.getColor(4,getResources().getColor(R.color.nor_cl_care_hr_thumb));
        thumbBgColor = attributes.getColor(5,getResources().getColor(R.color.nor_cl_care_hr_thumb_bg));
        attributes.recycle();

        // Fixed dp margins reserve room for the scale labels on the left, a gap at the top and the
        // date labels at the bottom.
        leftTextWidth = ScreenUtil.dip2px(context,25);
        topTextHeight = ScreenUtil.dip2px(context,10);
        bottomTextHeight = ScreenUtil.dip2px(context,20);
        rateWidth = ScreenUtil.dip2px(context,9);

        leftTextPaint = new Paint();
        leftTextPaint.setAntiAlias(true);
        leftTextPaint.setColor(this.textColor);
        leftTextPaint.setTextSize(ScreenUtil.sp2px(context,10.6f));

        bottomTextPaint = new Paint();
        bottomTextPaint.setAntiAlias(true);
        bottomTextPaint.setColor(this.textColor);
        bottomTextPaint.setTextSize(ScreenUtil.sp2px(context,10.6f));

        ratePaint = new Paint();
        ratePaint.setAntiAlias(true);
        // Matches rateWidth (also 9 dp); onDraw pulls each bar's ends in by rateWidth / 2 so the
        // round caps stay inside the chart area.
        ratePaint.setStrokeWidth(ScreenUtil.dip2px(context,9));
        ratePaint.setStrokeCap(Paint.Cap.ROUND);

        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(this.emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context,23.1f));

        // Height of the tooltip band at the very top; the chart area starts below it.
        buoysHeigh = ScreenUtil.dip2px(context,34);
        TypedValue buoy = new TypedValue();
        // The dimension resource is read as a plain float and then converted as a dp value.
        getResources().getValue(R.dimen.hr_month_buoys_width,buoy,true);
        buoysWidth = ScreenUtil.dip2px(context,buoy.getFloat());
        buoysBgPaint = new Paint();
        buoysBgPaint.setAntiAlias(true);
        buoysBgPaint.setStyle(Paint.Style.FILL);
        buoysBgPaint.setColor(thumbBgColor);
        buoysBgPaint.setStrokeWidth(ScreenUtil.dip2px(context,1.3f));

        buoysTextPaint = new Paint();
        buoysTextPaint.setAntiAlias(true);
        buoysTextPaint.setColor(this.thumbColor);

        runnable = new MyRunnable(this);

    }

    //长按后允许拖动浮标
    private void checkMove(){
        // Runs 500 ms after ACTION_DOWN; if touchFlag was cleared by an early move away or by
        // lifting the finger, dragging is not enabled.
        if (touchFlag){
            flag = true;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are used whatever the measure mode, so the view always takes the full
        // size it is offered.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int)width,(int) height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each day gets an equal slice of the width right of the axis. A later setData with a
        // different count recomputes itemWidth.
        itemWidth = (w - leftTextWidth) / defaultDays;
        // Example: w=1080, leftTextWidth=75 and 30 days give itemWidth=(1080-75)/30=33.5; h=600
        // with 30+102+60 px reserved and max-min=80 give itemHeight=408/80=5.1 px per bpm.
        itemHeight = (h - topTextHeight - buoysHeigh - bottomTextHeight) / (max - min );
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //刻度
        String text = ""+max;
            //绘制依次文字
        canvas.drawText(text,leftTextWidth - leftTextPaint.measureText(text) - ScreenUtil.dip2px(context,5.7f),
                buoysHeigh + topTextHeight + ScreenUtil.dip2px(context,4),leftTextPaint);
        // Both scale labels are right-aligned 5.7 dp left of the bar area; max sits at the top of
        // the bar area and min at its bottom edge.
        text = ""+min;
        canvas.drawText(text,leftTextWidth - leftTextPaint.measureText(text) - ScreenUtil.dip2px(context,5.7f) ,
                height - bottomTextHeight + ScreenUtil.dip2px(context,4),leftTextPaint);

        //绘制日期
        String first = DateUtil.getMonthDay(beginDate,0);
        canvas.drawText(first,leftTextWidth,
                height - bottomTextHeight + ScreenUtil.dip2px(context,18),bottomTextPaint);
        // With 30 days, middle=15, so the label shows day offset 14 centred over column 14 at
        // leftTextWidth + itemWidth * 14.5.
        int middle = defaultDays / 2;
        String middleDate = DateUtil.getMonthDay(beginDate,middle - 1);
        canvas.drawText(middleDate,leftTextWidth + itemWidth * (middle - 0.5f) - bottomTextPaint.measureText(middleDate) / 2,
                height - bottomTextHeight+ ScreenUtil.dip2px(context,18),bottomTextPaint);
        // The last date is right-aligned to the view's right edge rather than centred on its
        // column.
        String last = DateUtil.getMonthDay(beginDate,defaultDays - 1);
        canvas.drawText(last,width - bottomTextPaint.measureText(last),
                height - bottomTextHeight + ScreenUtil.dip2px(context,18),bottomTextPaint);

        //绘制心率线
        int rate = 0;
        // rate accumulates every drawn day's value to decide between bars and the empty message.
        if (arbs != null && arbs.size() > 0 ){
            // At most 31 bars are drawn, one month's maximum, even if the list is longer.
            int length = arbs.size() > 31 ? 31 : arbs.size() ;
            for (int i =0;i < length;i ++){
                AvgRateBean arb = arbs.get(i);
                float value = arb.getAvgRate();
                // Out-of-range values are added before the range check, so they count toward the
                // total even though they draw no bar.
                rate = (int) (rate + value);
                if (value < min || value > max ){
                    continue;
                }
                // Example: value 80 with max 120 gives dis=40, so with itemHeight 5.1 the bar top
                // is 40*5.1=204 px below the top of the chart area.
                float dis = max - value;
                // The gradient spans exactly the bar's own length, so every bar runs from
                // beginColor at its top to endColor at the bottom, whatever its height.
                ratePaint.setShader(new LinearGradient(leftTextWidth + (i + 0.5f)
                        * itemWidth,topTextHeight + buoysHeigh
                        + dis * itemHeight + rateWidth / 2,leftTextWidth
                        + itemWidth * (i + 0.5f),height - bottomTextHeight  - rateWidth / 2 - ScreenUtil.dip2px(context,0.5f),
                        beginColor,endColor, Shader.TileMode.CLAMP));
                canvas.drawLine(leftTextWidth + i * itemWidth + itemWidth / 2,
                        topTextHeight  + buoysHeigh
                                +  ( dis ) * itemHeight + rateWidth / 2,
                        leftTextWidth + i * itemWidth + itemWidth / 2,
                        height - bottomTextHeight - rateWidth / 2 - ScreenUtil.dip2px(context,0.5f),ratePaint);
            }
            //无心率提示
            if (rate <= 0){
                // Shown when the list is non-empty but all rates sum to zero or less, e.g. every
                // day is 0.
                text = context.getResources().getString(R.string.app_empty_rate);
                canvas.drawText(text,width / 2 - emptyPaint.measureText(text) / 2
                        , topTextHeight + buoysHeigh + (height - topTextHeight - buoysHeigh - bottomTextHeight) / 2 + ScreenUtil.dip2px(context,7),emptyPaint);

            }else {
                //绘制浮标
                if (buoysIndex >= 0 && buoysIndex < arbs.size()){
                    // A connector line runs from the bottom of the tooltip band down to 1 dp above
                    // the selected bar's top.
                    float value = arbs.get(buoysIndex).getAvgRate();
                    float dis = max - value;
                    canvas.drawLine(leftTextWidth + (buoysIndex + 0.5f) * itemWidth
                            ,buoysHeigh,leftTextWidth + (buoysIndex + 0.5f) * itemWidth,
                            topTextHeight + buoysHeigh + dis * itemHeight - ScreenUtil.dip2px(context,1),buoysBgPaint);
                    // buoysLeft is the tooltip's centre x, clamped so the box stays between the
                    // axis and the right edge; e.g. column 0 at 75+16.75 with a 300 px box becomes
                    // 75+150=225.
                    float buoysLeft = leftTextWidth + (buoysIndex + 0.5f) * itemWidth;
                    if (buoysLeft < leftTextWidth + buoysWidth / 2){
                        buoysLeft = leftTextWidth + buoysWidth / 2;
                    }else if (buoysLeft > width - buoysWidth / 2){
                        buoysLeft = width - buoysWidth / 2;
                    }
                    RectF buoysRecf = new RectF(buoysLeft - buoysWidth / 2 ,0,
                            buoysLeft + buoysWidth / 2,buoysHeigh);
                    canvas.drawRoundRect(buoysRecf,ScreenUtil.dip2px(context,6.7f),ScreenUtil.dip2px(context,6.7f),buoysBgPaint);
                    //绘制日期
                    buoysTextPaint.setTextSize(ScreenUtil.dip2px(context,8.8f));
                    // The tooltip shows the bean's own date, not one derived from beginDate and
                    // the column offset.
                    String date = DateUtil.formatMd(DateUtil.getDate(arbs.get(buoysIndex).getDate()));
                    canvas.drawText(date,buoysLeft - buoysWidth / 2 + ScreenUtil.dip2px(context,10),
                            ScreenUtil.dip2px(context,21),buoysTextPaint);
                    //绘制分割线
                    canvas.drawLine(buoysLeft - buoysWidth / 2 + ScreenUtil.dip2px(context,43.3f),
                            ScreenUtil.dip2px(context,10),buoysLeft - buoysWidth / 2 + ScreenUtil.dip2px(context,43.3f),
                            ScreenUtil.dip2px(context,24),buoysTextPaint);
                    //绘制心率
                    buoysTextPaint.setTextSize(ScreenUtil.dip2px(context,17.6f));
                    // The custom typeface is set for the number only and reset to null below, so
                    // the unit and later draws use the default face.
                    buoysTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                    text = ""+(int) arbs.get(buoysIndex).getAvgRate();
                    // The measured number width places the unit text just after the number.
                    float textWidth = buoysTextPaint.measureText(text);
                    canvas.drawText(text,buoysLeft - buoysWidth / 2 + ScreenUtil.dip2px(context,53.3f),
                            ScreenUtil.dip2px(context,23),buoysTextPaint);
                    //绘制bpm
                    buoysTextPaint.setTextSize(ScreenUtil.dip2px(context,8.8f));
                    buoysTextPaint.setTypeface(null);
                    canvas.drawText(context.getString(R.string.app_limit_unit),
                            buoysLeft - buoysWidth / 2 + textWidth + ScreenUtil.dip2px(context,56.3f)
                            ,ScreenUtil.dip2px(context,22),buoysTextPaint);
                }
                // Called on every draw with data, including with -1 when nothing is selected.
                if (listener != null){
                    listener.onTouch(buoysIndex);
                }
            }
        }else {
            //无心率无浮标
            text = context.getResources().getString(R.string.app_empty_rate);
            canvas.drawText(text,width / 2 - emptyPaint.measureText(text) / 2
                    , topTextHeight + buoysHeigh + (height - topTextHeight - buoysHeigh - bottomTextHeight) / 2  + ScreenUtil.dip2px(context,7),emptyPaint);
        }


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch down records the column under the finger and starts the 500 ms hold timer; the
        // tooltip only shows after that timer redraws.
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            touchFlag = true;
            float x = event.getX();
            // x is clamped to the bar area so the computed index is never negative.
            if (x < leftTextWidth){
                x = leftTextWidth;
            }else if (x > width){
                x = width;
            }
            // Example: x=300 with leftTextWidth 75 and itemWidth 33.5 gives (225/33.5)=6.7,
            // truncated to column 6.
            int index = (int) (( x - leftTextWidth) / itemWidth);
            if (arbs != null && arbs.size() > 0 && index != buoysIndex && index < arbs.size()){
                AvgRateBean bean = arbs.get(index);
                // Days with no positive rate cannot be selected, so a touch on an empty day starts
                // no timer.
                if (bean != null && bean.getAvgRate() > 0){
                    buoysIndex = index;
                    postDelayed(runnable,500);
                }
            }

            super.onTouchEvent(event);
            // Returning true on down keeps this view receiving the following move and up events.
            return true;
        }else if (event.getAction() == MotionEvent.ACTION_MOVE){
            float x = event.getX();
            if (x < leftTextWidth){
                x = leftTextWidth;
            }else if (x > width){
                x = width;
            }
            int index = (int) (( x - leftTextWidth) / itemWidth);
            // A move within the same column changes nothing; a move to a new column either drags
            // the selection or ends the gesture.
            if (index != buoysIndex){
                if (flag) {
                    // While dragging, the parent must not intercept, or a scrolling parent would
                    // take the horizontal moves.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (arbs != null && arbs.size() > 0 && index < arbs.size()){
                        AvgRateBean bean = arbs.get(index);
                        if (bean != null && bean.getAvgRate() > 0){
                            buoysIndex = index;
                            invalidate();
                        }
                    }
                } else {
                    // Moving off the column before the hold completes hands the gesture back to
                    // the parent and hides any selection.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    flag = false;
                    touchFlag = false;
                    dismissBuoys();
                    return super.onTouchEvent(event);

                }
            }else if (flag){
                // Keeps blocking interception while a drag stays within one column.
                getParent().requestDisallowInterceptTouchEvent(true);
            }else {
                return super.onTouchEvent(event);
            }
        }else {
            // Any other action (up, cancel, etc.) ends the gesture, cancels the pending hold check
            // and hides the tooltip.
            getParent().requestDisallowInterceptTouchEvent(false);
            flag = false;
            touchFlag = false;
            removeCallbacks(runnable);
            dismissBuoys();
            return super.onTouchEvent(event);
        }

        return true;
    }

    /**
     * Holds the view only through a WeakReference, so a pending post does not keep the view
     * reachable.
     */
    private static class MyRunnable implements Runnable{

        private final WeakReference<CareMonthRateView> reference;
        MyRunnable(CareMonthRateView view){
            reference = new WeakReference<CareMonthRateView>(view);
        }

        @Override
        public void run() {
            CareMonthRateView view = reference.get();
            if (view != null){
                view.checkMove();
            }
        }
    }
    /**
     * Receives the selected column index, or -1 when none is selected.
     */
    public interface TouchListener{
        void onTouch(int index);
    }
}
