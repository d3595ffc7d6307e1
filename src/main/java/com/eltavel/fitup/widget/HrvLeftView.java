/*
 * Draws only the 210, 100 and 0 labels of a 0–210 value scale, placed with the same formula as the
 * chart, y = topHeight + (210 − value) * itemHeight, where onMeasure derives itemHeight from the
 * view height. setData picks the side: true right-aligns the labels 5dp from the right edge and
 * false left-aligns them 5dp from the left.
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

public class HrvLeftView extends View {
    private Context context;
    private float width;
    private float height;

    private int textColor;

    private Paint paint;

    private float topHeight;
    private float bottomHeight;
    private float itemHeight;

    /**
     * Defaults to right-aligned labels until setData changes it.
     */
    private boolean left = true;

    public HrvLeftView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public HrvLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public HrvLeftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }


    public void setData(boolean left) {
        this.left = left;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        paint.setColor(textColor);
        invalidate();
    }

    private void init(Context context, AttributeSet attrs) {
        // Text color from index 2 of the HrvLeftView styleable, with a resource color as fallback.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HrvLeftView);
        textColor = ta.getColor(2, getResources().getColor(R.color.nor_cl_hrv_text));
        ta.recycle();

        // Vertical margins bounding the scale: 210 sits at topHeight and 0 at height −
        // bottomHeight.
        topHeight = ScreenUtil.dip2px(context, 19);
        bottomHeight = ScreenUtil.dip2px(context, 20);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(textColor);
        paint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
        // E.g. a 420 px span between the margins gives 2 px per unit, placing 100 at topHeight +
        // 110 * 2 = topHeight + 220.
        itemHeight = (height - topHeight  - bottomHeight) / 210;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (left) {
            // Each baseline is shifted 4dp down so the text sits roughly centred on its value's
            // height.
            canvas.drawText("210", width - paint.measureText("210") - ScreenUtil.dip2px(context, 5), topHeight + ScreenUtil.dip2px(context, 4), paint);
            canvas.drawText("100", width - paint.measureText("100") - ScreenUtil.dip2px(context, 5), topHeight + 110 * itemHeight + ScreenUtil.dip2px(context, 4), paint);
            canvas.drawText("0", width - paint.measureText("0") - ScreenUtil.dip2px(context, 5), height - bottomHeight + ScreenUtil.dip2px(context, 4), paint);
        } else {
            canvas.drawText("210", ScreenUtil.dip2px(context, 5), topHeight + ScreenUtil.dip2px(context, 4), paint);
            canvas.drawText("100", ScreenUtil.dip2px(context, 5), topHeight + 110 * itemHeight + ScreenUtil.dip2px(context, 4), paint);
            canvas.drawText("0",  ScreenUtil.dip2px(context, 5), height - bottomHeight + ScreenUtil.dip2px(context, 4), paint);

        }



    }

}
