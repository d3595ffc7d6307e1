/*
 * Draws three scale labels, 210, 100 and 0, right-aligned 5dp from the view's right edge, on a
 * linear scale from 210 down to 0 between a 5dp top margin and a 25dp bottom margin.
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

public class CareDayHrvLeftView extends View {
    private final Context context;
    private float width;
    private float height;
    private float topHeight;
    /**
     * bottomHeight bounds the scale, while bottomHeight2 (20dp) places the 0 label 5dp lower than
     * the scale's bottom edge.
     */
    private float bottomHeight;
    private float bottomHeight2;
    private float itemHeight;

    private Paint paint;
    private int textColor;//刻度文字颜色

    public CareDayHrvLeftView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public CareDayHrvLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public CareDayHrvLeftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        paint.setColor(textColor);
        invalidate();
    }

    private void init(Context context, AttributeSet attributeSet) {
        // Index 0 of the styleable array is the text colour, which falls back to a colour
        // resource.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.CareDayHrvLeftView);
        textColor = typedArray.getColor(0, getResources().getColor(R.color.nor_cl_hrv_day_text));
        typedArray.recycle();
        topHeight = ScreenUtil.dip2px(context, 5);
        bottomHeight = ScreenUtil.dip2px(context, 25);
        bottomHeight2 = ScreenUtil.dip2px(context, 20);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(textColor);
        paint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //取出宽度的确切数值
        width = MeasureSpec.getSize(widthMeasureSpec);
        //取出高度的确切数值
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
        // px per unit across 210 units; for example, height 245 with margins 10 and 50 gives 185 /
        // 210 ≈ 0.88.
        itemHeight = (height - topHeight - bottomHeight) / 210;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Baselines are shifted 4dp down so each label sits roughly centred on its value; 100 lies
        // 110 units below the top because the scale counts down from 210.
        canvas.drawText("210", width - paint.measureText("210") - ScreenUtil.dip2px(context, 5), topHeight + ScreenUtil.dip2px(context, 4), paint);//最大数值
        canvas.drawText("100", width - paint.measureText("100") - ScreenUtil.dip2px(context, 5), topHeight + itemHeight * 110 + ScreenUtil.dip2px(context, 4), paint);//中间数值
        canvas.drawText("0", width - paint.measureText("0") - ScreenUtil.dip2px(context, 5), height - bottomHeight2 + ScreenUtil.dip2px(context, 4), paint);//最小数值
    }


}
