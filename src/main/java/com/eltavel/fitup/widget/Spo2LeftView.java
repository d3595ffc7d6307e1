package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.ScreenUtil;

/**
 * The 100 and 70 axis labels beside a blood oxygen chart, lined up with its top and bottom grid
 * lines (the chart's 19dp top and 20dp bottom margins).
 */
public class Spo2LeftView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float topHeight;
    private final float bottomHeight;
    private final float gap;
    private boolean left = true;

    public Spo2LeftView(Context context) {
        this(context, null);
    }

    public Spo2LeftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Spo2LeftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Match the chart's top and bottom margins, so the labels line up with its grid lines.
        topHeight = ScreenUtil.dip2px(context, 19);
        bottomHeight = ScreenUtil.dip2px(context, 20);
        gap = ScreenUtil.dip2px(context, 5);
        paint.setColor(getResources().getColor(R.color.nor_cl_spo2_text));
        paint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
    }

    /** true: labels flush right (an axis on the chart's left); false: 5dp from the left edge. */
    public void setData(boolean left) {
        this.left = left;
        invalidate();
    }

    public void setTextColor(int textColor) {
        paint.setColor(textColor);
        invalidate();
    }

    private void label(Canvas canvas, String text, float lineY) {
        // With left true the text ends 5dp from the right edge; otherwise it starts 5dp from the
        // left.
        float x = left ? getWidth() - paint.measureText(text) - gap : gap;
        // The baseline sits 4dp below the grid line, so the digits straddle the line instead of
        // resting on top of it.
        canvas.drawText(text, x, lineY + ScreenUtil.dip2px(getContext(), 4), paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        label(canvas, "100", topHeight);
        // The bottom grid line is bottomHeight above the view's bottom edge.
        label(canvas, "70", getHeight() - bottomHeight);
    }
}
