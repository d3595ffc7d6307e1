/*
 * Draws one day of values as a curved line across 144 ten-minute slots, with a shaded area under
 * each run of points, a dashed average line and a touch marker. The line is coloured by a vertical
 * gradient whose colour stops sit at 50 to 90 percent of highestRate. setHrbs supplies the list
 * and the vertical range, and onSizeChanged derives the per-slot and per-unit scales that onDraw
 * and getPoint use to turn a bean's time and avgHr into pixels. onTouchEvent and a delayed
 * MyRunnable implement press-and-hold: only after 500 ms of holding does touchPos get set and the
 * marker follow the finger. Each onDraw resolves touchPos to a list index and reports that bean,
 * or -1, to the TouchListener.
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

/**
 * Slot s maps to x = leftTextWidth + touchPadding + s*eachWidth, and a value v maps to y =
 * topHeight + (max - v)*eachHeight; getPoint clamps y to the chart band.
 */
public class HeartRateTouchView extends View {
    /**
     * Shared by the hour labels, the end dots, the average icon and the average number. onDraw
     * sets its colour to textColor at the start of each draw and switches it to avgColor near the
     * end.
     */
    private Paint textPaint;
    private Paint bgPaint;
    /**
     * Raw spec sizes stored by onMeasure. Both stay 0 until the first measure pass, which is why
     * setHrbs checks height before rescaling.
     */
    private float width,height;
    /**
     * Pixel margins: leftTextWidth is the left inset (0dp here), topHeight is the space above the
     * chart band, and bottomTextHeight is the space below it for the hour labels.
     */
    private float leftTextWidth,topHeight,bottomTextHeight;
    /**
     * Reset and reconfigured in every onDraw, first as a wide fill for the mask and then as the
     * 2dp rounded stroke for the curve.
     */
    private Paint linePaint;
    private Paint emptyPaint;
    private Paint thumbBgPaint;
    private Paint shadowPaint;
    private Paint pointPaint;
    private Paint averagePaint;

    /**
     * Outline of the shaded area under the current segment. onDraw rebuilds it at each segment
     * start and shifts it 1dp below the curve.
     */
    private Path bgPath;

    // 触摸相关
    private MyRunnable runnable;
    /**
     * True while a finger is down and this view still owns the gesture. checkMove reads it when
     * the delayed post fires.
     */
    private boolean touchFlag;
    /**
     * Set once a press has been held for 500 ms; from then on ACTION_MOVE moves the marker instead
     * of handing the gesture to the parent.
     */
    private boolean flag;
    /**
     * Offscreen mask the same size as the view. It is recreated on every onMeasure and painted
     * with bgColor in onDraw.
     */
    private Bitmap mBitmap;
    private Canvas mCanvas;
    private Paint mPaint;
    /**
     * Drawn as a dashed line only when it lies strictly between min and max.
     */
    private float averageRate=0;
    private Bitmap avgBitmap;
    /**
     * buoysWidth bounds the x passed to the listener; touchPadding insets slot 0 and slot 143 from
     * the view edges.
     */
    private float buoysWidth,touchPadding;
    /**
     * Pixels per ten-minute slot and per value unit, set by onSizeChanged and setHrbs.
     */
    private float eachWidth,eachHeight;
    private int bgColor,textColor,emptyColor,lineColor,avgColor,avgBgColor,thumbColor,thumbBgColor;
    /**
     * touchPos is the marker's slot, or -1 for none; dIndex is the slot last under the finger.
     */
    private int touchPos=-1,dIndex;
    /**
     * List index of the bean whose slot equals touchPos. It is found again on each onDraw and is
     * -1 if no entry matches.
     */
    private int touchIndex = -1;
    private List<HrStatisticsBean> hrbs;
    /**
     * Top and bottom values of the vertical axis: max maps to topHeight and min maps to the
     * baseline.
     */
    private float max=160,min=40;
    /**
     * Reference value for the gradient thresholds at 0.5 to 0.9 of itself.
     */
    private int highestRate = 195;
    private TouchListener listener;
    private final Context context;

    public HeartRateTouchView(Context context) {
        super(context);
        this.context = context;
        init(context,null);
    }

    public HeartRateTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context,attrs);
    }

    public HeartRateTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context,attrs);
    }

    /**
     * onDraw reads bgColor for the mask fill, so a redraw is all that is needed.
     */
    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }

    /**
     * Applied to textPaint at the start of each onDraw.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    /**
     * onDraw never recolours emptyPaint, so the colour is pushed into it here.
     */
    public void setEmptyColor(int emptyColor) {
        this.emptyColor = emptyColor;
        emptyPaint.setColor(emptyColor);
        invalidate();
    }

    /**
     * mPaint draws the top and bottom edges and keeps its colour between draws, so it is updated
     * here.
     */
    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        mPaint.setColor(lineColor);
        invalidate();
    }

    /**
     * Applied to textPaint just before the average number is drawn.
     */
    public void setAvgColor(int avgColor) {
        this.avgColor = avgColor;
        invalidate();
    }

    /**
     * averagePaint keeps its colour between draws, so it is updated here.
     */
    public void setAvgBgColor(int avgBgColor) {
        this.avgBgColor = avgBgColor;
        averagePaint.setColor(avgBgColor);
        invalidate();
    }

    public void setThumbColor(int thumbColor) {
        this.thumbColor = thumbColor;
        invalidate();
    }

    /**
     * A Drawable that is not a BitmapDrawable fails this cast with a ClassCastException, and a
     * null one makes getBitmap throw.
     */
    public void setAvgBitmap(Drawable drawable) {
        BitmapDrawable bd = (BitmapDrawable) drawable;
        this.avgBitmap = bd.getBitmap();
        invalidate();
    }

    /**
     * thumbBgPaint draws the vertical marker guide and is not recoloured in onDraw.
     */
    public void setThumbBgColor(int thumbBgColor) {
        this.thumbBgColor = thumbBgColor;
        thumbBgPaint.setColor(thumbBgColor);
        invalidate();
    }

    /**
     * 监听接口
     */
    public interface TouchListener{
        /**
         * index is the list position of the touched bean or -1; x is the clamped left edge for a
         * buoy buoysWidth wide. When index is -1, every other argument is 0.
         */
        void onTouch(int index,long time,int avg,int max,int min,float x);
    }
    public void setListener(TouchListener listener){
        // onDraw calls the listener on every redraw with data, not only when the touch changes, so
        // a listener that invalidates this view causes another draw and another call.
        this.listener = listener;
    }

    public void release(){
        // Drops the listener so onDraw stops reporting; the data and the touch state stay as they
        // are.
        listener = null;
    }
    /**
     * 更新数据
     * @param hrbs
     * @param averageRates
     * @param max
     * @param min
     */
    public void setHrbs(List<HrStatisticsBean> hrbs, float averageRates, int max,int min,int highestRate){
        // Only the caller's list reference is stored, so changes to that list show on the next
        // draw. The int parameters shadow the fields, so max-min below is integer arithmetic, and
        // equal values make eachHeight infinite or NaN.
        this.hrbs = hrbs;
        this.averageRate = averageRates;
        this.max = max;
        this.min = min;
        this.highestRate = highestRate;
        // Before the first layout, height is 0, and onSizeChanged computes eachHeight instead.
        if(height>0){
            eachHeight = (height-topHeight-bottomTextHeight)/(max-min);
        }
        // The old marker slot refers to the old data, so it is cleared.
        touchPos = -1;
        touchIndex = -1;
        invalidate();
    }

    private void dismissBuoys()
    {
        // Hides the marker; the next onDraw then reports -1 to the listener.
        touchPos = -1;
        touchIndex = -1;
        invalidate();
    }

    private void init(final Context context, AttributeSet attrs) {
        // getColor and getDrawable below use raw indices into this styleable array, so they depend
        // on the order of its attributes. Each colour falls back to a resource default when its
        // attribute is unset.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HeartRateTouchView);
        bgColor = typedArray.getColor(4, getResources().getColor(R.color.nor_cl_hr_bg));
        textColor = typedArray.getColor(7, getResources().getColor(R.color.nor_cl_hr_text));
        emptyColor = typedArray.getColor(5, getResources().getColor(R.color.nor_cl_hr_empty));
        lineColor = typedArray.getColor(6,getResources().getColor(R.color.nor_cl_hr_head_line));
        avgColor = typedArray.getColor(0,getResources().getColor(R.color.nor_cl_hr_avg));
        avgBgColor = typedArray.getColor(1,getResources().getColor(R.color.nor_cl_hr_avg_bg));
        thumbColor = typedArray.getColor(8,getResources().getColor(R.color.nor_cl_hr_thumb));
        thumbBgColor = typedArray.getColor(9,getResources().getColor(R.color.nor_cl_hr_thumb_bg));
        // When no drawable is set, the bitmap falls back to R.drawable.tag.
        BitmapDrawable bd = (BitmapDrawable) typedArray.getDrawable(2);
        if(bd != null)
        {
            this.avgBitmap = bd.getBitmap();
        }
        else
        {
            this.avgBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.tag);
        }
        // The TypedArray must be recycled once it has been read.
        typedArray.recycle();

        // 触摸左右边距
        touchPadding = ScreenUtil.dip2px(context, 5);

        // 左边距
        leftTextWidth = ScreenUtil.dip2px(context, 0);
        // 顶部偏移高度
        topHeight = ScreenUtil.dip2px(context, 19);
        // 底部文字高度
        bottomTextHeight = ScreenUtil.dip2px(context, 20);

        // 文字画笔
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
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, 2));

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(lineColor);
        TypedValue typedValue = new TypedValue();
        // The dimen is read as a plain float and treated as dp. This local width shadows the
        // field, which is still 0 at this point.
        this.getResources().getValue(R.dimen.height_driver,typedValue,true);
        float width = typedValue.getFloat();
        mPaint.setStrokeWidth(ScreenUtil.dip2px(context, width));

        averagePaint = new Paint();
        averagePaint.setAntiAlias(true);
        averagePaint.setColor(avgBgColor);
        // Each 3dp piece drawn in onDraw also passes through this dash of 5px on and 5px off.
        averagePaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
        averagePaint.setStyle(Paint.Style.FILL);
        averagePaint.setStrokeWidth(ScreenUtil.dip2px(context, 1));

        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        // Larger text size for the empty-state message.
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

        TypedValue typedValue2 = new TypedValue();
        // Read the same way as height_driver: a float dimen in dp converted to pixels.
        this.getResources().getValue(R.dimen.hr_day_buoys_width,typedValue2,true);
        float width2 = typedValue2.getFloat();
        buoysWidth = ScreenUtil.dip2px(context, width2); // 浮标宽度

        // One reusable Runnable, so the end of a gesture can remove the post it made; a post
        // still pending runs checkMove, which reads touchFlag at run time.
        runnable = new MyRunnable(this);
    }

    private static class MyRunnable implements Runnable{
        /**
         * Holds the view only weakly, so a post still in the queue does not keep a detached view
         * reachable. If the view has been collected, run does nothing.
         */
        private final WeakReference<HeartRateTouchView> reference;

        MyRunnable(HeartRateTouchView heartRateTouchView) {
            this.reference = new WeakReference<>(heartRateTouchView);
        }

        @Override
        public void run() {
            final HeartRateTouchView view = reference.get();
            if (view != null) {
                view.checkMove();
            }
        }
    }

    /**
     * Runs 500 ms after ACTION_DOWN. If the finger is still down and unclaimed, it turns on drag
     * mode and places the marker at dIndex; otherwise it lets the parent intercept again.
     */
    private void checkMove() {
        if(touchFlag)
        {
            // 长按启动移动
            flag = true;
            touchPos = dIndex;
            // Keeps a scrolling parent from taking the drag once the marker is shown.
            getParent().requestDisallowInterceptTouchEvent(true);
            invalidate();
        }
        else
        {
            // Reached when the finger lifted or scrolled away before the delay ran out.
            getParent().requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are used as they are, and the measure mode is ignored.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);

        // createBitmap rejects zero sizes, so the mask is at least 1x1 before the first real
        // layout.
        mBitmap = Bitmap.createBitmap(Math.max(1, (int)width),Math.max(1, (int)height), Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Dividing by 143 puts slots 0 and 143 exactly on the two touchPadding insets. Example:
        // w=1080 and touchPadding=15 give 1050/143 ≈ 7.34px per slot.
        eachWidth = (w-leftTextWidth-touchPadding*2)/143;
        // Example: h=600, topHeight=57 and bottomTextHeight=60 with the default 160 and 40 give
        // 483/120 ≈ 4.03px per unit.
        eachHeight = (h-topHeight-bottomTextHeight)/(max-min);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制底部文字,点状标识
        textPaint.setColor(textColor);
        // Loops over the 24 hours. Hours 0 and 23 get a small dot just inside the left and right
        // insets, and hours 4, 8, 12, 16 and 20 get an HH:00 label centred on slot i*6. Other
        // hours draw nothing.
        for (int i=0;i<24;i++){
            if (i==0){
                canvas.drawCircle(leftTextWidth+touchPadding+ScreenUtil.dip2px(context,1.5f),height-bottomTextHeight/2f+ScreenUtil.dip2px(context,4),
                        ScreenUtil.dip2px(context,1.5f),textPaint);
            }else if (i==23){
                canvas.drawCircle(width-touchPadding-ScreenUtil.dip2px(context,1.5f),height-bottomTextHeight/2f+ScreenUtil.dip2px(context,4),
                        ScreenUtil.dip2px(context,1.5f),textPaint);
            }else if (i%4==0){
                // Zero-pads single digits, so 4 becomes 04:00 while 20 stays 20:00.
                String str = i < 10 ? "0"+i+":00" : i+":00";
                canvas.drawText(str,leftTextWidth+touchPadding+(i*eachWidth*6)-textPaint.measureText(str)/2,
                        height-bottomTextHeight/2f+ScreenUtil.dip2px(context,8),textPaint);
            }
        }

        // A stroke as wide as the chart, drawn down its middle, fills the rectangle from
        // leftTextWidth to width and from topHeight to the baseline.
        float bgWidth = (width-leftTextWidth);
        bgPaint.setStrokeWidth(bgWidth);
        float diff = max-min;
        //画心率范围渐进色
        if(max>highestRate*0.9f){
            int[] colors = null;
            if(min<highestRate*0.5f){
                //将这个数字转化为浮点数写进渐变色的offset
                float point1 = FloatUtil.parser2((max-highestRate*0.9f)/diff);
                float segOfsets = FloatUtil.parser2(highestRate*0.1f/diff);
                colors = new int[]{getResources().getColor(R.color.colorLimit),getResources().getColor(R.color.colorAnaerobic)
                        ,getResources().getColor(R.color.colorAerobic),getResources().getColor(R.color.colorBurnFat)
                        ,getResources().getColor(R.color.colorWarmUp),getResources().getColor(R.color.colorNormal)};
                float[] offsets = new float[]{point1,point1+segOfsets,point1+2*segOfsets,point1+3*segOfsets,
                        point1+4*segOfsets,1f};
                bgPaint.setShader(new LinearGradient(
                        leftTextWidth+bgWidth/2,topHeight,
                        leftTextWidth+bgWidth/2,height-bottomTextHeight,colors,offsets,Shader.TileMode.CLAMP));
                canvas.drawLine(leftTextWidth+bgWidth/2,topHeight,leftTextWidth+bgWidth/2,height-bottomTextHeight,bgPaint);
            }else if(min<highestRate*0.6f){
                colors = new int[]{getResources().getColor(R.color.colorLimit),getResources().getColor(R.color.colorAnaerobic)
                        ,getResources().getColor(R.color.colorAerobic),getResources().getColor(R.color.colorBurnFat)
                        ,getResources().getColor(R.color.colorWarmUp)};
                float point1 = FloatUtil.parser2((max-highestRate*0.9f)/diff);
                float segOfsets = FloatUtil.parser2(highestRate*0.1f/diff);
                float[] offsets = new float[]{point1,point1+segOfsets,point1+2*segOfsets,point1+3*segOfsets,1f};
                bgPaint.setShader(new LinearGradient(
                        leftTextWidth+bgWidth/2,topHeight,
                        leftTextWidth+bgWidth/2,height-bottomTextHeight,colors,offsets,Shader.TileMode.CLAMP));
                canvas.drawLine(leftTextWidth+bgWidth/2,topHeight,leftTextWidth+bgWidth/2,height-bottomTextHeight,bgPaint);
            }else if(min<highestRate*0.7f) {
                colors = new int[]{getResources().getColor(R.color.colorLimit),getResources().getColor(R.color.colorAnaerobic)
                        ,getResources().getColor(R.color.colorAerobic),getResources().getColor(R.color.colorBurnFat)};
                float point1 = FloatUtil.parser2((max-highestRate*0.9f)/diff);
                float segOfsets = FloatUtil.parser2(highestRate*0.1f/diff);
                float[] offsets = new float[]{point1,point1+segOfsets,point1+2*segOfsets,1f};
                bgPaint.setShader(new LinearGradient(
                        leftTextWidth+bgWidth/2,topHeight,
                        leftTextWidth+bgWidth/2,height-bottomTextHeight,colors,offsets,Shader.TileMode.CLAMP));
                canvas.drawLine(leftTextWidth+bgWidth/2,topHeight,leftTextWidth+bgWidth/2,height-bottomTextHeight,bgPaint);
            }else if(min<highestRate*0.8f){
                colors = new int[]{getResources().getColor(R.color.colorLimit),getResources().getColor(R.color.colorAnaerobic)
                        ,getResources().getColor(R.color.colorAerobic)};
                float point1 = FloatUtil.parser2((max-highestRate*0.9f)/diff);
                float segOfsets = FloatUtil.parser2(highestRate*0.1f/diff);
                float[] offsets = new float[]{point1,point1+segOfsets,1f};
                bgPaint.setShader(new LinearGradient(
                        leftTextWidth+bgWidth/2,topHeight,
                        leftTextWidth+bgWidth/2,height-bottomTextHeight,colors,offsets,Shader.TileMode.CLAMP));
                canvas.drawLine(leftTextWidth+bgWidth/2,topHeight,leftTextWidth+bgWidth/2,height-bottomTextHeight,bgPaint);
            }else if(min<highestRate*0.9f){
                colors = new int[]{getResources().getColor(R.color.colorLimit),getResources().getColor(R.color.colorAnaerobic)};
                float point1 = FloatUtil.parser2((max-highestRate*0.9f)/diff);
                float[] offsets = new float[]{point1,1f};
                bgPaint.setShader(new LinearGradient(
                        leftTextWidth+bgWidth/2,topHeight,
                        leftTextWidth+bgWidth/2,height-bottomTextHeight,colors,offsets,Shader.TileMode.CLAMP));
                canvas.drawLine(leftTextWidth+bgWidth/2,topHeight,leftTextWidth+bgWidth/2,height-bottomTextHeight,bgPaint);
            }else {
                colors = new int[]{getResources().getColor(R.color.colorLimit),getResources().getColor(R.color.colorLimit)};
                float[] offsets = new float[]{0.5f,1f};
                bgPaint.setShader(new LinearGradient(
                        leftTextWidth+bgWidth/2,topHeight,
                        leftTextWidth+bgWidth/2,height-bottomTextHeight,colors,offsets,Shader.TileMode.CLAMP));
                canvas.drawLine(leftTextWidth+bgWidth/2,topHeight,leftTextWidth+bgWidth/2,height-bottomTextHeight,bgPaint);
            }
        }else if(max>highestRate*0.8f){
            int[] colors = null;
            if(min<highestRate*0.5f){
                //将这个数字转化为浮点数写进渐变色的offset
                float point1 = FloatUtil.parser2((max-highestRate*0.8f)/diff);
                float segOfsets = FloatUtil.parser2(highestRate*0.1f/diff);
                colors = new int[]{getResources().getColor(R.color.colorAnaerobic)
                        ,getResources().getColor(R.color.colorAerobic),getResources().getColor(R.color.colorBurnFat)
                        ,getResources().getColor(R.color.colorWarmUp),getResources().getColor(R.color.colorNormal)};
                float[] offsets = new float[]{point1,point1+segOfsets,point1+2*segOfsets,point1+3*segOfsets,1f};
                bgPaint.setShader(new LinearGradient(
                        leftTextWidth+bgWidth/2,topHeight,
                        leftTextWidth+bgWidth/2,height-bottomTextHeight,colors,offsets,Shader.TileMode.CLAMP));
                canvas.drawLine(leftTextWidth+bgWidth/2,topHeight,leftTextWidth+bgWidth/2,height-bottomTextHeight,bgPaint);
            }else if(min<highestRate*0.6f){
                colors = new int[]{getResources().getColor(R.color.colorAnaerobic)
                        ,getResources().getColor(R.color.colorAerobic),getResources().getColor(R.color.colorBurnFat)
                        ,getResources().getColor(R.color.colorWarmUp)};
                float point1 = FloatUtil.parser2((max-highestRate*0.8f)/diff);
                float segOfsets = FloatUtil.parser2(highestRate*0.1f/diff);
                float[] offsets = new float[]{point1,point1+segOfsets,point1+2*segOfsets,1f};
                bgPaint.setShader(new LinearGradient(
                        leftTextWidth+bgWidth/2,topHeight,
                        leftTextWidth+bgWidth/2,height-bottomTextHeight,colors,offsets,Shader.TileMode.CLAMP));
                canvas.drawLine(leftTextWidth+bgWidth/2,topHeight,leftTextWidth+bgWidth/2,height-bottomTextHeight,bgPaint);
            }else if(min<highestRate*0.7f) {
                colors = new int[]{getResources().getColor(R.color.colorAnaerobic)
                        ,getResources().getColor(R.color.colorAerobic),getResources().getColor(R.color.colorBurnFat)};
                float point1 = FloatUtil.parser2((max-highestRate*0.8f)/diff);
                float segOfsets = FloatUtil.parser2(highestRate*0.1f/diff);
                float[] offsets = new float[]{point1,point1+segOfsets,1f};
                bgPaint.setShader(new LinearGradient(
                        leftTextWidth+bgWidth/2,topHeight,
                        leftTextWidth+bgWidth/2,height-bottomTextHeight,colors,offsets,Shader.TileMode.CLAMP));
                canvas.drawLine(leftTextWidth+bgWidth/2,topHeight,leftTextWidth+bgWidth/2,height-bottomTextHeight,bgPaint);
            }else if(min<highestRate*0.8f){
                colors = new int[]{getResources().getColor(R.color.colorAnaerobic)
                        ,getResources().getColor(R.color.colorAerobic)};
                float point1 = FloatUtil.parser2((max-highestRate*0.8f)/diff);
                float[] offsets = new float[]{point1,1f};
                bgPaint.setShader(new LinearGradient(
                        leftTextWidth+bgWidth/2,topHeight,
                        leftTextWidth+bgWidth/2,height-bottomTextHeight,colors,offsets,Shader.TileMode.CLAMP));
                canvas.drawLine(leftTextWidth+bgWidth/2,topHeight,leftTextWidth+bgWidth/2,height-bottomTextHeight,bgPaint);
            }else{
                colors = new int[]{getResources().getColor(R.color.colorAnaerobic),getResources().getColor(R.color.colorAnaerobic)};
                float[] offsets = new float[]{0.5f,1f};
                bgPaint.setShader(new LinearGradient(
                        leftTextWidth+bgWidth/2,topHeight,
                        leftTextWidth+bgWidth/2,height-bottomTextHeight,colors,offsets,Shader.TileMode.CLAMP));
                canvas.drawLine(leftTextWidth+bgWidth/2,topHeight,leftTextWidth+bgWidth/2,height-bottomTextHeight,bgPaint);
            }
        }else if(max>highestRate*0.7f){
            int[] colors = null;
            if(min<highestRate*0.5f){
                //将这个数字转化为浮点数写进渐变色的offset
                float point1 = FloatUtil.parser2((max-highestRate*0.7f)/diff);
                float segOfsets = FloatUtil.parser2(highestRate*0.1f/diff);
                colors = new int[]{getResources().getColor(R.color.colorAerobic),getResources().getColor(R.color.colorBurnFat)
                        ,getResources().getColor(R.color.colorWarmUp),getResources().getColor(R.color.colorNormal)};
                float[] offsets = new float[]{point1,point1+segOfsets,point1+2*segOfsets,1f};
                bgPaint.setShader(new LinearGradient(
                        leftTextWidth+bgWidth/2,topHeight,
                        leftTextWidth+bgWidth/2,height-bottomTextHeight,colors,offsets,Shader.TileMode.CLAMP));
                canvas.drawLine(leftTextWidth+bgWidth/2,topHeight,leftTextWidth+bgWidth/2,height-bottomTextHeight,bgPaint);
            }else if(min<highestRate*0.6f){
                colors = new int[]{getResources().getColor(R.color.colorAerobic),getResources().getColor(R.color.colorBurnFat)
                        ,getResources().getColor(R.color.colorWarmUp)};
                float point1 = FloatUtil.parser2((max-highestRate*0.7f)/diff);
                float segOfsets = FloatUtil.parser2(highestRate*0.1f/diff);
                float[] offsets = new float[]{point1,point1+segOfsets,1f};
                bgPaint.setShader(new LinearGradient(
                        leftTextWidth+bgWidth/2,topHeight,
                        leftTextWidth+bgWidth/2,height-bottomTextHeight,colors,offsets,Shader.TileMode.CLAMP));
                canvas.drawLine(leftTextWidth+bgWidth/2,topHeight,leftTextWidth+bgWidth/2,height-bottomTextHeight,bgPaint);
            }else if(min<highestRate*0.7f) {
                colors = new int[]{getResources().getColor(R.color.colorAerobic),getResources().getColor(R.color.colorBurnFat)};
                float point1 = FloatUtil.parser2((max-highestRate*0.7f)/diff);
                float[] offsets = new float[]{point1,1f};
                bgPaint.setShader(new LinearGradient(
                        leftTextWidth+bgWidth/2,topHeight,
                        leftTextWidth+bgWidth/2,height-bottomTextHeight,colors,offsets,Shader.TileMode.CLAMP));
                canvas.drawLine(leftTextWidth+bgWidth/2,topHeight,leftTextWidth+bgWidth/2,height-bottomTextHeight,bgPaint);
            }else{
                colors = new int[]{getResources().getColor(R.color.colorAerobic),getResources().getColor(R.color.colorAerobic)};
                float[] offsets = new float[]{0.5f,1f};
                bgPaint.setShader(new LinearGradient(
                        leftTextWidth+bgWidth/2,topHeight,
                        leftTextWidth+bgWidth/2,height-bottomTextHeight,colors,offsets,Shader.TileMode.CLAMP));
                canvas.drawLine(leftTextWidth+bgWidth/2,topHeight,leftTextWidth+bgWidth/2,height-bottomTextHeight,bgPaint);
            }
        }else if(max>highestRate*0.6f){
            int[] colors = null;
            if(min<highestRate*0.5f){
                //将这个数字转化为浮点数写进渐变色的offset
                float point1 = FloatUtil.parser2((max-highestRate*0.6f)/diff);
                float segOfsets = FloatUtil.parser2(highestRate*0.1f/diff);
                colors = new int[]{getResources().getColor(R.color.colorBurnFat)
                        ,getResources().getColor(R.color.colorWarmUp),getResources().getColor(R.color.colorNormal)};
                // As in the other branches, the second stop here is point1+segOfsets.
                float[] offsets = new float[]{point1,point1+segOfsets,1f};
                bgPaint.setShader(new LinearGradient(
                        leftTextWidth+bgWidth/2,topHeight,
                        leftTextWidth+bgWidth/2,height-bottomTextHeight,colors,offsets,Shader.TileMode.CLAMP));
                canvas.drawLine(leftTextWidth+bgWidth/2,topHeight,leftTextWidth+bgWidth/2,height-bottomTextHeight,bgPaint);
            }else if(min<highestRate*0.6f){
                colors = new int[]{getResources().getColor(R.color.colorBurnFat)
                        ,getResources().getColor(R.color.colorWarmUp)};
                float point1 = FloatUtil.parser2((max-highestRate*0.6f)/diff);
                float[] offsets = new float[]{point1,1f};
                bgPaint.setShader(new LinearGradient(
                        leftTextWidth+bgWidth/2,topHeight,
                        leftTextWidth+bgWidth/2,height-bottomTextHeight,colors,offsets,Shader.TileMode.CLAMP));
                canvas.drawLine(leftTextWidth+bgWidth/2,topHeight,leftTextWidth+bgWidth/2,height-bottomTextHeight,bgPaint);
            }else{
                colors = new int[]{getResources().getColor(R.color.colorBurnFat),getResources().getColor(R.color.colorBurnFat)};
                float[] offsets = new float[]{0.5f,1f};
                bgPaint.setShader(new LinearGradient(
                        leftTextWidth+bgWidth/2,topHeight,
                        leftTextWidth+bgWidth/2,height-bottomTextHeight,colors,offsets,Shader.TileMode.CLAMP));
                canvas.drawLine(leftTextWidth+bgWidth/2,topHeight,leftTextWidth+bgWidth/2,height-bottomTextHeight,bgPaint);
            }
        }else {
            int[] colors = new int[]{getResources().getColor(R.color.colorNormal),getResources().getColor(R.color.colorNormal)};
            float[] offsets = new float[]{0.5f,1f};
            bgPaint.setShader(new LinearGradient(
                    leftTextWidth+bgWidth/2,topHeight,
                    leftTextWidth+bgWidth/2,height-bottomTextHeight,colors,offsets,Shader.TileMode.CLAMP));
            canvas.drawLine(leftTextWidth+bgWidth/2,topHeight,leftTextWidth+bgWidth/2,height-bottomTextHeight,bgPaint);
        }

        // The mask is rebuilt each draw. A bgColor-filled band covering the chart area (extended
        // 5dp below the baseline) hides the gradient, and the curve is later stroked over it with
        // the same gradient so the gradient shows along the line.
        linePaint.reset();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(bgWidth);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(bgColor);
        // This fill also covers anything left in the mask by the previous draw.
        mCanvas.drawLine(leftTextWidth+bgWidth/2,topHeight,leftTextWidth+bgWidth/2,height-bottomTextHeight + ScreenUtil.dip2px(context, 5),linePaint);

        linePaint.setAntiAlias(true);
        // Rounds the corners of the cubic path with a 20px radius. This effect, together with the
        // round join and cap, carries over to the curve stroke.
        linePaint.setPathEffect(new CornerPathEffect(20));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, 2));
        // DST_OUT erases pixels under the stroke instead of painting colour; it is cleared again
        // before the curve is drawn.
        linePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);

        // The mask is composited here, before the curve is stroked onto the canvas further down.
        canvas.drawBitmap(mBitmap,0,0,null);

        // 绘制顶边,底边
        canvas.drawLine(leftTextWidth+touchPadding, topHeight, width-touchPadding, topHeight, mPaint);
        // mPaint draws both the top edge and this baseline across the inset width.
        canvas.drawLine(leftTextWidth+touchPadding, height-bottomTextHeight,width-touchPadding, height-bottomTextHeight, mPaint);

        // 阴影渐变色
        shadowPaint.setShader(new LinearGradient(0,topHeight,0,height-bottomTextHeight, Color.parseColor("#80f03f3e"),Color.parseColor("#0df03f3e"),Shader.TileMode.CLAMP));

        // With a null or empty list, the else branch shows the empty-state string instead.
        if(hrbs!=null&&hrbs.size()>0){
            // At most 144 entries are used, one per slot of the day.
            int size = hrbs.size()>144 ? 144 : hrbs.size();
            Path path = new Path();
            boolean beginFlag = true;
            // lastX/lastY hold the previous point and lastX1/lastY1 the one before it. All are NaN
            // at each segment start, so they are fetched from the list.
            float lastX = Float.NaN,lastY = Float.NaN,lastX1 = Float.NaN,lastY1 = Float.NaN;
            // sIndex is the slot where the current segment starts, eIndex is that entry's list
            // index, and i is the slot of the current bean.
            int sIndex = -1,eIndex = -1,i = -1;
            // Recomputed on each draw so that it matches the current list.
            touchIndex = -1;
            for(int index=0;index< size;index++){
                HrStatisticsBean bean = hrbs.get(index);
                // Entries with avgHr of 0 or less are not plotted, yet they can still serve as
                // neighbours for the control points below.
                if(bean.getAvgHr()>0){
                    Date date = new Date();
                    date.setTime(bean.getTime());
                    // Date.getHours and getMinutes use the default time zone. For example, 13:47
                    // gives 13*6+4 = 82.
                    i = date.getHours()*6+date.getMinutes()/10; // 获取touch下标
                    // When several entries fall in the same slot, the last one wins.
                    if(i==touchPos){
                        touchIndex = index;
                    }
                    Point point = getPoint(bean.getAvgHr(),i);
                    float x = point.x;
                    float y = point.y;
                    if(sIndex==-1){
                        eIndex = index;
                        sIndex = i;
                    }
                    if(Float.isNaN(lastX)){
                        // At a segment start, the previous list entry is read whatever its avgHr;
                        // getPoint pins a value below min to the baseline.
                        if(index>0){
                            HrStatisticsBean lastBean = hrbs.get(index-1);
                            Date lastDate = new Date();
                            lastDate.setTime(lastBean.getTime());
                            int lastIndex = lastDate.getHours()*6+lastDate.getMinutes()/10;
                            Point lastPoint = getPoint(lastBean.getAvgHr(),lastIndex);
                            lastX = lastPoint.x;
                            lastY = lastPoint.y;
                        }else{
                            lastX = x;
                            lastY = y;
                        }
                    }
                    if(Float.isNaN(lastX1)){
                        // Two entries back, or the previous point for the first two entries.
                        if(index>1){
                            HrStatisticsBean lastBean = hrbs.get(index-2);
                            Date lastDate = new Date();
                            lastDate.setTime(lastBean.getTime());
                            int lastIndex = lastDate.getHours()*6+lastDate.getMinutes()/10;
                            Point lastPoint = getPoint(lastBean.getAvgHr(),lastIndex);
                            lastX1 = lastPoint.x;
                            lastY1 = lastPoint.y;
                        }else{
                            lastX1 = lastX;
                            lastY1 = lastY;
                        }
                    }
                    float xx1 = x,yy1 = y;
                    int nextIndex = i;
                    // The next entry gives the forward direction. The last entry uses itself, so
                    // nextIndex equals i and the gap test below fails.
                    if(index<size-1){
                        HrStatisticsBean nextBean = hrbs.get(index+1);
                        Date nextDate = new Date();
                        nextDate.setTime(nextBean.getTime());
                        nextIndex = nextDate.getHours()*6+nextDate.getMinutes()/10;
                        Point nextPoint = getPoint(nextBean.getAvgHr(),nextIndex);
                        xx1 = nextPoint.x;
                        yy1 = nextPoint.y;
                    }
                    // First point of a segment: both paths start here, with the shade path 1dp
                    // lower so it begins under the stroke.
                    if(beginFlag){
                        beginFlag = false;
                        bgPath = new Path();
                        path.moveTo(x,y);
                        bgPath.moveTo(x, y+ScreenUtil.dip2px(context,1));
                        lastX1 = lastX;
                    }
                    else{
                        // Control points use a 0.2 factor: the first leaves the previous point
                        // along (current minus two back), and the second enters the current point
                        // against (next minus previous).
                        float dx1 = x - lastX1;
                        float dy1 = y - lastY1;
                        float dx2 = xx1 - lastX;
                        float dy2 = yy1 - lastY;
                        // Positive deltas are capped at two slots horizontally and five value
                        // units vertically, which limits how far the curve bulges around steep
                        // jumps. Negative deltas are left as they are.
                        if(dx1>eachWidth*2) {dx1=eachWidth*2;}if(dx2>eachWidth*2) {dx2=eachWidth*2;}
                        if(dy1>eachHeight*5) {dy1=eachHeight*5;}if(dy2>eachHeight*5) {dy2=eachHeight*5;}
                        float y2=y-dy2*0.2f,x2=x-dx2*0.2f;
                        float y1=lastY+dy1*0.2f,x1=lastX+dx1*0.2f;
                        // Both paths get the same curve, with the shade path 1dp lower.
                        path.cubicTo(x1,y1,x2,y2,x,y);
                        bgPath.cubicTo(x1,y1+ScreenUtil.dip2px(context,1),x2,y2+ScreenUtil.dip2px(context,1),x,y+ScreenUtil.dip2px(context,1));
                        lastX1 = lastX;
                    }
                    // 与下一个点间隔一小时及以上则断开
                    if(nextIndex-i>=6){
                        /* 绘制一段线段 */
                        if(sIndex!=-1&&eIndex!=-1&&i!=-1){
                            // A one-point segment has no area, so only a 1dp dot in the band
                            // gradient is drawn.
                            if(sIndex==i){
                                Point point1 = getPoint(hrbs.get(eIndex).getAvgHr(), sIndex);
                                canvas.drawCircle(point1.x,point1.y,ScreenUtil.dip2px(context, 1),bgPaint);
                            }else{
                                // Closes the shade down to the baseline at the current slot, back
                                // along the baseline to the start slot, and up to 1dp under the
                                // first point.
                                bgPath.lineTo(leftTextWidth+touchPadding+i*eachWidth,height-bottomTextHeight);
                                bgPath.lineTo(leftTextWidth+touchPadding+sIndex*eachWidth,height-bottomTextHeight);
                                bgPath.lineTo(leftTextWidth+touchPadding+sIndex*eachWidth,topHeight+(max-hrbs.get(eIndex).getAvgHr())*eachHeight+ScreenUtil.dip2px(context,1));
                                bgPath.close();
                                canvas.drawPath(bgPath,shadowPaint);
                            }
                        }
                        // Reset so that the next plotted entry starts a fresh segment.
                        sIndex = -1;
                        eIndex = -1;
                        beginFlag = true;
                        i=-1;
                        //重置参数为初始值
                        lastX = Float.NaN;
                        lastX1 = Float.NaN;
                        lastY = Float.NaN;
                        lastY1 = Float.NaN;
                    }else{
                        // Shifts the window: the current point becomes the previous one, and the
                        // previous one becomes two back.
                        lastX1 = lastX;
                        lastY1 = lastY;
                        lastX = x;
                        lastY = y;
                    }
                }
            }
            // If the loop ended right after a gap closed a segment, beginFlag is true, and neither
            // a last shade nor the curve path is drawn here.
            if(!beginFlag){
                /* 绘制最后一段线段 */
                if(sIndex!=-1&&eIndex!=-1&&i!=-1){
                    if(sIndex==i){
                        Point point = getPoint(hrbs.get(eIndex).getAvgHr(), sIndex);
                        canvas.drawCircle(point.x,point.y,ScreenUtil.dip2px(context, 1),bgPaint);
                    }else{
                        bgPath.lineTo(leftTextWidth+touchPadding+i*eachWidth,height-bottomTextHeight);
                        bgPath.lineTo(leftTextWidth+touchPadding+sIndex*eachWidth,height-bottomTextHeight);
                        bgPath.lineTo(leftTextWidth+touchPadding+sIndex*eachWidth,topHeight+(max-hrbs.get(eIndex).getAvgHr())*eachHeight+ScreenUtil.dip2px(context,1));
                        bgPath.close();
                        canvas.drawPath(bgPath,shadowPaint);
                    }
                }

                // 绘制心率曲线
                linePaint.setXfermode(null);
                linePaint.setShader(bgPaint.getShader());
                canvas.drawPath(path, linePaint);
            }

            // 绘制平均值
            if(averageRate>min&&averageRate<max){
                // Number of whole 3dp steps across the inset width. Only even steps are drawn,
                // giving 3dp dashes with 3dp gaps.
                int count = (int) (width-leftTextWidth-touchPadding*2)/ ScreenUtil.dip2px(context, 3);
                for(i=0;i<count;i++){
                    if(i%2==0){
                        /**
                         * 画虚线
                         */
                        canvas.drawLine(leftTextWidth+touchPadding+i* ScreenUtil.dip2px(context,3),topHeight+(max-averageRate)*eachHeight,leftTextWidth+touchPadding+(i+1)*ScreenUtil.dip2px(context,3),topHeight+(max-averageRate)*eachHeight,averagePaint);
                    }
                }
                // The icon's right edge sits 1dp left of leftTextWidth, and the icon is centred on
                // the average line.
                canvas.drawBitmap(avgBitmap,leftTextWidth-avgBitmap.getWidth()-ScreenUtil.dip2px(context,1),topHeight+(max-averageRate)*eachHeight-avgBitmap.getHeight()/2f,textPaint);
                textPaint.setColor(avgColor);
                // The average is truncated to an int and drawn right-aligned 5.7dp left of
                // leftTextWidth, 4dp below the line.
                canvas.drawText(((int) averageRate)+"",leftTextWidth-textPaint.measureText(((int) averageRate)+"")-ScreenUtil.dip2px(context,5.7f),topHeight+(max-averageRate)*eachHeight+ScreenUtil.dip2px(context,4),textPaint);
            }

            // touchIndex must have been matched during this draw, so a touchPos slot with no entry
            // shows no marker.
            if (touchPos >= 0 && touchPos < 144 && touchIndex >= 0 && touchIndex < hrbs.size()) {
                HrStatisticsBean bean = hrbs.get(touchIndex);
                thumbBgPaint.setStyle(Paint.Style.FILL);
                Date date = new Date();
                date.setTime(bean.getTime());
                // Local slot of the bean, shadowing the field dIndex; it equals touchPos because
                // touchIndex was matched on that slot.
                int dIndex = date.getHours()*6+date.getMinutes()/10;
                // Vertical guide from the top of the view down to the baseline.
                canvas.drawLine(leftTextWidth+touchPadding+dIndex*eachWidth,0,leftTextWidth+touchPadding+dIndex*eachWidth,height-bottomTextHeight,thumbBgPaint);

                Point point = getPoint(bean.getAvgHr(), dIndex);
                pointPaint.setColor(Color.parseColor("#ffffff"));
                // Two concentric circles: a 3dp outer one and a 1.5dp inner one.
                canvas.drawCircle(point.x,point.y,ScreenUtil.dip2px(context, 3),pointPaint);
                pointPaint.setColor(Color.parseColor("#fe5351"));
                canvas.drawCircle(point.x,point.y,ScreenUtil.dip2px(context, 1.5f),pointPaint);

                // Centres a buoy buoysWidth wide on the slot, then clamps it inside the view.
                // Example: slot x of 20px with buoysWidth 100 gives -30, which is clamped to
                // leftTextWidth.
                float x = leftTextWidth + touchPadding + dIndex * eachWidth - buoysWidth /2;
                if(x<leftTextWidth){
                    x=leftTextWidth;
                }else if(x>width-buoysWidth){
                    x=width-buoysWidth;
                }
                if (listener != null) {
                    listener.onTouch(touchIndex,bean.getTime(), bean.getAvgHr(), bean.getMax(), bean.getMin(), x);
                }
            } else {
                if (listener != null) {
                    // With no marker, -1 and zeros signal that there is no selection.
                    listener.onTouch(-1,0,0,0,0,0);
                }
            }
        }else{
            String content = context.getResources().getString(R.string.app_empty_rate);
            // Centred horizontally, with its baseline 7dp below the vertical middle of the band.
            canvas.drawText(content, width /2-emptyPaint.measureText(content)/2, topHeight+(height-topHeight-bottomTextHeight)/2+ScreenUtil.dip2px(context, 7), emptyPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN claims the gesture and schedules the long-press check.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
            touchFlag = true;
            float cX = event.getX();
            // Slot under the finger, rounded down. Example: touchPadding 15, eachWidth 7.34 and
            // x=400 give (400-15)/7.34 ≈ 52.
            dIndex = (int) ((cX - leftTextWidth - touchPadding) / eachWidth);
            if(dIndex<0){ dIndex = 0; }
            else if(dIndex>143){ dIndex=143; }
            // Pressing on the slot that already holds the marker posts nothing.
            if (dIndex != touchPos) {
                postDelayed(runnable,500);
            }
            // Returning true is required to receive the MOVE and UP events that follow.
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int distanceIndex = (int) ((event.getX() - leftTextWidth - touchPadding) / eachWidth);
            if(distanceIndex<0){ distanceIndex = 0; }
            else if(distanceIndex>143){ distanceIndex=143; }
            // A move counts only when it reaches a slot other than both the pressed slot and the
            // marker's slot.
            if(distanceIndex!=dIndex&&distanceIndex!=touchPos)
            {
                if(flag)
                {
                    // 长按启动移动
                    getParent().requestDisallowInterceptTouchEvent(true);
                    touchFlag = true;
                    touchPos = distanceIndex;
                    dIndex = distanceIndex;
                    invalidate();
                    return true;
                }
                else
                {
                    // Before the long press fires, a move across slots is treated as a scroll. The
                    // parent may intercept, and setting touchFlag to false makes the pending check
                    // do nothing.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    touchFlag = false;
                    dismissBuoys();
                    return super.onTouchEvent(event);
                }
            }
            // Small moves within the same slot keep the gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
            touchFlag = true;
            return true;
        } else{
            // Any other action, including UP and CANCEL, ends the gesture: the pending check is
            // removed and the marker is hidden.
            getParent().requestDisallowInterceptTouchEvent(false);
            flag = false;
            touchFlag = false;
            removeCallbacks(runnable);
            dismissBuoys();
            return super.onTouchEvent(event);
        }
    }

    /**
     * Maps a slot to x and a value to y, pinning values outside [min, max] to the baseline or the
     * top edge. Example: topHeight 57, max 160 and 4.03px per unit give y ≈ 57+60*4.03 ≈ 298 for a
     * value of 100.
     */
    private Point getPoint(float rate,int index){
        Point point = new Point();
        // Point stores ints, so both coordinates are truncated.
        point.x = (int) (leftTextWidth+touchPadding+index*eachWidth);
        if(rate<min) point.y=(int) (topHeight+(max-min)*eachHeight);
        else if(rate>max) point.y=(int) topHeight;
        else point.y=(int) (topHeight+(max-rate)*eachHeight);
        return point;
    }

}
