/*
 * Draws a line chart of integer samples as a smoothed curve over a gradient fill, and shows a
 * marker with a value bubble for the sample under the user's finger. setData and onMeasure turn
 * the value range and the view size into per-unit and per-column pixel scales, and getPoint and
 * onDraw use these scales to place each point. onTouchEvent picks a column on press and posts a
 * 500 ms delayed check through MyRunnable. If the finger is still down when the check runs, drag
 * mode turns on and the marker follows the finger. Otherwise, moving to another column hands the
 * gesture back to the parent and hides the marker. TouchListener gets the marker index, or -1, on
 * every draw.
 */
package com.eltavel.fitup.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.lang.ref.WeakReference;

public class SportJouleView2  extends View {

    private final String tag = "SportJouleView";

    private final Context context;
    private int textColor;
    private int lineColor;
    private Paint textPaint;
    private Paint linePaint;
    private Paint valuePaint;
    private Paint bgPaint;
    private int bottomColor;
    private int[] datas;
    /**
     * Top of the value range: a sample equal to max sits at the top of the plot area, and min (0)
     * sits at the bottom.
     */
    private int max = 150;
    private final int min = 0;
    private Paint thumbBgPaint;
    private Paint thumbTextPaint;
    private float thumbWidth;
    private float thumbHeight;
    private float leftWidth;
    /**
     * Vertical pixels per value unit; it is recomputed in setData and onMeasure.
     */
    private float itemHeigh;
    /**
     * Horizontal pixels between neighbouring samples, spread over size gaps.
     */
    private float itemWidth;
    private float width;
    private float height;
    /**
     * Drag mode: set by checkMove when a press outlasts the 500 ms delay, and cleared on any
     * action other than down or move.
     */
    private boolean flag;
    /**
     * Index of the sample that has the marker; -1 means no marker is drawn.
     */
    private int buoysIndex = -1;

    private float touchPadding;
    private float topHeight;
    private float bottomHeight;
    /**
     * True while a press is in progress and has not yet been handed back to the parent.
     */
    private boolean touchFlag;
    private TouchListener listener;
    private MyRunnable runnable;
    /**
     * Number of gaps between columns, not the number of points, so the last point lands on the
     * right padding edge.
     */
    private int size = 20;

    public SportJouleView2(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public SportJouleView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public SportJouleView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
        invalidate();
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        linePaint.setColor(lineColor);
        invalidate();
    }

    public void setBottomColor(int bottomColor) {
        this.bottomColor = bottomColor;
        invalidate();
    }


    /**
     * With no data, size falls back to 20 columns. Column widths are recomputed here from the
     * last measured size, and again in onMeasure.
     */
    public void setData(int[] datas, int max) {
        this.datas = datas;
        if (datas != null && datas.length > 0) {
            // For example, 11 samples give size 10; with width 300 px, leftWidth 0 and
            // touchPadding 10 px, itemWidth = (300 - 20) / 10 = 28, so the points fall at x = 10,
            // 38, …, 290.
            size = datas.length - 1;
        } else {
            size = 20;
        }
        this.max = max;
        // For example, a 300 px plot height and max 150 give 2 px per unit. Before the first
        // measure, width and height are still 0, so onMeasure has to run again to get usable
        // scales.
        itemHeigh = (height - thumbHeight - topHeight-bottomHeight) / (max-min);
        itemWidth = (width - leftWidth - touchPadding*2) / size;
        invalidate();
    }

    /**
     * Drops any pending long-press check and the listener so neither outlives the view's use.
     */
    public void release(){
        if(runnable!=null){
            removeCallbacks(runnable);
        }
        listener = null;
    }

    /**
     * Hides the marker only when no press is active; it always ends with touchFlag cleared.
     */
    private void dismissBuoys(){
        if(!touchFlag) {
            if(buoysIndex!=-1) {
                buoysIndex = -1;
                invalidate();
            }
        }
        touchFlag = false;
    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }
    public interface TouchListener{
        void onTouch(int buoysIndex);
    }

    private void init(Context context, AttributeSet attr) {
        // Styleable indices 0, 1 and 2 supply the bottom, line and text colors, each falling back
        // to a color resource.
        TypedArray typedArray = context.obtainStyledAttributes(attr, R.styleable.SportJouleView);
        textColor = typedArray.getColor(2, getResources().getColor(R.color.nor_cl_band_text));
        lineColor = typedArray.getColor(1, getResources().getColor(R.color.nor_di_band_chat));
        bottomColor = typedArray.getColor(0, getResources().getColor(R.color.nor_cl_band_bottom));
        typedArray.recycle();
        leftWidth = ScreenUtil.dip2px(context, 0);
        touchPadding = ScreenUtil.dip2px(context, 5);
        bottomHeight = ScreenUtil.dip2px(context, 4);

        TypedValue typedValue1=new TypedValue();
        // The thumb width is read as a raw float from a dimen resource and converted from dp here.
        getResources().getValue(R.dimen.band_sport_jour_width, typedValue1, true);
        thumbWidth = ScreenUtil.dip2px(context, typedValue1.getFloat());
        thumbHeight = ScreenUtil.dip2px(context, 34);
        topHeight = ScreenUtil.dip2px(context, 3);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ScreenUtil.sp2px(context,10.6f));
        textPaint.setColor(textColor);

        thumbBgPaint = new Paint();
        thumbBgPaint.setAntiAlias(true);
        thumbBgPaint.setColor(Color.parseColor("#f45e2d"));
        thumbBgPaint.setStrokeWidth(ScreenUtil.dip2px(context,1));
        thumbBgPaint.setStyle(Paint.Style.FILL);

        thumbTextPaint = new Paint();
        thumbTextPaint.setAntiAlias(true);
        thumbTextPaint.setColor(Color.parseColor("#ffffff"));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);

        TypedValue typedValue3=new TypedValue();
        getResources().getValue(R.dimen.height_driver, typedValue3, true);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context,typedValue3.getFloat()));

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        // Rounds the joins between curve segments in the stroked line.
        PathEffect effects = new CornerPathEffect(20);
        valuePaint.setPathEffect(effects);
        valuePaint.setStrokeWidth(ScreenUtil.dip2px(context,1));
        valuePaint.setColor(Color.parseColor("#f45e2d"));
        valuePaint.setStyle(Paint.Style.STROKE);

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);
        // Created once so that the same instance can be posted and later removed with
        // removeCallbacks.
        runnable = new MyRunnable(this);
    }

    /**
     * Runs 500 ms after a press. It turns on drag mode only if that press is still active.
     */
    private void checkMove(){
        if (touchFlag){
            flag = true;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are used as they are, whatever the spec mode, and the column and unit
        // scales are rebuilt from them.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
        itemHeigh = (height - thumbHeight - topHeight-bottomHeight) / (max-min);
        itemWidth = (width - leftWidth - touchPadding*2) / size;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With no data, nothing is drawn and the listener is not called.
        if (datas != null && datas.length > 0) {
            int max1 = max;
            Path mLinePath = new Path();
            Path mPath = new Path();
            float px = Float.NaN;
            float ppx = Float.NaN;
            float py = Float.NaN;
            float ppy = Float.NaN;
            for (int i=0;i<datas.length;i++){
                Point point = getPoint(datas[i],i);
                float nx = point.x;
                float ny = point.y;
                // The NaN checks only take effect on the first pass, where the missing earlier
                // points fall back to the first point. After that, the end of the loop shifts the
                // current point into px/py and the previous one into ppx/ppy.
                if (Float.isNaN(px)){
                    if (i>0) {
                        Point p = getPoint(datas[i - 1],i-1);
                        px = p.x;
                        py = p.y;
                    } else {
                        px = nx;
                        py = ny;
                    }
                }
                if (Float.isNaN(ppx)) {
                    if (i>1) {
                        Point p = getPoint(datas[i - 2],i-2);
                        ppx = p.x;
                        ppy = p.y;
                    } else {
                        ppx = px;
                        ppy = py;
                    }
                }

                float fx;
                float fy;
                // The last point has no successor, so it stands in for its own next point.
                if(i<datas.length-1){
                    Point p = getPoint(datas[i + 1],i+1);
                    fx = p.x;
                    fy = p.y;
                }
                else{
                    fx = nx;
                    fy = ny;
                }

                if (i==0) {
                    mPath.moveTo(nx,ny);
                    mLinePath.moveTo(nx,ny);
                }else {

                    // 当前点到上上个点的x轴方向位移（差值）
                    float xc1 = nx - ppx;
                    // 当前点到上上个点的y轴方向位移（差值）
                    float yc1 = ny - ppy;
                    // 上个点到下个点的x轴方向位移（差值）
                    float xc2 = fx - px;
                    // 上个点到下个点的y轴方向位移（差值）
                    float yc2 = fy - py;
                    // Only positive differences are capped: x at two columns, and y at 5 % of the
                    // range height. For example, with max 150 and itemHeigh 2 the y cap is 0.05 ×
                    // 150 × 2 = 15 px. Because points are evenly spaced, xc1 and xc2 are at most 2
                    // × itemWidth anyway.
                    if(xc1>2*itemWidth){
                        xc1 = 2*itemWidth;
                    }
                    if(xc2>2*itemWidth){
                        xc2 = 2*itemWidth;
                    }
                    if(yc1>0.05f*max1*itemHeigh){
                        yc1 = 0.05f*max1*itemHeigh;
                    }
                    if(yc2>0.05f*max1*itemHeigh){
                        yc2 = 0.05f*max1*itemHeigh;
                    }
                    // 上控制点
                    float upX = px + xc1 * 0.2f;
                    float upY = py + yc1 * 0.2f;
                    // 下控制点
                    float downX = nx - xc2 * 0.2f;
                    float downY = ny - yc2 * 0.2f;
                    // Each segment from the previous point to the current one is a cubic Bézier.
                    // Its first control point is the previous point moved 0.2 of the way along the
                    // vector from the point before it to the current point. Its second control
                    // point is the current point moved back 0.2 of the vector from the previous
                    // point to the next point.
                    mPath.cubicTo(upX, upY, downX, downY, nx, ny);
                    mLinePath.cubicTo(upX, upY, downX, downY, nx, ny);
                }
                ppx = px;
                ppy = py;
                px = nx;
                py = ny;
            }
            // Closes the fill shape: down to the bottom at the last column, across to the first
            // column, then up to 0.5 dp above the first point. drawPath fills the implicitly
            // closed outline.
            mLinePath.lineTo(leftWidth+touchPadding+(datas.length-1)*itemWidth,height-bottomHeight);
            mLinePath.lineTo(leftWidth+touchPadding,height-bottomHeight);
            mLinePath.lineTo(leftWidth+touchPadding,topHeight+thumbHeight+(max1-datas[0])*itemHeigh-ScreenUtil.dip2px(context,0.5f));
            // The fill fades from a translucent chart color at the top of the plot area to
            // bottomColor at its bottom edge; CLAMP holds the end colors outside that span.
            bgPaint.setShader(new LinearGradient(0,thumbHeight+topHeight,0,height-bottomHeight,Color.parseColor("#80f45e2d"),bottomColor, Shader.TileMode.CLAMP));
            canvas.drawPath(mLinePath, bgPaint);
            canvas.drawPath(mPath, valuePaint);//以上是画曲线的代码

            // Marker: a vertical line from under the bubble to the plot bottom, plus a larger
            // circle in the bubble text paint with a smaller filled circle on top of it at the
            // sample's point.
            if (buoysIndex>=0&&buoysIndex<datas.length) {//画浮标
                int fValue = datas[buoysIndex];
                canvas.drawLine(leftWidth+touchPadding+buoysIndex*itemWidth,thumbHeight,leftWidth+touchPadding+buoysIndex*itemWidth,height-bottomHeight,thumbBgPaint);
                canvas.drawCircle(leftWidth+touchPadding+buoysIndex*itemWidth,topHeight+thumbHeight+(max1-fValue)*itemHeigh,ScreenUtil.dip2px(context,4),thumbTextPaint);
                canvas.drawCircle(leftWidth+touchPadding+buoysIndex*itemWidth,topHeight+thumbHeight+(max1-fValue)*itemHeigh,ScreenUtil.dip2px(context,2.5f),thumbBgPaint);


                float leftSpace;
                // Centres the bubble on the column and then clamps it into the view. For example,
                // thumbWidth 120 at index 0 gives -60, which is clamped to leftWidth; near the
                // right end it stops at width - thumbWidth.
                float drawLeft = leftWidth+buoysIndex*itemWidth-thumbWidth/2;
                if (drawLeft<leftWidth){
                    leftSpace = leftWidth;
                }else if (drawLeft>width-thumbWidth){
                    leftSpace = width-thumbWidth;
                }else {
                    leftSpace = drawLeft;
                }


                canvas.drawRoundRect(new RectF(leftSpace,0,leftSpace+thumbWidth,thumbHeight), ScreenUtil.dip2px(context,5.3f), ScreenUtil.dip2px(context,5.3f),thumbBgPaint);
                thumbTextPaint.setTextSize(ScreenUtil.sp2px(context,9.6f));
                // The bubble text is the minute label with the 1-based index, a divider at 68 dp,
                // and then the value and the joule unit. Text sizes are set before each part
                // because one paint serves all of them.
                canvas.drawText(context.getString(R.string.app_di_minute)+(buoysIndex+1)+getResources().getString(R.string.app_min_unit2),leftSpace+ScreenUtil.dip2px(context,9.7f),ScreenUtil.dip2px(context,22), thumbTextPaint);
                canvas.drawLine(leftSpace+ScreenUtil.dip2px(context,68),ScreenUtil.dip2px(context,10),leftSpace+ScreenUtil.dip2px(context,68),ScreenUtil.dip2px(context,24), thumbTextPaint);
                thumbTextPaint.setTextSize(ScreenUtil.sp2px(context,17.6f));
                thumbTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                // Measured width of the value text, used to place the unit just after it.
                float w1=thumbTextPaint.measureText(fValue+"");
                canvas.drawText(fValue+"",leftSpace+ScreenUtil.dip2px(context,78),ScreenUtil.dip2px(context,23),thumbTextPaint);
                thumbTextPaint.setTextSize(ScreenUtil.sp2px(context,8.8f));
                canvas.drawText(context.getString(R.string.app_joule),leftSpace+ScreenUtil.dip2px(context,79)+w1,ScreenUtil.dip2px(context,22), thumbTextPaint);
            }


            // Called on every draw, so the listener sees each marker change, including -1 when the
            // marker is hidden.
            if (listener!=null){
                listener.onTouch(buoysIndex);
            }
        }
    }

    /**
     * Maps a sample index and value to pixels. Both coordinates are truncated to int, so curve
     * points sit on whole pixels.
     */
    private Point getPoint(int value,int i ){
        Point p = new Point();
        p.x = (int) (leftWidth+touchPadding+i*itemWidth);
        p.y = (int) (topHeight+thumbHeight+(max-value)*itemHeigh);
        return p;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (datas == null) {
            return super.onTouchEvent(event);
        }
        // On press, the x position is clamped to the view and rounded to the nearest column. The
        // marker becomes visible only when the delayed check later invalidates the view.
        if (event.getAction()==MotionEvent.ACTION_DOWN){

            touchFlag = true;
            float x = event.getX();
            if (x<leftWidth){
                x = leftWidth;
            }else if (x>width){
                x = width;
            }

            // For example, with touchPadding 10 px and itemWidth 28, x = 50 gives round(40 / 28) =
            // 1.
            int newBuoys = Math.round((x-leftWidth-touchPadding)/itemWidth);
            if (newBuoys>datas.length-1){
                newBuoys = datas.length-1;
            }
            if (newBuoys!=buoysIndex){
                buoysIndex = newBuoys;
                // Starts the 500 ms long-press wait; the check is posted only when the pressed
                // column differs from the current marker.
                postDelayed(runnable,500);
            }
            super.onTouchEvent(event);
            return true;
        }else if (event.getAction()==MotionEvent.ACTION_MOVE){

            float x = event.getX();
            if (x<leftWidth){
                x = leftWidth;
            }else if (x>width){
                x = width;
            }

            int newBuoys = Math.round((x-leftWidth-touchPadding)/itemWidth);
            if (newBuoys<0){
                newBuoys = 0;
            }else if (newBuoys>datas.length-1){
                newBuoys = datas.length-1;
            }

            // Outside drag mode, moving onto another column gives the gesture up: the parent may
            // intercept again and the marker is hidden. In drag mode, the parent is kept from
            // intercepting and the marker follows the finger.
            if (newBuoys!=buoysIndex){
                if(flag){
                    getParent().requestDisallowInterceptTouchEvent(true);
                    buoysIndex = newBuoys;
                    invalidate();
                    return true;
                }else{
                    getParent().requestDisallowInterceptTouchEvent(false);
                    touchFlag = false;
                    dismissBuoys();
                    return super.onTouchEvent(event);
                }
            }else {
                if(flag){
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }else{
                    return super.onTouchEvent(event);
                }
            }

        }else {
            // Up, cancel and any other action reset both flags, cancel the pending long-press
            // check and hide the marker.
            getParent().requestDisallowInterceptTouchEvent(false);
            flag = false;
            touchFlag = false;
            removeCallbacks(runnable);
            dismissBuoys();
            return super.onTouchEvent(event);
        }
    }

    /**
     * Holds the view weakly, so a posted but unrun check does not keep the view reachable. It does
     * nothing once the view is gone.
     */
    private static class MyRunnable implements Runnable{
        private final WeakReference<SportJouleView2> reference;
        MyRunnable(SportJouleView2  view){
            reference = new WeakReference<>(view);
        }
        @Override
        public void run() {
            SportJouleView2 view = reference.get();
            if (view!=null){
                view.checkMove();
            }
        }
    }

}
