// Stand-in for QuadFlask colorpicker (com.flask.colorpicker, JitPack only, not served): a colour
// wheel (hue round, saturation outwards); touching it selects a colour.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Paints one continuous hue and saturation wheel and, on every touch event, sets the colour under
 * the finger (clamped to the rim) at full brightness; the QuadFlask view instead draws rings of
 * separate dots and selects the dot nearest the touch.
 */
public class ColorPickerView extends View {
    private static final int[] HUES = {0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000};
    private final Paint wheel = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint marker = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedColor = Color.WHITE;
    private float markX = -1;
    private float markY = -1;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        marker.setStyle(Paint.Style.STROKE);
        marker.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        marker.setColor(Color.BLACK);
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float r = Math.min(w, h) / 2f;
        if (r <= 0) {
            return;
        }
        Shader sweep = new SweepGradient(w / 2f, h / 2f, HUES, null);
        Shader radial = new RadialGradient(w / 2f, h / 2f, r, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP);
        wheel.setShader(new ComposeShader(sweep, radial, PorterDuff.Mode.SRC_OVER));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius();
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, wheel);
        if (markX >= 0) {
            canvas.drawCircle(markX, markY, r / 12f, marker);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float r = radius();
        if (r <= 0) {
            return false;
        }
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        float dist = (float) Math.min(Math.hypot(dx, dy), r);
        // The sweep runs red, magenta, blue, cyan, green, yellow clockwise: hue grows anticlockwise.
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        float hue = (360f - (angle < 0 ? angle + 360f : angle)) % 360f;
        selectedColor = Color.HSVToColor(new float[]{hue, dist / r, 1f});
        double a = Math.atan2(dy, dx);
        markX = (float) (getWidth() / 2f + Math.cos(a) * dist);
        markY = (float) (getHeight() / 2f + Math.sin(a) * dist);
        invalidate();
        return true;
    }
}
