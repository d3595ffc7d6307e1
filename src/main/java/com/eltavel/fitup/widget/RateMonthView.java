/*
 * Draws a monthly heart-rate bar chart, with one vertical gradient bar per day between a max and a
 * min scale line, date labels below and an average-rate header above, or a centered empty-data
 * message while no list has been set. setData and onMeasure both derive the per-day column width
 * and the per-bpm height that onDraw uses to place every element. On a touch, the day under the
 * finger is selected and shown in a floating bubble. If the finger is still down 500 ms later,
 * MyRunnable calls checkMove, which turns on dragging so that moves slide the selection and the
 * parent is kept from intercepting. Each draw with data reports the selected index, or -1, to the
 * listener.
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

/*
 * Description: 月心率柱状图
 */
public class RateMonthView extends View {
    /**
     * Start date for the bottom labels; setData replaces it only when it is given a non-empty
     * date.
     */
    private String beginDate = "2017-08-01";
    private int textColor;//左侧文字颜色
    private int labelColor;//平均心率文字颜色
    private int emptyColor;//空数据底色
    private int lineColor;//刻度线颜色
    private int beginColor;//心率线段起始颜色
    private int endColor;//心率线段结束颜色
    private int thumbColor;//浮标文字颜色
    private int thumbBgColor;//浮标背景颜色

    private Paint leftTextPaint;//左侧文字
    private Paint bottomTextPaint;//底部日期文字
    private Paint linePaint;//刻度线
    private Paint ratePaint;//心率线段
    private Paint thumbPaint;//平均心率
    private Paint emptyPaint;//暂无数据

    private float width;//控件宽度
    private float height;//控件高度
    private float itemHeight;//每一个心率刻度高度
    private float itemWidth;//每一个坐标点宽度
    private float leftTextWidth;//左侧文字宽度
    private float topTextHeight;//上方文字高度
    private float bottomTextHeight;//底部文字高度
    private float rateWidth;//心率线段宽度
    /**
     * Number of day columns; itemWidth divides the plot width by it, so it must not be zero.
     */
    private int defaultDays = 30;//默认天数
    private int avgRate = 0;//周平均心率
    /**
     * Index of the day whose bubble is drawn, or -1 for none; touch sets it, and setData,
     * dismissBuoys and the end of a gesture reset it.
     */
    private int buoysIndex=-1;

    private List<AvgRateBean> arbs;
    private Paint buoysBgPaint;//浮标背景
    private Paint buoysTextPaint;//浮标文字
    private float buoysHeigh;//浮标高度
    private float buoysWidth;//浮标宽度
    private TouchListener listener;
    /**
     * True from ACTION_DOWN until the gesture ends; checkMove enters drag mode only while this
     * holds.
     */
    private boolean touchFlag;
    private MyRunnable runnable;
    /**
     * Drag mode: set by checkMove once the hold delay passes, and cleared on every new press and
     * at gesture end.
     */
    private boolean flag;
    /**
     * Scale bounds in bpm; itemHeight divides by max - min, so max must be greater than min.
     */
    private int max=120;
    private int min=40;
    private Context context;
    public RateMonthView(Context context) {
        super(context);
        this.context=context;
        init(context, null);
    }

    public RateMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init(context, attrs);
    }

    public RateMonthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        init(context, attrs);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        leftTextPaint.setColor(textColor);
        bottomTextPaint.setColor(textColor);
        invalidate();
    }

    public void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
        thumbPaint.setColor(labelColor);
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

    /**
     * No paint is updated here because onDraw builds a new LinearGradient from beginColor and
     * endColor for every bar.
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
     * Invalidates only when a bubble is actually shown, so a gesture end with no selection causes
     * no redraw.
     */
    private void dismissBuoys() {
        if(buoysIndex!=-1){
            buoysIndex=-1;
            invalidate();
        }
    }
    /**
     * Replaces the data and the scale; date must not be null because isEmpty is called on it. For
     * example, a list of 31 entries sets 31 columns, and with width 340 px and leftTextWidth 30 px
     * each column is 10 px wide.
     */
    public void setData(List<AvgRateBean> list,String date,int avgRate,int max,int min){
        this.arbs=list;
        if(!date.isEmpty()){
            this.beginDate=date;
        }
        if(list==null||list.isEmpty()){
            // With no or an empty list, the day count comes from the month of date. This relies on
            // date being non-empty, because beginDate is left unchanged when it is empty.
            this.defaultDays= DateUtil.getDayCountOfMonth(date);
        }else{
            this.defaultDays=list.size();
        }
        // Before the first measure, width and height are still zero, and onMeasure computes both
        // sizes from the new values instead.
        if(width!=0){
            itemWidth=(width-leftTextWidth)/ defaultDays;
        }
        if(height!=0){
            // Uses the max and min parameters, not the fields assigned below. With pixel values of
            // height 300, top 10, bubble 34 and bottom 20, the plot is 236 px, and a 120 to 40
            // scale gives 2.95 px per bpm.
            itemHeight=(height-topTextHeight-buoysHeigh-bottomTextHeight)/(max-min);
        }
        this.avgRate=avgRate;
        this.max=max;
        this.min=min;
        // Clears the selection because an old index may point at a different day, or none, in the
        // new list.
        buoysIndex=-1;
        invalidate();
    }
    /**
     * Drops the pending hold callback and the listener; call it when the host no longer needs the
     * view.
     */
    public void release() {
        if (runnable != null) {
            removeCallbacks(runnable);
        }
        listener = null;
    }
    private void init(Context context, AttributeSet attrs) {
        // The numeric indices passed to getColor are positions in R.styleable.RateMonthView, so
        // they must stay in step with that array's order; a missing attribute falls back to the
        // color resource.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RateMonthView);
        textColor = typedArray.getColor(5,getResources().getColor(R.color.nor_cl_hr_text2));
        labelColor =  typedArray.getColor(3,getResources().getColor(R.color.nor_cl_hr_label));
        emptyColor = typedArray.getColor(1,getResources().getColor(R.color.nor_cl_hr_empty));
        lineColor = typedArray.getColor(4,getResources().getColor(R.color.nor_cl_hr_line));
        beginColor = typedArray.getColor(0,getResources().getColor(R.color.nor_cl_hr_begin));
        endColor = typedArray.getColor(2,getResources().getColor(R.color.nor_cl_hr_end));
        thumbColor = typedArray.getColor(6,getResources().getColor(R.color.nor_cl_hr_thumb));
        thumbBgColor = typedArray.getColor(7,getResources().getColor(R.color.nor_cl_hr_thumb_bg));

        // The TypedArray must not be read after recycle, so every value is copied out first.
        typedArray.recycle();

        // Fixed layout margins: the left label column, the gap above the plot, the bottom date row
        // and the bar thickness.
        leftTextWidth = ScreenUtil.dip2px(context, 30);
        topTextHeight = ScreenUtil.dip2px(context, 10);
        bottomTextHeight = ScreenUtil.dip2px(context, 20);
        rateWidth = ScreenUtil.dip2px(context, 9);

        leftTextPaint = new Paint();
        leftTextPaint.setAntiAlias(true);
        leftTextPaint.setColor(textColor);
        leftTextPaint.setTextSize(ScreenUtil.sp2px(context, 10.4f));

        bottomTextPaint = new Paint();
        bottomTextPaint.setAntiAlias(true);
        bottomTextPaint.setColor(textColor);
        bottomTextPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        TypedValue lineHeight = new TypedValue();
        // The scale-line thickness is read from a dimen resource as a raw float and then treated
        // as dp.
        getResources().getValue(R.dimen.height_driver, lineHeight, true);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, lineHeight.getFloat()));
        ratePaint = new Paint();
        ratePaint.setAntiAlias(true);
        // The stroke matches rateWidth; round caps extend half the stroke past each end, which is
        // why onDraw insets bar endpoints by rateWidth / 2.
        ratePaint.setStrokeWidth(ScreenUtil.dip2px(context, 9));
        ratePaint.setStrokeCap(Paint.Cap.ROUND);

        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setColor(labelColor);

        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));

        // The bubble height is reserved above the plot in every itemHeight calculation.
        buoysHeigh = ScreenUtil.dip2px(context, 34);
        buoysWidth = ScreenUtil.dip2px(context, 118.3f);

        buoysBgPaint = new Paint();
        buoysBgPaint.setAntiAlias(true);
        buoysBgPaint.setStyle(Paint.Style.FILL);
        buoysBgPaint.setColor(thumbBgColor);
        buoysBgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1));

        buoysTextPaint = new Paint();
        buoysTextPaint.setAntiAlias(true);
        buoysTextPaint.setColor(thumbColor);

        // A single runnable is reused for every postDelayed and removeCallbacks.
        runnable = new MyRunnable(this);
    }
    /**
     * Runs 500 ms after a press selects a day, and enables dragging only if the finger is still
     * down.
     */
    private void checkMove(){
        if(touchFlag){
            flag=true;
            invalidate();
        }
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes whatever the mode, so under wrap_content the view fills the maximum
        // size the parent allows.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);

        itemWidth = (width - leftTextWidth) / defaultDays;
        itemHeight = (height - topTextHeight - buoysHeigh-bottomTextHeight) / (max - min);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String maxText=max+"";
        // The max label is right-aligned 5.7 dp left of the plot, and its baseline sits 4 dp below
        // the top line so the text lines up with it.
        canvas.drawText(maxText, leftTextWidth - leftTextPaint.measureText(maxText) - ScreenUtil.dip2px(context, 5.7f), topTextHeight + buoysHeigh+ ScreenUtil.dip2px(context, 4), leftTextPaint);
        // The top line marks max, at y = topTextHeight + buoysHeigh; the bottom line below marks
        // min.
        canvas.drawLine(leftTextWidth, topTextHeight + buoysHeigh, width, topTextHeight + buoysHeigh, linePaint);

        String minText=min+"";
        canvas.drawText(minText, leftTextWidth - leftTextPaint.measureText(minText) - ScreenUtil.dip2px(context, 5.7f), height - bottomTextHeight+ ScreenUtil.dip2px(context, 4), leftTextPaint);
        canvas.drawLine(leftTextWidth, height - bottomTextHeight, width, height - bottomTextHeight, linePaint);

        // The first date sits at the left edge of the plot, under column 0.
        canvas.drawText(DateUtil.getMonthDay(beginDate,0),
                leftTextWidth,
                height - bottomTextHeight + ScreenUtil.dip2px(context, 18), bottomTextPaint);
        // The middle label shows day offset centerPoint - 1, centered under that column at
        // (centerPoint - 0.5) * itemWidth. With 30 days, centerPoint is 15 and the label shows
        // offset 14, centered on column 14. Its baseline is lower than the end labels.
        int centerPoint=defaultDays/2;
        String midPoint=DateUtil.getMonthDay(beginDate,centerPoint-1);
        canvas.drawText(midPoint, leftTextWidth + (centerPoint - 0.5f) * itemWidth - bottomTextPaint.measureText(midPoint) / 2, height - ScreenUtil.dip2px(context, 2), bottomTextPaint);
        // The last label shows offset defaultDays - 1 and is right-aligned to the view width.
        String endDate = DateUtil.getMonthDay(beginDate,(defaultDays-1));
        canvas.drawText(endDate, width - bottomTextPaint.measureText(endDate), height - bottomTextHeight + ScreenUtil.dip2px(context, 18), bottomTextPaint);
        if (arbs != null) {
            // Entries past defaultDays are not drawn; after setData with a non-empty list, the two
            // counts are equal.
            int dataSize = arbs.size()<= defaultDays ?
                    arbs.size() : defaultDays;
            // The header is drawn only while no bubble is shown, because the bubble uses the same
            // top strip. It is laid out right to left: the unit at the right edge, the number 4 dp
            // before it, and the label 8 dp before the unit. The number is measured at its own
            // larger size before the size is set back.
            if (buoysIndex == -1) {
                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 13.3f));
                String avgUnitText = context.getString(R.string.app_limit_unit);
                float unitTextWidth = thumbPaint.measureText(avgUnitText);
                canvas.drawText(avgUnitText, width - unitTextWidth, ScreenUtil.dip2px(context, 22), thumbPaint);

                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 17.1f));
                thumbPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());

                String avgCountText=avgRate+"";
                float avgCountWidth = thumbPaint.measureText(avgCountText);
                canvas.drawText(avgCountText, width - unitTextWidth-avgCountWidth-ScreenUtil.dip2px(context, 4),ScreenUtil.dip2px(context, 22), thumbPaint);

                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 13.3f));
                String avgText=context.getString(R.string.app_week_avg_rate);
                float avgTextWidth = thumbPaint.measureText(avgText);
                canvas.drawText(avgText, width - unitTextWidth-avgCountWidth-avgTextWidth-ScreenUtil.dip2px(context, 8),ScreenUtil.dip2px(context, 22), thumbPaint);
            }

            for (int i = 0; i < dataSize; i++) {
                float rate = arbs.get(i).getAvgRate();
                // Rates of zero or outside [min, max] leave the column empty. The bar top is
                // itemHeight * (max - rate) below the top line; with max 120, rate 80 and 2.95 px
                // per bpm, it is 118 px down.
                if (rate > 0&&rate>=min&&rate<=max) {
                    float offSet=max-rate;
                    // A new gradient spans exactly this bar, so every bar runs from beginColor at
                    // its top to endColor at its bottom whatever its height.
                    ratePaint.setShader(new LinearGradient(leftTextWidth + (i + 0.5f) * itemWidth,
                            topTextHeight + buoysHeigh + itemHeight * offSet + rateWidth / 2,
                            leftTextWidth + (i + 0.5f) * itemWidth,
                            height - bottomTextHeight - rateWidth / 2 - ScreenUtil.dip2px(context, 0.5f),
                            beginColor,
                            endColor,
                            Shader.TileMode.CLAMP));
                    // Both ends are inset by rateWidth / 2, and the bottom by another 0.5 dp, so
                    // the round caps stay between the scale lines.
                    canvas.drawLine(leftTextWidth + (i + 0.5f) * itemWidth,
                            topTextHeight + buoysHeigh + itemHeight * offSet + rateWidth / 2,
                            leftTextWidth + (i + 0.5f) * itemWidth,
                            height - bottomTextHeight - rateWidth / 2 - ScreenUtil.dip2px(context, 0.5f),
                            ratePaint);
                    // The guide line for the selected day runs from the bubble's bottom edge down
                    // to 1 dp above the bar top.
                    if (i == buoysIndex) {
                        //绘制纵向选择线
                        canvas.drawLine(leftTextWidth + (i + 0.5f) * itemWidth,
                                buoysHeigh ,
                                leftTextWidth + (i + 0.5f) * itemWidth,
                                topTextHeight + buoysHeigh+itemHeight * offSet- ScreenUtil.dip2px(context, 1),
                                buoysBgPaint);
                        //绘制浮标背景
                        float buoysX= leftTextWidth + (i + 0.5f) * itemWidth;
                        // The bubble center is clamped so the whole bubble stays between the label
                        // column and the right edge, even for the first and last days.
                        if(buoysX<leftTextWidth+buoysWidth/2){
                           buoysX=leftTextWidth+buoysWidth/2;
                        }else if(buoysX>width-buoysWidth/2){
                            buoysX=width-buoysWidth/2;
                        }

                        canvas.drawRoundRect(new RectF(buoysX - buoysWidth / 2, 0, buoysX + buoysWidth / 2, buoysHeigh),
                                ScreenUtil.dip2px(context, 6.7f),
                                ScreenUtil.dip2px(context, 6.7f),
                                buoysBgPaint);
                        //绘制浮标文字
                        buoysTextPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));

                        // The bubble contents sit at fixed offsets from its left edge: the date at
                        // 10 dp, a divider at 43.3 dp and the rate at 53.3 dp. The date is parsed
                        // from the bean's date string and formatted as month and day.
                        canvas.drawText(DateUtil.formatMd(DateUtil.getDate(arbs.get(i).getDate())),
                                buoysX - buoysWidth / 2 + ScreenUtil.dip2px(context, 10),
                                ScreenUtil.dip2px(context, 21),
                                buoysTextPaint);
                        //绘制浮标分割线
                        canvas.drawLine(buoysX - buoysWidth / 2 + ScreenUtil.dip2px(context,43.3f),
                                ScreenUtil.dip2px(context, 10),
                                buoysX - buoysWidth / 2 + ScreenUtil.dip2px(context,43.3f),
                                ScreenUtil.dip2px(context, 24),
                                buoysTextPaint);
                        //绘制心率
                        buoysTextPaint.setTextSize(ScreenUtil.dip2px(context, 17.6f));
                        buoysTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                        // The rate is cast to int, so any fractional part is dropped from the
                        // bubble text.
                        String buoysCount=(int)arbs.get(i).getAvgRate()+"";
                        float countWidth = buoysTextPaint.measureText(buoysCount);
                        canvas.drawText(buoysCount,
                                buoysX - buoysWidth / 2 +ScreenUtil.dip2px(context,53.3f),
                                ScreenUtil.dip2px(context, 23),
                                buoysTextPaint);
                        buoysTextPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                        String buoysUnit = context.getString(R.string.app_limit_unit);
                        // The unit starts 3 dp after the measured rate text, because the rate
                        // starts at 53.3 dp and the unit at countWidth + 56.3 dp.
                        canvas.drawText(buoysUnit,
                                buoysX - buoysWidth / 2+countWidth+ ScreenUtil.dip2px(context,56.3f),
                                ScreenUtil.dip2px(context,22),
                                buoysTextPaint);
                    }
                }
            }
            // Called on every draw with data, not only when the selection changes, and it passes
            // -1 when nothing is selected.
            if(listener!=null){
                listener.onTouch(buoysIndex);
            }
        } else {
                // Shown only for a null list; an empty list takes the branch above and draws the
                // scale and header with no bars.
                String emptyText = context.getResources().getString(R.string.app_empty_rate);
                canvas.drawText(emptyText,
                        width / 2 - emptyPaint.measureText(emptyText) / 2,
                        topTextHeight + buoysHeigh + (height - topTextHeight- buoysHeigh-bottomTextHeight) / 2 + ScreenUtil.dip2px(context, 7),
                        emptyPaint);
        }

    }
    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The x position is clamped to [leftTextWidth, width] and then divided into a column
        // index. For example, x 95 with left 30 and itemWidth 10 gives index 6. At x == width the
        // index equals the column count, which the size check rejects.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            touchFlag=true;
            flag=false;
            float downX=event.getX();
            downX = downX < leftTextWidth ? leftTextWidth : downX > width ? width : downX;
            int index=(int) ((downX - leftTextWidth) / itemWidth);
            if(arbs!=null&&arbs.size()>0) {
                // Only a new column with a positive rate is selected. This branch stores the index
                // and posts the hold callback but does not call invalidate itself.
                if (index != buoysIndex && index < arbs.size()) {
                    AvgRateBean bean = arbs.get(index);
                    if (bean != null && bean.getAvgRate() > 0) {
                        buoysIndex = index;
                        //长按后可拖动切换浮标
                        postDelayed(runnable, 500);
                    }
                }
            }
            super.onTouchEvent(event);
            // Returning true keeps the move and up events coming to this view.
            return true;
        }else if(event.getAction() == MotionEvent.ACTION_MOVE){
            float moveX =event.getX();
            moveX = moveX < leftTextWidth ? leftTextWidth : moveX > width ? width : moveX;
            int index=(int) ((moveX - leftTextWidth) / itemWidth);
            // Moving to another column: in drag mode, the parent is blocked from intercepting and
            // the selection follows the finger onto columns with a positive rate, while columns
            // without data keep the previous selection.
            if(index!=buoysIndex){
                if(flag){
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if(arbs!=null&&arbs.size()>0) {
                        if (index != buoysIndex && index < arbs.size()) {
                            AvgRateBean bean = arbs.get(index);
                            if (bean != null && bean.getAvgRate() > 0) {
                                buoysIndex = index;
                                invalidate();
                            }
                        }
                    }
                    return true;
                }else{
                    // Before drag mode starts, a move across columns is treated as a scroll: the
                    // bubble is dismissed and the parent may intercept. The posted runnable stays
                    // queued, so if the finger is still down when it fires, dragging is still
                    // enabled.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    flag=false;
                    dismissBuoys();
                    return super.onTouchEvent(event);
                }
            }else{
                // Within the same column, drag mode keeps claiming events so the parent cannot
                // take the gesture.
                if(flag){
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }else{
                    return super.onTouchEvent(event);
                }
            }
        }else{
            // UP, CANCEL and any other action end the gesture. The bubble is cleared and parent
            // interception is allowed again. The posted runnable is removed here, so it cannot
            // fire during a later press.
            getParent().requestDisallowInterceptTouchEvent(false);
            touchFlag=false;
            flag=false;
            removeCallbacks(runnable);
            dismissBuoys();
            return super.onTouchEvent(event);
        }
    }

    /**
     * Receives the selected index from onDraw, or -1 when no bubble is shown.
     */
    public interface TouchListener {
        void onTouch(int index);

    }


    /**
     * Holds the view through a WeakReference so the queued callback does not keep the view alive;
     * if the view has been collected, run does nothing.
     */
    private static class MyRunnable implements Runnable {
        private final WeakReference<RateMonthView> reference;

        MyRunnable(RateMonthView view) {
            this.reference = new WeakReference<>(view);

        }

        @Override
        public void run() {
            RateMonthView view = reference.get();
            if (view != null) {
                view.checkMove();
            }
        }
    }
}
