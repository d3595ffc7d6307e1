/*
 * Draws the two right-aligned value labels of a chart axis, the current maximum near the top and a
 * zero label near the bottom. setType and setMax store how the maximum is formatted and trigger a
 * redraw. Type 2 treats the maximum as seconds and formats it with
 * SportMathConvetUtil.parseSecond. Any other type shows it through FloatUtil.parser2, converted
 * from kilometres to miles when not metric.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;

public class SportStatisticsTagView extends View {
    private Paint paint;
    /**
     * max defaults to 1 until setMax is called.
     */
    private float width, height, bottomHeight, topHeight, max = 1f, rightPadding;
    private int textColor;
    private Context context;
    private int type;
private boolean isMertricSystem;
    public SportStatisticsTagView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        paint.setColor(textColor);
        invalidate();
    }

    public SportStatisticsTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public SportStatisticsTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        //自定义属性
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.SportStatisticsTagView);
        // Styleable attribute 0 gives the text colour, with a colour resource as fallback.
        textColor = mTypedArray.getColor(0, getResources().getColor(R.color.nor_cl_sport_tag));
        mTypedArray.recycle();

        //画笔

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(textColor);
        paint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        topHeight = ScreenUtil.dip2px(context, 5);
        bottomHeight = ScreenUtil.dip2px(context, 25);
        rightPadding =  ScreenUtil.dip2px(context, 3);
    }

    public void setType(int type) {
        Logger.d("sport tag view", "type = " + type);
        this.type = type;
        invalidate();
    }

    public void setMax(float max, boolean isMertricSystem) {
        Logger.d("sport tag view", "type = " + type + "max = " + max);
        this.max = max;
        this.isMertricSystem = isMertricSystem;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the spec sizes directly; onDraw right-aligns both labels against this width.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Logger.d("SportStatisticsTagView","type="+type+"\tisMertric="+isMertricSystem+"\tmax="+max);
        if (type == 2) {
            // Each label is right-aligned by subtracting its measured width and rightPadding from
            // the view width; here max is truncated to whole seconds, and the top baseline is
            // topHeight plus 4dp.
            canvas.drawText(SportMathConvetUtil.parseSecond((int) max) + "", width - paint.measureText(SportMathConvetUtil.parseSecond((int) max) + "") - rightPadding, topHeight + ScreenUtil.dip2px(context,4), paint);
            // The zero baseline is bottomHeight above the bottom, raised back by half of
            // topHeight, which puts it 22.5dp above the bottom edge.
            canvas.drawText("0'00''",width - paint.measureText("0'00''") - rightPadding, height - bottomHeight + topHeight / 2f, paint);
        } else {
            if (isMertricSystem){
                canvas.drawText(FloatUtil.parser2(max) + "", width - paint.measureText(FloatUtil.parser2(max) + "") - rightPadding, topHeight + ScreenUtil.dip2px(context,4), paint);
            }else{
                // When not metric, max is taken as kilometres and shown in miles; the zero label
                // stays the same.
                canvas.drawText(FloatUtil.parser2(SportMathConvetUtil.parseKm2Mile(max)) + "", width - paint.measureText(FloatUtil.parser2(SportMathConvetUtil.parseKm2Mile(max)) + "") - rightPadding, topHeight + ScreenUtil.dip2px(context,4), paint);

            }
            canvas.drawText("0.00", width - paint.measureText("0.00") - rightPadding, height - bottomHeight + topHeight / 2f, paint);
        }
    }
}
