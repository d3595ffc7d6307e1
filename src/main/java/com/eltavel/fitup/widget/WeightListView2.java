/*
 * Draws a horizontally scrollable weight chart: for each slot, an average-weight line with dots, a
 * gradient band between the min and max curves, a dashed line bridging empty slots, a dashed
 * target line and a marker on the selected slot. setData and onMeasure make the content wider than
 * the visible area when there are more than 24 slots, and they derive the vertical scale
 * itemHeight from height, max and min. getPoint maps a slot index and a value to pixels.
 * Horizontal drags scroll the content and call measureMax, which animates max and min through the
 * setMax and setMin setters so the scale fits the visible slots. Holding a press for 500 ms runs
 * checkMove through MyRunnable, and later moves then select slots and report them to
 * OnSelectedListener.
 */
package com.eltavel.fitup.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.WeightStatics;
import com.eltavel.fitup.utils.ScreenUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class WeightListView2 extends View{
    private final String tag = "WeightListView2";
    private Context context;
    private Paint linePaint;//线
    private Paint linePaint2;//虚线
    private Paint targetPaint;//目标线
    private Paint bgPaint;//背景渐变
    private Paint bgPaint2;//背景
    private Paint pointPaint;//点（外层处理）
    private Paint pointPaint2;//点（中心处理）
    private Paint valuePaint;//普通点
    private int lineColor;//线颜色
    private int dashColor;//虚线颜色
    private int pointColor;//外层点颜色
    private int pointColor2;//中心点颜色
    private int beginColor;//渐变开始颜色
    private int endColor;//渐变结束颜色
    private int bgColor;//背景颜色
    private int targetColor;//目标线颜色
    /**
     * Held by reference, not copied; a slot whose average weight is not above zero is treated as
     * an empty gap in every drawing and selection path.
     */
    private List<WeightStatics> datas;//体重数据
    private float topHeight;//上方偏移 默认8dp
    private float bottomHeight;//下方偏移 默认5dp
    private float leftPadding;//左边距
    /**
     * Visible chart width (screen width minus 38dp); it is the minimum content width and the base
     * of the scroll limit width - screenWidth.
     */
    private float screenWidth;//屏幕宽度
    /**
     * Full content width, which can exceed screenWidth; touch x is clamped to it and the target
     * line spans it.
     */
    private float width;
    private float height;
    /**
     * max and min are the values drawn at the top and bottom insets; draw() animates them, and
     * each animation frame recomputes itemHeight.
     */
    private float max = 100f;//最大值 默认100
    private float min = 20f;//最小值 默认20
    private float target;//目标值
    /**
     * Fixed when the view is created, so one screen always shows 24 slots and longer lists grow
     * the content width instead of shrinking the spacing.
     */
    private float itemWidth;//每个数据之间的间距
    /**
     * Pixels per weight unit, e.g. height 300, insets 24 and 15, range 100 to 20 gives 261 / 80 ≈
     * 3.26 px per unit; it stays 0 until height is known.
     */
    private float itemHeight;//限制值之间高度占比
    private float normalRadius;//正常点大小 默认2.5dp
    private float selectRadius;//选中点大小 默认3.7dp
    /**
     * Reference touch position; every move compares against it and then resets it, so drag deltas
     * are incremental.
     */
    private Point firstPoint;//最近一次坐标
    /**
     * Long-press timer posted on ACTION_DOWN and removed when the gesture ends.
     */
    private Runnable runnable;//延时处理
    private int selectIndex = -1;//选中的点(-1表示没有选中的点)
    private OnSelectedListener listener;//回调
    /**
     * True while the finger is down and has not scrolled; checkMove acts only if it is still set
     * after 500 ms.
     */
    private boolean touchFlag;//是否处于按下状态
    /**
     * Selection mode, set by the long press; while it is true, moves select slots instead of
     * scrolling, and any non-down, non-move event clears it.
     */
    private boolean flag;

    private float firstX = 0;
    public WeightListView2(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public WeightListView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public WeightListView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    /**
     * Also the target of the "max" ObjectAnimator in draw(), so it runs on every frame and keeps
     * itemHeight in step with the range.
     */
    public void setMax(float max){
        this.max = max;
        itemHeight = (height - topHeight - bottomHeight) / (max - min);
        invalidate();
    }
    /**
     * Target of the "min" animator; it recomputes the scale the same way as setMax.
     */
    public void setMin(float min){
        this.min = min;
        itemHeight = (height - topHeight - bottomHeight) / (max - min);
        invalidate();
    }
    public void setTargetColor(int color){
        this.targetColor = color;
        targetPaint.setColor(targetColor);
        invalidate();
    }
    public void setLineColor(int lineColor){
        this.lineColor = lineColor;
        linePaint.setColor(lineColor);
        valuePaint.setColor(lineColor);
        invalidate();
    }
    public void setPointColor(int pointColor){
        this.pointColor = pointColor;
        pointPaint.setColor(pointColor);
        invalidate();
    }
    public void setPointColor2(int pointColor2){
        this.pointColor2 = pointColor2;
        pointPaint2.setColor(pointColor2);
        invalidate();
    }
    /**
     * No Paint is updated here because onDraw rebuilds the gradient shader from beginColor and
     * endColor on every draw.
     */
    public void setBeginColor(int beginColor) {
        this.beginColor = beginColor;
        invalidate();
    }
    public void setEndColor(int endColor) {
        this.endColor = endColor;
        invalidate();
    }
    public void setBgColor(int bgColor){
        this.bgColor = bgColor;
        bgPaint2.setColor(bgColor);
        invalidate();
    }
    public void setDashColor(int dashColor){
        this.dashColor = dashColor;
        linePaint2.setColor(dashColor);
        invalidate();
    }
    public void setListener(OnSelectedListener listener) {
        this.listener = listener;
    }


    /**
     * Applies the data and range at once, using the same width rule as onMeasure. For example, 30
     * slots give 29 * itemWidth + 2 * leftPadding, which is 6 * itemWidth wider than one screen.
     */
    public void setData(final List<WeightStatics> datas, float max, float min, float target){
        this.datas = datas;
        this.max = max;
        this.min = min;
        this.target = target;
        if(datas != null && datas.size() > 0){
            this.width = Math.max((datas.size() - 1) * itemWidth + leftPadding * 2, screenWidth);
        }else{
            this.width = screenWidth;
        }


        // Records the new size right away, and the scale below uses the max and min just passed
        // in.
        setMeasuredDimension((int)width, (int)height);
        itemHeight = (height - topHeight - bottomHeight) / (max - min);
        invalidate();
        // After 50 ms, and only when a valid slot is selected, it scrolls to the right end so the
        // last slot is visible and then refits the range to that view.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if(datas != null && selectIndex > -1 && selectIndex < datas.size()){
                    scrollTo((int)(width - screenWidth), 0);

                    measureMax();
                }
            }
        }, 50);
    }

    /**
     * Refits the vertical range to the slots visible at the current scroll. It takes the highest
     * maxWeight and lowest minWeight among visible slots that have data, widens them to include
     * the target, pads them by 10 % and animates to the result.
     */
    public void measureMax(){

        if(datas != null){
            int scrollX = getScrollX();
            // Local width with the same formula as the field, recomputed from the screen.
            int screenWidth = ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 38);
            // The visible slot range runs from floor(scrollX / itemWidth) to ceil((scrollX +
            // width) / itemWidth), clamped to 0 and the list size. For example, scrollX 100 and
            // itemWidth 40 give start 2.
            int start = (int)Math.floor(scrollX / itemWidth);//开始下标
            if(start < 0){
                start = 0;
            }
            int end = (int)Math.ceil((scrollX + screenWidth) / itemWidth);
            if(end > datas.size()){
                end = datas.size();
            }
            float max = 0;
            // The -1 sentinel marks that no visible slot with data has been seen yet, so the first
            // such slot sets min directly.
            float min = -1;
            for (int i = start; i < end; i++) {
                WeightStatics statics = datas.get(i);
                float maxTemp = statics.getMaxWeight();
                float minTemp = statics.getMinWeight();
                if(statics.getAvgWeight() > 0){
                    max = Math.max(max, maxTemp);
                    if(min == -1){
                        min = minTemp;
                    }else{
                        min = Math.min(min, minTemp);
                    }
                }
            }
            max = Math.max(max, target);
            // With no data and no target, max stays 0 and falls back to 100; otherwise, for
            // example, visible max 80 and target 75 give 88.
            max = max > 0 ? max * 1.1f : 100;
            // When min is still -1, Math.min with a positive target keeps it at -1, so the next
            // line falls back to 20; min 60 with target 75 gives 54.
            min = target > 0 ? Math.min(min, target) : min;
            min = min > 0 ? min * 0.9f : 20;
            draw(max, min);
        }
    }

    /**
     * Animates the current max and min linearly to the given values over 500 ms. The
     * ObjectAnimators call setMax and setMin by property name on each frame, and both animators
     * start together when the set starts.
     */
    public void draw(float max, float min){
        AnimatorSet animatorSet=new AnimatorSet();
        ObjectAnimator maxAnimator = ObjectAnimator.ofFloat(this, "max", this.max, max);
        maxAnimator.setDuration(500);
        maxAnimator.setInterpolator(new LinearInterpolator());
        ObjectAnimator minAnimator = ObjectAnimator.ofFloat(this, "min", this.min, min);
        minAnimator.setDuration(500);
        minAnimator.setInterpolator(new LinearInterpolator());

        animatorSet.playTogether(maxAnimator);
        animatorSet.playTogether(minAnimator);
        animatorSet.start();
    }
    public void setTarget(float target){
        this.target = target;
        invalidate();
    }

    /**
     * Long-press callback: it enters selection mode only if the finger is still down and no
     * horizontal scroll has cleared touchFlag, then redraws and reports the slot chosen on
     * ACTION_DOWN.
     */
    private void checkMove(){
        if(touchFlag){
            flag = true;
            invalidate();
            if(listener != null){
                listener.onSelect(selectIndex);
            }
        }
    }

    /**
     * Reads the colors from XML attributes, falling back to color resources, and converts all
     * insets, radii and stroke widths from dp, so the pixel sizes follow the screen density.
     */
    private void init(Context context, AttributeSet as){
        TypedArray typedArray = context.obtainStyledAttributes(as, R.styleable.WeightListView);
        lineColor= typedArray.getColor(R.styleable.WeightListView_wl_line_color, getResources().getColor(R.color.nor_cl_weight_line));
        dashColor = typedArray.getColor(R.styleable.WeightListView_wl_dash_color, getResources().getColor(R.color.nor_cl_weight_dash));
        pointColor = typedArray.getColor(R.styleable.WeightListView_wl_point_color, getResources().getColor(R.color.nor_cl_weight_point));
        pointColor2 = typedArray.getColor(R.styleable.WeightListView_wl_point_color2, getResources().getColor(R.color.nor_cl_weight_point2));
        beginColor = typedArray.getColor(R.styleable.WeightListView_wl_begin_color, getResources().getColor(R.color.nor_cl_weight_begin));
        endColor = typedArray.getColor(R.styleable.WeightListView_wl_end_color, getResources().getColor(R.color.nor_cl_weight_end));
        bgColor = typedArray.getColor(R.styleable.WeightListView_wl_bg_color, getResources().getColor(R.color.nor_cl_weight_bg));
        targetColor = typedArray.getColor(R.styleable.WeightListView_wl_target_color, getResources().getColor(R.color.nor_cl_weight_stat_target2));

        // The attribute array is released once the colors are read; nothing later reads from it.
        typedArray.recycle();

        topHeight = ScreenUtil.dip2px(context, 8);
        bottomHeight = ScreenUtil.dip2px(context, 5);
        screenWidth = ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 38);
        leftPadding = ScreenUtil.dip2px(context, 4);
        // 24 slots span the width between the side paddings with 23 intervals, so slot 0 sits at
        // leftPadding and slot 23 at screenWidth - leftPadding.
        itemWidth = (screenWidth - leftPadding * 2) / 23;//24个数据之间23个间隔

        // Declared after the styleable lookups, so this local does not hide the resource class R
        // where it is used above.
        float R = ScreenUtil.dip2px(context, 1.5f);//线的粗细
        normalRadius = ScreenUtil.dip2px(context, 2.5f);//正常点半径大小
        selectRadius = ScreenUtil.dip2px(context, 3.7f);//选中点半径大小

        targetPaint = new Paint();
        targetPaint.setAntiAlias(true);
        targetPaint.setColor(targetColor);
        targetPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));


        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, 2));
        linePaint.setStyle(Paint.Style.STROKE);

        linePaint2 = new Paint();
        linePaint2.setAntiAlias(true);
        linePaint2.setColor(dashColor);
        linePaint2.setStrokeWidth(ScreenUtil.dip2px(context, 2));
        linePaint2.setStyle(Paint.Style.STROKE);
        // Dashes of 20 px on and 20 px off, for the line that bridges empty slots.
        DashPathEffect effects = new DashPathEffect(new float[]{20, 20}, 20);
        linePaint2.setPathEffect(effects);

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setColor(lineColor);
        valuePaint.setStyle(Paint.Style.FILL);
        valuePaint.setStrokeWidth(ScreenUtil.dip2px(context, 2));

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(pointColor);
        pointPaint.setStrokeWidth(R);
        pointPaint.setStyle(Paint.Style.FILL);

        pointPaint2 = new Paint();
        pointPaint2.setAntiAlias(true);
        pointPaint2.setColor(pointColor2);
        pointPaint2.setStrokeWidth(R);
        pointPaint2.setStyle(Paint.Style.FILL);

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);

        bgPaint2 = new Paint();
        bgPaint2.setAntiAlias(true);
        bgPaint2.setColor(bgColor);
        bgPaint2.setStyle(Paint.Style.FILL);


        // Created once and reused, so removeCallbacks at the end of a gesture cancels the same
        // instance that was posted.
        runnable = new MyRunnable(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height comes straight from the spec size; the width spec is ignored, and width comes
        // from the slot count as in setData.
        this.height = MeasureSpec.getSize(heightMeasureSpec);
        //设置自身的宽高
        if(datas != null && datas.size() > 0){
            this.width = Math.max((datas.size() - 1) * itemWidth + leftPadding * 2, screenWidth);
        }else{
            this.width = screenWidth;
        }
        setMeasuredDimension((int)width, (int)height);
        itemHeight = (height - topHeight - bottomHeight) / (max - min);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The target line is drawn only when the target lies strictly inside the range. Segments
        // are 3dp long and only even ones are drawn, so dashes and gaps of 3dp alternate across
        // the whole content width.
        if(target > min && target < max){
            int lineCount = (int)width / ScreenUtil.dip2px(context, 3);
            for (int j = 0; j < lineCount; j++) {
                if(j % 2 == 0){
                    canvas.drawLine(ScreenUtil.dip2px(context, 3) * j, topHeight + (max - target) * itemHeight,
                            (j + 1) * ScreenUtil.dip2px(context, 3), topHeight + (max - target) * itemHeight,
                            targetPaint);
                }
            }
        }
        // Each run of consecutive slots with data builds three paths (average, max and min), and
        // each run is closed and drawn as soon as an empty slot ends it.
        if(datas != null && datas.size() > 0){


            int size = datas.size();

            Path linePath = null;
            Point lastPoint = null;//上一个点

            // 虚线路径跨越空数据连续绘制
            Path dashLinePath = null;
            // The dashed path is never reset at gaps, so it joins every slot with data across the
            // empty ones.
            Point lastDashPoint = null;

            Path lowLinePath = null;
            Point lastLowPoint = null;

            Path highLinePath = null;
            Point lastHighPoint = null;
            Point firstHigh = null;
            Point firstLow = null;
            // True while a run is open, so a run that reaches the last slot is still drawn after
            // the loop.
            boolean lineFlag = false;
            for (int j = 0; j < size; j++) {

                WeightStatics wtTemp = datas.get(j);
                float valueTemp = wtTemp.getAvgWeight();
                float valueHighTemp = wtTemp.getMaxWeight();
                float valueLowTemp = wtTemp.getMinWeight();
                if(valueTemp > 0){
                    lineFlag = true;
                    Point currentPoint = getPoint(j, valueTemp);
                    Point currentHighPoint = getPoint(j, valueHighTemp);
                    Point currentLowPoint = getPoint(j, valueLowTemp);
                    // The first point of a run starts new paths, and firstHigh and firstLow keep
                    // its start so the filled area can be closed back to it.
                    if(lastPoint == null){
                        linePath = new Path();
                        highLinePath = new Path();
                        lowLinePath = new Path();
                        linePath.moveTo(currentPoint.x, currentPoint.y);
                        highLinePath.moveTo(currentHighPoint.x, currentHighPoint.y);
                        lowLinePath.moveTo(currentLowPoint.x, currentLowPoint.y);
                        if(firstHigh == null){
                            firstHigh = currentHighPoint;
                            firstLow = currentLowPoint;
                        }
                    }else{
                        // Both control points sit at the middle x, the first at the previous y and
                        // the second at the current y, which gives flat tangents at each point.
                        // For example, (100,50) to (140,80) uses controls (120,50) and (120,80).
                        float x0 = (lastPoint.x + currentPoint.x) / 2;
                        float y0 = lastPoint.y;
                        float x1 = (lastPoint.x + currentPoint.x) / 2;
                        float y1 = currentPoint.y;
                        linePath.cubicTo(x0, y0, x1, y1, currentPoint.x, currentPoint.y);


                        float x0High = (lastHighPoint.x + currentHighPoint.x) / 2;
                        float y0High = lastHighPoint.y;
                        float x1High = (lastHighPoint.x + currentHighPoint.x) / 2;
                        float y1High = currentHighPoint.y;
                        highLinePath.cubicTo(x0High, y0High, x1High, y1High, currentHighPoint.x, currentHighPoint.y);


                        float x0Low = (lastLowPoint.x + currentLowPoint.x) / 2;
                        float y0Low = lastLowPoint.y;
                        float x1Low = (lastLowPoint.x + currentLowPoint.x) / 2;
                        float y1Low = currentLowPoint.y;
                        lowLinePath.cubicTo(x0Low, y0Low, x1Low, y1Low, currentLowPoint.x, currentLowPoint.y);
                    }
                    canvas.drawCircle(currentPoint.x, currentPoint.y, ScreenUtil.dip2px(context, 1.2f), valuePaint);

                    if(lastDashPoint == null){
                        dashLinePath = new Path();
                        dashLinePath.moveTo(currentPoint.x, currentPoint.y);
                    }else{
                        float x = (lastDashPoint.x + currentPoint.x) / 2;
                        float y = lastDashPoint.y;
                        float x2 = (lastDashPoint.x + currentPoint.x) / 2;
                        float y2 = currentPoint.y;
                        dashLinePath.cubicTo(x, y, x2, y2, currentPoint.x, currentPoint.y);
                    }

                    lastPoint = currentPoint;
                    lastDashPoint = currentPoint;
                    lastHighPoint = currentHighPoint;
                    lastLowPoint = currentLowPoint;
                }else{

                    if(highLinePath != null && lastHighPoint != null){

                        highLinePath.lineTo(lastHighPoint.x, height);
                    }

                    if(firstHigh != null){
                        highLinePath.lineTo(firstHigh.x, height);
                    }
                    if(firstHigh != null){
                        highLinePath.lineTo(firstHigh.x, firstHigh.y);
                    }
                    if(highLinePath != null){
                        // Set the fill color to be a linear gradient
                        bgPaint.setShader(new LinearGradient(0, topHeight, 0, height, beginColor, endColor, Shader.TileMode.CLAMP));
                        canvas.drawPath(highLinePath, bgPaint);
                    }

                    // The min curve is closed the same way and filled with the background color
                    // over the gradient, so only the band between the min and max curves keeps the
                    // gradient; this is why the high path must be drawn first.
                    if(lowLinePath != null && lastLowPoint != null){

                        lowLinePath.lineTo(lastLowPoint.x, height);
                    }


                    if(firstLow != null){
                        lowLinePath.lineTo(firstLow.x, height);
                    }
                    if(firstLow != null){
                        lowLinePath.lineTo(firstLow.x, firstLow.y);
                    }
                    if(lowLinePath != null){
                        canvas.drawPath(lowLinePath, bgPaint2);
                    }

                    // The average line is drawn last so it lies on top of both fills.
                    if(linePath != null){
                        canvas.drawPath(linePath, linePaint);

                    }

                    // The run state is reset so the next slot with data starts fresh paths; the
                    // dashed path and its last point are kept.
                    lastPoint = null;
                    linePath = null;
                    highLinePath = null;
                    lowLinePath = null;
                    lastHighPoint = null;
                    lastLowPoint = null;
                    firstLow = null;
                    firstHigh = null;
                    lineFlag = false;
                }
            }
            // Closes and draws the final run exactly as the empty-slot branch does.
            if(lineFlag){

                if(highLinePath != null && lastHighPoint != null){

                    highLinePath.lineTo(lastHighPoint.x, height);
                }
                // 绘制渐变矩形
                if(firstHigh != null){
                    highLinePath.lineTo(firstHigh.x, height);
                }
                if(firstHigh != null){
                    highLinePath.lineTo(firstHigh.x, firstHigh.y);
                }
                if(highLinePath != null){
                    // Set the fill color to be a linear gradient
                    bgPaint.setShader(new LinearGradient(0, topHeight, 0, height, beginColor, endColor, Shader.TileMode.CLAMP));
                    canvas.drawPath(highLinePath, bgPaint);
                }

                if(lowLinePath != null && lastLowPoint != null){

                    lowLinePath.lineTo(lastLowPoint.x, height);
                }


                if(firstLow != null){
                    lowLinePath.lineTo(firstLow.x, height);
                }
                if(firstLow != null){
                    lowLinePath.lineTo(firstLow.x, firstLow.y);
                }
                if(lowLinePath != null){
                    canvas.drawPath(lowLinePath, bgPaint2);
                }

                if(linePath != null){
                    canvas.drawPath(linePath, linePaint);

                }

            }


            // The dashed path is drawn after every run, so it lies over the solid lines and fills.
            if(dashLinePath != null){
                canvas.drawPath(dashLinePath, linePaint2);
            }
            // With selectIndex -1, or outside the list, no marker is drawn. Otherwise a line runs
            // from topHeight to the bottom edge, then the larger pointColor circle and the smaller
            // pointColor2 circle over it make a ring.
            for (int j = 0; j < size; j++) {
                if(j == selectIndex){
                    WeightStatics wtTemp = datas.get(j);
                    float valueTemp = wtTemp.getAvgWeight();
                    Point point = getPoint(j, valueTemp);
                    canvas.drawLine(point.x - ScreenUtil.dip2px(context, 1), topHeight, point.x + ScreenUtil.dip2px(context, 1), height, valuePaint);//绘制竖线
                    canvas.drawCircle(point.x, point.y, selectRadius, pointPaint);
                    canvas.drawCircle(point.x, point.y, normalRadius, pointPaint2);
                }
            }
        }



    }

    /**
     * Maps a slot and value to pixels, truncated to int. The value max lands at topHeight and min
     * at height - bottomHeight; for example, max 100, value 60, itemHeight 3 and topHeight 24 give
     * y 144.
     */
    private Point getPoint(int j, float valueTemp) {
        Point point = new Point();
        //x坐标 用子view宽度-leftPadding*2除以要显示的数据个数
        //计算得到每个数据之间的间隔，依次计算出x坐标
        point.x = (int)(leftPadding + j * itemWidth);
        //计算值y坐标
        point.y = (int)(topHeight + (max - valueTemp) * itemHeight);
        return point;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On press, the parent is told not to intercept. x is clamped to [leftPadding, width] and
        // the scroll is added, so the index is never negative; for example, x 95, scroll 0,
        // leftPadding 10 and itemWidth 40 give round(85/40) = 2.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            getParent().requestDisallowInterceptTouchEvent(true);
            touchFlag = true;
            float x = event.getX();
            float y = event.getY();


            if(x < leftPadding){
                x = leftPadding;
            }else if(x > width){
                x = width;
            }
            this.firstPoint = new Point((int)x, (int)y);
            int index = Math.round((x + getScrollX() - leftPadding) / itemWidth);

            if(datas != null && datas.size() > 0){
                // Selection and the 500 ms long-press timer happen only for a different slot that
                // exists and has data; pressing the slot already selected posts no timer.
                if(index != selectIndex && index < datas.size()){
                    WeightStatics statics = datas.get(index);
                    if(statics != null && statics.getAvgWeight() > 0){
                        selectIndex = index;
                        postDelayed(runnable, 500);
                    }
                }
            }
            return true;
        }else if(event.getAction() == MotionEvent.ACTION_MOVE){
            float x = event.getX();
            float y = event.getY();

            if(x < leftPadding){
                x = leftPadding;
            }else if(x > width){
                x = width;
            }

            int index = Math.round((x + getScrollX() - leftPadding) / itemWidth);


            // Moving inside the slot already selected neither scrolls nor reselects; the else
            // branch only keeps the touch and updates the reference point.
            if(index != selectIndex){
                // In selection mode, each move onto a slot with data selects it, redraws and
                // reports it immediately.
                if(flag){

                    getParent().requestDisallowInterceptTouchEvent(true);
                    touchFlag = true;

                    if(datas != null && datas.size() > 0){
                        if(index < datas.size()){
                            WeightStatics statics = datas.get(index);
                            if(statics != null && statics.getAvgWeight() > 0){
                                selectIndex = index;
                                invalidate();

                                if(listener != null){
                                    listener.onSelect(selectIndex);
                                }
                            }
                        }
                    }
                }else{
                    // Without a reference point there is no delta to measure, so the event goes to
                    // the default handling and the parent may intercept.
                    if(firstPoint == null){
                        getParent().requestDisallowInterceptTouchEvent(false);
                        return super.onTouchEvent(event);
                    }


                    //判断左右滑动还是上下滑动
                    if (Math.abs(x - firstPoint.x) >= Math.abs(y- firstPoint.y)) {
                        //左右滑动
                        getParent().requestDisallowInterceptTouchEvent(true);
                        // Clearing touchFlag makes a pending long press do nothing, and the
                        // selection marker is removed while scrolling.
                        touchFlag = false;
                        selectIndex = -1;
                        invalidate();


                        // Dragging left gives a positive delta and scrolls toward later slots. The
                        // total scroll is clamped to [0, width - screenWidth]; for example, scroll
                        // 100, limit 120 and delta 50 give a step of 20.
                        int finalX = firstPoint.x - (int)x;
                        int moveXMax = (int)(width - screenWidth);

                        int scrollX = getScrollX();
                        if(scrollX + finalX > moveXMax){
                            finalX = moveXMax - scrollX;
                        }else if(scrollX + finalX < 0){
                            finalX = 0 - scrollX;
                        }
                        scrollBy(finalX, 0);

                        // Each scroll step refits the vertical range to the slots now visible.
                        measureMax();

                        int indexTemp = Math.round((getScrollX() + 0 - leftPadding) / itemWidth);
                        if(indexTemp < 0){
                            indexTemp = 0;
                        }
                        if(datas != null){
                            if(indexTemp > datas.size()){
                                if(datas.size() > 0){
                                    indexTemp = datas.size();
                                }else{
                                    indexTemp = 0;
                                }
                            }
                        }


                        // The reference point is reset so the next move scrolls only by its own
                        // delta.
                        firstPoint.x = (int)x;
                        firstPoint.y = (int)y;
                    }else{

                        firstPoint.x = (int)x;
                        firstPoint.y = (int)y;
                        // A mostly vertical move returns control to the parent so it can scroll
                        // vertically.
                        getParent().requestDisallowInterceptTouchEvent(false);
                        return super.onTouchEvent(event);
                    }
                }
            }else{
                getParent().requestDisallowInterceptTouchEvent(true);
                if(firstPoint != null){
                    firstPoint.x = (int)x;
                    firstPoint.y = (int)y;
                }
            }

            return true;
        }
        // Any other action, such as up or cancel, leaves selection mode and cancels the long-press
        // timer; the current selection is kept.
        flag = false;
        touchFlag = false;
        removeCallbacks(runnable);
        return true;
    }

    /**
     * Receives the selected slot index after a long press and on each change made while in
     * selection mode.
     */
    public interface OnSelectedListener{
        void onSelect(int index);
    }

    /**
     * Holds the view only through a WeakReference, so the posted timer does not keep it reachable;
     * once the view is collected, run does nothing.
     */
    private static class MyRunnable implements Runnable {
        private final WeakReference<WeightListView2> reference;
        MyRunnable(WeightListView2 weightListView2){
            this.reference = new WeakReference<>(weightListView2);
        }
        @Override
        public void run() {
            WeightListView2 weightListView2 = reference.get();
            if(weightListView2 != null){
                weightListView2.checkMove();
            }
        }
    }



}
