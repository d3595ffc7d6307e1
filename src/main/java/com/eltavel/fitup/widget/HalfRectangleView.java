/*
 * Draws a filled semicircle by placing a full circle, of radius half the view's width, on the
 * bottom edge or the top edge so that only half of it lands inside the bounds. The `top` attribute
 * picks the edge, and `setColor` changes the fill color.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.eltavel.fitup.R;

public class HalfRectangleView extends View {

    private Paint paint;
    private float centerX, centerY;

    private int color;
    /**
     * If true, the center sits on the bottom edge and the upper half shows; if false, the center
     * sits on the top edge and the lower half shows.
     */
    private boolean top ;

    private final Context context;

    public HalfRectangleView(Context context) {
        super(context);
        this.context = context;
        init(context, null);

    }

    public HalfRectangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public HalfRectangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HalfRectangleView);
        color = typedArray.getColor(0,getResources().getColor(R.color.nor_cl_sport_share_circle));
        top  = typedArray.getBoolean(1,true);

        typedArray.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);

    }

    public void setColor(int color){
        this.color = color;
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // `super.onMeasure` sets the measured size; the center is then taken from the raw spec
        // sizes. For example, width 100 and height 50 with `top` true give a center of (50, 50)
        // and a radius of 50, so the dome exactly fills the view.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        centerX = width / 2.0f;

        if(top){
            centerY = height;
        }else{
            centerY = 0;
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // `centerX` serves as both the x-coordinate and the radius; any part of the circle outside
        // the view's bounds is not shown, which leaves the half shape.
        canvas.drawCircle(centerX, centerY, centerX, paint);

    }
}
