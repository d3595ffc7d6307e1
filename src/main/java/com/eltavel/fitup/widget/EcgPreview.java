/*
 * Draws a compact ECG preview: the trace from the first non-zero sample onward over vertical
 * second markers, or a centered no-data message when the list is empty. Unlike the full view, the
 * scale comes from the height: onSizeChanged divides it into 40 small cells, and each sample again
 * takes a tenth of a cell. setAdc replaces the samples and the scale, then triggers a redraw.
 * onDraw counts how many whole cells fit across the width and uses that count both for the grid
 * and for the trace limit.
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
 * 心电图预览
 */
public class EcgPreview extends View {
    /**
     * Filled by setAdc; an empty list shows the message instead of a trace.
     */
    private List<Integer> adcList;
    private final Context context;
    // 宽度高度
    private float width;
    private float height;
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
     * ADC units per small cell vertically; the baseline sits at mid-height, row 20 of 40.
     */
    private float modulus = 200f;
    private int ecgColor;
    private Paint textPaint;
    private int textColor;

    public EcgPreview(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public EcgPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public EcgPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    public void setAdc(List<Integer> ecg, int modulus) {
        this.adcList.clear();
        this.adcList.addAll(ecg);
        this.modulus = modulus;
        // Before the first size change gridItemHeight is zero; onSizeChanged then recomputes
        // itemHeight with the stored modulus.
        this.itemHeight = gridItemHeight / this.modulus;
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

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(this.textColor);
        invalidate();
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EcgPreview);
        textColor = typedArray.getColor(R.styleable.EcgPreview_previewTextColor, getResources().getColor(R.color.nor_cl_ecg_preview_text));
        wideGridColor = typedArray.getColor(R.styleable.EcgPreview_previewGridColor, getResources().getColor(R.color.nor_cl_ecg_preview_grid));
        ecgColor = typedArray.getColor(R.styleable.EcgPreview_previewEcgColor, getResources().getColor(R.color.nor_cl_ecg_ecg_color));
        typedArray.recycle();
        adcList = new ArrayList<>();
        padding = ScreenUtil.dip2px(context, 0.5f);// 留出距离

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

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        // Large text used only for the empty-state message.
        textPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //40为小格个数
        gridItemHeight = (h - padding * 2f) / 40f;
        itemWidth = gridItemHeight / 10;
        itemHeight = gridItemHeight / modulus;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Whole small cells across the usable width, rounded down; e.g. 600 px at 2 px per cell
        // gives 300.
        int smallGrid = (int) ((width - padding * 2f) / gridItemHeight);
        drawGrid(canvas, smallGrid);
        //绘制预览图或者文字
        if (adcList != null && adcList.size() > 0) {
            Path path = new Path();
            int l = 0;
            for (int i = 0; i < adcList.size(); i++) {
                int adcValue = adcList.get(i);
                // Caps the trace at smallGrid*50 steps past its first point; with 300 cells that
                // is at most 15001 points.
                if (l > smallGrid * 50) {
                    break;
                }
                // Zeros are skipped only before the first plotted point. Once l is non-zero, every
                // value is drawn, zeros included, and l, not i, gives the x position, so the trace
                // starts at the left edge.
                if (l == 0) {
                    //跳过前面无意义的数据
                    if (adcValue == 0) {
                        continue;
                    }
                    Point point = getPoint(l, adcValue);
                    path.moveTo(point.x, point.y);
                } else {
                    Point point = getPoint(l, adcValue);
                    path.lineTo(point.x, point.y);
                }
                l++;
            }
            canvas.drawPath(path, ecgPaint);
        } else {
            String tips = context.getResources().getString(R.string.app_no_ecg_data);
            float textWidth = textPaint.measureText(tips);
            // Centered horizontally by its measured width; the 7dp drop puts the text baseline
            // below the midline so the glyphs sit roughly centered.
            canvas.drawText(tips, width / 2f - textWidth / 2f, height / 2f + ScreenUtil.dip2px(context, 7f), textPaint);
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
        // Same mapping as the full view: ADC 0 lands at row 20, and each modulus units lift the
        // point one cell.
        point.y = (int) (padding + modulus * 20f * itemHeight - adc * itemHeight);
        return point;
    }

    private void drawGrid(Canvas canvas, int smallGrid) {

        //大格纵线
        for (int i = 1; i <= smallGrid / 25; i++) {
            // Only thick column lines are drawn, one per 25 small cells (one second at 250 samples
            // and ten samples per cell). They start at i = 1, so no line sits on the left edge;
            // 300 cells give 12 lines.
            canvas.drawLine(padding + i * 25 * gridItemHeight, padding, padding + i * 25 * gridItemHeight, height - padding, wideGridPaint);
        }

    }

}
