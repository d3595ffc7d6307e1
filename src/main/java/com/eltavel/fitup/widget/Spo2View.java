/*
 * Draws a one-day blood-oxygen chart. Time runs left to right in 10-minute slots: 144 slots for
 * the whole day or 42 for the short range. Each bean's average SpO2 becomes a point whose height
 * comes from getPoint. setData stores the list and the range, onMeasure fixes the slot width and
 * the vertical unit, and onDraw reads those fields to draw hour labels, smoothed curve segments
 * with gradient-filled areas beneath them, single-point dots and apnea markers. A forward step of
 * an hour or more between consecutive beans ends one segment and starts the next. With no data, a
 * centered placeholder string is drawn instead.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.Spo2StatisticsBean;
import com.eltavel.fitup.utils.ScreenUtil;

import java.util.Date;
import java.util.List;

/**
 * Positions use only the hour and minute of each bean's time, so beans from different days share
 * slots. A step back in time does not split a segment; only a forward step of 6 slots or more
 * does.
 */
public class Spo2View extends View {

    /**
     * Kept for dp and sp conversion and for the string lookup during drawing.
     */
    private final Context context;

    //文字
    private int textColor;
    //无值背景
    private int emptyColor;
    //血氧值线
    private int spo2Color;
    //呼吸暂停
    private int apneaColor;
    //下方的阴影背景
    private int shadowColor1;
    /**
     * Bottom color of the vertical gradient under each curve, with shadowColor1 as the top color;
     * both are read in onDraw when the shader is rebuilt, so their setters touch no paint.
     */
    private int shadowColor2;
    private boolean fullHour;//是否显示全天24小时
    //view的宽度 高度
    private float width, height;
    private float touchPadding;//宽度两边有间距
    private float topHeight;//顶部的间距
    private float bottomTextHeight;//底部文字的高度
    /**
     * Beans are drawn in list order, and only the first 144 (full day) or 42 are used; null or
     * empty shows the placeholder text.
     */
    private List<Spo2StatisticsBean> spo2s;


    /**
     * Its color is reapplied from textColor on every draw; it paints the axis labels and the two
     * end-of-axis dots.
     */
    private Paint textPaint;
    /**
     * Stroke paint for the curve lines and for the small dot drawn when a segment has only one
     * point.
     */
    private Paint spo2Paint;
    private Paint apneaPaint;
    /**
     * Draws the no-data string only, which is why it carries the large text size.
     */
    private Paint emptyPaint;
    /**
     * Fill paint whose shader is replaced with a new gradient on every draw, spanning from
     * topHeight down to the label band.
     */
    private Paint shadowPaint;

    //每个间隔的宽度
    private float eachWidth;
    //每个血氧值的高度
    private float eachHeight;
    //背景path
    private Path bgPath;

    public Spo2View(Context context) {
        this(context, null);
    }

    public Spo2View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Spo2View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
        invalidate();
    }

    public void setEmptyColor(int emptyColor) {
        this.emptyColor = emptyColor;
        emptyPaint.setColor(emptyColor);
        invalidate();
    }

    public void setSpo2Color(int spo2Color) {
        this.spo2Color = spo2Color;
        spo2Paint.setColor(spo2Color);
        invalidate();
    }

    public void setApneaColor(int apneaColor) {
        this.apneaColor = apneaColor;
        apneaPaint.setColor(apneaColor);
        invalidate();
    }

    /**
     * Only stored; onDraw builds the gradient from it on the next draw.
     */
    public void setShadowColor1(int shadowColor1) {
        this.shadowColor1 = shadowColor1;
        invalidate();
    }

    public void setShadowColor2(int shadowColor2) {
        this.shadowColor2 = shadowColor2;
        invalidate();
    }

    /**
     * The list is kept by reference, so later changes to it show on the next redraw. If the view
     * is already measured, the slot width is recomputed here for the new range; otherwise
     * onMeasure computes it.
     */
    public void setData(List<Spo2StatisticsBean> spo2s, boolean fullHour) {
        this.spo2s = spo2s;
        this.fullHour = fullHour;
        if (width > 0) {
            // Example: width 290 px, padding 1.5 px and fullHour false give 287 / 41 = 7 px per
            // 10-minute slot.
            eachWidth = (width - touchPadding * 2) / (fullHour ? 24 * 6 - 1 : 7 * 6 - 1);
        }
        invalidate();
    }

    /**
     * Reads the colors from the Spo2TouchView styled attributes by index, falling back to resource
     * colors, then builds the paints. The TypedArray is recycled once all colors are read and must
     * not be used afterwards.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray obtain = context.obtainStyledAttributes(attrs, R.styleable.Spo2TouchView);
        textColor = obtain.getColor(10, getResources().getColor(R.color.nor_cl_spo2_text));
        emptyColor = obtain.getColor(5, getResources().getColor(R.color.nor_cl_spo2_empty));
        spo2Color = obtain.getColor(9, getResources().getColor(R.color.nor_cl_spo2_spo2));
        apneaColor = obtain.getColor(0, getResources().getColor(R.color.nor_cl_spo2_apnea));
        shadowColor1 = obtain.getColor(7, getResources().getColor(R.color.nor_cl_spo2_shadow1));
        shadowColor2 = obtain.getColor(8, getResources().getColor(R.color.nor_cl_spo2_shadow2));
        obtain.recycle();

        // The side padding keeps the first and last slots and the end dots off the edges. The top
        // gap and the 20dp label band bound the plot area that eachHeight divides.
        touchPadding = ScreenUtil.dip2px(context, 1.5f);
        topHeight = ScreenUtil.dip2px(context, 5);
        bottomTextHeight = ScreenUtil.dip2px(context, 20);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));

        spo2Paint = new Paint();
        spo2Paint.setAntiAlias(true);
        spo2Paint.setStyle(Paint.Style.STROKE);
        spo2Paint.setColor(spo2Color);
        spo2Paint.setStrokeWidth(ScreenUtil.dip2px(context, 2));

        apneaPaint = new Paint();
        apneaPaint.setAntiAlias(true);
        apneaPaint.setStyle(Paint.Style.FILL);
        apneaPaint.setColor(apneaColor);

        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));

        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Takes the spec sizes directly as the view size, whatever the measure mode, then derives the
     * slot width and the vertical unit from them.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);

        if (fullHour) {
            // 144 slots span 143 gaps, so slot 143 lands on the right padding edge. The short
            // range has 42 slots and 41 gaps. setData recomputes the spacing for the new
            // fullHour value.
            eachWidth = (width - touchPadding * 2) / (24 * 6 - 1);
        } else {
            eachWidth = (width - touchPadding * 2) / (7 * 6 - 1);
        }
        // Splits the plot area into 50 units for getPoint: 30 units for SpO2 90 to 100 and 20
        // units for 70 to 90. Example: height 200, top 5 and bottom 20 give 175 / 50 = 3.5 px per
        // unit.
        eachHeight = (height - topHeight - bottomTextHeight) / 50f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        textPaint.setColor(textColor);
        // Built anew on each draw so that changes to the shadow colors or to the height take
        // effect.
        shadowPaint.setShader(new LinearGradient(0, topHeight, 0, height - bottomTextHeight, shadowColor1, shadowColor2, Shader.TileMode.CLAMP));
        //画坐标
        int size;
        // Full day uses 24 hour positions, labeled only every fourth hour; otherwise there are 8
        // positions, and the inner six are labeled 01:00 to 06:00.
        if (fullHour) {
            size = 24;
        } else {
            size = 8;
        }
        for (int i = 0; i < size; i++) {
            String text;
            // The first and last positions get a small dot at the axis ends instead of a label.
            if (i == 0) {
                //第一个
                canvas.drawCircle(touchPadding + ScreenUtil.dip2px(context, 1.5f), height - bottomTextHeight / 2 + ScreenUtil.dip2px(context, 4), ScreenUtil.dip2px(context, 1.5f), textPaint);
            } else if (i == size - 1) {
                //最后一个
                canvas.drawCircle(width - touchPadding - ScreenUtil.dip2px(context, 1.5f), height - bottomTextHeight / 2 + ScreenUtil.dip2px(context, 4), ScreenUtil.dip2px(context, 1.5f), textPaint);
            } else {
                if (fullHour) {
                    // Only hours 4, 8, 12, 16 and 20 get text; hour 0 and hour 23 are the end
                    // dots.
                    if (i % 4 == 0) {
                        if (i < 10) {
                            text = "0" + i + ":00";
                        } else {
                            text = i + ":00";
                        }
                        // Centers the text on the slot of hour i, at 6 slots per hour; for
                        // example, i = 8 sits at padding + 48 × eachWidth.
                        canvas.drawText(text, touchPadding + eachWidth * 6 * i - textPaint.measureText(text) / 2, height - bottomTextHeight / 2 + ScreenUtil.dip2px(context, 8), textPaint);
                    }
                } else {
                    if (i < 10) {
                        text = "0" + i + ":00";
                    } else {
                        text = i + ":00";
                    }
                    canvas.drawText(text, touchPadding + eachWidth * 6 * i - textPaint.measureText(text) / 2, height - bottomTextHeight / 2 + ScreenUtil.dip2px(context, 8), textPaint);
                }
            }
        }

        if (spo2s != null && spo2s.size() > 0) {
            int spo2Size;
            if (fullHour) {
                // Caps the count at the range's slot count, so extra beans are ignored.
                if (spo2s.size() > 24 * 6) {
                    spo2Size = 24 * 6;
                } else {
                    spo2Size = spo2s.size();
                }
            } else {
                if (spo2s.size() > 7 * 6) {
                    spo2Size = 7 * 6;
                } else {
                    spo2Size = spo2s.size();
                }
            }
            Point point;
            Path path = new Path();
            //记录当前连续段落从哪里开始
            int emptyStartTime = -1;
            // emptyStartTime is the slot of the open segment's first point and emptyStartHours is
            // its list index; -1 means no segment is open.
            int emptyStartHours = -1;
            //当前点的时间位置
            int currentTime = -1;

            // 前一个点和前前个点 用于计算控制点
            Point prevPoint = null;
            Point prevPrevPoint = null;
            // True when the next point must begin a new subpath in the line path and a new area
            // path.
            boolean isStart = true;
            for (int i = 0; i < spo2Size; i++) {
                Spo2StatisticsBean spo2StatisticsBean = spo2s.get(i);
                Date vDate = new Date();
                vDate.setTime(spo2StatisticsBean.getTime());
                int hours = vDate.getHours();
                // Minutes are floored to 10-minute slots; for example, 07:25 gives 7 × 6 + 2 = 44.
                // Hours and minutes come from Date, so they follow the default time zone.
                int minute = vDate.getMinutes() / 10;
                currentTime = hours * 6 + minute;
                point = getPoint(spo2StatisticsBean.getAvgSpo2(), currentTime);

                // The first point after a reset opens a new segment here.
                if (emptyStartTime == -1) {
                    emptyStartTime = currentTime;
                    emptyStartHours = i;
                }

                // 初始化前一个点和前前个点
                if (prevPoint == null) {
                    // After a reset, the neighbor points are rebuilt from the beans just before
                    // this one in the list.
                    if (i > 0) {
                        Spo2StatisticsBean prevSpo2 = spo2s.get(i - 1);
                        Date prevDate = new Date();
                        prevDate.setTime(prevSpo2.getTime());
                        int prevHours = prevDate.getHours();
                        int prevMinute = prevDate.getMinutes() / 10;
                        int prevTime = prevHours * 6 + prevMinute;
                        prevPoint = getPoint(prevSpo2.getAvgSpo2(), prevTime);
                    } else {
                        // 如果是第一个点，前一个点就是当前点
                        prevPoint = point;
                    }
                }

                if (prevPrevPoint == null) {
                    // For the first two beans there is no bean two back, so the previous point
                    // doubles as it.
                    if (i > 1) {
                        Spo2StatisticsBean prevPrevSpo2 = spo2s.get(i - 2);
                        Date prevPrevDate = new Date();
                        prevPrevDate.setTime(prevPrevSpo2.getTime());
                        int prevPrevHours = prevPrevDate.getHours();
                        int prevPrevMinute = prevPrevDate.getMinutes() / 10;
                        int prevPrevTime = prevPrevHours * 6 + prevPrevMinute;
                        prevPrevPoint = getPoint(prevPrevSpo2.getAvgSpo2(), prevPrevTime);
                    } else {
                        // 如果是前两个点，前前个点就是前一个点
                        prevPrevPoint = prevPoint;
                    }
                }

                // 计算下一个点（用于计算控制点）
                Point nextPoint = null;
                // With no next bean, nextTime stays equal to currentTime, so the gap test below
                // fails for the last bean and its segment is closed after the loop.
                int nextTime = currentTime;
                if (i < spo2Size - 1) {
                    Spo2StatisticsBean nextSpo2 = spo2s.get(i + 1);
                    Date nextDate = new Date();
                    nextDate.setTime(nextSpo2.getTime());
                    int nextHours = nextDate.getHours();
                    int nextMinute = nextDate.getMinutes() / 10;
                    nextTime = nextHours * 6 + nextMinute;
                    nextPoint = getPoint(nextSpo2.getAvgSpo2(), nextTime);
                } else {
                    // 如果是最后一个点，使用当前点作为下一个点
                    nextPoint = point;
                }

                // 构建平滑曲线
                if (isStart) {
                    // 第一个点，移动到起始位置
                    bgPath = new Path();
                    // Every segment shares the one line path, each starting with moveTo. The area
                    // path is new for each segment and runs 1dp lower so the fill sits just under
                    // the stroke.
                    path.moveTo(point.x, point.y);
                    bgPath.moveTo(point.x, point.y + ScreenUtil.dip2px(context, 1f));
                    isStart = false;
                } else {
                    // 计算控制点，使曲线更平滑
                    float dx1 = point.x - prevPrevPoint.x;
                    float dy1 = point.y - prevPrevPoint.y;
                    float dx2 = nextPoint.x - prevPoint.x;
                    float dy2 = nextPoint.y - prevPoint.y;

                    // 限制差值 避免控制点偏离过远
                    if (dx1 > 2 * eachWidth) {
                        dx1 = 2 * eachWidth;
                    }
                    if (dx2 > 2 * eachWidth) {
                        dx2 = 2 * eachWidth;
                    }
                    if (dy1 > 5 * eachHeight) {
                        dy1 = 5 * eachHeight;
                    }
                    if (dy2 > 5 * eachHeight) {
                        dy2 = 5 * eachHeight;
                    }
                    // Each control point is offset by a fifth of the difference across its
                    // neighbors. Example: prevPrev x 0, prev x 10, point x 20, next x 30 and
                    // eachWidth 10 give dx1 = dx2 = 20, so the control points fall at x 14 and 16.
                    float controlPoint1X = prevPoint.x + dx1 * 0.2f;
                    float controlPoint1Y = prevPoint.y + dy1 * 0.2f;
                    float controlPoint2X = point.x - dx2 * 0.2f;
                    float controlPoint2Y = point.y - dy2 * 0.2f;

                    path.cubicTo(controlPoint1X, controlPoint1Y, controlPoint2X, controlPoint2Y, point.x, point.y);
                    bgPath.cubicTo(controlPoint1X, controlPoint1Y + ScreenUtil.dip2px(context, 1f), controlPoint2X, controlPoint2Y + ScreenUtil.dip2px(context, 1f), point.x, point.y + ScreenUtil.dip2px(context, 1f));
                }

                // 更新前一个点和前前个点
                prevPrevPoint = prevPoint;
                prevPoint = point;

                // A step of 6 slots or more (one hour) to the next bean ends the segment here; a
                // smaller or negative step keeps it open.
                if (nextTime - currentTime >= 6) {
                    //该点与下一个点间隔大于等于1小时
                    if (emptyStartTime != -1 && currentTime != -1 && emptyStartHours != -1) {
                        //如果有值了 取值
                        Spo2StatisticsBean emptyValue = spo2s.get(emptyStartHours);
                        // A segment with one point has no curve, so a small dot marks it instead
                        // of an area.
                        if (emptyStartTime == currentTime) {
                            //该段只有一个点
                            //就直接画个点就行了
                            Point emptyPoint = getPoint(emptyValue.getAvgSpo2(), emptyStartTime);
                            canvas.drawCircle(emptyPoint.x, emptyPoint.y, ScreenUtil.dip2px(context, 1), spo2Paint);
                        } else {
                            //该点到新的点之间有间距 连接前后的点 并设置颜色
                            bgPath.lineTo(touchPadding + currentTime * eachWidth, height - bottomTextHeight);
                            bgPath.lineTo(touchPadding + emptyStartTime * eachWidth, height - bottomTextHeight);
                            //上下点可能有高度问题
                            int avgSpo2 = emptyValue.getAvgSpo2();
                            int top;
                            // Same height mapping as getPoint, applied to the segment's first bean
                            // so that the closing edge meets the start of the area.
                            if (avgSpo2 < 70) {
                                top = (int) (topHeight + 50f * eachHeight);
                            } else if (avgSpo2 > 100) {
                                top = (int) topHeight;
                            } else if (avgSpo2 >= 90) {
                                top = (int) (topHeight + (100 - avgSpo2) * 3 * eachHeight);
                            } else {
                                top = (int) (topHeight + (120 - avgSpo2) * eachHeight);
                            }
                            bgPath.lineTo(touchPadding + emptyStartTime * eachWidth, top + ScreenUtil.dip2px(context, 1));
                            bgPath.close();
                            canvas.drawPath(bgPath, shadowPaint);
                        }
                    }
                    //重置空值
                    emptyStartTime = -1;
                    emptyStartHours = -1;
                    currentTime = -1;
                    isStart = true;
                    prevPoint = null;
                    prevPrevPoint = null;
                }
                //呼吸暂停
                if (spo2StatisticsBean.getSumApnea() > 0) {
                    // A white ring of 4.5dp under a 3dp dot in apneaColor; the color is set back
                    // so that later draws use apneaColor.
                    apneaPaint.setColor(Color.parseColor("#ffffff"));
                    canvas.drawCircle(point.x, point.y, ScreenUtil.dip2px(context, 4.5f), apneaPaint);
                    apneaPaint.setColor(apneaColor);
                    canvas.drawCircle(point.x, point.y, ScreenUtil.dip2px(context, 3), apneaPaint);
                }
            }
            //如果最后面还有点占着就把他画出来
            if (!isStart) {
                //手动关闭 让最后的末尾也面积
                if (emptyStartTime != -1 && currentTime != -1 && emptyStartHours != -1) {
                    //如果有值了 取值
                    Spo2StatisticsBean emptyValue = spo2s.get(emptyStartHours);
                    // The last bean never reaches the gap branch, so the final segment is still
                    // open here and is closed the same way: a dot for a single point, otherwise a
                    // filled area.
                    if (emptyStartTime == currentTime) {
                        //该段只有一个点
                        //就直接画个点就行了
                        point = getPoint(emptyValue.getAvgSpo2(), emptyStartTime);
                        canvas.drawCircle(point.x, point.y, ScreenUtil.dip2px(context, 1), spo2Paint);
                    } else {
                        //该点到新的点之间有间距 连接前后的点 并设置颜色
                        bgPath.lineTo(touchPadding + currentTime * eachWidth, height - bottomTextHeight);
                        bgPath.lineTo(touchPadding + emptyStartTime * eachWidth, height - bottomTextHeight);
                        //上下点可能有高度问题
                        int avgSpo2 = emptyValue.getAvgSpo2();
                        int top;
                        // Same clamped mapping as getPoint, giving the height of the final
                        // segment's first point.
                        if (avgSpo2 < 70) {
                            top = (int) (topHeight + 50f * eachHeight);
                        } else if (avgSpo2 > 100) {
                            top = (int) topHeight;
                        } else if (avgSpo2 >= 90) {
                            top = (int) (topHeight + (100 - avgSpo2) * 3 * eachHeight);
                        } else {
                            top = (int) (topHeight + (120 - avgSpo2) * eachHeight);
                        }
                        bgPath.lineTo(touchPadding + emptyStartTime * eachWidth, top + ScreenUtil.dip2px(context, 1));
                        bgPath.close();
                        canvas.drawPath(bgPath, shadowPaint);
                    }
                }
            }
            //如果不是手动关闭 则会没画完
            if (!isStart) {
                //画具体的线
                canvas.drawPath(path, spo2Paint);
            }
            //最后画上面的呼吸暂停 让他处于最上层
            for (int i = 0; i < spo2Size; i++) {
                // The second pass repeats the apnea markers after the line is drawn so they sit on
                // top, recomputing each position as in the first loop.
                Spo2StatisticsBean spo2StatisticsBean = spo2s.get(i);
                Date vDate = new Date();
                vDate.setTime(spo2StatisticsBean.getTime());
                int hours = vDate.getHours();
                int minute = vDate.getMinutes() / 10;
                int time = hours * 6 + minute;
                point = getPoint(spo2StatisticsBean.getAvgSpo2(), time);
                //呼吸暂停
                if (spo2StatisticsBean.getSumApnea() > 0) {
                    apneaPaint.setColor(Color.parseColor("#ffffff"));
                    canvas.drawCircle(point.x, point.y, ScreenUtil.dip2px(context, 4.5f), apneaPaint);
                    apneaPaint.setColor(apneaColor);
                    canvas.drawCircle(point.x, point.y, ScreenUtil.dip2px(context, 3), apneaPaint);
                }
            }
        } else {
            //提示暂无数据
            String text = context.getResources().getString(R.string.app_empty_spo2);
            // Centers the placeholder horizontally and places its baseline 7dp below the vertical
            // middle of the plot area.
            canvas.drawText(text, width / 2 - emptyPaint.measureText(text) / 2, topHeight + (height - topHeight - bottomTextHeight) / 2 + ScreenUtil.dip2px(context, 7), emptyPaint);
        }
    }

    /**
     * Maps a slot and a value to pixels: x = padding + time × eachWidth, and y gives three units
     * per percent for 90 to 100 and one unit per percent for 70 to 90, clamped to the bottom below
     * 70 and to the top above 100. Both lines meet at 90 (30 units). Example: topHeight 5 and
     * eachHeight 3.5 give value 95 a y of 57 (57.5 truncated) and value 80 a y of 145.
     */
    private Point getPoint(float value, int time) {
        int valueHeight;
        Point point = new Point();
        point.x = (int) (touchPadding + time * eachWidth);
        if (value < 70) {
            valueHeight = (int) (topHeight + 50f * eachHeight);
            point.y = valueHeight;
        } else if (value > 100) {
            valueHeight = (int) topHeight;
            point.y = valueHeight;
        } else {
            if (value >= 90) {
                valueHeight = (int) (topHeight + (100f - value) * 3f * eachHeight);
                point.y = valueHeight;
            } else {
                valueHeight = (int) (topHeight + (120f - value) * eachHeight);
                point.y = valueHeight;
            }
        }
        return point;
    }
}
