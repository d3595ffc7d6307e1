/*
 * Draws a whole ECG recording as one long strip on a grid 60 cells tall, and sizes its own width
 * to the data. onMeasure reads only the height and derives the cell size from it. It sets the
 * width to whole seconds of data at 25 cells each, or to 2250 cells when there is no data. setAdc
 * stores the samples and scale, drops the cached path and requests a new layout. onDraw paints the
 * grid, then the trace in 15-second paths that share their end points, using at most the first
 * 22500 samples.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 心电图滚动展示
 */
public class EcgScrollView extends View {
    private String tag = "EcgScrollView";
    /**
     * Samples at 250 per second; the list index directly gives the x position.
     */
    private List<Integer> adcList;
    private final Context context;
    // 宽度高度
    private float width;
    private float height;

    // 网格线
    private Paint gridPaint;
    private int gridColor;
    // 加粗网格
    private Paint wideGridPaint;
    private int wideGridColor;

    // 内边距
    private float padding;

    // 心电图画笔
    private Paint ecgPaint;
    private float itemHeight;
    private float itemWidth;
    private float gridItemHeight;
    /**
     * ADC units per small cell; the baseline sits at row 30 of 60.
     */
    private float modulus = 200f;
    private int ecgColor;
    private Point firstPoint;
    /**
     * Path of the segment being built. It is kept between draws and set to null by setAdc.
     */
    private Path ecgPath;
    private int offsetX = 0;

    public EcgScrollView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public EcgScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public EcgScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    public void setAdc(List<Integer> ecg, int modulus) {
        this.adcList.clear();
        this.adcList.addAll(ecg);
        this.modulus = modulus;
        ecgPath = null;

        int size = adcList.size();
        // Skipped until a first measure has set gridItemHeight; onMeasure later applies the same
        // width formula anyway.
        if (size>0 && gridItemHeight>0){
            // Rounds up to whole seconds: 600 samples are 2 full seconds plus 100 left over, so 3
            // seconds, 75 cells wide.
            int seconds = size / 250;
            if (size%250>0){
                //不够一秒
                seconds+=1;
            }
            //一秒25个小格
            width = padding*2+seconds*5*5*gridItemHeight;
            // Sets the measured size directly; the layout request below makes the parent measure
            // again and take it.
            setMeasuredDimension((int) width,(int) height);
        }
        // onMeasure recomputes the width and itemHeight from the new data and modulus.
        requestLayout();
        invalidate();

    }

    public void setGridColor(int gridColor) {
        this.gridColor = gridColor;
        gridPaint.setColor(this.gridColor);
        invalidate();
    }

    public void setWideGridColor(int wideGridColor) {
        this.wideGridColor = wideGridColor;
        wideGridPaint.setColor(this.wideGridColor);
        invalidate();
    }

    public void setEcgColor(int ecgColor) {
        this.ecgColor = ecgColor;
        ecgPaint.setColor(this.ecgColor);
        invalidate();
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EcgView);
        gridColor = typedArray.getColor(R.styleable.EcgView_gridColor, getResources().getColor(R.color.nor_cl_ecg_grid_color));
        wideGridColor = typedArray.getColor(R.styleable.EcgView_wideGridColor, getResources().getColor(R.color.nor_cl_ecg_wide_grid_color));
        ecgColor = typedArray.getColor(R.styleable.EcgView_ecgColor, getResources().getColor(R.color.nor_cl_ecg_ecg_color));
        typedArray.recycle();

        adcList = new ArrayList<>();
        padding = ScreenUtil.dip2px(context, 0.5f);// 留出距离
        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(gridColor);
        gridPaint.setStyle(Paint.Style.FILL);
        gridPaint.setStrokeWidth(ScreenUtil.dip2px(context, 0.7f));

        wideGridPaint = new Paint();
        wideGridPaint.setAntiAlias(true);
        wideGridPaint.setColor(wideGridColor);
        wideGridPaint.setStyle(Paint.Style.FILL);
        wideGridPaint.setStrokeWidth(ScreenUtil.dip2px(context, 0.7f));

        ecgPaint = new Paint();
        ecgPaint.setAntiAlias(true);
        ecgPaint.setColor(ecgColor);
        ecgPaint.setStyle(Paint.Style.STROKE);
        ecgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1.5f));
        ecgPaint.setStrokeCap(Paint.Cap.ROUND);
        CornerPathEffect cornerPathEffect = new CornerPathEffect(20.0f);
        ecgPaint.setPathEffect(cornerPathEffect);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is ignored, so the data sets the width rather than the parent.
        height = MeasureSpec.getSize(heightMeasureSpec);
        //60为小格个数
        gridItemHeight = (height - padding * 2f) / 60f;
        int size = adcList.size();
        if (size>0){
            int seconds = size / 250;
            if (size%250>0){
                //不够一秒
                seconds+=1;
            }
            //一秒25个小格
            width = padding*2+seconds*5*5*gridItemHeight;
            setMeasuredDimension((int) width,(int) height);
        }else {
            //初始宽度为2250个小格
            width = padding*2+gridItemHeight*2250f;
            setMeasuredDimension((int) width,(int) height);
        }

        // Ten samples per cell, so 250 samples span 25 cells and sample i sits i/10 cells from the
        // left.
        itemWidth = gridItemHeight / 10;
        itemHeight = gridItemHeight / modulus;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The grid always spans 2250 columns (90 s) whatever the width, while row lines run to
        // width - padding.
        drawGrid(canvas, 2250);

        //绘制 //滚动图
        int size = adcList.size();
        int index = 0;
        for (int i = 0; i < size; i++) {
            // 22500 samples are 90 s at 250 per second, matching the 2250 grid columns; later
            // samples are not drawn.
            if (i<22500){
                // sx and ex are the first sample and the end sample of the current 15-second
                // segment: 0 and 3750 for index 0.
                int sx = index * 15 * 250;//绘制一个十五秒的开始点
                int nextIndex = index + 1;
                int ex = nextIndex * 15 * 250;//绘制一个十五秒的结束点

                Point point = getPoint(i, adcList.get(i));
                // index rises by one exactly when i reaches ex, so i never falls below sx here,
                // and i == sx is true only at sample 0, where ecgPath is first created.
                if (i<ex){
                    if (i==sx){
                        //开始点移动
                        ecgPath = new Path();
                        ecgPath.moveTo(point.x,point.y);
                    }else {
                        //两点之间连线
                        ecgPath.lineTo(point.x,point.y);
                    }
                }else if (i==ex){
                    //每15秒连线结束 绘制
                    ecgPath.lineTo(point.x,point.y);
                    // Sample ex ends this path and, through the moveTo below, starts the next one,
                    // so consecutive 15-second paths meet without a gap; e.g. sample 3750 is the
                    // last point of segment 0 and the first of segment 1.
                    canvas.drawPath(ecgPath,ecgPaint);
                    //准备到下一个
                    ecgPath = new Path();
                    ecgPath.moveTo(point.x,point.y);
                    index ++;
                }
            }
        }
        // Draws the last unfinished segment. ecgPath is a field; it stays null before any data and
        // setAdc clears it, so an old trace is not drawn for a list with no samples.
        if (ecgPath!=null){
            //最后的不足15秒
            canvas.drawPath(ecgPath,ecgPaint);
        }

    }

    /**
     * 获取坐标
     *
     * @param i   当前第几个数据
     * @param adc 当前数据值
     * @return point
     */
    private Point getPoint(int i, int adc) {
        Point point = new Point();
        point.x = (int) ((itemWidth * i) + padding);
        // Baseline at row 30 of 60: modulus*itemHeight is one cell, so the baseline is 30 cells
        // below the top, and each modulus units of ADC lift the point one cell.
        point.y = (int) (padding + modulus * 30f * itemHeight - adc * itemHeight);
        return point;
    }

    private void drawGrid(Canvas canvas, int count) {
        //小格纵线
        for (int i = 0; i < count; i++) {
            // Thin lines skip every fifth index, where the thick lines go. Row indices 0..60 cover
            // the full 60-cell height.
            if (i % 5 != 0) {
                canvas.drawLine(padding + i * gridItemHeight, padding, padding + i * gridItemHeight, height - padding, gridPaint);
            }
        }

        //小格横线
        for (int i = 0; i < 61; i++) {
            if (i % 5 != 0) {
                canvas.drawLine(padding, padding + i * gridItemHeight, width - padding, padding + i * gridItemHeight, gridPaint);
            }
        }

        //大格纵线
        for (int i = 0; i <= count / 5; i++) {
            canvas.drawLine(padding + i * 5 * gridItemHeight, padding, padding + i * 5 * gridItemHeight, height - padding, wideGridPaint);
        }

        // 大格横线
        for (int i = 0; i <= 12; i++) {
            // Thirteen thick rows (0..12) mark every 5 cells, splitting the height into 12 wide
            // rows.
            canvas.drawLine(padding, padding + i * 5 * gridItemHeight, width - padding, padding + i * 5 * gridItemHeight, wideGridPaint);
        }
    }

}
