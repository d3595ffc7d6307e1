/*
 * Draws a horizontal progress track from 0 to 100 with a ringed thumb and a percentage label above
 * it. init reads four colours from XML attributes, falling back to colour resources, and builds
 * the paints. setProgress stores the value, and onDraw places the filled segment, thumb and label
 * from it using the width recorded in onMeasure. Each colour setter updates the matching paint
 * where there is one, then redraws.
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
 * 固件升级提示条
 */
public class UpgradeProgressBar extends View {

    private final Context context;

    private int textColor;
    private int bgColor;
    private int ftColor;
    private int inColor;

    private float padding;
    private float topHeight;
    private float thumbRadius;

    /**
     * Current progress, kept within 0..100 by setProgress; total is the fixed denominator used by
     * every position in onDraw.
     */
    private int cur;
    private final int total = 100;


    public UpgradeProgressBar(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public UpgradeProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public UpgradeProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(context, attrs);
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        bgPaint.setColor(bgColor);
        invalidate();
    }

    public void setFtColor(int ftColor) {
        this.ftColor = ftColor;
        starkPaint.setColor(ftColor);
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
        invalidate();
    }

    /**
     * No paint update is needed here: onDraw sets thumbPaint's colour from ftColor and then
     * inColor on every frame.
     */
    public void setInColor(int inColor) {
        this.inColor = inColor;
        invalidate();
    }

    private void init(Context context, AttributeSet attrs){
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.UpgradeProgressBar);
        // Each colour reads its own index of the styleable: bg 0, ft 1, in 2, text 3.
        textColor = mTypedArray.getColor(3, getResources().getColor(R.color.nor_cl_setting_upgrade_text));
        bgColor = mTypedArray.getColor(0, getResources().getColor(R.color.nor_cl_setting_upgrade_bg));
        ftColor = mTypedArray.getColor(1, getResources().getColor(R.color.nor_cl_setting_upgrade_ft));
        inColor = mTypedArray.getColor(2, getResources().getColor(R.color.nor_cl_setting_upgrade_in));
        mTypedArray.recycle();

        // topHeight plus thumbRadius is the track's vertical centre; padding plus thumbRadius
        // keeps the whole thumb inside the view at both 0 and 100.
        topHeight = ScreenUtil.dip2px(context, 30);
        padding = ScreenUtil.dip2px(context, 10);
        thumbRadius = ScreenUtil.dip2px(context, 12.2f);

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(bgColor);
        bgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 8.4f));
        // Round caps extend each line by half its stroke width past both endpoints.
        bgPaint.setStrokeCap(Paint.Cap.ROUND);

        starkPaint = new Paint();
        starkPaint.setAntiAlias(true);
        starkPaint.setColor(ftColor);
        starkPaint.setStrokeWidth(ScreenUtil.dip2px(context, 8.4f));
        starkPaint.setStrokeCap(Paint.Cap.ROUND);

        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 14.5f));
    }

    public void setProgress(int cur){
        // Out-of-range values are dropped without error, so the previous progress stays on screen.
        if (cur < 0 || cur > 100) {
            return;
        }
        this.cur = cur;
        invalidate();
    }

    private float width;
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Spec size rather than the measured width; it stays 0 until the first measure pass, and
        // onDraw derives every x position from it.
        width = MeasureSpec.getSize(widthMeasureSpec);
    }

    private Paint bgPaint;
    private Paint starkPaint;
    private Paint thumbPaint;
    private Paint textPaint;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawLine(padding + thumbRadius, topHeight + thumbRadius, width - padding - thumbRadius, topHeight + thumbRadius, bgPaint);
        // The filled segment ends at the thumb centre, start + cur * trackLength / 100. Example:
        // with padding 20 px, thumbRadius 24.4 px and width 400, the track spans 311.2 px, so cur
        // 50 ends at 44.4 + 155.6 = 200.
        canvas.drawLine(padding + thumbRadius, topHeight + thumbRadius, padding + thumbRadius + ((cur) * (width - padding * 2 - thumbRadius * 2) / (total + 0f)), topHeight + thumbRadius, starkPaint);

        // The thumb is two concentric discs: an outer one in ftColor, then an inner one in inColor
        // with a radius 4 dp smaller, leaving a ring.
        thumbPaint.setColor(ftColor);
        canvas.drawCircle(padding + thumbRadius + ((cur) * (width - padding * 2 - thumbRadius * 2) / (total + 0f)), topHeight + thumbRadius, thumbRadius, thumbPaint);
        thumbPaint.setColor(inColor);
        canvas.drawCircle(padding + thumbRadius + ((cur) * (width - padding * 2 - thumbRadius * 2) / (total + 0f)), topHeight + thumbRadius, thumbRadius - ScreenUtil.dip2px(context, 4), thumbPaint);

        // Label is the prefix string resource, the number, then the suffix string resource.
        String text = context.getString(R.string.app_percent_pre) + cur + context.getString(R.string.app_percent_suf);
        // Centred on the thumb by subtracting half the measured text width; the baseline sits at
        // 25 dp, above the track.
        canvas.drawText(text, padding + thumbRadius + ((cur) * (width - padding * 2 - thumbRadius * 2) / (total + 0f)) - textPaint.measureText(text) / 2, ScreenUtil.dip2px(context, 25), textPaint);
    }
}
