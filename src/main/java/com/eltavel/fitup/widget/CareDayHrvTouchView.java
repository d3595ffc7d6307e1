/*
 * Draws a scrollable HRV chart across 21 twenty-minute columns from 00:00 to 06:59, with hour
 * labels, three guide lines and one dot per HRV value. Each record's readings are plotted in the
 * column given by its time of day. A press held for 500 ms on a column whose average HRV is above
 * zero selects it, and further drags move the selection. onDraw marks the selected column with
 * vertical lines and reports its position, time, max, min and a clamped buoy x to the
 * TouchListener. touchPos, touchFlag and flag are shared between the touch handling, the delayed
 * runnable and onDraw.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.HrvStatisticsBean;
import com.eltavel.fitup.utils.ScreenUtil;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

public class CareDayHrvTouchView extends View {
    private final String tag="HrvTouchView";
    /**
     * 画笔
     */
    private Paint textPaint,linePaint,hrvPaint,thumbBgPaint,emptyPaint;
    /**
     * 顶部高度
     */
    private float topHeight;
    /**
     * 底部高度
     */
    private float bottomHeight,bottomHeight2;
    /**
     * 每个柱子的宽度
     */
    private float itemWidth;
    /**
     * 布局高度
     */
    private float height;
    /**
     * 水平间隔
     */
    private float itemPadding;
    /**
     * 布局宽度
     */
    private float width;
    /**
     * 左右边间隔
     */
    private float leftPadding;
    /**
     *  竖直方向每个间距的高度
     * */
    private float itemHeight;
    /**
     * hrv点的半径
     * */
    private int valueRadius;
    /**
     * 浮标的宽度
     * */
    private float buoysWidth;
    private int textColor;
    private int lineColor;
    private int valueColor;
    private int thumbBgColor;
    private int emptyColor;
    /**
     * Each record's dots use its time-of-day column, while selection and the highlight lines use
     * the record's list index.
     */
    private List<HrvStatisticsBean> hrvs;
    private TouchListener listener;
    /**
     * 点击项下标
     * */
    private int touchPos=-1;
    private MyRunnable runnable;
    /**
     * Holds the view only weakly, so a pending delayed post does not keep the view reachable; if
     * the view has been collected, run does nothing.
     */
    private static class MyRunnable implements Runnable {
        private final WeakReference<CareDayHrvTouchView> reference;
        MyRunnable(CareDayHrvTouchView view) {
            reference=new WeakReference<>(view);
        }
        @Override
        public void run() {
            CareDayHrvTouchView view=reference.get();
            if(view!=null){
                view.checkMove();
            }
        }
    }
    private boolean flag;//判断是否是长按滑动
    /**
     * True while the view owns the current gesture; checkMove and dismissBuoys both read it to
     * decide whether to act.
     */
    private boolean touchFlag;
    private final Context context;

    public CareDayHrvTouchView(Context context) {
        this(context, null);
    }

    public CareDayHrvTouchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CareDayHrvTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        init(context, attrs);
    }
    public void setTextColor(int color) {
        this.textColor = color;
        textPaint.setColor(textColor);
        invalidate();
    }
    public void setLineColor(int color) {
        this.lineColor = color;
        linePaint.setColor(lineColor);
        invalidate();
    }
    public void setValueColor(int color) {
        this.valueColor = color;
        hrvPaint.setColor(valueColor);
        invalidate();
    }
    public void setThumbBgColor(int color){
        this.thumbBgColor =color;
        thumbBgPaint.setColor(thumbBgColor);
        invalidate();
    }
    public void setEmptyColor(int color){
        this.emptyColor =color;
        emptyPaint.setColor(emptyColor);
        invalidate();
    }

    /**
     * Keeps the given list and redraws; null or empty switches onDraw to the no-data text.
     */
    public void setData(List<HrvStatisticsBean> hrvs) {
        this.hrvs=hrvs;
        invalidate();
    }

    public TouchListener getListener() {
        return listener;
    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    /**
     * Position -1 with zero values means no selection; otherwise x is the clamped left edge for
     * the buoy.
     */
    public interface TouchListener{
        void onTouch(int postion, long timeStamp, int max, int min, float x);
    }
    /**
     * 初始化
     * @param context 上下文
     * @param attrs 自定义属性
     */
    private void init(Context context,AttributeSet attrs)
    {
        // Colors are read by raw index, so these indices must match the attribute order of the
        // CareDayHrvTouchView styleable.
        TypedArray typedArray= context.obtainStyledAttributes(attrs, R.styleable.CareDayHrvTouchView);
        textColor= typedArray.getColor(2,getResources().getColor(R.color.nor_cl_hrv_day_touch_text));
        lineColor = typedArray.getColor(1,getResources().getColor(R.color.nor_cl_hrv_day_touch_line));
        valueColor= typedArray.getColor(4,getResources().getColor(R.color.nor_cl_hrv_day_touch_value));
        thumbBgColor= typedArray.getColor(3,getResources().getColor(R.color.nor_cl_hrv_day_touch_thumb_bg));
        emptyColor= typedArray.getColor(0,getResources().getColor(R.color.nor_cl_hrv_day_touch_empty));
        typedArray.recycle();

        // Fixed margins and sizes in dp, converted once here; onMeasure derives the spacing from
        // them.
        topHeight=ScreenUtil.dip2px(context,5);
        bottomHeight=ScreenUtil.dip2px(context,25);
        bottomHeight2=ScreenUtil.dip2px(context,20);
        itemWidth=ScreenUtil.dip2px(context,8);
        leftPadding=ScreenUtil.dip2px(context,7);
        valueRadius=ScreenUtil.dip2px(context,4);

        textPaint=new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtil.sp2px(context,10.6f));

        linePaint=new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        TypedValue linewidthTypedValue=new TypedValue();
        // The dimension resource is read as a plain float and treated as dp, then converted to
        // pixels for the stroke width.
        getResources().getValue(R.dimen.height_driver,linewidthTypedValue,true);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context,linewidthTypedValue.getFloat()));

        hrvPaint=new Paint();
        hrvPaint.setAntiAlias(true);
        hrvPaint.setColor(valueColor);
        hrvPaint.setStyle(Paint.Style.FILL);

        thumbBgPaint=new Paint();
        thumbBgPaint.setAntiAlias(true);
        thumbBgPaint.setColor(thumbBgColor);
        thumbBgPaint.setStrokeWidth(ScreenUtil.dip2px(context,1));
        thumbBgPaint.setStyle(Paint.Style.FILL);

        emptyPaint=new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context,23.1f));

        TypedValue buoysTypedValue=new TypedValue();
        getResources().getValue(R.dimen.hrv_day_buoys_width,buoysTypedValue,true);
        buoysWidth=ScreenUtil.dip2px(context,buoysTypedValue.getFloat());
        runnable=new MyRunnable(this);

    }
    /**
     * Clears the selection only when the finger no longer owns the gesture, and redraws only if
     * something was selected.
     */
    private void dismissBuoys(){
        if(!touchFlag){
            if(touchPos!=-1){
                touchPos=-1;
                invalidate();
            }
        }
    }
    /**
     * Runs 500 ms after a press; it enters long-press drag mode only if the finger is still down
     * and owns the gesture.
     */
    private void checkMove(){
        if(touchFlag){
            flag=true;
            invalidate();
        }
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are used whatever the mode. Example: width 1080, leftPadding 21,
        // itemWidth 24 gives (1038/21 - 24)/2 ≈ 12.71 for itemPadding; height 600, topHeight 15,
        // bottomHeight 75 gives 510/210 ≈ 2.43 px per HRV unit.
        width= MeasureSpec.getSize(widthMeasureSpec);
        height= MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension((int)width, (int)height);
        //计算水平每个间距的宽度
        itemPadding =((width-leftPadding*2) /21-itemWidth)/2;
        //计算竖直间距的高度
        itemHeight=(height-topHeight-bottomHeight)/210f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The top line is value 210, the second (210-110) is value 100, and the third is the
        // baseline above the labels.
        canvas.drawLine(0,topHeight,width,topHeight,linePaint);
        canvas.drawLine(0,topHeight+itemHeight *110,width,topHeight+itemHeight *110,linePaint);
        canvas.drawLine(0,height-bottomHeight2,width,height-bottomHeight2,linePaint);
        // Positions 0 and 7 get small dots at the first and last column centres; 1 to 6 get hour
        // labels every third column.
        for(int i=0;i<8;i++){
            if(i==0){
                canvas.drawCircle(leftPadding+itemWidth /2+itemPadding,height-bottomHeight2/2+ScreenUtil.dip2px(context,4),ScreenUtil.dip2px(context,1.5f),textPaint);
            }else if(i==7){
                canvas.drawCircle(width-leftPadding-(itemWidth /2+itemPadding),height-bottomHeight2/2+ScreenUtil.dip2px(context,4),ScreenUtil.dip2px(context,1.5f),textPaint);
            }else{
                String hour="";
                // i is below 8 here, so this branch is always taken.
                if(i<10){
                    hour="0"+i+":00";
                }else{
                    hour=i+":00";
                }
                // Centres the label on column 3*i; for example, "02:00" sits on column 6, which
                // holds 02:00 to 02:19.
                float startX=leftPadding+itemWidth /2+itemPadding+(itemWidth +itemPadding*2)*3*i-textPaint.measureText(hour)/2;
                canvas.drawText(hour,startX,height-bottomHeight2/2+ScreenUtil.dip2px(context,8),textPaint);
            }
        }
        if(hrvs!=null&&hrvs.size()>0){
            for(int i=0;i<hrvs.size();i++){
                HrvStatisticsBean bean=hrvs.get(i);
                Date date=new Date();
                date.setTime(bean.getTime());
                int hour=date.getHours();
                int min=date.getMinutes();
                // Three columns per hour; for example, 02:45 gives 2*3 + 45/20 = 8.
                int timeNum=hour*3+min/20;
                for(Integer value:bean.getHrvs()){
                    Point p=getPoint(timeNum,value);
                    canvas.drawCircle(p.x,p.y,valueRadius,hrvPaint);
                }
                // The highlight x comes from the list index i. The upper line stops
                // valueRadius+1dp above the max dot and the lower one starts the same distance
                // below the min dot.
                if(i==touchPos){//长按
                    canvas.drawLine(leftPadding+itemWidth/2+ itemPadding +(itemWidth+itemPadding*2)*i,0,leftPadding+itemWidth/2+itemPadding+(itemWidth+itemPadding*2)*i,topHeight+ itemHeight *(210-bean.getMax())-valueRadius-ScreenUtil.dip2px(context,1),thumbBgPaint);
                    canvas.drawLine(leftPadding+itemWidth/2+itemPadding+(itemWidth+itemPadding*2)*i,topHeight+ itemHeight *(210-bean.getMin())+valueRadius+ScreenUtil.dip2px(context,1),leftPadding+itemWidth/2+itemPadding+(itemWidth+itemPadding*2)*i,height-bottomHeight,thumbBgPaint);
                }
            }
            //显示浮标
            if(touchPos<0){
                // The listener is called on every redraw, so it must handle repeated identical
                // calls.
                if(listener!=null){
                    listener.onTouch(-1,0,0,0,0);
                }
            }else{
                if(touchPos<hrvs.size()){
                    HrvStatisticsBean bean=hrvs.get(touchPos);
                    // The buoy is centred on the column (offset by 49dp and the scroll), then
                    // clamped between 30dp and screen width minus 38dp minus its own width.
                    int maxX=ScreenUtil.getScreenWidth(context)-ScreenUtil.dip2px(context,38);
                    float startX=ScreenUtil.dip2px(context,49)+itemWidth /2+itemPadding +(itemWidth +itemPadding*2)*touchPos-buoysWidth /2-getScrollX();
                    if(startX<ScreenUtil.dip2px(context,30)){
                        startX=ScreenUtil.dip2px(context,30);
                    }else if(startX>maxX-buoysWidth){
                        startX=maxX-buoysWidth;
                    }
                    if(listener!=null){
                        listener.onTouch(touchPos,bean.getTime(),bean.getMax(),bean.getMin(),startX);
                    }
                }else{
                    if(listener!=null){
                        listener.onTouch(-1,0,0,0,0);
                    }
                }

            }
        }else{
            // Centred horizontally, and vertically in the plot area with a 7dp downward shift as
            // the baseline offset.
            String text=context.getResources().getString(R.string.app_hrv_no_data);
            float emptyTextStartX= width/2-emptyPaint.measureText(text)/2;
            float emptyTextStartY= topHeight +(height-topHeight-bottomHeight)/2+ScreenUtil.dip2px(context,7);
            canvas.drawText(text,emptyTextStartX,emptyTextStartY,emptyPaint);
        }

    }

    /**
     * Values are clamped to 0..210; for example, value 100 gives y = topHeight + 110*itemHeight,
     * which lies on the middle guide line.
     */
    private Point getPoint(int index,int value){
        Point p=new Point();
        p.x=(int)(leftPadding+itemWidth /2+itemPadding +(itemWidth +itemPadding*2)*index);
        int temp=0;
        if(value>210){
            temp=210;
        }else if(value<0){
            temp=0;
        }else{
            temp=value;
        }
        p.y=(int)(topHeight+(210-temp)*itemHeight);
        return p;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the gesture at once so the parent cannot scroll while a long press may be
                // forming.
                getParent().requestDisallowInterceptTouchEvent(true);
                touchFlag=true;
                float x=event.getX();
                event.getY();
                // Maps the touch x plus the scroll offset, minus the left padding as in getPoint,
                // to a slot of width itemWidth+2*itemPadding. Negative results are clamped to 0.
                int pos=(int)((x+getScrollX()-leftPadding)/(itemWidth +itemPadding*2));
                if(pos<0){
                    pos=0;
                }
                // Only a record with a positive average can be selected; no redraw happens here,
                // so the highlight first appears when checkMove fires.
                if(pos!=touchPos){
                    if(hrvs!=null&&hrvs.size()>0){
                        if(pos<hrvs.size()){
                            HrvStatisticsBean bean=hrvs.get(pos);
                            if(bean!=null){
                                if(bean.getAvgHrv()>0){
                                    touchPos=pos;
                                    // Pressing the same or an ineligible column posts nothing, so
                                    // drag mode never starts for that press.
                                    postDelayed(runnable,500);
                                }
                            }
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Same column mapping as ACTION_DOWN, including the scroll offset.
                int index=(int)((event.getX()+getScrollX()-leftPadding)/(itemWidth +itemPadding*2));
                if(index<0){
                    index=0;
                }
                if(index!=touchPos){
                    if(flag){
                        getParent().requestDisallowInterceptTouchEvent(true);
                        touchFlag=true;
                        if(hrvs!=null&&hrvs.size()>0){
                            if(index<hrvs.size()){
                                HrvStatisticsBean bean=hrvs.get(index);
                                if(bean!=null){
                                    if(bean.getAvgHrv()>0){
                                        touchPos=index;
                                        invalidate();
                                    }
                                }
                            }
                        }
                        return true;
                    }else{
                        // A move to another column before the long press completes hands the
                        // gesture back to the parent and drops the selection; the still-pending
                        // runnable then finds touchFlag false and does nothing.
                        getParent().requestDisallowInterceptTouchEvent(false);
                        touchFlag=false;
                        dismissBuoys();
                        return super.onTouchEvent(event);
                    }
                }else{
                    // Moving within the selected column keeps the gesture owned by this view.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    touchFlag=true;
                    return true;
                }
            // Up, cancel and any other action reset both flags, cancel the pending long press and
            // hide the selection before delegating.
            default:
                getParent().requestDisallowInterceptTouchEvent(false);
                flag=false;
                touchFlag=false;
                removeCallbacks(runnable);
                dismissBuoys();
        }

        return super.onTouchEvent(event);
    }
}
