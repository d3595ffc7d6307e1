/*
 * Draws a respiration-rate chart from a list of Spo2StatisticsBean entries. Each entry goes into a
 * ten-minute slot taken from its clock time; slots 0 to 41 span the plot width, and values run on
 * a 0 to 50 vertical scale. Neighbouring entries are joined into smoothed Bezier runs, and a run
 * breaks wherever the next entry is an hour or more later. onMeasure sets the slot and unit sizes
 * and creates an offscreen bitmap; onDraw refills that bitmap each pass, cuts the curve out of it,
 * then lays it beneath a saved layer. A press held for 500 ms becomes a movable marker:
 * onTouchEvent records the slot, a posted runnable sets flag, and onDraw finds the entry in that
 * slot, draws its value box and reports its index to the listener.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.Spo2StatisticsBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

/**
 * 血氧--呼吸率
 */

public class Spo2RateView extends View {

    /**
     * Setters whose color also feeds a Paint push it into that Paint at once. The band, fill,
     * shadow and point colors are only stored, because onDraw reads those fields on every pass.
     */
    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        titlePaint.setColor(titleColor);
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

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        linePaint.setColor(lineColor);
        invalidate();
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }

    public void setBgColor1(int bgColor1) {
        this.bgColor1 = bgColor1;
        invalidate();
    }

    public void setBgColor2(int bgColor2) {
        this.bgColor2 = bgColor2;
        invalidate();
    }

    public void setShadowColor1(int shadowColor1) {
        this.shadowColor1 = shadowColor1;
        invalidate();
    }

    public void setShadowColor2(int shadowColor2) {
        this.shadowColor2 = shadowColor2;
        invalidate();
    }

    public void setThumbColor(int thumbColor) {
        this.thumbColor = thumbColor;
        thumbPaint.setColor(thumbColor);
        invalidate();
    }

    public void setThumbBgColor(int thumbBgColor) {
        this.thumbBgColor = thumbBgColor;
        thumbBgPaint.setColor(thumbBgColor);
        invalidate();
    }

    public void setPointBg1(int pointBg1) {
        this.pointBg1 = pointBg1;
        invalidate();
    }

    public void setPointBg2(int pointBg2) {
        this.pointBg2 = pointBg2;
        invalidate();
    }


    private int titleColor;//标题
    private int textColor;//文字颜色
    private int emptyColor;//空数据颜色
    private int lineColor;//线条颜色
    private int bgColor;//背景色
    private int bgColor1;//上半区背景色
    private int bgColor2;//下半区背景色
    private int shadowColor1;//阴影渐变开始色
    private int shadowColor2;//阴影渐变结束色
    private int thumbColor;//浮标
    private int thumbBgColor;//浮标背景色
    private int pointBg1;//焦点背景
    private int pointBg2;//焦点背景

    private Paint titlePaint;//标题
    private Paint textPaint;//文字画笔
    private Paint bgPaint;//背景画笔
    private Paint linePaint;//线画笔
    private Paint valuePaint;//值画笔
    private Paint emptyPaint;//空画笔
    private Paint thumbPaint;//浮标点画笔
    private Paint thumbBgPaint;//浮在上面文案的背景
    private Paint shadowPaint;//阴影画笔
    private Paint pointPaint;//焦点画笔
    /**
     * Offscreen layer the size of the view, recreated in onMeasure. Each draw refills it with
     * bgColor and then punches the curve out of it.
     */
    private Bitmap mBitmap;
    private Canvas mCanvas;

    private float touchPadding;//处理事件边界距离
    private float leftTextWidth;//显示文案的宽度
    private float bottomTextHeight;//显示文案的高度

    private float width;//控件宽度
    private float height;//控件高度
    /**
     * True from ACTION_DOWN until the gesture ends or is handed to the parent. checkMove only
     * turns the marker on while this is still true.
     */
    private boolean touchFlag;
    private float thumbWidth;
    private float thumbHeight;
    private float topHeight;
    /**
     * Horizontal distance between adjacent ten-minute slots; itemHeight is the height of one unit
     * of the 0 to 50 scale.
     */
    private float itemWidth;
    private float itemHeight;
    /**
     * Set only from touch, clamped to 0..41. While it is not -1 the title is hidden and onDraw
     * looks for an entry in this slot.
     */
    private int touchPos = -1;//触摸所在下标
    private int touchIndex = -1;//触摸拿到的数据下标
    /**
     * Becomes true once a press has been held for 500 ms. While true, ACTION_MOVE events move the
     * marker and the parent is told not to intercept.
     */
    private boolean flag;
    /**
     * Single instance created in init, so postDelayed and removeCallbacks always refer to the same
     * callback.
     */
    private MyRunnable runnable;
    private List<Spo2StatisticsBean> spo2s;
    /**
     * Typed as CareDayRateView.TouchListener. onDraw calls it with touchIndex on every draw that
     * has data, and release() clears it.
     */
    private CareDayRateView.TouchListener listener;
    private final Context context;

    /**
     * Callback shape taking an entry index. The listener field above is typed with
     * CareDayRateView's interface instead.
     */
    public interface TouchListener {
        void onTouch(int pos);
    }

    public Spo2RateView(Context context) {
        this(context, null);
    }

    public Spo2RateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Spo2RateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        init(context, attrs);
    }

    /**
     * Keeps the caller's list reference and redraws. The curve joins entries in list order, and
     * run breaks come from the slot difference between consecutive entries, so entries are
     * expected in ascending time order. Only the first 42 entries are used.
     */
    public void setData(List<Spo2StatisticsBean> spo2s) {
        this.spo2s = spo2s;
        invalidate();
    }

    /**
     * Hides the marker only if the gesture is no longer active. Either way touchFlag is cleared
     * afterwards, so a later call always hides it.
     */
    private void dismissBuoys() {
        if (!touchFlag && touchPos != -1) {
            touchPos = -1;
            invalidate();
        }
        touchFlag = false;
    }

    //几秒后执行长按监听事件
    private void checkMove() {
        // Runs 500 ms after a press lands in a new slot. If the finger was lifted or the gesture
        // was handed off in the meantime, touchFlag is false and nothing happens.
        if (touchFlag) {
            flag = true;
            invalidate();
        }
    }

    /**
     * Cancels a pending long-press check and drops the listener. Call this when the view is being
     * discarded so no queued callback or listener outlives it.
     */
    public void release() {
        if (runnable != null) {
            removeCallbacks(runnable);
        }
        listener = null;
    }

    /**
     * Holds the view only weakly, so a callback still queued on the view's handler does not keep
     * the view reachable. Once the view is collected, run() does nothing.
     */
    private static class MyRunnable implements Runnable {
        private final WeakReference<Spo2RateView> reference;

        MyRunnable(Spo2RateView view) {
            reference = new WeakReference<>(view);
        }

        @Override
        public void run() {
            Spo2RateView view = reference.get();
            if (view != null) {
                view.checkMove();
            }
        }
    }

    /**
     * Reads colors from XML attributes with resource defaults, converts the fixed layout margins
     * from dp to pixels, and builds one Paint per drawing role.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Spo2RateView);
        // Colors are read by raw index, so each number here must match that attribute's position
        // in the R.styleable.Spo2RateView array.
        titleColor = array.getColor(13, getResources().getColor(R.color.nor_cl_spo2_chart_label));
        textColor = array.getColor(7, getResources().getColor(R.color.nor_cl_spo2_chart_text));
        emptyColor = array.getColor(3, getResources().getColor(R.color.nor_cl_spo2_chart_empty));
        lineColor = array.getColor(4, getResources().getColor(R.color.nor_cl_spo2_chart_line));
        bgColor = array.getColor(0, getResources().getColor(R.color.nor_cl_spo2_chart_rate_bg));
        bgColor1 = array.getColor(1, getResources().getColor(R.color.nor_cl_spo2_chart_rate_bg1));
        bgColor2 = array.getColor(2, getResources().getColor(R.color.nor_cl_spo2_chart_rate_bg2));
        shadowColor1 = array.getColor(5, getResources().getColor(R.color.nor_cl_spo2_chart_rate_shadow1));
        shadowColor2 = array.getColor(6, getResources().getColor(R.color.nor_cl_spo2_chart_rate_shadow2));
        thumbColor = array.getColor(8, getResources().getColor(R.color.nor_cl_spo2_chart_rate_thumb));
        thumbBgColor = array.getColor(9, getResources().getColor(R.color.nor_cl_spo2_chart_rate_thumb_bg));
        pointBg1 = array.getColor(10, getResources().getColor(R.color.nor_cl_spo2_chart_rate_thumb_point_bg1));
        pointBg2 = array.getColor(11, getResources().getColor(R.color.nor_cl_spo2_chart_rate_thumb_point_bg2));
        array.recycle();

        // touchPadding insets the plot on both sides, leftTextWidth reserves the vertical-axis
        // label column, topHeight sits above the plot, and bottomTextHeight holds the hour labels.
        touchPadding = ScreenUtil.dip2px(context, 5);
        leftTextWidth = ScreenUtil.dip2px(context,30);
        topHeight= ScreenUtil.dip2px(context,5);
        bottomTextHeight =ScreenUtil.dip2px(context, 20);

        TypedValue typedValue = new TypedValue();
        // The dimen resource is read as a plain float and treated as dp, so its value must be a
        // unitless float rather than a dimension.
        getResources().getValue(R.dimen.spo2_rate_buoys_width, typedValue, true);
        thumbWidth=ScreenUtil.dip2px(context, typedValue.getFloat());
        thumbHeight =ScreenUtil.dip2px(context,34);


        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setColor(titleColor);
        titlePaint.setTextSize(ScreenUtil.dip2px(context,14.3f));

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);

        TypedValue value = new TypedValue();
        getResources().getValue(R.dimen.height_driver, value, true);
        // Grid line thickness comes from another float-valued dimen, also converted from dp.
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, value.getFloat()));

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setStyle(Paint.Style.STROKE);
        valuePaint.setStrokeWidth(ScreenUtil.dip2px(context, 2));

        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));

        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setColor(thumbColor);
        thumbPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1));
        thumbPaint.setStyle(Paint.Style.FILL);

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

        // Created last, after all state the callback may touch exists.
        runnable = new MyRunnable(this);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes as the final size whatever the measure mode, so the parent must
        // supply exact dimensions.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
        // Dividing by 41 gives 42 slot positions, 0 to 41, across the plot. For example, width
        // 1080, leftTextWidth 90 and touchPadding 15 give (1080 - 90 - 30) / 41 ≈ 23.4 px per
        // slot.
        itemWidth = (width - leftTextWidth - touchPadding * 2) / 41;
        // Dividing by 50 maps values 0..50 onto the plot, so value v sits (50 - v) * itemHeight
        // below the top grid line.
        itemHeight = (height - topHeight-thumbHeight - bottomTextHeight) / 50;
        // Both sizes are floored at 1, because Bitmap.createBitmap rejects zero dimensions before
        // layout has a real size.
        mBitmap = Bitmap.createBitmap(Math.max(1, (int) width), Math.max(1, (int) height), Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draw order matters. Axis labels and the two background bands go straight onto the
        // canvas. The bitmap is refilled and cut. Grid, shadows, title and marker then go into a
        // saved layer, and the bitmap is placed underneath that layer's content before the layer
        // is restored.
        super.onDraw(canvas);

        //纵轴刻度
        canvas.drawText("50", leftTextWidth + touchPadding-textPaint.measureText("50")-ScreenUtil.dip2px(context,5.7f), thumbHeight + topHeight+ScreenUtil.dip2px(context,4),textPaint);
        // The 26 label sits 24 units below the top line, because (50 - 26) = 24. Each label ends
        // 5.7 dp left of the plot start, and the +4 dp drops its baseline near the grid line.
        canvas.drawText("26", leftTextWidth + touchPadding-textPaint.measureText("26")-ScreenUtil.dip2px(context,5.7f), thumbHeight + topHeight + 24 * itemHeight+ScreenUtil.dip2px(context,4),textPaint);
        canvas.drawText("0", leftTextWidth + touchPadding-textPaint.measureText("0")-ScreenUtil.dip2px(context,5.7f), height - bottomTextHeight+ScreenUtil.dip2px(context,4),textPaint);

        // Eight positions at multiples of 6 slots, one per hour. Positions 0 and 7 get a small dot
        // at the plot edges, and positions 1 to 6 get centred labels "01:00" to "06:00".
        for (int i=0;i<8;i++){
            if (i==0){
                canvas.drawCircle(leftTextWidth + touchPadding+ScreenUtil.dip2px(context,1.5f), height - bottomTextHeight/2+ScreenUtil.dip2px(context,4),ScreenUtil.dip2px(context,1.5f),textPaint);
            }else if (i==7){
                canvas.drawCircle(width - touchPadding-ScreenUtil.dip2px(context,1.5f), height - bottomTextHeight/2+ScreenUtil.dip2px(context,4),ScreenUtil.dip2px(context,1.5f),textPaint);
            }else {
                String str = i<10?"0" + i + ":00":i + ":00";
                canvas.drawText(str, leftTextWidth + touchPadding + 6 * itemWidth * i - textPaint.measureText(str) / 2, height - bottomTextHeight / 2+ScreenUtil.dip2px(context,8), textPaint);
            }
        }

        //上半区背景
        bgPaint.setStrokeWidth(width-leftTextWidth);
        // A vertical line as wide as the area right of the label column acts as a filled
        // rectangle. The upper band reaches down to the 26 line, and the lower band continues to 5
        // dp below the baseline.
        bgPaint.setColor(bgColor1);
        canvas.drawLine(leftTextWidth+(width-leftTextWidth)/2,thumbHeight, leftTextWidth+(width-leftTextWidth)/2, thumbHeight + topHeight + 24 * itemHeight, bgPaint);
        //下半区背景
        bgPaint.setColor(bgColor2);
        canvas.drawLine(leftTextWidth+(width-leftTextWidth)/2,thumbHeight + topHeight+24*itemHeight, leftTextWidth+(width-leftTextWidth)/2, height-bottomTextHeight+ScreenUtil.dip2px(context,5), bgPaint);



        // reset() clears the DST_OUT mode left from the previous draw. Without it, this fill would
        // erase the bitmap instead of painting it.
        valuePaint.reset();
        valuePaint.setAntiAlias(true);
        valuePaint.setStrokeWidth(width-leftTextWidth);
        valuePaint.setStyle(Paint.Style.FILL);
        valuePaint.setColor(bgColor);
        // Repainting the whole plot area with bgColor covers the hole cut on the previous pass, so
        // only the current curve shows through.
        mCanvas.drawLine(leftTextWidth+(width-leftTextWidth)/2,thumbHeight, leftTextWidth+(width-leftTextWidth)/2, height-bottomTextHeight+ScreenUtil.dip2px(context,5), valuePaint);


        valuePaint.reset();
        valuePaint.setAntiAlias(true);
        valuePaint.setPathEffect(new CornerPathEffect(20));
        valuePaint.setStyle(Paint.Style.STROKE);
        valuePaint.setStrokeWidth(ScreenUtil.dip2px(context, 2));
        //曲线从背景位图中挖空
        valuePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        valuePaint.setStrokeJoin(Paint.Join.ROUND);//拐角处理
        valuePaint.setStrokeCap(Paint.Cap.ROUND);
        // A layer is opened here. The bitmap is placed beneath the layer's content at the end of
        // onDraw, after the curve has been cut into it.
        int bitmapLayer = canvas.saveLayer(0, 0, width, height, null);

        //50、26、0 三条刻度线
        canvas.drawLine(leftTextWidth + touchPadding, thumbHeight + topHeight, width - touchPadding, thumbHeight + topHeight, linePaint);
        // Grid lines at values 50, 26 and 0, spanning the plot between the side paddings.
        canvas.drawLine(leftTextWidth + touchPadding, thumbHeight + topHeight + 24 * itemHeight, width - touchPadding, thumbHeight + topHeight + 24 * itemHeight, linePaint);
        canvas.drawLine(leftTextWidth + touchPadding, height - bottomTextHeight, width - touchPadding, height - bottomTextHeight, linePaint);

        //阴影渐变
        shadowPaint.setShader(new LinearGradient(0, thumbHeight+topHeight, 0, (height - bottomTextHeight), shadowColor1, shadowColor2,
                Shader.TileMode.CLAMP));

        //标题
        if (touchPos==-1){
            // The marker box occupies the strip from y = 0 to thumbHeight, where the title sits,
            // so the title shows only when no slot is touched.
            canvas.drawText(context.getString(R.string.app_spo2_respiratory_rate),ScreenUtil.dip2px(context,5),ScreenUtil.dip2px(context,17),titlePaint);
        }

        // With no entries, only the "no data" text is drawn, centred in the plot area, and the
        // listener is not called.
        if (spo2s == null || spo2s.size() <= 0) {
            String string =context.getResources().getString(R.string.app_no_data);
            canvas.drawText(string, width / 2 - emptyPaint.measureText(string) / 2, topHeight+thumbHeight+(height-topHeight-thumbHeight-bottomTextHeight)/2+ScreenUtil.dip2px(context,7), emptyPaint);
        } else {
            // At most 42 entries are plotted, matching the 42 slots.
            int count = spo2s.size() > 42 ? 42 : spo2s.size();
            Path path = new Path();

            Path bgPath = new Path();

            boolean isFirst = true;
            int startPos = -1;//下标 0～143
            int pos = -1;//下标 0～143
            int endPos = -1;//下标 0～143
            int startIndex = -1;//绘制之前的数据下标
            float lastLastX = Float.NaN;
            float lastLastY = Float.NaN;
            float lastX = Float.NaN;
            float lastY = Float.NaN;
            touchIndex = -1;
            // Single pass over the entries. Each point is appended to the current run, the
            // previous point and the one before it steer the Bezier control points, and the next
            // entry's slot decides whether the run ends here.
            for (int i = 0; i < count; i++) {
                Spo2StatisticsBean spo2StatisticsBean = spo2s.get(i);

                Date date = new Date();
                date.setTime(spo2StatisticsBean.getTime());
                // Slot of the day in ten-minute steps. For example, 01:25 gives 1 * 6 + 25 / 10 =
                // 8.
                pos = date.getHours() * 6 + date.getMinutes() / 10;
                // touchIndex is only set when some entry's slot matches the touched slot.
                // Otherwise it stays -1 from the reset before the loop.
                if (pos == touchPos) {
                    // If several entries fall in the touched slot, the last one in the list wins.
                    touchIndex = i;
                }

                // getPoint clamps the value to the 0..50 scale, so out-of-range values sit on the
                // top or bottom line.
                Point point = getPoint(spo2StatisticsBean.getAvgRespirationRate(), pos);
                float currentX = point.x;
                float currentY = point.y;

                // Records where the current run began; the shadow polygon and single-point dot
                // both use it.
                if (startPos == -1) {
                    startPos = pos;
                    startIndex = i;
                }
                // After a run break, the previous point is rebuilt from the list entry before this
                // one. For the very first entry, the current point stands in.
                if (Float.isNaN(lastX)) {
                    if (i > 0) {
                        Spo2StatisticsBean temp = spo2s.get(i - 1);
                        date = new Date();
                        date.setTime(temp.getTime());
                        int prevPos = date.getHours() * 6 + date.getMinutes() / 10;
                        Point point2 = getPoint(temp.getAvgRespirationRate(), prevPos);
                        //上一个坐标点
                        lastX = point2.x;
                        lastY = point2.y;
                    } else {
                        lastX = currentX;
                        lastY = currentY;
                    }
                }
                // Same rebuild for the point two back. When fewer than two entries precede this
                // one, the previous point is reused.
                if (Float.isNaN(lastLastX)) {
                    if (i > 1) {
                        Spo2StatisticsBean temp = spo2s.get(i - 2);
                        date = new Date();
                        date.setTime(temp.getTime());
                        int prevPos = date.getHours() * 6 + date.getMinutes() / 10;
                        Point point2 = getPoint(temp.getAvgRespirationRate(), prevPos);
                        //上上一个坐标点
                        lastLastX = point2.x;
                        lastLastY = point2.y;
                    } else {
                        lastLastY = lastY;
                        lastLastX = lastX;
                    }
                }
                // The last entry uses itself as the next point. endPos then keeps the previous
                // iteration's value, which is this entry's own slot, so the last entry never
                // triggers a break.
                float next_x = currentX;
                float next_y = currentY;
                if (i < (count - 1)) {
                    Spo2StatisticsBean temp = spo2s.get(i + 1);
                    date = new Date();
                    date.setTime(temp.getTime());
                    endPos = date.getHours() * 6 + date.getMinutes() / 10;
                    Point point2 = getPoint(temp.getAvgRespirationRate(), endPos);
                    //下一个坐标点
                    next_x = point2.x;
                    next_y = point2.y;
                }


                // A new run starts a fresh contour on both paths. The shadow path sits 1 dp lower
                // so the fill starts just under the curve.
                if (isFirst) {
                    path.moveTo(currentX, currentY);
                    bgPath.moveTo(currentX, currentY+ScreenUtil.dip2px(context, 1));
                    lastLastY = lastY;
                    isFirst = false;
                } else {
                    //贝塞尔曲线控制点坐标的获取
                    float start_x = currentX - lastLastX;
                    // Tangent estimates: the incoming direction runs from the point two back to
                    // the current point, and the outgoing one from the previous point to the next.
                    float start_y = currentY - lastLastY;
                    float end_x = next_x - lastX;
                    float end_y = next_y - lastY;

                    //限制控制点偏移
                    if (start_x > itemWidth * 2)
                        start_x = itemWidth * 2;
                    // Only positive offsets are capped, at 2 slots horizontally and 5 units
                    // vertically; negative ones pass through unchanged.
                    if (end_x > itemWidth * 2)
                        end_x = itemWidth * 2;
                    if (start_y > itemHeight * 5)
                        start_y = itemHeight * 5;
                    if (end_y > itemHeight * 5)
                        end_y = itemHeight * 5;


                    // Control points sit one fifth of each tangent away from the segment ends. For
                    // example, with the previous point at x 100, the point two back at 60 and the
                    // current at 140, start_x is 80, capped to 2 * itemWidth.
                    float mPrePreCtrlX = lastX + (start_x) * 0.2f;
                    float mPrePreCtrlY = lastY + (start_y) * 0.2f;
                    float mNextCtrlX = currentX - (end_x) * 0.2f;
                    float mNextCtrlY = currentY - (end_y) * 0.2f;
                    path.cubicTo(mPrePreCtrlX, mPrePreCtrlY, mNextCtrlX, mNextCtrlY, currentX, currentY);
                    bgPath.cubicTo(mPrePreCtrlX, mPrePreCtrlY+ScreenUtil.dip2px(context, 1), mNextCtrlX, mNextCtrlY+ScreenUtil.dip2px(context, 1), currentX, currentY+ScreenUtil.dip2px(context, 1));
                    // Shifts the point-two-back Y before lastY advances at the bottom of the loop.
                    lastLastY = lastY;
                }

                //相邻点间隔一小时及以上视为断开
                if ((endPos - pos) >= 6) {
                    // A gap is a next slot 6 or more slots (one hour) ahead. The run ends here: a
                    // lone point becomes a dot, and a longer run gets its shadow closed and
                    // filled, before all run state is cleared.
                    if (startPos == -1 || pos == -1 || startIndex == -1) {
                        isFirst = true;
                        startPos = -1;
                        startIndex = -1;
                        pos = -1;
                        lastX = Float.NaN;
                        lastY = Float.NaN;
                        lastLastX = Float.NaN;
                        lastLastY = Float.NaN;
                        continue;
                    }
                    // A run of one entry has no area to shade, so a 1 dp dot is drawn with
                    // bgPaint's current color, the lower band color.
                    if (startPos == pos) {//一个点
                        Spo2StatisticsBean temp = spo2s.get(startIndex);
                        Point point3 = getPoint(temp.getAvgRespirationRate(), startPos);
                        //画圆点
                        canvas.drawCircle(point3.x, point3.y, ScreenUtil.dip2px(context,1), bgPaint);
                    } else {
                        // Closes the shadow: down to the baseline under the last point, across to
                        // the start slot, then back up to 1 dp below the first value, clamped to
                        // 0..50 like getPoint.
                        bgPath.lineTo(leftTextWidth + touchPadding + pos * itemWidth, height - bottomTextHeight);
                        bgPath.lineTo(leftTextWidth + touchPadding + startPos * itemWidth, height - bottomTextHeight);
                        int hrProgress = spo2s.get(startIndex).getAvgRespirationRate();
                        hrProgress = hrProgress > 50 ? 50 : hrProgress < 0 ? 0 : hrProgress;
                        bgPath.lineTo(leftTextWidth + touchPadding + startPos * itemWidth, thumbHeight + topHeight + (50 - hrProgress) * itemHeight+ScreenUtil.dip2px(context, 1));
                        bgPath.close();
                        //画阴影
                        canvas.drawPath(bgPath, shadowPaint);
                    }
                    // Clearing the run state makes the next entry start a new run with moveTo,
                    // leaving a visible gap in the curve.
                    isFirst = true;
                    startPos = -1;
                    startIndex = -1;
                    pos = -1;
                    lastX = Float.NaN;
                    lastY = Float.NaN;
                    lastLastX = Float.NaN;
                    lastLastY = Float.NaN;
                } else {
                    // No break: the window of previous points slides forward by one.
                    lastLastX = lastX;
                    lastX = currentX;
                    lastY = currentY;
                }
            }
            // The final run never hits the gap test, so it is closed and shaded here. The whole
            // curve path, all runs included, is then cut out of the bitmap once.
            if (!isFirst) {
                if (startPos != -1 && pos != -1 && startIndex != -1) {
                    if (startPos == pos) {//一个点
                        Spo2StatisticsBean temp = spo2s.get(startIndex);
                        Point point3 = getPoint(temp.getAvgRespirationRate(), startPos);
                        //画圆点
                        canvas.drawCircle(point3.x, point3.y, ScreenUtil.dip2px(context,1), bgPaint);
                    } else {
                        bgPath.lineTo(leftTextWidth + touchPadding + pos * itemWidth, height - bottomTextHeight);
                        bgPath.lineTo(leftTextWidth + touchPadding + startPos * itemWidth, height - bottomTextHeight);
                        int hrProgress = spo2s.get(startIndex).getAvgRespirationRate();
                        hrProgress = hrProgress > 50 ? 50 : hrProgress < 0 ? 0 : hrProgress;
                        bgPath.lineTo(leftTextWidth + touchPadding + startPos * itemWidth, thumbHeight + topHeight + (50 - hrProgress) * itemHeight+ScreenUtil.dip2px(context, 1));
                        bgPath.close();
                        //画阴影
                        canvas.drawPath(bgPath, shadowPaint);
                    }
                }
                mCanvas.drawPath(path, valuePaint);
            }

            // The marker is drawn only when a slot is touched and some entry fell into it during
            // the loop.
            if (touchPos >= 0 && touchPos < 42) {
                if (touchIndex >= 0 && touchIndex < spo2s.size()) {
                    Spo2StatisticsBean spo2Bean = spo2s.get(touchIndex);
                    Date date = new Date();
                    date.setTime(spo2Bean.getTime());
                    // Recomputed from the entry's time, so it equals touchPos for the matched
                    // entry.
                    int selectedPos = date.getHours() * 6 + date.getMinutes() / 10;
                    thumbBgPaint.setStyle(Paint.Style.FILL);
                    // A vertical guide line from the box bottom to the baseline at the selected
                    // slot.
                    canvas.drawLine(leftTextWidth+touchPadding+selectedPos*itemWidth,thumbHeight,leftTextWidth+touchPadding+selectedPos*itemWidth, height-bottomTextHeight,thumbBgPaint);

                    //选中点坐标
                    Point endPoint = getPoint(spo2Bean.getAvgRespirationRate(), selectedPos);
                    // Two concentric dots, radii 3 dp and 1.5 dp, mark the selected value on the
                    // curve.
                    pointPaint.setColor(pointBg1);
                    canvas.drawCircle(endPoint.x, endPoint.y, ScreenUtil.dip2px(context, 3), pointPaint);
                    pointPaint.setColor(pointBg2);
                    canvas.drawCircle(endPoint.x, endPoint.y, ScreenUtil.dip2px(context, 1.5f), pointPaint);
                    //文案矩形框
                    float rect_x = leftTextWidth+touchPadding+selectedPos*itemWidth;
                    // Keeps the box inside the plot. For example, with thumbWidth 100 and the plot
                    // starting at 105, a slot at x 120 is moved to 155, so the box spans 105 to
                    // 205.
                    if (rect_x < leftTextWidth+touchPadding+thumbWidth / 2) {
                        rect_x = leftTextWidth+touchPadding+thumbWidth / 2;
                    } else if (rect_x > width-touchPadding-thumbWidth / 2) {
                        rect_x = width-touchPadding-thumbWidth / 2;
                    }
                    // The box covers the strip above the plot, from the top edge down to
                    // thumbHeight.
                    RectF rectF = new RectF(rect_x - thumbWidth / 2, 0, rect_x + thumbWidth / 2, thumbHeight);
                    thumbBgPaint.setStyle(Paint.Style.FILL);
                    canvas.drawRoundRect(rectF, ScreenUtil.dip2px(context,5.3f),ScreenUtil.dip2px(context,5.3f), thumbBgPaint);
                    //绘制二边竖线
                    canvas.drawLine(rect_x -thumbWidth/2+ScreenUtil.dip2px(context,45.3f), ScreenUtil.dip2px(context,10), rect_x -thumbWidth/2+ScreenUtil.dip2px(context,45.3f),ScreenUtil.dip2px(context,24), thumbPaint);
                    // Two short dividers at fixed offsets inside the box, 22.7 dp and 45.3 dp from
                    // its left edge.
                    canvas.drawLine(rect_x -thumbWidth/2+ScreenUtil.dip2px(context,22.7f), ScreenUtil.dip2px(context,13), rect_x -thumbWidth/2+ScreenUtil.dip2px(context,22.7f),ScreenUtil.dip2px(context,21), thumbPaint);

                    // thumbPaint's text size changes three times below and its typeface is
                    // replaced. These settings persist, which is harmless only because every text
                    // drawn with it sets them first.
                    thumbPaint.setTextSize(ScreenUtil.sp2px(context, 9.6f));
                    long heartRateTime = spo2s.get(touchIndex).getTime();
                    String startText= DateUtil.formatHm(heartRateTime);
                    // Adds 600000 ms, ten minutes, so the two lines show the start and end of the
                    // slot.
                    String endText= DateUtil.formatHm(heartRateTime + 600000);
                    canvas.drawText(startText, (rect_x - thumbWidth / 2 + ScreenUtil.dip2px(context,10)), ScreenUtil.dip2px(context,12), thumbPaint);
                    canvas.drawText(endText, (rect_x - thumbWidth / 2 + ScreenUtil.dip2px(context,10)),ScreenUtil.dip2px(context,28), thumbPaint);

                    thumbPaint.setTextSize(ScreenUtil.sp2px(context, 17.6f));
                    thumbPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                    String hr=spo2Bean.getAvgRespirationRate()+"";
                    float hr_width = thumbPaint.measureText(hr);
                    canvas.drawText(hr,rect_x -thumbWidth/2+ScreenUtil.dip2px(context,55.3f), ScreenUtil.dip2px(context,23), thumbPaint);

                    thumbPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                    String time_unit=context.getString(R.string.app_spo2_respiratory_rate_unit2);
                    // The unit label is placed after the measured width of the value text, so it
                    // follows longer numbers without overlapping them.
                    canvas.drawText(time_unit, rect_x -thumbWidth/2+hr_width+ScreenUtil.dip2px(context,57.3f), ScreenUtil.dip2px(context,22), thumbPaint);
                }
            }

            // The listener is called on every draw that has data, not only when a touch happens.
            // It receives -1 when no entry falls in the touched slot.
            if (listener != null) {
                // Passes the list index of the entry in the touched slot, or -1 when none matched
                // or nothing is touched.
                listener.onTouch(touchIndex);
            }

        }
        // DST_OVER places the bitmap behind everything already in the layer. Where the curve was
        // cut out of the bitmap, the content beneath shows through as the line.
        Paint bitmapPaint = new Paint();
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        canvas.drawBitmap(mBitmap, 0, 0, bitmapPaint);
        // Restoring the saved layer composites grid, shadows, marker and bitmap onto the canvas
        // over the axis labels and bands.
        canvas.restoreToCount(bitmapLayer);
    }


    /**
     * A press must stay put for 500 ms before the marker appears and slot-to-slot dragging is
     * consumed. A drag into another slot before that hands the gesture back to the parent for
     * scrolling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //ACTION_MOVE 触摸未滑出区域 兼容 ViewPage滑动冲突
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Marks the gesture as active so the delayed checkMove can still turn on the marker.
            touchFlag = true;
            // Slot under the finger. For example, with the plot starting at 100 px and itemWidth
            // 10, x 235 gives 13. Values are clamped to 0..41.
            int tempX = (int) ((event.getX() - leftTextWidth - touchPadding) / itemWidth);
            tempX = tempX < 0 ? 0 : tempX > 41 ? 41 : tempX;
            if (touchPos != tempX) {
                touchPos = tempX;
                // The long-press check is posted only when the slot changes; the same runnable
                // instance is later removed.
                postDelayed(runnable, 500);
            }
            super.onTouchEvent(event);
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Slot under the finger, computed and clamped as on press.
            int tempX = (int) ((event.getX() - leftTextWidth - touchPadding) / itemWidth);
            tempX = tempX < 0 ? 0 : tempX > 41 ? 41 : tempX;
            if (tempX != touchPos) {//滑出区域
                // After a long press, each slot change moves the marker and keeps the parent from
                // intercepting.
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    touchPos = tempX;
                    invalidate();
                    return true;
                } else {//未长按则交给父容器处理滑动
                    // Moved before the long press fired: the parent may intercept again, and the
                    // state is cleared. The still-posted runnable then finds touchFlag false and
                    // does nothing.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    flag = false;
                    touchFlag = false;
                    dismissBuoys();
                    return super.onTouchEvent(event);
                }
            } else {
                // Within the same slot, a long press keeps consuming the gesture; otherwise
                // default handling applies.
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                } else {
                    return super.onTouchEvent(event);
                }
            }
        } else {
            // Lift, cancel and any other action end the gesture: the parent may intercept again,
            // the pending check is removed and the marker is hidden.
            getParent().requestDisallowInterceptTouchEvent(false);
            flag = false;
            touchFlag = false;
            removeCallbacks(runnable);
            dismissBuoys();
            return super.onTouchEvent(event);
        }
    }

    /**
     * Maps a value and slot to a pixel point. X is the plot start plus pos * itemWidth. Y is
     * clamped to the plot: negative values go to the baseline and values above 50 to the top line.
     * For example, 26 lands on the middle grid line.
     */
    private Point getPoint(int hr, int pos) {
        Point point = new Point();
        point.x = (int) (leftTextWidth + touchPadding + pos * itemWidth);
        if (hr < 0) {
            point.y = (int) (height - bottomTextHeight);
        } else if (hr > 50) {
            point.y = (int) (topHeight+thumbHeight);
        } else {
            point.y = (int) (thumbHeight +topHeight + (50 - hr) * itemHeight);
        }
        return point;
    }

}
