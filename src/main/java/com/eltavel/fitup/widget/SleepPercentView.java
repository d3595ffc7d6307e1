/*
 * Draws a horizontal bar split into segments in proportion to deep sleep, light sleep and the rest
 * of the total, or a single empty bar when the total is zero. setSleepData stores the amounts and
 * requests a redraw, and each color setter updates both the stored color and the paint onDraw
 * uses. Each segment is a filled rounded rectangle, and thick vertical strokes placed beside each
 * joint cover the inner rounded corners.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.ScreenUtil;

public class SleepPercentView extends View {

    private float width;
    private float height;

    private Paint emptyPaint;

    private Paint deepPaint;

    private Paint lowPaint;

    private Paint eyeMovePaint;

    private int emptyColor;

    private int deepColor;

    private int lightColor;

    private int eyeMoveColor;

    /**
     * These defaults split the bar into equal thirds before any data arrives: 5/15 deep, 5/15
     * light and the remaining 5/15 for the last segment.
     */
    private float totalSleep = 15;
    private float deepSleep = 5f;
    private float lowSleep = 5f;

    /**
     * This is half of the 10 dp stroke width, so a vertical line centred halfWidth from a joint
     * covers a band about 10 dp wide that ends exactly at the joint.
     */
    private float halfWidth;

    private final Context context;

    public SleepPercentView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public SleepPercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public SleepPercentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context,attrs);
    }

    public void setEmptyColor(int emptyColor) {
        this.emptyColor = emptyColor;
        emptyPaint.setColor(this.emptyColor);
        invalidate();
    }

    public void setDeepColor(int deepColor) {
        this.deepColor = deepColor;
        deepPaint.setColor(this.deepColor);
        invalidate();
    }

    public void setLightColor(int lightColor) {
        this.lightColor = lightColor;
        lowPaint.setColor(this.lightColor);
        invalidate();
    }

    /**
     * eyeMove is not stored. It only enlarges the total, and the last segment fills whatever width
     * is left. For example, 2, 3 and 5 give a total of 10, which splits the bar into 20% deep, 30%
     * light and 50% for the last segment.
     */
    public void setSleepData(float deepSleep,float lowSleep,float eyeMove){
        this.deepSleep = deepSleep;
        this.lowSleep = lowSleep;
        this.totalSleep = deepSleep + lowSleep + eyeMove;
        invalidate();
    }

    private void init(Context context,AttributeSet attrs){
        // attrs is null when the one-argument constructor is used, and then every getColor call
        // below falls back to its resource color. The numbers are indices into the styleable
        // array.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SleepPercentView);
        emptyColor = a.getColor(1,getResources().getColor(R.color.nor_cl_sleep_percent_empty));
        deepColor = a.getColor(0,getResources().getColor(R.color.nor_cl_sleep_deep));
        lightColor = a.getColor(3,getResources().getColor(R.color.nor_cl_sleep_light));
        eyeMoveColor = a.getColor(2,getResources().getColor(R.color.nor_cl_sleep_eye_move));
        // recycle must come after every read, because the TypedArray cannot be used once it is
        // returned to the pool.
        a.recycle();

        halfWidth = ScreenUtil.dip2px(context,5);

        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        // The stroke width only affects drawLine. Rectangles are drawn with the paint's default
        // fill style, so this width does not change them.
        emptyPaint.setStrokeWidth(ScreenUtil.dip2px(context,10));

        deepPaint = new Paint();
        deepPaint.setAntiAlias(true);
        deepPaint.setColor(deepColor);
        deepPaint.setStrokeWidth(ScreenUtil.dip2px(context,10));

        lowPaint = new Paint();
        lowPaint.setAntiAlias(true);
        lowPaint.setColor(lightColor);
        lowPaint.setStrokeWidth(ScreenUtil.dip2px(context,10));

        eyeMovePaint = new Paint();
        eyeMovePaint.setAntiAlias(true);
        eyeMovePaint.setColor(eyeMoveColor);
        eyeMovePaint.setStrokeWidth(ScreenUtil.dip2px(context,10));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec size is taken whatever the measure mode is, so wrap_content gets the whole
        // space the parent offers.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float dip2px = ScreenUtil.dip2px(context, 1.3f);

        // A zero total would otherwise make the percentages divide by zero, so the bar is drawn as
        // one empty rounded rectangle instead.
        if (totalSleep==0){
            RectF rectF1 = new RectF(0,0,width,height);
            canvas.drawRoundRect(rectF1,dip2px,dip2px,emptyPaint);
        }else {

            // With a width of 300 and data 2, 3, 5, this gives percentDeep 0.2, so the deep
            // segment spans 0 to 60.
            float percentDeep = deepSleep / totalSleep;
            float stopWidth = width*percentDeep;
            RectF rectF2 = new RectF(0,0,stopWidth,height);
            canvas.drawRoundRect(rectF2,dip2px,dip2px,deepPaint);
            // Square off the rounded corners where adjacent segments meet
            canvas.drawLine(stopWidth-halfWidth,0,stopWidth-halfWidth,height,deepPaint);

            float percentLow = lowSleep / totalSleep;
            // Continuing the example, the light segment spans 60 to 150.
            RectF rectF3 = new RectF(width*percentDeep,0,width*(percentDeep+percentLow),height);
            canvas.drawRoundRect(rectF3,dip2px,dip2px,lowPaint);


            // When nothing remains after light sleep, the light segment reaches the right edge and
            // only its left corners need covering. Otherwise its right corners at 150 are covered
            // as well.
            if (deepSleep+lowSleep==totalSleep){
                canvas.drawLine(stopWidth+halfWidth,0,stopWidth+halfWidth,height,lowPaint);
            }else{
                canvas.drawLine(stopWidth+halfWidth,0,stopWidth+halfWidth,height,lowPaint);
                canvas.drawLine(width*(percentDeep+percentLow)-halfWidth,0,width*(percentDeep+percentLow)-halfWidth,height,lowPaint);
            }


            // The last segment spans 150 to 300 in the example, and the line drawn after it covers
            // its left rounded corners.
            RectF rectF4 = new RectF(width*(percentDeep+percentLow),0,width,height);
            canvas.drawRoundRect(rectF4,dip2px,dip2px,eyeMovePaint);
            canvas.drawLine(width*(percentDeep+percentLow)+halfWidth,0,width*(percentDeep+percentLow)+halfWidth,height,eyeMovePaint);

        }
    }
}
