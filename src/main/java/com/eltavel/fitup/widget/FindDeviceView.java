/*
 * Draws a ripple animation: a solid inner disc at minRadius, with translucent rings that grow from
 * minRadius to maxRadius and fade out over duration. start() sets runFlag and runs the runnable.
 * Through checkMove, the runnable adds a ring (at most one per speed ms) and reposts itself every
 * speed ms until stop() clears the flag. onDraw draws the live rings, drops expired ones and
 * redraws every 20 ms while any remain. When stopped, it draws four fixed rings instead. The
 * centre comes from onMeasure.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.ScreenUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FindDeviceView extends View {

    private float minRadius;
    private float maxRadius;
    private float centerX;
    private float centerY;
    private long duration;
    /**
     * Serves as both the minimum gap between new rings and the repost delay of the runnable.
     */
    private long speed;
    /**
     * Creation time of the newest ring, used by newCircle to keep rings at least speed ms apart.
     */
    private long lastTime;
    private int circleColor;
    private Paint paint;
    private List<Circle> circles;
    private Interpolator interpolator;
    /**
     * Chooses animated or static drawing in onDraw, and whether checkMove keeps reposting.
     */
    private boolean runFlag;

    private MyRunnable runnable;
    private Context context;

    public FindDeviceView(Context context) {
        this(context, null);
    }

    public FindDeviceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FindDeviceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
        paint.setColor(circleColor);
        invalidate();
    }

    public void setMinRadius(float minRadius) {
        this.minRadius = minRadius;
    }

    public void setMaxRadius(float maxRadius) {
        this.maxRadius = maxRadius;
    }

    /**
     * Only removes pending posts; runFlag is left unchanged.
     */
    public void release() {
        if (runnable != null) {
            this.removeCallbacks(runnable);
        }
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FindDeviceView);
        // Index 0 is the first attribute of the FindDeviceView styleable; without it the colour
        // comes from the resource.
        circleColor = ta.getColor(0, getResources().getColor(R.color.nor_cl_find_device_color));
        ta.recycle();
        // Half of a dp diameter converted to px, so the disc is 120dp across and rings end at
        // 309dp across.
        minRadius = ScreenUtil.dip2px(context, 120) / 2f;
        maxRadius = ScreenUtil.dip2px(context, 309) / 2f;
        //动画时长
        duration = 2000;
        //新水波出现的间隔时间
        speed = 500;
        interpolator = new LinearInterpolator();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(circleColor);
        circles = new ArrayList<>();
        runnable = new MyRunnable(this);
    }

    private void checkMove() {
        if (runFlag) {
            newCircle();
            // runFlag is checked before posting, so after stop() the loop ends on its next run
            // rather than at once.
            postDelayed(runnable, speed);
        }
    }

    private void newCircle() {
        long cur = System.currentTimeMillis();
        // Calling start() twice within 500 ms still adds only one ring.
        if (cur - lastTime < speed)
            return;

        Circle circle = new Circle();
        circles.add(circle);
        lastTime = cur;
        invalidate();
    }

    public void start() {
        runFlag = true;
        // Runs directly rather than posting, so the first ring appears on the calling thread at
        // once.
        runnable.run();
    }

    public void stop() {
        runFlag = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float width = MeasureSpec.getSize(widthMeasureSpec);
        float height = MeasureSpec.getSize(heightMeasureSpec);
        centerX = width / 2;
        centerY = height / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (runFlag) {
            paint.setAlpha(255);
            canvas.drawCircle(centerX, centerY, minRadius, paint);
            if (circles != null && circles.size() > 0) {
                for (Iterator<Circle> it = circles.iterator(); it.hasNext(); ) {
                    Circle circle = it.next();
                    long curTime = System.currentTimeMillis();
                    // Expired rings are removed through the iterator, which allows removal during
                    // the loop.
                    if (curTime - circle.createTime < duration) {
                        paint.setAlpha(circle.getAlpha());
                        canvas.drawCircle(centerX, centerY, circle.getRadius(), paint);
                    } else {
                        it.remove();
                    }
                }
                if (circles.size() > 0) {
                    // Only live rings request further frames; the inner disc alone stops the
                    // redraw loop.
                    postInvalidateDelayed(20);
                }
            }
        }else {
            paint.setAlpha(255);
            canvas.drawCircle(centerX, centerY, minRadius, paint);
            for(int i=0;i<4;i++){
                // For i=0 the alpha is 127 at radius minRadius, and each later ring sits a quarter
                // of the span further out with lower alpha.
                paint.setAlpha((int) ((0.5 - i*0.1) * 255));
                float r = minRadius + (maxRadius - minRadius) * 0.25f * i;
                canvas.drawCircle(centerX, centerY,r, paint);
            }
        }
    }

    private class Circle {

        /**
         * Fixed at construction; radius and alpha are both derived from the time elapsed since
         * then.
         */
        private final long createTime = System.currentTimeMillis();

        /**
         * The getter method to get the radius of the circle.
         *
         * @return radius
         */
        public float getRadius() {
            float percent = (System.currentTimeMillis() - createTime) * 1.0f / duration;
            // percent runs from 0 to 1 over duration, so at 1000 ms of 2000 the radius lies midway
            // between minRadius and maxRadius.
            return minRadius + (maxRadius - minRadius) * percent;
        }

        /**
         * Returned value will be between [127, 0].
         *
         * @return alpha
         */
        public int getAlpha() {
            float percent = (System.currentTimeMillis() - createTime) * 1.0f / duration;
            float alpha = 1.0f - interpolator.getInterpolation(percent);
            // With a linear interpolator, percent 0.5 gives 255 × 0.5 × 0.5, which truncates to
            // 63.
            return (int) (255 * alpha * 0.5);
        }
    }

    /**
     * Static, and holds the view only weakly, so pending posts do not keep it reachable; once the
     * view is collected, run does nothing.
     */
    private static class MyRunnable implements Runnable {

        private final WeakReference<FindDeviceView> reference;

        MyRunnable(FindDeviceView view) {
            reference = new WeakReference<>(view);
        }

        @Override
        public void run() {
            FindDeviceView view = reference.get();
            if (view != null) {
                view.checkMove();
            }
        }
    }
}
