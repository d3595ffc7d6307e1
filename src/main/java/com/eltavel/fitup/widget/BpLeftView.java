/*
 * Draws the value labels for a blood pressure chart's vertical axis: the current max at the top
 * and fixed marks at 120, 80, 60 and 30. Each label is placed by y = topHeight + itemHeight * (max
 * - value) over a range whose bottom is always 30. onMeasure and both setData overloads derive
 * itemHeight, and onDraw aligns the labels to the right or left edge depending on the left flag.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.ScreenUtil;

public class BpLeftView extends View {

	private Context context;
	private int textColor;
	private Paint paint;
	private float width;
	private float topHeight;
	private float bottomHeight;
	private float itemHeight;

	/**
	 * When true, labels are right-aligned 5 dp from the right edge; when false, they start 5 dp
	 * from the left. It starts false until a setData call sets it.
	 */
	private boolean left;
	/**
	 * Top of the axis range; the bottom is fixed at 30 in every itemHeight formula.
	 */
	private int max = 180;

	public BpLeftView(Context context) {
		super(context);
		this.context = context;
		init(context, null);
	}

	public BpLeftView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context, attrs);
	}

	public BpLeftView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		init(context, attrs);
	}

	public void setTextColor(int color) {
		this.textColor = color;
		paint.setColor(color);
		invalidate();
	}

	/**
	 * Shorthand for the right-aligned layout. Both overloads rescale itemHeight from the laid-out
	 * height, so a new max takes effect on the next draw.
	 */
	public void setData(int max) {
		this.max = max;
		this.left = true;
		// getHeight() is the laid-out height, so a call before layout works from a height of 0;
		// onMeasure then recomputes the scale from the measured height.
		itemHeight = (getHeight() - topHeight - bottomHeight) / (max - 30);
		invalidate();
	}

	public void setData(int max, boolean left) {
		this.max = max;
		this.left = left;
		itemHeight = (getHeight() - topHeight - bottomHeight) / (max - 30);
		invalidate();
	}

	private void init(Context context, AttributeSet attrs) {
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BpLeftView);
		textColor = ta.getColor(R.styleable.BpLeftView_bp_left_text_color, getResources().getColor(R.color.nor_cl_care_bp_text));
		ta.recycle();

		// These margins bound the band between the max label and the 30 label.
		topHeight = ScreenUtil.dip2px(context, 19);
		bottomHeight = ScreenUtil.dip2px(context, 60);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(textColor);
		paint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super.onMeasure is not called; setMeasuredDimension below meets the measure contract
		// instead, taking the spec sizes whatever the mode.
		width = MeasureSpec.getSize(widthMeasureSpec);
		float height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension((int) width, (int) height);

		// Example: max 180 and a measured height that leaves 300 px between the margins give 2 px
		// per unit.
		itemHeight = (height - topHeight - bottomHeight) / (max - 30);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (left) {
			// Each baseline is 4 dp below its value's y, and the text ends 5 dp short of the right
			// edge. With the 2 px example, "120" lands at topHeight + 120 px + 4 dp, and "30" at
			// the bottom margin line plus 4 dp.
			canvas.drawText("" + max, width - paint.measureText("" + max) - ScreenUtil.dip2px(context, 5),
					topHeight + ScreenUtil.dip2px(context, 4), paint);
			canvas.drawText("120", width - paint.measureText("120") - ScreenUtil.dip2px(context, 5),
					topHeight + itemHeight * (max - 120) + ScreenUtil.dip2px(context, 4), paint);
			canvas.drawText("80", width - paint.measureText("80") - ScreenUtil.dip2px(context, 5),
					topHeight + itemHeight * (max - 80) + ScreenUtil.dip2px(context, 4), paint);
			canvas.drawText("60", width - paint.measureText("60") - ScreenUtil.dip2px(context, 5),
					topHeight + itemHeight * (max - 60) + ScreenUtil.dip2px(context, 4), paint);
			canvas.drawText("30", width - paint.measureText("30") - ScreenUtil.dip2px(context, 5),
					topHeight + itemHeight * (max - 30) + ScreenUtil.dip2px(context, 4), paint);
		} else {
			canvas.drawText("" + max, ScreenUtil.dip2px(context, 5), topHeight + ScreenUtil.dip2px(context, 4), paint);
			canvas.drawText("120", ScreenUtil.dip2px(context, 5),
					topHeight + itemHeight * (max - 120) + ScreenUtil.dip2px(context, 4), paint);
			canvas.drawText("80", ScreenUtil.dip2px(context, 5),
					topHeight + itemHeight * (max - 80) + ScreenUtil.dip2px(context, 4), paint);
			canvas.drawText("60", ScreenUtil.dip2px(context, 5),
					topHeight + itemHeight * (max - 60) + ScreenUtil.dip2px(context, 4), paint);
			canvas.drawText("30", ScreenUtil.dip2px(context, 5),
					topHeight + itemHeight * (max - 30) + ScreenUtil.dip2px(context, 4), paint);
		}
	}
}
