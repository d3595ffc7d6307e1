/*
 * Draws a horizontally scrollable weight chart in which each WeightInfoBean becomes a dot joined
 * to its neighbour by a smooth curve, with a gradient fill beneath and a dashed line at the target
 * weight. setData stores the list and sizes the view so every item can be scrolled to the centre
 * of a screen-wide viewport, then after a short delay scrolls to the last item. Touch drags scroll
 * the content, and release snaps to the nearest item. The vertical scale comes from max, min and
 * the measured height through itemHeight, which setMax, setMin and onMeasure recompute; measureMax
 * animates that scale. Selections go to an OnSelectedListener.
 */
package com.eltavel.fitup.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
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
import com.eltavel.fitup.health.model.WeightInfoBean;
import com.eltavel.fitup.utils.ScreenUtil;

import java.util.List;

public class WeightListView extends View {
    private final String tag = "WeightListView";

    /**
     * Full content width: (n - 1) item spacings plus one visible width, so the last item can also
     * reach the viewport centre.
     */
    private float width;
    private Paint targetPaint;
    private Paint linePaint;
    private Paint pointPaint;
    private Paint pointPaint2;
    private Paint bgPaint;

    private int targetColor;
    private int lineColor;
    private int pointColor;
    private int pointColor2;

    /**
     * Weight values mapped to the top and bottom of the plot area; itemHeight is only finite while
     * they differ.
     */
    private float max = 100;
    private float min = 20;
    private int size = 6;

    private float topHeight;
    private float bottomHeight;
    private float leftPadding;

    private float target;
    /**
     * Index of the selected item, or -1 when there are no items.
     */
    private int selectIndex = -1;

    private float screenWidth;
    private List<WeightInfoBean> datas;
    /**
     * Pixels per weight unit between topHeight and height - bottomHeight.
     */
    private float itemHeight;
    private float height;
    private float itemWidth;
    /**
     * Last x of the current drag, used to turn each move event into a scroll delta.
     */
    private float firstX = 0;
    private Context mContext;
    private int beginColor;
    private int endColor;
    private float normalRadius;
    private float selectRadius;

    /**
     * The "max" ObjectAnimator in draw calls this by name on every frame, so the name must stay,
     * and itemHeight is rebuilt here before the redraw.
     */
    public void setMax(float max) {
        this.max = max;
        itemHeight = (height - topHeight - bottomHeight) / (max - min);
        invalidate();
    }

    public void setMin(float min) {
        this.min = min;
        itemHeight = (height - topHeight - bottomHeight) / (max - min);
        invalidate();
    }

    public void measureMax() {
        if(datas != null && datas.size() > 0&&selectIndex!=-1) {
            // Takes items selectIndex - 3 up to selectIndex + 2, clamped to the list; for index 9
            // of 10 items that is items 6 to 9.
            int start = selectIndex - 3;
            start = start >= 0 ? start : 0;
            int end = selectIndex + 3;
            end = end <= datas.size() ? end : datas.size();
            float maxWeight = 0;
            // -1 marks that no weight has been read yet, so the first weight seeds the minimum.
            float minWeight = -1;
            for(int i = start; i < end; i++) {
                WeightInfoBean entiy = datas.get(i);
                float weight = entiy.getWeight();
                maxWeight = Math.max(maxWeight, weight);
                if(minWeight == -1){
                    minWeight=weight;
                }else {
                    minWeight = Math.min(minWeight, weight);
                }
            }
            // the target line is kept inside the visible range
            float maxHeight = Math.max(maxWeight, target);
            // Adds 10% headroom above and 10% below: with weights 60 to 70 and target 65 the range
            // becomes 77 down to 54. A non-positive minimum falls back to 20.
            maxHeight = maxHeight > 0 ? maxHeight * 1.1F : maxHeight;
            float minHeight = target > 0 ? Math.min(minWeight, target) : minWeight;
            minHeight = minHeight > 0 ? minHeight * 0.9F : 20;
            draw(maxHeight,minHeight);
        }
    }

    public void draw(float maxHeight,float minHeight){
        // Animates max and min together over 500 ms from their current values; each frame goes
        // through setMax and setMin, which rescale and invalidate.
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(this, "max", max, maxHeight);
        oa1.setDuration(500);
        oa1.setInterpolator(new LinearInterpolator());
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(this, "min", min, minHeight);
        oa2.setDuration(500);
        oa2.setInterpolator(new LinearInterpolator());
        set.playTogether(oa1, oa2);
        set.start();
    }

    public void setTargetColor(int targetColor) {
        this.targetColor = targetColor;
        targetPaint.setColor(targetColor);
        invalidate();
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        linePaint.setColor(lineColor);
        invalidate();
    }

    public void setPointColor(int pointColor) {
        this.pointColor = pointColor;
        pointPaint.setColor(pointColor);
        invalidate();
    }

    public void setPointColor2(int pointColor2) {
        this.pointColor2 = pointColor2;
        pointPaint2.setColor(pointColor2);
        invalidate();
    }


    /**
     * The gradient colours are only read when onDraw builds the fill shader, so no paint needs
     * updating here.
     */
    public void setBeginColor(int beginColor) {
        this.beginColor = beginColor;
        invalidate();
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
        invalidate();
    }

    public void setListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    public WeightListView(Context context) {
        super(context);
        mContext = context;
        init(context, null);
    }

    public WeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context, attrs);
    }

    public WeightListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context, attrs);
    }

    public void setData(List<WeightInfoBean> datas, float max, float min, float target) {
        this.datas = datas;
        this.max = max;
        this.min = min;
        this.target = target;
        if(datas != null && datas.size() > 0) {
            // Selects the last item so the newest entry starts centred.
            selectIndex = datas.size() - 1;
            size = 6;
        } else {
            selectIndex = -1;
            size = 6;
        }
        if(datas != null && datas.size() > 0) {
            // Resizes at once using the height from the last onMeasure, which is still zero if no
            // measure has run yet.
            width = (datas.size() - 1) * itemWidth + screenWidth;
        } else {
            width = screenWidth;
        }
        setMeasuredDimension((int) width, (int) height);
        itemHeight = (height - topHeight - bottomHeight) / (max - min);
        invalidate();
        // Runs 50 ms later, after the resize, to scroll to the selection and notify. Inside the
        // runnable, datas and max are this method's parameters, not the fields.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if(datas != null && selectIndex > -1 && selectIndex < datas.size()) {
                    scrollTo((int) (selectIndex * itemWidth), 0);
                    if(listener != null) {
                        // Converts the point's top-down y into a distance from the bottom edge,
                        // then subtracts the dot radius.
                        float x = (height - (topHeight + (max-datas.get(selectIndex).getWeight()) * itemHeight));
                        listener.onSelect(selectIndex, x - selectRadius);
                    }
                } else {
                    if(listener != null) {
                        listener.onSelect(selectIndex, height);
                    }
                }
            }
        }, 50);
    }

    public void setTarget(float target) {
        this.target = target;
        invalidate();
    }

    private void init(Context context, AttributeSet attrs) {
        // Each colour falls back to an app colour resource when the attribute is absent; the
        // TypedArray is recycled once read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WeightListView);
        lineColor = typedArray.getColor(R.styleable.WeightListView_lineColor, getResources().getColor(R.color.nor_cl_weight_line));
        pointColor = typedArray.getColor(R.styleable.WeightListView_pointColor, getResources().getColor(R.color.nor_cl_weight_point));
        pointColor2 = typedArray.getColor(R.styleable.WeightListView_pointColor2, getResources().getColor(R.color.nor_cl_weight_point2));
        beginColor = typedArray.getColor(R.styleable.WeightListView_beginColor, getResources().getColor(R.color.nor_cl_weight_begin));
        endColor = typedArray.getColor(R.styleable.WeightListView_endColor, getResources().getColor(R.color.nor_cl_weight_end));
        targetColor = typedArray.getColor(R.styleable.WeightListView_targetColor, getResources().getColor(R.color.nor_cl_weight_stat_target2));
        typedArray.recycle();

        topHeight = ScreenUtil.dip2px(context, 8);
        bottomHeight = ScreenUtil.dip2px(context, 5);
        // The visible width is the screen width less 36.6dp. Half of it becomes the left offset,
        // so point i sits at the viewport centre when scrollX equals i * itemWidth.
        screenWidth = ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 36.6f);
        leftPadding = screenWidth / 2;
        itemWidth = ScreenUtil.dip2px(context, 53.8f);
        float pointStroke = ScreenUtil.dip2px(context, 1.5f);
        normalRadius = ScreenUtil.dip2px(context, 2.5f);
        selectRadius = ScreenUtil.dip2px(context, 3.7f);

        targetPaint = new Paint();
        targetPaint.setAntiAlias(true);
        targetPaint.setColor(targetColor);
        targetPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, 1.5f));
        linePaint.setStyle(Paint.Style.STROKE);

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(pointColor);
        pointPaint.setStrokeWidth(pointStroke);
        pointPaint.setStyle(Paint.Style.FILL);

        pointPaint2 = new Paint();
        pointPaint2.setAntiAlias(true);
        pointPaint2.setColor(pointColor2);
        pointPaint2.setStrokeWidth(pointStroke);
        pointPaint2.setStyle(Paint.Style.FILL);

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);
    }

    private OnSelectedListener listener;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width ignores the measure spec and is always derived from the item count.
        height = MeasureSpec.getSize(heightMeasureSpec);
        if(datas != null && datas.size() > 0) {
            width = (datas.size() - 1) * itemWidth + screenWidth;
        } else {
            width = screenWidth;
        }
        setMeasuredDimension((int) width, (int) height);
        itemHeight = (height - topHeight - bottomHeight) / (max - min);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // dashed target line, segments of 3dp
        if(target > min && target < max) {
            // Drawn only when the target lies strictly between min and max. Only even-numbered
            // segments are drawn, so dashes and gaps have equal length; the integer division drops
            // any leftover width.
            int total = (int) width / ScreenUtil.dip2px(mContext, 3);
            for(int i = 0; i < total; i++) {
                if(i % 2 == 0) {
                    canvas.drawLine(i * ScreenUtil.dip2px(mContext, 3), topHeight + (max - target) * itemHeight, (i + 1) * ScreenUtil.dip2px(mContext, 3), topHeight + (max - target) * itemHeight, targetPaint);
                }
            }
        }

        if(datas != null && datas.size() > 0) {
            int size = datas.size();
            for(int i = 0; i < size; i++) {
                if(i > 0) {
                    Path wLinePath = new Path();
                    Path bgPath = new Path();
                    Point p1 = getPoint(i - 1, datas.get(i - 1).getWeight());
                    Point p2 = getPoint(i, datas.get(i).getWeight());
                    // Both control points share the midpoint x and take each end's y, so the curve
                    // leaves and enters every point horizontally.
                    int cpx = (p1.x + p2.x) / 2;
                    wLinePath.moveTo(p1.x, p1.y);
                    bgPath.moveTo(p1.x, p1.y);
                    wLinePath.cubicTo(cpx, p1.y, cpx, p2.y, p2.x, p2.y);
                    bgPath.cubicTo(cpx, p1.y, cpx, p2.y, p2.x, p2.y);
                    bgPaint.setShader(new LinearGradient(0, topHeight, 0, height, beginColor, endColor, Shader.TileMode.CLAMP));
                    // Closes the segment's fill down to the view's bottom edge under the same
                    // curve; the gradient runs vertically from topHeight to height.
                    bgPath.lineTo(p2.x, height);
                    bgPath.lineTo(p1.x, height);
                    bgPath.lineTo(p1.x, p1.y);
                    canvas.drawPath(bgPath, bgPaint);
                    canvas.drawPath(wLinePath, linePaint);
                }
            }
            //遍历绘制点
            for(int i = 0; i < size; i++) {
                // Dots are drawn after all curves so they sit on top; the smaller inner circle
                // over the larger one forms a two-colour ring.
                Point p2 = getPoint(i, datas.get(i).getWeight());
                canvas.drawCircle(p2.x, p2.y, selectRadius, pointPaint);
                canvas.drawCircle(p2.x, p2.y, normalRadius, pointPaint2);
            }
        }
    }

    private Point getPoint(int n, float y) {
        Point point = new Point();
        // Coordinates are truncated to whole pixels; y is a weight mapped top-down through max and
        // itemHeight.
        point.x = (int) (leftPadding + n * itemWidth);
        point.y = (int) (topHeight + (max-y) * itemHeight);
        return point;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stops parents from intercepting, so horizontal drags stay with this view.
        getParent().requestDisallowInterceptTouchEvent(true);
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            firstX = event.getX();
            return true;
        } else if(event.getAction() == MotionEvent.ACTION_MOVE) {
            float currentX = event.getX();
            // Dragging left gives a positive offset. The offset is clamped so scrollX stays within
            // 0 and width - screenWidth: with a limit of 269 px at scrollX 260, an offset of 20
            // becomes 9.
            float offset = firstX - currentX;
            int x = getScrollX();
            float nx = x + offset;
            if(nx > width - screenWidth) {
                offset = width - screenWidth - x;
            } else if(nx < 0) {
                offset = 0 - x;
            }
            scrollBy((int) offset, 0);
            firstX = currentX;
            return true;
        }
        // snap to the nearest point on release
        float scrollX = getScrollX();
        // Rounds the scroll position in items to the nearest whole index. For example,
        // a scroll of 2.6 items gives 3.
        selectIndex = Math.round(scrollX / itemWidth);
        // Any action other than down and move, such as up or cancel, reaches this snap.
        if(datas != null && datas.size() > 0) {
            // Clamps the rounded index to the list before scrolling.
            if(selectIndex < 0) {
                selectIndex = 0;
            } else if(selectIndex > datas.size() - 1) {
                selectIndex = datas.size() - 1;
            }
            invalidate();
            // Scrolls by the remainder so the chosen point lands exactly at the viewport centre.
            scrollBy((int) (selectIndex * itemWidth - scrollX), 0);
        } else {
            selectIndex = -1;
        }
        // Clears the drag origin so the next gesture starts from its own down event.
        firstX = 0;
        if(listener != null)
            if(datas != null && selectIndex > -1 && selectIndex < datas.size()) {
                float x = (height - (topHeight + (max-datas.get(selectIndex).getWeight()) * itemHeight));
                listener.onSelect(selectIndex, x - selectRadius);
            } else {
                listener.onSelect(selectIndex, height);
            }
        return true;
    }

    /**
     * y is the distance from the view's bottom edge to the lower edge of the selected dot's outer
     * circle, or the view height when nothing is selected.
     */
    public interface OnSelectedListener {
        void onSelect(int index, float y);
    }
}
