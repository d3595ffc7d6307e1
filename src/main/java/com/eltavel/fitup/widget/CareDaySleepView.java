/*
 * Draws sleep data as a horizontal strip of coloured bars, one vertical band per sleep stage, and
 * shows a tooltip box with start time, end time, stage name and minutes for the segment under a
 * held finger. setData stores the beans and a drawing mode. onDraw turns them into bars and, in
 * the same pass, into a list of SleepDetail runs that the tooltip looks up by step index.
 * onMeasure must run before onDraw because it fixes the band height, and onDraw must run before
 * touches because it sets the stepCount and eachWidth that onTouchEvent divides by. A press held
 * for 500 ms without crossing to another step lets the tooltip be dragged; crossing earlier hands
 * the gesture to the parent.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eltavel.fitup.R;
import com.eltavel.fitup.deviceopt.model.SleepDurationInfo;
import com.eltavel.fitup.health.model.SleepDataBean;
import com.eltavel.fitup.health.model.SleepDetail;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CareDaySleepView extends View {

    private final String tag = "CareDaySleepView";
    private int awakeColor;//清醒
    private int eyeMoveColor;//眼动
    private int lightColor;//浅睡
    private int deepColor;//深睡
    /**
     * lowPaint carries the light-sleep colour. Before each bar, the matching paint gets a stroke
     * width equal to the bar's pixel width, so one vertical drawLine at the bar's centre fills the
     * whole rectangle. The width left on a paint is whatever its last bar used.
     */
    private Paint awakePaint, eyeMovePaint, lowPaint, deepPaint;

    /**
     * Horizontal inset applied on both sides in every mode except 1. init sets it from 0 dp, so
     * the bars start at x = 0 and eachWidth spans the full measured width.
     */
    private float boundWidth;
    private Paint boundPaint;
    /**
     * Raw sizes from onMeasure. Inside the tooltip and empty-state code a local named width holds
     * a text width and shadows this field, which is why the empty-state branch writes this.width.
     */
    private float width, height;

    /**
     * Number of horizontal steps the strip is divided into: minutes in modes 1, 2 and 3,
     * five-minute blocks otherwise. onDraw writes it and onTouchEvent reads it to clamp the mode-1
     * index.
     */
    private int stepCount;
    /**
     * Pixels per step, found by dividing the usable width by stepCount. For a 960 px view with 480
     * steps it is 2 px, so a 30-step run is drawn 60 px wide.
     */
    private float eachWidth;
    /**
     * One tenth of the chart area below the tooltip strip. The stage bands are cut at multiples of
     * it: 3.3 and 6.6 for three bands, or 2.5, 5 and 7.5 for four.
     */
    private float eachHeight;
    /**
     * Gap between the reserved tooltip strip and the top of the bars.
     */
    private float topHeight;

    private Paint emptyPaint;
    /**
     * Size of the tooltip box. Bars start below topHeight + thumbHeight, so the box is drawn in
     * space kept free above them.
     */
    private float thumbWidth;
    private float thumbHeight;
    private Paint thumbBgPaint, thumbTextPaint;

    private int emptyColor, thumbColor, thumbBgColor;

    /**
     * Sleep segments, expected in time order. onDraw takes the first bean's sleepDown as the strip
     * start and, outside mode 1, the last bean's sleepUp as its end. A null or empty list shows
     * only the empty-state text.
     */
    private List<SleepDataBean> sdbs;
    private TouchListener listener;

    /**
     * Step index under the finger, counted from the strip's left edge; -1 means no tooltip. In the
     * five-minute mode it counts blocks, not minutes.
     */
    private int touchPos = -1;


    /**
     * The awake colour also goes to boundPaint so the two stay matched. Like every setter here, it
     * redraws at once.
     */
    public void setAwakeColor(int awakeColor) {
        this.awakeColor = awakeColor;
        awakePaint.setColor(awakeColor);
        boundPaint.setColor(awakeColor);
        invalidate();
    }

    /**
     * Only mode 2 draws with this colour.
     */
    public void setEyeMoveColor(int eyeMoveColor) {
        this.eyeMoveColor = eyeMoveColor;
        eyeMovePaint.setColor(eyeMoveColor);
        invalidate();
    }

    public void setLightColor(int lightColor) {
        this.lightColor = lightColor;
        lowPaint.setColor(lightColor);
        invalidate();
    }

    public void setDeepColor(int deepColor) {
        this.deepColor = deepColor;
        deepPaint.setColor(deepColor);
        invalidate();
    }

    /**
     * Colour of the empty-state message, the only thing emptyPaint draws.
     */
    public void setEmptyColor(int emptyColor) {
        this.emptyColor = emptyColor;
        emptyPaint.setColor(emptyColor);
        invalidate();
    }

    /**
     * Colours the tooltip text and the two small divider lines inside the box.
     */
    public void setThumbColor(int thumbColor) {
        this.thumbColor = thumbColor;
        thumbTextPaint.setColor(thumbColor);
        invalidate();
    }

    /**
     * Colours the tooltip box fill and the full-height marker line at the touched step.
     */
    public void setThumbBgColor(int thumbBgColor) {
        this.thumbBgColor = thumbBgColor;
        thumbBgPaint.setColor(thumbBgColor);
        invalidate();
    }


    /**
     * The listener is called from onDraw, not from onTouchEvent, once per redraw while a tooltip
     * is shown, with touchPos as its argument.
     */
    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    /**
     * Hides the tooltip only when the finger is no longer down. Every caller clears touchFlag
     * first, so on those paths a visible tooltip is removed; the trailing reset leaves touchFlag
     * false either way.
     */
    private void dismissBuoys() {
        if (!touchFlag) {
            if (touchPos != -1) {
                touchPos = -1;
                invalidate();
            }
        }
        touchFlag = false;
    }

    /**
     * Becomes true only through checkMove, after the 500 ms hold, and goes back to false in the
     * final branch of onTouchEvent. While it is true, moves drag the tooltip and the parent is
     * kept from intercepting.
     */
    private boolean flag; //判断是不是可以移动部件
    /**
     * Cleared as soon as a move crosses to a new step before the hold completes, which makes a
     * pending checkMove do nothing.
     */
    private boolean touchFlag; //是否处于按下状态


    /**
     * Posted with a delay on each down. It holds the view weakly, so a queued callback does not
     * keep a detached view reachable, and it does nothing once the view is gone.
     */
    private static class MyRunnable implements Runnable {
        private final WeakReference<CareDaySleepView> reference;

        MyRunnable(CareDaySleepView view) {
            reference = new WeakReference<>(view);
        }

        @Override
        public void run() {
            CareDaySleepView view = reference.get();
            if (view != null) {
                view.checkMove();
            }
        }
    }

    /**
     * One instance is created in init. The same object is posted and removed, so removeCallbacks
     * in release and at gesture end cancels a pending hold check.
     */
    private MyRunnable runnable;

    private Context context;
    /**
     * Drawing mode. Mode 1 reads a JSON list of durations from the first bean. Modes 2 and 3 read
     * per-minute stage characters, drawn in four and three bands. Any other value reads
     * per-five-minute characters. onTouchEvent also branches on it.
     */
    private int type;

    /**
     * Replaces the data and hides any tooltip. The list is stored by reference, so later changes
     * to it appear on the next draw.
     */
    public void setData(int type, List<SleepDataBean> list) {
        this.type = type;
        this.sdbs = list;
        touchPos = -1;
        invalidate();
    }

    /**
     * Cancels a pending hold check and drops the listener. The view still draws afterwards, and
     * setListener can attach a new listener.
     */
    public void release() {
        if (null != runnable) {
            removeCallbacks(runnable);
        }
        listener = null;
    }

    /**
     * All three constructors keep the context for string and dimension lookups in onDraw, then run
     * init.
     */
    public CareDaySleepView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public CareDaySleepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    /**
     * defStyleAttr goes to the superclass only; init reads the attributes without it.
     */
    public CareDaySleepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    /**
     * Reads the colours, builds one paint per role and fixes the tooltip sizes. The paints must
     * exist before any setter runs, because the setters write into them.
     */
    private void init(Context context, AttributeSet attrs) {
        // Colours are read by index 0 to 6 in the styleable array, and each falls back to a colour
        // resource when its attribute is absent. If the attribute order changes, these indices
        // must change with it.
        TypedArray tpy = context.obtainStyledAttributes(attrs, R.styleable.CareDaySleepView);
        awakeColor = tpy.getColor(0, getResources().getColor(R.color.nor_cl_sleep_awake));
        eyeMoveColor = tpy.getColor(3, getResources().getColor(R.color.nor_cl_sleep_eye_move));
        lightColor = tpy.getColor(4, getResources().getColor(R.color.nor_cl_sleep_light));
        deepColor = tpy.getColor(1, getResources().getColor(R.color.nor_cl_sleep_deep));
        emptyColor = tpy.getColor(2, getResources().getColor(R.color.nor_cl_care_sleep_empty));
        thumbColor = tpy.getColor(5, getResources().getColor(R.color.nor_cl_care_sleep_thumb));
        thumbBgColor = tpy.getColor(6, getResources().getColor(R.color.nor_cl_care_sleep_thumb_bg));

        // Recycled once all seven values have been copied out; the array must not be used after
        // this.
        tpy.recycle();

        awakePaint = new Paint();
        awakePaint.setAntiAlias(true);
        awakePaint.setColor(awakeColor);

        eyeMovePaint = new Paint();
        eyeMovePaint.setAntiAlias(true);
        eyeMovePaint.setColor(eyeMoveColor);

        lowPaint = new Paint();
        lowPaint.setAntiAlias(true);
        lowPaint.setColor(lightColor);

        deepPaint = new Paint();
        deepPaint.setAntiAlias(true);
        deepPaint.setColor(deepColor);

        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        // Text size used only for the empty-state message.
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));

        boundWidth = ScreenUtil.dip2px(context, 0f);
        topHeight = ScreenUtil.dip2px(context, 5f);

        boundPaint = new Paint();
        boundPaint.setAntiAlias(true);
        boundPaint.setColor(awakeColor);
        boundPaint.setStrokeWidth(boundWidth);

        thumbBgPaint = new Paint();
        thumbBgPaint.setAntiAlias(true);
        thumbBgPaint.setColor(thumbBgColor);
        // The 1.3 dp stroke applies to the marker line drawn with this paint, and FILL applies to
        // the rounded tooltip box.
        thumbBgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1.3f));
        thumbBgPaint.setStyle(Paint.Style.FILL);

        thumbTextPaint = new Paint();
        thumbTextPaint.setAntiAlias(true);
        thumbTextPaint.setColor(thumbColor);
        thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 16.1f));
        // The custom typeface set here is what the start and end times use on the first tooltip
        // draw. Later draws leave this paint on the default typeface; see the label code in
        // onDraw.
        thumbTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());

        // The box width comes from a dimension resource read through TypedValue.getFloat and
        // treated as dp, so that resource must hold a plain float. thumbHeight is fixed at 34 dp.
        TypedValue tv = new TypedValue();
        getResources().getValue(R.dimen.sleep_day_buoys_width, tv, true);
        thumbWidth = ScreenUtil.dip2px(context, tv.getFloat());
        thumbHeight = ScreenUtil.dip2px(context, 34f);

        runnable = new MyRunnable(this);
    }

    /**
     * Runs 500 ms after a down. If the finger is still down, it enables dragging and redraws. That
     * redraw is when the tooltip first appears, because the down handler sets touchPos without
     * calling invalidate.
     */
    private void checkMove() {
        if (touchFlag) {
            flag = true;
            invalidate();
        }
    }

    /**
     * Takes both spec sizes as given whatever the mode, so wrap_content gets the full space the
     * parent offers.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
        // Splits the area under the tooltip strip into ten units. Example: height 300 px,
        // topHeight 15 px and thumbHeight 102 px leave 183 px, so eachHeight is 18.3 px, and the
        // three-band boundaries fall 60.39 px and 120.78 px below the strip.
        eachHeight = (height - topHeight - thumbHeight) / 10;
    }


    /**
     * Each call rebuilds beanList from scratch. The bars are drawn and their runs recorded in one
     * pass; then, if touchPos is set, the run containing it is found and the tooltip drawn. Only
     * one mode branch runs per call.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Null or empty data falls through to the final else, which draws only the empty-state
        // text.
        if (sdbs != null && sdbs.size() > 0) {
            // One SleepDetail per run, in left-to-right order, holding its length in steps. The
            // tooltip lookup relies on this order matching the bars.
            List<SleepDetail> beanList = new ArrayList<>();
            if (type == 1) {
                Logger.i(tag, "type = 1");
                // Reset because stepCount is summed below rather than assigned.
                stepCount = 0;
                float left = 0;
                // The strip start is the first bean's sleepDown, formatted and parsed back at
                // minute precision, so seconds are dropped. A failed parse leaves bDate null; in
                // this mode the tooltip then shows empty time strings instead of being skipped.
                String start = DateUtil.toTime(sdbs.get(0).getSleepDown());
                Date bDate = null;
                SimpleDateFormat sf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                try {
                    bDate = sf1.parse(start);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Mode 1 takes all segments from the first bean only. oneSleLine is a JSON array
                // whose entries give a stage type and a duration in minutes. Gson returns null for
                // a null or empty string, which leaves beanList empty so nothing is drawn.
                String oneSleLine = sdbs.get(0).getOneSleLine();
                Logger.i(tag, "oneSleLine=" + oneSleLine);
                Gson gson = new Gson();
                List<SleepDurationInfo> content = gson.fromJson(oneSleLine, new TypeToken<List<SleepDurationInfo>>() {
                }.getType());
                if (content != null) {
                    //计算绘制的总分钟数
                    for (SleepDurationInfo s : content) {
                        stepCount += s.getDuration();
                    }
                    Logger.i(tag, "mins=" + stepCount);
                    // Mode 1 uses the full width with no inset. Example: durations 120, 60 and 300
                    // give stepCount 480, so at 960 px each minute is 2 px.
                    eachWidth = width / stepCount;
                    int type;
                    int duration;
                    for (SleepDurationInfo info : content) {
                        type = info.getType();
                        duration = info.getDuration();
                        float e;
                        int t = 0;
                        // Types 1, 4 and 5 share the top band and the awake paint. Type 2 goes to
                        // the middle band, and type 3 to the bottom band, which reaches the view's
                        // bottom edge. t re-encodes the stage for the tooltip: 2 for awake, 1 for
                        // deep, and 0 for light or any unlisted type, which draws no bar.
                        switch (type) {
                            case 1:
                                // The stroke width equals the bar width and the line runs at the
                                // bar's centre x, so the line fills the rectangle from left to
                                // left + e. left then moves to the next bar's edge.
                                awakePaint.setStrokeWidth(eachWidth * duration);
                                e = duration * eachWidth;
                                canvas.drawLine(left + e / 2, topHeight + thumbHeight, left + e / 2, topHeight + thumbHeight + eachHeight * 3.3f, awakePaint);
                                left = left + e;
                                t = 2;
                                break;
                            case 2:
                                lowPaint.setStrokeWidth(eachWidth * duration);
                                e = duration * eachWidth;
                                canvas.drawLine(left + e / 2, topHeight + thumbHeight + eachHeight * 3.3f, left + e / 2, topHeight + thumbHeight + eachHeight * 6.6f, lowPaint);
                                left = left + e;
                                break;
                            case 3:
                                deepPaint.setStrokeWidth(eachWidth * duration);
                                e = duration * eachWidth;
                                canvas.drawLine(left + e / 2, topHeight + thumbHeight + eachHeight * 6.6f, left + e / 2, height, deepPaint);
                                left = left + e;
                                t = 1;
                                break;
                            case 4:
                                awakePaint.setStrokeWidth(eachWidth * duration);
                                e = duration * eachWidth;
                                canvas.drawLine(left + e / 2, topHeight + thumbHeight, left + e / 2, topHeight + thumbHeight + eachHeight * 3.3f, awakePaint);
                                left = left + e;
                                t = 2;
                                break;
                            case 5:
                                awakePaint.setStrokeWidth(eachWidth * duration);
                                e = duration * eachWidth;
                                canvas.drawLine(left + e / 2, topHeight + thumbHeight, left + e / 2, topHeight + thumbHeight + eachHeight * 3.3f, awakePaint);
                                left = left + e;
                                t = 2;
                                break;
                            default:
                        }

                        // An entry is added for every JSON item, with its minutes as the count.
                        SleepDetail sd = new SleepDetail();
                        sd.setType(t);
                        sd.setCount(duration);
                        beanList.add(sd);
                    }
                }

                if (beanList.size() > 0) {
                    // Skipped while touchPos is -1.
                    if (touchPos >= 0) {
                        // Marker line through the touched step, from y = thumbHeight just under
                        // the box down to the bottom, in the box colour with the 1.3 dp stroke.
                        canvas.drawLine(touchPos * eachWidth, thumbHeight, touchPos * eachWidth, height, thumbBgPaint);
                        int m = 0;
                        int max;
                        // Walks the runs, keeping m as the cumulative step count; the first run
                        // whose end m reaches touchPos is the one touched. Example: counts 30, 45,
                        // 20 with touchPos 50 give m = 30, then 75, so the second run is chosen,
                        // starting at bDate + 30 min and ending at bDate + 75 min. If touchPos
                        // lies past the last run's end, only the marker line is drawn.
                        for (SleepDetail bean : beanList) {
                            max = bean.getCount();
                            m += max;
                            if (m >= touchPos) {
                                String startTime = "", endTime = "";
                                if (bDate != null) {
                                    // The minute offsets are multiplied in int before being added
                                    // to the long time, which holds while m stays at or below
                                    // 35791 minutes.
                                    long st = bDate.getTime() + (m - max) * 60 * 1000;
                                    startTime = DateUtil.formatHm(st);
                                    long et = bDate.getTime() + m * 60 * 1000;
                                    endTime = DateUtil.formatHm(et);
                                }

                                // Centres the box on the touch x and clamps it inside the view.
                                // Example: thumbWidth 300 px, width 1000 px and touch x 900 give
                                // up = 750, clamped to 700 so the box's right edge meets the
                                // view's.
                                float up = touchPos * eachWidth;
                                up = up - thumbWidth / 2;
                                if (up < 0) {
                                    up = 0;
                                } else if (up > width - thumbWidth) {
                                    up = width - thumbWidth;
                                }
                                // Rounded box with 5.3 dp corners, drawn filled in the box colour
                                // in the space above the bars.
                                canvas.drawRoundRect(new RectF(up, 0, thumbWidth + up, thumbHeight), ScreenUtil.dip2px(context, 5.3f), ScreenUtil.dip2px(context, 5.3f), thumbBgPaint);
                                //画线
                                float vLeft = up + ScreenUtil.dip2px(context, 45f);
                                float vTop = ScreenUtil.dip2px(context, 7f);

                                // Two short dividers in the text colour sit 22.7 dp and 45 dp into
                                // the box. Every offset below is relative to up, so the contents
                                // move with the clamped box.
                                float vLeft1 = up + ScreenUtil.dip2px(context, 22.7f);
                                float vTop1 = ScreenUtil.dip2px(context, 13f);
                                canvas.drawLine(vLeft, vTop, vLeft, ScreenUtil.dip2px(context, 27f), thumbTextPaint);
                                canvas.drawLine(vLeft1, vTop1, vLeft1, ScreenUtil.dip2px(context, 21f), thumbTextPaint);
                                // The start time goes on the upper row and the end time on the
                                // lower row, both 10 dp from the box edge at 9.6 sp.
                                thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 9.6f));
                                canvas.drawText(startTime, up + ScreenUtil.dip2px(context, 10f), ScreenUtil.dip2px(context, 12f), thumbTextPaint);
                                canvas.drawText(endTime, up + ScreenUtil.dip2px(context, 10f), ScreenUtil.dip2px(context, 28f), thumbTextPaint);

                                thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                                // thumbTextPaint is shared and changed here. The label is drawn at
                                // 8.8 sp in the default typeface, the number at 17.6 sp in the
                                // custom face, and the unit back at 8.8 sp default. The paint
                                // keeps that last state, so on the next draw the time rows get 9.6
                                // sp but the default typeface.
                                thumbTextPaint.setTypeface(null);
                                String stype = "";
                                // Maps the run kind set by the switch above: 0 light, 1 deep, 2
                                // awake. Any other kind shows an empty label.
                                stype = bean.getType() == 0 ? context.getString(R.string.app_low_sleep) : bean.getType() == 1 ? context.getString(R.string.app_deep_sleep) : bean.getType() == 2 ? context.getString(R.string.app_awake) : stype;
                                canvas.drawText(stype, up + ScreenUtil.dip2px(context, 52.3f), ScreenUtil.dip2px(context, 12f), thumbTextPaint);
                                thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 17.6f));
                                thumbTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                                String text = max + "";
                                // This local width shadows the view's width field for the rest of
                                // the block. It is the pixel width of the minute count and places
                                // the unit text right after it.
                                float width = thumbTextPaint.measureText(text);
                                canvas.drawText(text, up + ScreenUtil.dip2px(context, 52.3f), ScreenUtil.dip2px(context, 30f), thumbTextPaint);
                                thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                                thumbTextPaint.setTypeface(null);
                                // The unit starts 2 dp past the number's end, since the number
                                // itself starts at 52.3 dp.
                                canvas.drawText(context.getString(R.string.app_min_unit3), up + width + ScreenUtil.dip2px(context, 54.3f), ScreenUtil.dip2px(context, 30f), thumbTextPaint);
                                // Reported from inside onDraw with the step index, so the callback
                                // fires on every redraw while the box is shown.
                                if (listener != null) {
                                    listener.onTouch(touchPos);
                                }
                                // Stops at the first matching run, so only one box is drawn.
                                break;
                            }
                        }
                    }
                }

            } else if (type == 2) {
                // Mode 2: four bands, a per-minute stage string in each bean, and the gaps between
                // beans filled as awake.
                Logger.i(tag, "type = 2 ");
                // The strip runs from the first bean's sleepDown to the last bean's sleepUp, both
                // cut to the minute.
                String start = DateUtil.toTime(sdbs.get(0).getSleepDown());
                String end = DateUtil.toTime(sdbs.get(sdbs.size() - 1).getSleepUp());
                Date bDate = null;
                Date eDate = null;
                SimpleDateFormat sf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                try {
                    bDate = sf1.parse(start);
                    eDate = sf1.parse(end);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // If either time fails to parse, this mode draws nothing at all, not even the
                // empty-state text.
                if (bDate != null && eDate != null) {
                    //计算绘制的总分钟数
                    stepCount = (int) ((eDate.getTime() - bDate.getTime()) / 1000 / 60);
                    Logger.i(tag, "stepCount=" + stepCount);
                    // Usable width, after the inset on both sides, divided by the step count.
                    eachWidth = (width - boundWidth * 2) / stepCount;
                    long sleepUp;
                    Date realEndDate;
                    String sleepLine = null;
                    String value;
                    int s, tmp;
                    float l;
                    // One pass per bean: first the gap before it, then its own stage string.
                    for (int i = 0; i < sdbs.size(); i++) {
                        SleepDataBean sd = sdbs.get(i);
                        if (i != 0) {
                            // Fills the time between the previous bean's sleepUp and this bean's
                            // sleepDown. Example: if the previous bean ends 120 min after the
                            // first sleepDown and this one starts 15 min later, a 15-step awake
                            // bar covers steps 120 to 135.
                            sleepUp = sdbs.get(i - 1).getSleepUp();
                            //获取两个睡眠段之间的差额来计算清醒的宽度,用清醒状态填充
                            int elapsedTime = (int) ((sd.getSleepDown() - sleepUp) / 1000 / 60);

                            // tmp counts steps from the first bean's raw sleepDown to the previous
                            // sleepUp, which is where the gap bar starts.
                            tmp = (int) ((sleepUp - sdbs.get(0).getSleepDown()) / 1000 / 60);
                            awakePaint.setStrokeWidth(eachWidth * elapsedTime);
                            canvas.drawLine(boundWidth + eachWidth * tmp + eachWidth * elapsedTime / 2, topHeight + thumbHeight
                                    , boundWidth + eachWidth * tmp + eachWidth * elapsedTime / 2, topHeight + thumbHeight + eachHeight * 2.5f, awakePaint);
                            // The gap becomes an entry of kind 4, the same kind the stage strings
                            // use for awake, so the tooltip labels it as awake.
                            SleepDetail sdb = new SleepDetail();
                            sdb.setCount(elapsedTime);
                            sdb.setType(4);
                            beanList.add(sdb);
                        }

                        // getSleepLine must not return null here, since isEmpty is called on it
                        // directly. An empty string skips this bean's bars but keeps its gap bar.
                        sleepLine = sd.getSleepLine();
                        if (!sleepLine.isEmpty()) {
                            realEndDate = new Date();
                            realEndDate.setTime(sd.getSleepDown());
                            // Each bean's bars start at its own sleepDown offset from the strip
                            // start, in steps, so beans are placed by time rather than packed one
                            // after another.
                            s = (int) ((realEndDate.getTime() - bDate.getTime()) / 1000 / 60);
                            l = boundWidth + eachWidth * s;
                            // Run-length pass over the stage string. tmpValue is the stage of the
                            // open run, starting as the sentinel "-1", and tmpIndex is the run's
                            // length in characters. Example: "0011" yields a run of two 0s, then,
                            // at the last character, a run of two 1s, each drawn once at its full
                            // width.
                            String tmpValue = "-1";
                            int tmpIndex = 0;
                            for (int j = 0; j < sleepLine.length(); j++) {
                                value = String.valueOf(sleepLine.charAt(j));
                                // The last character must close the open run. If it extends the
                                // run, the whole run is drawn and recorded here. If not, the open
                                // run is flushed and the last character is drawn as its own
                                // one-step bar.
                                if (j == sleepLine.length() - 1) {
                                    if (value.equals(tmpValue)) {
                                        tmpIndex++;
                                        // Band layout in this mode, in tenths of the chart height:
                                        // 4 awake 0 to 2.5, 2 and 3 eye movement 2.5 to 5, 1 light
                                        // 5 to 7.5, 0 deep 7.5 to the bottom.
                                        switch (value) {
                                            case "0":
                                                deepPaint.setStrokeWidth(eachWidth * tmpIndex);
                                                canvas.drawLine(l + eachWidth * tmpIndex / 2, topHeight + thumbHeight + eachHeight * 7.5f
                                                        , l + eachWidth * tmpIndex / 2, height, deepPaint);
                                                break;
                                            case "1":
                                                lowPaint.setStrokeWidth(eachWidth * tmpIndex);
                                                canvas.drawLine(l + eachWidth * tmpIndex / 2, topHeight + thumbHeight + eachHeight * 5
                                                        , l + eachWidth * tmpIndex / 2, topHeight + thumbHeight + eachHeight * 7.5f, lowPaint);
                                                break;
                                            case "2":
                                                eyeMovePaint.setStrokeWidth(eachWidth * tmpIndex);
                                                canvas.drawLine(l + eachWidth * tmpIndex / 2, topHeight + thumbHeight + eachHeight * 2.5f
                                                        , l + eachWidth * tmpIndex / 2, topHeight + thumbHeight + eachHeight * 5, eyeMovePaint);
                                                break;
                                            case "3":
                                                eyeMovePaint.setStrokeWidth(eachWidth * tmpIndex);
                                                canvas.drawLine(l + eachWidth * tmpIndex / 2, topHeight + thumbHeight + eachHeight * 2.5f
                                                        , l + eachWidth * tmpIndex / 2, topHeight + thumbHeight + eachHeight * 5, eyeMovePaint);
                                                break;
                                            case "4":
                                                awakePaint.setStrokeWidth(eachWidth * tmpIndex);
                                                canvas.drawLine(l + eachWidth * tmpIndex / 2, topHeight + thumbHeight
                                                        , l + eachWidth * tmpIndex / 2, topHeight + thumbHeight + eachHeight * 2.5f, awakePaint);
                                                break;
                                        }

                                        SleepDetail sdb = new SleepDetail();
                                        sdb.setType(Integer.parseInt(value));
                                        sdb.setCount(tmpIndex);
                                        beanList.add(sdb);
                                    } else {

                                        // Flushes the previous run. For a one-character string,
                                        // this branch sees the sentinel, draws nothing and records
                                        // an entry of kind -1 with count 0 before the single bar
                                        // below.
                                        switch (tmpValue) {
                                            case "0":
                                                deepPaint.setStrokeWidth(eachWidth * tmpIndex);
                                                canvas.drawLine(l + eachWidth * tmpIndex / 2, topHeight + thumbHeight + eachHeight * 7.5f
                                                        , l + eachWidth * tmpIndex / 2, height, deepPaint);
                                                break;
                                            case "1":
                                                lowPaint.setStrokeWidth(eachWidth * tmpIndex);
                                                canvas.drawLine(l + eachWidth * tmpIndex / 2, topHeight + thumbHeight + eachHeight * 5
                                                        , l + eachWidth * tmpIndex / 2, topHeight + thumbHeight + eachHeight * 7.5f, lowPaint);
                                                break;
                                            case "2":
                                                eyeMovePaint.setStrokeWidth(eachWidth * tmpIndex);
                                                canvas.drawLine(l + eachWidth * tmpIndex / 2, topHeight + thumbHeight + eachHeight * 2.5f
                                                        , l + eachWidth * tmpIndex / 2, topHeight + thumbHeight + eachHeight * 5, eyeMovePaint);
                                                break;
                                            case "3":
                                                eyeMovePaint.setStrokeWidth(eachWidth * tmpIndex);
                                                canvas.drawLine(l + eachWidth * tmpIndex / 2, topHeight + thumbHeight + eachHeight * 2.5f
                                                        , l + eachWidth * tmpIndex / 2, topHeight + thumbHeight + eachHeight * 5, eyeMovePaint);
                                                break;
                                            case "4":
                                                awakePaint.setStrokeWidth(eachWidth * tmpIndex);
                                                canvas.drawLine(l + eachWidth * tmpIndex / 2, topHeight + thumbHeight
                                                        , l + eachWidth * tmpIndex / 2, topHeight + thumbHeight + eachHeight * 2.5f, awakePaint);
                                                break;
                                        }
                                        SleepDetail sdb = new SleepDetail();
                                        sdb.setType(Integer.parseInt(tmpValue));
                                        sdb.setCount(tmpIndex);
                                        beanList.add(sdb);
                                        // l moves past the flushed run, so the last character's
                                        // bar begins right after it.
                                        l += eachWidth * tmpIndex;

                                        // The last character alone, one step wide.
                                        switch (value) {
                                            case "0":
                                                deepPaint.setStrokeWidth(eachWidth);
                                                canvas.drawLine(l + eachWidth / 2, topHeight + thumbHeight + eachHeight * 7.5f
                                                        , l + eachWidth / 2, height, deepPaint);
                                                break;
                                            case "1":
                                                lowPaint.setStrokeWidth(eachWidth);
                                                canvas.drawLine(l + eachWidth / 2, topHeight + thumbHeight + eachHeight * 5
                                                        , l + eachWidth / 2, topHeight + thumbHeight + eachHeight * 7.5f, lowPaint);
                                                break;
                                            case "2":
                                                eyeMovePaint.setStrokeWidth(eachWidth);
                                                canvas.drawLine(l + eachWidth / 2, topHeight + thumbHeight + eachHeight * 2.5f
                                                        , l + eachWidth / 2, topHeight + thumbHeight + eachHeight * 5, eyeMovePaint);
                                                break;
                                            case "3":
                                                eyeMovePaint.setStrokeWidth(eachWidth);
                                                canvas.drawLine(l + eachWidth / 2, topHeight + thumbHeight + eachHeight * 2.5f
                                                        , l + eachWidth / 2, topHeight + thumbHeight + eachHeight * 5, eyeMovePaint);
                                                break;
                                            case "4":
                                                awakePaint.setStrokeWidth(eachWidth);
                                                canvas.drawLine(l + eachWidth / 2, topHeight + thumbHeight
                                                        , l + eachWidth / 2, topHeight + thumbHeight + eachHeight * 2.5f, awakePaint);
                                                break;
                                        }
                                        tmpIndex = 1;
                                    }
                                } else {
                                    // First character: it only opens the run, and nothing is drawn
                                    // yet.
                                    if (tmpValue.equals("-1")) {
                                        tmpIndex = 1;
                                    } else {
                                        // The same stage extends the run. A change flushes the
                                        // finished run, advances l and opens a new run of length
                                        // 1.
                                        if (value.equals(tmpValue)) {
                                            tmpIndex++;
                                        } else {
                                            switch (tmpValue) {
                                                case "0":
                                                    deepPaint.setStrokeWidth(eachWidth * tmpIndex);
                                                    canvas.drawLine(l + eachWidth * tmpIndex / 2, topHeight + thumbHeight + eachHeight * 7.5f
                                                            , l + eachWidth * tmpIndex / 2, height, deepPaint);
                                                    break;
                                                case "1":
                                                    lowPaint.setStrokeWidth(eachWidth * tmpIndex);
                                                    canvas.drawLine(l + eachWidth * tmpIndex / 2, topHeight + thumbHeight + eachHeight * 5
                                                            , l + eachWidth * tmpIndex / 2, topHeight + thumbHeight + eachHeight * 7.5f, lowPaint);
                                                    break;
                                                case "2":
                                                    eyeMovePaint.setStrokeWidth(tmpIndex * eachWidth);
                                                    canvas.drawLine(l + eachWidth * tmpIndex / 2, topHeight + thumbHeight + eachHeight * 2.5f
                                                            , l + eachWidth * tmpIndex / 2, topHeight + thumbHeight + eachHeight * 5, eyeMovePaint);
                                                    break;
                                                case "3":
                                                    eyeMovePaint.setStrokeWidth(tmpIndex * eachWidth);
                                                    canvas.drawLine(l + eachWidth * tmpIndex / 2, topHeight + thumbHeight + eachHeight * 2.5f
                                                            , l + eachWidth * tmpIndex / 2, topHeight + thumbHeight + eachHeight * 5, eyeMovePaint);
                                                    break;
                                                case "4":
                                                    awakePaint.setStrokeWidth(eachWidth * tmpIndex);
                                                    canvas.drawLine(l + eachWidth * tmpIndex / 2, topHeight + thumbHeight
                                                            , l + eachWidth * tmpIndex / 2, topHeight + thumbHeight + eachHeight * 2.5f, awakePaint);
                                                    break;
                                            }
                                            l += eachWidth * tmpIndex;

                                            SleepDetail sdb = new SleepDetail();
                                            sdb.setType(Integer.parseInt(tmpValue));
                                            sdb.setCount(tmpIndex);
                                            beanList.add(sdb);
                                            tmpIndex = 1;
                                        }
                                    }
                                }
                                // Remembered after every character, including the first, so the
                                // next comparison sees it.
                                tmpValue = value;
                            }
                        }
                    }
                    // Same lookup as mode 1, but the marker is shifted by the inset. bDate is
                    // non-null in this branch, so the times are always formatted.
                    if (beanList.size() > 0) {
                        if (touchPos >= 0) {
                            canvas.drawLine(touchPos * eachWidth + boundWidth, thumbHeight, touchPos * eachWidth + boundWidth, height, thumbBgPaint);
                            int m = 0;
                            int max;
                            for (SleepDetail bean : beanList) {
                                max = bean.getCount();
                                m += max;
                                if (m >= touchPos) {
                                    long st = bDate.getTime() + (m - max) * 60 * 1000;
                                    String startTime = DateUtil.formatHm(st);

                                    long et = bDate.getTime() + m * 60 * 1000;
                                    String endTime = DateUtil.formatHm(et);

                                    float up = touchPos * eachWidth;
                                    up = up - thumbWidth / 2;
                                    if (up < 0) {
                                        up = 0;
                                    } else if (up > width - thumbWidth) {
                                        up = width - thumbWidth;
                                    }
                                    canvas.drawRoundRect(new RectF(up, 0, thumbWidth + up, thumbHeight), ScreenUtil.dip2px(context, 5.3f), ScreenUtil.dip2px(context, 5.3f), thumbBgPaint);
                                    //画线
                                    float vLeft = up + ScreenUtil.dip2px(context, 45f);
                                    float vTop = ScreenUtil.dip2px(context, 7f);

                                    float vLeft1 = up + ScreenUtil.dip2px(context, 22.7f);
                                    float vTop1 = ScreenUtil.dip2px(context, 13f);
                                    canvas.drawLine(vLeft, vTop, vLeft, ScreenUtil.dip2px(context, 27f), thumbTextPaint);
                                    canvas.drawLine(vLeft1, vTop1, vLeft1, ScreenUtil.dip2px(context, 21f), thumbTextPaint);
                                    thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 9.6f));
                                    canvas.drawText(startTime, up + ScreenUtil.dip2px(context, 10f), ScreenUtil.dip2px(context, 12f), thumbTextPaint);
                                    canvas.drawText(endTime, up + ScreenUtil.dip2px(context, 10f), ScreenUtil.dip2px(context, 28f), thumbTextPaint);

                                    thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                                    thumbTextPaint.setTypeface(null);
                                    String stype = "";
                                    // Mode 2 labels: 0 deep, 1 light, 2 and 3 eye movement, 4
                                    // awake; anything else shows an empty label.
                                    stype = bean.getType() == 0 ? context.getString(R.string.app_deep_sleep) : bean.getType() == 1 ? context.getString(R.string.app_low_sleep) : bean.getType() == 2 ? context.getString(R.string.app_eye_move) : bean.getType() == 3 ? context.getString(R.string.app_eye_move) : bean.getType() == 4 ? context.getString(R.string.app_awake) : stype;
                                    canvas.drawText(stype, up + ScreenUtil.dip2px(context, 52.3f), ScreenUtil.dip2px(context, 12f), thumbTextPaint);
                                    thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 17.6f));
                                    thumbTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                                    String text = max + "";
                                    float width = thumbTextPaint.measureText(text);
                                    canvas.drawText(text, up + ScreenUtil.dip2px(context, 52.3f), ScreenUtil.dip2px(context, 30f), thumbTextPaint);
                                    thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                                    thumbTextPaint.setTypeface(null);
                                    canvas.drawText(context.getString(R.string.app_min_unit3), up + width + ScreenUtil.dip2px(context, 54.3f), ScreenUtil.dip2px(context, 30f), thumbTextPaint);
                                    if (listener != null) {
                                        listener.onTouch(touchPos);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            } else if (type == 3) {
                // Mode 3 follows mode 2 step for step, but uses three bands at the mode-1
                // positions and puts the gap bars in the awake band.
                Logger.i(tag, "type = 2 ");
                String start = DateUtil.toTime(sdbs.get(0).getSleepDown());
                String end = DateUtil.toTime(sdbs.get(sdbs.size() - 1).getSleepUp());
                Date bDate = null;
                Date eDate = null;
                SimpleDateFormat sf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                try {
                    bDate = sf1.parse(start);
                    eDate = sf1.parse(end);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (bDate != null && eDate != null) {
                    //计算绘制的总分钟数
                    stepCount = (int) ((eDate.getTime() - bDate.getTime()) / 1000 / 60);
                    Logger.i(tag, "stepCount=" + stepCount);
                    eachWidth = (width - boundWidth * 2) / stepCount;
                    long sleepUp;
                    Date realEndDate;
                    String sleepLine = null;
                    String value;
                    int s, tmp;
                    float l;
                    for (int i = 0; i < sdbs.size(); i++) {
                        SleepDataBean sd = sdbs.get(i);
                        if (i != 0) {
                            sleepUp = sdbs.get(i - 1).getSleepUp();
                            //获取两个睡眠段之间的差额来计算清醒的宽度,用清醒状态填充
                            int elapsedTime = (int) ((sd.getSleepDown() - sleepUp) / 1000 / 60);

                            tmp = (int) ((sleepUp - sdbs.get(0).getSleepDown()) / 1000 / 60);
                            awakePaint.setStrokeWidth(eachWidth * elapsedTime);
                            // Gap bars here reach 3.3 units down, matching this mode's awake band.
                            canvas.drawLine(boundWidth + eachWidth * tmp + eachWidth * elapsedTime / 2, topHeight + thumbHeight, boundWidth + eachWidth * tmp + eachWidth * elapsedTime / 2, topHeight + thumbHeight + eachHeight * 3.3f, awakePaint);
                            SleepDetail sdb = new SleepDetail();
                            sdb.setCount(elapsedTime);
                            sdb.setType(4);
                            beanList.add(sdb);
                        }

                        sleepLine = sd.getSleepLine();
                        if (!sleepLine.isEmpty()) {
                            realEndDate = new Date();
                            realEndDate.setTime(sd.getSleepDown());
                            s = (int) ((realEndDate.getTime() - bDate.getTime()) / 1000 / 60);
                            l = boundWidth + eachWidth * s;
                            String tmpValue = "-1";
                            int tmpIndex = 0;
                            for (int j = 0; j < sleepLine.length(); j++) {
                                value = String.valueOf(sleepLine.charAt(j));
                                if (j == sleepLine.length() - 1) {
                                    if (value.equals(tmpValue)) {
                                        tmpIndex++;
                                        // Only 0 deep, 1 light and 4 awake are drawn. Any other
                                        // character draws no bar, but its run still advances l and
                                        // still gets an entry.
                                        switch (value) {
                                            case "0":
                                                deepPaint.setStrokeWidth(eachWidth * tmpIndex);
                                                canvas.drawLine(l + eachWidth * tmpIndex / 2, topHeight + thumbHeight + eachHeight * 6.6f, l + eachWidth * tmpIndex / 2, height, deepPaint);
                                                break;
                                            case "1":
                                                lowPaint.setStrokeWidth(eachWidth * tmpIndex);
                                                canvas.drawLine(l + eachWidth * tmpIndex / 2, topHeight + thumbHeight + eachHeight * 3.3f, l + eachWidth * tmpIndex / 2, topHeight + thumbHeight + eachHeight * 6.6f, lowPaint);
                                                break;
                                            case "4":
                                                awakePaint.setStrokeWidth(eachWidth * tmpIndex);
                                                canvas.drawLine(l + eachWidth * tmpIndex / 2, topHeight + thumbHeight, l + eachWidth * tmpIndex / 2, topHeight + thumbHeight + eachHeight * 3.3f, awakePaint);
                                                break;
                                        }

                                        SleepDetail sdb = new SleepDetail();
                                        sdb.setType(Integer.parseInt(value));
                                        sdb.setCount(tmpIndex);
                                        beanList.add(sdb);
                                    } else {

                                        switch (tmpValue) {
                                            case "0":
                                                deepPaint.setStrokeWidth(eachWidth * tmpIndex);
                                                canvas.drawLine(l + eachWidth * tmpIndex / 2, topHeight + thumbHeight + eachHeight * 6.6f, l + eachWidth * tmpIndex / 2, height, deepPaint);
                                                break;
                                            case "1":
                                                lowPaint.setStrokeWidth(eachWidth * tmpIndex);
                                                canvas.drawLine(l + eachWidth * tmpIndex / 2, topHeight + thumbHeight + eachHeight * 3.3f, l + eachWidth * tmpIndex / 2, topHeight + thumbHeight + eachHeight * 6.6f, lowPaint);
                                                break;
                                            case "4":
                                                awakePaint.setStrokeWidth(eachWidth * tmpIndex);
                                                canvas.drawLine(l + eachWidth * tmpIndex / 2, topHeight + thumbHeight, l + eachWidth * tmpIndex / 2, topHeight + thumbHeight + eachHeight * 3.3f, awakePaint);
                                                break;
                                        }
                                        SleepDetail sdb = new SleepDetail();
                                        sdb.setType(Integer.parseInt(tmpValue));
                                        sdb.setCount(tmpIndex);
                                        beanList.add(sdb);
                                        l += eachWidth * tmpIndex;

                                        switch (value) {
                                            case "0":
                                                deepPaint.setStrokeWidth(eachWidth);
                                                canvas.drawLine(l + eachWidth / 2, topHeight + thumbHeight + eachHeight * 6.6f, l + eachWidth / 2, height, deepPaint);
                                                break;
                                            case "1":
                                                lowPaint.setStrokeWidth(eachWidth);
                                                canvas.drawLine(l + eachWidth / 2, topHeight + thumbHeight + eachHeight * 3.3f, l + eachWidth / 2, topHeight + thumbHeight + eachHeight * 6.6f, lowPaint);
                                                break;
                                            case "4":
                                                awakePaint.setStrokeWidth(eachWidth);
                                                canvas.drawLine(l + eachWidth / 2, topHeight + thumbHeight, l + eachWidth / 2, topHeight + thumbHeight + eachHeight * 3.3f, awakePaint);
                                                break;
                                        }
                                        tmpIndex = 1;
                                    }
                                } else {
                                    if (tmpValue.equals("-1")) {
                                        tmpIndex = 1;
                                    } else {
                                        if (value.equals(tmpValue)) {
                                            tmpIndex++;
                                        } else {
                                            switch (tmpValue) {
                                                case "0":
                                                    deepPaint.setStrokeWidth(eachWidth * tmpIndex);
                                                    canvas.drawLine(l + eachWidth * tmpIndex / 2, topHeight + thumbHeight + eachHeight * 6.6f, l + eachWidth * tmpIndex / 2, height, deepPaint);
                                                    break;
                                                case "1":
                                                    lowPaint.setStrokeWidth(eachWidth * tmpIndex);
                                                    canvas.drawLine(l + eachWidth * tmpIndex / 2, topHeight + thumbHeight + eachHeight * 3.3f, l + eachWidth * tmpIndex / 2, topHeight + thumbHeight + eachHeight * 6.6f, lowPaint);
                                                    break;
                                                case "4":
                                                    awakePaint.setStrokeWidth(eachWidth * tmpIndex);
                                                    canvas.drawLine(l + eachWidth * tmpIndex / 2, topHeight + thumbHeight, l + eachWidth * tmpIndex / 2, topHeight + thumbHeight + eachHeight * 3.3f, awakePaint);
                                                    break;
                                            }
                                            l += eachWidth * tmpIndex;

                                            SleepDetail sdb = new SleepDetail();
                                            sdb.setType(Integer.parseInt(tmpValue));
                                            sdb.setCount(tmpIndex);
                                            beanList.add(sdb);
                                            tmpIndex = 1;
                                        }
                                    }
                                }
                                tmpValue = value;
                            }
                        }
                    }
                    if (beanList.size() > 0) {
                        if (touchPos >= 0) {
                            canvas.drawLine(touchPos * eachWidth + boundWidth, thumbHeight, touchPos * eachWidth + boundWidth, height, thumbBgPaint);
                            int m = 0;
                            int max;
                            for (SleepDetail bean : beanList) {
                                max = bean.getCount();
                                m += max;
                                if (m >= touchPos) {
                                    long st = bDate.getTime() + (m - max) * 60 * 1000;
                                    String startTime = DateUtil.formatHm(st);

                                    long et = bDate.getTime() + m * 60 * 1000;
                                    String endTime = DateUtil.formatHm(et);

                                    float up = touchPos * eachWidth;
                                    up = up - thumbWidth / 2;
                                    if (up < 0) {
                                        up = 0;
                                    } else if (up > width - thumbWidth) {
                                        up = width - thumbWidth;
                                    }
                                    canvas.drawRoundRect(new RectF(up, 0, thumbWidth + up, thumbHeight), ScreenUtil.dip2px(context, 5.3f), ScreenUtil.dip2px(context, 5.3f), thumbBgPaint);
                                    //画线
                                    float vLeft = up + ScreenUtil.dip2px(context, 45f);
                                    float vTop = ScreenUtil.dip2px(context, 7f);

                                    float vLeft1 = up + ScreenUtil.dip2px(context, 22.7f);
                                    float vTop1 = ScreenUtil.dip2px(context, 13f);
                                    canvas.drawLine(vLeft, vTop, vLeft, ScreenUtil.dip2px(context, 27f), thumbTextPaint);
                                    canvas.drawLine(vLeft1, vTop1, vLeft1, ScreenUtil.dip2px(context, 21f), thumbTextPaint);
                                    thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 9.6f));
                                    canvas.drawText(startTime, up + ScreenUtil.dip2px(context, 10f), ScreenUtil.dip2px(context, 12f), thumbTextPaint);
                                    canvas.drawText(endTime, up + ScreenUtil.dip2px(context, 10f), ScreenUtil.dip2px(context, 28f), thumbTextPaint);

                                    thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                                    thumbTextPaint.setTypeface(null);
                                    String stype = "";
                                    // Mode 3 labels: 1 light, 0 deep, 4 awake; runs of any other
                                    // character show an empty label.
                                    stype = bean.getType() == 1 ? context.getString(R.string.app_low_sleep) : bean.getType() == 0 ? context.getString(R.string.app_deep_sleep) : bean.getType() == 4 ? context.getString(R.string.app_awake) : stype;
                                    canvas.drawText(stype, up + ScreenUtil.dip2px(context, 52.3f), ScreenUtil.dip2px(context, 12f), thumbTextPaint);
                                    thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 17.6f));
                                    thumbTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                                    String text = max + "";
                                    float width = thumbTextPaint.measureText(text);
                                    canvas.drawText(text, up + ScreenUtil.dip2px(context, 52.3f), ScreenUtil.dip2px(context, 30f), thumbTextPaint);
                                    thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                                    thumbTextPaint.setTypeface(null);
                                    canvas.drawText(context.getString(R.string.app_min_unit3), up + width + ScreenUtil.dip2px(context, 54.3f), ScreenUtil.dip2px(context, 30f), thumbTextPaint);
                                    if (listener != null) {
                                        listener.onTouch(touchPos);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            } else {
                // Any other mode: the stage string holds one character per five-minute block, so
                // every minute count below is divided by 5, and the tooltip multiplies back.
                Logger.i(tag, "type = 3");
                String start = DateUtil.toTime(sdbs.get(0).getSleepDown());
                String end = DateUtil.toTime(sdbs.get(sdbs.size() - 1).getSleepUp());
                Date bDate = null;
                Date eDate = null;
                SimpleDateFormat sf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                try {
                    bDate = sf1.parse(start);
                    eDate = sf1.parse(end);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (bDate != null && eDate != null) {
                    //计算绘制的总分钟数
                    stepCount = (int) ((eDate.getTime() - bDate.getTime()) / 1000 / 60) / 5;
                    Logger.i(tag, "stepCount=" + stepCount);
                    eachWidth = (width - boundWidth * 2) / stepCount;
                    long sleepUp;
                    Date realEndDate;
                    String sleepLine = null;
                    String value;
                    int s, tmp;
                    float l;
                    for (int i = 0; i < sdbs.size(); i++) {
                        SleepDataBean sd = sdbs.get(i);
                        if (i != 0) {
                            sleepUp = sdbs.get(i - 1).getSleepUp();
                            //获取两个睡眠段之间的差额来计算清醒的宽度,用清醒状态填充
                            int elapsedTime = (int) ((sd.getSleepDown() - sleepUp) / 1000 / 60) / 5;

                            tmp = (int) ((sleepUp - sdbs.get(0).getSleepDown()) / 1000 / 60) / 5;
                            awakePaint.setStrokeWidth(eachWidth * elapsedTime);
                            canvas.drawLine(boundWidth + eachWidth * tmp + eachWidth * elapsedTime / 2, topHeight + thumbHeight, boundWidth + eachWidth * tmp + eachWidth * elapsedTime / 2, topHeight + thumbHeight + eachHeight * 3.3f, awakePaint);
                            SleepDetail sdb = new SleepDetail();
                            sdb.setCount(elapsedTime);
                            // Gaps are recorded as kind 2, which means awake in this mode's
                            // mapping.
                            sdb.setType(2);
                            beanList.add(sdb);
                        }

                        sleepLine = sd.getSleepLine();
                        if (!sleepLine.isEmpty()) {
                            realEndDate = new Date();
                            realEndDate.setTime(sd.getSleepDown());
                            s = (int) ((realEndDate.getTime() - bDate.getTime()) / 1000 / 60) / 5;
                            l = boundWidth + eachWidth * s;
                            String tmpValue = "-1";
                            int tmpIndex = 0;
                            for (int j = 0; j < sleepLine.length(); j++) {
                                value = String.valueOf(sleepLine.charAt(j));
                                if (j == sleepLine.length() - 1) {
                                    if (value.equals(tmpValue)) {
                                        tmpIndex++;
                                        // Character codes differ from the other modes here: 0
                                        // light in the middle band, 1 deep in the bottom band, 2
                                        // awake in the top band.
                                        switch (value) {
                                            case "0":
                                                lowPaint.setStrokeWidth(eachWidth * tmpIndex);
                                                canvas.drawLine(l + eachWidth * tmpIndex / 2, topHeight + thumbHeight + eachHeight * 3.3f, l + eachWidth * tmpIndex / 2, topHeight + thumbHeight + eachHeight * 6.6f, lowPaint);
                                                break;
                                            case "1":
                                                deepPaint.setStrokeWidth(eachWidth * tmpIndex);
                                                canvas.drawLine(l + eachWidth * tmpIndex / 2, topHeight + thumbHeight + eachHeight * 6.6f, l + eachWidth * tmpIndex / 2, height, deepPaint);
                                                break;
                                            case "2":
                                                awakePaint.setStrokeWidth(eachWidth * tmpIndex);
                                                canvas.drawLine(l + eachWidth * tmpIndex / 2, topHeight + thumbHeight, l + eachWidth * tmpIndex / 2, topHeight + thumbHeight + eachHeight * 3.3f, awakePaint);
                                                break;
                                        }

                                        SleepDetail sdb = new SleepDetail();
                                        sdb.setType(Integer.parseInt(value));
                                        sdb.setCount(tmpIndex);
                                        beanList.add(sdb);
                                    } else {

                                        switch (tmpValue) {
                                            case "0":
                                                lowPaint.setStrokeWidth(eachWidth * tmpIndex);
                                                canvas.drawLine(l + eachWidth * tmpIndex / 2, topHeight + thumbHeight + eachHeight * 3.3f, l + eachWidth * tmpIndex / 2, topHeight + thumbHeight + eachHeight * 6.6f, lowPaint);
                                                break;
                                            case "1":
                                                deepPaint.setStrokeWidth(eachWidth * tmpIndex);
                                                canvas.drawLine(l + eachWidth * tmpIndex / 2, topHeight + thumbHeight + eachHeight * 6.6f, l + eachWidth * tmpIndex / 2, height, deepPaint);
                                                break;
                                            case "2":
                                                awakePaint.setStrokeWidth(eachWidth * tmpIndex);
                                                canvas.drawLine(l + eachWidth * tmpIndex / 2, topHeight + thumbHeight, l + eachWidth * tmpIndex / 2, topHeight + thumbHeight + eachHeight * 3.3f, awakePaint);
                                                break;
                                        }
                                        SleepDetail sdb = new SleepDetail();
                                        sdb.setType(Integer.parseInt(tmpValue));
                                        sdb.setCount(tmpIndex);
                                        beanList.add(sdb);
                                        l += eachWidth * tmpIndex;

                                        switch (value) {
                                            case "0":
                                                lowPaint.setStrokeWidth(eachWidth);
                                                canvas.drawLine(l + eachWidth / 2, topHeight + thumbHeight + eachHeight * 3.3f, l + eachWidth / 2, topHeight + thumbHeight + eachHeight * 6.6f, lowPaint);
                                                break;
                                            case "1":
                                                deepPaint.setStrokeWidth(eachWidth);
                                                canvas.drawLine(l + eachWidth / 2, topHeight + thumbHeight + eachHeight * 6.6f, l + eachWidth / 2, height, deepPaint);
                                                break;
                                            case "2":
                                                awakePaint.setStrokeWidth(eachWidth);
                                                canvas.drawLine(l + eachWidth / 2, topHeight + thumbHeight, l + eachWidth / 2, topHeight + thumbHeight + eachHeight * 3.3f, awakePaint);
                                                break;
                                        }
                                        tmpIndex = 1;
                                    }
                                } else {
                                    if (tmpValue.equals("-1")) {
                                        tmpIndex = 1;
                                    } else {
                                        if (value.equals(tmpValue)) {
                                            tmpIndex++;
                                        } else {
                                            switch (tmpValue) {
                                                case "0":
                                                    lowPaint.setStrokeWidth(eachWidth * tmpIndex);
                                                    canvas.drawLine(l + eachWidth * tmpIndex / 2, topHeight + thumbHeight + eachHeight * 3.3f, l + eachWidth * tmpIndex / 2, topHeight + thumbHeight + eachHeight * 6.6f, lowPaint);
                                                    break;
                                                case "1":
                                                    deepPaint.setStrokeWidth(eachWidth * tmpIndex);
                                                    canvas.drawLine(l + eachWidth * tmpIndex / 2, topHeight + thumbHeight + eachHeight * 6.6f, l + eachWidth * tmpIndex / 2, height, deepPaint);
                                                    break;
                                                case "2":
                                                    awakePaint.setStrokeWidth(eachWidth * tmpIndex);
                                                    canvas.drawLine(l + eachWidth * tmpIndex / 2, topHeight + thumbHeight, l + eachWidth * tmpIndex / 2, topHeight + thumbHeight + eachHeight * 3.3f, awakePaint);
                                                    break;
                                            }
                                            l += eachWidth * tmpIndex;

                                            SleepDetail sdb = new SleepDetail();
                                            sdb.setType(Integer.parseInt(tmpValue));
                                            sdb.setCount(tmpIndex);
                                            beanList.add(sdb);
                                            tmpIndex = 1;
                                        }
                                    }
                                }
                                tmpValue = value;
                            }
                        }
                    }
                    if (beanList.size() > 0) {
                        if (touchPos >= 0) {
                            canvas.drawLine(touchPos * eachWidth + boundWidth, thumbHeight, touchPos * eachWidth + boundWidth, height, thumbBgPaint);
                            int m = 0;
                            int max;
                            for (SleepDetail bean : beanList) {
                                max = bean.getCount();
                                m += max;
                                if (m >= touchPos) {
                                    // Block counts are turned back into milliseconds at five
                                    // minutes each. Example: m = 24 after a run of 6 gives a start
                                    // 90 min and an end 120 min after bDate.
                                    long st = bDate.getTime() + (m - max) * 5 * 60 * 1000;
                                    String startTime = DateUtil.formatHm(st);

                                    long et = bDate.getTime() + m * 5 * 60 * 1000;
                                    String endTime = DateUtil.formatHm(et);

                                    float up = touchPos * eachWidth;
                                    up = up - thumbWidth / 2;
                                    if (up < 0) {
                                        up = 0;
                                    } else if (up > width - thumbWidth) {
                                        up = width - thumbWidth;
                                    }
                                    canvas.drawRoundRect(new RectF(up, 0, thumbWidth + up, thumbHeight), ScreenUtil.dip2px(context, 5.3f), ScreenUtil.dip2px(context, 5.3f), thumbBgPaint);
                                    //画线
                                    float vLeft = up + ScreenUtil.dip2px(context, 45f);
                                    float vTop = ScreenUtil.dip2px(context, 7f);

                                    float vLeft1 = up + ScreenUtil.dip2px(context, 22.7f);
                                    float vTop1 = ScreenUtil.dip2px(context, 13f);
                                    canvas.drawLine(vLeft, vTop, vLeft, ScreenUtil.dip2px(context, 27f), thumbTextPaint);
                                    canvas.drawLine(vLeft1, vTop1, vLeft1, ScreenUtil.dip2px(context, 21f), thumbTextPaint);
                                    thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 9.6f));
                                    canvas.drawText(startTime, up + ScreenUtil.dip2px(context, 10f), ScreenUtil.dip2px(context, 12f), thumbTextPaint);
                                    canvas.drawText(endTime, up + ScreenUtil.dip2px(context, 10f), ScreenUtil.dip2px(context, 28f), thumbTextPaint);

                                    thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                                    thumbTextPaint.setTypeface(null);
                                    String stype = "";
                                    // Labels follow the bars' mapping: 0 light, 1 deep, 2 awake.
                                    stype = bean.getType() == 0 ? context.getString(R.string.app_low_sleep) : bean.getType() == 1 ? context.getString(R.string.app_deep_sleep) : bean.getType() == 2 ? context.getString(R.string.app_awake) : stype;
                                    canvas.drawText(stype, up + ScreenUtil.dip2px(context, 52.3f), ScreenUtil.dip2px(context, 12f), thumbTextPaint);
                                    thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 17.6f));
                                    thumbTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                                    // The shown duration is in minutes: a run of 6 blocks prints
                                    // as 30.
                                    String text = max * 5 + "";
                                    float width = thumbTextPaint.measureText(text);
                                    canvas.drawText(text, up + ScreenUtil.dip2px(context, 52.3f), ScreenUtil.dip2px(context, 30f), thumbTextPaint);
                                    thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                                    thumbTextPaint.setTypeface(null);
                                    canvas.drawText(context.getString(R.string.app_min_unit3), up + width + ScreenUtil.dip2px(context, 54.3f), ScreenUtil.dip2px(context, 30f), thumbTextPaint);
                                    if (listener != null) {
                                        listener.onTouch(touchPos);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Empty state: the message is centred horizontally. this.width is needed because the
            // local width below holds the text width.
            String text = context.getResources().getString(R.string.app_empty_sleep);
            float width = emptyPaint.measureText(text);
            // The baseline is the middle of the bar area plus 7 dp, so the text sits near the
            // centre below the tooltip strip.
            canvas.drawText(text, this.width / 2 - width / 2, (topHeight + thumbHeight) + (height - topHeight - thumbHeight) / 2 + ScreenUtil.dip2px(context, 7f), emptyPaint);
        }
    }

    /**
     * Receives the touched step index, in minutes for modes 1 to 3 and in five-minute blocks
     * otherwise.
     */
    public interface TouchListener {
        void onTouch(int pos);
    }

    /**
     * getAction is compared unmasked, so secondary-pointer downs and ups fall into the final
     * branch and end the gesture. The return values decide whether this view keeps receiving the
     * gesture or leaves it to the default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int tmpIndex;
        // Mode 1 has no inset and clamps the step index rather than the x coordinate.
        if (type == 1) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchFlag = true;
                // Example: x = 305 px with eachWidth 2 px gives step 152.
                tmpIndex = (int) (event.getX() / eachWidth);
                if (tmpIndex < 0) {
                    tmpIndex = 0;
                } else if (tmpIndex > stepCount - 5) {
                    tmpIndex = stepCount - 5;
                }

                // The hold check is posted only when the step changes. Every gesture end resets
                // touchPos to -1, so a new down posts it.
                if (touchPos != tmpIndex) {
                    touchPos = tmpIndex;
                    postDelayed(runnable, 500L);
                }

                // Returning true claims the gesture, so the following move and up events come
                // here; super still runs its default handling first.
                super.onTouchEvent(event);
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                tmpIndex = (int) (event.getX() / eachWidth);
                if (tmpIndex < 0) {
                    tmpIndex = 0;
                } else if (tmpIndex > stepCount - 5) {
                    tmpIndex = stepCount - 5;
                }

                // Within the same step, only the parent's permission to intercept is kept or
                // released.
                if (tmpIndex != touchPos) {
                    //允许滑动部件，滑动的时候的不可以左右滑动
                    if (sdbs != null && sdbs.size() > 0) {
                        // After the hold, the tooltip follows the finger, and the parent, such as
                        // a scrolling container, is told not to intercept.
                        if (flag) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                            touchPos = tmpIndex;
                            invalidate();
                            return true;
                        } else {
                            // Crossing to another step before the hold completes counts as a
                            // scroll. The parent may take over, touchFlag is cleared so the
                            // pending checkMove does nothing, and the tooltip is hidden.
                            getParent().requestDisallowInterceptTouchEvent(false);
                            touchFlag = false;
                            dismissBuoys();
                            return super.onTouchEvent(event);
                        }
                    } else {
                        // Without data there is nothing to drag, so the gesture is handed back.
                        getParent().requestDisallowInterceptTouchEvent(false);
                        touchFlag = false;
                        return super.onTouchEvent(event);
                    }
                } else {
                    if (flag) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    } else {
                        return super.onTouchEvent(event);
                    }
                }
            } else {
                // Up, cancel and any other action clear both flags, cancel a pending hold check
                // and hide the tooltip.
                getParent().requestDisallowInterceptTouchEvent(false);
                flag = false;
                touchFlag = false;
                removeCallbacks(runnable);
                dismissBuoys();
                return super.onTouchEvent(event);
            }
        } else {
            // Other modes clamp the x coordinate to the view and subtract the inset before
            // dividing.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchFlag = true;

                float x = event.getX();
                if (x < 0) {
                    x = 0;
                } else if (x > width) {
                    x = width;
                }

                // Example: boundWidth 0, eachWidth 2 px and x = 305 give step 152. The index
                // itself has no upper clamp here.
                tmpIndex = (int) ((x - boundWidth) / eachWidth);

                if (touchPos != tmpIndex) {
                    touchPos = tmpIndex;
                    postDelayed(runnable, 500L);
                }

                super.onTouchEvent(event);
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

                float x = event.getX();
                if (x < 0) {
                    x = 0;
                } else if (x > width) {
                    x = width;
                }

                // Same conversion as the down handler, repeated for each move.
                tmpIndex = (int) ((x - boundWidth) / eachWidth);
                if (tmpIndex != touchPos) {
                    //允许滑动部件，滑动的时候的不可以左右滑动
                    if (sdbs != null && sdbs.size() > 0) {
                        if (flag) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                            touchPos = tmpIndex;
                            invalidate();
                            return true;
                        } else {
                            getParent().requestDisallowInterceptTouchEvent(false);
                            touchFlag = false;
                            dismissBuoys();
                            return super.onTouchEvent(event);
                        }
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        touchFlag = false;
                        return super.onTouchEvent(event);
                    }
                } else {
                    if (flag) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    } else {
                        return super.onTouchEvent(event);
                    }
                }
            } else {
                // Same gesture end as in mode 1.
                getParent().requestDisallowInterceptTouchEvent(false);
                flag = false;
                touchFlag = false;
                removeCallbacks(runnable);
                dismissBuoys();
                return super.onTouchEvent(event);
            }
        }
    }

}
