/*
 * Renders an ECG trace over a paper-style grid, feeding stored samples onto the screen over time
 * like a sweeping monitor. Samples go into adcList through setAdc or addAdc, and a Timer task
 * copies up to 25 of them per 100 ms tick, starting at drawIndex, into adcQueen. adcQueen holds at
 * most one screen of points and, once full, is overwritten from the left, with reIndex marking the
 * write position. onDraw draws the points before reIndex as one path and, after a wrap, the older
 * points beyond a 50-point gap as a second path. adcQueen is the lock the timer thread and the UI
 * thread share for the lists and indices, and drawFlag tells the task to cancel itself.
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
import java.util.Timer;
import java.util.TimerTask;

public class EcgView extends View {

    private float padding;//离边界的距离
    private float width, height;
    private Paint gridPaint;
    private Paint wideGridPaint;
    private Paint ecgPaint;
    private int gridColor, wideGridColor, ecgColor;
    /**
     * Write position in adcQueen; the points before it form the newest sweep.
     */
    private int reIndex;
    /**
     * Set once the queue has wrapped, which enables the second path of older points.
     */
    private boolean repeat;
    private Path secondPath;
    private List<Integer> adcList;
    private List<Integer> adcQueen;
    private Context context;
    private Timer timer;
    private TimerTask timerTask;
    private int drawIndex;
    private boolean drawFlag;

    private DrawProgressListener listener;

    public void setListener(DrawProgressListener listener) {
        this.listener = listener;
    }

    public EcgView(Context context) {
        super(context);
        init(context, null);
    }

    public EcgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EcgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setAdc(List<Integer> adcList) {
        // Locking on adcQueen keeps the timer task from reading adcList while it is replaced;
        // drawIndex is left unchanged.
        synchronized (adcQueen) {
        this.adcList.clear();
        this.adcList.addAll(adcList);
        }
    }

    public void addAdc(List<Integer> adcList) {
        synchronized (adcQueen) {
        this.adcList.addAll(adcList);
        }
    }

    /**
     * 设置回看进度
     *
     * @param cur 绘制起始位置
     */
    public void setProgress(int cur) {
        // Restarts playback from sample cur on an empty screen; the timer is not touched, so
        // drawing continues only if a task is already running.
        synchronized (adcQueen) {
        adcQueen.clear();
        drawIndex = cur;
        reIndex = 0;
        repeat = false;
        }
    }

    /**
     * 开始画心电
     */
    public void startDrawEcg() {
        // Unlike startDrawEcg2 and resume, this discards all samples and restarts from the first
        // one.
        drawFlag = true;
        synchronized (adcQueen) {
        adcList.clear();
        adcQueen.clear();
        drawIndex = 0;
        reIndex = 0;
        repeat = false;
        }
        startDraw();

    }

    public void startDrawEcg2() {
        // Starts only when not already drawing, so repeated calls don't replace a running timer.
        if (!drawFlag) {
            drawFlag = true;
            startDraw();
        }
    }

    /**
     * 恢复画图
     */
    public void resume() {
        drawFlag = true;
        startDraw();
    }

    /**
     * 暂停画图
     */
    public void pause() {
        // The running task sees the cleared flag at the end of its next tick and cancels itself
        // and the timer.
        drawFlag = false;
    }

    public void stopDrawEcg() {
        synchronized (adcQueen) {
        adcList.clear();
        adcQueen.clear();
        drawIndex = 0;
        reIndex = 0;
        }
        // Data is cleared before the final invalidate, so only the grid is shown.
        drawFlag = false;
        invalidate();
    }

    /**
     * Synchronized on the view so two calls can't interleave while the task and timer are
     * replaced; the previous task and timer are cancelled first, leaving one task to feed the
     * queue.
     */
    private synchronized void startDraw() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread, so the shared lists are locked and the
                // view is refreshed with postInvalidate.
                synchronized (adcQueen) {
                if (drawIndex < adcList.size() - 1) {
                    int k = 25;//每次最多绘制的点数
                    int len = adcList.size() - drawIndex;
                    if (len > k) {
                        len = k;
                    }
                    // Example: height 602 px with 1 px padding gives 10 px cells and 1 px per
                    // sample, so a 402 px width holds 400 points.
                    int maxSize = (int) ((width - padding * 2) / itemWidth);//一屏可容纳的点数
                    for (int i = 0; i < len; i++) {
                        if (adcQueen.size() < maxSize) {
                            adcQueen.add(adcList.get(drawIndex));
                            reIndex++;
                        } else {
                            reIndex++;
                            if (reIndex > maxSize - 1) {
                                reIndex = 0;
                                repeat = true;
                            }
                            adcQueen.set(reIndex, adcList.get(drawIndex));
                        }
                        drawIndex++;
                        if (listener != null) {
                            listener.onDrawProgress(drawIndex);
                            // When the copied position reaches the last index of adcList, drawing
                            // stops: the flag is cleared and both timer objects are cancelled and
                            // dropped.
                            if (drawIndex >= adcList.size() - 1) {
                                drawFlag = false;
                                if (timerTask != null) {
                                    timerTask.cancel();
                                }
                                if (timer != null) {
                                    timer.cancel();
                                }
                                timerTask = null;
                                timer = null;
                            }
                        }

                    }

                    postInvalidate();
                }
                }
                // This also handles pause and stopDrawEcg, since any tick that finds the flag
                // cleared ends the schedule.
                if (!drawFlag) {
                    if (timerTask != null) {
                        timerTask.cancel();
                    }
                    if (timer != null) {
                        timer.cancel();
                    }
                    timerTask = null;
                    timer = null;
                }

            }
        };

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        if (timer != null && timerTask != null) {
            // The first tick comes after 100 ms and then one every 100 ms, so at most about 250
            // points are added per second.
            timer.schedule(timerTask, 100, 100);
        }
    }

    public void setGridColor(int gridColor) {
        this.gridColor = gridColor;
        gridPaint.setColor(gridColor);
        invalidate();
    }

    public void setWideGridColor(int wideGridColor) {
        this.wideGridColor = wideGridColor;
        wideGridPaint.setColor(wideGridColor);
        invalidate();
    }

    public void setEcgColor(int ecgColor) {
        this.ecgColor = ecgColor;
        ecgPaint.setColor(ecgColor);
        invalidate();
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.EcgView);
        gridColor = array.getColor(2, getResources().getColor(R.color.nor_cl_ecg_grid_color));
        wideGridColor = array.getColor(3, getResources().getColor(R.color.nor_cl_ecg_wide_grid_color));
        ecgColor = array.getColor(0, getResources().getColor(R.color.nor_cl_ecg_ecg_color));
        array.recycle();

        adcList = new ArrayList<>();
        adcQueen = new ArrayList<>();

        padding = ScreenUtil.dip2px(context, 0.5f);

        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);//抗锯齿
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
        // Rounds the corners of the trace path with a 20 px radius, smoothing the joins between
        // samples.
        CornerPathEffect cornerPathEffect = new CornerPathEffect(20);
        ecgPaint.setPathEffect(cornerPathEffect);

    }

    private float gridItemHeight, itemWidth, itemHeight;
    private static final float modulus = 17.5f * 10;//每个小格对应的ADC数值

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The derived sizes depend only on height: cells are square, and the width decides how
        // many columns and samples fit.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);

        gridItemHeight = (height - 2 * padding) / 60; //60个小格
        itemWidth = gridItemHeight / 10;//每个小格10个采样点
        itemHeight = gridItemHeight / modulus;//每个ADC单位的高度

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The column count passed is the number of whole cells that fit across the padded width.
        drawGrid(canvas, (int) ((width - 2 * padding) / gridItemHeight));

        Path path = new Path();
        secondPath = new Path();
        synchronized (adcQueen) {
        int size = adcQueen.size();
        Point p;
        for (int i = 0; i < size; i++) {
            // Before a wrap reIndex equals the queue size, so every point falls in the first path.
            if (i < reIndex) {
                p = getPoint(i, adcQueen.get(i));
                if (i == 0) {
                    path.moveTo(p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
            } else {
                // After a wrap the 50 slots following reIndex are skipped, leaving a gap between
                // the newest points and the older sweep still on screen.
                if (repeat) {
                    if (i == reIndex + 50) {
                        p = getPoint(i, adcQueen.get(i));
                        secondPath.moveTo(p.x, p.y);
                    } else if (i > reIndex + 50) {
                        p = getPoint(i, adcQueen.get(i));
                        secondPath.lineTo(p.x, p.y);
                    }
                }
            }
        }
        }
        canvas.drawPath(path, ecgPaint);
        canvas.drawPath(secondPath, ecgPaint);
    }

    /**
     * 计算点坐标
     *
     * @param index 索引
     * @param adc   数据
     * @return 点
     */
    private Point getPoint(int index, int adc) {
        // Example: with 10 px cells, adc 350 is 350 / 175 = 2 cells above the baseline, so y =
        // padding + 300 - 20.
        float x = padding + index * itemWidth;
        //基线位于第30个小格，即纵向中间
        float y = padding + 30 * modulus * itemHeight - adc * itemHeight;
        Point point = new Point();
        point.x = (int) x;
        point.y = (int) y;
        return point;
    }

    /**
     * 画网格
     */
    private void drawGrid(Canvas canvas, int maxWidth) {
        int rows = 60;
        int columns = maxWidth;
        //1.画矩形网格
        for (int i = 0; i < columns; i++) {
            // Every fifth line is skipped here because the wide pass below draws it.
            if (i % 5 != 0) {
                canvas.drawLine(padding + i * gridItemHeight, padding, padding + i * gridItemHeight, height - padding, gridPaint);
            }

        }
        for (int i = 0; i < rows + 1; i++) {
            if (i % 5 != 0) {
                canvas.drawLine(padding, padding + i * gridItemHeight, width - padding, padding + i * gridItemHeight, gridPaint);
            }

        }

        //2.画宽网格
        for (int i = 0; i <= columns / 5; i++) {
            canvas.drawLine(padding + i * 5 * gridItemHeight, padding, padding + i * 5 * gridItemHeight, height - padding, wideGridPaint);
        }
        // 6 * 4 / 2 + 1 gives 13 lines, one every 5 cells from 0 to 60, matching the 60 rows.
        for (int i = 0; i < 6 * 4 / 2 + 1; i++) {
            canvas.drawLine(padding, padding + i * 5 * gridItemHeight, width - padding, padding + i * 5 * gridItemHeight, wideGridPaint);
        }

    }

    public interface DrawProgressListener {
        /*
        @param cur 当前绘制位置
         */
        void onDrawProgress(int cur);
    }
}
