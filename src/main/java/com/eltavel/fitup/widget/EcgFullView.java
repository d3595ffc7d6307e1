/*
 * Draws one 15-second slice of an ECG sample list over a paper-style grid, with a strip of second
 * labels underneath. The width alone sets the scale: onMeasure splits the usable width into 375
 * small cells, and each sample moves a tenth of a cell, so the 3750 samples of a slice (15 × 250)
 * fill the width exactly. setAdc stores the samples, the slice index and the vertical scale, then
 * asks for a redraw. onDraw paints the grid first, then the trace for that slice, and last the
 * seconds strip below the grid.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 心电图完整界面
 */
public class EcgFullView extends View {

    /**
     * Samples of the whole recording; setAdc replaces its contents, and onDraw reads only the
     * slice chosen by index.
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
    /**
     * Pixels per ADC unit vertically, so that one small cell spans modulus units.
     */
    private float itemHeight;
    /**
     * Pixels per sample horizontally, a tenth of a small cell.
     */
    private float itemWidth;
    /**
     * Side of one small grid cell in pixels, used both across and down.
     */
    private float gridItemHeight;
    /**
     * ADC units per small cell vertically; with 200, a value of 400 sits two cells above the
     * baseline.
     */
    private float modulus = 200f;
    private int ecgColor;

    private int ecgTextColor;
    private Paint ecgTextPaint;
    private Paint bgPaint;

    private int index;//第几个十五秒波形


    public EcgFullView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public EcgFullView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public EcgFullView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    /**
     * @param ecg     波形数据
     * @param index   第几个十五秒波形
     * @param modulus 幅值
     */
    public void setAdc(List<Integer> ecg, int index, int modulus) {
        // The caller's elements are copied into adcList, so changing that list afterwards does not
        // alter the trace.
        this.adcList.clear();
        this.adcList.addAll(ecg);
        this.index = index;
        this.modulus = modulus;
        // gridItemHeight is zero before the first measure, but onMeasure recomputes itemHeight
        // from the stored modulus, so calling setAdc early still scales correctly.
        itemHeight = gridItemHeight / this.modulus;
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

    public void setEcgTextColor(int ecgTextColor) {
        this.ecgTextColor = ecgTextColor;
        ecgTextPaint.setColor(this.ecgTextColor);
        invalidate();
    }

    private void init(Context context, AttributeSet attrs) {
        // Colors come from the EcgView attribute set and fall back to color resources when the
        // layout leaves them unset; the array is recycled once read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EcgView);
        gridColor = typedArray.getColor(R.styleable.EcgView_gridColor, getResources().getColor(R.color.nor_cl_ecg_grid_color));
        wideGridColor = typedArray.getColor(R.styleable.EcgView_wideGridColor, getResources().getColor(R.color.nor_cl_ecg_wide_grid_color));
        ecgColor = typedArray.getColor(R.styleable.EcgView_ecgColor, getResources().getColor(R.color.nor_cl_ecg_ecg_color));
        ecgTextColor = typedArray.getColor(R.styleable.EcgView_ecgTextColor, getResources().getColor(R.color.nor_cl_ecg_ecg_text_color));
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
        ecgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1));
        ecgPaint.setStrokeCap(Paint.Cap.ROUND);
        // Rounds the joins between consecutive samples with a 20 px radius so the trace looks
        // smooth.
        CornerPathEffect cornerPathEffect = new CornerPathEffect(20.0f);
        ecgPaint.setPathEffect(cornerPathEffect);

        ecgTextPaint = new Paint();
        ecgTextPaint.setAntiAlias(true);
        ecgTextPaint.setColor(ecgTextColor);
        ecgTextPaint.setTextSize(ScreenUtil.sp2px(context,10));

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        // Opaque white fill that drawSeconds uses to blank the strip below the grid.
        bgPaint.setColor(Color.parseColor("#ffffff"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
        //375 为横向小格个数
        gridItemHeight = (width - padding * 2f) / 375f;
        // Ten samples per small cell, so one second (250 samples) spans 25 cells, i.e. five wide
        // cells.
        itemWidth = gridItemHeight / 10;
        itemHeight = gridItemHeight / modulus;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制网格
        drawGrid(canvas, 376);
        //绘制每十五秒波形
        Path path = new Path();
        // With 250 samples per second, slice 2 covers samples 7500 to 11249.
        int start = index * 15 * 250;  //第几个十五秒波形 的位移
        int end = (index + 1) * 15 * 250;
        // A slice that starts past the end of the data draws no trace, only the grid and labels.
        if (start<adcList.size()){
            // x restarts at 0 for each slice, so the slice's first sample lands at the left edge
            // whatever its absolute position.
            int x = 0; //一个波形数据绘制的次数

            for (int i = start; i < adcList.size()&&i<end; i++) {
                int adcValue = adcList.get(i);
                Point point = getPoint(x, adcValue);
                if (i == start) { //某个十五秒波形的第一个数据点
                    path.moveTo(point.x, point.y);
                } else {
                    path.lineTo(point.x, point.y);
                }
                x++;
            }
            canvas.drawPath(path, ecgPaint);
        }

        //清除网格 绘制秒数部分
        drawSeconds(canvas, 376);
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
        // ADC 0 sits at row 20 of the 40-row grid, because modulus*itemHeight equals one cell;
        // positive values move up. E.g. modulus 200, cell 2 px, adc 300 gives y = padding + 40 - 3
        // = padding + 37.
        point.y = (int) (padding + modulus * 20f * itemHeight - adc * itemHeight);
        return point;
    }

    /**
     * Thin lines skip every fifth index, where the thicker lines drawn afterwards fall, so the two
     * sets don't overlap. With count 376, columns run over cells 0..375 (the full width) and rows
     * over 0..40.
     */
    private void drawGrid(Canvas canvas, int count) {
        //小格纵线
        for (int i = 0; i < count; i++) {
            if (i % 5 != 0) {
                canvas.drawLine(padding + i * gridItemHeight, padding, padding + i * gridItemHeight, padding + 40f * gridItemHeight, gridPaint);
            }
        }

        //小格横线
        for (int i = 0; i < 41; i++) {
            if (i % 5 != 0) {
                canvas.drawLine(padding, padding + i * gridItemHeight, width - padding, padding + i * gridItemHeight, gridPaint);
            }
        }

        //大格纵线
        for (int i = 0; i <= count / 5; i++) {
            // count/5 is 75 for 376, giving wide columns every 5 cells from 0 to 375.
            canvas.drawLine(padding + i * 5 * gridItemHeight, padding, padding + i * 5 * gridItemHeight, padding + 40f * gridItemHeight, wideGridPaint);
        }

        // 大格横线
        for (int i = 0; i <= 8; i++) {
            // Nine lines at rows 0, 5, ..., 40 split the grid height into 8 wide rows.
            canvas.drawLine(padding, padding + i * 5 * gridItemHeight, width - padding, padding + i * 5 * gridItemHeight, wideGridPaint);
        }
    }

    /**
     * Paints white from the grid's bottom edge to the view's bottom, covering any part of the
     * trace that dipped below row 40, then draws a tick and a label for each second.
     */
    private void drawSeconds(Canvas canvas, int count) {
        //清除网格
        RectF rectF = new RectF();
        rectF.left = 0.0f;
        rectF.top = padding+ gridItemHeight*40f;
        rectF.right = width;
        rectF.bottom = height;
        canvas.drawRect(rectF,bgPaint);

        //秒数部分
        for (int i = 0; i <= count / 5; i++) {
            // Of the 76 wide columns, every fifth one (25 small cells) is a second mark: i = 0, 5,
            // ..., 75 gives 16 ticks, running from row 40 down to row 48.
            if (i % 5 == 0) {
                canvas.drawLine(padding + i * 5 * gridItemHeight, padding + gridItemHeight*40f, padding + i * 5 * gridItemHeight, padding + gridItemHeight*48f, wideGridPaint);
                 // The tick at i = 75 is the end of the slice and gets no label, so labels read
                 // index*15 up to index*15+14; e.g. index 1 and i = 10 print "17s", placed 3dp
                 // right of the tick and 2dp above the strip's bottom.
                 if(i/5!=15)canvas.drawText(index*15+(i/5)+"s", padding + i * 5 * gridItemHeight+ScreenUtil.dip2px(context,3), padding + gridItemHeight*48f-ScreenUtil.dip2px(context,2), ecgTextPaint);
            }
        }

    }

}
