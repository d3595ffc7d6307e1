/*
 * Draws a horizontal sleep-stage chart in which time runs left to right across the measured width
 * and each stage is a coloured vertical bar in its own horizontal band, awake at the top and deep
 * sleep at the bottom. Callers pass a mode and a list of SleepDataBean segments through setData,
 * which triggers a redraw. onMeasure records the width, the height and the tenth-of-height unit
 * that every band edge uses. Mode 1 lays out bars from a JSON list of typed durations in the first
 * segment. Modes 2 and 3 read a one-character-per-minute stage string from each segment, and any
 * other mode reads the same strings as five-minute slots. Each bar is a thick line whose stroke
 * width equals the bar width, so the shared paints are retuned before every draw, and the colour
 * setters change those same paints.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eltavel.fitup.R;
import com.eltavel.fitup.deviceopt.model.SleepDurationInfo;
import com.eltavel.fitup.health.model.SleepDataBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Colours come from the SleepView styleable attributes, falling back to app colour resources, and
 * the setters can replace them later; band positions depend on the sizes that onMeasure records.
 */
public class SleepView extends View {
    /**
     * Kept for resource lookups and dp/sp conversions in onDraw, where the empty-state string is
     * loaded.
     */
    private final Context context;
    /**
     * Raw sizes from the last onMeasure call: width spans the whole timeline and height is the
     * bottom edge of the deep-sleep band.
     */
    private float width;
    private float height;
    private int awakeColor;
    private int eyeMoveColor;
    private int lightColor;
    private int deepColor;
    private int emptyColor;
    /**
     * Horizontal inset used by modes 2, 3 and the slot mode: it is taken off both ends of the
     * width when scaling and added back to every x position; mode 1 ignores it.
     */
    private float boundWidth;

    /**
     * Stage paints are shared by every bar in a draw pass; onDraw sets each one's stroke width
     * immediately before the drawLine that uses it, so that setting must stay next to its draw
     * call.
     */
    private Paint awakePaint;
    private Paint eyeMovePaint;
    private Paint lowPaint;
    private Paint deepPaint;
    private Paint emptyPaint;
    private Paint boundPaint;

    /**
     * Selects the layout in onDraw: 1 reads JSON durations, 2 draws per-minute stages in four
     * bands, 3 draws per-minute stages in three bands, and any other value draws five-minute slots
     * in three bands. It starts at 0, so the slot layout applies until setData changes it.
     */
    private int type = 0;

    /**
     * Segments in time order: onDraw takes the span from the first element's sleep-down to the
     * last element's sleep-up and draws awake bars in the gaps between neighbours. The reference
     * passed in is stored, so later changes to the list show on the next redraw.
     */
    private List<SleepDataBean> sdbs;
    /**
     * One tenth of the view height, the unit for band edges such as 2.5, 3.3, 5, 6.6 and 7.5; in a
     * 300 px view it is 30 px, so the 3.3 boundary sits at 99 px.
     */
    private float eachHeight;

    public SleepView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public SleepView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        init(context, attributeSet);
    }

    public SleepView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.context = context;
        init(context, attributeSet);
    }

    /**
     * Awake bars in every mode, including the gap bars between segments, use this colour;
     * invalidate schedules a redraw so the change shows at once.
     */
    public void setAwakeColor(int color) {
        this.awakeColor = color;

        awakePaint.setColor(awakeColor);
        boundPaint.setColor(awakeColor);

        invalidate();
    }

    /**
     * Only mode 2 draws with this paint, for stage characters 2 and 3 in the band between 2.5 and
     * 5 tenths of the height.
     */
    public void setEyeMoveColor(int color) {
        this.eyeMoveColor = color;

        eyeMovePaint.setColor(eyeMoveColor);

        invalidate();
    }

    /**
     * lowPaint fills the light band: stage 1 in modes 2 and 3, stage 0 in the slot mode, and
     * duration type 2 in mode 1.
     */
    public void setLightColor(int color) {
        this.lightColor = color;

        lowPaint.setColor(lightColor);

        invalidate();
    }

    /**
     * deepPaint fills the bottom band down to the full height: stage 0 in modes 2 and 3, stage 1
     * in the slot mode, and duration type 3 in mode 1.
     */
    public void setDeepColor(int color) {
        this.deepColor = color;

        deepPaint.setColor(deepColor);

        invalidate();
    }

    /**
     * emptyPaint only draws the no-data message, so this changes only that text's colour.
     */
    public void setEmptyColor(int color) {
        this.emptyColor = color;

        emptyPaint.setColor(emptyColor);

        invalidate();
    }

    /**
     * Replaces the mode and the list together and requests a redraw. Nothing is parsed here, so
     * JSON and date parsing run again on every onDraw. A null or empty list shows the empty-state
     * message instead of a chart.
     */
    public void setData(int type, List<SleepDataBean> sdbs) {
        this.type = type;
        this.sdbs = sdbs;
        invalidate();
    }

    /**
     * Shared by all three constructors. It reads the five colours, each with an app colour
     * resource as its default, then builds one anti-aliased paint per role; the setters rely on
     * these paints existing.
     */
    private void init(Context context, AttributeSet attributeSet) {
        // The null attribute set from the one-argument constructor is accepted; any attribute with
        // no value takes the default passed to getColor.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet,
                R.styleable.SleepView);
        awakeColor = typedArray.getColor(R.styleable.SleepView_awake_color,
                getResources().getColor(R.color.nor_cl_sleep_awake));

        eyeMoveColor = typedArray.getColor(
                R.styleable.SleepView_eye_move_color, getResources()
                        .getColor(R.color.nor_cl_sleep_eye_move));

        lightColor = typedArray.getColor(R.styleable.SleepView_low_color,
                getResources().getColor(R.color.nor_cl_sleep_light));

        deepColor = typedArray.getColor(R.styleable.SleepView_deep_color,
                getResources().getColor(R.color.nor_cl_sleep_deep));

        emptyColor = typedArray.getColor(R.styleable.SleepView_empty_color,
                getResources().getColor(R.color.nor_cl_sleep_empty));
        // The TypedArray must be recycled once it has been read; by this point every colour has
        // been copied into a field.
        typedArray.recycle();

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
        // The text size is converted from sp and matters only because this paint draws the
        // empty-state message.
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));

        // The inset is converted from dp so that it scales with screen density.
        boundWidth = ScreenUtil.dip2px(context, 0f);
        boundPaint = new Paint();
        boundPaint.setAntiAlias(true);
        boundPaint.setColor(awakeColor);
        boundPaint.setStrokeWidth(boundWidth);

    }


    /**
     * Takes both sizes straight from the specs whatever their mode, so an AT_MOST spec, as from
     * wrap_content, fills the whole offered size. setMeasuredDimension must be called from
     * onMeasure.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
        // Derived here so that the band edges follow every new height.
        eachHeight = height / 10;
    }

    /**
     * Draws either the empty-state message or the chart for the current mode. All parsing, scaling
     * and run detection happen here on each pass.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no segments the view shows a centred message instead of bars, so the branches below
        // can assume at least one element.
        if (sdbs == null || sdbs.size() <= 0) {
            String text = context.getResources().getString(R.string.app_empty_sleep);
            // x subtracts half the measured text width to centre the text; y is a baseline, so 7
            // dp is added to push the glyphs down towards the vertical middle.
            canvas.drawText(text, width / 2 - emptyPaint.measureText(text) / 2,
                    height / 2 + ScreenUtil.dip2px(context, 7f), emptyPaint);
        } else {
            // Mode 1 reads only the first segment's oneSleLine, a JSON array of typed durations
            // laid end to end from x = 0 across the full width.
            if (type == 1) {
                String oneSleLine = sdbs.get(0).getOneSleLine();

                Logger.i("sleepView" ,"oneSleLine=" + oneSleLine);
                // The anonymous TypeToken subclass preserves the element type
                // List<SleepDurationInfo>, which Gson needs in order to build typed elements
                // rather than generic maps.
                List<SleepDurationInfo> fromJson = new Gson()
                        .fromJson(oneSleLine, new TypeToken<List<SleepDurationInfo>>() {
                        }.getType());

                // Gson returns null for a null or empty JSON string, and in that case this mode
                // draws nothing.
                if (fromJson != null) {
                    // The total includes entries of unknown type, so the width is shared out over
                    // every entry.
                    int mins = 0;

                    for (SleepDurationInfo info : fromJson) {
                        int duration1 = info.getDuration();
                        mins += duration1;
                    }
                    Logger.i("sleepView", "mins=" + mins);


                    float left = 0;
                    // Pixels per unit of duration. Durations 120, 60 and 300 give mins 480; in a
                    // 960 px view proSec is 2, so the first bar is 240 px wide.
                    float proSec = width / mins;

                    for (int i = 0; i < fromJson.size(); i++) {
                        SleepDurationInfo info = fromJson.get(i);
                        // This local shadows the type field that chose mode 1; from here on, type
                        // is the entry's stage code.
                        int type = info.getType();
                        int duration = info.getDuration();

                        float bg = 0;
                        // Types 1, 4 and 5 share the awake band from the top to 3.3 tenths, type 2
                        // fills 3.3 to 6.6, and type 3 fills 6.6 to the bottom.
                        if (type == 1) {
                            bg = duration * proSec;
                            awakePaint.setStrokeWidth(bg);
                            // A line drawn at the bar's centre with stroke width bg fills a
                            // bg-wide rectangle, and Paint's default butt cap keeps it within its
                            // vertical ends. With left 0 and bg 240 the line sits at x 120.
                            canvas.drawLine(left + bg / 2, 0,
                                    left + bg / 2, eachHeight * 3.3f, awakePaint);
                        } else if (type == 2) {
                            bg = duration * proSec;
                            lowPaint.setStrokeWidth(bg);
                            canvas.drawLine(left + bg / 2, eachHeight * 3.3f,
                                    left + bg / 2, eachHeight * 6.6f, lowPaint);
                        } else if (type == 3) {
                            bg = duration * proSec;

                            deepPaint.setStrokeWidth(bg);
                            canvas.drawLine(left + bg / 2, eachHeight * 6.6f,
                                    left + bg / 2, height, deepPaint);
                        } else if (type == 4) {
                            bg = duration * proSec;
                            awakePaint.setStrokeWidth(bg);
                            canvas.drawLine(left + bg / 2, 0,
                                    left + bg / 2, eachHeight * 3.3f, awakePaint);
                        } else if (type == 5) {
                            bg = duration * proSec;
                            awakePaint.setStrokeWidth(bg);
                            canvas.drawLine(left + bg / 2, 0,
                                    left + bg / 2, eachHeight * 3.3f, awakePaint);
                        } else {
                            // An unknown type gets zero width and so does not move left, although
                            // its duration was still counted in mins.
                            bg = 0;
                        }

                        // Bars follow each other with no gap: for the widths above, left goes 0,
                        // 240, 360.
                        left += bg;
                    }

                }


            } else if (type == 2) {
                // Mode 2 runs the timeline from the first segment's sleep-down to the last
                // segment's sleep-up, in four bands of 2.5 tenths each: awake, eye movement, light
                // and deep, from top to bottom.
                String sleepDown = DateUtil.toTime(sdbs.get(0).getSleepDown());

                String sleepUp = DateUtil.toTime(sdbs.get(sdbs.size() - 1).getSleepUp());

                Date dSleDown = null;
                Date dSleUp = null;
                // The pattern keeps hours and minutes only, so both ends are read at minute
                // precision from the strings that DateUtil.toTime produces.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                try {
                    dSleDown = sdf.parse(sleepDown);
                    dSleUp = sdf.parse(sleepUp);
                } catch (Exception e) {
                    // A parse failure is only logged; the dates stay null, and the null check
                    // below skips the whole chart.
                    e.printStackTrace();
                }
                if (dSleDown != null && dSleUp != null) {
                    // Milliseconds are converted to minutes, truncated toward zero; the result is
                    // the number of one-minute columns the width is divided into.
                    int sleepCount = (int) ((dSleUp.getTime() - dSleDown.getTime()) / 1000 / 60);

                    Logger.i("SleepView", "sleepCount=" + sleepCount);

                    // Pixels per minute after removing the inset at both ends: 480 minutes in a
                    // 1000 px view with a 20 px inset gives (1000 - 40) / 480 = 2 px.
                    float pPro = (width - boundWidth * 2f) / sleepCount;
                    // Each segment first draws the awake gap before it and then its own stage
                    // string, so gaps and stages share one x scale.
                    for (int i = 0; i < sdbs.size(); i++) {
                        SleepDataBean sdb = sdbs.get(i);
                        if (i != 0) {
                            // awake gap between the previous segment and this one
                            long sleLast = sdbs.get(i - 1).getSleepUp();
                            long sleNext = sdb.getSleepDown();
                            // Gap length in minutes between neighbours. A previous sleep-up 120
                            // minutes into the span and this sleep-down at 150 give timeCount 30
                            // and timeLag 120.
                            int timeCount = (int) ((sleNext - sleLast) / 1000 / 60);

                            // The offset of the gap's start is measured from the first segment's
                            // raw millisecond sleep-down, not from the minute-precision dSleDown.
                            int timeLag = (int) ((sleLast - sdbs.get(0).getSleepDown()) / 1000 / 60);

                            awakePaint.setStrokeWidth(pPro * timeCount);
                            // For the numbers above, the gap bar's centre is 20 + 2 × 120 + 2 × 30
                            // / 2 = 290 px, which gives a 60 px bar from 260 to 320 in the awake
                            // band.
                            canvas.drawLine(boundWidth + pPro * timeLag + pPro * timeCount / 2f,
                                    0, boundWidth + pPro * timeLag + pPro * timeCount / 2f,
                                    eachHeight * 2.5f, awakePaint);
                        }

                        // one char per minute; runs of the same state are drawn as one bar
                        String sleText = sdb.getSleepLine();
                        // An empty stage string draws no stage bars for this segment, although its
                        // leading awake gap has already been drawn.
                        if (!sleText.isEmpty()) {
                            // fastText holds the previous character, with "-1" marking that none
                            // has been read yet. count is the length of the current run; it starts
                            // at 0 so that a one-character string flushes nothing before drawing
                            // its single column.
                            String fastText = "-1";
                            int count = 0;
                            Date date = new Date();
                            date.setTime(sdb.getSleepDown());
                            // Minutes from the chart start to this segment's sleep-down: 150
                            // minutes at 2 px per minute with a 20 px inset puts startPro at 320.
                            int min1 = (int) ((date.getTime() - dSleDown.getTime()) / 1000 / 60);
                            // startPro is the left edge of the run not yet drawn, and it moves
                            // right only when a run is flushed.
                            float startPro = boundWidth + min1 * pPro;
                            // Run-length pass: "0011" from startPro 320 at 2 px builds a run of
                            // two 0s. When the 1 arrives, it flushes that run as a 4 px deep bar
                            // centred at 322 and moves startPro to 324. On the last character it
                            // extends the run to two 1s and draws a 4 px light bar centred at 326.
                            for (int j = 0; j < sleText.length(); j++) {
                                String s = String.valueOf(sleText.charAt(j));
                                // The last character must close every open run, because no later
                                // character will trigger a flush.
                                if (j == sleText.length() - 1) {
                                    // Same stage as the open run: extend it by one column and draw
                                    // the whole run as one bar.
                                    if (s.equals(fastText)) {
                                        count = count + 1;
                                        // Stage codes in this mode: 0 deep, 1 light, 2 and 3 eye
                                        // movement, 4 awake; any other character draws nothing.
                                        switch (s) {
                                            case "0":
                                                deepPaint.setStrokeWidth(pPro * count);
                                                canvas.drawLine(startPro + pPro * count / 2f,
                                                        eachHeight * 7.5f, startPro + pPro * count / 2f, height, deepPaint);
                                                break;
                                            case "1":
                                                lowPaint.setStrokeWidth(pPro * count);
                                                canvas.drawLine(startPro + pPro * count / 2f,
                                                        eachHeight * 5f, startPro + pPro * count / 2f,
                                                        eachHeight * 7.5f, lowPaint);
                                                break;
                                            case "2":
                                                eyeMovePaint.setStrokeWidth(pPro * count);
                                                canvas.drawLine(startPro + pPro * count / 2f,
                                                        eachHeight * 2.5f, startPro + pPro * count / 2f,
                                                        eachHeight * 5f, eyeMovePaint);
                                                break;
                                            case "3":
                                                eyeMovePaint.setStrokeWidth(pPro * count);
                                                canvas.drawLine(startPro + pPro * count / 2f,
                                                        eachHeight * 2.5f, startPro + pPro * count / 2f,
                                                        eachHeight * 5f, eyeMovePaint);
                                                break;
                                            case "4":
                                                awakePaint.setStrokeWidth(pPro * count);
                                                canvas.drawLine(startPro + pPro * count / 2f,
                                                        0, startPro + pPro * count / 2f, eachHeight * 2.5f, awakePaint);
                                                break;
                                        }
                                    } else {

                                        // The stage changes on the last character, so the open run
                                        // is flushed first. For a one-character string fastText is
                                        // still "-1", no case matches and count is 0, so nothing
                                        // is drawn or skipped.
                                        switch (fastText) {
                                            case "0":
                                                deepPaint.setStrokeWidth(pPro * count);
                                                canvas.drawLine(startPro + pPro * count / 2f,
                                                        eachHeight * 7.5f, startPro + pPro * count / 2f, height, deepPaint);
                                                break;
                                            case "1":
                                                lowPaint.setStrokeWidth(pPro * count);
                                                canvas.drawLine(startPro + pPro * count / 2f,
                                                        eachHeight * 5f, startPro + pPro * count / 2f,
                                                        eachHeight * 7.5f, lowPaint);
                                                break;
                                            case "2":
                                                eyeMovePaint.setStrokeWidth(pPro * count);
                                                canvas.drawLine(startPro + pPro * count / 2f,
                                                        eachHeight * 2.5f, startPro + pPro * count / 2f,
                                                        eachHeight * 5f, eyeMovePaint);
                                                break;
                                            case "3":
                                                eyeMovePaint.setStrokeWidth(pPro * count);
                                                canvas.drawLine(startPro + pPro * count / 2f,
                                                        eachHeight * 2.5f, startPro + pPro * count / 2f,
                                                        eachHeight * 5f, eyeMovePaint);
                                                break;
                                            case "4":
                                                awakePaint.setStrokeWidth(pPro * count);
                                                canvas.drawLine(startPro + pPro * count / 2f,
                                                        0, startPro + pPro * count / 2f, eachHeight * 2.5f, awakePaint);
                                                break;
                                        }

                                        // The last character starts right after the flushed run
                                        // and is drawn as a single one-minute column; "001" at 2
                                        // px from 320 gives a deep bar from 320 to 324 and a light
                                        // bar from 324 to 326.
                                        startPro += pPro * count;
                                        switch (s) {
                                            case "0":
                                                deepPaint.setStrokeWidth(pPro * 1);
                                                canvas.drawLine(startPro + pPro * 1 / 2f, eachHeight * 7.5f,
                                                        startPro + pPro * 1 / 2f, height, deepPaint);
                                                break;
                                            case "1":
                                                lowPaint.setStrokeWidth(pPro * 1);
                                                canvas.drawLine(startPro + pPro * 1 / 2f, eachHeight * 5f,
                                                        startPro + pPro * 1 / 2f, eachHeight * 7.5f, lowPaint);
                                                break;
                                            case "2":
                                                eyeMovePaint.setStrokeWidth(pPro * 1);
                                                canvas.drawLine(startPro + pPro * 1 / 2f, eachHeight * 2.5f,
                                                        startPro + pPro * 1 / 2f, eachHeight * 5f, eyeMovePaint);
                                                break;
                                            case "3":
                                                eyeMovePaint.setStrokeWidth(pPro * 1);
                                                canvas.drawLine(startPro + pPro * 1 / 2f, eachHeight * 2.5f,
                                                        startPro + pPro * 1 / 2f, eachHeight * 5f, eyeMovePaint);
                                                break;
                                            case "4":
                                                awakePaint.setStrokeWidth(pPro * 1);
                                                canvas.drawLine(startPro + pPro * 1 / 2f, 0,
                                                        startPro + pPro * 1 / 2f, eachHeight * 2.5f, awakePaint);
                                                break;
                                        }
                                        count = 1;
                                    }
                                } else {
                                    // Not the first character: a repeat lengthens the run, and a
                                    // change draws the run that just ended.
                                    if (!fastText.equals("-1")) {
                                        if (s.equals(fastText)) {
                                            count = count + 1;
                                        } else {
                                            // The flush uses the previous character's stage and
                                            // the run length so far, then moves startPro past that
                                            // run and opens a run of one for s. An unmatched code
                                            // draws nothing but still advances startPro.
                                            switch (fastText) {
                                                case "0":
                                                    deepPaint.setStrokeWidth(pPro * count);
                                                    canvas.drawLine(startPro + pPro * count / 2f,
                                                            eachHeight * 7.5f, startPro + pPro * count / 2f, height, deepPaint);
                                                    break;
                                                case "1":
                                                    lowPaint.setStrokeWidth(pPro * count);
                                                    canvas.drawLine(startPro + pPro * count / 2f,
                                                            eachHeight * 5f, startPro + pPro * count / 2f,
                                                            eachHeight * 7.5f, lowPaint);
                                                    break;
                                                case "2":
                                                    eyeMovePaint.setStrokeWidth(pPro * count);
                                                    canvas.drawLine(startPro + pPro * count / 2f,
                                                            eachHeight * 2.5f, startPro + pPro * count / 2f,
                                                            eachHeight * 5f, eyeMovePaint);
                                                    break;
                                                case "3":
                                                    eyeMovePaint.setStrokeWidth(pPro * count);
                                                    canvas.drawLine(startPro + pPro * count / 2f,
                                                            eachHeight * 2.5f, startPro + pPro * count / 2f,
                                                            eachHeight * 5f, eyeMovePaint);
                                                    break;
                                                case "4":
                                                    awakePaint.setStrokeWidth(pPro * count);
                                                    canvas.drawLine(startPro + pPro * count / 2f,
                                                            0, startPro + pPro * count / 2f, eachHeight * 2.5f, awakePaint);
                                                    break;
                                            }
                                            startPro += pPro * count;
                                            count = 1;
                                        }
                                    } else {
                                        // The first character of the string opens a run of one,
                                        // and nothing can be drawn yet.
                                        count = 1;
                                    }
                                }
                                // Every path records s as the previous character, so the next
                                // comparison sees the current run's stage.
                                fastText = s;
                            }
                        }


                    }
                }

            } else if (type == 3) {
                // Mode 3 uses the same minute scale and run-length pass as mode 2, but with three
                // bands split at 3.3 and 6.6 tenths: awake on top, light in the middle and deep at
                // the bottom.
                String sleepDown = DateUtil.toTime(sdbs.get(0).getSleepDown());

                String sleepUp = DateUtil.toTime(sdbs.get(sdbs.size() - 1).getSleepUp());

                Date dSleDown = null;
                Date dSleUp = null;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                try {
                    dSleDown = sdf.parse(sleepDown);
                    dSleUp = sdf.parse(sleepUp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (dSleDown != null && dSleUp != null) {
                    int sleepCount = (int) ((dSleUp.getTime() - dSleDown.getTime()) / 1000 / 60);

                    Logger.i("SleepView", "sleepCount=" + sleepCount);

                    // Pixels per minute, computed as in mode 2; the gap bars below use the
                    // 3.3-tenth awake band height.
                    float pPro = (width - boundWidth * 2f) / sleepCount;
                    for (int i = 0; i < sdbs.size(); i++) {
                        SleepDataBean sdb = sdbs.get(i);
                        if (i != 0) {
                            long sleLast = sdbs.get(i - 1).getSleepUp();
                            long sleNext = sdb.getSleepDown();
                            int timeCount = (int) ((sleNext - sleLast) / 1000 / 60);

                            int timeLag = (int) ((sleLast - sdbs.get(0).getSleepDown()) / 1000 / 60);

                            awakePaint.setStrokeWidth(pPro * timeCount);
                            canvas.drawLine(boundWidth + pPro * timeLag + pPro * timeCount / 2f,
                                    0, boundWidth + pPro * timeLag + pPro * timeCount / 2f,
                                    eachHeight * 3.3f, awakePaint);
                        }

                        String sleText = sdb.getSleepLine();
                        if (!sleText.isEmpty()) {
                            String fastText = "-1";
                            int count = 0;
                            Date date = new Date();
                            date.setTime(sdb.getSleepDown());
                            int min1 = (int) ((date.getTime() - dSleDown.getTime()) / 1000 / 60);
                            float startPro = boundWidth + min1 * pPro;
                            for (int j = 0; j < sleText.length(); j++) {
                                String s = String.valueOf(sleText.charAt(j));
                                if (j == sleText.length() - 1) {
                                    if (s.equals(fastText)) {
                                        count = count + 1;
                                        // Only 0 (deep), 1 (light) and 4 (awake) are drawn in this
                                        // mode; 2, 3 and any other character still advance
                                        // startPro when flushed, which leaves an empty column
                                        // range.
                                        switch (s) {
                                            case "0":
                                                deepPaint.setStrokeWidth(pPro * count);
                                                canvas.drawLine(startPro + pPro * count / 2f,
                                                        eachHeight * 6.6f, startPro + pPro * count / 2f, height, deepPaint);
                                                break;
                                            case "1":
                                                lowPaint.setStrokeWidth(pPro * count);
                                                canvas.drawLine(startPro + pPro * count / 2f,
                                                        eachHeight * 3.3f, startPro + pPro * count / 2f,
                                                        eachHeight * 6.6f, lowPaint);
                                                break;
                                            case "4":
                                                awakePaint.setStrokeWidth(pPro * count);
                                                canvas.drawLine(startPro + pPro * count / 2f,
                                                        0, startPro + pPro * count / 2f, eachHeight * 3.3f, awakePaint);
                                                break;
                                        }
                                    } else {

                                        // Flushes the open run before a different final character,
                                        // in the same way as mode 2.
                                        switch (fastText) {
                                            case "0":
                                                deepPaint.setStrokeWidth(pPro * count);
                                                canvas.drawLine(startPro + pPro * count / 2f,
                                                        eachHeight * 6.6f, startPro + pPro * count / 2f, height, deepPaint);
                                                break;
                                            case "1":
                                                lowPaint.setStrokeWidth(pPro * count);
                                                canvas.drawLine(startPro + pPro * count / 2f,
                                                        eachHeight * 3.3f, startPro + pPro * count / 2f,
                                                        eachHeight * 6.6f, lowPaint);
                                                break;
                                            case "4":
                                                awakePaint.setStrokeWidth(pPro * count);
                                                canvas.drawLine(startPro + pPro * count / 2f,
                                                        0, startPro + pPro * count / 2f, eachHeight * 3.3f, awakePaint);
                                                break;
                                        }

                                        startPro += pPro * count;
                                        // The final character is drawn one minute wide in its
                                        // band.
                                        switch (s) {
                                            case "0":
                                                deepPaint.setStrokeWidth(pPro * 1);
                                                canvas.drawLine(startPro + pPro * 1 / 2f, eachHeight * 6.6f,
                                                        startPro + pPro * 1 / 2f, height, deepPaint);
                                                break;
                                            case "1":
                                                lowPaint.setStrokeWidth(pPro * 1);
                                                canvas.drawLine(startPro + pPro * 1 / 2f, eachHeight * 3.3f,
                                                        startPro + pPro * 1 / 2f, eachHeight * 6.6f, lowPaint);
                                                break;
                                            case "4":
                                                awakePaint.setStrokeWidth(pPro * 1);
                                                canvas.drawLine(startPro + pPro * 1 / 2f, 0,
                                                        startPro + pPro * 1 / 2f, eachHeight * 3.3f, awakePaint);
                                                break;
                                        }
                                        count = 1;
                                    }
                                } else {
                                    if (!fastText.equals("-1")) {
                                        if (s.equals(fastText)) {
                                            count = count + 1;
                                        } else {
                                            // Mid-string stage change: draw the run that ended,
                                            // move past it and start a run of one.
                                            switch (fastText) {
                                                case "0":
                                                    deepPaint.setStrokeWidth(pPro * count);
                                                    canvas.drawLine(startPro + pPro * count / 2f,
                                                            eachHeight * 6.6f, startPro + pPro * count / 2f, height, deepPaint);
                                                    break;
                                                case "1":
                                                    lowPaint.setStrokeWidth(pPro * count);
                                                    canvas.drawLine(startPro + pPro * count / 2f,
                                                            eachHeight * 3.3f, startPro + pPro * count / 2f,
                                                            eachHeight * 6.6f, lowPaint);
                                                    break;
                                                case "4":
                                                    awakePaint.setStrokeWidth(pPro * count);
                                                    canvas.drawLine(startPro + pPro * count / 2f,
                                                            0, startPro + pPro * count / 2f, eachHeight * 3.3f, awakePaint);
                                                    break;
                                            }
                                            startPro += pPro * count;
                                            count = 1;
                                        }
                                    } else {
                                        count = 1;
                                    }
                                }
                                fastText = s;
                            }
                        }


                    }
                }

            } else {
                // Any other mode runs the same walk, but each character stands for a five-minute
                // slot and the stage codes map to bands differently.
                String sleepDown = DateUtil.toTime(sdbs.get(0).getSleepDown());

                String sleepUp = DateUtil.toTime(sdbs.get(sdbs.size() - 1).getSleepUp());

                Date dSleDown = null;
                Date dSleUp = null;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                try {
                    dSleDown = sdf.parse(sleepDown);
                    dSleUp = sdf.parse(sleepUp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (dSleDown != null && dSleUp != null) {
                    // Span in whole minutes, which is then cut into five-minute slots by integer
                    // division.
                    int sleepCount = (int) ((dSleUp.getTime() - dSleDown.getTime()) / 1000 / 60);

                    // one slot per five minutes
                    int slotCount = sleepCount / 5;
                    // The value logged is the slot count; for example, 482 minutes gives 96 slots.
                    Logger.i("SleepView", "sleepCount=" + slotCount);

                    // Pixels per slot: 96 slots across 960 usable px gives 10 px per character.
                    float pPro = (width - boundWidth * 2f) / slotCount;
                    for (int i = 0; i < sdbs.size(); i++) {
                        SleepDataBean sdb = sdbs.get(i);
                        if (i != 0) {
                            long sleLast = sdbs.get(i - 1).getSleepUp();
                            long sleNext = sdb.getSleepDown();
                            // The gap and its offset are also converted to slots with truncation:
                            // a 12-minute gap becomes 2 slots, which is 20 px at the scale above.
                            int timeCount = (int) ((sleNext - sleLast) / 1000 / 60) / 5;

                            // The slot index where the previous segment ended, counted from the
                            // first sleep-down.
                            int timeLag = (int) ((sleLast - sdbs.get(0).getSleepDown()) / 1000 / 60) / 5;

                            awakePaint.setStrokeWidth(pPro * timeCount);
                            canvas.drawLine(boundWidth + pPro * timeLag + pPro * timeCount / 2f,
                                    0, boundWidth + pPro * timeLag + pPro * timeCount / 2f,
                                    eachHeight * 3.3f, awakePaint);
                        }

                        String sleText = sdb.getSleepLine();
                        if (!sleText.isEmpty()) {
                            String fastText = "-1";
                            int count = 0;
                            Date date = new Date();
                            date.setTime(sdb.getSleepDown());
                            // Start slot of this segment: 152 minutes after the chart start gives
                            // slot 30, so startPro is the inset plus 300 px at 10 px per slot.
                            int min1 = (int) ((date.getTime() - dSleDown.getTime()) / 1000 / 60) / 5;
                            float startPro = boundWidth + min1 * pPro;
                            for (int j = 0; j < sleText.length(); j++) {
                                String s = String.valueOf(sleText.charAt(j));
                                if (j == sleText.length() - 1) {
                                    if (s.equals(fastText)) {
                                        count = count + 1;
                                        // Codes in this mode: 0 light, 1 deep, 2 awake. Codes 3
                                        // and 4 are matched but draw nothing, and like unknown
                                        // characters they still take width.
                                        switch (s) {
                                            case "0":
                                                lowPaint.setStrokeWidth(pPro * count);
                                                canvas.drawLine(startPro + pPro * count / 2f,
                                                        eachHeight * 3.3f, startPro + pPro * count / 2f,
                                                        eachHeight * 6.6f, lowPaint);
                                                break;
                                            case "1":
                                                deepPaint.setStrokeWidth(pPro * count);
                                                canvas.drawLine(startPro + pPro * count / 2f,
                                                        eachHeight * 6.6f, startPro + pPro * count / 2f, height, deepPaint);
                                                break;
                                            case "2":
                                                awakePaint.setStrokeWidth(pPro * count);
                                                canvas.drawLine(startPro + pPro * count / 2f,
                                                        0, startPro + pPro * count / 2f, eachHeight * 3.3f, awakePaint);
                                                break;
                                            case "3":
                                                break;
                                            case "4":
                                                break;

                                        }
                                    } else {

                                        switch (fastText) {
                                            case "0":
                                                lowPaint.setStrokeWidth(pPro * count);
                                                canvas.drawLine(startPro + pPro * count / 2f,
                                                        eachHeight * 3.3f, startPro + pPro * count / 2f,
                                                        eachHeight * 6.6f, lowPaint);
                                                break;
                                            case "1":
                                                deepPaint.setStrokeWidth(pPro * count);
                                                canvas.drawLine(startPro + pPro * count / 2f,
                                                        eachHeight * 6.6f, startPro + pPro * count / 2f, height, deepPaint);
                                                break;
                                            case "2":
                                                awakePaint.setStrokeWidth(pPro * count);
                                                canvas.drawLine(startPro + pPro * count / 2f,
                                                        0, startPro + pPro * count / 2f, eachHeight * 3.3f, awakePaint);
                                                break;
                                            case "3":
                                                break;
                                            case "4":
                                                break;

                                        }


                                        startPro += pPro * count;
                                        // Draws the final character as one slot and resets count
                                        // in every branch, including the default branch for
                                        // undrawn codes.
                                        switch (s) {
                                            case "0":
                                                lowPaint.setStrokeWidth(pPro * 1);
                                                canvas.drawLine(startPro + pPro * 1 / 2f, eachHeight * 3.3f,
                                                        startPro + pPro * 1 / 2f, eachHeight * 6.6f, lowPaint);
                                                count = 1;
                                                break;
                                            case "1":
                                                deepPaint.setStrokeWidth(pPro * 1);
                                                canvas.drawLine(startPro + pPro * 1 / 2f, eachHeight * 6.6f,
                                                        startPro + pPro * 1 / 2f, height, deepPaint);
                                                count = 1;
                                                break;
                                            case "2":
                                                awakePaint.setStrokeWidth(pPro * 1);
                                                canvas.drawLine(startPro + pPro * 1 / 2f, 0,
                                                        startPro + pPro * 1 / 2f, eachHeight * 3.3f, awakePaint);
                                                count = 1;
                                                break;
                                            default:
                                                count = 1;
                                                break;

                                        }
                                    }
                                } else {
                                    if (!fastText.equals("-1")) {
                                        if (s.equals(fastText)) {
                                            count = count + 1;
                                        } else {
                                            // Mid-string change: flush the previous run using this
                                            // mode's mapping, then advance and open a run of one.
                                            switch (fastText) {
                                                case "0":
                                                    lowPaint.setStrokeWidth(pPro * count);
                                                    canvas.drawLine(startPro + pPro * count / 2f,
                                                            eachHeight * 3.3f, startPro + pPro * count / 2f,
                                                            eachHeight * 6.6f, lowPaint);
                                                    break;
                                                case "1":
                                                    deepPaint.setStrokeWidth(pPro * count);
                                                    canvas.drawLine(startPro + pPro * count / 2f,
                                                            eachHeight * 6.6f, startPro + pPro * count / 2f, height, deepPaint);
                                                    break;
                                                case "2":
                                                    awakePaint.setStrokeWidth(pPro * count);
                                                    canvas.drawLine(startPro + pPro * count / 2f,
                                                            0, startPro + pPro * count / 2f, eachHeight * 3.3f, awakePaint);
                                                    break;
                                                case "3":
                                                    break;
                                                case "4":
                                                    break;

                                            }
                                            startPro += pPro * count;
                                            count = 1;
                                        }
                                    } else {
                                        // The first character opens a run of one.
                                        count = 1;
                                    }
                                }
                                // Records this slot's code for the next comparison.
                                fastText = s;
                            }
                        }


                    }
                }

            }


        }

    }

}
