/*
 * Draws filled concentric rings around the view's centre: a fixed set of fading rings when
 * stopped, and while running a stream of rings that grow outward and fade. start sets runFlag and
 * runs MyRunnable at once; each run calls checkMove, which adds a Circle through newCircle and
 * reposts the runnable every speed ms until stop clears the flag. onDraw draws the inner circle,
 * then each live Circle at a radius and alpha worked out from its age, drops circles older than
 * duration, and schedules another draw 20 ms later while any remain. release removes a queued
 * runnable from the view.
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

public class CircleView extends View {
    private final Context context;
    private int circleColor; // 圆圈颜色
    private float minRadius; // 最小半径
    private float maxRadius; // 最大半径
    private long duration; // 动画时长
    private float centerX, centerY; // 圆心

    /**
     * Time the last circle was added; newCircle compares against it so circles are added at most
     * once per speed ms.
     */
    private long lastTime; // 上圈绘制时间
    private long speed; // 生成新圆圈的间隔

    private boolean runFlag; // true:活动状态  false:静止状态

    private Interpolator interpolator; // 动画差值器
    private Paint paint; // 圆圈画笔
    private List<Circle> circles; // 存储的圆

    private MyRunnable runnable; // 执行者

    public CircleView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
        this.paint.setColor(circleColor);
        invalidate();
    }

    public void setMinRadius(float minRadius) {
        this.minRadius = minRadius;
    }

    public void setMaxRadius(float maxRadius) {
        this.maxRadius = maxRadius;
    }

    /**
     * Removes only the queued runnable; runFlag is left unchanged and a redraw already scheduled
     * by onDraw still happens.
     */
    public void release() {
        if (runnable != null) {
            this.removeCallbacks(runnable);
        }
    }

    private void init(Context context, AttributeSet attrs) {
        // Reads the colour at index 0 of the CircleView styleable, falling back to a colour
        // resource when the attribute is not given.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircleView);
        circleColor = array.getColor(0, getResources().getColor(R.color.nor_cl_rate_circle));
        array.recycle();

        // Both values from ScreenUtil.dip2px are halved, so the given sizes act as diameters.
        minRadius = ScreenUtil.dip2px(context, 168.3f) / 2.0f;
        maxRadius = ScreenUtil.dip2px(context, 230.7f) / 2.0f;

        // With a 2000 ms life and a new circle every 500 ms, about four moving circles are on
        // screen at once.
        duration = 2000;  //2秒
        speed = 500;
        interpolator = new LinearInterpolator();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(circleColor);

        circles = new ArrayList<>();

        runnable = new MyRunnable(this);
    }

    /**
     * 检查生成圆圈
     */
    private void checkMove() {
        // After stop clears runFlag, the next queued run does nothing and the loop ends without
        // reposting.
        if (runFlag) {
            newCircle(); // 生成新圆圈

            this.postDelayed(runnable, speed); // 重新检测
        }
    }


    /**
     * 生成新圆圈
     */
    private void newCircle() {
        long time = System.currentTimeMillis();
        // Throttles by wall-clock time, so if start is called again and two loops run, circles are
        // still not added faster than once per speed ms.
        if (time - lastTime < speed) { // 未到绘制时间
            return;
        }
        Circle circle = new Circle();
        circles.add(circle);

        lastTime = time;

        invalidate();
    }

    public void start() {
        runFlag = true;
        // Runs on the calling thread at once, so the first circle is added immediately rather than
        // after speed ms.
        runnable.run();
    }

    public void stop() {
        // Nothing is invalidated here, so the static rings appear at the next draw.
        runFlag = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float width = MeasureSpec.getSize(widthMeasureSpec);
        float height = MeasureSpec.getSize(heightMeasureSpec);

        // The centre comes from the spec sizes, not from the measured size set by super.onMeasure.
        centerX = width / 2;
        centerY = height / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (runFlag) {
            // 画中心静态圆圈
            paint.setAlpha(255);
            canvas.drawCircle(centerX, centerY, minRadius, paint);

            // 画动态圆圈
            if (circles != null && circles.size() > 0) {
                Iterator<Circle> iterator = circles.iterator();
                while (iterator.hasNext()) {
                    Circle circle = iterator.next();

                    // A circle lives for duration ms from its creation; expired ones are removed
                    // through the iterator so the list can shrink inside the loop.
                    if (System.currentTimeMillis() - circle.createTime < duration) {
                        paint.setAlpha(circle.getAlpha());
                        canvas.drawCircle(centerX, centerY, circle.getRadius(), paint);
                    } else {
                        iterator.remove();
                    }
                }
                if (circles.size() > 0) { // 还有未绘制完毕的圈圈
                    // Redraws about every 20 ms only while circles remain; the invalidate in
                    // newCircle starts drawing again when a circle is added.
                    postInvalidateDelayed(20); // 重新绘制
                }
            }
        } else {
            // 画中心静态圆圈
            paint.setAlpha(255);
            canvas.drawCircle(centerX, centerY, minRadius, paint);

            // 画另外4个静态圆圈
            for (int i = 0; i < 4; i++) {
                // Gives roughly 50%, 40%, 30% and 20% opacity at 0, 1/4, 1/2 and 3/4 of the way
                // from minRadius to maxRadius; the first ring lies on the inner circle.
                paint.setAlpha((int) ((0.5 - i * 0.1) * 255));
                float radius = minRadius + (maxRadius - minRadius) * (i * 0.25f);
                canvas.drawCircle(centerX, centerY, radius, paint);
            }
        }
    }

    /**
     * 动态实体
     */
    private class Circle {
        /**
         * Inner class so it can read duration, minRadius, maxRadius and interpolator; radius and
         * alpha are recomputed from its age on every call.
         */
        private final long createTime; // 创建时间

        public Circle() {
            createTime = System.currentTimeMillis();
        }

        public float getRadius() {
            // At 1000 ms of age the fraction is 0.5, so the radius is halfway from minRadius to
            // maxRadius.
            float fraction = (System.currentTimeMillis() - createTime) * 1.0f / duration;

            return minRadius + fraction * (maxRadius - minRadius);
        }

        public int getAlpha() {
            float fraction = (System.currentTimeMillis() - createTime) * 1.0f / duration;

            // Alpha starts at (int)(255*0.5) = 127 and falls toward 0 with age; with the linear
            // interpolator, 1000 ms of age gives (int)(255*0.5*0.5) = 63.
            return (int) (255 * (1 - interpolator.getInterpolation(fraction)) * 0.5);
        }
    }

    /**
     * 执行者
     */
    private static class MyRunnable implements Runnable {
        /**
         * Holds the view only weakly, so a queued callback does not keep a discarded view
         * reachable; once the view is collected a run does nothing.
         */
        private final WeakReference<CircleView> reference;

        MyRunnable(CircleView reference) {
            this.reference = new WeakReference<>(reference);
        }

        @Override
        public void run() {
            CircleView circleView = reference.get();
            if (circleView != null) {
                circleView.checkMove();
            }
        }
    }
}
