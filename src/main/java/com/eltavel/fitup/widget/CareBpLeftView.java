/*
 * Draws the right-aligned value labels for a blood-pressure chart's vertical axis: max at the top,
 * then 120, 80, 60 and 30. onMeasure and setMax convert the range max − 30 into pixels per unit,
 * and onDraw places each label that many rows below the top margin. setMax recomputes the spacing
 * from the view's current height right away.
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

/**
 * Y-axis label strip for a blood-pressure chart. Labels sit on the chart's scale from 30 to
 * max.
 */
public class CareBpLeftView extends View {

    private Paint paint;
    private float topHeight, bottomHeight, width, itemHeight;
    private int textColor;
    private final Context context;
    private int max = 180;

    public CareBpLeftView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public CareBpLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public CareBpLeftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    /**
     * The top label shows max, and the other labels move to their rows on the new scale.
     */
    public void setMax(int max){
        // max should stay above 30, so the divisor is positive and labels run from top to bottom.
        // This uses the current laid-out height, so it takes effect without waiting for another
        // measure pass.
        this.max = max;
        itemHeight = (getHeight() - topHeight - bottomHeight)/(max - 30);
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        paint.setColor(textColor);
        invalidate();
    }

    private void init(Context context, AttributeSet attrs){
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.CareBpLeftView);
        textColor = t.getColor(0, getResources().getColor(R.color.nor_cl_care_bp_text));
        t.recycle();

        // bottomHeight keeps the lowest label clear of the bottom 35dp, so 30 sits at height -
        // bottomHeight.
        topHeight = ScreenUtil.dip2px(context, 4f);
        bottomHeight = ScreenUtil.dip2px(context, 35f);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(textColor);
        paint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        float height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
        // max - 30 units span the plot, as on the chart, so the label for value v sits at row
        // max - v. For example, with max 180, 120 sits at row 60.
        itemHeight = (height - topHeight - bottomHeight)/(max - 30);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each baseline is 4dp below its row, and the text ends 5dp from the right edge. Rows are
        // max - v units below topHeight, so max itself lands at row 0.
        canvas.drawText(max+"", width - paint.measureText(max+"")-ScreenUtil.dip2px(context, 5f), topHeight + ScreenUtil.dip2px(context, 4f), paint);
        canvas.drawText("120", width - paint.measureText("120")-ScreenUtil.dip2px(context, 5f), topHeight + itemHeight*(max - 120) + ScreenUtil.dip2px(context, 4f), paint);
        canvas.drawText("80", width - paint.measureText("80")-ScreenUtil.dip2px(context, 5f), topHeight + itemHeight*(max - 80) +ScreenUtil.dip2px(context, 4f), paint);
        canvas.drawText("60", width - paint.measureText("60")-ScreenUtil.dip2px(context, 5f), topHeight + itemHeight*(max - 60) + ScreenUtil.dip2px(context, 4f), paint);
        canvas.drawText("30", width - paint.measureText("30")-ScreenUtil.dip2px(context, 5f), topHeight + itemHeight*(max - 30) + ScreenUtil.dip2px(context, 4f), paint);
    }
}
