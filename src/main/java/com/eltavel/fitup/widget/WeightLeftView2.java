/*
 * Shows the same target label as WeightLeftView, with smaller margins (8 dp top, 5 dp bottom) and
 * the text baseline 3 dp above the mapped line. setTarget moves the label without changing the
 * range. It reads the WeightLeftView styleable, so the same XML attribute sets its colour.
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

public class WeightLeftView2 extends View {

    private final Context context;
    private float max = 75;
    private float min = 35;
    private float target = 50;
    private float topHeight;
    private float bottomHeight;
    private float itemHeight;
    private int targetColor;

    private float width;
    private float height;
    private Paint targetPaint;

    public WeightLeftView2(Context context) {
        this(context, null);
    }

    public WeightLeftView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeightLeftView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(context, attrs);
    }

    public void setData(float max, float min,float target) {
        this.max = max;
        this.min = min;
        // Uses the last measured height; onMeasure recomputes itemHeight from the stored range, so
        // the value is corrected after layout. max equal to min makes the divisor zero.
        itemHeight = (height - topHeight - bottomHeight) / (max - min);
        this.target = target;

        invalidate();
    }

    /**
     * 设置目标体重
     */
    public void setTarget(float target) {
        // Range and itemHeight are left unchanged; only the label's position moves.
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

        // With these margins, all but 13 dp of the height is used for the range.
        topHeight = ScreenUtil.dip2px(context, 8);
        bottomHeight = ScreenUtil.dip2px(context, 5);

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

        // Values equal to min or max, or outside the range, are not drawn.
        if (target > min && target < max) {
            String targetStr = "" + FloatUtil.parser1Round(target);
            // Uses the same linear mapping as WeightLeftView. Example: height 200, margins 16 and
            // 10 px, range 35..75 give itemHeight 174 / 40 = 4.35, so target 50 lands at 16 + 25 *
            // 4.35 = 124.75, then is lifted 3 dp so the text sits above that line.
            canvas.drawText(targetStr, width - targetPaint.measureText(targetStr), topHeight + ((max - target) * itemHeight) - ScreenUtil.dip2px(context, 3), targetPaint);
        }
    }
}
