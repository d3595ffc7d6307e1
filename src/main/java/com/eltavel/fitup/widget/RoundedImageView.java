/*
 * Draws the drawable itself as a circle instead of letting ImageView draw it. The bitmap is mapped
 * through a shader that scales its shorter side to the circle's diameter and centres it. A stroked
 * circle in the border color is then drawn over the edge. The circle is the largest that fits
 * inside the padding, centred in it.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.eltavel.fitup.utils.ScreenUtil;

/**
 * Round picture (avatars): the image is scaled to fill a circle (centre crop) and ringed by a
 * thin border in the border color.
 */
public class RoundedImageView extends AppCompatImageView {

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private int borderColor = Color.WHITE;
    private float borderWidth;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A one-dp border. Half of it is also taken off the radius of both circles drawn below.
        borderWidth = ScreenUtil.dip2px(context, 1);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(borderColor);
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        borderPaint.setColor(borderColor);
        invalidate();
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) return null;
        if (drawable instanceof BitmapDrawable) return ((BitmapDrawable) drawable).getBitmap();
        // Drawables with no intrinsic size report -1. Taking the max with 1 keeps createBitmap's
        // sizes positive, so such drawables render at least 1x1.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(c);
        return b;
    }

    /**
     * super.onDraw is not called, so only the circle and its border are drawn.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) return;
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        float radius = Math.min(w, h) / 2f;
        Bitmap bitmap = toBitmap(getDrawable());
        if (bitmap != null) {
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // Centre crop: scaling by the shorter side makes the bitmap cover the circle. Example:
            // radius 50 and a 200x100 bitmap give scale 1.0; the 200 side overflows and the circle
            // clips it.
            float scale = 2 * radius / Math.min(bitmap.getWidth(), bitmap.getHeight());
            matrix.reset();
            matrix.setScale(scale, scale);
            // Moves the centre of the scaled bitmap onto the centre of the circle.
            matrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
            shader.setLocalMatrix(matrix);
            bitmapPaint.setShader(shader);
            // The radius is pulled in by half the stroke width, so the border stroke, centred on
            // the same radius, ends exactly at the outer edge.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, bitmapPaint);
        }
        if (borderWidth > 0) canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
    }
}
