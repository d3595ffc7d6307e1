/*
 * Draws a fixed-size GPS signal indicator: a "GPS" text label followed by a row of four dots to
 * its right. The `level` field, clamped to 0..4 by `setLevel`, decides how many dots use the
 * foreground paint and how many use the background paint. Colors come from styled attributes in
 * `init` and can be changed later through the setters, each of which redraws the view. `onMeasure`
 * computes all drawing geometry, so it must run before `onDraw`.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.ScreenUtil;

public class GpsStatusView extends View {

    /**
     * `pointPaint1` paints lit dots in the foreground color and `pointPaint2` paints unlit dots in
     * the background color; each setter below keeps its paint in step with the matching color
     * field.
     */
    private Paint pointPaint1, pointPaint2,textPaint;
    /**
     * These geometry values are set only in `onMeasure` and stay 0 until the first measure pass.
     */
    private float radius, centY,width,rightPadding;
    /**
     * Number of lit dots, from 0 to 4; `setLevel` enforces the range.
     */
    private int level = 0;
    private final Context context;

    private int textColor;
    private int pointFtColor;
    private int pointBgColor;




    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
        invalidate();
    }

    public void setPointBgColor(int pointBgColor) {
        this.pointBgColor = pointBgColor;
        pointPaint2.setColor(this.pointBgColor);
        invalidate();
    }

    public void setPointFtColor(int pointFtColor) {
        this.pointFtColor = pointFtColor;
        pointPaint1.setColor(this.pointFtColor);
        invalidate();
    }



    public GpsStatusView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }
    public GpsStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }
    public GpsStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        // When `attrs` is null, as with the one-argument constructor, every color falls back to
        // its color resource default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MapGpsStatusView);
        textColor = typedArray.getColor(3,getResources().getColor(R.color.nor_cl_run_gps_text));
        pointBgColor = typedArray.getColor(1,getResources().getColor(R.color.nor_cl_run_gps_point_bg));
        pointFtColor = typedArray.getColor(2,getResources().getColor(R.color.nor_cl_run_gps_point_ft));

        typedArray.recycle();

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtil.sp2px(context,12.5f));

        pointPaint1 = new Paint();
        pointPaint1.setAntiAlias(true);
        pointPaint1.setColor(pointFtColor);
        pointPaint1.setStrokeWidth(ScreenUtil.dip2px(context,1));

        pointPaint2 = new Paint();
        pointPaint2.setAntiAlias(true);
        pointPaint2.setColor(pointBgColor);
        pointPaint2.setStrokeWidth(ScreenUtil.dip2px(context,1));
    }

    public int getLevel() {
        return level;
    }

    /**
     * Out-of-range input is clamped rather than rejected, so -3 stores 0 and 9 stores 4;
     * `invalidate` repaints the dots.
     */
    public void setLevel(int level) {
        if(level < 0){
            this.level = 0;
        }else if(level > 4){
            this.level = 4;
        }else{
            this.level = level;
        }
        invalidate();
    }

    /**
     * Both measure specs are ignored and the size is forced to `dip2px(60)` by `dip2px(20)`, so
     * layout params cannot change the size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = ScreenUtil.dip2px(context,60);
        float height = ScreenUtil.dip2px(context,20);
        setMeasuredDimension((int)width,(int)height);
        // The dot row is anchored `rightPadding` in from the right edge, and `centY` centers the
        // dots vertically.
        rightPadding = ScreenUtil.dip2px(context,6);
        centY = height/2;
        radius = ScreenUtil.dip2px(context,2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Dot k (k = 0..3) sits at x = width - rightPadding - k·dip2px(6.3), so dots run right to
        // left; each level lights the leftmost `level` dots. For example, if dip2px(60)=60, (6)=6
        // and (6.3)=6.3, the dots sit at 54, 47.7, 41.4 and 35.1, and level 2 lights the two at
        // 41.4 and 35.1.
        if(level == 0){
            canvas.drawCircle(width-rightPadding,centY,radius,pointPaint2);
            canvas.drawCircle(width-rightPadding-ScreenUtil.dip2px(context,6.3f),centY,radius,pointPaint2);
            canvas.drawCircle(width-rightPadding-ScreenUtil.dip2px(context,6.3f)*2,centY,radius,pointPaint2);
            canvas.drawCircle(width-rightPadding-ScreenUtil.dip2px(context,6.3f)*3,centY,radius,pointPaint2);
        }else if(level == 1){
            canvas.drawCircle(width-rightPadding,centY,radius,pointPaint2);
            canvas.drawCircle(width-rightPadding-ScreenUtil.dip2px(context,6.3f),centY,radius,pointPaint2);
            canvas.drawCircle(width-rightPadding-ScreenUtil.dip2px(context,6.3f)*2,centY,radius,pointPaint2);
            canvas.drawCircle(width-rightPadding-ScreenUtil.dip2px(context,6.3f)*3,centY,radius,pointPaint1);
        }else if(level == 2){
            canvas.drawCircle(width-rightPadding,centY,radius,pointPaint2);
            canvas.drawCircle(width-rightPadding-ScreenUtil.dip2px(context,6.3f),centY,radius,pointPaint2);
            canvas.drawCircle(width-rightPadding-ScreenUtil.dip2px(context,6.3f)*2,centY,radius,pointPaint1);
            canvas.drawCircle(width-rightPadding-ScreenUtil.dip2px(context,6.3f)*3,centY,radius,pointPaint1);
        }else if(level == 3){
            canvas.drawCircle(width-rightPadding,centY,radius,pointPaint2);
            canvas.drawCircle(width-rightPadding-ScreenUtil.dip2px(context,6.3f),centY,radius,pointPaint1);
            canvas.drawCircle(width-rightPadding-ScreenUtil.dip2px(context,6.3f)*2,centY,radius,pointPaint1);
            canvas.drawCircle(width-rightPadding-ScreenUtil.dip2px(context,6.3f)*3,centY,radius,pointPaint1);
        }else if(level == 4){
            canvas.drawCircle(width-rightPadding,centY,radius,pointPaint1);
            canvas.drawCircle(width-rightPadding-ScreenUtil.dip2px(context,6.3f),centY,radius,pointPaint1);
            canvas.drawCircle(width-rightPadding-ScreenUtil.dip2px(context,6.3f)*2,centY,radius,pointPaint1);
            canvas.drawCircle(width-rightPadding-ScreenUtil.dip2px(context,6.3f)*3,centY,radius,pointPaint1);
        }

        // The label ends one spacing step to the left of the leftmost dot (x = width -
        // rightPadding - 4·step). With the numbers above its right edge is at 54 - 25.2 = 28.8,
        // and its baseline sits `dip2px(4)` below `centY`.
        float textWidth = textPaint.measureText("GPS");
        canvas.drawText("GPS",width-rightPadding-ScreenUtil.dip2px(context,6.3f)*4 - textWidth,centY+ScreenUtil.dip2px(context,4),textPaint);

    }
}
