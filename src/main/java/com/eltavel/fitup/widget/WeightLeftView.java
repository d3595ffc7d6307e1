/*
 * Draws the target weight as text at the right edge of a vertical scale, with max at the top and
 * min at the bottom. itemHeight, the pixels per weight unit, is recomputed in both onMeasure and
 * setData, so it reflects whichever of the view size or the range changed last.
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
import com.eltavel.fitup.utils.ScreenUtil;

public class WeightLeftView extends View {

    private final Context context;
    private float max = 75;
    private float min = 35;
    /**
     * Defaults give a 35..75 scale with the target at 50 until setData is called.
     */
    private float target = 50;
    private float topHeight;
    private float bottomHeight;
    private float itemHeight;
    private int targetColor;

    private float width;
    private float height;
    private Paint targetPaint;

    public WeightLeftView(Context context) {
        this(context, null);
    }

    public WeightLeftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeightLeftView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(context, attrs);
    }

    public void setData(float max, float min,float target) {
        this.max = max;
        this.min = min;
        // Before the first measure height is 0, but onMeasure repeats this with the stored max and
        // min. max equal to min makes the divisor zero.
        itemHeight = (height - topHeight - bottomHeight) / (max - min);
        this.target = target;

        invalidate();
    }

    /**
     * 设置目标颜色
     */
    public void setTargetColor(int targetColor) {
        this.targetColor = targetColor;
        targetPaint.setColor(targetColor);
        invalidate();
    }

    /**
     * 初始化
     */
    private void init(Context context, AttributeSet attrs){
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.WeightLeftView);
        targetColor = mTypedArray.getColor(0, getResources().getColor(R.color.nor_cl_weight_stat_target));
        mTypedArray.recycle();

        // Margins above max and below min that no weight maps into.
        topHeight = ScreenUtil.dip2px(context, 10);
        bottomHeight = ScreenUtil.dip2px(context, 40);

        targetPaint = new Paint();
        targetPaint.setAntiAlias(true);
        targetPaint.setColor(targetColor);
        targetPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);

        itemHeight = (height - topHeight - bottomHeight) / (max - min);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The bounds are strict, so a target equal to min or max, or outside the range, is not
        // drawn.
        if (target > min && target < max) {
            String targetStr = "" + FloatUtil.parser1Round(target);
            // y maps linearly from max at topHeight down to min at height - bottomHeight. Example:
            // height 300, margins 10 and 40 px, range 35..75 give itemHeight 250 / 40 = 6.25, so
            // target 50 lands at 10 + 25 * 6.25 = 166.25. The baseline is then pushed 4 dp lower,
            // and x right-aligns the text.
            canvas.drawText(targetStr, width - targetPaint.measureText(targetStr), topHeight + ((max - target) * itemHeight) + ScreenUtil.dip2px(context, 4), targetPaint);
        }
    }
}
