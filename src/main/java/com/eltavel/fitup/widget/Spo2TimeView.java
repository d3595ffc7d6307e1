/*
 * Draws a chart of each sample's average hypoxia time over the early-morning hours, with a touch
 * tooltip. Each sample's clock time maps to one of 42 ten-minute slots on the x axis (00:00 to
 * 06:50), and its value maps to a 0–300 scale on the y axis. setData stores the list, and onDraw
 * does all the work in one pass: value bands, labels and grid lines, a smoothed curve and a
 * gradient shadow for each run of samples, and then the tooltip. A press held for 500 ms selects a
 * slot and follows the finger until release, while an earlier move hands the gesture back to the
 * parent. onMeasure must run before drawing, because it sets the slot and value units and creates
 * the offscreen bitmap.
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

public class Spo2TimeView extends View {
    private final Context context;

    private Paint titlePaint;
    private Paint textPaint;
    private Paint emptyPaint;
    private Paint bgPaint;
    private Paint linePaint;
    private Paint shadowPaint;
    private Paint thumbPaint;
    private Paint thumbBgPaint;
    private Paint pointPaint;
    private Paint valuePaint;

    /**
     * Measured size in pixels, taken straight from the measure specs in onMeasure.
     */
    private float width;
    private float height;
    private float touchPadding;
    private float leftTextWidth;
    private float topHeight;
    private float bottomTextHeight;
    /**
     * Pixel width of one ten-minute slot. The usable width is split into 41 gaps, so slot 0 sits
     * at the left edge of the plot and slot 41 at the right edge.
     */
    private float itemWidth;
    /**
     * Pixel height of one value unit. The plot height is split into 300 units, so a value of 300
     * sits at the top line and 0 at the bottom line.
     */
    private float itemHeight;
    private float thumbWidth;
    private float thumbHeight;

    private int titleColor;
    private int textColor;
    private int emptyColor;
    private int lineColor;
    private int bgColor;
    private int bgColor1;
    private int bgColor2;
    private int shadowColor1;
    private int shadowColor2;
    private int thumbColor;
    private int thumbBgColor;
    private int pointBg1;
    private int pointBg2;

    /**
     * Slot index (0–41) chosen by touch, or -1 when nothing is selected. It is set on ACTION_DOWN
     * but only drawn once the hold delay has set flag and redrawn.
     */
    private int touchPos = -1;
    /**
     * Index into spo2s of the sample whose slot equals touchPos, recomputed on every draw, or -1
     * when no sample falls in that slot.
     */
    private int touchIndex = -1;

    /**
     * The list is kept by reference and read on every draw. Only the first 42 entries are used,
     * and gaps are measured from each entry to the next in list order.
     */
    private List<Spo2StatisticsBean> spo2s;

    /**
     * Posted 500 ms after a press lands on a new slot, and removed on release or cancel and in
     * release().
     */
    private MyRunnable runnable;
    /**
     * True while a press is in progress and has not yet been given up to the parent. checkMove
     * only arms the tooltip if this is still true when the delay ends.
     */
    private boolean touchFlag;
    /**
     * True once a press has been held long enough. While it is set, moves drag the selection and
     * the parent is asked not to intercept.
     */
    private boolean flag;
    /**
     * Told the selected sample index (or -1) after every draw that has data.
     */
    private CareDayRateView.TouchListener listener;

    /**
     * Offscreen bitmap the size of the view. mCanvas draws into it: the background band is filled
     * each frame and the curve is then cut out of it.
     */
    private Bitmap mBitmap;
    private Canvas mCanvas;

    public Spo2TimeView(Context context) {
        this(context, null);
    }

    public Spo2TimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Spo2TimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        init(context, attrs);
    }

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

    /**
     * Only invalidates. Slot mapping, segmentation and the touch index are all worked out again in
     * the next onDraw.
     */
    public void setData(List<Spo2StatisticsBean> spo2s) {
        this.spo2s = spo2s;
        invalidate();
    }

    /**
     * Hides the tooltip only when no press is still pending (touchFlag false) and a slot is
     * selected, then clears touchFlag in every case. The MOVE and release paths clear touchFlag
     * before calling this, so there the reset always happens.
     */
    private void dismissBuoys() {
        if (!touchFlag && touchPos != -1) {
            touchPos = -1;
            invalidate();
        }

        touchFlag = false;
    }

    /**
     * Runs from the delayed runnable. If the finger is still down, it arms drag mode and redraws
     * so the slot stored on ACTION_DOWN shows its tooltip. If a move or release came first,
     * touchFlag is false and nothing happens.
     */
    private void checkMove() {
        if (touchFlag) {
            flag = true;
            invalidate();
        }
    }

    /**
     * Cancels a pending hold check and drops the listener, so no more callbacks reach the owner.
     */
    public void release() {
        if (null != runnable) {
            removeCallbacks(runnable);
        }

        listener = null;
    }

    /**
     * Colours are read by position from the styleable array, each falling back to a colour
     * resource. Sizes are converted from dp, and the thumb width and divider stroke come from
     * float dimen values read through TypedValue.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Spo2TimeView);
        titleColor = ta.getColor(12, getResources().getColor(R.color.nor_cl_spo2_chart_label));
        textColor = ta.getColor(7, getResources().getColor(R.color.nor_cl_spo2_chart_text));
        emptyColor = ta.getColor(3, getResources().getColor(R.color.nor_cl_spo2_chart_empty));
        lineColor = ta.getColor(4, getResources().getColor(R.color.nor_cl_spo2_chart_line));
        bgColor = ta.getColor(0, getResources().getColor(R.color.nor_cl_spo2_chart_time_bg));
        bgColor1 = ta.getColor(1, getResources().getColor(R.color.nor_cl_spo2_chart_time_bg1));
        bgColor2 = ta.getColor(2, getResources().getColor(R.color.nor_cl_spo2_chart_time_bg2));
        shadowColor1 = ta.getColor(5, getResources().getColor(R.color.nor_cl_spo2_chart_time_shadow1));
        shadowColor2 = ta.getColor(6, getResources().getColor(R.color.nor_cl_spo2_chart_time_shadow2));
        thumbColor = ta.getColor(8, getResources().getColor(R.color.nor_cl_spo2_chart_time_thumb));
        thumbBgColor = ta.getColor(9, getResources().getColor(R.color.nor_cl_spo2_chart_time_thumb_bg));
        pointBg1 = ta.getColor(10, getResources().getColor(R.color.nor_cl_spo2_chart_time_thumb_point_bg1));
        pointBg2 = ta.getColor(11, getResources().getColor(R.color.nor_cl_spo2_chart_time_thumb_point_bg2));
        ta.recycle();

        touchPadding = ScreenUtil.dip2px(context, 5f);
        leftTextWidth = ScreenUtil.dip2px(context, 30f);
        topHeight = ScreenUtil.dip2px(context, 5f);
        bottomTextHeight = ScreenUtil.dip2px(context, 20f);

        TypedValue typedValue = new TypedValue();
        getResources().getValue(R.dimen.spo2_rate_buoys_width, typedValue, true);
        thumbWidth = ScreenUtil.dip2px(context, typedValue.getFloat());
        thumbHeight = ScreenUtil.dip2px(context, 34f);

        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setColor(titleColor);
        titlePaint.setTextSize(ScreenUtil.dip2px(context, 14.3F));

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
        typedValue = new TypedValue();
        getResources().getValue(R.dimen.height_driver, typedValue, true);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, typedValue.getFloat()));

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setStyle(Paint.Style.STROKE);
        valuePaint.setStrokeWidth(ScreenUtil.dip2px(context,2f));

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

        runnable = new MyRunnable(this);
    }

    /**
     * Uses the spec sizes whatever the measure mode. The bitmap is recreated at every measure and
     * kept at least 1x1, because Bitmap.createBitmap rejects a zero width or height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
        itemWidth = (width - leftTextWidth - touchPadding * 2) / 41f;
        itemHeight = (height - topHeight - thumbHeight - bottomTextHeight) / 300f;

        mBitmap=Bitmap.createBitmap(Math.max(1, (int) width),Math.max(1, (int)height), Bitmap.Config.ARGB_8888);
        mCanvas=new Canvas(mBitmap);
    }

    /**
     * Order matters here: the bands go straight onto the canvas, then a layer is opened for the
     * grid, shadows, title and tooltip, and the bitmap is slid beneath that layer last.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //左侧字
        canvas.drawText("300", leftTextWidth + touchPadding - textPaint.measureText("300")-ScreenUtil.dip2px(context, 5.7f), thumbHeight + topHeight + ScreenUtil.dip2px(context, 4), textPaint);
        // The value labels are right-aligned 5.7 dp left of the plot start, and each baseline is
        // pushed 4 dp down so the text sits level with its grid line (300 at the top, 100 at 200
        // units down, 0 at the bottom).
        canvas.drawText("100", leftTextWidth + touchPadding - textPaint.measureText("100")-ScreenUtil.dip2px(context, 5.7f), thumbHeight + topHeight + itemHeight * 200 + ScreenUtil.dip2px(context, 4), textPaint);
        canvas.drawText("0", leftTextWidth + touchPadding - textPaint.measureText("0")-ScreenUtil.dip2px(context, 5.7f), height - bottomTextHeight + ScreenUtil.dip2px(context, 4), textPaint);

        //下方字
        for (int i = 0; i < 8; i++) {

            // Loop indices 1–6 print hour labels at 6 slots per hour (for example 3 gives "03:00"
            // at slot 18), and indices 0 and 7 draw small dots at the two ends instead. Because i
            // never reaches 10 here, the "0" prefix is always taken.
            if (i == 0) {
                canvas.drawCircle(leftTextWidth + touchPadding+ ScreenUtil.dip2px(context, 1.5F) , height - bottomTextHeight / 2+ ScreenUtil.dip2px(context, 4f), ScreenUtil.dip2px(context, 1.5F), textPaint);
            } else if(i==7){
                canvas.drawCircle(width - touchPadding-ScreenUtil.dip2px(context, 1.5F), height - bottomTextHeight / 2+ ScreenUtil.dip2px(context, 4f), ScreenUtil.dip2px(context, 1.5F), textPaint);
            }else{
                String str = i < 10 ? "0" + i + ":00" : i + ":00";
                canvas.drawText(str, leftTextWidth + touchPadding + itemWidth * 6 * i - textPaint.measureText(str) / 2,
                        height - bottomTextHeight / 2 + ScreenUtil.dip2px(context, 8), textPaint);
            }
        }

        // A line whose stroke width equals cat, drawn vertically through leftTextWidth + cat/2,
        // fills the rectangle from leftTextWidth to the right edge. This is how the bands are
        // painted.
        float cat = width - leftTextWidth;
        bgPaint.setStrokeWidth(cat);
        bgPaint.setColor(bgColor1);

        canvas.drawLine(leftTextWidth + cat / 2, thumbHeight, leftTextWidth + cat / 2,
                thumbHeight + topHeight + itemHeight * 200, bgPaint);
        // The band above the value-100 line uses bgColor1, and the band below it uses bgColor2,
        // running 5 dp past the baseline.
        bgPaint.setColor(bgColor2);
        canvas.drawLine(leftTextWidth + cat / 2, thumbHeight + topHeight + itemHeight * 200,
                leftTextWidth + cat / 2, height - bottomTextHeight + ScreenUtil.dip2px(context, 5), bgPaint);

        // valuePaint is rebuilt from scratch every frame because the end of the last frame left a
        // DST_OVER xfermode on it.
        valuePaint.reset();
        valuePaint.setAntiAlias(true);
        valuePaint.setStrokeWidth(cat);
        valuePaint.setStyle(Paint.Style.FILL);
        valuePaint.setColor(bgColor);
        // Refills the offscreen band with bgColor, so the next cut starts from a filled band
        // rather than from holes left by the previous frame's curve.
        mCanvas.drawLine(leftTextWidth + cat / 2, thumbHeight, leftTextWidth + cat / 2, height - bottomTextHeight + ScreenUtil.dip2px(context, 5), valuePaint);

        valuePaint.reset();
        valuePaint.setAntiAlias(true);
        // A corner radius of 20 px rounds the joints where cubic pieces meet.
        valuePaint.setPathEffect(new CornerPathEffect(20));
        valuePaint.setStyle(Paint.Style.STROKE);
        valuePaint.setStrokeWidth(ScreenUtil.dip2px(context, 2));
        // With DST_OUT the stroke erases the bitmap along the curve, so where the layer on top is
        // transparent the curve shows whatever lies beneath the layer.
        valuePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        valuePaint.setStrokeJoin(Paint.Join.ROUND);  //设置画笔的连接点样式
        valuePaint.setStrokeCap(Paint.Cap.ROUND);    //笔触类型为圆

        // A layer is opened here. At the end of onDraw, after the curve is cut into the bitmap,
        // the bitmap is drawn beneath everything drawn into the layer.
        int layer = canvas.saveLayer(0, 0, width, height, null);

        //横线
        canvas.drawLine(leftTextWidth + touchPadding, thumbHeight + topHeight,width - touchPadding, thumbHeight + topHeight, linePaint);
        // The three grid lines sit at value 300, value 100 and value 0.
        canvas.drawLine(leftTextWidth + touchPadding, thumbHeight + topHeight + itemHeight * 200,width - touchPadding, thumbHeight + topHeight + itemHeight * 200, linePaint);
        canvas.drawLine(leftTextWidth + touchPadding, height - bottomTextHeight,width - touchPadding, height - bottomTextHeight, linePaint);
        //阴影背景
        shadowPaint.setShader(new LinearGradient(
                0, thumbHeight + topHeight,
                0, height - bottomTextHeight,
                shadowColor1, shadowColor2, Shader.TileMode.CLAMP));

        // The title shares the top strip with the tooltip, so it is drawn only when no slot is
        // selected.
        if(touchPos == -1) {
            canvas.drawText(context.getString(R.string.app_spo2_hypoxia_time),ScreenUtil.dip2px(context,5),ScreenUtil.dip2px(context,17),titlePaint);
        }
        if (null != spo2s && spo2s.size() > 0) {
            // Caps the samples at 42, one per ten-minute slot.
            int len = spo2s.size() > 42?42:spo2s.size();//42个值
            Path path = new Path();
            Path shadowPath = new Path();
            // Slot of the first sample in the current segment, or -1 before a segment starts.
            int startHourTmp = -1;
            // index of the first value of the current segment
            int endHourTmp = -1;
            // State carried across iterations: isFirst marks the start of a segment, bps is the
            // slot used to test for a gap after this sample, and hour is the current sample's
            // slot, which is reset to -1 when a segment closes.
            boolean isFirst=true;
            int bps=-1;
            int hour=-1;

            float lastX=Float.NaN;
            float lastY1=Float.NaN;
            float lastY=Float.NaN;
            float lastLastY=Float.NaN;
            touchIndex=-1;
            // In the steady state, lastX/lastY1 hold the previous point's x/y, and lastY/lastLastY
            // hold the x/y of the point two back. NaN marks a value that has to be seeded after a
            // segment break.
            for (int i = 0; i < len; i++) {
                Spo2StatisticsBean spo2 = spo2s.get(i);
                int count = spo2.getAvgHypoxiaTime();
                Date date = new Date();
                date.setTime(spo2.getTime());
                // Ten-minute slot from the clock time: 03:25 gives 3*6 + 25/10 = 20. Times from
                // 07:00 on give slots past 41 and land beyond the plot.
                hour = date.getHours() * 6 + date.getMinutes() / 10;

                // touchIndex is only reassigned when a sample falls in the touched slot; otherwise
                // it stays -1 from the reset before the loop.
                if (hour == touchPos) {
                    touchIndex = i;
                }

                // getPoint clamps the value into 0–300 before placing it, so out-of-range samples
                // draw on the top or bottom line.
                Point point = getPoint(spo2.getAvgHypoxiaTime(), hour);
                float x = point.x;
                float y = point.y;

                // Records where the segment starts, both its slot and the index of its first
                // sample, for the shadow's closing edge or the single-point dot.
                if (startHourTmp == -1) {
                    endHourTmp = i;
                    startHourTmp = hour;
                }
                // Seeds the previous point after a break from sample i-1, even when that sample
                // lies before the gap. For the very first sample it is the point itself.
                if (Float.isNaN(lastX)){
                    if(i>0) {
                        Spo2StatisticsBean lastbps = spo2s.get(i - 1);
                        Date lastDate = new Date();
                        lastDate.setTime(lastbps.getTime());
                        int bp = lastDate.getHours() * 6 + lastDate.getMinutes() / 10;
                        Point lastPoint = getPoint(lastbps.getAvgHypoxiaTime(), bp);
                        lastX = lastPoint.x;
                        lastY1 = lastPoint.y;
                    }else{
                        lastX=x;
                        lastY1=y;
                    }
                }

                // Seeds the point two back from sample i-2 in the same way, falling back to the
                // previous point.
                if (Float.isNaN(lastY)){
                    if(i>1) {
                        Spo2StatisticsBean lastbps = spo2s.get(i - 2);
                        Date lastDate = new Date();
                        lastDate.setTime(lastbps.getTime());
                        int bp = lastDate.getHours() * 6 + lastDate.getMinutes() / 10;
                        Point lastPoint = getPoint(lastbps.getAvgHypoxiaTime(), bp);
                        lastY = lastPoint.x;
                        lastLastY = lastPoint.y;
                    }else{
                        lastY=lastX;
                        lastLastY=lastY1;
                    }
                }

                float nextX;
                float nextY;
                // A zero sample sets the point two back and the next point both to itself. This
                // makes both control points land on the line's endpoints, so a straight segment is
                // drawn into it instead of a curve that could dip below the baseline.
                if (count == 0){
                    nextX=x;
                    nextY=y;
                    lastY=x;
                    lastLastY=y;
                    bps=hour;
                }else{
                    // Otherwise the next sample supplies the tangent on the far side, and its slot
                    // becomes bps for the gap test. The last sample uses itself, so bps equals
                    // hour and it never starts a break.
                    if (i < len - 1) {
                        Spo2StatisticsBean nextbps = spo2s.get(i + 1);
                        Date nextDate = new Date();
                        nextDate.setTime(nextbps.getTime());
                        bps = nextDate.getHours() * 6 + nextDate.getMinutes() / 10;
                        Point nextPoint=getPoint(nextbps.getAvgHypoxiaTime(),bps);
                        nextX=nextPoint.x;
                        nextY=nextPoint.y;
                    }else{
                        nextX=x;
                        nextY=y;
                        bps=hour;
                    }
                }

                // The first point of a segment only moves the pen. The shadow path runs 1 dp lower
                // so its top edge tucks under the stroke.
                if(isFirst){
                    isFirst=false;
                    path.moveTo(x,y);
                    shadowPath.moveTo(x,y+ScreenUtil.dip2px(context, 1));
                    lastLastY=lastY1;
                }else{
                    // Tangents are chords across neighbours: lengthX/lengthY go from the point two
                    // back to the current point, and nextLength from the previous point to the
                    // next one. Only positive deltas are capped, at 2 slots and 5 value units.
                    float lengthX = x - lastY;
                    float lengthY = y - lastLastY;
                    float nextLengthX = nextX - lastX;
                    float nextLengthY = nextY - lastY1;
                    if (lengthX > itemWidth * 2) {
                        lengthX = itemWidth * 2;
                    }
                    if (nextLengthX > itemWidth * 2) {
                        nextLengthX = itemWidth * 2;
                    }
                    if (lengthY > itemHeight * 5) {
                        lengthY = itemHeight * 5;
                    }

                    if (nextLengthY > itemHeight * 5) {
                        nextLengthY = itemHeight * 5;
                    }

                    // Controls sit 20% along each tangent. For example, with itemWidth 10,
                    // previous x 120 and the x two back 100, a current x of 140 gives lengthX 40,
                    // capped to 20, so controllX = 124.
                    float controllY = lastY1 + lengthY * 0.2f;
                    float nextControllY = y - nextLengthY * 0.2f;
                    float controllX = lastX + lengthX * 0.2f;
                    float nextControllX = x - nextLengthX * 0.2f;
                    path.cubicTo(controllX, controllY, nextControllX, nextControllY, x, y);
                    // Moves the previous y into the two-back slot before lastY1 is updated below.
                    lastLastY=lastY1;
                    shadowPath.cubicTo(controllX, controllY+ScreenUtil.dip2px(context, 1), nextControllX, nextControllY+ScreenUtil.dip2px(context, 1), x, y+ScreenUtil.dip2px(context, 1));
                }

                // a gap of an hour or more ends the current segment
                if (bps - hour >= 6) {
                    // If the segment holds a single slot, only a 1 dp dot is drawn, using bgPaint
                    // in its last colour (bgColor2). Otherwise the shadow closes down to the
                    // baseline under the current slot, back along the baseline to the start slot,
                    // and up to the first sample's clamped value.
                    if(startHourTmp!=-1&&endHourTmp!=-1&&hour!=-1){
                        if(startHourTmp==hour){
                            Spo2StatisticsBean spo2StatisticsBean=spo2s.get(endHourTmp);
                            Point endPoint=getPoint(spo2StatisticsBean.getAvgHypoxiaTime(),startHourTmp);
                            canvas.drawCircle(endPoint.x,endPoint.y, ScreenUtil.dip2px(context, 1),bgPaint);
                        }else {
                            shadowPath.lineTo(leftTextWidth + touchPadding + hour * itemWidth, height - bottomTextHeight);
                            shadowPath.lineTo(leftTextWidth + touchPadding + startHourTmp * itemWidth, height - bottomTextHeight);

                            Spo2StatisticsBean spo2StatisticsBean = spo2s.get(endHourTmp);
                            int bps2 = spo2StatisticsBean.getAvgHypoxiaTime();
                            // Clamps the first sample's value to 0–300 so the shadow's closing
                            // edge meets the curve's start, matching getPoint.
                            if(bps2>300){
                                bps2=300;
                            }else if(bps2<0){
                                bps2=0;
                            }
                            shadowPath.lineTo(leftTextWidth + touchPadding + startHourTmp * itemWidth, thumbHeight + topHeight + (300-bps2) * itemHeight+ScreenUtil.dip2px(context, 1));
                            shadowPath.close();
                            canvas.drawPath(shadowPath, shadowPaint);
                        }
                    }
                    // Resets everything so the next sample opens a fresh segment with moveTo and
                    // re-seeds its neighbour points. The main path keeps its earlier segments, so
                    // one stroke after the loop draws them all.
                    isFirst=true;
                    startHourTmp = -1;
                    endHourTmp=-1;
                    hour=-1;
                    lastX=Float.NaN;
                    lastY1=Float.NaN;
                    lastY=Float.NaN;
                    lastLastY=Float.NaN;
                }else{
                    // Shifts the history by one: the current point becomes the previous one, and
                    // the previous one becomes the point two back.
                    lastY1=y;
                    lastY=lastX;
                    lastX=x;
                }
            }

            // Closes the last segment, which the loop never closes itself because the final
            // sample's bps equals its own slot.
            if(!isFirst){
                if(startHourTmp!=-1&&endHourTmp!=-1&&hour!=-1){
                    if(startHourTmp==hour){
                        Spo2StatisticsBean spo2StatisticsBean=spo2s.get(endHourTmp);
                        Point endPoint=getPoint(spo2StatisticsBean.getAvgHypoxiaTime(),startHourTmp);
                        canvas.drawCircle(endPoint.x,endPoint.y, ScreenUtil.dip2px(context, 1),bgPaint);
                    }else {
                        shadowPath.lineTo(leftTextWidth + touchPadding + hour * itemWidth, height - bottomTextHeight);
                        shadowPath.lineTo(leftTextWidth + touchPadding + startHourTmp * itemWidth, height - bottomTextHeight);

                        Spo2StatisticsBean spo2StatisticsBean = spo2s.get(endHourTmp);
                        int bps2 = spo2StatisticsBean.getAvgHypoxiaTime();
                        if(bps2>300){
                            bps2=300;
                        }else if(bps2<0){
                            bps2=0;
                        }
                        shadowPath.lineTo(leftTextWidth + touchPadding + startHourTmp * itemWidth, thumbHeight + topHeight + (300-bps2) * itemHeight+ScreenUtil.dip2px(context, 1));
                        shadowPath.close();
                        canvas.drawPath(shadowPath, shadowPaint);
                    }
                }

                // The whole curve is cut into the offscreen bitmap in a single stroke.
                mCanvas.drawPath(path, valuePaint);
            }

            // The tooltip is drawn only if the selected slot actually holds a sample. When several
            // samples share a slot, the last one in the list wins.
            if (touchPos >= 0 && touchPos < 42) {
                if (touchIndex >= 0 && touchIndex < spo2s.size()) {
                    Spo2StatisticsBean spo2 = spo2s.get(touchIndex);
                    Date date = new Date();
                    date.setTime(spo2.getTime());
                    // Uses the sample's own slot, so the marker and thumb line up with the plotted
                    // point.
                    int hour2 = date.getHours() * 6 + date.getMinutes() / 10;

                    thumbBgPaint.setStyle(Paint.Style.FILL);
                    canvas.drawLine(leftTextWidth + touchPadding + hour2 * itemWidth, thumbHeight,
                            leftTextWidth + touchPadding + hour2 * itemWidth, height - bottomTextHeight, thumbBgPaint);

                    //draw point
                    Point center = getPoint(spo2.getAvgHypoxiaTime(), hour2);
                    pointPaint.setColor(pointBg1);
                    canvas.drawCircle(center.x, center.y, ScreenUtil.dip2px(context, 3), pointPaint);
                    pointPaint.setColor(pointBg2);
                    canvas.drawCircle(center.x, center.y, ScreenUtil.dip2px(context, 1.5F), pointPaint);

                    //draw thumb
                    float sx = leftTextWidth + touchPadding + hour2 * itemWidth;
                    // Keeps the thumb inside the plot. With a 100 px thumb and the plot starting
                    // at 40 px, a sample at x 60 centres the thumb at 90 instead.
                    if (sx < leftTextWidth + touchPadding + thumbWidth / 2) {
                        sx = leftTextWidth + touchPadding + thumbWidth / 2;
                    } else if (sx > width - touchPadding - thumbWidth / 2) {
                        sx = width - touchPadding - thumbWidth / 2;
                    }
                    RectF trect = new RectF(sx - thumbWidth / 2, 0, sx + thumbWidth / 2, thumbHeight);
                    thumbBgPaint.setStyle(Paint.Style.FILL);
                    canvas.drawRoundRect(trect, ScreenUtil.dip2px(context, 5.3F),
                            ScreenUtil.dip2px(context, 5.3F), thumbBgPaint);
                    // Two thin separators inside the thumb, at fixed dp offsets from its left
                    // edge, divide the time range from the value.
                    canvas.drawLine(sx - thumbWidth / 2 + ScreenUtil.dip2px(context, 45.3F), ScreenUtil.dip2px(context, 10),
                            sx - thumbWidth / 2 + ScreenUtil.dip2px(context, 45.3F), ScreenUtil.dip2px(context, 24), thumbPaint);
                    canvas.drawLine(sx - thumbWidth / 2 + ScreenUtil.dip2px(context, 22.7F), ScreenUtil.dip2px(context, 13),
                            sx - thumbWidth / 2 + ScreenUtil.dip2px(context, 22.7F), ScreenUtil.dip2px(context, 21), thumbPaint);

                    thumbPaint.setTextSize(ScreenUtil.sp2px(context, 9.6F));
                    long tbegin = spo2s.get(touchIndex).getTime();

                    String stbegin = DateUtil.formatHm(tbegin);
                    // The end label is 600000 ms (ten minutes) after the sample time, which is one
                    // slot.
                    long tend = tbegin + 600000;
                    String stend = DateUtil.formatHm(tend);
                    canvas.drawText(stbegin, sx - thumbWidth / 2 + ScreenUtil.dip2px(context, 10), ScreenUtil.dip2px(context, 12), thumbPaint);
                    canvas.drawText(stend, sx - thumbWidth / 2 + ScreenUtil.dip2px(context, 10), ScreenUtil.dip2px(context, 28), thumbPaint);

                    thumbPaint.setTextSize(ScreenUtil.sp2px(context, 17.6f));
                    thumbPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());

                    // The value uses a larger medium typeface. Its measured width places the unit
                    // text just after it.
                    String numStr =spo2.getAvgHypoxiaTime()+"";
                    float numLen=thumbPaint.measureText(numStr);
                    canvas.drawText(numStr, sx - thumbWidth / 2 + ScreenUtil.dip2px(context, 55.3F), ScreenUtil.dip2px(context, 23), thumbPaint);

                    thumbPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                    String bpm = context.getString(R.string.app_spo2_hypoxia_time_unit2);
                    canvas.drawText(bpm, sx - thumbWidth / 2 + numLen + ScreenUtil.dip2px(context, 57.3F), ScreenUtil.dip2px(context, 22), thumbPaint);
                }
            }

            // Called on every draw that has data, so the owner also hears -1 when the tooltip
            // hides.
            if (null != listener) {
                listener.onTouch(touchIndex);
            }
        } else {
            String str = context.getResources().getString(R.string.app_no_data);
            float x = width / 2 - emptyPaint.measureText(str) / 2;
            // Centres the empty-state text in the plot area, with a 7 dp baseline nudge.
            float y = thumbHeight + topHeight + (height - topHeight - thumbHeight - bottomTextHeight) / 2 + ScreenUtil.dip2px(context, 7);
            canvas.drawText(str, x, y, emptyPaint);
        }
        // DST_OVER puts the bitmap beneath everything already in the layer, so grid lines, shadows
        // and the tooltip stay on top of the band.
        valuePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        canvas.drawBitmap(mBitmap,0,0,valuePaint);
        canvas.restoreToCount(layer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Converts the touch x to a slot clamped to 0–41. With the plot starting at 40 px and
        // itemWidth 10, a touch at 125 px gives slot 8.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchFlag = true;
            int t = (int) ((event.getX() - leftTextWidth - touchPadding) / itemWidth);
            if (t < 0) {
                t = 0;
            } else if (t > 41) {
                t = 41;
            }

            // Only a press on a different slot starts the hold timer. Pressing the slot that is
            // already selected posts nothing.
            if (touchPos != t) {
                touchPos = t;
                postDelayed(runnable, 500);
            }
            // Returning true keeps the following MOVE and UP events coming to this view.
            super.onTouchEvent(event);
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int t = (int) ((event.getX() - leftTextWidth - touchPadding) / itemWidth);
            if (t < 0) {
                t = 0;
            } else if (t > 41) {
                t = 41;
            }
            // A slot change after the hold drags the selection. A slot change before the hold
            // gives the gesture back to the parent, clears the pending selection and leaves the
            // posted runnable harmless, because touchFlag is now false.
            if (t != touchPos) {
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    touchPos = t;
                    invalidate();
                    return true;
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    flag = false;
                    touchFlag = false;
                    dismissBuoys();
                    return super.onTouchEvent(event);
                }
            } else {
                // On the same slot, a held press keeps the parent from intercepting, and an unheld
                // one falls through to default handling.
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                } else {
                    return super.onTouchEvent(event);
                }
            }
        } else {
            // Release, cancel and any other action end the gesture: the parent may intercept
            // again, the timer is dropped and the tooltip is hidden.
            getParent().requestDisallowInterceptTouchEvent(false);
            flag = false;
            touchFlag = false;
            removeCallbacks(runnable);
            dismissBuoys();
            return super.onTouchEvent(event);
        }
    }

    /**
     * Maps a value and slot to pixels, truncated to int. For example, value 150 with itemHeight
     * 0.5 lands 75 px below the top line. Values below 0 go to the baseline and values above 300
     * go to the top line.
     */
    private Point getPoint(int count, int hour) {
        Point point = new Point();
        point.x = (int) (leftTextWidth + touchPadding + hour * itemWidth);
        if(count<0){
            point.y = (int) (height - bottomTextHeight);
        }else if(count>300){
            point.y = (int) (thumbHeight + topHeight);
        }else {
            point.y = (int) (thumbHeight + topHeight + (300-count) * itemHeight);
        }
        return point;
    }

    /**
     * Holds the view only weakly, so a runnable still waiting in the message queue does not keep a
     * detached view reachable.
     */
    private static class MyRunnable implements Runnable {
        private final WeakReference<Spo2TimeView> reference;

        MyRunnable(Spo2TimeView rate) {
            reference = new WeakReference<>(rate);
        }

        @Override
        public void run() {
            Spo2TimeView rateTimeView = reference.get();
            if (null != rateTimeView) {
                rateTimeView.checkMove();
            }
        }
    }

    public interface TouchListener {
        void onTouch(int i);
    }
}
