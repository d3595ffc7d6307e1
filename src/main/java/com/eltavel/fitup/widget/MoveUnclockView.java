/*
 * A slide-to-unlock control: a pill-shaped track with an unlock icon at its right end and a thumb
 * bitmap the user drags from the left. onTouchEvent updates the x field and the status field, and
 * onDraw places the thumb from those two fields. Passing a threshold near the right end, during
 * the drag or on release, fires MoveUnclockViewListener.onUnclockSuccess. Releasing earlier fires
 * onUnclockFail. Either outcome snaps the thumb back to CLOCKED.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.ScreenUtil;

/**
 * 移动解锁控件
 *
 */

public class MoveUnclockView extends View {
    /**
     * Drawing states held in status. The field starts at 0, so a new view is CLOCKED.
     */
    private static final int CLOCKED = 0x0;
    private static final int MOVING = 0x1;
    private static final int UNCLOCKED = 0x2;

    private float centerY;
    private float width, height;
    /**
     * True while the current gesture began on the thumb. It gates all ACTION_MOVE handling.
     */
    private boolean onThumb = false;
    private int bgColor;
    private Bitmap bitmap;
    private Bitmap unlockBitmap;
    /**
     * Last recorded touch x in view pixels. onDraw reads it only in MOVING.
     */
    private float x;
    private float padding;
    /**
     * Set once from the initial thumb bitmap in init. setBitmap does not change it, so hit-testing
     * and the end threshold keep that width.
     */
    private float thumbWidth;
    private int status;
    private final Context context;

    private MoveUnclockViewListener listener;

    private Paint bgPaint, drawPaint;

    public MoveUnclockView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public MoveUnclockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public MoveUnclockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    public void setBitmap(Drawable drawable) {
        bitmap = ((BitmapDrawable) drawable).getBitmap();
        invalidate();
    }

    public void setUnlockBitmap(Drawable drawable) {
        unlockBitmap = ((BitmapDrawable) drawable).getBitmap();
        invalidate();
    }

    public void setBgColor(int color) {
        this.bgColor = color;
        bgPaint.setColor(color);
        invalidate();
    }

    public void setListener(MoveUnclockViewListener listener) {
        this.listener = listener;
    }

    private void init(Context context, AttributeSet attrs) {
        // Index 0 is the track colour, 1 the thumb drawable and 2 the unlock icon, each with a
        // resource fallback when the attribute is absent. The drawables must be BitmapDrawable or
        // the casts throw.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MoveUnclockView);
        bgColor = typedArray.getColor(0, getResources().getColor(R.color.nor_cl_run_unlock_bg));
        BitmapDrawable drawable = (BitmapDrawable) typedArray.getDrawable(1);
        if (drawable != null) {
            this.bitmap = drawable.getBitmap();
        } else {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.movement_icon_lock);
        }
        drawable = (BitmapDrawable) typedArray.getDrawable(2);
        if (drawable != null) {
            unlockBitmap = drawable.getBitmap();
        } else {
            unlockBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.movement_icon_unlock_small);
        }
        typedArray.recycle();

        thumbWidth = bitmap.getWidth();

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(bgColor);
        bgPaint.setStyle(Paint.Style.FILL);

        drawPaint = new Paint();
        drawPaint.setAntiAlias(true);

        padding = ScreenUtil.dip2px(context, 5);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        // Width is raised to at least dip2px(context, 100). Height is used as the spec gives it.
        int minWidth = ScreenUtil.dip2px(context, 100);
        if (width < minWidth) {
            width = minWidth;
        }

        setMeasuredDimension((int) width, (int) height);
        centerY = height / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        RectF bgRect = new RectF();
        bgRect.top = 0;
        bgRect.left = 0;
        bgRect.bottom = height;
        bgRect.right = width;
        // A corner radius of half the height turns the rectangle into a pill.
        canvas.drawRoundRect(bgRect, height / 2f, height / 2f, bgPaint);
        // 解锁图标
        canvas.drawBitmap(unlockBitmap, width - ScreenUtil.dip2px(context, 14.7f) - unlockBitmap.getWidth(), centerY - unlockBitmap.getHeight() / 2f, drawPaint);
        // Thumb left edge: CLOCKED sits at (padding, padding). MOVING puts it at x - padding -
        // thumbWidth/2, clamped to padding. For example, with padding 15 and thumbWidth 100, x 200
        // gives 135, while x 50 stays at 15.
        if (status == CLOCKED) {
            canvas.drawBitmap(bitmap, padding, padding, drawPaint);
        } else if (status == MOVING) {
            if (x > padding + thumbWidth / 2) {
                canvas.drawBitmap(bitmap, x - (padding + thumbWidth / 2), padding, drawPaint);
            } else {
                canvas.drawBitmap(bitmap, padding, padding, drawPaint);
            }
        } else if (status == UNCLOCKED) {
            canvas.drawBitmap(bitmap, width - thumbWidth - padding, 0, drawPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (status != MOVING) {
                    x = event.getX();
                    // Only the horizontal band is tested, so a touch at any height between padding
                    // and padding + thumbWidth grabs the thumb. A DOWN during MOVING keeps the old
                    // x.
                    if (x >= padding && x <= padding + thumbWidth) {
                        onThumb = true;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (onThumb) {
                    // The check reads x from the previous event before updating it. Success
                    // therefore fires on the first move after x passed width - thumbWidth/2 -
                    // padding. For example, width 600, thumbWidth 100 and padding 15 give 535.
                    if (x >= width - (thumbWidth / 2f) - padding) {
                        if (listener != null) {
                            listener.onUnclockSuccess();
                        }
                        // Resetting to CLOCKED here makes the following ACTION_UP skip its MOVING
                        // branch, so one gesture reports success only once.
                        status = CLOCKED;
                        onThumb = false;
                        invalidate();
                    } else {
                        x = event.getX();
                        status = MOVING;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                onThumb = false;
                // A release while MOVING compares the release x against the same threshold. A
                // release without any drag reports nothing.
                if (status == MOVING) {
                    if (event.getX() >= width - (thumbWidth / 2f) - padding) {
                        if (listener != null) {
                            listener.onUnclockSuccess();
                        }
                        status = CLOCKED;
                        onThumb = false;
                        invalidate();
                    } else {
                        if (listener != null) {
                            listener.onUnclockFail();
                        }
                        status = CLOCKED;
                        onThumb = false;
                        invalidate();
                    }
                }
                break;
            default:
                break;
        }
        // Consuming every event keeps MOVE and UP coming to this view for the whole gesture.
        return true;
    }
}
