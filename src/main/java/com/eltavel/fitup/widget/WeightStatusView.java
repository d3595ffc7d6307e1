/*
 * Draws a horizontal bar split into five coloured segments, with a number under each of the four
 * boundaries between them. Each number is a fixed factor times uHeight squared, which setData
 * supplies along with the metric flag. In non-metric mode the number is first passed through
 * SportMathConvetUtil.parseKg2lb. The boundaries sit at fixed fractions of the usable width, and
 * onDraw recomputes the whole drawing from the measured width and height each time.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;

public class WeightStatusView extends View {
    private float width;
    private float height;
    private Paint paint;
    private Paint textPaint;
    private int textColor;

    private float radius;
    private float bottomHeight;

    /**
     * Defaults apply until setData is called: uHeight 1.7 and metric output.
     */
    private float uHeight=1.7f;
    private boolean isMertricSystem=true;
    /**
     * Kept so that onDraw can convert the 8dp label offset to pixels.
     */
    private final Context context;

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
        invalidate();
    }

    public WeightStatusView(Context context) {
        super(context);
        this.context=context;
        init(context, null);
    }

    public WeightStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init(context, attrs);
    }

    public WeightStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        init(context, attrs);
    }

    public void setData(float height, boolean system){
        uHeight=height;
        isMertricSystem=system;
        invalidate();
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.WeightStatusView);
        textColor = array.getColor(0, getResources().getColor(R.color.nor_cl_weight_text));
        array.recycle();
        radius = ScreenUtil.dip2px(context, 4f);
        // Height reserved below the bar for the labels; the bar is centred in the space above it.
        bottomHeight = ScreenUtil.sp2px(context, 30f);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // The stroke is as thick as the end-cap circles are wide, so the lines and the rounded
        // ends match.
        paint.setStrokeWidth(radius * 2);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 12.5f));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The view simply takes whatever size the parent offers.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.parseColor("#ffc71e"));
        // A circle drawn at the left edge gives the bar a rounded start; the right end gets a
        // matching circle.
        canvas.drawCircle(radius, (height - bottomHeight) / 2, radius, paint);
        // Boundaries are fractions of the width between the two caps. With width 372 and radius 6
        // the usable span is 360, so the first boundary falls at x = 41.
        canvas.drawLine(radius, (height - bottomHeight) / 2, radius + (width - radius * 2) * 35 / 360, (height - bottomHeight) / 2, paint);
        // With uHeight 1.7 the value is 18.5 × 2.89 = 53.465 before FloatUtil.parser1Round formats
        // it.
        float weight=18.5f*uHeight*uHeight;
        if(isMertricSystem){
            String up="" + FloatUtil.parser1Round(weight);
            // The label is centred on the boundary by subtracting half its measured width, and its
            // baseline sits 8dp above the bottom.
            canvas.drawText(up, radius + (width - radius * 2) * 35 / 360 - textPaint.measureText(up) / 2, height - ScreenUtil.dip2px(context, 8f), textPaint);
        }else{
            String up="" + FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(weight));
            canvas.drawText(up, radius + (width - radius * 2) * 35 / 360 - textPaint.measureText(up) / 2, height - ScreenUtil.dip2px(context, 8f), textPaint);
        }

        paint.setColor(Color.parseColor("#4cd964"));
        canvas.drawLine(radius + (width - radius * 2) * 35 / 360, (height - bottomHeight) / 2, radius + (width - radius * 2) * 170 / 360, (height - bottomHeight) / 2, paint);

        // With the default height this gives 24 × 2.89 = 69.36, shown under the boundary at
        // 170/360 of the span.
        weight= 24f*uHeight*uHeight;
        if(isMertricSystem){
            String up="" + FloatUtil.parser1Round(weight);
            canvas.drawText(up
                    , radius + (width - radius * 2) * 170 / 360 - textPaint.measureText(up) / 2, height - ScreenUtil.dip2px(context, 8f), textPaint);
        }else{
            String up="" + FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(weight));
            canvas.drawText(up
                    , radius + (width - radius * 2) * 170 / 360 - textPaint.measureText(up) / 2, height - ScreenUtil.dip2px(context, 8f), textPaint);
        }

        paint.setColor(Color.parseColor("#3cbefe"));
        canvas.drawLine(radius + (width - radius * 2) * 170 / 360, (height - bottomHeight) / 2, radius + (width - radius * 2) * 230 / 360, (height - bottomHeight) / 2, paint);

        weight= 28f*uHeight*uHeight;
        if(isMertricSystem){
            String up="" + FloatUtil.parser1Round(weight);
            canvas.drawText(up
                    , radius + (width - radius * 2) * 230 / 360 - textPaint.measureText(up) / 2, height - ScreenUtil.dip2px(context, 8f), textPaint);
        }else{
            String up="" + FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(weight));
            canvas.drawText(up
                    , radius + (width - radius * 2) * 230 / 360 - textPaint.measureText(up) / 2, height - ScreenUtil.dip2px(context, 8f), textPaint);
        }

        paint.setColor(Color.parseColor("#c243ec"));
        canvas.drawLine(radius + (width - radius * 2) * 230 / 360, (height - bottomHeight) / 2, radius + (width - radius * 2) * 310 / 360, (height - bottomHeight) / 2, paint);

        weight= 35f*uHeight*uHeight;
        if(isMertricSystem){
            String up="" + FloatUtil.parser1Round(weight);
            canvas.drawText(up
                    , radius + (width - radius * 2) * 310 / 360 - textPaint.measureText(up) / 2, height - ScreenUtil.dip2px(context, 8f), textPaint);
        }else{
            String up="" + FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(weight));
            canvas.drawText(up
                    , radius + (width - radius * 2) * 310 / 360 - textPaint.measureText(up) / 2, height - ScreenUtil.dip2px(context, 8f), textPaint);
        }

        paint.setColor(Color.parseColor("#ff6f2f"));
        // The last segment runs to width minus radius, where the right end cap is centred.
        canvas.drawLine(radius + (width - radius * 2) * 310 / 360, (height - bottomHeight) / 2, width - radius, (height - bottomHeight) / 2, paint);
        canvas.drawCircle(width - radius, (height - bottomHeight) / 2, radius, paint);
    }
}
