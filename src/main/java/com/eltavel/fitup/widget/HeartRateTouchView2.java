/*
 * Draws a horizontally scrolling one-day heart-rate chart with 144 ten-minute slots, and lets the
 * user press and hold to pick a sample. setHrbs supplies the samples, the value range and a
 * reference rate. onMeasure fixes the width from the slot count and allocates an off-screen
 * bitmap. onDraw paints hour labels and a vertical color gradient split into bands at 10% steps of
 * highestRate, then lays an opaque bitmap over it with the polyline cut out, so the gradient shows
 * only along the line. onTouchEvent scrolls on a drag, and after a 500 ms hold (MyRunnable then
 * checkMove) moves a cursor between slots, which onDraw resolves and reports through
 * TouchListener.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.HrStatisticsBean;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.ScreenUtil;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

public class HeartRateTouchView2 extends View {
    private final String tag = "HeartRateTouchView2";
    private final Context context;
    /**
     * Fills the off-screen bitmap that covers the gradient, and paints the dot under each sample
     * point. It is read in onDraw, so setBgColor needs no paint update.
     */
    private int bgColor;
    private int textColor;
    private int emptyColor;
    private int lineColor;
    private int avgColor;
    private int avgBgColor;
    private int thumbColor;
    private int thumbBgColor;
    private Bitmap avgBitmap;

    /**
     * Canvas over mBitmap. Both are recreated in every onMeasure, and onDraw relies on a measure
     * having run first to create them.
     */
    private Canvas mCanvas;
    private Path bgPath;
    /**
     * Horizontal pixels per ten-minute slot (10dp); six slots make one step between hour labels.
     */
    private float eachWidth;
    /**
     * Vertical pixels per bpm: the plot height divided by (max - min), recomputed in onMeasure and
     * setHrbs.
     */
    private float eachHeight;
    private Paint textPaint;
    private Paint bgPaint;
    private Paint linePaint;
    private Paint thumbBgPaint;
    private Paint averagePaint;
    private Paint emptyPaint;
    private Paint mPaint;
    private Paint shadowPaint;
    private Paint pointPaint;

    private Bitmap mBitmap;
    private float width;
    private float height;

    private MyRunnable runnable;
    /**
     * Set by checkMove once the 500 ms hold has passed with the finger still down; while it is
     * true, ACTION_MOVE moves the cursor instead of scrolling.
     */
    private boolean flag;
    /**
     * True from ACTION_DOWN until a drag starts scrolling or the gesture ends; checkMove arms the
     * cursor only if it is still true.
     */
    private boolean touchFlag;
    private float leftTextWidth;
    private float touchPadding;
    private float topHeight;
    private float bottomTextHeight;
    private float radius;
    private float averageRate = 0;
    /**
     * Slot number under the cursor (hour * 6 + minute / 10), or -1 for none.
     */
    private int touchPos = -1;
    /**
     * Index into hrbs of the sample in slot touchPos, found while onDraw walks the list; -1 until
     * then.
     */
    private int touchIndex = -1;
    /**
     * Reference rate whose fractions from 50% to 90% split the background into colored bands.
     */
    private int highestRate = 195;
    /**
     * max and min bound the plotted value range; getPoint clamps values outside it to the top or
     * bottom edge.
     */
    private float max = 160;
    private float min = 40;
    private List<HrStatisticsBean> hrbs;
    /**
     * Last x seen during a drag, used for the scroll delta; null outside a gesture.
     */
    private Point firstPoint;
    /**
     * Width of the floating label whose x is reported through onTouch; used to keep that x on
     * screen.
     */
    private float buoysWidth;

    /**
     * Each constructor stores the context and reads styled attributes in init. With null attrs,
     * each color falls back to its resource default.
     */
    public HeartRateTouchView2(Context context) {
        super(context);
        this.context = context;
        init(context,null);
    }

    public HeartRateTouchView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context,attrs);
    }

    public HeartRateTouchView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context,attrs);
    }

    //设置背景色
    public void setBgColor(int color){
        // Applied in onDraw, so no paint needs updating here.
        bgColor = color;
        invalidate();
    }

    //文本颜色
    public void setTextColor(int color){
        textColor = color;
        invalidate();
    }

    /**
     * Unlike setBgColor and setTextColor, this setter also updates emptyPaint, because onDraw
     * never resets that paint's color.
     */
    public void setEmptyColor(int color){
        this.emptyColor = color;
        emptyPaint.setColor(color);
        invalidate();
    }

    //上下边线颜色
    public void setLineColor(int color){
        lineColor = color;
        mPaint.setColor(lineColor);
        invalidate();
    }

    public void setAvgColor(int color){
        avgColor = color;
        invalidate();
    }

    //平均线颜色
    public void setAvgBgColor(int color){
        avgBgColor = color;
        averagePaint.setColor(color);
        invalidate();
    }

    public void setThumbColor(int color){
        thumbColor = color;
        invalidate();
    }

    /**
     * Only a BitmapDrawable is accepted; any other Drawable subclass fails the cast with
     * ClassCastException.
     */
    public void setAvgBitmap(Drawable drawable){
        avgBitmap = ((BitmapDrawable)drawable).getBitmap();
        invalidate();
    }

    //触摸线颜色
    public void setThumbBgColor(int color){
        thumbBgColor = color;
        thumbBgPaint.setColor(color);
        invalidate();
    }

    /**
     * Called from onDraw on every redraw that has data. It receives the touched sample's index,
     * timestamp, average rate and a clamped on-screen x, or pos -1 with zeros when nothing is
     * selected.
     */
    public interface TouchListener{
        /**
         * 触摸事件
         * @param pos 触摸位置
         * @param time 采样点时间
         * @param hr 心率
         * @param x 浮标x坐标
         */
        void onTouch(int pos,long time,int hr,float x);
    }

    private TouchListener listener;

    public void setListener(TouchListener listener){
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width ignores the measure spec: 143 gaps between 144 slots, plus padding on both
        // sides. Example: eachWidth 30 px, touchPadding 5 px and leftTextWidth 0 give 10 + 4290 =
        // 4300 px, wider than a screen, which is why the view scrolls itself.
        width = leftTextWidth + touchPadding *2 + eachWidth * 143f;
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int)width, (int)height);
        // Example: height 339, topHeight 57 and bottomTextHeight 60 leave 222 px; with max 160 and
        // min 40 that is 1.85 px per bpm.
        eachHeight = (height - topHeight - bottomTextHeight)/(max - min);
        // A fresh full-size ARGB bitmap backs mCanvas; onDraw composites it over the gradient.
        mBitmap = Bitmap.createBitmap((int)width, (int)height, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.setColor(textColor);
        // Marks 0..24 are hours at x = leftTextWidth + touchPadding + eachWidth * 6 * i. The two
        // ends get a small dot, and the others get a centered HH:00 label, zero-padded below 10.
        for(int i = 0;i < 25;i++){
            if(i == 0){
                canvas.drawCircle(leftTextWidth + touchPadding + ScreenUtil.dip2px(context,1.5f),height - bottomTextHeight/2 + ScreenUtil.dip2px(context,4),ScreenUtil.dip2px(context,1.5f),textPaint);
            }else if(i == 24){
                canvas.drawCircle(width - touchPadding - ScreenUtil.dip2px(context, 1.5f),height - bottomTextHeight/2 + ScreenUtil.dip2px(context,4),ScreenUtil.dip2px(context,1.5f),textPaint);
            }else{
                String hour = i < 10? "0"+i+":00": i+":00";
                canvas.drawText(hour,leftTextWidth + touchPadding + eachWidth * i *6 - textPaint.measureText(hour)/2f,height - bottomTextHeight/2 + ScreenUtil.dip2px(context,8),textPaint);
            }
        }
        
        // The background is one vertical line whose stroke width equals the plot width. It
        // therefore fills a rectangle from topHeight to the plot bottom, and the gradient runs top
        // to bottom over the value range.
        float lineWidth = width - leftTextWidth;
        bgPaint.setStrokeWidth(lineWidth);
        float area = max - min;
        // The outer tests pick the top band color from where max falls against 90%, 80%, 70% and
        // 60% of highestRate; the inner tests pick how many lower bands min reaches, down to 50%.
        // Example with highestRate 195: max 180 exceeds 175.5 and min 60 is below 97.5, so all six
        // colors are used.
        if (max > highestRate * 0.9f) {
            if (min < highestRate * 0.5f) {
                int[] colors = {getResources().getColor(R.color.colorLimit), getResources().getColor(R.color.colorAnaerobic), getResources().getColor(R.color.colorAerobic), getResources().getColor(R.color.colorBurnFat), getResources().getColor(R.color.colorWarmUp), getResources().getColor(R.color.colorNormal)};
                // Gradient stops are fractions of the value range. The first stop is the distance
                // from max down to the top band's lower edge (90% of highestRate), and each further
                // band adds 10% of highestRate. For example, highestRate 200, max 200, min 45:
                // area 155, position0 ≈ 20/155 ≈ 0.13, and each 20 bpm step adds ≈ 0.13.
                float position0 = FloatUtil.parser2((max - highestRate * 0.9f) / area);
                float position1 = position0 + FloatUtil.parser2(highestRate * 0.1f / area);
                float position2 = position1 + FloatUtil.parser2(highestRate * 0.1f / area);
                float position3 = position2 + FloatUtil.parser2(highestRate * 0.1f / area);
                float position4 = position3 + FloatUtil.parser2(highestRate * 0.1f / area);
                float position5 = 1f;
                float[] positions = new float[]{position0, position1, position2, position3, position4, position5};
                bgPaint.setShader(new LinearGradient(leftTextWidth + lineWidth / 2f, topHeight, leftTextWidth + lineWidth / 2f, height - bottomTextHeight, colors, positions, Shader.TileMode.CLAMP));
                canvas.drawLine(leftTextWidth + lineWidth / 2f, topHeight, leftTextWidth + lineWidth / 2f, height - bottomTextHeight, bgPaint);
            } else if (min < highestRate * 0.6f) {
                int[] colors = {getResources().getColor(R.color.colorLimit), getResources().getColor(R.color.colorAnaerobic), getResources().getColor(R.color.colorAerobic), getResources().getColor(R.color.colorBurnFat), getResources().getColor(R.color.colorWarmUp)};
                float position0 = FloatUtil.parser2((max - highestRate * 0.9f) / area);
                float position1 = position0 + FloatUtil.parser2(highestRate * 0.1f / area);
                float position2 = position1 + FloatUtil.parser2(highestRate * 0.1f / area);
                float position3 = position2 + FloatUtil.parser2(highestRate * 0.1f / area);
                float position4 = 1f;
                float[] positions = new float[]{position0, position1, position2, position3, position4};
                bgPaint.setShader(new LinearGradient(leftTextWidth + lineWidth / 2f, topHeight, leftTextWidth + lineWidth / 2f, height - bottomTextHeight, colors, positions, Shader.TileMode.CLAMP));
                canvas.drawLine(leftTextWidth + lineWidth / 2f, topHeight, leftTextWidth + lineWidth / 2f, height - bottomTextHeight, bgPaint);
            } else if (min < highestRate * 0.7f) {
                int[] colors = {getResources().getColor(R.color.colorLimit), getResources().getColor(R.color.colorAnaerobic), getResources().getColor(R.color.colorAerobic), getResources().getColor(R.color.colorBurnFat)};
                float position0 = FloatUtil.parser2((max - highestRate * 0.9f) / area);
                float position1 = position0 + FloatUtil.parser2(highestRate * 0.1f / area);
                float position2 = position1 + FloatUtil.parser2(highestRate * 0.1f / area);
                float position3 = 1f;
                float[] positions = new float[]{position0, position1, position2, position3};
                bgPaint.setShader(new LinearGradient(leftTextWidth + lineWidth / 2f, topHeight, leftTextWidth + lineWidth / 2f, height - bottomTextHeight, colors, positions, Shader.TileMode.CLAMP));
                canvas.drawLine(leftTextWidth + lineWidth / 2f, topHeight, leftTextWidth + lineWidth / 2f, height - bottomTextHeight, bgPaint);
            } else if (min < highestRate * 0.8f) {
                int[] colors = {getResources().getColor(R.color.colorLimit), getResources().getColor(R.color.colorAnaerobic), getResources().getColor(R.color.colorAerobic)};
                float position0 = FloatUtil.parser2((max - highestRate * 0.9f) / area);
                float position1 = position0 + FloatUtil.parser2(highestRate * 0.1f / area);
                float position2 = 1f;
                float[] positions = new float[]{position0, position1, position2};
                bgPaint.setShader(new LinearGradient(leftTextWidth + lineWidth / 2f, topHeight, leftTextWidth + lineWidth / 2f, height - bottomTextHeight, colors, positions, Shader.TileMode.CLAMP));
                canvas.drawLine(leftTextWidth + lineWidth / 2f, topHeight, leftTextWidth + lineWidth / 2f, height - bottomTextHeight, bgPaint);
            } else if (min < highestRate * 0.9f) {
                int[] colors = {getResources().getColor(R.color.colorLimit), getResources().getColor(R.color.colorAnaerobic)};
                float position0 = FloatUtil.parser2((max - highestRate * 0.9f) / area);
                float position1 = 1f;
                float[] positions = new float[]{position0, position1};
                bgPaint.setShader(new LinearGradient(leftTextWidth + lineWidth / 2f, topHeight, leftTextWidth + lineWidth / 2f, height - bottomTextHeight, colors, positions, Shader.TileMode.CLAMP));
                canvas.drawLine(leftTextWidth + lineWidth / 2f, topHeight, leftTextWidth + lineWidth / 2f, height - bottomTextHeight, bgPaint);
            } else  {
                // max and min lie in the same band, so two equal colors give a solid fill, and the
                // 0.5 stop changes nothing visible.
                int[] colors = {getResources().getColor(R.color.colorLimit), getResources().getColor(R.color.colorLimit)};
                float[] positions = new float[]{0.5f,1f};
                bgPaint.setShader(new LinearGradient(leftTextWidth + lineWidth / 2f, topHeight, leftTextWidth + lineWidth / 2f, height - bottomTextHeight, colors, positions, Shader.TileMode.CLAMP));
                canvas.drawLine(leftTextWidth + lineWidth / 2f, topHeight, leftTextWidth + lineWidth / 2f, height - bottomTextHeight, bgPaint);
            }
        } else if (max > highestRate * 0.8f) {
            if (min < highestRate * 0.5f) {
                int[] colors = {getResources().getColor(R.color.colorAnaerobic), getResources().getColor(R.color.colorAerobic), getResources().getColor(R.color.colorBurnFat), getResources().getColor(R.color.colorWarmUp), getResources().getColor(R.color.colorNormal)};
                // Same layout as the top branch, shifted down one band: here the top band's lower
                // edge is at 80% of highestRate.
                float position0 = FloatUtil.parser2((max - highestRate * 0.8f) / area);
                float position1 = position0 + FloatUtil.parser2(highestRate * 0.1f / area);
                float position2 = position1 + FloatUtil.parser2(highestRate * 0.1f / area);
                float position3 = position2 + FloatUtil.parser2(highestRate * 0.1f / area);
                float position4 = 1f;
                float[] positions = new float[]{position0, position1, position2, position3, position4};
                bgPaint.setShader(new LinearGradient(leftTextWidth + lineWidth / 2f, topHeight, leftTextWidth + lineWidth / 2f, height - bottomTextHeight, colors, positions, Shader.TileMode.CLAMP));
                canvas.drawLine(leftTextWidth + lineWidth / 2f, topHeight, leftTextWidth + lineWidth / 2f, height - bottomTextHeight, bgPaint);
            } else if (min < highestRate * 0.6f) {
                int[] colors = {getResources().getColor(R.color.colorAnaerobic), getResources().getColor(R.color.colorAerobic), getResources().getColor(R.color.colorBurnFat), getResources().getColor(R.color.colorWarmUp)};
                float position0 = FloatUtil.parser2((max - highestRate * 0.8f) / area);
                float position1 = position0 + FloatUtil.parser2(highestRate * 0.1f / area);
                float position2 = position1 + FloatUtil.parser2(highestRate * 0.1f / area);
                float position3 = 1f;
                float[] positions = new float[]{position0, position1, position2, position3};
                bgPaint.setShader(new LinearGradient(leftTextWidth + lineWidth / 2f, topHeight, leftTextWidth + lineWidth / 2f, height - bottomTextHeight, colors, positions, Shader.TileMode.CLAMP));
                canvas.drawLine(leftTextWidth + lineWidth / 2f, topHeight, leftTextWidth + lineWidth / 2f, height - bottomTextHeight, bgPaint);
            } else if (min < highestRate * 0.7f) {
                int[] colors = {getResources().getColor(R.color.colorAnaerobic), getResources().getColor(R.color.colorAerobic), getResources().getColor(R.color.colorBurnFat)};
                float position0 = FloatUtil.parser2((max - highestRate * 0.8f) / area);
                float position1 = position0 + FloatUtil.parser2(highestRate * 0.1f / area);
                float position2 = 1f;
                float[] positions = new float[]{position0, position1, position2};
                bgPaint.setShader(new LinearGradient(leftTextWidth + lineWidth / 2f, topHeight, leftTextWidth + lineWidth / 2f, height - bottomTextHeight, colors, positions, Shader.TileMode.CLAMP));
                canvas.drawLine(leftTextWidth + lineWidth / 2f, topHeight, leftTextWidth + lineWidth / 2f, height - bottomTextHeight, bgPaint);
            } else if (min < highestRate * 0.8f) {
                int[] colors = {getResources().getColor(R.color.colorAnaerobic), getResources().getColor(R.color.colorAerobic)};
                float position0 = FloatUtil.parser2((max - highestRate * 0.8f) / area);
                float position1 = 1f;
                float[] positions = new float[]{position0, position1};
                bgPaint.setShader(new LinearGradient(leftTextWidth + lineWidth / 2f, topHeight, leftTextWidth + lineWidth / 2f, height - bottomTextHeight, colors, positions, Shader.TileMode.CLAMP));
                canvas.drawLine(leftTextWidth + lineWidth / 2f, topHeight, leftTextWidth + lineWidth / 2f, height - bottomTextHeight, bgPaint);
            } else {
                int[] colors = {getResources().getColor(R.color.colorAnaerobic), getResources().getColor(R.color.colorAnaerobic)};
                float[] positions = new float[]{0.5f,1f};
                bgPaint.setShader(new LinearGradient(leftTextWidth + lineWidth / 2f, topHeight, leftTextWidth + lineWidth / 2f, height - bottomTextHeight, colors, positions, Shader.TileMode.CLAMP));
                canvas.drawLine(leftTextWidth + lineWidth / 2f, topHeight, leftTextWidth + lineWidth / 2f, height - bottomTextHeight, bgPaint);
            }
        } else if (max > highestRate * 0.7f) {
            if (min < highestRate * 0.5f) {
                int[] colors = {getResources().getColor(R.color.colorAerobic), getResources().getColor(R.color.colorBurnFat), getResources().getColor(R.color.colorWarmUp), getResources().getColor(R.color.colorNormal)};
                // Same layout again, with the top band's lower edge at 70% of highestRate.
                float position0 = FloatUtil.parser2((max - highestRate * 0.7f) / area);
                float position1 = position0 + FloatUtil.parser2(highestRate * 0.1f / area);
                float position2 = position1 + FloatUtil.parser2(highestRate * 0.1f / area);
                float position3 = 1f;
                float[] positions = new float[]{position0, position1, position2, position3};
                bgPaint.setShader(new LinearGradient(leftTextWidth + lineWidth / 2f, topHeight, leftTextWidth + lineWidth / 2f, height - bottomTextHeight, colors, positions, Shader.TileMode.CLAMP));
                canvas.drawLine(leftTextWidth + lineWidth / 2f, topHeight, leftTextWidth + lineWidth / 2f, height - bottomTextHeight, bgPaint);
            } else if (min < highestRate * 0.6f) {
                int[] colors = {getResources().getColor(R.color.colorAerobic), getResources().getColor(R.color.colorBurnFat), getResources().getColor(R.color.colorWarmUp)};
                float position0 = FloatUtil.parser2((max - highestRate * 0.7f) / area);
                float position1 = position0 + FloatUtil.parser2(highestRate * 0.1f / area);
                float position2 = 1f;
                float[] positions = new float[]{position0, position1, position2};
                bgPaint.setShader(new LinearGradient(leftTextWidth + lineWidth / 2f, topHeight, leftTextWidth + lineWidth / 2f, height - bottomTextHeight, colors, positions, Shader.TileMode.CLAMP));
                canvas.drawLine(leftTextWidth + lineWidth / 2f, topHeight, leftTextWidth + lineWidth / 2f, height - bottomTextHeight, bgPaint);
            } else if (min < highestRate * 0.7f) {
                int[] colors = {getResources().getColor(R.color.colorAerobic), getResources().getColor(R.color.colorBurnFat)};
                float position0 = FloatUtil.parser2((max - highestRate * 0.7f) / area);
                float position1 = 1f;
                float[] positions = new float[]{position0, position1};
                bgPaint.setShader(new LinearGradient(leftTextWidth + lineWidth / 2f, topHeight, leftTextWidth + lineWidth / 2f, height - bottomTextHeight, colors, positions, Shader.TileMode.CLAMP));
                canvas.drawLine(leftTextWidth + lineWidth / 2f, topHeight, leftTextWidth + lineWidth / 2f, height - bottomTextHeight, bgPaint);
            } else {
                int[] colors = {getResources().getColor(R.color.colorAerobic), getResources().getColor(R.color.colorAerobic)};
                float[] positions = new float[]{0.5f,1f};
                bgPaint.setShader(new LinearGradient(leftTextWidth + lineWidth / 2f, topHeight, leftTextWidth + lineWidth / 2f, height - bottomTextHeight, colors, positions, Shader.TileMode.CLAMP));
                canvas.drawLine(leftTextWidth + lineWidth / 2f, topHeight, leftTextWidth + lineWidth / 2f, height - bottomTextHeight, bgPaint);
            }
        }  else if (max > highestRate * 0.6f) {
            if (min < highestRate * 0.5f) {
                int[] colors = {getResources().getColor(R.color.colorBurnFat), getResources().getColor(R.color.colorWarmUp), getResources().getColor(R.color.colorNormal)};
                // With the top band's lower edge at 60% of highestRate.
                float position0 = FloatUtil.parser2((max - highestRate * 0.6f) / area);
                float position1 = position0 + FloatUtil.parser2(highestRate * 0.1f / area);
                float position2 = 1f;
                float[] positions = new float[]{position0, position1, position2};
                bgPaint.setShader(new LinearGradient(leftTextWidth + lineWidth / 2f, topHeight, leftTextWidth + lineWidth / 2f, height - bottomTextHeight, colors, positions, Shader.TileMode.CLAMP));
                canvas.drawLine(leftTextWidth + lineWidth / 2f, topHeight, leftTextWidth + lineWidth / 2f, height - bottomTextHeight, bgPaint);
            } else if (min < highestRate * 0.6f) {
                int[] colors = {getResources().getColor(R.color.colorBurnFat), getResources().getColor(R.color.colorWarmUp)};
                float position0 = FloatUtil.parser2((max - highestRate * 0.6f) / area);
                float position1 = 1f;
                float[] positions = new float[]{position0, position1};
                bgPaint.setShader(new LinearGradient(leftTextWidth + lineWidth / 2f, topHeight, leftTextWidth + lineWidth / 2f, height - bottomTextHeight, colors, positions, Shader.TileMode.CLAMP));
                canvas.drawLine(leftTextWidth + lineWidth / 2f, topHeight, leftTextWidth + lineWidth / 2f, height - bottomTextHeight, bgPaint);
            } else {
                int[] colors = {getResources().getColor(R.color.colorBurnFat), getResources().getColor(R.color.colorBurnFat)};
                float[] positions = new float[]{0.5f,1f};
                bgPaint.setShader(new LinearGradient(leftTextWidth + lineWidth / 2f, topHeight, leftTextWidth + lineWidth / 2f, height - bottomTextHeight, colors, positions, Shader.TileMode.CLAMP));
                canvas.drawLine(leftTextWidth + lineWidth / 2f, topHeight, leftTextWidth + lineWidth / 2f, height - bottomTextHeight, bgPaint);
            }
        }else{
            // max is at or below 60% of highestRate, so a single color fills the plot.
            int[] colors = {getResources().getColor(R.color.colorNormal), getResources().getColor(R.color.colorNormal)};
            float[] positions = new float[]{0.5f,1f};
            bgPaint.setShader(new LinearGradient(leftTextWidth + lineWidth / 2f, topHeight, leftTextWidth + lineWidth / 2f, height - bottomTextHeight, colors, positions, Shader.TileMode.CLAMP));
            canvas.drawLine(leftTextWidth + lineWidth / 2f, topHeight, leftTextWidth + lineWidth / 2f, height - bottomTextHeight, bgPaint);
        }

        //离屏位图先铺满背景色，再用 DST_OUT 擦出折线，露出下层渐变
        linePaint.reset();
        // The reset above clears the DST_OUT mode and path effect left from the previous onDraw.
        // Without it, this fill would erase the bitmap instead of painting it.
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(bgColor);
        // Covers the plot, plus 5dp below its bottom edge, with bgColor in the off-screen bitmap,
        // which hides the gradient until holes are cut.
        mCanvas.drawLine(leftTextWidth + lineWidth / 2f, topHeight, leftTextWidth + lineWidth / 2f, height - bottomTextHeight + ScreenUtil.dip2px(context, 5), linePaint);
        linePaint.setAntiAlias(true);
        linePaint.setPathEffect(new CornerPathEffect(20));
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, 2));
        // From here on, every stroke drawn with linePaint removes pixels from mBitmap, so the line
        // and the markers become holes through which the gradient shows.
        linePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        // With no samples there are no holes, so the bitmap is drawn now and hides the whole
        // gradient.
        if(hrbs == null || hrbs.size() == 0) canvas.drawBitmap(mBitmap, 0 ,0, null);

        // Top and bottom edge lines. With data they are drawn again after the bitmap, which would
        // otherwise cover them.
        canvas.drawLine(leftTextWidth + touchPadding,topHeight,width - touchPadding,topHeight, mPaint);
        canvas.drawLine(leftTextWidth + touchPadding,height - bottomTextHeight,width - touchPadding,height - bottomTextHeight, mPaint);
        shadowPaint.setShader(new LinearGradient(0,topHeight,0,height - bottomTextHeight, Color.parseColor("#80f03f3e"), Color.parseColor("#0df03f3e"), Shader.TileMode.CLAMP));
        if(hrbs != null && hrbs.size() > 0){
            // At most 144 samples are drawn, one per ten-minute slot of a day.
            int mSize = hrbs.size() > 144? 144: hrbs.size();
            Point mPoint = null;
            int mPos = 0;
            for(int i = 0;i < mSize;i++){
                HrStatisticsBean hrb = hrbs.get(i);
                Date date = new Date();
                date.setTime(hrb.getTime());
                // Slot from the sample's local time: 13:47 gives 13 * 6 + 4 = 82.
                int tempHour = date.getHours() * 6 + date.getMinutes() / 10;
                // touchIndex is resolved here, in the same pass that later draws the cursor; if
                // several samples share the slot, the last one wins.
                if(tempHour == touchPos)touchIndex = i;
                Point mPoint1 = getPoint(hrb.getAvgHr(),tempHour);
                // Neighboring samples are joined only when their slots are less than six apart
                // (under an hour), so longer gaps break the line. The first sample has no
                // predecessor and is never joined.
                if(mPoint != null && (tempHour - mPos) < 6){
                    mCanvas.drawLine(mPoint1.x, mPoint1.y, mPoint.x, mPoint.y, linePaint);
                    mCanvas.drawCircle(mPoint.x, mPoint.y, radius, linePaint);
                    bgPaint.setColor(bgColor);
                    canvas.drawCircle(mPoint.x,mPoint.y,ScreenUtil.dip2px(context,2),bgPaint);
                }
                // Every sample, joined or not, gets a round hole of radius 3dp in the bitmap and a
                // 2dp dot painted with bgPaint on the canvas beneath it.
                mCanvas.drawCircle(mPoint1.x, mPoint1.y, radius, linePaint);
                bgPaint.setColor(bgColor);
                canvas.drawCircle(mPoint1.x,mPoint1.y,ScreenUtil.dip2px(context,2),bgPaint);
                mPoint = mPoint1;
                mPos = tempHour;
            }
            // Compositing the bitmap after the loop lays bgColor over the gradient everywhere
            // except the cut-out line and markers.
            canvas.drawBitmap(mBitmap, 0 ,0, null);
            canvas.drawLine(leftTextWidth + touchPadding,topHeight,width - touchPadding,topHeight, mPaint);
            canvas.drawLine(leftTextWidth + touchPadding,height - bottomTextHeight,width - touchPadding,height - bottomTextHeight, mPaint);

            //平均线
            if(averageRate > min && averageRate < max){
                // The plot width is split into 3dp pieces and every even piece is drawn. Example:
                // 4290 px at 9 px per piece gives 476 pieces, 238 of them drawn, at y = topHeight
                // + (max - averageRate) * eachHeight.
                int segment = (int)(width - leftTextWidth - touchPadding * 2) / ScreenUtil.dip2px(context, 3);
                for(int i = 0;i < segment;i++){
                    if(i%2 == 0){
                        canvas.drawLine(leftTextWidth + touchPadding + ScreenUtil.dip2px(context,3) * i,topHeight + (max - averageRate) * eachHeight,leftTextWidth + touchPadding + ScreenUtil.dip2px(context,3) * (i + 1),topHeight + (max - averageRate) * eachHeight,averagePaint);
                    }
                }
            }

            //触摸点
            if (touchPos >= 0 && touchPos < 144) {
                if (touchIndex >= 0 && touchIndex < hrbs.size()) {
                    HrStatisticsBean hrb = hrbs.get(touchIndex);
                    thumbBgPaint.setStyle(Paint.Style.FILL);
                    Date date = new Date();
                    date.setTime(hrb.getTime());
                    int tempHour = date.getHours() * 6 + date.getMinutes() / 10;
                    // Vertical cursor line from the top of the view down to the plot bottom, at
                    // the sample's slot x.
                    canvas.drawLine(leftTextWidth + touchPadding + eachWidth * tempHour,0,leftTextWidth + touchPadding + eachWidth * tempHour,height - bottomTextHeight,thumbBgPaint);
                    mPoint = getPoint(hrb.getAvgHr(),tempHour);
                    // A white 3dp disc with a 1.5dp colored center marks the selected point.
                    pointPaint.setColor(Color.parseColor("#ffffff"));
                    canvas.drawCircle(mPoint.x,mPoint.y,ScreenUtil.dip2px(context,3),pointPaint);
                    pointPaint.setColor(Color.parseColor("#fe5351"));
                    canvas.drawCircle(mPoint.x,mPoint.y,ScreenUtil.dip2px(context,1.5f),pointPaint);
                    // The label x is centered on the slot and converted to screen coordinates by
                    // subtracting getScrollX. It is then clamped between the plot's left edge and
                    // the screen width less 38dp, padding and the label width. Example: slot 100,
                    // eachWidth 30, touchPadding 5, label 150 and scroll 2000 give 5 + 3000 - 75 -
                    // 2000 = 930 before clamping.
                    int screenWidth = ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context,38);
                    float currentX = leftTextWidth + touchPadding + tempHour * eachWidth - buoysWidth / 2 - getScrollX();
                    if(currentX < touchPadding + leftTextWidth){
                        currentX = touchPadding + leftTextWidth;
                    }else if(currentX > screenWidth - touchPadding - buoysWidth){
                        currentX = screenWidth - touchPadding - buoysWidth;
                    }
                    if(listener != null)listener.onTouch(touchIndex,hrb.getTime(),hrb.getAvgHr(), currentX);
                } else {
                    if (listener != null) listener.onTouch(-1, 0, 0 ,0);
                }
            }else{
                if(listener != null)listener.onTouch(-1,0,0 ,0);
            }
        }else{
            // Empty-state text, centered across the full view width and placed 7dp below the
            // middle of the plot.
            String data = context.getResources().getString(R.string.app_empty_rate);
            float hWidth = width/2 - emptyPaint.measureText(data)/2;
            canvas.drawText(data, hWidth, topHeight + (height - topHeight - bottomTextHeight) / 2 + ScreenUtil.dip2px(context,7),emptyPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stops the parent from taking over the gesture, so horizontal drags scroll this view; the
        // method returns true for every event.
        getParent().requestDisallowInterceptTouchEvent(true);
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            touchFlag = true;
            float mx = event.getX();
            float my = event.getY();
            firstPoint = new Point((int)mx, (int)my);
            // The touch x plus the scroll offset, divided by eachWidth, gives a slot number,
            // clamped at 0. That number is then matched against each sample's slot in hrbs.
            int mPos = (int)((mx + getScrollX()) / eachWidth);
            mPos = mPos < 0? 0: mPos;
            // Only a slot that holds a sample with avgHr above 0 arms the cursor. The 500 ms
            // delayed runnable then calls checkMove, which shows the cursor if the finger is still
            // down and has not scrolled. Nothing is invalidated here, so the screen does not
            // change before then.
            if(mPos != touchPos){
                int index = indexOfSlot(mPos);
                if(index >= 0){
                    HrStatisticsBean hrb = hrbs.get(index);
                    if(hrb != null && hrb.getAvgHr() > 0){
                        touchPos = mPos;
                        postDelayed(runnable,500);
                    }
                }
            }
        }else if(event.getAction() == MotionEvent.ACTION_MOVE){
            float mx = event.getX();
            int mPos = (int)((mx + getScrollX()) / eachWidth);
            mPos = mPos < 0? 0: mPos;
            // Moves that stay inside the current touchPos slot are ignored, both for the cursor
            // and for scrolling. Once a scroll has cleared touchPos to -1, every move gets
            // through.
            if(mPos != touchPos){
                // After the hold, the cursor follows the finger to any slot with a sample whose
                // avgHr is above 0; empty slots leave it where it was.
                if(flag){
                    touchFlag = true;
                    int index = indexOfSlot(mPos);
                    if(index >= 0){
                        HrStatisticsBean hrb = hrbs.get(index);
                        if(hrb != null && hrb.getAvgHr() > 0){
                            touchPos = mPos;
                            invalidate();
                        }
                    }
                }else{
                    if(firstPoint != null){
                        // Dragging before the hold ends cancels it. touchFlag false makes a
                        // pending checkMove do nothing, and dismissBuoys clears the cursor.
                        touchFlag = false;
                        dismissBuoys();
                        // The scroll delta is the finger movement since the last event, inverted
                        // so the content follows the finger. It is clamped to keep getScrollX
                        // between 0 and width minus (screen width less 68dp); example: width 4300
                        // and visible 876 give a limit of 3424.
                        int moveX = firstPoint.x - (int)mx;
                        int screenWidth = ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context,68);
                        int scrollWidth = (int)(Math.max(width, screenWidth) - screenWidth);
                        if((getScrollX() + moveX) > scrollWidth){
                            moveX = scrollWidth - getScrollX();
                        }else if(getScrollX() + moveX < 0){
                            moveX = - getScrollX();
                        }
                        scrollBy(moveX,0);
                        // Storing the current x makes each move scroll by the increment since the
                        // previous event, not since ACTION_DOWN.
                        firstPoint.x = (int)mx;
                    }
                }
            }
        }else{
            // Any other action, such as up or cancel, ends the gesture: it clears the state, drops
            // a pending hold and hides the cursor.
            firstPoint = null;
            flag = false;
            touchFlag = false;
            removeCallbacks(runnable);
            dismissBuoys();
        }
        return true;
    }

    /**
     * 取消
     */
    public void release(){
        // After this, onDraw still draws but reports touches to no one.
        listener = null;
    }

    /**
     * Holds the view weakly, so a pending delayed post does not keep it alive; run does nothing
     * once the view is gone.
     */
    private static class MyRunnable implements Runnable{
        private final WeakReference<HeartRateTouchView2> reference;

        MyRunnable(HeartRateTouchView2 touchView){
            reference = new WeakReference<>(touchView);
        }

        @Override
        public void run() {
            HeartRateTouchView2 touchView = reference.get();
            if(touchView != null)
                touchView.checkMove();
        }
    }

    /**
     * 设置心率数据
     * @param hrbs
     */
    public void setHrbs(List<HrStatisticsBean> hrbs, float avgRate, int max , int min,int highestRate){
        // The list is kept by reference, so changes to it show on the next draw. eachHeight uses
        // the current height, which is 0 before the first measure, and onMeasure recomputes it;
        // any earlier selection is cleared.
        this.hrbs = hrbs;
        averageRate = avgRate;
        this.max = max;
        this.min = min;
        this.highestRate = highestRate;
        eachHeight = (height - topHeight - bottomTextHeight)/(max - min);
        touchPos = -1;
        touchIndex = -1;
        invalidate();
    }

    /**
     * Clears the selection and redraws; when data is present, the next onDraw sends onTouch(-1, 0,
     * 0, 0).
     */
    private void dismissBuoys(){
        touchPos = -1;
        touchIndex = -1;
        invalidate();
    }

    /**
     * Linear search for the first sample whose local time falls in the slot, skipping null
     * entries. Returns -1 when hrbs is null or nothing matches.
     */
    private int indexOfSlot(int slot){
        if(hrbs == null) return -1;
        for(int i = 0;i < hrbs.size();i++){
            HrStatisticsBean hrb = hrbs.get(i);
            if(hrb == null) continue;
            Date date = new Date(hrb.getTime());
            if(date.getHours() * 6 + date.getMinutes() / 10 == slot) return i;
        }
        return -1;
    }

    /**
     * Runs 500 ms after ACTION_DOWN, and switches to cursor mode only if touchFlag is still set,
     * that is, the finger is down and no scroll began.
     */
    private void checkMove(){
        if(touchFlag){
            flag = true;
            invalidate();
        }
    }

    /**
     * x = leftTextWidth + touchPadding + position * eachWidth. Example with max 160, min 40 and
     * eachHeight 2.5: avgHr 130 gives y = topHeight + 75, 30 clamps to the bottom edge at
     * topHeight + 300, and 170 clamps to topHeight.
     */
    private Point getPoint(float avgHr,int position){
        Point mPoint = new Point();
        mPoint.x = (int)(leftTextWidth + touchPadding + position * eachWidth);
        if (avgHr < min) {
            mPoint.y = (int)(topHeight + (max - min) * eachHeight);
        }else if(avgHr > max){
            mPoint.y = (int)topHeight;
        } else {
            mPoint.y = (int)(topHeight + (max - avgHr) * eachHeight);
        }
        return mPoint;
    }

    private void init(Context context, AttributeSet attrs){
        // Attributes are read by their index in the styleable array, and each color falls back to
        // a resource color when absent.
        TypedArray array = context.obtainStyledAttributes(attrs,R.styleable.HeartRateTouchView);
        bgColor = array.getColor(4,getResources().getColor(R.color.nor_cl_hr_bg));
        textColor = array.getColor(7,getResources().getColor(R.color.nor_cl_hr_text));
        emptyColor = array.getColor(5,getResources().getColor(R.color.nor_cl_hr_empty));
        lineColor = array.getColor(6,getResources().getColor(R.color.nor_cl_hr_head_line));
        avgColor = array.getColor(0,getResources().getColor(R.color.nor_cl_hr_avg));
        avgBgColor = array.getColor(1,getResources().getColor(R.color.nor_cl_hr_avg_bg));
        thumbColor = array.getColor(8,getResources().getColor(R.color.nor_cl_hr_thumb));
        thumbBgColor = array.getColor(9,getResources().getColor(R.color.nor_cl_hr_thumb_bg));
        // The drawable at index 2 must be a BitmapDrawable; when it is absent, a default resource
        // is decoded instead.
        BitmapDrawable drawable = (BitmapDrawable)array.getDrawable(2);
        if(drawable != null){
            avgBitmap = drawable.getBitmap();
        }else{
            avgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tag);
        }
        array.recycle();

        // Layout sizes in pixels: no left label column, 19dp above the plot, 20dp below it for
        // hour labels, 10dp per slot and a 3dp hole radius.
        touchPadding = ScreenUtil.dip2px(context, 1.5f);
        leftTextWidth = ScreenUtil.dip2px(context, 0);
        topHeight = ScreenUtil.dip2px(context, 19);
        bottomTextHeight = ScreenUtil.dip2px(context, 20);
        eachWidth = ScreenUtil.dip2px(context, 10);
        radius = ScreenUtil.dip2px(context, 3);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);
        RectF rectF = new RectF();
        rectF.left = leftTextWidth;
        rectF.right = width;
        rectF.top = topHeight;
        rectF.bottom = height - bottomTextHeight;
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context,2));
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(lineColor);
        TypedValue value = new TypedValue();
        // The edge line stroke width comes from a dimen resource, read as a float and converted
        // from dp.
        getResources().getValue(R.dimen.height_driver, value, true);
        mPaint.setStrokeWidth(ScreenUtil.dip2px(context, value.getFloat()));
        averagePaint = new Paint();
        averagePaint.setAntiAlias(true);
        averagePaint.setColor(avgBgColor);
        averagePaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
        averagePaint.setStyle(Paint.Style.FILL);
        averagePaint.setStrokeWidth(ScreenUtil.dip2px(context, 1));
        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));
        thumbBgPaint = new Paint();
        thumbBgPaint.setAntiAlias(true);
        thumbBgPaint.setColor(thumbBgColor);
        thumbBgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1));
        thumbBgPaint.setStyle(Paint.Style.FILL);
        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL);
        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setStyle(Paint.Style.FILL);
        TypedValue typedValue = new TypedValue();
        // The label width is read the same way, so onDraw can clamp the reported x.
        getResources().getValue(R.dimen.hr_day_buoys_width,typedValue,true);
        buoysWidth = ScreenUtil.dip2px(context,typedValue.getFloat());
        // One runnable serves every gesture, so removeCallbacks can cancel whichever one is
        // pending.
        runnable = new MyRunnable(this);
    }
}
