/*
 * Draws a horizontal slider whose track is split at the value cur: ftColor on the left, bgColor on
 * the right, with a bitmap thumb. The value runs from 0 to total. onDraw derives pixels per unit
 * from the measured width, and onTouchEvent turns a touch x back into a value with that same
 * itemWidth, snapped down to a multiple of step. The listener hears about changes on touch actions
 * other than moves.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.ScreenUtil;

public class CustomSeekBar extends View {
    private Paint paint1;
    private Paint paint2;
    private float width;
    private float centerY;
    private int bgColor;
    private int ftColor;
    private Paint thumbPaint;
    private CustomProgressListener listener;
    private int total=100;
    private int cur=0;
    private float itemWidth;
    private int step=1;
    private Bitmap thumb;
    private float padding;

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context,attrs);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public CustomSeekBar(Context context) {
        super(context);
        init(context,null);
    }

    public void setListener(CustomProgressListener listener) {
        this.listener = listener;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        paint2.setColor(bgColor);
        invalidate();
    }

    public void setFtColor(int ftColor) {
        this.ftColor = ftColor;
        paint1.setColor(ftColor);
        invalidate();
    }

    private void init(Context context,AttributeSet attrs){

        TypedArray tya = context.obtainStyledAttributes(attrs, R.styleable.CustomSeekBar);
        bgColor=tya.getColor(R.styleable.CustomSeekBar_setting_bg, getResources().getColor(R.color.nor_cl_setting_light_bg));
        ftColor=tya.getColor(R.styleable.CustomSeekBar_setting_ft, getResources().getColor(R.color.nor_cl_setting_light_ft));
        tya.recycle();
        paint1=new Paint();
        paint1.setAntiAlias(true);
        paint1.setStrokeWidth(ScreenUtil.dip2px(context,2));
        paint1.setColor(ftColor);

        paint2=new Paint();
        paint2.setAntiAlias(true);
        paint2.setStrokeWidth(ScreenUtil.dip2px(context,2));
        paint2.setColor(bgColor);

        thumb= BitmapFactory.decodeResource(context.getResources(), R.drawable.setting_device_lightj_handle);
        thumbPaint=new Paint();
        thumbPaint.setAntiAlias(true);

        // Half the thumb height insets the track at both ends.
        padding=thumb.getHeight()/2;
    }

    /**
     * Values outside 0..total are ignored and leave cur unchanged.
     */
    public void setCur(int cur) {
        if (cur>=0 && cur<=total) {
            this.cur = cur;
            invalidate();
        }
    }

    public void setTotal(int total) {
        this.total = total;
        invalidate();
    }

    public void setStep(int step) {
        this.step = step;
        invalidate();
    }

    /**
     * Drops the listener so later touches report nothing.
     */
    public void release(){
        listener=null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: width 300, padding 10 and total 100 give itemWidth 2.8, so cur 50 splits the
        // track at x 150.
        itemWidth = (width - padding*2)/total;
        canvas.drawLine(padding,centerY,padding+cur*itemWidth,centerY,paint1);
        canvas.drawLine(padding+cur*itemWidth,centerY,width-padding,centerY,paint2);
        // The thumb's left edge is at cur*itemWidth, and the thumb is vertically centred on the
        // track line.
        canvas.drawBitmap(thumb,cur*itemWidth,centerY-thumb.getHeight()/2f,thumbPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width= MeasureSpec.getSize(widthMeasureSpec);
        // Both sizes come from the specs as given, and the track runs along the vertical centre.
        centerY= MeasureSpec.getSize(heightMeasureSpec)/2f;
        setMeasuredDimension((int)width, MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Keeps parents such as scroll containers from taking the drag while the thumb moves.
        getParent().requestDisallowInterceptTouchEvent(true);
        float x=event.getX();
        if (x<padding){
            x=padding;
        }else if (x>width-padding){
            x=width-padding;
        }
        // x is clamped to the track, converted with the itemWidth from the last draw, then rounded
        // down to a multiple of step. With itemWidth 2.8, padding 10 and step 5, x 157 gives i 52
        // and s 50.
        int i=(int)((x-padding)/itemWidth);
        int s=i/step*step;
        if(s>=0 && s<=total) {
            cur=s;
            invalidate();
            // Every action other than a move reports cur, so a tap reports twice, on down and on
            // up; moves only redraw.
            if (event.getAction()!=MotionEvent.ACTION_MOVE && listener!=null){
                listener.onProgressChanged(cur);
            }
        }
        // Always consumes the event so the whole gesture keeps arriving here.
        return true;
    }

    public interface  CustomProgressListener {
        public void onProgressChanged(int cur);
    }
}
