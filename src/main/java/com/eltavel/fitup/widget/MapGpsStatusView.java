/*
 * Draws a fixed 70 by 30 dp pill-shaped badge with the label "GPS" followed by four signal dots
 * whose fill shows a level from 0 to 4. Colors come from layout attributes with resource defaults
 * and are copied into four paints in init. They can be changed later through setters that update
 * both the field and its paint. onMeasure fixes the size and computes the dot geometry that onDraw
 * reads, so drawing depends on measuring having run first.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.ScreenUtil;

/**
 * 地图GPS状态
 */

public class MapGpsStatusView extends View {
    private float width;
    private float height;
    /**
     * The four color fields only seed and mirror their paints; drawing reads the paints.
     */
    private int bgColor;//背景色
    private int textColor;
    private int pointBgColor;//点背景色
    private int pointFtColor;
    /**
     * Signal level, kept within 0 to 4 by setLevel.
     */
    private int level = 0;
    private float rightPadding;
    private Paint textPaint;
    private Paint pointPaint1;
    private Paint pointPaint2;
    private Paint bgPaint;
    private float centY;
    private float radius;
    /**
     * Kept for the dp conversions done during measuring and drawing.
     */
    private final Context context;

    public MapGpsStatusView(Context context) {
        super(context);
        this.context = context;
        init(context,null);
    }

    public MapGpsStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context,attrs);
    }

    public MapGpsStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context,attrs);
    }

    /**
     * 设置背景色
     * @param bgColor 背景色
     */
    public void setBgColor(int bgColor){
        this.bgColor = bgColor;
        bgPaint.setColor(bgColor);
        invalidate();
    }

    /**
     * 设置文字颜色
     * @param textColor 文字颜色
     */
    public void setTextColor(int textColor){
        this.textColor = textColor;
        textPaint.setColor(textColor);
        invalidate();
    }
    /**
     * 设置点背景色
     * @param pointBgColor 点背景色
     */
    public void setPointBgColor(int pointBgColor){
        this.pointBgColor = pointBgColor;
        pointPaint2.setColor(pointBgColor);
        invalidate();
    }

    /**
     * Sets the color of the active dots, which are drawn with pointPaint1.
     */
    public void setPointFtColor(int pointFtColor){
        this.pointFtColor = pointFtColor;
        pointPaint1.setColor(pointFtColor);
        invalidate();
    }

    private void init(Context context,AttributeSet attrs) {
        // The one-argument constructor passes null attrs, in which case every color falls back to
        // its resource default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MapGpsStatusView);
        bgColor = typedArray.getColor(R.styleable.MapGpsStatusView_ms_bg_color,getResources().getColor(R.color.nor_cl_run_gps_bg));
        textColor = typedArray.getColor(R.styleable.MapGpsStatusView_ms_text_color,getResources().getColor(R.color.nor_cl_run_gps_text));
        pointBgColor = typedArray.getColor(R.styleable.MapGpsStatusView_ms_point_color,getResources().getColor(R.color.nor_cl_run_gps_point_bg));
        pointFtColor = typedArray.getColor(R.styleable.MapGpsStatusView_ms_point_ft,getResources().getColor(R.color.nor_cl_run_gps_point_ft));
        typedArray.recycle();
        // Fixed size reported by onMeasure and used as the bounds of the background.
        width = ScreenUtil.dip2px(context, 70);
        height = ScreenUtil.dip2px(context, 30);
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(bgColor);
        bgPaint.setStrokeWidth(height);
        bgPaint.setStyle(Paint.Style.FILL);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 12.5f));
        pointPaint1 = new Paint();
        pointPaint1.setAntiAlias(true);
        pointPaint1.setColor(pointFtColor);
        pointPaint1.setStrokeWidth(ScreenUtil.dip2px(context, 1));
        pointPaint2 = new Paint();
        pointPaint2.setAntiAlias(true);
        pointPaint2.setColor(pointBgColor);
        pointPaint2.setStrokeWidth(ScreenUtil.dip2px(context, 1));
    }

    /**
     * 0-4
     * @return level
     */
    public int getLevel() {
        return level;
    }

    /**
     * level 0-4
     * @param level level
     */
    public void setLevel(int level) {
        // Out-of-range input is clamped rather than rejected: setLevel(7) stores 4 and
        // setLevel(-2) stores 0.
        if(level < 0){
            this.level = 0;
        }else if(level > 4){
            this.level = 4;
        }else {
            this.level = level;
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size from super.onMeasure is replaced right after, so the parent's measure specs
        // have no effect on the result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
        // The dot geometry is set only here, which is why onDraw needs a measure pass first.
        rightPadding = ScreenUtil.dip2px(context, 11);
        centY = height / 2;
        radius = ScreenUtil.dip2px(context, 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF rect = new RectF(0, 0, width, height);
        // A corner radius of half the height makes both ends fully round.
        canvas.drawRoundRect(rect,height / 2, height / 2, bgPaint);
        // The dots sit 6.3 dp apart, the rightmost centered 11 dp from the right edge. Level n
        // paints the n leftmost dots with pointPaint1 and the rest with pointPaint2, so level 2
        // fills the dots three and two spacings left of the rightmost one.
        if(level == 0){
            canvas.drawCircle(width - rightPadding, centY, radius, pointPaint2);
            canvas.drawCircle(width - rightPadding - ScreenUtil.dip2px(context, 6.3f), centY, radius, pointPaint2);
            canvas.drawCircle(width - rightPadding - ScreenUtil.dip2px(context, 6.3f) * 2, centY, radius, pointPaint2);
            canvas.drawCircle(width - rightPadding - ScreenUtil.dip2px(context, 6.3f) * 3, centY, radius, pointPaint2);
        }else if(level == 1){
            canvas.drawCircle(width - rightPadding, centY, radius, pointPaint2);
            canvas.drawCircle(width - rightPadding - ScreenUtil.dip2px(context, 6.3f), centY, radius, pointPaint2);
            canvas.drawCircle(width - rightPadding - ScreenUtil.dip2px(context, 6.3f) * 2, centY, radius, pointPaint2);
            canvas.drawCircle(width - rightPadding - ScreenUtil.dip2px(context, 6.3f) * 3, centY, radius, pointPaint1);
        }else if(level == 2){
            canvas.drawCircle(width - rightPadding, centY, radius, pointPaint2);
            canvas.drawCircle(width - rightPadding - ScreenUtil.dip2px(context, 6.3f), centY, radius, pointPaint2);
            canvas.drawCircle(width - rightPadding - ScreenUtil.dip2px(context, 6.3f) * 2, centY, radius, pointPaint1);
            canvas.drawCircle(width - rightPadding - ScreenUtil.dip2px(context, 6.3f) * 3, centY, radius, pointPaint1);
        }else if(level == 3){
            canvas.drawCircle(width - rightPadding, centY, radius, pointPaint2);
            canvas.drawCircle(width - rightPadding - ScreenUtil.dip2px(context, 6.3f), centY, radius, pointPaint1);
            canvas.drawCircle(width - rightPadding - ScreenUtil.dip2px(context, 6.3f) * 2, centY, radius, pointPaint1);
            canvas.drawCircle(width - rightPadding - ScreenUtil.dip2px(context, 6.3f) * 3, centY, radius, pointPaint1);
        }else if(level == 4){
            canvas.drawCircle(width - rightPadding, centY, radius, pointPaint1);
            canvas.drawCircle(width - rightPadding - ScreenUtil.dip2px(context, 6.3f), centY, radius, pointPaint1);
            canvas.drawCircle(width - rightPadding - ScreenUtil.dip2px(context, 6.3f) * 2, centY, radius, pointPaint1);
            canvas.drawCircle(width - rightPadding - ScreenUtil.dip2px(context, 6.3f) * 3, centY, radius, pointPaint1);
        }
        String tag = "GPS";
        // The label's right edge sits four spacings left of the rightmost dot, one spacing past
        // the leftmost dot, with its baseline 4 dp below the center line.
        canvas.drawText(tag, width - rightPadding - ScreenUtil.dip2px(context, 6.3f) * 4 - textPaint.measureText(tag), centY + ScreenUtil.dip2px(context, 4), textPaint);
    }
}
