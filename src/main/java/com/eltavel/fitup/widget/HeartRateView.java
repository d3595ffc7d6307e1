/*
 * Draws a one-day heart-rate chart: a 24-hour time axis, a background coloured by heart-rate
 * zones, and a smoothed curve of samples placed in 144 ten-minute slots. setHrbs supplies the
 * samples, the vertical range (min, max) and the reference rate that zone bounds are percentages
 * of, then asks for a redraw. onSizeChanged and setHrbs turn the size and range into pixels per
 * slot and per beat, which getPoint uses to place samples. onDraw paints the zone gradient
 * straight onto the view canvas, builds an offscreen bitmap filled with bgColor, shades the area
 * under each run of samples, and erases the curve out of the bitmap so the gradient shows through
 * the line.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.HrStatisticsBean;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.ScreenUtil;

import java.util.Date;
import java.util.List;

public class HeartRateView extends View {

    /**
     * Kept for the dp and sp conversions done during drawing and for loading the empty-state
     * string.
     */
    private final Context context;
    /**
     * bgColor fills the offscreen layer that hides the zone gradient except where the curve is
     * erased; textColor is used for the axis labels and end dots; emptyColor for the placeholder
     * text.
     */
    private int bgColor,textColor,emptyColor;
    private Paint linePaint,bgPaint,textPaint,emptyPaint,shadowPaint;
    /**
     * width and height come from onMeasure; touchPadding insets the first and last slot from the
     * side edges; topHeight and bottomTextHeight bound the plot vertically, the latter reserving a
     * strip for the time labels.
     */
    private float width,height,touchPadding,topHeight,bottomTextHeight;
    /**
     * Samples to plot; null switches onDraw to the empty-state text. At most the first 144 entries
     * are read.
     */
    private List<HrStatisticsBean> hrbs;
    /**
     * max and min are the beat range mapped onto the plot height (values outside it are clamped by
     * getPoint); eachHeight is pixels per beat and eachWidth pixels per ten-minute slot. The
     * defaults hold until setHrbs is called.
     */
    private float max = 160,min = 40, eachHeight, eachWidth;
    /**
     * Reference rate for the zone colours: onDraw compares max and min against 50, 60, 70, 80 and
     * 90 percent of it.
     */
    private int highestRate = 195;

    /**
     * Outline of the shaded area under the current run of samples; replaced at the start of each
     * run and kept 1dp below the curve.
     */
    private Path bgPath;

    public HeartRateView(Context context) {
        super(context);
        this.context = context;
        init(context,null);
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
        invalidate();
    }

    public void setEmptyColor(int emptyColor) {
        this.emptyColor = emptyColor;
        emptyPaint.setColor(emptyColor);
        invalidate();
    }

    public HeartRateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context,attrs);
    }

    public HeartRateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context,attrs);
    }


    /**
     * Called from every constructor, before the view is measured, so width and height are still
     * zero here. Reads the three colours from the styled attributes, falling back to colour
     * resources, and sets up the paints.
     */
    private void init(Context context,AttributeSet attrs){
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HeartRateView);
        bgColor = typedArray.getColor(R.styleable.HeartRateView_hr_bg_color,getResources().getColor(R.color.nor_cl_hr_bg));
        textColor = typedArray.getColor(R.styleable.HeartRateView_hr_text_color,getResources().getColor(R.color.nor_cl_hr_text));
        emptyColor = typedArray.getColor(R.styleable.HeartRateView_hr_empty_color,getResources().getColor(R.color.nor_cl_hr_empty));
        typedArray.recycle();
        // Horizontal inset on both sides, so the first and last slot points are not drawn on the
        // view edge.
        touchPadding = ScreenUtil.dip2px(context,1.5f);
        topHeight = ScreenUtil.dip2px(context,5);

        bottomTextHeight = ScreenUtil.dip2px(context,20);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtil.sp2px(context,10.6f));

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);

        RectF rectF = new RectF();
        rectF.left = 0;
        rectF.right = width;
        rectF.top = topHeight;
        rectF.bottom = height - bottomTextHeight;


        // onDraw calls reset on linePaint and reconfigures it every frame, so these settings only
        // apply until the first draw.
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setPathEffect(new CornerPathEffect(20));
        linePaint.setColor(getResources().getColor(R.color.colorBlack));
        linePaint.setAlpha(0);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context,2));

        Paint lint_avg = new Paint();
        lint_avg.setAntiAlias(true);
        lint_avg.setColor(getResources().getColor(R.color.colorAverageRate));
        lint_avg.setPathEffect(new DashPathEffect(new float[]{5,5},0));
        lint_avg.setStyle(Paint.Style.FILL);
        lint_avg.setStrokeWidth(ScreenUtil.dip2px(context,1));

        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        // Larger text size than the axis labels; used only for the placeholder shown when there
        // are no samples.
        emptyPaint.setTextSize(ScreenUtil.sp2px(context,23.1f));

        // The shader is set in onDraw, because its gradient runs between heights that are only
        // known after measuring.
        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure mode is ignored, so the view always takes the full size its parent offers,
        // including for wrap_content.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);


    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 144 slots (0 to 143) span the inner width, so slot 143 lands at w - touchPadding. For
        // example, an inner width of 1430 px gives 10 px per slot.
        eachWidth = (w - touchPadding*2)/143.f;
        // Pixels per beat over the plot height. For example, a 240 px plot with max 160 and min 40
        // gives 2 px per beat. setHrbs recomputes this because the range can change without a size
        // change.
        eachHeight = (h - topHeight - bottomTextHeight)/(max - min);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // Time axis: a dot at each end and a label every four hours, drawn directly on the view
        // canvas below the plot.
        for(int i=0;i<24;i++){
            if(i == 0){
                // Centred 1.5dp inside touchPadding and 4dp below the middle of the label strip;
                // the dot at i == 23 mirrors it at the right edge.
                canvas.drawCircle(touchPadding + ScreenUtil.dip2px(context,1.5f),height - bottomTextHeight/2 + ScreenUtil.dip2px(context,4),ScreenUtil.dip2px(context,1.5f),textPaint);
            }else if(i == 23){
                canvas.drawCircle(width - touchPadding - ScreenUtil.dip2px(context,1.5f),height - bottomTextHeight/2 + ScreenUtil.dip2px(context,4),ScreenUtil.dip2px(context,1.5f),textPaint);
            }else {
                // Because 0 and 23 are taken by the dots, only 04:00, 08:00, 12:00, 16:00 and
                // 20:00 are labelled.
                if(i%4 == 0){
                    String s = "";
                    // Zero-pads single-digit hours so every label has the same HH:00 form.
                    if(i<10){
                        s = "0"+i+":00";
                    }else {
                        s = i+":00";
                    }
                    // An hour is six slots, so hour i sits at slot 6*i; for i = 8 that is slot 48,
                    // 480 px in with 10 px slots. Half the text width is subtracted to centre the
                    // label on that point.
                    canvas.drawText(s,touchPadding+6*eachWidth*i - textPaint.measureText(s)/2,height - bottomTextHeight/2 + ScreenUtil.dip2px(context,8),textPaint);
                }

            }

        }

        // A fresh bitmap each frame, initially fully transparent; it is drawn over the view canvas
        // at the end. Areas left transparent, such as the label strip, keep what is already on the
        // canvas.
        Bitmap bitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        Canvas bitmap_canvas = new Canvas(bitmap);

        // A vertical line through the centre with a stroke as wide as the view fills a full-width
        // rectangle from y 0 to height - bottomTextHeight + topHeight; linePaint uses the same
        // trick later.
        bgPaint.setStrokeWidth(width);

        float maxHr = max;
        float minHr = min;
        float split = maxHr - minHr;

        // The outer chain picks the highest zone max reaches and the inner chain the lowest zone
        // min reaches. One colour is listed per zone spanned, ordered from the top of the view
        // downwards.
        if(maxHr > highestRate*0.9f){
            if(minHr < highestRate*0.5f){
                int[] argbs = new int[]{getResources().getColor(R.color.colorLimit),getResources().getColor(R.color.colorAnaerobic)
                        ,getResources().getColor(R.color.colorAerobic),getResources().getColor(R.color.colorBurnFat),getResources().getColor(R.color.colorWarmUp),getResources().getColor(R.color.colorNormal)};
                // e is where the first colour stop falls, computed as (max - 90% of highestRate)
                // / split. f is the fraction of the range one zone (10% of highestRate) takes, so
                // later stops are spaced one zone apart. For example, highestRate 160, max 150,
                // min 60 and split 90 give e = 0.07 and f ≈ 0.18.
                float e = FloatUtil.parser2((maxHr - highestRate*0.9f)/split);
                float f = FloatUtil.parser2(highestRate*0.1f/split);
                // Stops must rise and stay within 0 to 1. The last stop is 1, the bottom of the
                // gradient.
                float[] pos = new float[]{e,e+f, e + f*2, e + f*3,e + f*4,1 };

                // The gradient runs vertically along the centre line over the same span as the
                // rectangle; CLAMP keeps the first colour above the first stop.
                LinearGradient linearGradient1 = new LinearGradient(this.width/2,0,this.width/2,height - bottomTextHeight + topHeight,argbs,pos,
                        Shader.TileMode.CLAMP);
                bgPaint.setShader(linearGradient1);
                canvas.drawLine(this.width/2,0,this.width/2,height - bottomTextHeight + topHeight,bgPaint);
            }else if(minHr < highestRate*0.6f){

                int[] argbs = new int[]{getResources().getColor(R.color.colorLimit),getResources().getColor(R.color.colorAnaerobic)
                        ,getResources().getColor(R.color.colorAerobic),getResources().getColor(R.color.colorBurnFat),getResources().getColor(R.color.colorWarmUp)};
                float e = FloatUtil.parser2((maxHr - highestRate*0.9f)/split);
                float f = FloatUtil.parser2(highestRate*0.1f/split);
                float[] pos = new float[]{e,e+f, e + f*2, e + f*3,1 };

                LinearGradient linearGradient1 = new LinearGradient(this.width/2,0,this.width/2,height - bottomTextHeight + topHeight,argbs,pos,
                        Shader.TileMode.CLAMP);
                bgPaint.setShader(linearGradient1);
                canvas.drawLine(this.width/2,0,this.width/2,height - bottomTextHeight + topHeight,bgPaint);



            }else if(minHr < highestRate*0.7f){
                // Example: highestRate 200, max 190 and min 130 (split 60) land here with four
                // colours; e = 10/60 ≈ 0.17 and f = 20/60 ≈ 0.33, giving stops {0.17, 0.5, 0.83,
                // 1}.
                int[] argbs = new int[]{getResources().getColor(R.color.colorLimit),getResources().getColor(R.color.colorAnaerobic)
                        ,getResources().getColor(R.color.colorAerobic),getResources().getColor(R.color.colorBurnFat)};
                float e = FloatUtil.parser2((maxHr - highestRate*0.9f)/split);
                float f = FloatUtil.parser2(highestRate*0.1f/split);
                float[] pos = new float[]{e,e+f, e + f*2,1 };

                LinearGradient linearGradient1 = new LinearGradient(this.width/2,0,this.width/2,height - bottomTextHeight + topHeight,argbs,pos,
                        Shader.TileMode.CLAMP);
                bgPaint.setShader(linearGradient1);
                canvas.drawLine(this.width/2,0,this.width/2,height - bottomTextHeight + topHeight,bgPaint);


            }else if(minHr < highestRate*0.8f){
                int[] argbs = new int[]{getResources().getColor(R.color.colorLimit),getResources().getColor(R.color.colorAnaerobic)
                        ,getResources().getColor(R.color.colorAerobic)};
                float e = FloatUtil.parser2((maxHr - highestRate*0.9f)/split);
                float f = FloatUtil.parser2(highestRate*0.1f/split);
                float[] pos = new float[]{e,e+f,1 };

                LinearGradient linearGradient1 = new LinearGradient(this.width/2,0,this.width/2,height - bottomTextHeight + topHeight,argbs,pos,
                        Shader.TileMode.CLAMP);
                bgPaint.setShader(linearGradient1);
                canvas.drawLine(this.width/2,0,this.width/2,height - bottomTextHeight + topHeight,bgPaint);

            }else if(minHr < highestRate*0.9f){
                int[] argbs = new int[]{getResources().getColor(R.color.colorLimit),getResources().getColor(R.color.colorAnaerobic)};
                float e = FloatUtil.parser2((maxHr - highestRate*0.9f)/split);
                float[] pos = new float[]{e,1 };

                LinearGradient linearGradient1 = new LinearGradient(this.width/2,0,this.width/2,height - bottomTextHeight + topHeight,argbs,pos,
                        Shader.TileMode.CLAMP);
                bgPaint.setShader(linearGradient1);
                canvas.drawLine(this.width/2,0,this.width/2,height - bottomTextHeight + topHeight,bgPaint);

            }else {
                // Both colours are the same, so the stops only need to be valid and the whole
                // background is one solid colour; min is also in the top zone here.
                int[] argbs = new int[]{getResources().getColor(R.color.colorLimit),getResources().getColor(R.color.colorLimit)};
                float[] pos = new float[]{0.5f,1};
                LinearGradient linearGradient1 = new LinearGradient(this.width/2,0,this.width/2,height - bottomTextHeight + topHeight,argbs,pos,
                        Shader.TileMode.CLAMP);
                bgPaint.setShader(linearGradient1);
                canvas.drawLine(this.width/2,0,this.width/2,height - bottomTextHeight + topHeight,bgPaint);

            }
        }else if(maxHr > highestRate*0.8f){
            if(minHr < highestRate*0.5f){
                int[] argbs = new int[]{getResources().getColor(R.color.colorAnaerobic),getResources().getColor(R.color.colorAerobic)
                        ,getResources().getColor(R.color.colorBurnFat),getResources().getColor(R.color.colorWarmUp),getResources().getColor(R.color.colorNormal)};
                // Same layout as the branch above, but the top zone starts at 80% of highestRate,
                // and each lower tier drops its bound by one zone (70%, 60%).
                float e = FloatUtil.parser2((maxHr - highestRate*0.8f)/split);
                float f = FloatUtil.parser2(highestRate*0.1f/split);
                float[] pos = new float[]{e,e+f, e + f*2, e + f*3,1 };

                LinearGradient linearGradient1 = new LinearGradient(this.width/2,0,this.width/2,height - bottomTextHeight + topHeight,argbs,pos,
                        Shader.TileMode.CLAMP);
                bgPaint.setShader(linearGradient1);
                canvas.drawLine(this.width/2,0,this.width/2,height - bottomTextHeight + topHeight,bgPaint);
            }else if(minHr < highestRate*0.6f){

                int[] argbs = new int[]{getResources().getColor(R.color.colorAnaerobic),getResources().getColor(R.color.colorAerobic)
                        ,getResources().getColor(R.color.colorBurnFat),getResources().getColor(R.color.colorWarmUp)};
                float e = FloatUtil.parser2((maxHr - highestRate*0.8f)/split);
                float f = FloatUtil.parser2(highestRate*0.1f/split);
                float[] pos = new float[]{e,e+f, e + f*2,1 };

                LinearGradient linearGradient1 = new LinearGradient(this.width/2,0,this.width/2,height - bottomTextHeight + topHeight,argbs,pos,
                        Shader.TileMode.CLAMP);
                bgPaint.setShader(linearGradient1);
                canvas.drawLine(this.width/2,0,this.width/2,height - bottomTextHeight + topHeight,bgPaint);



            }else if(minHr < highestRate*0.7f){
                int[] argbs = new int[]{getResources().getColor(R.color.colorAnaerobic),getResources().getColor(R.color.colorAerobic)
                        ,getResources().getColor(R.color.colorBurnFat)};
                float e = FloatUtil.parser2((maxHr - highestRate*0.8f)/split);
                float f = FloatUtil.parser2(highestRate*0.1f/split);
                float[] pos = new float[]{e,e+f,1 };

                LinearGradient linearGradient1 = new LinearGradient(this.width/2,0,this.width/2,height - bottomTextHeight + topHeight,argbs,pos,
                        Shader.TileMode.CLAMP);
                bgPaint.setShader(linearGradient1);
                canvas.drawLine(this.width/2,0,this.width/2,height - bottomTextHeight + topHeight,bgPaint);


            }else if(minHr < highestRate*0.8f){
                int[] argbs = new int[]{getResources().getColor(R.color.colorAnaerobic),getResources().getColor(R.color.colorAerobic)};
                float e = FloatUtil.parser2((maxHr - highestRate*0.8f)/split);
                float[] pos = new float[]{e,1 };

                LinearGradient linearGradient1 = new LinearGradient(this.width/2,0,this.width/2,height - bottomTextHeight + topHeight,argbs,pos,
                        Shader.TileMode.CLAMP);
                bgPaint.setShader(linearGradient1);
                canvas.drawLine(this.width/2,0,this.width/2,height - bottomTextHeight + topHeight,bgPaint);

            }else {
                int[] argbs = new int[]{getResources().getColor(R.color.colorAnaerobic),getResources().getColor(R.color.colorAnaerobic)};
                float[] pos = new float[]{0.5f,1};
                LinearGradient linearGradient1 = new LinearGradient(this.width/2,0,this.width/2,height - bottomTextHeight + topHeight,argbs,pos,
                        Shader.TileMode.CLAMP);
                bgPaint.setShader(linearGradient1);
                canvas.drawLine(this.width/2,0,this.width/2,height - bottomTextHeight + topHeight,bgPaint);

            }
        }else if(maxHr > highestRate*0.7f){
            if(minHr < highestRate*0.5f){
                int[] argbs = new int[]{getResources().getColor(R.color.colorAerobic),getResources().getColor(R.color.colorBurnFat)
                        ,getResources().getColor(R.color.colorWarmUp),getResources().getColor(R.color.colorNormal)};
                float e = FloatUtil.parser2((maxHr - highestRate*0.7f)/split);
                float f = FloatUtil.parser2(highestRate*0.1f/split);
                float[] pos = new float[]{e,e+f, e + f*2,1 };

                LinearGradient linearGradient1 = new LinearGradient(this.width/2,0,this.width/2,height - bottomTextHeight + topHeight,argbs,pos,
                        Shader.TileMode.CLAMP);
                bgPaint.setShader(linearGradient1);
                canvas.drawLine(this.width/2,0,this.width/2,height - bottomTextHeight + topHeight,bgPaint);
            }else if(minHr < highestRate*0.6f){

                int[] argbs = new int[]{getResources().getColor(R.color.colorAerobic),getResources().getColor(R.color.colorBurnFat)
                        ,getResources().getColor(R.color.colorWarmUp)};
                float e = FloatUtil.parser2((maxHr - highestRate*0.7f)/split);
                float f = FloatUtil.parser2(highestRate*0.1f/split);
                float[] pos = new float[]{e,e+f,1 };

                LinearGradient linearGradient1 = new LinearGradient(this.width/2,0,this.width/2,height - bottomTextHeight + topHeight,argbs,pos,
                        Shader.TileMode.CLAMP);
                bgPaint.setShader(linearGradient1);
                canvas.drawLine(this.width/2,0,this.width/2,height - bottomTextHeight + topHeight,bgPaint);



            }else if(minHr < highestRate*0.7f){
                int[] argbs = new int[]{getResources().getColor(R.color.colorAerobic),getResources().getColor(R.color.colorBurnFat)};
                float e = FloatUtil.parser2((maxHr - highestRate*0.7f)/split);
                float[] pos = new float[]{e,1 };

                LinearGradient linearGradient1 = new LinearGradient(this.width/2,0,this.width/2,height - bottomTextHeight + topHeight,argbs,pos,
                        Shader.TileMode.CLAMP);
                bgPaint.setShader(linearGradient1);
                canvas.drawLine(this.width/2,0,this.width/2,height - bottomTextHeight + topHeight,bgPaint);


            }else {
                int[] argbs = new int[]{getResources().getColor(R.color.colorAerobic),getResources().getColor(R.color.colorAerobic)};
                float[] pos = new float[]{0.5f,1};
                LinearGradient linearGradient1 = new LinearGradient(this.width/2,0,this.width/2,height - bottomTextHeight + topHeight,argbs,pos,
                        Shader.TileMode.CLAMP);
                bgPaint.setShader(linearGradient1);
                canvas.drawLine(this.width/2,0,this.width/2,height - bottomTextHeight + topHeight,bgPaint);

            }
        }else if(maxHr > highestRate*0.6f){
            if(minHr < highestRate*0.5f){
                int[] argbs = new int[]{getResources().getColor(R.color.colorBurnFat)
                        ,getResources().getColor(R.color.colorWarmUp),getResources().getColor(R.color.colorNormal)};
                float e = FloatUtil.parser2((maxHr - highestRate*0.6f)/split);
                float f = FloatUtil.parser2(highestRate*0.1f/split);
                float[] pos = new float[]{e,e+f,1 };

                LinearGradient linearGradient1 = new LinearGradient(this.width/2,0,this.width/2,height - bottomTextHeight + topHeight,argbs,pos,
                        Shader.TileMode.CLAMP);
                bgPaint.setShader(linearGradient1);
                canvas.drawLine(this.width/2,0,this.width/2,height - bottomTextHeight + topHeight,bgPaint);
            }else if(minHr < highestRate*0.6f){

                int[] argbs = new int[]{getResources().getColor(R.color.colorBurnFat)
                        ,getResources().getColor(R.color.colorWarmUp)};
                float e = FloatUtil.parser2((maxHr - highestRate*0.6f)/split);
                float[] pos = new float[]{e,1 };

                LinearGradient linearGradient1 = new LinearGradient(this.width/2,0,this.width/2,height - bottomTextHeight + topHeight,argbs,pos,
                        Shader.TileMode.CLAMP);
                bgPaint.setShader(linearGradient1);
                canvas.drawLine(this.width/2,0,this.width/2,height - bottomTextHeight + topHeight,bgPaint);



            }else {
                int[] argbs = new int[]{getResources().getColor(R.color.colorBurnFat),getResources().getColor(R.color.colorBurnFat)};
                float[] pos = new float[]{0.5f,1};
                LinearGradient linearGradient1 = new LinearGradient(this.width/2,0,this.width/2,height - bottomTextHeight + topHeight,argbs,pos,
                        Shader.TileMode.CLAMP);
                bgPaint.setShader(linearGradient1);
                canvas.drawLine(this.width/2,0,this.width/2,height - bottomTextHeight + topHeight,bgPaint);

            }
        }else {
            int[] argbs = new int[]{getResources().getColor(R.color.colorNormal),getResources().getColor(R.color.colorNormal)};
            float[] pos = new float[]{0.5f,1};
            LinearGradient linearGradient1 = new LinearGradient(this.width/2,0,this.width/2,height - bottomTextHeight + topHeight,argbs,pos,
                    Shader.TileMode.CLAMP);
            bgPaint.setShader(linearGradient1);
            canvas.drawLine(this.width/2,0,this.width/2,height - bottomTextHeight + topHeight,bgPaint);
        }




        // reset clears the shader, path effect and xfermode left from the previous frame. The
        // paint then draws a bgColor rectangle into the bitmap over the same span as the gradient.
        // Where bgColor is opaque, this rectangle hides the gradient once the bitmap is
        // composited.
        linePaint.reset();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(width);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(bgColor);
        bitmap_canvas.drawLine(this.width/2,0,this.width/2,height - bottomTextHeight + topHeight,linePaint);



        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setPathEffect(new CornerPathEffect(20));
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context,2));
        // DST_OUT clears bitmap pixels under the stroke instead of painting. After compositing,
        // the zone gradient on the view canvas shows through, so the curve takes the zone colours.
        linePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        linePaint.setStrokeJoin(Paint.Join.ROUND);/// 线条之间连接部分平滑
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        // Shades the area under the curve with a vertical gradient between two fixed colours, from
        // the plot top to the plot bottom.
        shadowPaint.setShader(new LinearGradient(0,topHeight,0,height - bottomTextHeight, Color.parseColor("#80f03f3e"),Color.parseColor("#0df03f3e"), Shader.TileMode.CLAMP));



        if(hrbs != null){
            // A day has 144 ten-minute slots, which also caps how many list entries are read. The
            // curve joins samples in list order.
            int e = 144;
            // tmp is the slot of the current sample; sourceIndex and sourceValue are the list
            // index and slot of the first sample of the current run (-1 when none); isEdge is true
            // when the next sample starts a run.
            int tmp = -1;
            boolean isEdge = true;
            int sourceIndex = -1,sourceValue = -1,size;
            int minusValue;

            Path linePath =  new Path();

            // sourceX/Y hold the previous point of the run and plusX/Y the one before it; NaN
            // marks them unset at the start of a run.
            float sourceX = Float.NaN,sourceY = Float.NaN,plusX=Float.NaN,plusY = Float.NaN,minusX,minusY,x,y;

            if(hrbs.size()>e){
                size = e;
            }else {
                size = hrbs.size();
            }
            for(int i=0;i<size;i++){
                HrStatisticsBean hr = hrbs.get(i);
                Date date = new Date();
                date.setTime(hr.getTime());
                // index of the 10-minute slot within the day
                tmp = date.getHours()*6 + date.getMinutes()/10;
                Point point = getPoint(hr.getAvgHr(),tmp);

                x = point.x;
                y = point.y;

                if(sourceIndex == -1){
                    sourceIndex = i;
                    sourceValue = tmp;
                }
                // At a run's first sample this seed is moved into plusX at the end of the
                // iteration. The run's first curve therefore takes its starting tangent from the
                // list entry before the run, or from the run's own first point at index 0.
                if(Float.isNaN(sourceX)){


                    if(i>0){
                        HrStatisticsBean source = hrbs.get(i-1);
                        Date sdate = new Date();
                        sdate.setTime(source.getTime());
                        int sourceTmp = sdate.getHours()*6 + sdate.getMinutes()/10;
                        Point startP = getPoint(source.getAvgHr(),sourceTmp);
                        sourceX = startP.x;
                        sourceY = startP.y;
                    }else {
                        sourceX = x;
                        sourceY = y;
                    }
                }
                if(Float.isNaN(plusX)){
                    if(i>1){
                        HrStatisticsBean plus = hrbs.get(i-2);
                        Date sdate = new Date();
                        sdate.setTime(plus.getTime());
                        int sourceTmp = sdate.getHours()*6 + sdate.getMinutes()/10;
                        Point startP = getPoint(plus.getAvgHr(),sourceTmp);
                        plusX = startP.x;
                        plusY = startP.y;
                    }else {
                        plusX = sourceX;
                        plusY = sourceY;
                    }
                }


                // The next sample supplies the tangent at the current point and the gap test. The
                // last sample uses itself, so its gap is 0 and it never ends a run.
                if(i<size - 1){
                    HrStatisticsBean minus = hrbs.get(i+1);
                    Date sdate = new Date();
                    sdate.setTime(minus.getTime());
                    int sourceTmp = sdate.getHours()*6 + sdate.getMinutes()/10;
                    Point startP = getPoint(minus.getAvgHr(),sourceTmp);
                    minusValue = sourceTmp;
                    minusX = startP.x;
                    minusY = startP.y;
                }else {
                    minusValue = tmp;
                    minusX = x;
                    minusY = y;
                }

                // moveTo starts a new subpath in the shared linePath, so the gap between runs is
                // not joined. bgPath is replaced so each run gets its own shaded area.
                if(isEdge){
                    isEdge = false;
                    bgPath = new Path();
                    linePath.moveTo(x,y);
                    // The shaded outline follows the curve 1dp lower, so its top edge sits under
                    // the stroke.
                    bgPath.moveTo(x,y + ScreenUtil.dip2px(context,1));
                }else {
                    // The control points follow a Catmull-Rom-style rule. The first control point
                    // leaves the previous point along (current - point before previous) * 0.2, and
                    // the second enters the current point along (next - previous) * 0.2.
                    float sc = x - plusX;
                    float sm = y - plusY;

                    float mc = minusX - sourceX;
                    float mm = minusY - sourceY;

                    // Only positive differences are capped: at two slots horizontally and five
                    // beats vertically. For example, plusX 100, x 140 and eachWidth 10 give sc =
                    // 40, capped to 20, so the control point moves 4 px.
                    if(sc > eachWidth*2){
                        sc = eachWidth*2;
                    }
                    if(mc > eachWidth*2){
                        mc = eachWidth*2;
                    }
                    if(sm > 5*eachHeight){
                        sm = 5*eachHeight;
                    }

                    if(mm > 5*eachHeight){
                        mm = 5*eachHeight;
                    }


                    linePath.cubicTo(sourceX + sc*0.2f,sourceY + sm*0.2f,x - mc*0.2f,y - mm*0.2f,x,y);

                    bgPath.cubicTo(sourceX + sc*0.2f,sourceY + sm*0.2f + ScreenUtil.dip2px(context,1),x - mc*0.2f,y - mm*0.2f + ScreenUtil.dip2px(context,1),x,y + ScreenUtil.dip2px(context,1));

                }

                // a gap of an hour or more to the next sample ends the current segment
                if(minusValue - tmp>=6){

                    // Closes the run that ends at this sample, using the start recorded at 460.
                    if(sourceValue!=-1&&tmp!=-1&&sourceIndex!=-1){

                        // A run whose start and end share a slot has no area. A 1dp dot is drawn
                        // into the bitmap with bgPaint, which still carries the zone gradient
                        // shader.
                        if(sourceValue == tmp ){
                            Point head = getPoint(hrbs.get(sourceIndex).getAvgHr(),sourceValue);
                            bitmap_canvas.drawCircle(head.x,head.y,ScreenUtil.dip2px(context,1),bgPaint);
                        }else {
                            // Closes the outline: it drops to the plot bottom under the current
                            // point, runs back to the run start's x, then goes up to the start
                            // value 1dp below the curve. The area is then filled with the shadow
                            // gradient.
                            bgPath.lineTo(touchPadding+tmp*eachWidth,height - bottomTextHeight);
                            bgPath.lineTo(touchPadding+sourceValue*eachWidth,height - bottomTextHeight);
                            bgPath.lineTo(touchPadding+sourceValue*eachWidth,topHeight + (max - hrbs.get(sourceIndex).getAvgHr())*eachHeight + ScreenUtil.dip2px(context,1));
                            bgPath.close();
                            bitmap_canvas.drawPath(bgPath,shadowPaint);
                        }
                    }
                    // Clears the run state so the next sample starts a new run with fresh seeds.
                    sourceIndex = -1;
                    sourceValue = -1;
                    tmp = -1;
                    isEdge = true;

                    sourceX = Float.NaN;
                    sourceY = Float.NaN;
                    plusX = Float.NaN;
                    plusY = Float.NaN;
                }else {
                    // Shifts the window: the current point becomes the previous one for the next
                    // curve.
                    plusX = sourceX;
                    plusY = sourceY;
                    sourceX = x;
                    sourceY = y;
                }
            }

            // The last sample never ends a run, so the final run is still open here and is closed
            // the same way whenever at least one sample was read.
            if(!isEdge){
                if(sourceValue!=-1&&tmp!=-1&&sourceIndex!=-1){

                    if(sourceValue == tmp ){
                        Point head = getPoint(hrbs.get(sourceIndex).getAvgHr(),sourceValue);
                        bitmap_canvas.drawCircle(head.x,head.y,ScreenUtil.dip2px(context,1),bgPaint);
                    }else {
                        bgPath.lineTo(touchPadding+tmp*eachWidth,height - bottomTextHeight);
                        bgPath.lineTo(touchPadding+sourceValue*eachWidth,height - bottomTextHeight);
                        bgPath.lineTo(touchPadding+sourceValue*eachWidth,topHeight + (max - hrbs.get(sourceIndex).getAvgHr())*eachHeight + ScreenUtil.dip2px(context,1));
                        bgPath.close();
                        bitmap_canvas.drawPath(bgPath,shadowPaint);
                    }

                }
                // All runs are stroked at once with the erasing paint, after the shaded areas, so
                // the line is cut through them as well.
                bitmap_canvas.drawPath(linePath,linePaint);

            }
            // Compositing the bitmap over the gradient shows the zone colours only where the
            // bitmap is transparent: along the erased line and in any translucent parts.
            canvas.drawBitmap(bitmap,0,0,null);
        }else {
            // With no samples, the bitmap holds only the bgColor rectangle. The placeholder is
            // centred horizontally, 7dp below the middle of the plot.
            canvas.drawBitmap(bitmap,0,0,null);
            String text = context.getResources().getString(R.string.app_empty_rate);
            canvas.drawText(text,width/2 - emptyPaint.measureText(text)/2,(height - bottomTextHeight)/2 + ScreenUtil.dip2px(context,7),emptyPaint);
        }

    }

    /**
     * x comes straight from the slot index. y puts max at topHeight and min at the plot bottom,
     * clamping values outside that range. For example, with max 160, min 40 and 2 px per beat, 100
     * maps to topHeight + 120 and 30 maps to topHeight + 240. Both values are truncated to int.
     */
    private Point getPoint(int source,int index){
        Point point = new Point();
        point.x = (int) (touchPadding + index*eachWidth);
        if(source < min){
            point.y = (int) (topHeight + (max - min)*eachHeight);
        }else if(source > max){
            point.y = (int) topHeight;
        }else {
            point.y = (int) (topHeight + (max - source)*eachHeight);
        }
        return point;
    }


    /**
     * Stores the list, range and reference rate for the next draw. eachHeight is recomputed only
     * once the view has been measured; before that, onSizeChanged computes it from the new range.
     * For example, max 180, min 60 and a 240 px plot give 2 px per beat.
     */
    public void setHrbs(List<HrStatisticsBean> hrbs, int avgValue, int maxValue, int minValue,int mx) {
        this.hrbs = hrbs;
        this.max = maxValue;
        this.min = minValue;
        this.highestRate = mx;

        if(height > 0){
            eachHeight = (height - topHeight - bottomTextHeight)/(max - min);
        }

        invalidate();
    }
}
