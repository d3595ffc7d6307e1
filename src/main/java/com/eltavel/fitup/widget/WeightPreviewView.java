/*
 * Draws a list of WeightInfoBean weights as a smoothed line chart with a gradient fill under it
 * and a two-colour dot on each value. setData supplies the list and the max/min weight range;
 * onMeasure turns those into the view's width and a pixels-per-unit vertical scale, and onDraw
 * turns each entry into a screen point through getPoint. The colour setters update the paints or
 * the stored gradient colours, then redraw. Points are spaced a fixed itemWidth apart, so the view
 * grows wider with more entries rather than squeezing them.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.WeightInfoBean;
import com.eltavel.fitup.utils.ScreenUtil;

import java.util.List;

public class WeightPreviewView extends View {
    private final String tag = "WeightPreviewView";
    private List<WeightInfoBean> datas;
    private Paint linePaint;
    private Paint pointPaint;
    private Paint pointPaint2;
    private Paint bgPaint;

    /**
     * A weight equal to max maps to topHeight and one equal to min maps to height minus
     * bottomHeight, so max must be greater than min for the scale to run downward.
     */
    private float max = 100, min = 20;
    private int lineColor;
    private int pointColor;
    private int pointColor2;
    private int beginColor;
    private int endColor;

    /**
     * The screen width minus 38dp, not this view's width; it is the default width and the basis
     * for itemWidth.
     */
    private float screenWidth;
    private float width;
    private float height;
    private float topHeight;
    private float bottomHeight;
    private float itemWidth;
    private float itemHeight;
    private float leftPadding;
    private float selectRadius;
    private float normalRadius;

    public WeightPreviewView(Context context) {
        super(context);
        init(context, null);
    }

    public WeightPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public WeightPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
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
     * Only a redraw is needed, because onDraw builds a new gradient shader from beginColor and
     * endColor each time.
     */
    public void setBeginColor(int beginColor) {
        this.beginColor = beginColor;
        invalidate();
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
        invalidate();
    }

    /**
     * The list is stored by reference and read on every measure and draw pass; an empty or null
     * list draws nothing.
     */
    public void setData(List<WeightInfoBean> list, float max, float min) {
        this.datas = list;
        this.max = max;
        this.min = min;
        invalidate();
    }

    private void init(Context context, AttributeSet attrs) {
        // Colours are read by attribute index, and each falls back to a colour resource when the
        // attribute is absent.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.WeightListView);
        lineColor = array.getColor(4, getResources().getColor(R.color.nor_cl_weight_line));
        pointColor = array.getColor(5, getResources().getColor(R.color.nor_cl_weight_point));
        pointColor2 = array.getColor(6, getResources().getColor(R.color.nor_cl_weight_point2));
        beginColor = array.getColor(0, getResources().getColor(R.color.nor_cl_weight_begin));
        endColor = array.getColor(3, getResources().getColor(R.color.nor_cl_weight_end));
        array.recycle();
        topHeight = ScreenUtil.dip2px(context, 5f);
        bottomHeight = ScreenUtil.dip2px(context, 5f);
        screenWidth = ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 38f);
        leftPadding = ScreenUtil.dip2px(context, 4f);
        // Six gaps fit in the usable width, so seven entries exactly fill screenWidth; more
        // entries overflow it.
        itemWidth = (screenWidth - leftPadding * 2) / 6;
        float pointStrokeWidth = ScreenUtil.dip2px(context, 1.5f);
        normalRadius = ScreenUtil.dip2px(context, 2.5f);
        selectRadius = ScreenUtil.dip2px(context, 3.7f);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, 1.5f));
        linePaint.setStyle(Paint.Style.STROKE);
        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(pointColor);
        pointPaint.setStrokeWidth(pointStrokeWidth);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint2 = new Paint();
        pointPaint2.setAntiAlias(true);
        pointPaint2.setColor(pointColor2);
        pointPaint2.setStrokeWidth(pointStrokeWidth);
        pointPaint2.setStyle(Paint.Style.FILL);
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        height = MeasureSpec.getSize(heightMeasureSpec);
        if (datas != null && datas.size() > 0) {
            // Width follows the entry count, so the parent can scroll horizontally. For 3 entries
            // the width is 2*leftPadding + 2*itemWidth.
            width = leftPadding * 2 + itemWidth * (datas.size() - 1);
        } else {
            width = screenWidth;
        }
        setMeasuredDimension((int) width, (int) height);
        requestLayout();
        // Pixels per weight unit. For example, with 160px between the top and bottom margins and
        // max 100, min 20, itemHeight is 2px.
        itemHeight = (height - topHeight - bottomHeight) / (max - min);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (datas != null && datas.size() > 0) {
            Path linePath = new Path();
            Path fillPath = new Path();
            // Each pass adds a cubic segment from the current point to the next one, so both paths
            // trace the same curve.
            for (int i = 0, len = datas.size(); i < len; i++) {
                WeightInfoBean infoBean = datas.get(i);
                Point point = getPoint(i, infoBean.getWeight());

                Point next;
                if (i < len - 1) {
                    next = getPoint(i + 1, datas.get(i + 1).getWeight());
                } else {
                    // For the last entry the segment runs from the point to itself, which ends the
                    // curve there.
                    next = point;
                }
                // Both control points sit at the horizontal midpoint, one at each point's height,
                // which gives a flat tangent at every data point.
                int c = (point.x + next.x) / 2;
                if (i == 0) {
                    linePath.moveTo(point.x, point.y);
                    fillPath.moveTo(point.x, point.y);
                }
                linePath.cubicTo(c, point.y, c, next.y, next.x, next.y);
                fillPath.cubicTo(c, point.y, c, next.y, next.x, next.y);
            }
            WeightInfoBean firstBean = datas.get(0);
            WeightInfoBean lastBean = datas.get(datas.size() - 1);
            Point first = getPoint(0, firstBean.getWeight());
            Point last = getPoint(datas.size() - 1, lastBean.getWeight());
            // The vertical gradient runs from topHeight to the bottom of the view, so the fill
            // fades the same way whatever the values are.
            bgPaint.setShader(new LinearGradient(0, topHeight, 0, height, beginColor, endColor, Shader.TileMode.CLAMP));
            // The fill closes by dropping to the bottom edge under the last point, running back
            // under the first point, and rising to the first point.
            fillPath.lineTo(last.x, height);
            fillPath.lineTo(first.x, height);
            fillPath.lineTo(first.x, first.y);
            // The fill is drawn first so that the line and the dots painted afterwards stay on
            // top.
            canvas.drawPath(fillPath, bgPaint);
            canvas.drawPath(linePath, linePaint);
            for (int i = 0, len = datas.size(); i < len; i++) {
                WeightInfoBean infoBean = datas.get(i);
                Point point = getPoint(i, infoBean.getWeight());
                // The smaller pointPaint2 circle drawn over the larger pointPaint circle leaves a
                // ring of pointColor around a pointColor2 centre.
                canvas.drawCircle(point.x, point.y, selectRadius, pointPaint);
                canvas.drawCircle(point.x, point.y, normalRadius, pointPaint2);
            }
        }
    }

    private Point getPoint(int position, float weight) {
        Point point = new Point();
        // Example: with max 100, itemHeight 2 and weight 60, y is topHeight + 80 and x is
        // leftPadding + position*itemWidth.
        point.x = (int) (leftPadding + position * itemWidth);
        point.y = (int) (topHeight + (max - weight) * itemHeight);
        return point;
    }
}
