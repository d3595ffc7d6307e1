/*
 * Draws a horizontal playback bar split at the current value into a progress-coloured part and a
 * background-coloured part, with a rounded thumb centred on the split that shows elapsed and total
 * time as text. onMeasure stores the width and vertical centre, and onDraw turns the width into
 * pixels per unit. onTouchEvent maps the finger back to a value with that same per-unit width, so
 * touch mapping relies on a draw having happened first.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.ScreenUtil;

public class EcgSeekBar extends View {

    private int ftColor, bgColor, thumbBgColor;
    private int total, cur;
    /**
     * Pixels per unit of progress, recomputed on every draw from the width left after padding on
     * both sides.
     */
    private float itemWidth;
    private Paint paint1, paint2;//两个线条的画笔
    private Paint thumbPaint;//滑块背景画笔
    private Paint thumbTextPaint;//滑块文字画笔
    private float width, centerY;
    private float radius, thumbWidth, thumbHeight;
    /**
     * Half the thumb width, kept at each end so the thumb, centred on the split point, stays
     * inside the view at 0 and at total.
     */
    private float padding;
    private Context context;

    private CustomProgressListener listener;

    public void setListener(CustomProgressListener listener) {
        this.listener = listener;
    }

    public EcgSeekBar(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public EcgSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public EcgSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        paint2.setColor(bgColor);
        invalidate();
    }

    public void setFtColor(int ftColor) {
        this.ftColor = ftColor;
        paint1.setColor(ftColor);
        invalidate();
    }

    public void setThumbBgColor(int thumbBgColor) {
        this.thumbBgColor = thumbBgColor;
        thumbPaint.setColor(thumbBgColor);
        invalidate();
    }

    private void init(Context context, AttributeSet attrs) {
        // Styleable indices 0, 1 and 2 supply the background, progress and thumb colours, with
        // resource colours as fallbacks.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomSeekBar);
        bgColor = array.getColor(0, getResources().getColor(R.color.nor_cl_setting_light_bg));
        ftColor = array.getColor(1, getResources().getColor(R.color.nor_cl_setting_light_ft));
        thumbBgColor = array.getColor(2, getResources().getColor(R.color.nor_cl_ecg_thumb_bg));
        array.recycle();

        total = 100;
        cur = 0;

        paint1 = new Paint();
        paint1.setAntiAlias(true);
        paint1.setStrokeWidth(ScreenUtil.dip2px(context, 2));
        paint1.setColor(ftColor);

        paint2 = new Paint();
        paint2.setAntiAlias(true);
        paint2.setStrokeWidth(ScreenUtil.dip2px(context, 2));
        paint2.setColor(bgColor);

        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setTextSize(ScreenUtil.sp2px(context, 7.5f));
        thumbPaint.setColor(thumbBgColor);

        thumbTextPaint = new Paint();
        thumbTextPaint.setAntiAlias(true);
        thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 7.5f));
        thumbTextPaint.setColor(getResources().getColor(R.color.nor_cl_ecg_thumb_text));

        radius = ScreenUtil.dip2px(context, 9.6f);
        thumbWidth = ScreenUtil.dip2px(context, 48f);
        thumbHeight = ScreenUtil.dip2px(context, 19.6f);
        padding = thumbWidth / 2;

    }

    /**
     * No redraw is requested here, so the new scale appears on the next invalidate, for example
     * from setCur.
     */
    public void setTotal(int total) {
        if (total >= 0) {
            this.total = total;
        }
    }

    public void setCur(int cur) {
        if (cur >= 0 && cur <= total) {
            this.cur = cur;
            invalidate();
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        listener = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: width 500 px, padding 50 px and total 100 give 4 px per unit, and cur 25 puts
        // the split at 50 + 25 * 4 = 150 px.
        itemWidth = (width - padding * 2) / total;

        canvas.drawLine(0, centerY, padding + cur * itemWidth, centerY, paint1);
        canvas.drawLine(padding + cur * itemWidth, centerY, width, centerY, paint2);
        // The thumb starts at cur * itemWidth and spans the full thumb width, so its centre lands
        // on the split point; in the example it covers 100 to 200 px.
        RectF rectF = new RectF(cur * itemWidth, centerY - thumbHeight / 2, cur * itemWidth + 2 * padding, centerY + thumbHeight / 2);
        canvas.drawRoundRect(rectF, radius, radius, thumbPaint);
        // Both counts are divided by 250 and rounded up, so cur 25 with total 100 reads "1s/1s",
        // and cur 500 with total 751 reads "2s/4s".
        int c = cur / 250;
        if (cur % 250 > 0) {
            c = c + 1;
        }
        int t = total / 250;
        if (total % 250 > 0) {
            t = t + 1;
        }

        String text = c + "s/" + t + "s";
        canvas.drawText(text, padding + cur * itemWidth - thumbTextPaint.measureText(text) / 2, centerY + ScreenUtil.dip2px(context, 2), thumbTextPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        float height = MeasureSpec.getSize(heightMeasureSpec);
        centerY = height / 2;
        setMeasuredDimension((int) width, (int) height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //通知当前View的父View不拦截事件
        getParent().requestDisallowInterceptTouchEvent(true);
        // Positions are clamped to the padded track, so with the example sizes a touch at x = 30
        // maps to 0 and one at x = 480 maps to (450 - 50) / 4 = 100.
        float x = event.getX();
        if (x < padding) {
            x = padding;
        } else if (x > width - padding) {
            x = width - padding;
        }
        int cur = (int) ((x - padding) / itemWidth);
        if (cur >= 0 && cur <= total) {
            this.cur = cur;
            invalidate();
            // Moves only update the drawing, so a drag reports its value at its start and its end.
            if (event.getAction() != MotionEvent.ACTION_MOVE) {
                if (listener != null) {
                    listener.onProgressChanged(this.cur);
                }
            }
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    public interface CustomProgressListener {
        /**
         * 触摸事件（移动除外）时回调当前进度
         *
         * @param cur 当前进度
         */
        void onProgressChanged(int cur);
    }
}
