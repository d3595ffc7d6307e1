/*
 * Draws a day's step chart as a row of vertical bars: 24 hourly slots when type is 1, otherwise 48
 * half-hour slots. Background bars and time labels fill every slot, then each SportStepBean with
 * steps is drawn as a gradient bar in the slot matching its clock time. setData stores the data
 * without redrawing; startDraw then animates ypos from 0 to maxSteps, and every setYpos call
 * invalidates the view so bars grow. A centred message replaces the bars when there is no list or
 * the listed steps add up to zero or less.
 */
package com.eltavel.fitup.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.SportStepBean;
import com.eltavel.fitup.utils.ScreenUtil;

import java.util.Date;
import java.util.List;

public class StepView extends View {

    private int beginColor;
    private int endColor;
    private int normalColor;
    private int textColor;
    private int emptyColor;
    private int type;//1:每小时一格,其他:每半小时一格
    private float width, height;
    private float textHeight;
    private float eachWidth;
    private float eachPadding;
    private Paint linePaint;
    private Paint linePaint2;
    private Paint textPaint;
    private Paint emptyPaint;
    private List<SportStepBean> ssbs;
    /**
     * The step count that fills a whole bar, used as the height divisor in onDraw and as the end
     * value of the animation.
     */
    private int maxSteps = 2000;
    /**
     * Cap on drawn step counts; it starts at 0, so bars have zero height until startDraw raises
     * it.
     */
    private int ypos = 0;
    /**
     * The defaults of 48 slots and a span of 8 match the half-hour layout, since type starts at 0.
     */
    private int count = 48;
    private int span = 8;//每span格绘制时间

    public StepView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public StepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    public void setNormalColor(int color) {
        this.normalColor = color;
        linePaint.setColor(normalColor);
        invalidate();
    }

    /**
     * No paint is updated here because onDraw builds a new gradient from beginColor and endColor
     * each time.
     */
    public void setBeginColor(int color) {
        this.beginColor = color;
        invalidate();
    }

    public void setEndColor(int color) {
        this.endColor = color;
        invalidate();
    }

    public void setTextColor(int color) {
        this.textColor = color;
        textPaint.setColor(textColor);
        invalidate();
    }

    public void setEmptyColor(int color) {
        this.emptyColor = color;
        if (emptyPaint != null) emptyPaint.setColor(emptyColor);
        invalidate();
    }

    /**
     * Nothing is invalidated here; the new data appears on the next draw, which startDraw's
     * animation triggers.
     */
    public void setData(int type, List<SportStepBean> ssbs, int maxSteps) {
        this.type = type;
        this.ssbs = ssbs;
        this.maxSteps = maxSteps;
        if (type == 1) {
            count = 24;
            span = 4;
            eachWidth = ScreenUtil.dip2px(context, 7.7f);
        } else {
            count = 48;
            span = 8;
            eachWidth = ScreenUtil.dip2px(context, 4f);
        }
        // Sizes the gap so count bars fill the width exactly: count*eachWidth +
        // (count-1)*eachPadding = width. For example, with width 1080 and eachWidth 12, the 48
        // bars give (1080-576)/47 ≈ 10.7. Before the first measure, width is 0 and the gap comes
        // out negative, but onMeasure recomputes it.
        eachPadding = (width - eachWidth * count) / (count - 1);
        if (linePaint != null) {
            linePaint.setStrokeWidth(eachWidth);
        }
        if (linePaint2 != null) {
            linePaint2.setStrokeWidth(eachWidth);
        }
    }

    /**
     * 获取动画当前步数上限
     */
    public int getYpos() {
        return ypos;
    }

    /**
     * 设置动画当前步数上限
     */
    public void setYpos(int ypos) {
        this.ypos = ypos;
        invalidate();
    }

    /**
     * 执行动画
     */
    public void startDraw() {
        AnimatorSet as = new AnimatorSet();
        // ObjectAnimator finds setYpos by the property name "ypos", so the animation depends on
        // that setter keeping its name.
        ObjectAnimator bounceAnim1 = ObjectAnimator.ofInt(this, "ypos", new int[]{0, maxSteps});
        bounceAnim1.setDuration(1000);
        bounceAnim1.setInterpolator(new LinearInterpolator());
        as.playTogether(bounceAnim1);
        as.start();
    }

    private final Context context;

    /**
     * 初始化
     */
    private void init(Context context, AttributeSet attrs) {
        // Each color is read by its index in the StepView styleable array, falling back to a color
        // resource when the attribute is unset.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StepView);
        normalColor = a.getColor(3, getResources().getColor(R.color.nor_cl_step_normal));
        beginColor = a.getColor(0, getResources().getColor(R.color.nor_cl_step_begin));
        endColor = a.getColor(2, getResources().getColor(R.color.nor_cl_step_end));
        textColor = a.getColor(4, getResources().getColor(R.color.nor_cl_step_text));
        emptyColor = a.getColor(1, getResources().getColor(R.color.nor_cl_step_empty));
        a.recycle();

        textHeight = ScreenUtil.dip2px(context, 20);
        // During construction type is still 0, so this always picks the half-hour width; setData
        // sets the width again.
        if (type == 1) {
            eachWidth = ScreenUtil.dip2px(context, 7.7f);
        } else {
            eachWidth = ScreenUtil.dip2px(context, 4f);
        }

        linePaint = new Paint();
        linePaint.setStrokeWidth(eachWidth);
        linePaint.setColor(normalColor);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeCap(Paint.Cap.ROUND);

        linePaint2 = new Paint();
        linePaint2.setStrokeWidth(eachWidth);
        linePaint2.setAntiAlias(true);
        linePaint2.setStrokeCap(Paint.Cap.ROUND);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));

        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
        // The gap depends on both width and count, so it is recomputed here as well as in setData.
        eachPadding = (width - eachWidth * count) / (count - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //背景bar图
        for (int i = 0; i < count; i++) {
            // The centre of slot i is (i+0.5)*eachWidth + i*eachPadding. Starting the bar
            // eachWidth/2 down keeps the round cap inside the top edge.
            float startX = i + 0.5f;
            canvas.drawLine(startX * eachWidth + i * eachPadding, eachWidth / 2f, startX * eachWidth + i * eachPadding, height - textHeight, linePaint);
            if (i == 0 || i == count - 1) {
                //文字圆点
                canvas.drawCircle(startX * eachWidth + i * eachPadding, height - textHeight / 2f + ScreenUtil.dip2px(context, 4), ScreenUtil.dip2px(context, 1.5f), textPaint);
            } else {
                // In the hourly mode, labels fall on slots 4, 8 … 20. In the half-hour mode they
                // fall on slots 8, 16 … 40, and i/2 turns these into hours, so slot 16 reads
                // "08:00".
                if (i % span == 0) {
                    //文字
                    String sTime;
                    if (type == 1) {
                        if (i < 10) sTime = "0" + i + ":00";
                        else sTime = i + ":00";
                    } else {
                        if (i < 20) sTime = "0" + i / 2 + ":00";
                        else sTime = i / 2 + ":00";
                    }
                    // Centres the label under its bar, with the baseline 8dp below the middle of
                    // the text strip.
                    canvas.drawText(sTime, startX * eachWidth + i * eachPadding - textPaint.measureText(sTime) / 2f, height - textHeight / 2f + ScreenUtil.dip2px(context, 8), textPaint);
                }
            }
        }

        //实际步数bar图 线性渐变
        if (ssbs != null) {
            int stepSta = 0;
            int len;
            // At most count beans are read, but each is placed by its timestamp, not by its list
            // index.
            if (ssbs.size() <= count) len = ssbs.size();
            else len = count;
            for (int i = 0; i < len; i++) {
                SportStepBean ssb = ssbs.get(i);
                int step = ssb.getStep();
                if (step > 0) {
                    // The time is treated as epoch milliseconds and read in the default time zone.
                    // For example, 14:45 maps to slot 14 hourly or 29 half-hourly. Beans that fall
                    // in the same slot are drawn over each other.
                    Date date = new Date();
                    date.setTime(ssb.getTime());
                    //当前位置
                    int pos;
                    if (type == 1) {
                        pos = date.getHours();
                    } else {
                        if (date.getMinutes() >= 30) pos = date.getHours() * 2 + 1;
                        else pos = date.getHours() * 2;
                    }
                    // The total uses uncapped counts, so the empty message does not depend on the
                    // animation's progress.
                    stepSta += step;
                    //绘制高度
                    if (step > ypos) step = ypos;
                    // The usable height matches the background bar. For example, 1000 steps with
                    // maxSteps 2000 over 300 px gives 150 px. Because ypos ends at maxSteps, a bar
                    // does not pass full height once the animation ends.
                    float eachHeight = step * (height - textHeight - eachWidth / 2f) / maxSteps;
                    //渐变色
                    linePaint2.setShader(new LinearGradient((pos + 0.5f) * eachWidth + pos * eachPadding, eachWidth * 0.5f, (pos + 0.5f) * eachWidth + pos * eachPadding, height - textHeight, beginColor, endColor, Shader.TileMode.CLAMP));
                    //实际步数bar图
                    canvas.drawLine((pos + 0.5f) * eachWidth + pos * eachPadding, height - textHeight - eachHeight, (pos + 0.5f) * eachWidth + pos * eachPadding, height - textHeight, linePaint2);
                }
            }

            //空数据
            if (stepSta <= 0) {
                String msg = context.getResources().getString(R.string.app_empty_step);
                // The message is centred horizontally, and placed 7dp below the middle of the
                // chart area above the labels.
                canvas.drawText(msg, width / 2f - emptyPaint.measureText(msg) / 2f, (height - textHeight) / 2f + ScreenUtil.dip2px(context, 7), emptyPaint);
            }

        } else {//空数据
            String msg = context.getResources().getString(R.string.app_empty_step);
            canvas.drawText(msg, width / 2f - emptyPaint.measureText(msg) / 2f, (height - textHeight) / 2f + ScreenUtil.dip2px(context, 7), emptyPaint);
        }
    }
}
