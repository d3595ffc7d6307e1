/*
 * Draws a seven-column weekly chart of HRV index values on a 40 to 100 scale, with grid lines, day
 * labels, colored dots joined by lines, and a balloon showing one selected day's value. setData
 * supplies the list and start date; onMeasure derives the column padding and per-unit height that
 * onDraw and getPoint use to turn a column and value into pixels. A touch held for 500 ms, via
 * MyRunnable calling checkMove, enables dragging the selection across columns while the parent is
 * kept from intercepting. buoysIndex, touchFlag and flag carry the selection state between the
 * touch handler, the delayed callback and onDraw.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.HrvStatisticsBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class CareHrvIndexWeekView extends View {

    private Context context;
    /**
     * normalColor, lightColor and abnormalColor are picked per value band at draw time; cableColor
     * is used for the lines joining dots.
     */
    private int textColor,lineColor,normalColor,lightColor,abnormalColor,cableColor,pointColor,emptyColor,thumbColor;
    private Paint textPaint,linePaint,valuePaint,pointPaint,emptyPaint,thumbPaint,thumbBgPaint;
    private float width,height,topHeight,leftWidth,itemWidth,itemHeight,bottomHeight,buoysHeigh,buoysWidth,itemPadding,radius;
    private List<HrvStatisticsBean> hrvs=null;
    private String beginDate="2017-08-01";
    /**
     * Column whose balloon is shown, or -1 for none; onDraw reads it and the touch code sets or
     * clears it.
     */
    private int buoysIndex=-1;
    /**
     * Becomes true only once checkMove runs while the finger is still down, meaning the long press
     * was reached and dragging may move the selection.
     */
    private boolean flag;
    /**
     * True from ACTION_DOWN until the gesture ends or moves off its column before the long press;
     * checkMove and dismissBuoys both depend on it.
     */
    private boolean touchFlag;

    public CareHrvIndexWeekView(Context context,AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init uses its parameter because the context field is only assigned after init returns.
        init(context,attrs);
        this.context=context;
    }

    public CareHrvIndexWeekView(Context context){
        this(context,null);
    }
    public CareHrvIndexWeekView(Context context, AttributeSet attrs){
        this(context,attrs,0);
    }

    public void setTextColor(int textColor){
        this.textColor=textColor;
        textPaint.setColor(textColor);
        invalidate();
    }
    public void setLineColor(int lineColor){
        this.lineColor=lineColor;
        linePaint.setColor(lineColor);
        invalidate();
    }
    /**
     * Only stored, because onDraw sets valuePaint's color from these fields on every dot; the same
     * holds for the light, abnormal and cable setters.
     */
    public void setNormalColor(int normalColor){
        this.normalColor=normalColor;
        invalidate();
    }
    public void setLightColor(int lightColor){
        this.lightColor=lightColor;
        invalidate();
    }
    public void setAbnormalColor(int abnormalColor){
        this.abnormalColor=abnormalColor;
        invalidate();
    }
    public void setCableColor(int cableColor){
        this.cableColor=cableColor;
        invalidate();
    }
    public void setPointColor(int pointColor){
        this.pointColor=pointColor;
        pointPaint.setColor(pointColor);
        invalidate();
    }
    public void setEmptyColor(int emptyColor){
        this.emptyColor=emptyColor;
        emptyPaint.setColor(emptyColor);
        invalidate();
    }
    public void setThumbColor(int thumbColor){
        this.thumbColor=thumbColor;
        thumbPaint.setColor(thumbColor);
        invalidate();
    }

    /**
     * A null list makes onDraw show the no-data message, and a null beginDate keeps the previous
     * one; any selected balloon is cleared, since its column may not exist in the new data.
     */
    public void setData(List<HrvStatisticsBean> hrvs,String beginDate){
        this.hrvs=hrvs;
        if(beginDate!=null){
            this.beginDate=beginDate;
        }
        buoysIndex=-1;
        invalidate();
    }


    private void init(Context context, AttributeSet attrs){
        TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.CareHrvIndexWeekView);

        // The numeric indices are positions within the R.styleable.CareHrvIndexWeekView array and
        // must match its order; each color falls back to a resource when the attribute is absent.
        textColor=typedArray.getColor(7,getResources().getColor(R.color.nor_cl_care_index_week_text));
        lineColor=typedArray.getColor(4,getResources().getColor(R.color.nor_cl_care_index_week_line));
        normalColor=typedArray.getColor(5,getResources().getColor(R.color.nor_cl_care_index_week_normal));
        lightColor=typedArray.getColor(3,getResources().getColor(R.color.nor_cl_care_index_week_light));
        abnormalColor=typedArray.getColor(0,getResources().getColor(R.color.nor_cl_care_index_week_abnormal));
        cableColor=typedArray.getColor(1,getResources().getColor(R.color.nor_cl_care_index_week_cable));
        pointColor=typedArray.getColor(6,getResources().getColor(R.color.nor_cl_care_index_week_point));
        emptyColor=typedArray.getColor(2,getResources().getColor(R.color.nor_cl_care_index_week_empty));
        thumbColor=typedArray.getColor(8,getResources().getColor(R.color.nor_cl_care_index_week_thumb));

        typedArray.recycle();

        topHeight= ScreenUtil.dip2px(context,5.0f);
        leftWidth= ScreenUtil.dip2px(context,30.0f);
        bottomHeight= ScreenUtil.dip2px(context,20.0f);
        buoysHeigh= ScreenUtil.dip2px(context,34.0f);
        buoysWidth= ScreenUtil.dip2px(context,48.3f);
        itemWidth= ScreenUtil.dip2px(context,7.0f);
        // Dot radius is half a column's bar width.
        radius= itemWidth/2;

        textPaint=new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtil.sp2px(context,10.4f));

        linePaint=new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        TypedValue value=new TypedValue();
        getResources().getValue(R.dimen.height_driver,value,true);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context,value.getFloat()));

        valuePaint=new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setStyle(Paint.Style.FILL);
        valuePaint.setStrokeWidth(ScreenUtil.dip2px(context,1.5f));

        pointPaint=new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(pointColor);
        pointPaint.setStyle(Paint.Style.FILL);

        emptyPaint=new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context,23.1f));

        thumbPaint=new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setColor(thumbColor);

        thumbBgPaint=new Paint();
        thumbBgPaint.setAntiAlias(true);
        thumbBgPaint.setStyle(Paint.Style.FILL);
        thumbBgPaint.setStrokeWidth(ScreenUtil.dip2px(context,1.0f));

        // The runnable is created once and reused, so removeCallbacks can cancel a pending
        // long-press check.
        runnable=new MyRunnable(this);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec size is used whatever the mode, so the view takes the full size it is offered.
        width= MeasureSpec.getSize(widthMeasureSpec);
        height= MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int)width,(int)height);
        // Seven columns each span itemWidth plus padding on both sides, filling the width right of
        // the labels; e.g. width 1080, leftWidth 90, itemWidth 21 gives (1080-90-147)/14 ≈ 60.2,
        // so each column is about 141.4 px wide.
        itemPadding=(width-leftWidth-itemWidth*7)/14;
        // The plot runs from value 100 at the top grid line to 40 at the bottom, 60 units; e.g.
        // height 600 with 102+15+60 px of margins gives 423/60 = 7.05 px per unit.
        itemHeight=(height-buoysHeigh-topHeight-bottomHeight)/60;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画文字和坐标线
        textPaint.setTextSize(ScreenUtil.sp2px(context,10.4f));
        // Labels are right-aligned 5dp left of the plot with the baseline 4dp below their line; 60
        // sits 40 units and 40 sits 60 units below 100.
        canvas.drawText("100",leftWidth-textPaint.measureText("100")-ScreenUtil.dip2px(context,5.0f),topHeight+buoysHeigh+ScreenUtil.dip2px(context,4.0f),textPaint);
        canvas.drawLine(leftWidth,topHeight+buoysHeigh,width,topHeight+buoysHeigh,linePaint);
        canvas.drawText("60",leftWidth-textPaint.measureText("60")-ScreenUtil.dip2px(context,5.0f),topHeight+buoysHeigh+itemHeight*40+ScreenUtil.dip2px(context,4.0f),textPaint);
        canvas.drawLine(leftWidth,topHeight+buoysHeigh+itemHeight*40,width,topHeight+buoysHeigh+itemHeight*40,linePaint);
        canvas.drawText("40",leftWidth-textPaint.measureText("40")-ScreenUtil.dip2px(context,5.0f),topHeight+buoysHeigh+itemHeight*60+ScreenUtil.dip2px(context,4.0f),textPaint);
        canvas.drawLine(leftWidth,topHeight+buoysHeigh+itemHeight*60,width,topHeight+buoysHeigh+itemHeight*60,linePaint);
        //底部7天的日期
        for(int i=0;i<7;i++){
            String mmdd=DateUtil.getMonthDay(beginDate,i);
            // Each date is centered under its column at leftWidth + itemPadding + itemWidth/2 + i
            // × column width.
            canvas.drawText(mmdd,leftWidth+itemPadding+itemWidth/2+((itemWidth+itemPadding*2)*i)-textPaint.measureText(mmdd)/2,height-bottomHeight+ScreenUtil.dip2px(context,18.0f),textPaint);
        }

        //画点和圆和线
        if(hrvs!=null){
            //长度
            int len=hrvs.size()>7?7:hrvs.size();
            Point old=null;
            int oldIndex=0;
            for(int i=0;i<len;i++){
                int index=hrvs.get(i).getIndex();
                // Entries with index 0 or less are skipped, but old keeps the last plotted point,
                // so the line bridges the gap to the next valid day.
                if(index>0) {
                    // Values below 40 are raised to 40 so they sit on the bottom grid line and get
                    // the abnormal color.
                    if(index<40){
                        index=40;
                    }
                    Point hrp=getPoint(i, index);
                    if(old!=null){
                        int tempIndex = oldIndex;
                        valuePaint.setColor(cableColor);
                        // The joining line is drawn before the previous dot is repainted, so the
                        // line does not cover the earlier dot.
                        canvas.drawLine(hrp.x,hrp.y,old.x,old.y,valuePaint);

                        if(tempIndex>60){
                            valuePaint.setColor(normalColor);
                        }else if(tempIndex>40){
                            valuePaint.setColor(lightColor);
                        }else{
                            valuePaint.setColor(abnormalColor);
                        }
                        canvas.drawCircle(old.x, old.y, radius, valuePaint);
                        canvas.drawCircle(old.x, old.y, ScreenUtil.dip2px(context,2.0f), pointPaint);
                    }
                    // Bands: above 60 is normal, 41 to 60 light, 40 (including raised lower
                    // values) abnormal.
                    if(index>60){
                        valuePaint.setColor(normalColor);
                    }else if(index>40){
                        valuePaint.setColor(lightColor);
                    }else{
                        valuePaint.setColor(abnormalColor);
                    }
                    canvas.drawCircle(hrp.x, hrp.y, radius, valuePaint);
                    canvas.drawCircle(hrp.x, hrp.y, ScreenUtil.dip2px(context,2.0f), pointPaint);
                    old=hrp;
                    oldIndex = index;
                }
            }

            //画大圆点和气球
            if(buoysIndex!=-1&&buoysIndex<hrvs.size()){
                int index=hrvs.get(buoysIndex).getIndex();
                if(index<40){
                    index=40;
                }
                if(index>60){
                    thumbBgPaint.setColor(normalColor);
                }else if(index>40){
                    thumbBgPaint.setColor(lightColor);
                }else{
                    thumbBgPaint.setColor(abnormalColor);
                }

                // Same column center and y mapping as getPoint, with the value raised to at least
                // 40.
                float x= (int) (leftWidth+itemWidth/2+itemPadding+(itemWidth+itemPadding*2)*buoysIndex);
                float y= (int) (topHeight+buoysHeigh+itemHeight*(100-index));
                canvas.drawCircle(x,y,ScreenUtil.dip2px(context,1.0f),thumbBgPaint);
                // The upper segment runs from the balloon's bottom edge (y = buoysHeigh) down to
                // radius+1dp above the dot, and the next line continues from just below the dot to
                // the date axis, leaving the dot clear.
                canvas.drawLine(leftWidth+itemWidth/2+itemPadding+(itemPadding*2+itemWidth)*buoysIndex,buoysHeigh
                        ,leftWidth+itemWidth/2+itemPadding+(itemWidth+itemPadding*2)*buoysIndex,topHeight+buoysHeigh+itemHeight*(100-index)-radius-ScreenUtil.dip2px(context,1.0f),thumbBgPaint);
                canvas.drawLine(leftWidth+itemWidth/2+itemPadding+(itemWidth+itemPadding*2)*buoysIndex,topHeight+buoysHeigh+itemHeight*(100-index)+radius+ScreenUtil.dip2px(context,1.0f)
                        ,leftWidth+itemWidth/2+itemPadding+(itemWidth+itemPadding*2)*buoysIndex,height-bottomHeight,thumbBgPaint);

                //画气球
                float rx=leftWidth+itemWidth/2+itemPadding+(itemWidth+itemPadding*2)*buoysIndex;
                // The balloon's center is clamped so its rectangle stays between leftWidth and the
                // right edge; e.g. column 0 centered at 160.7 with a 145 px balloon stays at
                // 160.7, since 90+72.5 = 162.5 would clamp it to 162.5 instead.
                if(rx<leftWidth+buoysWidth/2){
                    rx=leftWidth+buoysWidth/2;
                } else if(rx>width-buoysWidth/2){
                    rx=width-buoysWidth/2;
                }

                canvas.drawRoundRect(new RectF(rx-buoysWidth/2,0,rx+buoysWidth/2,buoysHeigh),ScreenUtil.dip2px(context,6.7f),ScreenUtil.dip2px(context,6.7f),thumbBgPaint);

                thumbPaint.setTextSize(ScreenUtil.dip2px(context,17.6f));
                thumbPaint.setTypeface(TypeFaceUtil.getInstance(context)
                        .getDinot_medium());
                float w=thumbPaint.measureText(""+index);
                // The shown number is the raised value, so readings below 40 display as 40.
                canvas.drawText(""+index,rx-w/2,ScreenUtil.dip2px(context,23.0f),thumbPaint);
            }
        }else{
            String fs=context.getResources().getString(R.string.app_hrv_index_no_data);
            // The message is centered horizontally at the height of value 50.
            canvas.drawText(fs,width/2-emptyPaint.measureText(fs)/2,topHeight+buoysHeigh+itemHeight*(50)+ScreenUtil.dip2px(context,7.0f),emptyPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On down the selection is set without redrawing; the balloon appears only when checkMove
        // runs after 500 ms with the finger still down.
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            touchFlag=true;
            //触摸了
            float x=event.getX();
            if(x<leftWidth){
                x=leftWidth;
            }else if(x>width){
                x=width;
            }
            // Column from x: with 141.4 px columns and leftWidth 90, x = 400 gives (400-90)/141.4
            // ≈ 2.19, so column 2.
            int index=(int)((x-leftWidth)/(itemWidth+itemPadding*2));

            //如果buoysIndex=index,直接退出
            if(hrvs!=null&&hrvs.size()>0&&index!=buoysIndex&&index<hrvs.size()){
                HrvStatisticsBean hrvStatisticsBean=hrvs.get(index);
                if(hrvStatisticsBean!=null&&hrvStatisticsBean.getAvgHrv()>0){
                    buoysIndex=index;//在某个点上停留一段时间后去标记flag为true。
                    this.postDelayed(runnable,500);
                }
            }

            super.onTouchEvent(event);
            // Returning true keeps the move and up events coming to this view.
            return true;
        }else if(event.getAction()==MotionEvent.ACTION_MOVE){
            float x=event.getX();
            if(x<leftWidth){
                x=leftWidth;
            }else if(x>width){
                x=width;
            }
            int index=(int)((x-leftWidth)/(itemWidth+itemPadding*2));
            if(index!=buoysIndex){
                //如果flag为true，表示可以touch，且滚动了子control了，所以要禁止父control滚动
                if(flag){
                    // After the long press the parent must not take over the gesture, so
                    // horizontal drags move the selection instead of scrolling.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if(hrvs!=null&&hrvs.size()>0&&index!=buoysIndex&&index<hrvs.size()){
                        HrvStatisticsBean hrvStatisticsBean=hrvs.get(index);
                        if(hrvStatisticsBean!=null&&hrvStatisticsBean.getAvgHrv()>0){
                            buoysIndex=index;
                            invalidate();
                        }
                    }
                    return true;

                    //如果flag为false，表示父control可以滚动。
                }else{
                    // Moving to another column before the long press hands the gesture back to the
                    // parent; touchFlag becomes false so dismissBuoys clears the pending selection
                    // and the later checkMove does nothing.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    touchFlag=flag;
                    dismissBuoys();
                }
                return super.onTouchEvent(event);
            }else{
                if(flag){
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }else{
                    return super.onTouchEvent(event);
                }
            }
        }else{
            // Any other action, including up and cancel, ends the gesture: flags reset, the
            // pending check is removed and the balloon is cleared.
            getParent().requestDisallowInterceptTouchEvent(false);
            flag = false;
            touchFlag=false;
            removeCallbacks(runnable);
            dismissBuoys();
            return super.onTouchEvent(event);
        }
    }

    /**
     * Converts a column and value to the dot center; value is clamped to 20..100 and mapped with
     * the per-unit height, e.g. 70 with 7.05 px units and 117 px of top margin gives y = 117 +
     * 7.05 × 30 = 328.
     */
    private Point getPoint(int index,int value){
        Point point=new Point();
        point.x= (int) (leftWidth+itemWidth/2+itemPadding+(itemWidth+itemPadding*2)*index);
        if(value>100){
            value=100;
        }else if(value<20){
            value=20;
        }
        point.y= (int) (topHeight+buoysHeigh+itemHeight*(100-value));
        return point;
    }

    /**
     * Clears the selection only when no touch is marked active, and always resets touchFlag
     * afterwards.
     */
    private void dismissBuoys(){
        if(!touchFlag&&buoysIndex!=-1){
            buoysIndex=-1;
            invalidate();
        }
        touchFlag=false;
    }
    /**
     * Runs from the delayed callback; it arms dragging only if the touch that posted it is still
     * active.
     */
    private void checkMove(){
        if(touchFlag){
            flag=true;
            invalidate();
        }
    }

    private MyRunnable runnable;
    private static class MyRunnable implements Runnable{
        /**
         * Holds the view weakly so a queued callback does not by itself keep the view reachable.
         */
        private final WeakReference<CareHrvIndexWeekView> reference;
        MyRunnable(CareHrvIndexWeekView careHrvIndexWeekView){
            this.reference=new WeakReference<>(careHrvIndexWeekView);
        }

        @Override
        public void run() {
            CareHrvIndexWeekView carHrvWeekView=reference.get();
            if(carHrvWeekView!=null){
                carHrvWeekView.checkMove();
            }
        }
    }

}
