/*
 * Plots RR interval data in milliseconds as a scatter of dots on fixed 0 to 2000 axes, with a
 * vertical axis, a horizontal axis and a diagonal reference line. onMeasure derives the height
 * from the width and sets the pixels-per-millisecond scale for each axis. onDraw uses that scale
 * to place one dot per data value. setData, the color setters and setRrn1 only store values and
 * request a redraw.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.ScreenUtil;

import java.util.List;

/**
 * Lorenz图
 */

public class LorenzView extends View {
    private float topHeight;
    private float bottomHeight;
    private float leftWidth;
    private float rightWidth;
    private float height;
    private float width;
    private Paint paint;
    private Paint paint2;
    private Context context;
    private List<Integer> rrns;
    private float itemHeight;
    private float itemWidth;
    private int valueColor;
    private int thumbColor;
    private float xLack;
    private Bitmap rrn1;

    public LorenzView(Context context) {
        this(context, null);
    }

    public LorenzView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LorenzView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context, attrs);
    }

    /**
     * 设置值颜色
     *
     * @param valueColor 值颜色
     */
    public void setValueColor(int valueColor) {
        this.valueColor = valueColor;
        paint.setColor(valueColor);
        invalidate();
    }

    /**
     * 设置线条颜色
     *
     * @param thumbColor 线条颜色
     */
    public void setThumbColor(int thumbColor) {
        this.thumbColor = thumbColor;
        paint2.setColor(thumbColor);
        invalidate();
    }

    /**
     * 设置RRN图片
     *
     * @param rrn1 RRN图片
     */
    public void setRrn1(Drawable rrn1) {
        // Accepts only a BitmapDrawable; any other Drawable type fails the cast.
        this.rrn1 = ((BitmapDrawable) rrn1).getBitmap();
        invalidate();
    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LorenzView);
        valueColor = typedArray.getColor(R.styleable.LorenzView_lr_value_color, getResources().getColor(R.color.nor_cl_hrv_lorenz_value));
        thumbColor = typedArray.getColor(R.styleable.LorenzView_lr_thumb_color, getResources().getColor(R.color.nor_cl_hrv_lorenz_thumb));
        // Without this attribute the bundled image is decoded and used as the vertical axis label.
        BitmapDrawable rrnBd = (BitmapDrawable) typedArray.getDrawable(R.styleable.LorenzView_lr_rnn);
        if(rrnBd != null){
            rrn1 = rrnBd.getBitmap();
        }else{
            rrn1 = BitmapFactory.decodeResource(getResources(), R.drawable.img_lorenz_rrn1);
        }
        typedArray.recycle();
        // Margins around the plot area: the left one holds the vertical axis labels, the bottom
        // one the horizontal labels, and xLack shortens the diagonal.
        leftWidth = ScreenUtil.dip2px(context, 40);
        rightWidth = ScreenUtil.dip2px(context, 19);
        topHeight = ScreenUtil.dip2px(context, 8);
        bottomHeight = ScreenUtil.dip2px(context, 30);
        xLack = ScreenUtil.dip2px(context, 27);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(valueColor);
        paint2 = new Paint();
        paint2.setAntiAlias(true);
        paint2.setStyle(Paint.Style.FILL);
        TypedValue typedValue = new TypedValue();
        getResources().getValue(R.dimen.height_driver, typedValue, true);
        paint2.setStrokeWidth(ScreenUtil.dip2px(context, typedValue.getFloat()));
        paint2.setColor(thumbColor);
    }

    /**
     * 设置数据
     *
     * @param rrns RR间期数据(ms)
     */
    public void setData(List<Integer> rrns) {
        this.rrns = rrns;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        // The plot height is 0.6835 of the plot width, so both axes span 2000 ms at different
        // pixel scales; a 360 px width with 60 px of side margins gives a 300 px plot width, about
        // 205 px of plot height and an itemWidth of 0.15 px per ms.
        height = (width - leftWidth - rightWidth) * 0.6835f + topHeight + bottomHeight;
        setMeasuredDimension((int) width, (int) height);
        itemWidth = (width - leftWidth - rightWidth) / 2000f;
        itemHeight = (height - topHeight - bottomHeight) / 2000f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //1.绘制直线
        canvas.drawLine(leftWidth, topHeight, leftWidth, height - bottomHeight, paint2);
        // The diagonal runs from the origin toward the top-right corner but stops xLack short
        // horizontally and about 0.68 of xLack short vertically.
        canvas.drawLine(leftWidth, height - bottomHeight, width - rightWidth - xLack, topHeight + xLack * 0.6825f, paint2);
        canvas.drawLine(leftWidth, height - bottomHeight, width - rightWidth, height - bottomHeight, paint2);
        //2.绘制文字
        paint2.setTextSize(ScreenUtil.sp2px(context, 12));
        canvas.drawText("2000", (leftWidth - ScreenUtil.dip2px(context, 5) - paint2.measureText("2000")) / 2, ScreenUtil.dip2px(context, 12), paint2);
        // The bitmap is centered horizontally in the left margin less 5 dp and vertically on the
        // whole view.
        canvas.drawBitmap(rrn1, (leftWidth - ScreenUtil.dip2px(context, 5) - rrn1.getWidth()) / 2, height / 2 - rrn1.getHeight() / 2f, paint2);
        canvas.drawText("0", (leftWidth - ScreenUtil.dip2px(context, 5) - paint2.measureText("0")) / 2, height - ScreenUtil.dip2px(context, 12), paint2);
        canvas.drawText("RRN(ms)", (width - paint2.measureText("RRN(ms)")) / 2, height - ScreenUtil.dip2px(context, 12), paint2);
        canvas.drawText("2000", width - rightWidth - paint2.measureText("2000"), height - ScreenUtil.dip2px(context, 12), paint2);
        //3.绘制值点
        if (rrns != null && rrns.size() > 0) {
            int size = rrns.size();
            int lastRrn = 0;
            for (int i = 0; i < size; i++) {
                int rrnI = 0;
                int rrnI2 = 0;
                // Each value is paired with the next one; the last value has no successor and is
                // paired with itself.
                if (i < size - 1) {
                    rrnI = rrns.get(i);
                    rrnI2 = rrns.get(i + 1);
                    // 0-2000
                } else {
                    rrnI2 = rrns.get(i);
                    rrnI = rrnI2;
                }
                // For the first point, or after a value that was not positive, x is the current
                // value; otherwise it is the rounded mean of the previous and current values.
                // y2000 is 2000 minus the rounded mean of the current and next values, measured
                // from the top. For [800, 900, 1000] the (x, y2000) pairs are (800, 1150), (850,
                // 1050) and (950, 1000). Nothing is clamped, so values outside 0 to 2000 fall
                // outside the plot.
                int x = rrnI;
                if (lastRrn > 0) {
                    //如果有上一个数据
                    x = Math.round((lastRrn + rrnI) / 2f);
                }
                int y2000 = 2000 - Math.round((rrnI2 + rrnI) / 2f);
                // Each dot has a fixed 1.5 px radius regardless of screen density.
                canvas.drawCircle(leftWidth + x * itemWidth, topHeight + y2000 * itemHeight, 1.5f, paint);
                lastRrn = rrnI;
            }
        }
    }
}
