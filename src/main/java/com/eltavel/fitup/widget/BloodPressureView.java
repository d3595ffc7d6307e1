/*
 * Draws a 24-column hourly blood pressure chart: two shaded reference bands, hour labels under the
 * columns and, for each hour with data, a vertical gradient bar from the average high reading down
 * to the average low one, capped by small rounded blocks. Every value maps to y by one rule,
 * topHeight + eachHeight * (max - value), so a larger reading sits higher. onMeasure and setData
 * keep eachHeight in step with the view size and the max/min range. The color setters update the
 * matching Paint and redraw, setData supplies the list and may widen the range, and onDraw paints
 * from whatever state is current.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.BpStatisticsBean;
import com.eltavel.fitup.utils.ScreenUtil;

import java.util.List;

public class BloodPressureView extends View {

	private final String tag = "BloodPressureView";

	private Context context;

	/**
	 * highColor and lowColor fill the two background bands; highColor2 and lowColor2 color the end
	 * caps and the two ends of each bar's gradient.
	 */
	private int highColor, lowColor;
	private int highColor2, lowColor2;
	private int textColor, emptyColor;

	private Paint textPaint;
	private Paint bgPaint1;
	private Paint bgPaint2;
	private Paint pointPaint1;
	private Paint pointPaint2;
	private Paint linePaint;
	private Paint emptyPaint;

	private float width;// 宽度
	private float height;// 高度
	private float topHeight;// 上面空出来的高度
	private float bottomTextHeight;// 下面文字显示的高度
	private float eachWidth;// 每一份横向距离，✖️24，则为有效显示内容的长度
	private float eachHeight;// 每一份纵向距离，✖️(max-min)，则为有效显示内容的高度
	/**
	 * Value range of the vertical axis; setData can widen it beyond 30..140 but never narrow it.
	 */
	private float max = 140;
	private float min = 30;

	/**
	 * One entry per hour column, in order; entries past index 23 are not drawn, and a null or
	 * empty list shows the empty-state text instead of bars.
	 */
	private List<BpStatisticsBean> bpbs;

	public BloodPressureView(Context context) {
		super(context);
		this.context = context;
		init(context, null);
	}

	public BloodPressureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context, attrs);
	}

	public BloodPressureView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		init(context, attrs);
	}

	public void setHighColor(int color) {
		this.highColor = color;
		bgPaint1.setColor(highColor);
		invalidate();
	}

	public void setLowColor(int color) {
		this.lowColor = color;
		bgPaint2.setColor(lowColor);
		invalidate();
	}

	public void setHighColor2(int color) {
		this.highColor2 = color;
		pointPaint1.setColor(highColor2);
		invalidate();
	}

	public void setLowColor2(int color) {
		this.lowColor2 = color;
		pointPaint2.setColor(lowColor2);
		invalidate();
	}

	public void setTextColor(int color) {
		this.textColor = color;
		textPaint.setColor(textColor);
		invalidate();
	}

	public void setEmptyColor(int color) {
		this.emptyColor = color;
		emptyPaint.setColor(emptyColor);
		invalidate();
	}

	/**
	 * The range never shrinks below 30..140: a max of 150 is kept, a max of 120 becomes 140, and a
	 * min of 40 becomes 30, so the fixed bands at 60..130 always stay inside the plot.
	 */
	public void setData(List<BpStatisticsBean> data, int max, int min) {
		this.bpbs = data;
		if (max > 140) {
			this.max = max;
		} else {
			this.max = 140;
		}
		if (min < 30) {
			this.min = min;
		} else {
			this.min = 30;
		}
		// Without this, a range changed after layout would keep the old scale until the next
		// measure.
		if (height != 0)
			eachHeight = (height - topHeight - bottomTextHeight) / (this.max - this.min);
		invalidate();
	}

	private void init(Context context, AttributeSet attrs) {
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BloodPressureView);
		highColor = ta.getColor(R.styleable.BloodPressureView_bp_high_color, getResources().getColor(R.color.nor_cl_bp_high));
		lowColor = ta.getColor(R.styleable.BloodPressureView_bp_low_color, getResources().getColor(R.color.nor_cl_bp_low));
		highColor2 = ta.getColor(R.styleable.BloodPressureView_bp_high_color2, getResources().getColor(R.color.nor_cl_bp_high2));
		lowColor2 = ta.getColor(R.styleable.BloodPressureView_bp_low_color2, getResources().getColor(R.color.nor_cl_bp_low2));
		textColor = ta.getColor(R.styleable.BloodPressureView_bp_text_color, getResources().getColor(R.color.nor_cl_bp_text));
		emptyColor = ta.getColor(R.styleable.BloodPressureView_bp_empty_color, getResources().getColor(R.color.nor_cl_bp_empty));
		ta.recycle();

		// The top gap and the bottom label strip are fixed in dp; eachHeight divides only the plot
		// height left between them.
		topHeight = ScreenUtil.dip2px(context, 5);
		bottomTextHeight = ScreenUtil.dip2px(context, 20);

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(textColor);
		textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));

		bgPaint1 = new Paint();
		bgPaint1.setAntiAlias(true);
		bgPaint1.setColor(highColor);
		bgPaint1.setStyle(Paint.Style.FILL);

		bgPaint2 = new Paint();
		bgPaint2.setAntiAlias(true);
		bgPaint2.setColor(lowColor);
		bgPaint2.setStyle(Paint.Style.FILL);

		pointPaint1 = new Paint();
		pointPaint1.setAntiAlias(true);
		pointPaint1.setColor(highColor2);
		pointPaint1.setStyle(Paint.Style.FILL);
		pointPaint1.setStrokeWidth(ScreenUtil.dip2px(context, 1));

		pointPaint2 = new Paint();
		pointPaint2.setAntiAlias(true);
		pointPaint2.setColor(lowColor2);
		pointPaint2.setStyle(Paint.Style.FILL);
		pointPaint2.setStrokeWidth(ScreenUtil.dip2px(context, 1));

		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Paint.Style.FILL);
		// Half alpha for the bars; their color comes from the gradient shader set per bar in
		// onDraw.
		linePaint.setAlpha(127);
		linePaint.setStrokeWidth(ScreenUtil.dip2px(context, 9));

		emptyPaint = new Paint();
		emptyPaint.setAntiAlias(true);
		emptyPaint.setColor(emptyColor);
		emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The spec sizes are taken whatever the mode, so wrap_content fills the space offered.
		width = MeasureSpec.getSize(widthMeasureSpec);
		height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension((int) width, (int) height);

		// eachWidth and eachHeight are computed again at each measure, so a resize rescales them.
		// Example: width 480 px gives 20 px per hour column.
		eachWidth = width / 24;
		eachHeight = (height - topHeight - bottomTextHeight) / (max - min);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A stroke centered on value 105 and 50 units thick shades 80..130; the next one, 20 units
		// around 70, shades 60..80. Example: with eachHeight 2 px and max 140, the first band is
		// 100 px tall and centered at topHeight + 70 px.
		bgPaint1.setStrokeWidth(eachHeight * 50);
		canvas.drawLine(0, topHeight + eachHeight * (max - 105), width, topHeight + eachHeight * (max - 105), bgPaint1);
		bgPaint2.setStrokeWidth(eachHeight * 20);
		canvas.drawLine(0, topHeight + eachHeight * (max - 70), width, topHeight + eachHeight * (max - 70), bgPaint2);

		// Columns 0 and 23 get only a small dot, and every fourth column in between (4, 8, 12, 16,
		// 20) gets an hour label centered under it.
		for (int i = 0; i < 24; i++) {
			if (i == 0) {
				canvas.drawCircle(eachWidth * 0.5f, height - bottomTextHeight / 2 + ScreenUtil.dip2px(context, 4),
						ScreenUtil.dip2px(context, 1.5f), textPaint);
			} else if (i == 23) {
				canvas.drawCircle(width - eachWidth * 0.5f,
						height - bottomTextHeight / 2 + ScreenUtil.dip2px(context, 4),
						ScreenUtil.dip2px(context, 1.5f), textPaint);
			} else if (i % 4 == 0) {
				// Pads single digits, so 4 gives "04:00" while 12 gives "12:00".
				String hour = (i < 10 ? ("0" + i) : i) + ":00";
				canvas.drawText(hour, (i + 0.5f) * eachWidth - textPaint.measureText(hour) / 2,
						height - ScreenUtil.dip2px(context, 2), textPaint);
			}
		}

		// With no data the empty-state string is centered over the plot area above the label
		// strip, and the bar loop is skipped.
		if (bpbs == null || bpbs.size() <= 0) {
			String text = context.getResources().getString(R.string.app_empty_bp);
			canvas.drawText(text, width / 2 - emptyPaint.measureText(text) / 2,
					(height - bottomTextHeight) / 2 + ScreenUtil.dip2px(context, 7), emptyPaint);
			return;
		}

		// Index i is the hour column; lists longer than 24 are cut to 24.
		int size = bpbs.size() > 24 ? 24 : bpbs.size();
		for (int i = 0; i < size; i++) {
			// An hour whose high or low average is zero or negative leaves its column empty.
			if (bpbs.get(i).getAvgHigh() <= 0 || bpbs.get(i).getAvgLow() <= 0)
				continue;
			BpStatisticsBean bp = bpbs.get(i);
			// The gradient runs along the same segment as the bar, so highColor2 sits at the high
			// end and lowColor2 at the low end whatever the bar length. Both ends are pulled 2.5
			// dp inward so they end inside the 5 dp caps drawn next.
			LinearGradient mShader = new LinearGradient((i + 0.5f) * eachWidth,
					topHeight + eachHeight * (max - bp.getAvgHigh()) + ScreenUtil.dip2px(context, 2.5f),
					(i + 0.5f) * eachWidth,
					topHeight + eachHeight * (max - bp.getAvgLow()) - ScreenUtil.dip2px(context, 2.5f), highColor2,
					lowColor2, Shader.TileMode.CLAMP);
			linePaint.setShader(mShader);
			canvas.drawLine((i + 0.5f) * eachWidth, topHeight + eachHeight * (max - bp.getAvgHigh())
					+ ScreenUtil.dip2px(context, 2.5f), (i + 0.5f) * eachWidth,
					topHeight + eachHeight * (max - bp.getAvgLow()) - ScreenUtil.dip2px(context, 2.5f), linePaint);

			// The high cap hangs 5 dp below its reading's y, and the low cap in rect2 rises 5 dp
			// above its own, so both caps stay between the two readings.
			RectF rect1 = new RectF();
			rect1.left = eachWidth * (i + 0.5f) - ScreenUtil.dip2px(context, 4.5f);
			rect1.top = topHeight + eachHeight * (max - bp.getAvgHigh());
			rect1.right = eachWidth * (i + 0.5f) + ScreenUtil.dip2px(context, 4.5f);
			rect1.bottom = topHeight + eachHeight * (max - bp.getAvgHigh()) + ScreenUtil.dip2px(context, 5);
			canvas.drawRoundRect(rect1, ScreenUtil.dip2px(context, 1.3f), ScreenUtil.dip2px(context, 1.3f), pointPaint1);

			RectF rect2 = new RectF();
			rect2.left = eachWidth * (i + 0.5f) - ScreenUtil.dip2px(context, 4.5f);
			rect2.top = topHeight + eachHeight * (max - bp.getAvgLow()) - ScreenUtil.dip2px(context, 5);
			rect2.right = eachWidth * (i + 0.5f) + ScreenUtil.dip2px(context, 4.5f);
			rect2.bottom = topHeight + eachHeight * (max - bp.getAvgLow());
			canvas.drawRoundRect(rect2, ScreenUtil.dip2px(context, 1.3f), ScreenUtil.dip2px(context, 1.3f), pointPaint2);
		}
	}
}
