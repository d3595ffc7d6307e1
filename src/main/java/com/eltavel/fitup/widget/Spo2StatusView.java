/*
 * Draws a bar 10 dp tall and as wide as the width spec, filled as a rounded rectangle with a
 * gradient from one fixed color on the left to another on the right.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.eltavel.fitup.utils.ScreenUtil;

public class Spo2StatusView extends View {
    private final Context context;
    private float width;
    private float height;
    private float radius;
    private Paint paint;


    public Spo2StatusView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public Spo2StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public Spo2StatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init(){
        height = ScreenUtil.dip2px(context, 10);
        radius = ScreenUtil.dip2px(context, 3.3f);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(height/2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored, so layout always gets the 10 dp height set in init.
        width  =  MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension((int)width, (int)height);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF rectF = new RectF(0, 0, width, height);
        // The gradient is rebuilt on each draw from the current width; its vector runs corner to
        // corner, and CLAMP holds the end colors beyond it.
        Shader shader = new LinearGradient(0, 0, width, height, Color.parseColor("#ffc323"), Color.parseColor("#f92c21"), Shader.TileMode.CLAMP);
        paint.setShader(shader);
        canvas.drawRoundRect(rectF, radius, radius, paint);
    }


}
