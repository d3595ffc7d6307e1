/*
 * Draws a fixed health-index scale from 0 to 100 as a thick horizontal bar. The bar has three
 * colored bands, for 0–40, 40–60 and 60–100, with rounded ends and value labels beneath it. `init`
 * reads the label color and sets the sizes, `onMeasure` derives how many pixels each index unit
 * takes, and `onDraw` paints the bar and labels from those values. No data value is shown; only
 * the text color can be changed.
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
import com.eltavel.fitup.utils.ScreenUtil;

public class HealthIndexView extends View {

    private Paint paint ,textPaint;

    /**
     * `radius` is half the bar thickness and the radius of its end caps; `bottomHeight` is the
     * band reserved under the bar for the labels.
     */
    private float width, height,radius,bottomHeight;
    /**
     * Pixels per index unit along the bar, set in `onMeasure`.
     */
    private float itemWidth;

    private final Context context;

    private int textColor;

    public HealthIndexView(Context context) {
        this(context, null, 0);
    }

    public HealthIndexView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HealthIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
        invalidate();
    }

    private void init(Context context, AttributeSet attrs) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HealthIndexView);
        textColor = typedArray.getColor(0, getResources().getColor(R.color.nor_cl_hrv_index_thumb));
        typedArray.recycle();


        radius = ScreenUtil.dip2px(context, 4);
        bottomHeight = ScreenUtil.sp2px(context, 30);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // The stroke is twice the cap radius, so the lines are exactly as thick as the end
        // circles.
        paint.setStrokeWidth(radius * 2);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 12.5f));

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The view takes the spec sizes directly, so with `wrap_content` it fills whatever size
        // the parent offers.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension((int) width, (int) height);

        // The bar spans from `radius` to `width - radius`, leaving room for the caps. For example,
        // with width 216 and radius 8 this gives (216-16)/100 = 2 px per unit, which puts 40 at
        // x=88 and 60 at x=128.
        itemWidth = (width-radius*2)/100;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(Color.parseColor("#f14e3d"));
        // The bar's y-position centers it in the height above `bottomHeight`; with height 120 and
        // bottomHeight 60 this gives y=30. The end circles round off the otherwise square line
        // ends.
        canvas.drawCircle(radius, (height - bottomHeight) / 2, radius, paint);
        canvas.drawLine(radius, (height - bottomHeight) / 2, radius + itemWidth * 40, (height - bottomHeight) / 2, paint);

        paint.setColor(Color.parseColor("#fbba14"));
        canvas.drawLine(radius + itemWidth * 40, (height - bottomHeight) / 2, radius + itemWidth * 60, (height - bottomHeight) / 2, paint);


        paint.setColor(Color.parseColor("#54bc28"));
        canvas.drawLine(radius + itemWidth * 60, (height - bottomHeight) / 2, width - radius, (height - bottomHeight) / 2, paint);
        canvas.drawCircle(width - radius, (height - bottomHeight) / 2, radius, paint);

        //绘制刻度值
        canvas.drawText("0",0 ,height-ScreenUtil.dip2px(context,8), textPaint);
        float textWidth = textPaint.measureText("40");
        // The middle labels are centered under their band boundaries by shifting them half their
        // measured width. "0" is aligned to the left edge and "100" to the right edge, so neither
        // label is clipped.
        canvas.drawText("40", radius+ itemWidth * 40 - textWidth / 2, height - ScreenUtil.dip2px(context, 8), textPaint);
        textWidth = textPaint.measureText("60");
        canvas.drawText("60", radius + itemWidth * 60 - textWidth / 2, height - ScreenUtil.dip2px(context, 8), textPaint);
        textWidth = textPaint.measureText("100");
        canvas.drawText("100", width - textWidth, height - ScreenUtil.dip2px(context, 8), textPaint);

    }
}
