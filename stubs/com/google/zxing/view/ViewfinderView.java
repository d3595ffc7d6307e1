// Stand-in for the copied zxing QR screen module (com.google.zxing.view, not part of zxing core):
// the scan overlay: dims around a centred square, draws its corners and a moving laser line.
package com.google.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class ViewfinderView extends View {
    private static final long LASER_DELAY_MS = 30L;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int cornerColor = 0xFF00FF00;
    private int laserColor = 0xFF00FF00;
    private int laserY = -1;

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCornerColor(int color) {
        this.cornerColor = color;
        invalidate();
    }

    public void setLaserColor(int color) {
        this.laserColor = color;
        invalidate();
    }

    /** The square the scan looks at, centred, 3/5 of the shorter side. */
    public Rect getFrame() {
        int side = Math.min(getWidth(), getHeight()) * 3 / 5;
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect f = getFrame();
        if (f.isEmpty()) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        paint.setColor(0x60000000);
        canvas.drawRect(0, 0, w, f.top, paint);
        canvas.drawRect(0, f.top, f.left, f.bottom, paint);
        canvas.drawRect(f.right, f.top, w, f.bottom, paint);
        canvas.drawRect(0, f.bottom, w, h, paint);

        float density = getResources().getDisplayMetrics().density;
        int len = (int) (20 * density);
        int thick = (int) (4 * density);
        paint.setColor(cornerColor);
        canvas.drawRect(f.left, f.top, f.left + len, f.top + thick, paint);
        canvas.drawRect(f.left, f.top, f.left + thick, f.top + len, paint);
        canvas.drawRect(f.right - len, f.top, f.right, f.top + thick, paint);
        canvas.drawRect(f.right - thick, f.top, f.right, f.top + len, paint);
        canvas.drawRect(f.left, f.bottom - thick, f.left + len, f.bottom, paint);
        canvas.drawRect(f.left, f.bottom - len, f.left + thick, f.bottom, paint);
        canvas.drawRect(f.right - len, f.bottom - thick, f.right, f.bottom, paint);
        canvas.drawRect(f.right - thick, f.bottom - len, f.right, f.bottom, paint);

        if (laserY < f.top || laserY > f.bottom - thick) {
            laserY = f.top;
        }
        paint.setColor(laserColor);
        canvas.drawRect(f.left + thick, laserY, f.right - thick, laserY + density * 2, paint);
        laserY += (int) (4 * density);
        postInvalidateDelayed(LASER_DELAY_MS, f.left, f.top, f.right, f.bottom);
    }
}
