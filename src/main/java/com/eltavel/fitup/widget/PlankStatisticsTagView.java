/*
 * Draws the scale labels for a plank statistics chart: two right-aligned texts, max passed through
 * SportMathConvetUtil.parseSecond near the top and a fixed 0'00'' near the bottom. The colour
 * comes from the first XML attribute or a default. setMax and setTextColor each trigger a redraw.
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
import com.eltavel.fitup.utils.SportMathConvetUtil;

/**
 * Plank统计页刻度
 */

public class PlankStatisticsTagView extends View {
    private int textColor;
    private Context context;
    private float width;
    private float height;
    private Paint paint;
    private float topHeight;
    private float bottomHeight;
    private float rightPadding;

    /**
     * Value shown on the top label, 60 until setMax changes it.
     */
    private int max = 60;

    public PlankStatisticsTagView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public PlankStatisticsTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public PlankStatisticsTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    public void setTextColor(int color) {
        this.textColor = color;
        paint.setColor(textColor);
        invalidate();
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PlankStatisticsTagView);
        textColor = typedArray.getColor(0, getResources().getColor(R.color.nor_cl_plank_tag));
        typedArray.recycle();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(textColor);
        paint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        // Vertical offsets for the two baselines and the shared right margin, all run through
        // dip2px.
        topHeight = ScreenUtil.dip2px(context, 5);
        bottomHeight = ScreenUtil.dip2px(context, 25);
        rightPadding = ScreenUtil.dip2px(context, 3);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Concatenating with an empty string turns the parseSecond result into text. Each label
        // starts at width - textWidth - rightPadding to right-align it. For example, width 100,
        // text 30 wide and margin 3 give x = 67.
        String str = "" + SportMathConvetUtil.parseSecond(max);
        float dw = paint.measureText(str);
        // The baseline sits at topHeight plus a further dip2px(context, 4) from the top edge.
        canvas.drawText(str, width - dw - rightPadding, topHeight + ScreenUtil.dip2px(context, 4), paint);

        // The bottom baseline is bottomHeight above the bottom edge, moved back down by half of
        // topHeight.
        canvas.drawText("0'00''", width - paint.measureText("0'00''") - rightPadding, height - bottomHeight + topHeight / 2f, paint);
    }
}
