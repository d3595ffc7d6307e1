/*
 * Draws a fixed-size round button that the user must hold for two seconds, with a progress ring
 * that closes clockwise from the top while the finger stays down. dispatchTouchEvent sets the
 * moved and released flags and calls startCountDown. That method either cancels and resets, or
 * starts a lazily created CountDownTimer that writes the remaining milliseconds into leftSecond
 * and requests a redraw. onDraw reads leftSecond to draw the ring, and once it sees zero it fires
 * the success callback and resets.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.ScreenUtil;

public class LongClickProgressView extends View {
    private final String tag = "LongClickProgressView";
    //方形的边长
    private float height;
    private float width;
    private Paint paint;
    private Paint textPaint;
    private float centerX;
    private float centerY;
    private final Context context;
    private CountDownTimer timer;
    /**
     * Movement limit in raw pixels on either axis, measured from the position recorded at
     * ACTION_DOWN.
     */
    private final static int TOUCH_SLOP = 100;
    /**
     * Hold duration in milliseconds; it is both the timer length and the idle value of leftSecond.
     */
    private final long longClickSecond = 2000L;
    /**
     * Milliseconds still to hold: equal to longClickSecond means idle with no ring, any lower
     * value draws progress, and zero means the hold completed.
     */
    private long leftSecond = 2000L;
    private LongClickListener listener;
    //是否移动
    private boolean isMoved;
    //是否已经释放手指
    private boolean isReleased;
    //手指按下时的位置
    private float mLastMotionX;
    private float mLastMotionY;
    //是否显示文字
    private boolean showText;

    /**
     * Also clears the moved and released flags, so a later startCountDown call starts the timer
     * instead of resetting it.
     */
    public void setShowText(boolean showText) {
        this.showText = showText;
        isReleased = false;
        isMoved = false;
        invalidate();
    }

    public void setListener(LongClickListener listener) {
        this.listener = listener;
    }

    public LongClickProgressView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public LongClickProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public LongClickProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Size is fixed here at 89.3 dp square and the center is derived from it; onMeasure and onDraw
     * rely on these values rather than on layout parameters.
     */
    private void init() {
        width = ScreenUtil.dip2px(context, 89.3f);
        height = ScreenUtil.dip2px(context, 89.3f);
        centerX = width / 2;
        centerY = height / 2;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#ffffff"));
        TypedValue typedValue = new TypedValue();
        getResources().getValue(R.dimen.sport_press_size, typedValue, true);
        textPaint.setTextSize(ScreenUtil.sp2px(context, typedValue.getFloat()));
        squarePaint = new Paint();
        squarePaint.setAntiAlias(true);
        squarePaint.setColor(Color.parseColor("#ffffff"));
        squarePaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Cancels any running countdown and drops the listener so no more callbacks reach it; the
     * timer object is kept and restarted by the next ACTION_DOWN.
     */
    public void release(){
        if(timer != null)
            timer.cancel();
        listener = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and always reports the fixed square size from init.
        setMeasuredDimension((int) width, (int) height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.parseColor("#e43425"));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(centerX, centerY, ScreenUtil.dip2px(context, 33.5f), paint);
        // With showText set, the string is centered horizontally with its baseline 6 dp below
        // center; otherwise a rounded square 23 dp wide (11.5 dp each way) is drawn.
        if (showText) {
            String text = context.getString(R.string.app_long_click);
            canvas.drawText(text, centerX - textPaint.measureText(text) / 2, centerY + ScreenUtil.dip2px(context, 6), textPaint);
        } else {
            float length = ScreenUtil.dip2px(context, 11.5f);
            RectF rect = new RectF();
            rect.left = centerX - length;
            rect.top = centerY - length;
            rect.right = centerX + length;
            rect.bottom = centerY + length;
            canvas.drawRoundRect(rect, ScreenUtil.dip2px(context, 1.3f), ScreenUtil.dip2px(context, 1.3f), squarePaint);
        }
        if (leftSecond < longClickSecond) {
            // Zero is written only by the timer's onFinish, so reaching here means the full hold
            // elapsed; resetting and invalidating makes the next frame drop the ring. onFinish
            // calls onLongClickFinish before this posted draw runs, so the listener sees finish
            // before success.
            if (leftSecond == 0) {
                if (listener != null)
                    listener.onLongClickSuccess();
                leftSecond = longClickSecond;
                invalidate();
            } else {
                paint.setColor(Color.parseColor("#80e43425"));
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(ScreenUtil.dip2px(context, 7.2f));
                canvas.drawCircle(centerX, centerY, ScreenUtil.dip2px(context, 41), paint);
                RectF rect = new RectF();
                rect.top = ScreenUtil.dip2px(context, 3.7f);
                rect.left = ScreenUtil.dip2px(context, 3.7f);
                // Insetting by 3.7 dp on each side of the 89.3 dp square gives an arc radius of
                // about 40.95 dp, so the arc lies on the 41 dp background ring drawn above.
                rect.right = width - ScreenUtil.dip2px(context, 3.7f);
                rect.bottom = height - ScreenUtil.dip2px(context, 3.7f);
                paint.setColor(Color.parseColor("#e43425"));
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(ScreenUtil.dip2px(context, 7.2f));
                paint.setStrokeCap(Paint.Cap.ROUND);
                // With 500 ms left, (2000 - 500) / 2000 = 0.75, giving a 270 degree arc that
                // starts at 12 o'clock (-90 degrees).
                float fraction = (longClickSecond - leftSecond) / (float) longClickSecond;
                float rotate = 360f * fraction;
                Log.i(tag, "rotate" + rotate);
                canvas.drawArc(rect, -90, rotate, false, paint);
            }
        }
    }

    private Paint squarePaint;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isReleased = false;
                isMoved = false;
                mLastMotionX = event.getX();
                mLastMotionY = event.getY();
                showText = true;
                startCountDown();
                if(listener != null)
                    listener.onLongClickStart();
                break;
            case MotionEvent.ACTION_MOVE:
                int xMove = (int) event.getX();
                int yMove = (int) event.getY();
                // Checked only until the first move beyond the slop; after that the gesture stays
                // cancelled until the next ACTION_DOWN.
                if(!isMoved && (Math.abs(mLastMotionX - xMove) > TOUCH_SLOP || Math.abs(mLastMotionY - yMove) > TOUCH_SLOP)){
                    isMoved = true;
                    startCountDown();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isReleased = true;
                startCountDown();
                break;
            default:
                // Any other action, such as a second pointer going down, calls startCountDown with
                // the flags unchanged, which restarts the countdown from the full duration if the
                // gesture is still valid.
                startCountDown();
                break;
        }
        return true;
    }

    /**
     * A moved or released gesture resets progress and reports onLongClickFinish even when no
     * countdown was running.
     */
    private void startCountDown() {
        if (isMoved || isReleased) {
            if(timer != null)
                timer.cancel();
            leftSecond = longClickSecond;
            postInvalidate();
            if(listener != null)
                listener.onLongClickFinish();
        } else {
            if (timer == null) {
                // Created once and reused; start() begins again from the full 2000 ms, with a tick
                // every 50 ms feeding leftSecond.
                timer = new CountDownTimer(longClickSecond, 50) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        leftSecond = millisUntilFinished;
                        postInvalidate();
                    }

                    @Override
                    public void onFinish() {
                        leftSecond = 0;
                        postInvalidate();
                        timer.cancel();
                        if(listener != null)
                            listener.onLongClickFinish();
                    }
                };
            }
            timer.start();
        }
    }

    /**
     * Raised in this order: start on each ACTION_DOWN, finish when the gesture moves, is released
     * or the countdown ends, and success on the draw after the countdown ends.
     */
    public interface LongClickListener {
        void onLongClickStart();

        void onLongClickFinish();

        void onLongClickSuccess();
    }
}
