/*
 * Draws a per-minute chart of integer values as a smoothed line over a gradient fill, with labels
 * for max, half of max and 0 on the left, and lets the user long-press and drag to pick one point.
 * setData stores the values and recomputes the per-unit height and point spacing from the last
 * measured size, and onMeasure recomputes them again. A press posts a delayed runnable; if the
 * finger is still down when it runs, the view enters drag mode, keeps the parent from
 * intercepting, and each move picks the nearest point. onDraw renders the axes and the curve, and
 * for the picked index a marker and a bubble at the top, then reports that index to the listener.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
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

/**
 * Vertical layout from the top: a band of thumbHeight for the bubble, a gap of topHeight, the plot
 * down to height - bottomHeight, then the bottom label band. Horizontally, leftWidth holds the
 * axis labels and the plot starts touchPadding after it.
 */
public class SportStrideView extends View {
    private final String tag = "SportStripeView";
    //字体画笔,线的画笔，背景色画笔
    private Paint textPaint, linePaint, bgPaint,thumbBgPaint,thumbTextPaint,valuePaint;

    private float leftWidth;  // 左边文字的宽度
    private float thumbWidth,thumbHeight,topHeight;
    private float bottomHeight; //底部文字的高度
    private float touchPadding;

    private float width;
    private float height;
    //字体颜色、线的颜色、背景色颜色
    private int textColor, lineColor,bottomColor;

    /**
     * Values to plot, one per minute; null until setData. Index i is drawn at x = leftWidth +
     * touchPadding + i * itemWidth.
     */
    private int[] datas;
    private int max = 100;
    private final int min = 0;
    /**
     * Selected point index, or -1 when none is shown.
     */
    private int buoysIndex = -1;
    private float itemHeigh;
    /**
     * Pixels between neighbouring points: the plot width minus both paddings, divided by size.
     */
    private float itemWidth;
    /**
     * Number of gaps between points: datas.length - 1 after setData with data, otherwise 20.
     */
    private int size =20;
    private final Context context;
    private TouchListener listener;
    /**
     * True from ACTION_DOWN until the finger lifts, the gesture is cancelled, or a move leaves the
     * pressed point before drag mode starts.
     */
    private boolean touchFlag;

    public SportStrideView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public SportStrideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public SportStrideView(Context context, AttributeSet attrs, int defStyleAttr) {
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
     * Example: 30 values, a measured width of 1000 px, leftWidth 105 and touchPadding 15 give size
     * 29 and itemWidth 865 / 29 ≈ 29.8, so the last point lands at 985, which is width minus
     * touchPadding. Before the first measure, width and height are still 0, and onMeasure
     * recomputes both values.
     */
    public void setData(int[] datas,int max) {
        this.datas = datas;
        if (datas!=null&&datas.length>0){
            size = datas.length-1;
        }else {
            size=20;
        }
        this.max = max;
        itemHeigh = (height-thumbHeight-topHeight-bottomHeight)/(max+min);
        itemWidth = (width-leftWidth-touchPadding*2)/(size);
        invalidate();
    }

    /**
     * Drops any pending long-press check and the listener, so onDraw reports to no one afterwards.
     */
    public void release() {
        if (runnable != null) {
            removeCallbacks(runnable);
        }
        listener = null;
    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the selected index, or -1, on every redraw while data is set.
     */
    public interface TouchListener {
        void onTouch(int index);
    }

    private MyRunnable runnable;

    /**
     * Holds the view weakly so a delayed post does not keep the view reachable; if the view has
     * been collected, the run does nothing.
     */
    private static class MyRunnable implements Runnable {
        private final WeakReference<SportStrideView> weakReference;

        MyRunnable(SportStrideView reference) {
            weakReference = new WeakReference<>(reference);
        }

        @Override
        public void run() {
            SportStrideView view = weakReference.get();
            if (view != null) {
                view.checkMove();
            }
        }
    }

    /**
     * Hides the marker only when no touch is in progress, and in every case ends the touch state.
     * The callers in onTouchEvent set touchFlag to false first, so from there it always clears.
     */
    private void dismissBuoys() {
        if (!touchFlag) {
            if (buoysIndex != -1) {
                buoysIndex = -1;
                invalidate();
            }
        }
        touchFlag = false;
    }

    /**
     * Reads the three colors by styleable index, each falling back to a color resource, then
     * converts fixed dp and sp sizes to pixels. The bubble width and divider thickness come from
     * float dimen resources read raw through TypedValue, then converted as dp. The runnable is
     * created once here and reused for every press.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.SportStrideView);
        textColor = mTypedArray.getColor(2, this.getResources().getColor(R.color.nor_cl_band_text));
        lineColor = mTypedArray.getColor(1, this.getResources().getColor(R.color.nor_di_band_chat));
        bottomColor = mTypedArray.getColor(0, this.getResources().getColor(R.color.nor_cl_band_bottom));

        mTypedArray.recycle();
        leftWidth = ScreenUtil.dip2px(context,35.f);
        touchPadding = ScreenUtil.dip2px(context,5.f);
        bottomHeight = ScreenUtil.dip2px(context,25.f);
        TypedValue widthValue = new TypedValue();
        getResources().getValue(R.dimen.band_sport_step_width, widthValue, true);
        thumbWidth = ScreenUtil.dip2px(context,widthValue.getFloat());
        thumbHeight = ScreenUtil.dip2px(context,34.f);
        topHeight = ScreenUtil.dip2px(context,3.f);
        //初始化文字画笔
        textPaint = new Paint();
        textPaint.setAntiAlias(true);//去除锯齿
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        textPaint.setColor(textColor);
        //初始化thumb颜色画笔
        thumbBgPaint = new Paint();
        thumbBgPaint.setAntiAlias(true);//去除锯齿
        thumbBgPaint.setColor(Color.parseColor("#1db69d"));
        thumbBgPaint.setStrokeWidth(ScreenUtil.dip2px(context,1));
        thumbBgPaint.setStyle(Paint.Style.FILL);//填充内部

        thumbTextPaint = new Paint();
        thumbTextPaint.setAntiAlias(true);//去除锯齿
        thumbTextPaint.setColor(Color.parseColor("#ffffff"));
        //初始化线的画笔
        linePaint = new Paint();
        linePaint.setAntiAlias(true);//去除锯齿
        linePaint.setColor(lineColor);
        TypedValue heightValue = new TypedValue();
        getResources().getValue(R.dimen.height_driver, heightValue, true);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context,heightValue.getFloat()));
        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);//去除锯齿
        // Rounds the joints of the value line with a 20 px radius.
        valuePaint.setPathEffect(new CornerPathEffect(20));
        valuePaint.setStrokeWidth(ScreenUtil.dip2px(context,2));
        valuePaint.setColor(Color.parseColor("#1db69d"));
        valuePaint.setStyle(Paint.Style.STROKE);
        //初始化背景色画笔
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);//去除锯齿
        bgPaint.setStyle(Paint.Style.FILL);//填充内部


        runnable = new MyRunnable(this);

    }
    /**
     * Drag mode: set when the delayed check runs while the finger is still down, and cleared on up
     * or cancel. While it is set, moves steer the marker instead of passing the gesture on.
     */
    private boolean flag;
    /**
     * Runs 500 ms after a press that changed the selection. Its redraw is what first shows the
     * marker, since ACTION_DOWN sets buoysIndex without invalidating.
     */
    private void checkMove() {
        if (touchFlag) {//还在touch 滑动
            flag = true;
            invalidate();
        }
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are used as given, whatever the measure mode.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
        // Pixels per unit of value across the plot height. The divisor is max + min, which equals
        // max while min is 0. A max of 0 gives an infinite height, so setData must supply a
        // positive max. This is recomputed on measure and again in setData with the last measured
        // size.
        itemHeigh = (height-thumbHeight-topHeight-bottomHeight)/(max+min);
        // With no data, size is 20, so the grid is spaced for 21 points.
        itemWidth = (width-leftWidth-touchPadding*2)/(size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画文字
        canvas.drawText(max+"",leftWidth-textPaint.measureText(max+"")-ScreenUtil.dip2px(context,10),thumbHeight+topHeight,textPaint);
        canvas.drawLine(leftWidth+touchPadding,thumbHeight+topHeight,width,thumbHeight+topHeight,linePaint);
        // The middle label is the integer half of max, placed at half of max in float units; for
        // example, max 120 gives "60" at 60 * itemHeigh below the top line.
        canvas.drawText((max-min)/2+"",leftWidth-textPaint.measureText((max-min)/2+"")-ScreenUtil.dip2px(context,10),thumbHeight+topHeight+itemHeigh*((max-min)/2f),textPaint);
        // Bottom grid line, where a value of 0 lands: thumbHeight + topHeight + max * itemHeigh
        // equals height - bottomHeight.
        canvas.drawLine(leftWidth+touchPadding,height-bottomHeight,width,height-bottomHeight,linePaint);
        canvas.drawText("0",leftWidth-textPaint.measureText("0")-ScreenUtil.dip2px(context,10),height-ScreenUtil.dip2px(context,2),textPaint);
        if (datas!=null&&datas.length>0){
            //画 底部文字
            canvas.drawText(""+datas.length,width - touchPadding - textPaint.measureText(""+datas.length),height-ScreenUtil.dip2px(context,2),textPaint);
            Path path = new Path();
            Path bgPath = new Path();
            // Each segment is a cubic whose two control points sit at the horizontal midpoint, one
            // at the start height and one at the end height, so the curve is flat at every data
            // point and turns between them. For the last index, endPoint is the point itself,
            // which gives an empty final segment. bgPath follows the same curve 1 dp lower.
            for (int i = 0; i < datas.length; i++) {
                Point point = getPoint(datas[i], i);
                Point endPoint = point;
                if (i<datas.length-1){
                    endPoint = getPoint(datas[i + 1], i + 1);
                }

                int mean = (point.x+endPoint.x)/2;
                if (i==0){
                    path.moveTo(point.x,point.y);
                    bgPath.moveTo(point.x,point.y+ScreenUtil.dip2px(context,1));
                }
                path.cubicTo(mean,point.y,mean,endPoint.y,endPoint.x,endPoint.y);
                bgPath.cubicTo(mean,point.y + ScreenUtil.dip2px(context,1),mean,endPoint.y + ScreenUtil.dip2px(context,1),endPoint.x,endPoint.y + ScreenUtil.dip2px(context,1));
            }

            // Closes the fill area down to the bottom line under the last point, across to under
            // the first point, and back up to the first point, so the gradient fills only under
            // the curve.
            bgPath.lineTo(leftWidth+touchPadding+(datas.length-1)*itemWidth,height-bottomHeight);
            bgPath.lineTo(leftWidth+touchPadding,height-bottomHeight);
            bgPath.lineTo(leftWidth+touchPadding,thumbHeight+topHeight+((max-datas[0])*itemHeigh)-ScreenUtil.dip2px(context,1));
            // Vertical gradient from the top grid line to the bottom one, clamped to the end
            // colors beyond them. It is rebuilt on each draw, so a new bottomColor shows on the
            // next redraw.
            LinearGradient linearGradient = new LinearGradient(0,thumbHeight+topHeight,0,height-bottomHeight,
                    Color.parseColor("#801db69d"),bottomColor, Shader.TileMode.CLAMP);
            bgPaint.setShader(linearGradient);
            canvas.drawPath(bgPath,bgPaint);
            canvas.drawPath(path,valuePaint);
            // The marker is drawn only for an index inside the data, so a stale index after
            // setData with fewer values shows nothing.
            if (buoysIndex >= 0 && buoysIndex < datas.length) {
                int value = datas[buoysIndex];

                canvas.drawLine(leftWidth+touchPadding+(buoysIndex)*itemWidth, thumbHeight,
                        leftWidth+touchPadding+(buoysIndex)*itemWidth, height - bottomHeight, thumbBgPaint);

                canvas.drawCircle(leftWidth+touchPadding+buoysIndex*itemWidth,thumbHeight+topHeight + (max-value) *itemHeigh,ScreenUtil.dip2px(context,4),thumbTextPaint);//空心外
                canvas.drawCircle(leftWidth+touchPadding+buoysIndex*itemWidth,thumbHeight+topHeight + (max-value) *itemHeigh,ScreenUtil.dip2px(context,2.5f),thumbBgPaint);

                //thumb x 坐标点
                float hx = leftWidth + buoysIndex*itemWidth - thumbWidth/2;
                if (hx<leftWidth){
                    hx = leftWidth;
                }else if (hx>width-thumbWidth){
                    hx =width -thumbWidth;
                }
                RectF thumbBgRect = new RectF(hx,0,hx+thumbWidth,thumbHeight);
                canvas.drawRoundRect(thumbBgRect,ScreenUtil.dip2px(context,5.3f),ScreenUtil.dip2px(context,5.3f),thumbBgPaint);
                // thumbTextPaint is shared by the label, the divider, the value and the unit, so
                // its size is set before each piece. The text positions are fixed dp offsets from
                // hx.
                thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 9.6f));
                String timDi = context.getString(R.string.app_di_minute);
                // Minutes are shown 1-based: index 0 reads as minute 1.
                String tpScn = (buoysIndex+1)+getResources().getString(R.string.app_min_unit2);
                canvas.drawText(timDi+tpScn,hx+ScreenUtil.dip2px(context,9.7f),ScreenUtil.dip2px(context,22),thumbTextPaint);
                canvas.drawLine(hx+ScreenUtil.dip2px(context,68),ScreenUtil.dip2px(context,10),hx+ScreenUtil.dip2px(context,68),ScreenUtil.dip2px(context,24),thumbTextPaint);
                thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 17.6f));
                thumbTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                float valueWidth = thumbTextPaint.measureText(""+value);
                canvas.drawText(""+value,hx+ScreenUtil.dip2px(context,78),ScreenUtil.dip2px(context,23),thumbTextPaint);
                thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                String tpStps = context.getString(R.string.app_sport_avg_stride_unit);
                // The unit starts just after the measured width of the number.
                canvas.drawText(tpStps,hx+ScreenUtil.dip2px(context,79)+valueWidth,ScreenUtil.dip2px(context,22),thumbTextPaint);
            }
            // Called on every redraw with data, including -1 when nothing is selected, not only
            // when the selection changes.
            if (listener != null) {
                listener.onTouch(buoysIndex);
            }

        }
    }

    /**
     * Maps a value and an index to pixels; y falls as the value rises, with max on the top line
     * and 0 on the bottom line. Coordinates are truncated to int.
     */
    private Point getPoint(int value, int index) {
        Point point = new Point();
        point.x = (int) (leftWidth+touchPadding+index*itemWidth);
        point.y = (int) (thumbHeight+topHeight + (max-value) *itemHeigh);
        return point;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // no data set yet: nothing to select
        if (datas == null) {
            return super.onTouchEvent(event);
        }
        // A press picks the nearest point by rounding the offset over itemWidth, after clamping x
        // to the view and the index to the last value. Pressing the already selected index posts
        // nothing.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchFlag = true;
            float x = event.getX();
            if (x < leftWidth ){
                x = leftWidth ;
            }else if(x > width){
                x = width;
            }
            int pressIndex = Math.round((x-leftWidth - touchPadding)/itemWidth);
            if(pressIndex > datas.length-1){
                pressIndex = datas.length-1;
            }
            if (pressIndex != buoysIndex) {
                buoysIndex = pressIndex;
                postDelayed(runnable, 500);
            }

            return super.onTouchEvent(event);
        }else if (event.getAction() == MotionEvent.ACTION_MOVE) {

            float x = event.getX();
            if (x < leftWidth ){
                x = leftWidth ;
            }else if(x > width){
                x = width;
            }

            // Same nearest-point rule as on press, with the index also clamped at 0.
            int pressIndex = Math.round((x-leftWidth - touchPadding)/itemWidth);
            if (pressIndex<0){
                pressIndex =0;
            }else if(pressIndex > datas.length-1){
                pressIndex = datas.length-1;
            }

            if (pressIndex != buoysIndex) {
                // In drag mode, the parent may not intercept and the marker follows the finger.
                // Before the delayed check has fired, moving to another point lets the parent
                // intercept again and hides the marker.
                if (flag) {
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                    buoysIndex = pressIndex;
                    invalidate();
                }else {
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                    touchFlag=false;
                    dismissBuoys();
                    return super.onTouchEvent(event);
                }
            }else {
                // Moving within the same point consumes the event in drag mode; otherwise the
                // event falls through to the default handling.
                if (flag){
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }else {
                    return super.onTouchEvent(event);
                }
            }
            return true;
        }else {
            // Any other action, such as up or cancel, ends the gesture: drag mode and the pending
            // check are dropped and the marker is hidden.
            this.getParent().requestDisallowInterceptTouchEvent(false);
            flag = false;
            touchFlag = false;
            removeCallbacks(runnable);
            dismissBuoys();
            return super.onTouchEvent(event);
        }
    }
}
