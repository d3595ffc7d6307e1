/*
 * Draws a month of nightly sleep as one stacked vertical bar per day, with an hour scale on the
 * left, three date labels along the bottom and a rounded tooltip above a selected day. setData
 * stores the per-day records, the hour ceiling and the start date, and sets the number of day
 * columns; onDraw derives column width and hour height from the measured size on each pass.
 * Pressing a bar with nonzero total sleep posts MyRunnable for 500 ms; when it fires while the
 * finger is still down it turns on drag mode, and moving then changes the selected day while the
 * parent is kept from intercepting. The selected index, -1 for none, is shared by onTouchEvent,
 * dismissBuoys and onDraw, and each draw reports it to the TouchListener. Call release when the
 * view is discarded to cancel the pending callback and drop the listener.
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
import com.eltavel.fitup.health.model.SleepShortBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class SleepMonthView extends View {
    private final String tag = "SleepMonthView";

    private final Context context;
    /**
     * Width in px reserved left of the plot for hour labels; the plot's x origin and the lower
     * clamp for touch x.
     */
    private float leftTextWidth;

    private Paint leftTextPaint;
    private Paint bottomTextPaint;
    private Paint linePaint;
    private Paint deepPaint;
    private Paint lowPaint;
    private Paint eyeMovePaint;
    private Paint awakePaint;
    private Paint emptyPaint;
    private Paint buoysBgPaint;
    private Paint buoysTextPaint;

    private String beginDate = "2017-09-01";
    /**
     * Number of day columns; the record count when data is present, else the day count of the
     * start date's month.
     */
    private int defaultDays = 30;
    private int textColor;
    /**
     * Gap above the tooltip band; topHeight plus buoysHeight is the y of the max-hour gridline.
     */
    private float topHeight;
    private float bottomTextHeight;
    /**
     * Px per day column and px per hour, both recomputed at the start of each onDraw.
     */
    private float itemWidth;
    private float itemHeight;
    /**
     * Bar thickness in px, used as the stroke width of all four stage paints.
     */
    private float thumbWidth;
    private int lineColor;
    /**
     * Index of the day whose tooltip is shown, or -1 when none; onDraw also passes it to the
     * listener.
     */
    private int buoysIndex = -1;

    private int eyeMoveColor;
    private int deepColor;
    private int lightColor;
    private int awakeColor;
    private int emptyColor;
    private int thumbColor;
    private int thumbBgColor;

    private float width;
    private float height;

    /**
     * Hour value at the top of the y axis; the plot height is divided by it, so it must not be
     * zero.
     */
    private int max=12;

    /**
     * Per-day records in column order; null or empty draws the empty-state message.
     */
    private List<SleepShortBean> ssbs;

    /**
     * Tooltip box size in px; buoysHeight is also the band kept free above the plot.
     */
    private float buoysWidth;
    private float buoysHeight;

    private TouchListener listener;

    /**
     * Receives the selected day index, or -1, after every draw.
     */
    public interface TouchListener{
        void onTouch(int index);
    }

    /**
     * True while a finger is down on the view; checkMove only enters drag mode if it is still set
     * when the delayed runnable runs.
     */
    private boolean touchFlag;

    /**
     * Drag mode: set by checkMove after the press delay, cleared on the gesture's end.
     */
    private boolean flag;

    /**
     * Created once in init and reused for every press, so removeCallbacks can cancel whichever
     * post is pending.
     */
    private MyRunnable runnable;

    // Enables drag selection once the finger has rested on a bar for a moment.
    private static class MyRunnable implements Runnable {

        /**
         * Held weakly, so a callback still queued after the view is gone does nothing.
         */
        private final WeakReference<SleepMonthView> reference;

        MyRunnable(SleepMonthView view) {
            reference = new WeakReference<>(view);
        }

        @Override
        public void run() {
            SleepMonthView checkApi=reference.get();
            if(null!=checkApi){
                checkApi.checkMove();
            }
        }
    }

    public SleepMonthView(Context context) {
        super(context);
        this.context=context;
        init(context,null);
    }

    public SleepMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init(context,attrs);
    }

    public SleepMonthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        init(context,attrs);
    }

    /**
     * Each color setter updates the matching paint and redraws, so the change shows without new
     * data.
     */
    public void setEyeMoveColor(int eyeMoveColor) {
        this.eyeMoveColor = eyeMoveColor;
        eyeMovePaint.setColor(this.eyeMoveColor);
        invalidate();
    }

    public void setAwakeColor(int awakeColor) {
        this.awakeColor = awakeColor;
        awakePaint.setColor(this.awakeColor);
        invalidate();
    }

    public void setLightColor(int lightColor) {
        this.lightColor = lightColor;
        lowPaint.setColor(this.lightColor);
        invalidate();
    }

    public void setDeepColor(int deepColor) {
        this.deepColor = deepColor;
        deepPaint.setColor(this.deepColor);
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        leftTextPaint.setColor(this.textColor);
        bottomTextPaint.setColor(this.textColor);
        invalidate();
    }

    public void setEmptyColor(int emptyColor) {
        this.emptyColor = emptyColor;
        emptyPaint.setColor(this.emptyColor);
        invalidate();
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        linePaint.setColor(this.lineColor);
        invalidate();
    }

    /**
     * Color of the tooltip text and its divider line.
     */
    public void setThumbColor(int thumbColor) {
        this.thumbColor = thumbColor;
        buoysTextPaint.setColor(this.thumbColor);
        invalidate();
    }

    /**
     * Color of the tooltip box and of the line joining it to the selected bar.
     */
    public void setThumbBgColor(int thumbBgColor) {
        this.thumbBgColor = thumbBgColor;
        buoysBgPaint.setColor(this.thumbBgColor);
        invalidate();
    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the selection and redraws only when touchFlag is false, then always clears touchFlag,
     * so a caller must have reset touchFlag first for the tooltip to go away.
     */
    private void dismissBuoys() {
        if(!touchFlag){
            if(buoysIndex!=-1){
                buoysIndex=-1;
                invalidate();
            }
        }
        touchFlag=false;
    }

    /**
     * Stores new data and redraws; max becomes the y-axis ceiling in hours, and an empty beginDate
     * keeps the current start date.
     */
    public void setData(List<SleepShortBean> ssbs,int max,int height,int weight,String beginDate){
        this.ssbs=ssbs;
        this.max=max;
        if(!beginDate.isEmpty()){
            this.beginDate=beginDate;
        }
        // With no records the column count comes from the start date's month, so the axis labels
        // still span a full month.
        if(null==ssbs||ssbs.isEmpty()){
            defaultDays= DateUtil.getDayCountOfMonth(beginDate);
        }else{
            defaultDays=ssbs.size();
        }
        // Width is zero before the first measure; onDraw recomputes these values anyway.
        if(this.width!=0){
            itemWidth=(width-leftTextWidth)/defaultDays;
        }
        if(itemHeight!=0){
            itemHeight=(this.height-topHeight-buoysHeight-bottomTextHeight)/max;
        }
        invalidate();
    }

    /**
     * Cancels a pending press callback and drops the listener so neither outlives the view.
     */
    public void release(){
        if(null!=runnable){
            removeCallbacks(runnable);
        }
        listener=null;
    }

    /**
     * Reads nine colors by attribute index with color-resource defaults, converts fixed dp and sp
     * sizes to px, and builds every paint before any draw.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray array=context.obtainStyledAttributes(attrs, R.styleable.SleepMonthView);
        lightColor=array.getColor(4,getResources().getColor(R.color.nor_cl_sleep_light));
        deepColor=array.getColor(1,getResources().getColor(R.color.nor_cl_sleep_deep));
        eyeMoveColor=array.getColor(3,getResources().getColor(R.color.nor_cl_sleep_eye_move));
        awakeColor=array.getColor(0,getResources().getColor(R.color.nor_cl_sleep_awake));
        textColor=array.getColor(6,getResources().getColor(R.color.nor_cl_sleep_text2));
        emptyColor=array.getColor(2,getResources().getColor(R.color.nor_cl_sleep_empty));
        lineColor=array.getColor(5,getResources().getColor(R.color.nor_cl_sleep_line));
        thumbColor=array.getColor(7,getResources().getColor(R.color.nor_cl_sleep_thumb));
        thumbBgColor=array.getColor(8,getResources().getColor(R.color.nor_cl_sleep_thumb_bg));
        array.recycle();

        // Layout sizes are fixed dp values, so they scale with screen density but not with the
        // view size.
        leftTextWidth= ScreenUtil.dip2px(context,30);
        topHeight= ScreenUtil.dip2px(context,5);
        bottomTextHeight=ScreenUtil.dip2px(context,30);
        thumbWidth=ScreenUtil.dip2px(context,9);

        leftTextPaint=new Paint();
        leftTextPaint.setAntiAlias(true);
        leftTextPaint.setColor(textColor);
        leftTextPaint.setTextSize(ScreenUtil.sp2px(context,10.6f));

        bottomTextPaint=new Paint();
        bottomTextPaint.setAntiAlias(true);
        bottomTextPaint.setColor(textColor);
        bottomTextPaint.setTextSize(ScreenUtil.sp2px(context,10.6f));

        linePaint=new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        TypedValue typedValue1=new TypedValue();
        getResources().getValue(R.dimen.height_driver,typedValue1,true);
        // The divider thickness resource is read as a raw float and treated as dp.
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context,typedValue1.getFloat()));

        deepPaint=new Paint();
        deepPaint.setAntiAlias(true);
        deepPaint.setColor(deepColor);
        deepPaint.setStrokeWidth(thumbWidth);

        lowPaint=new Paint();
        lowPaint.setAntiAlias(true);
        lowPaint.setColor(lightColor);
        lowPaint.setStrokeWidth(thumbWidth);

        eyeMovePaint=new Paint();
        eyeMovePaint.setAntiAlias(true);
        eyeMovePaint.setColor(eyeMoveColor);
        eyeMovePaint.setStrokeWidth(thumbWidth);

        awakePaint=new Paint();
        awakePaint.setAntiAlias(true);
        awakePaint.setColor(awakeColor);
        awakePaint.setStrokeWidth(thumbWidth);

        emptyPaint=new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context,23.1f));

        buoysBgPaint=new Paint();
        buoysBgPaint.setAntiAlias(true);
        buoysBgPaint.setStyle(Paint.Style.FILL);
        buoysBgPaint.setStrokeWidth(ScreenUtil.dip2px(context,1));
        buoysBgPaint.setColor(thumbBgColor);
        TypedValue typedValue=new TypedValue();
        getResources().getValue(R.dimen.sleep_month_buoys_width,typedValue,true);
        // Tooltip width comes from a dimen resource read as a float in dp; its height is fixed at
        // 34 dp.
        buoysWidth=ScreenUtil.dip2px(context,typedValue.getFloat());
        buoysHeight= ScreenUtil.dip2px(context,34);

        buoysTextPaint=new Paint();
        buoysTextPaint.setAntiAlias(true);
        buoysTextPaint.setColor(thumbColor);

        // Built here so the touch handler and release share one instance.
        runnable=new MyRunnable(this);
    }

    /**
     * Runs 500 ms after a qualifying press; if the finger has not lifted or moved to another
     * column, drag mode starts and the already chosen bar's tooltip is drawn.
     */
    private void checkMove() {
        if(touchFlag){
            flag=true;
            invalidate();
        }
    }

    /**
     * Takes both spec sizes as-is, whatever the mode, and keeps them as floats for layout math.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width=MeasureSpec.getSize(widthMeasureSpec);
        height=MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Sizes are recomputed on every draw, so a later size change is picked up.
        itemWidth=(width-leftTextWidth)/defaultDays;
        // For example a 200 px tall view at density 1 gives (200-5-34-30)/12 ≈ 10.9 px per hour
        // with max 12.
        itemHeight=(height-topHeight-buoysHeight-bottomTextHeight)/max;

        // Gridlines and labels at 0, 3, 6 and 9 hours, measured up from the 0-hour baseline at
        // max*itemHeight; each label is right-aligned 5.7 dp left of the plot and sits 3 dp below
        // its line.
        for(int i=0;i<4;i++){
            int text=3*i;

            String textY=""+text+context.getString(R.string.app_hour_unit_short);
            canvas.drawText(textY,leftTextWidth-leftTextPaint.measureText(textY)-ScreenUtil.dip2px(context,5.7f),
                    topHeight+buoysHeight+(max-text)*itemHeight+ScreenUtil.dip2px(context,3),leftTextPaint);
            canvas.drawLine(leftTextWidth,topHeight+buoysHeight+(max-text)*itemHeight,
                    width,topHeight+buoysHeight+(max-text)*itemHeight,linePaint);
        }

        // Top gridline and label for the max value, e.g. 12 h at y = topHeight+buoysHeight.
        String textY=""+max+context.getString(R.string.app_hour_unit_short);
        canvas.drawText(textY,leftTextWidth-leftTextPaint.measureText(textY)-ScreenUtil.dip2px(context,5.7f),
                topHeight+buoysHeight+ScreenUtil.dip2px(context,3),leftTextPaint);
        canvas.drawLine(leftTextWidth,topHeight+buoysHeight,
                width,topHeight+buoysHeight,linePaint);

        // Three date labels: the first day left-aligned at the plot start, a middle day centered
        // under its bar, and the last day right-aligned at the view edge.
        String textX1= DateUtil.getMonthDay(beginDate,0);
        canvas.drawText(textX1,leftTextWidth,height-ScreenUtil.dip2px(context,2),bottomTextPaint);

        // Integer division picks the middle day: with 30 days the offset is 14, centered at 14.5
        // column widths, the center of bar 14; with 31 days it is also 14.
        String textX2=DateUtil.getMonthDay(beginDate,defaultDays/2-1);
        canvas.drawText(textX2,leftTextWidth+itemWidth*(defaultDays/2-0.5f)-bottomTextPaint.measureText(textX2)/2,
                height-ScreenUtil.dip2px(context,2),bottomTextPaint);

        String textX3=DateUtil.getMonthDay(beginDate,defaultDays-1);
        canvas.drawText(textX3,width-bottomTextPaint.measureText(textX3),height-ScreenUtil.dip2px(context,2),bottomTextPaint);
        if(null!=ssbs&&ssbs.size()>0){
            for(int i=0;i<ssbs.size();i++){
                SleepShortBean ssb=ssbs.get(i);
                // Stage and total durations arrive in minutes and are converted to hours, e.g. 90
                // min becomes 1.5.
                float lowSleep=ssb.getLowSleep()/60.0f;
                float deepSleep=ssb.getDeepSleep()/60.0f;
                float eyeMoveSleep=ssb.getEyeMoveSleep()/60.0f;
                float totalSleep=ssb.getTotalSleep()/60.0f;
                // Bar centered in its column: with a 30 px left margin and 10 px columns, day 9
                // sits at x = 30 + 10*9.5 = 125.
                float startX=leftTextWidth+itemWidth*(i+0.5f);

                // Deep sleep rises from the 0-hour baseline; each following segment starts where
                // the previous one ended.
                canvas.drawLine(startX,topHeight+buoysHeight+(max-deepSleep)*itemHeight,startX,topHeight+buoysHeight+ max *itemHeight,deepPaint);

                canvas.drawLine(startX,topHeight+buoysHeight+(max-deepSleep-lowSleep)*itemHeight,startX,topHeight+buoysHeight+(max-deepSleep)*itemHeight,lowPaint);

                canvas.drawLine(startX,topHeight+buoysHeight+(max-deepSleep-lowSleep-eyeMoveSleep)*itemHeight,startX,topHeight+buoysHeight+(max-deepSleep-lowSleep)*itemHeight,eyeMovePaint);

                // The awake segment covers whatever part of the total lies above deep, light and
                // eye-movement sleep.
                canvas.drawLine(startX,topHeight+buoysHeight+(max-totalSleep)*itemHeight,startX,topHeight+buoysHeight+(max-deepSleep-lowSleep-eyeMoveSleep)*itemHeight,awakePaint);
                // The tooltip is drawn only for the selected day and only when its total is
                // nonzero.
                if(i==buoysIndex&&ssb.getTotalSleep()!=0){
                    // Connector from the tooltip's bottom edge down to 1 dp above the top of the
                    // bar.
                    canvas.drawLine(startX,buoysHeight,startX,topHeight +buoysHeight+ (max-totalSleep)*itemHeight- ScreenUtil.dip2px(context,1),buoysBgPaint);
                    // Clamps the tooltip center so the box stays between the plot's left edge and
                    // the view's right edge; with a 200 px box and a 30 px margin, a bar at x = 40
                    // moves the center to 130.
                    if(startX<leftTextWidth+buoysWidth/2){
                        startX=leftTextWidth+buoysWidth/2;
                    }else if(startX>width -buoysWidth/2){
                        startX= width -buoysWidth/2;
                    }
                    canvas.drawRoundRect(new RectF(startX-buoysWidth/2,0,startX+buoysWidth/2,buoysHeight),
                            ScreenUtil.dip2px(context,6.7f),ScreenUtil.dip2px(context,6.7f),buoysBgPaint);
                    // Vertical divider 91.7 dp into the box, 4 dp from top and bottom, separating
                    // the total column from the stage column.
                    canvas.drawLine(startX-buoysWidth/2+ScreenUtil.dip2px(context,91.7f), ScreenUtil.dip2px(context,4f),
                            startX-buoysWidth/2+ScreenUtil.dip2px(context,91.7f), buoysHeight- ScreenUtil.dip2px(context,4f),
                            buoysTextPaint);

                    // Left column: date and total-sleep label on a first row, then hours and
                    // minutes with their units on a second row; each piece is placed after the
                    // measured widths of the ones before it.
                    buoysTextPaint.setTextSize(ScreenUtil.dip2px(context,9.6f));
                    String contentY0= DateUtil.formatMd(DateUtil.getDate(ssb.getDate()));
                    float contentYWidth0=buoysTextPaint.measureText(contentY0);
                    canvas.drawText(contentY0,startX-buoysWidth/2+ScreenUtil.dip2px(context,10),
                            ScreenUtil.dip2px(context,14f),buoysTextPaint);

                    buoysTextPaint.setTextSize(ScreenUtil.dip2px(context,8.8f));
                    String contentY1=context.getString(R.string.app_total_sleep_time_short);
                    canvas.drawText(contentY1,startX-buoysWidth/2+ScreenUtil.dip2px(context,10)+contentYWidth0,
                            ScreenUtil.dip2px(context,14f),buoysTextPaint);

                    // Total minutes split into hours and remainder, e.g. 455 becomes 7 and 35.
                    int totalSleepY=ssb.getTotalSleep();
                    buoysTextPaint.setTextSize(ScreenUtil.dip2px(context,17.7f));
                    // The typeface set here is never reset on this paint, so it also applies to
                    // labels drawn afterwards, including on later draws.
                    buoysTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());

                    String contentY2=""+totalSleepY/60;
                    float contentYWidth2=buoysTextPaint.measureText(contentY2);
                    canvas.drawText(contentY2,startX-buoysWidth/2+ScreenUtil.dip2px(context,10),
                            ScreenUtil.dip2px(context,29f),buoysTextPaint);
                    buoysTextPaint.setTextSize(ScreenUtil.dip2px(context,8.3f));
                    String contentY3=context.getString(R.string.app_hour_unit_short);
                    float contentYWidth3=buoysTextPaint.measureText(contentY3);
                    canvas.drawText(contentY3,startX-buoysWidth/2+ScreenUtil.dip2px(context,11)+contentYWidth2,
                            ScreenUtil.dip2px(context,29f),buoysTextPaint);

                    buoysTextPaint.setTextSize(ScreenUtil.dip2px(context,17.7f));
                    buoysTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                    String contentY4=""+totalSleepY%60;
                    float contentYWidth4=buoysTextPaint.measureText(contentY4);
                    canvas.drawText(contentY4,startX-buoysWidth/2+ ScreenUtil.dip2px(context,12)+contentYWidth2+contentYWidth3,
                            ScreenUtil.dip2px(context,29f),buoysTextPaint);
                    buoysTextPaint.setTextSize(ScreenUtil.dip2px(context,8.3f));
                    String contentY5=context.getString(R.string.app_min_unit_short);
                    canvas.drawText(contentY5,startX-buoysWidth/2+ ScreenUtil.dip2px(context,13)+contentYWidth2+contentYWidth3+contentYWidth4,
                            ScreenUtil.dip2px(context,29f),buoysTextPaint);

                    // Right column, starting 100 dp into the box: light sleep on the row at 15 dp,
                    // deep sleep on the row at 28 dp, each as a label, hours, unit, minutes, unit.
                    buoysTextPaint.setTextSize(ScreenUtil.dip2px(context,8.8f));
                    String contentY6=context.getString(R.string.app_low_sleep_short);
                    float contentYWidth6=buoysTextPaint.measureText(contentY6);
                    canvas.drawText(contentY6,startX-buoysWidth/2+ScreenUtil.dip2px(context,100),
                            ScreenUtil.dip2px(context,15f),buoysTextPaint);

                    int lowSleepY=ssb.getLowSleep();
                    buoysTextPaint.setTextSize(ScreenUtil.dip2px(context,11.3f));
                    buoysTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                    String contentY7=""+lowSleepY/60;
                    float contentYWidth7=buoysTextPaint.measureText(contentY7);
                    canvas.drawText(contentY7,startX-buoysWidth/2+ ScreenUtil.dip2px(context,101)+contentYWidth6,
                            ScreenUtil.dip2px(context,15f),buoysTextPaint);
                    // Reuses the hour-unit string and, below, its width measured at 8.3 dp, to
                    // place the following pieces.
                    buoysTextPaint.setTextSize(ScreenUtil.dip2px(context,8f));
                    canvas.drawText(contentY3,startX-buoysWidth/2+ ScreenUtil.dip2px(context,102)+contentYWidth6+contentYWidth7,
                            ScreenUtil.dip2px(context,15f),buoysTextPaint);

                    buoysTextPaint.setTextSize(ScreenUtil.dip2px(context,11.3f));
                    buoysTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                    String contentY8=""+lowSleepY%60;
                    float contentYWidth8=buoysTextPaint.measureText(contentY8);
                    canvas.drawText(contentY8,startX-buoysWidth/2+ ScreenUtil.dip2px(context,103)+contentYWidth6+contentYWidth7+contentYWidth3,
                            ScreenUtil.dip2px(context,15f),buoysTextPaint);
                    buoysTextPaint.setTextSize(ScreenUtil.dip2px(context,8f));
                    canvas.drawText(contentY5,startX-buoysWidth/2+ ScreenUtil.dip2px(context,104)+contentYWidth6+contentYWidth7+contentYWidth3+contentYWidth8,
                            ScreenUtil.dip2px(context,15f),buoysTextPaint);

                    buoysTextPaint.setTextSize(ScreenUtil.dip2px(context,8.8f));
                    String contentY9=context.getString(R.string.app_deep_sleep_short);
                    float contentYWidth9=buoysTextPaint.measureText(contentY9);
                    canvas.drawText(contentY9,startX-buoysWidth/2+ScreenUtil.dip2px(context,100),
                            ScreenUtil.dip2px(context,28f),buoysTextPaint);

                    int deepSleepY=ssb.getDeepSleep();
                    buoysTextPaint.setTextSize(ScreenUtil.dip2px(context,11.3f));
                    buoysTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                    String contentY10=""+deepSleepY/60;
                    float contentYWidth10=buoysTextPaint.measureText(contentY10);
                    canvas.drawText(contentY10,startX-buoysWidth/2+ ScreenUtil.dip2px(context,101)+contentYWidth9,
                            ScreenUtil.dip2px(context,28f),buoysTextPaint);
                    buoysTextPaint.setTextSize(ScreenUtil.dip2px(context,8f));
                    canvas.drawText(contentY3,startX-buoysWidth/2+ ScreenUtil.dip2px(context,102)+contentYWidth9+contentYWidth10,
                            ScreenUtil.dip2px(context,28f),buoysTextPaint);

                    buoysTextPaint.setTextSize(ScreenUtil.dip2px(context,11.3f));
                    buoysTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                    String contentY11=""+deepSleepY%60;
                    float contentYWidth11=buoysTextPaint.measureText(contentY11);
                    canvas.drawText(contentY11,startX-buoysWidth/2+ ScreenUtil.dip2px(context,103)+contentYWidth9+contentYWidth10+contentYWidth3,
                            ScreenUtil.dip2px(context,28f),buoysTextPaint);
                    buoysTextPaint.setTextSize(ScreenUtil.dip2px(context,8f));
                    canvas.drawText(contentY5,startX-buoysWidth/2+ ScreenUtil.dip2px(context,104)+contentYWidth9+contentYWidth10+contentYWidth3+contentYWidth11,
                            ScreenUtil.dip2px(context,28f),buoysTextPaint);

                }
            }
        }else{
            // With no records, the empty-state text is centered horizontally and about halfway
            // down the plot area, 7 dp below its midpoint.
            String text=context.getResources().getString(R.string.app_empty_sleep);
            canvas.drawText(text,width/2-emptyPaint.measureText(text)/2,
                    topHeight+buoysHeight+(height-topHeight-buoysHeight-bottomTextHeight)/2+ ScreenUtil.dip2px(context,7),emptyPaint);
        }
        // Runs on every draw, so the listener also hears -1 when the selection is cleared.
        if(null!=listener){
            listener.onTouch(buoysIndex);
        }
    }

    /**
     * Press selects a day, a 500 ms hold enables drag selection, and lift or cancel clears
     * everything.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Clamping x to the plot means a touch in the label margin picks day 0.
        if(event.getAction()== MotionEvent.ACTION_DOWN){
            touchFlag=true;
            float x=event.getX();
            if(x<leftTextWidth){
                x=leftTextWidth;
            }else if(x>width){
                x=width;
            }
            // E.g. (125-30)/10 gives index 9; x at the right edge gives defaultDays, which the
            // range check below rejects.
            int index=(int) ((x-leftTextWidth)/itemWidth);
            if(null!=ssbs&&ssbs.size()>0&&index>=0&&index<ssbs.size()){
                SleepShortBean ssb=ssbs.get(index);
                if(null!=ssb&&ssb.getTotalSleep()!=0&&index!=buoysIndex){
                    buoysIndex=index;
                    // The tooltip is not invalidated here; it appears when the runnable fires and
                    // checkMove redraws.
                    postDelayed(runnable,500);
                }
            }
            // Returning true on the press keeps the rest of the gesture coming to this view.
            super.onTouchEvent(event);
            return true;
        }else if(event.getAction()== MotionEvent.ACTION_MOVE){
            float x=event.getX();
            if(x<leftTextWidth){
                x=leftTextWidth;
            }else if(x>width){
                x=width;
            }
            int index=(int) ((x-leftTextWidth)/itemWidth);
            // In drag mode, crossing into a new column keeps the parent from intercepting and
            // moves the selection; columns with zero total are skipped and the old selection
            // stays.
            if(index!=buoysIndex){
                if(flag){
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if(null!=ssbs&&ssbs.size()>0&&index>=0&&index<ssbs.size()){
                        SleepShortBean ssb=ssbs.get(index);
                        if(null!=ssb&&ssb.getTotalSleep()!=0&&index!=buoysIndex){
                            buoysIndex=index;
                            invalidate();
                        }
                    }
                    return true;
                }else{
                    // Before drag mode, leaving the pressed column hands the gesture back to the
                    // parent and clears the selection; with touchFlag now false the pending
                    // runnable will not start drag mode.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    touchFlag=flag;
                    dismissBuoys();
                }
            }else{
                // Staying on the same column in drag mode keeps claiming the gesture from the
                // parent.
                if(flag){
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
            }
        }else{
            // Lift, cancel and any other action end the gesture: release the parent, leave drag
            // mode, cancel the pending callback and hide the tooltip.
            getParent().requestDisallowInterceptTouchEvent(false);
            flag=false;
            touchFlag=false;
            removeCallbacks(runnable);
            dismissBuoys();
        }
        return super.onTouchEvent(event);
    }
}
