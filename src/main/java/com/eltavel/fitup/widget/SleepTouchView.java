/*
 * Draws a night of sleep as a row of colored vertical bands and lets the user press and then drag
 * across it to pick a moment. setData stores a SleepDataBean and a layout type, and onDraw turns
 * the bean into segments: type 1 parses a JSON list of durations, while every other type walks the
 * sleep line string one character per column and groups repeated characters into runs. During each
 * draw the same segments are collected into SleepDetail entries. If a column is selected (touchPos
 * at least 0), the matching entry's start and end times and a clamped label position go to the
 * TouchListener; with no selection it gets pos -1 and empty values. onTouchEvent sets touchPos: a
 * press held in one column for FLAG_DELAY_TIME enters drag mode through MyRunnable and checkMove,
 * while an early move to another column hands the gesture back to the parent; the per-column width
 * eachWidth comes from the last onDraw.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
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

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * All fields are read and written on the UI thread: touch events, onDraw and the check posted with
 * postDelayed all run there, so none of the shared state below is locked.
 */
public class SleepTouchView extends View {
    /**
     * Kept for the resource lookup of the empty-data message in onDraw.
     */
    private final Context context;
    /**
     * Set from the measure spec in onMeasure; onDraw uses it to derive eachWidth and to clamp the
     * label position.
     */
    private float width;
    private float height;

    private int awakeColor;  //清醒色
    private int eyeMoveColor;  //眼动色
    private int lightColor;   //浅睡色
    private int deepColor;  //深睡色
    private int emptyColor; //暂无睡眠数据提示文字颜色

    private int thumbBgColor; //滑动点背景色

    /**
     * Recomputed in each onDraw branch from width and stepCount, and divided into the touch x by
     * onTouchEvent. It is 0 until the first draw, so an earlier press gives x/0, which casts to
     * Integer.MAX_VALUE for x above 0 and to 0 for x equal to 0.
     */
    private float eachWidth;  //每单位时间所占宽度

    /**
     * Set in onMeasure; bands are stacked at multiples of it: 2.5, 5.0 and 7.5 in the four-row
     * layout, 3.3 and 6.6 in the three-row ones. E.g. a 210 px view with a 10 px thumbHeight gives
     * rows of 20 px, so a 3.3 boundary lies 66 px below the top of the band area.
     */
    private float eachHeight;  //每格高度

    /**
     * The summed JSON durations for type 1, whole minutes between sleep-down and sleep-up for
     * types 2 and 3, and whole 5-minute periods otherwise; a result of 0 is replaced with 300
     * before eachWidth is derived, so that division never has a zero divisor.
     */
    private int stepCount;  //该时间段总单位数



    /**
     * One paint per band; onDraw sets the stroke width right before each line, so a width left on
     * a paint from an earlier segment never matters.
     */
    private Paint awakePaint;
    private Paint eyeMovePaint;
    private Paint lowPaint;
    private Paint deepPaint;
    /**
     * Its stroke width comes from boundWidth and its color follows the awake color through
     * setAwakeColor.
     */
    private Paint boundPaint;//边框Paint
    private Paint emptyPaint; //暂无睡眠数据提示画笔
    private Paint thumbBgPaint;//滑动点背景画笔

    /**
     * Blank strip at the top kept for the selection thumb; in types 2, 3 and the default layout
     * every band is shifted down by it, while type 1 draws from y 0.
     */
    private float thumbHeight;//顶部留白高度
    /**
     * Picks the branch in onDraw: 1 reads a JSON duration list, 2 is the four-row minute layout, 3
     * the three-row minute layout, and any other value the three-row layout with 5-minute columns.
     */
    private int type;//显示类型


    private final String tag="SleepTouchView";

    /**
     * When null, onDraw only prints the empty-data message and never calls the listener.
     */
    private SleepDataBean sdb;//睡眠数据

    /**
     * Drag mode, set by checkMove. While true, moving to a new column moves the selection instead
     * of handing the gesture to the parent; cleared by UP, CANCEL and every other action that is
     * neither DOWN nor MOVE.
     */
    private boolean flag;
    /**
     * True while the finger is down and has not left its column outside drag mode; checkMove reads
     * it after the delay to choose between starting drag mode and releasing the parent.
     */
    private boolean touchFlag;
    /**
     * Delay in milliseconds between ACTION_DOWN and the run of checkMove that may start drag mode.
     */
    private static final int FLAG_DELAY_TIME = 500;

    /**
     * One instance is reused for every postDelayed and removeCallbacks, so
     * removeCallbacks(runnable) cancels the exact check posted on DOWN.
     */
    private MyRunnable runnable;

    /**
     * Static nested class holding only a weak reference to the view, so a check still queued does
     * not keep the view reachable through this runnable.
     */
    private static class MyRunnable implements Runnable {
        private final WeakReference<SleepTouchView> reference;

        MyRunnable(SleepTouchView view) {
            reference = new WeakReference<>(view);
        }

        @Override
        public void run() {
            // Null once the view has been collected, in which case the delayed check is skipped.
            SleepTouchView view = reference.get();
            if (view != null) {
                view.checkMove();
            }
        }
    }

    /**
     * Selected column index, or -1 for none; onDraw draws the thumb line and looks up a segment
     * only when it is 0 or more. Reset by setData, dismissBuoys and the end of each gesture.
     */
    private int touchPos=-1;
    /**
     * Width of the floating label in pixels, used only to center and clamp the x passed to the
     * listener.
     */
    private float buoysWidth;//浮标宽度
    /**
     * Side margin: types 2, 3 and the default shrink the drawable width by twice this and shift
     * columns and the thumb line right by it, and in every layout the label x is clamped to stay
     * inside it.
     */
    private float boundWidth;//边框宽度

    /**
     * Code-only constructor: init reads styled attributes with a null AttributeSet, so every color
     * falls back to its resource default.
     */
    public SleepTouchView(Context context) {
        super(context);
        this.context=context;
        init(context,null);
    }

    /**
     * Inflation constructor; colors given in the layout XML override the resource defaults read in
     * init.
     */
    public SleepTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init(context,attrs);
    }

    public SleepTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        init(context,attrs);
    }

    /**
     * 设置清醒时段显示色
     * @param awakeColor
     */
    public void setAwakeColor(int awakeColor) {
        // Also recolors boundPaint, so the border color follows the awake color; invalidate
        // schedules a redraw with the new paint.
        this.awakeColor = awakeColor;
        awakePaint.setColor(awakeColor);
        boundPaint.setColor(awakeColor);

        invalidate();
    }

    /**
     * 设置眼动睡眠时间段显示色
     * @param eyeMoveColor
     */
    public void setEyeMoveColor(int eyeMoveColor) {
        this.eyeMoveColor = eyeMoveColor;
        // In the four-row layout this one paint draws both digit 2 and digit 3, so both change
        // together.
        eyeMovePaint.setColor(eyeMoveColor);

        invalidate();
    }

    /**
     * 设置浅睡眠时间显示色
     * @param lightColor
     */
    public void setLightColor(int lightColor) {
        this.lightColor = lightColor;
        // lowPaint draws the light band in every layout: digit 1 in types 2 and 3, digit 0 in the
        // default layout and stage 2 in type 1.
        lowPaint.setColor(lightColor);
        invalidate();
    }

    /**
     * 设置深睡
     * @param deepColor
     */
    public void setDeepColor(int deepColor) {
        this.deepColor = deepColor;
        // deepPaint draws digit 0 in types 2 and 3 but digit 1 in the default layout, so this
        // color follows different digits per layout.
        deepPaint.setColor(deepColor);

        invalidate();
    }

    /**
     * 设置暂无数据提示文字颜色
     * @param emptyColor
     */
    public void setEmptyColor(int emptyColor) {
        this.emptyColor = emptyColor;
        // Only used for the message drawn when sdb is null.
        emptyPaint.setColor(emptyColor);
        invalidate();
    }

    /**
     * 设置滑动点滑动后的背景色
     * @param thumbBgColor
     */
    public void setThumbBgColor(int thumbBgColor){
        this.thumbBgColor=thumbBgColor;
        // Color of the vertical line drawn at the selected column.
        thumbBgPaint.setColor(thumbBgColor);
        invalidate();
    }

    /**
     * 设置显示数据
     * @param type
     * @param sdb
     */
    public void setData(int type,SleepDataBean sdb){
        // The new type takes effect at the next draw; clearing touchPos makes that first draw
        // report pos -1 instead of a segment picked on the old data.
        this.type=type;
        this.sdb=sdb;
        touchPos=-1;
        invalidate();
    }

    /**
     * Hides the selection; the next draw reports pos -1 with empty strings and zeros to the
     * listener.
     */
    private void dismissBuoys(){
        touchPos=-1;
        invalidate();
    }

    //释放该View
    public void release(){
        // Only drops the listener so later draws stop reporting; a pending drag check is not
        // cancelled here, and checkMove does not touch the listener.
        listener =null;
    }

    /**
     * Called from onDraw, so it hears the same values again on every redraw, not only when the
     * selection changes.
     */
    private TouchListener listener;

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    /**
     * 初始化操作
     * @param context
     * @param attrs
     */
    private void init(Context context,AttributeSet attrs){
        // Reads the six colors from the SleepTouchView styleable, each defaulting to its color
        // resource, then builds one anti-aliased paint per band plus the text, border and thumb
        // paints. Every constructor runs it before any setter can be called, which is why the
        // setters use the paints without null checks.
        TypedArray ta=context.obtainStyledAttributes(attrs, R.styleable.SleepTouchView);
        awakeColor=ta.getColor(R.styleable.SleepTouchView_awakeColor,getResources().getColor(R.color.nor_cl_sleep_awake));
        eyeMoveColor=ta.getColor(R.styleable.SleepTouchView_eyeMoveColor,getResources().getColor(R.color.nor_cl_sleep_eye_move));
        lightColor=ta.getColor(R.styleable.SleepTouchView_lightColor,getResources().getColor(R.color.nor_cl_sleep_light));
        deepColor=ta.getColor(R.styleable.SleepTouchView_deepColor,getResources().getColor(R.color.nor_cl_sleep_deep));
        emptyColor=ta.getColor(R.styleable.SleepTouchView_emptyColor, getResources().getColor(R.color.nor_cl_sleep_empty));
        thumbBgColor=ta.getColor(R.styleable.SleepTouchView_thumbBgColor,getResources().getColor(R.color.nor_cl_sleep_thumb_bg));
        // The TypedArray has to be recycled once all values are read; no attribute is read after
        // this.
        ta.recycle();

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

        emptyPaint=new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));

        boundWidth= ScreenUtil.dip2px(context,0);
        boundPaint=new Paint();
        boundPaint.setAntiAlias(true);
        boundPaint.setColor(awakeColor);
        boundPaint.setStrokeWidth(boundWidth);

        thumbBgPaint=new Paint();
        thumbBgPaint.setAntiAlias(true);
        thumbBgPaint.setColor(thumbBgColor);
        thumbBgPaint.setStrokeWidth(ScreenUtil.dip2px(context,1));
        thumbBgPaint.setStyle(Paint.Style.FILL);//填充

        // Height reserved above the bands; onMeasure subtracts it before dividing the rest into
        // ten rows.
        thumbHeight=ScreenUtil.dip2px(context,10);

        TypedValue typedValue = new TypedValue();
        // The dimen resource is read into a TypedValue with references resolved, and its float
        // value is handed to dip2px to get buoysWidth in pixels.
        getResources().getValue(R.dimen.sleep_day_buoys_width, typedValue, true);
        buoysWidth = ScreenUtil.dip2px(context, typedValue.getFloat());

        // Created once and never replaced, which keeps every postDelayed and removeCallbacks
        // paired on the same object.
        runnable = new MyRunnable(this);
    }


    /**
     * Runs FLAG_DELAY_TIME after DOWN through MyRunnable. If touchFlag is still set, the press
     * stayed in its column, so drag mode starts, dIndex becomes the selection and the parent is
     * kept from intercepting; otherwise a MOVE already cleared touchFlag and the parent may
     * intercept again.
     */
    private void checkMove(){
        if (touchFlag){
            flag=true;//按住未抬起，进入拖动模式
            touchPos=dIndex;
            // Without this, a scrolling parent could take over the following MOVE events and the
            // drag would stop.
            getParent().requestDisallowInterceptTouchEvent(true);
            invalidate();

        }else {
            getParent().requestDisallowInterceptTouchEvent(false);

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes as given whatever the mode, so the view uses the full size the
        // parent offers.
        width= MeasureSpec.getSize(widthMeasureSpec);
        height= MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
        // Computed here rather than in onDraw, so the row height only changes when the view is
        // measured again.
        eachHeight=(height-thumbHeight)/10.0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (sdb !=null){
            // Collects one SleepDetail per drawn segment in drawing order; the selection lookup
            // walks it by cumulative count, so its order has to match the left-to-right order of
            // the bands.
            List<SleepDetail> list=new ArrayList<>();
            if (type==1){
                // Reset because each JSON duration is added onto it below.
                stepCount=0;

                // Only the sleep-down time is parsed in this layout, at minute precision by the
                // pattern; it is the base for the times given to the listener. A parse failure is
                // printed and leaves downDate null, so bands are still drawn but no segment is
                // reported.
                String downTime= DateUtil.toTime(sdb.getSleepDown());
                String pattern = "yyyy-MM-dd HH:mm";
                SimpleDateFormat format = new SimpleDateFormat(pattern);
                Date downDate = null;
                try {
                    downDate = format.parse(downTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String oneSleLine = sdb.getOneSleLine();
                Logger.i("sleepView","oneSleLine="+oneSleLine);
                Gson gson=new Gson();
                // Gson returns null for a null or empty string, which skips all drawing, leaves
                // stepCount at 0 and keeps the previous eachWidth; malformed JSON throws out of
                // onDraw since only the date parse is caught.
                List<SleepDurationInfo> sdis = gson.fromJson(oneSleLine, new TypeToken<List<SleepDurationInfo>>() {
                }.getType());
                if (sdis !=null){
                    for (SleepDurationInfo sdi : sdis) {
                        // Durations are summed so each column is one duration unit and all
                        // segments together span the width.
                        stepCount+=sdi.getDuration();
                    }
                    Logger.i("sleepView","mins="+stepCount);
                    if (stepCount==0){
                        stepCount=300;
                    }
                    // Unlike the other layouts, type 1 uses the full width with no boundWidth
                    // margin, and its thumb line is drawn at touchPos*eachWidth without the margin
                    // too.
                    eachWidth=width/stepCount;

                    float startX =0;//起始位置
                    // This local shadows the type field; inside the loop, type is the segment's
                    // stage, not the layout.
                    int type;
                    int currType=0;//类型
                    int duration;
                    float stopX;
                    // Each segment is one vertical line whose stroke width equals the segment
                    // width, centered at startX plus half that width, which paints a filled
                    // rectangle from startX to startX+stopX. E.g. width 300 px and durations 60,
                    // 120, 120 give eachWidth 1 px, and the first band covers x 0 to 60 with its
                    // line at x 30.
                    for (SleepDurationInfo sdi : sdis) {
                        type = sdi.getType();
                        duration = sdi.getDuration();
                        // Stages 1, 4 and 5 share the awake band (top to 3.3 rows) and are stored
                        // as type 2; stage 2 goes to the light band (3.3 to 6.6 rows) as 0; stage
                        // 3 to the deep band (6.6 rows to the bottom) as 1.
                        if (type==1){
                            stopX = eachWidth*duration;
                            awakePaint.setStrokeWidth(stopX);
                            canvas.drawLine(startX+stopX/2.0f, 0, startX+stopX/2.0f, eachHeight*3.3f, awakePaint);
                            startX+=stopX;

                            currType=2;

                        }else if (type==2){
                            stopX = eachWidth*duration;
                            lowPaint.setStrokeWidth(stopX);
                            canvas.drawLine(startX+stopX/2.0f, eachHeight*3.3f, startX+stopX/2.0f, eachHeight*6.6f, lowPaint);
                            startX+=stopX;

                            currType=0;

                        }else if (type==3){
                            stopX = eachWidth*duration;
                            deepPaint.setStrokeWidth(stopX);
                            canvas.drawLine(startX+stopX/2.0f, eachHeight*6.6f, startX+stopX/2.0f, height, deepPaint);
                            startX+=stopX;

                            currType=1;

                        }else if (type==4){
                            stopX = eachWidth*duration;
                            awakePaint.setStrokeWidth(stopX);
                            canvas.drawLine(startX+stopX/2.0f, 0, startX+stopX/2.0f, eachHeight*3.3f, awakePaint);
                            startX+=stopX;

                            currType=2;

                        }else if (type==5){
                            stopX = eachWidth*duration;
                            awakePaint.setStrokeWidth(stopX);
                            canvas.drawLine(startX+stopX/2.0f, 0, startX+stopX/2.0f, eachHeight*3.3f, awakePaint);
                            startX+=stopX;

                            currType=2;
                        }else {
                            // Any other stage draws nothing and does not advance startX, but its
                            // duration is already in stepCount and it is still added to list below
                            // with type 0.
                            currType=0;
                        }
                        // The stored stage is the remapped currType (0 light, 1 deep, 2 awake),
                        // not the raw JSON type, and that is what the listener receives.
                        SleepDetail sleepDetail=new SleepDetail();
                        sleepDetail.setType(currType);
                        sleepDetail.setCount(duration);
                        list.add(sleepDetail);
                    }
                }


                // Selection handling runs on every draw, so the listener is notified whenever the
                // view redraws, not only on touch.
                if (touchPos>=0){
                    // Full-height line at the left edge of the selected column, crossing both the
                    // thumb strip and the bands.
                    canvas.drawLine(touchPos*eachWidth,0,touchPos*eachWidth,height,thumbBgPaint);

                    if (listener!=null){
                        // Finds the segment containing touchPos: sum is the running total of
                        // counts, and the first entry where sum >= touchPos wins. Because the test
                        // is >=, a column exactly on a boundary goes to the earlier segment; with
                        // counts 30, 45, 20, touchPos 30 picks the first and touchPos 50 the
                        // second.
                        int sum=0;
                        for (SleepDetail detail : list) {
                            int count=detail.getCount();
                            sum+=count;
                            if (sum>=touchPos){
                                // Rewinds sum to the start of the chosen segment, making it the
                                // segment's offset from sleep-down. With counts 30, 45, 20 and
                                // touchPos 50, sum becomes 30, so the segment runs from down+30 to
                                // down+75 minutes.
                                sum-=count;
                                String sleepDate=null;
                                String wakeDate=null;
                                // Without a parsed down time nothing is reported, though the loop
                                // still stops at the matched segment. If touchPos lies beyond the
                                // summed counts, no entry matches and the listener gets no call on
                                // this draw.
                                if (downDate!=null){
                                    long sleepTime=downDate.getTime()+sum*60*1000;
                                    sleepDate=DateUtil.formatHm(sleepTime);

                                    long getUpTime=downDate.getTime()+(sum+ count)*60*1000;
                                    wakeDate=DateUtil.formatHm(getUpTime);

                                    //计算浮标显示位置
                                    float centerX=touchPos*eachWidth;
                                    // Centers the label on the selected column and clamps its left
                                    // edge into boundWidth..width-boundWidth-buoysWidth. E.g.
                                    // width 300, buoysWidth 80 and boundWidth 0: a center of 20
                                    // gives -20, clamped to 0, and a center of 290 gives 250,
                                    // clamped to 220.
                                    float left=centerX-buoysWidth/2.0f;
                                    if (left<boundWidth){
                                        left=boundWidth;
                                    }else if (left>(width-boundWidth-buoysWidth)){
                                        left=width-boundWidth-buoysWidth;
                                    }

                                    // isLine is false in this layout; stepType is the remapped
                                    // band code and stepTime the segment length in duration units.
                                    listener.onTouch(touchPos,false,sleepDate,wakeDate,detail.getType(), count,left);
                                }

                                break;
                            }
                        }
                    }
                }else {
                    if (listener!=null){
                        // With no selection the listener still gets a call on every draw, carrying
                        // pos -1, empty strings and zeros.
                        listener.onTouch(touchPos,false,"","",0,0,0);
                    }
                }
            }else if (type==2){
                // Four-row layout with one column per minute between sleep-down and sleep-up. Both
                // times go through DateUtil.toTime and are parsed at minute precision; if either
                // fails nothing is drawn, list stays empty, and the selection code below still
                // runs with the previous eachWidth.
                String downTime= DateUtil.toTime(sdb.getSleepDown());
                String upTime=DateUtil.toTime(sdb.getSleepUp());

                String pattern = "yyyy-MM-dd HH:mm";
                SimpleDateFormat format = new SimpleDateFormat(pattern);
                Date downDate = null;
                Date upDate=null;
                try {
                    downDate = format.parse(downTime);
                    upDate=format.parse(upTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (downDate!=null&&upDate!=null){
                    long currMill = upDate.getTime()-downDate.getTime();
                    long secondTime=currMill/1000;
                    // Milliseconds to whole minutes; e.g. down 23:10 and up 07:40 the next day
                    // give 510 columns, while less than one minute gives 0 and falls back to 300.
                    stepCount= (int) (secondTime/60);
                    if (stepCount==0){
                        stepCount=300;
                    }
                    // Column width after both margins; e.g. width 520 px, boundWidth 5 px and 510
                    // minutes give 1.0 px per column.
                    eachWidth=(width-boundWidth*2)/stepCount;
                    String sleepLine =sdb.getSleepLine();//5分钟一组数据
                    // Each character of the sleep line is one column and an empty line draws
                    // nothing. Every character that gets stored in list goes through
                    // Integer.parseInt, which throws NumberFormatException for a non-digit.
                    if (!sleepLine.isEmpty()){
                        Date startDate=new Date();
                        startDate.setTime(sdb.getSleepDown());
                        // Whole 5-minute periods between the raw sdb.getSleepDown() timestamp and
                        // downDate parsed from it; startX moves right by that many columns before
                        // the first run.
                        int time=(int) ((startDate.getTime()-downDate.getTime())/1000/60/5);//第一组数据索引
                        float startX =boundWidth+eachWidth*time;
                        // lastC starts at the sentinel "-1" so the first character only opens a
                        // run; count is the length of the open run, which is drawn and stored only
                        // when a different character or the end of the line closes it.
                        String lastC="-1";
                        String currChar;
                        int count=0;//叠加总分钟
                        // Run-length pass, e.g. "0011": count is 1 at i 0 and 2 at i 1; at i 2 the
                        // deep run of 2 is drawn and stored and count restarts at 1; at the last
                        // index it grows to 2 and the light run of 2 is drawn and stored, leaving
                        // list as [0 x2, 1 x2].
                        for (int i = 0; i <sleepLine.length() ; i++) {
                            currChar = String.valueOf(sleepLine.charAt(i));
                            // The last character needs its own handling because no later character
                            // would close the open run.
                            if (i==sleepLine.length()-1){
                                if (currChar.equals(lastC)){
                                    count++;

                                    // Band table here: 4 awake from thumbHeight to 2.5 rows, 2 and
                                    // 3 eye-move from 2.5 to 5.0, 1 light from 5.0 to 7.5, and 0
                                    // deep from 7.5 rows to the bottom, all below thumbHeight. Any
                                    // other digit draws nothing but is still stored and still
                                    // advances startX.
                                    switch (currChar) {
                                        case "0":
                                            deepPaint.setStrokeWidth(eachWidth * count);
                                            canvas.drawLine(startX + eachWidth * count / 2.0f,
                                                    eachHeight * 7.5f+thumbHeight, startX + eachWidth * count / 2.0f,
                                                    height, deepPaint);
                                            break;
                                        case "1":
                                            lowPaint.setStrokeWidth(eachWidth * count);
                                            canvas.drawLine(startX + eachWidth * count / 2.0f,
                                                    eachHeight * 5.0f+thumbHeight, startX + eachWidth * count / 2.0f,
                                                    eachHeight * 7.5f+thumbHeight, lowPaint);
                                            break;
                                        case "2":
                                            eyeMovePaint.setStrokeWidth(eachWidth * count);
                                            canvas.drawLine(startX + eachWidth * count / 2.0f,
                                                    eachHeight * 2.5f+thumbHeight, startX + eachWidth * count / 2.0f,
                                                    eachHeight * 5.0f+thumbHeight, eyeMovePaint);
                                            break;
                                        case "3":
                                            eyeMovePaint.setStrokeWidth(eachWidth * count);
                                            canvas.drawLine(startX + eachWidth * count / 2.0f,
                                                    eachHeight * 2.5f+thumbHeight, startX + eachWidth * count / 2.0f,
                                                    eachHeight * 5.0f+thumbHeight, eyeMovePaint);
                                            break;
                                        case "4":
                                            awakePaint.setStrokeWidth(eachWidth * count);
                                            canvas.drawLine(startX + eachWidth * count / 2.0f,
                                                    0+thumbHeight, startX + eachWidth * count / 2.0f,
                                                    eachHeight * 2.5f+thumbHeight, awakePaint);
                                            break;
                                    }
                                    SleepDetail sleepDetail=new SleepDetail();
                                    // currChar equals lastC here, so the last run is stored under
                                    // its own digit.
                                    sleepDetail.setType(Integer.parseInt(currChar));
                                    sleepDetail.setCount(count);
                                    list.add(sleepDetail);
                                }else {

                                    // The last character differs from the open run: close that run
                                    // exactly as a mid-line change does, then draw the final
                                    // one-column run.
                                    switch (lastC) {
                                        case "0":
                                            deepPaint.setStrokeWidth(eachWidth * count);
                                            canvas.drawLine(startX + eachWidth * count / 2.0f,
                                                    eachHeight * 7.5f+thumbHeight, startX + eachWidth * count / 2.0f,
                                                    height, deepPaint);
                                            break;
                                        case "1":
                                            lowPaint.setStrokeWidth(eachWidth * count);
                                            canvas.drawLine(startX + eachWidth * count / 2.0f,
                                                    eachHeight * 5.0f+thumbHeight, startX + eachWidth * count / 2.0f,
                                                    eachHeight * 7.5f+thumbHeight, lowPaint);
                                            break;
                                        case "2":
                                            eyeMovePaint.setStrokeWidth(eachWidth * count);
                                            canvas.drawLine(startX + eachWidth * count / 2.0f,
                                                    eachHeight * 2.5f+thumbHeight, startX + eachWidth * count / 2.0f,
                                                    eachHeight * 5.0f+thumbHeight, eyeMovePaint);
                                            break;
                                        case "3":
                                            eyeMovePaint.setStrokeWidth(eachWidth * count);
                                            canvas.drawLine(startX + eachWidth * count / 2.0f,
                                                    eachHeight * 2.5f+thumbHeight, startX + eachWidth * count / 2.0f,
                                                    eachHeight * 5.0f+thumbHeight, eyeMovePaint);
                                            break;
                                        case "4":
                                            awakePaint.setStrokeWidth(eachWidth * count);
                                            canvas.drawLine(startX + eachWidth * count / 2.0f,
                                                    0+thumbHeight, startX + eachWidth * count / 2.0f,
                                                    eachHeight * 2.5f+thumbHeight, awakePaint);
                                            break;
                                    }
                                    // For a one-character line lastC is still "-1" here: no band
                                    // matches, an entry of type -1 and count 0 is stored, startX
                                    // does not move, and only the single column is drawn.
                                    SleepDetail sleepDetail=new SleepDetail();
                                    sleepDetail.setType(Integer.parseInt(lastC));
                                    sleepDetail.setCount(count);
                                    list.add(sleepDetail);
                                    startX += eachWidth * count;

                                    // This final one-column run is drawn but gets no entry in
                                    // list.
                                    switch (currChar) {
                                        case "0":
                                            deepPaint.setStrokeWidth(eachWidth);
                                            canvas.drawLine(startX + eachWidth / 2.0f,
                                                    eachHeight * 7.5f+thumbHeight, startX + eachWidth / 2.0f,
                                                    height, deepPaint);
                                            break;
                                        case "1":
                                            lowPaint.setStrokeWidth(eachWidth);
                                            canvas.drawLine(startX + eachWidth / 2.0f,
                                                    eachHeight * 5.0f+thumbHeight, startX + eachWidth / 2.0f,
                                                    eachHeight * 7.5f+thumbHeight, lowPaint);
                                            break;
                                        case "2":
                                            eyeMovePaint.setStrokeWidth(eachWidth);
                                            canvas.drawLine(startX + eachWidth / 2.0f,
                                                    eachHeight * 2.5f+thumbHeight, startX + eachWidth / 2.0f,
                                                    eachHeight * 5.0f+thumbHeight, eyeMovePaint);
                                            break;
                                        case "3":
                                            eyeMovePaint.setStrokeWidth(eachWidth);
                                            canvas.drawLine(startX + eachWidth / 2.0f,
                                                    eachHeight * 2.5f+thumbHeight, startX + eachWidth / 2.0f,
                                                    eachHeight * 5.0f+thumbHeight, eyeMovePaint);
                                            break;
                                        case "4":
                                            awakePaint.setStrokeWidth(eachWidth);
                                            canvas.drawLine(startX + eachWidth / 2.0f,
                                                    0+thumbHeight, startX + eachWidth / 2.0f,
                                                    eachHeight * 2.5f+thumbHeight, awakePaint);
                                            break;
                                    }
                                    count=1;
                                }
                            }else {
                                // Not the last character; at the sentinel the first run is only
                                // opened.
                                if (!lastC.equals("-1")){
                                    if (currChar.equals(lastC)){
                                        count++;
                                    }else {
                                        // A change of character closes the run of lastC: draw its
                                        // band across count columns, store it, move startX past
                                        // it, and start a new run of one for currChar.
                                        switch (lastC) {
                                            case "0":
                                                deepPaint.setStrokeWidth(eachWidth * count);
                                                canvas.drawLine(startX + eachWidth * count / 2.0f,
                                                        eachHeight * 7.5f+thumbHeight, startX + eachWidth * count / 2.0f,
                                                        height, deepPaint);
                                                break;
                                            case "1":
                                                lowPaint.setStrokeWidth(eachWidth * count);
                                                canvas.drawLine(startX + eachWidth * count / 2.0f,
                                                        eachHeight * 5.0f+thumbHeight, startX + eachWidth * count / 2.0f,
                                                        eachHeight * 7.5f+thumbHeight, lowPaint);
                                                break;
                                            case "2":
                                                eyeMovePaint.setStrokeWidth(eachWidth * count);
                                                canvas.drawLine(startX + eachWidth * count / 2.0f,
                                                        eachHeight * 2.5f+thumbHeight, startX + eachWidth * count / 2.0f,
                                                        eachHeight * 5.0f+thumbHeight, eyeMovePaint);
                                                break;
                                            case "3":
                                                eyeMovePaint.setStrokeWidth(eachWidth * count);
                                                canvas.drawLine(startX + eachWidth * count / 2.0f,
                                                        eachHeight * 2.5f+thumbHeight, startX + eachWidth * count / 2.0f,
                                                        eachHeight * 5.0f+thumbHeight, eyeMovePaint);
                                                break;
                                            case "4":
                                                awakePaint.setStrokeWidth(eachWidth * count);
                                                canvas.drawLine(startX + eachWidth * count / 2.0f,
                                                        0+thumbHeight, startX + eachWidth * count / 2.0f,
                                                        eachHeight * 2.5f+thumbHeight, awakePaint);
                                                break;
                                        }

                                        SleepDetail sleepDetail=new SleepDetail();
                                        sleepDetail.setType(Integer.parseInt(lastC));
                                        sleepDetail.setCount(count);
                                        list.add(sleepDetail);

                                        startX += eachWidth * count;
                                        count = 1;
                                    }
                                }else {
                                    count=1;
                                }
                            }
                            // Kept so the next iteration can tell whether the run continues.
                            lastC=currChar;

                        }
                    }
                }
                // Same lookup as type 1, except the line and label center are shifted by
                // boundWidth and isLine is true; stepType is the raw digit and stepTime the run
                // length in minutes.
                if (touchPos>=0){
                    canvas.drawLine(boundWidth+touchPos*eachWidth,0,boundWidth+touchPos*eachWidth,height,thumbBgPaint);

                    if (listener!=null){
                        int sum=0;
                        for (SleepDetail detail : list) {
                            int count=detail.getCount();
                            sum+=count;
                            if (sum>=touchPos){
                                sum-=count;
                                String sleepDate=null;
                                String wakeDate=null;
                                if (downDate!=null){
                                    // Start is down + sum minutes and end is down + (sum + count)
                                    // minutes, each formatted by DateUtil.formatHm.
                                    long sleepTime=downDate.getTime()+sum*60*1000;
                                    sleepDate=DateUtil.formatHm(sleepTime);

                                    long getUpTime=downDate.getTime()+(sum+count)*60*1000;
                                    wakeDate=DateUtil.formatHm(getUpTime);

                                    //计算浮标显示位置
                                    float centerX=boundWidth+touchPos*eachWidth;
                                    float left=centerX-buoysWidth/2.0f;
                                    if (left<boundWidth){
                                        left=boundWidth;
                                    }else if (left>(width-boundWidth-buoysWidth)){
                                        left=width-boundWidth-buoysWidth;
                                    }

                                    listener.onTouch(touchPos,true,sleepDate,wakeDate,detail.getType(), count,left);
                                }

                                break;
                            }
                        }
                    }
                }else {
                    if (listener!=null){
                        listener.onTouch(touchPos,true,"","",0,0,0);
                    }
                }

            }else if (type==3){
                // Three-row layout over the same minute columns as type 2: only digits 0, 1 and 4
                // are drawn, as deep, light and awake at the 6.6 and 3.3 row boundaries below
                // thumbHeight; 2 or 3 advance startX and are stored without a band.
                String downTime= DateUtil.toTime(sdb.getSleepDown());
                String upTime=DateUtil.toTime(sdb.getSleepUp());

                String pattern = "yyyy-MM-dd HH:mm";
                SimpleDateFormat format = new SimpleDateFormat(pattern);
                Date downDate = null;
                Date upDate=null;
                try {
                    downDate = format.parse(downTime);
                    upDate=format.parse(upTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (downDate!=null&&upDate!=null){
                    long currMill = upDate.getTime()-downDate.getTime();
                    long secondTime=currMill/1000;
                    stepCount= (int) (secondTime/60);
                    if (stepCount==0){
                        stepCount=300;
                    }
                    eachWidth=(width-boundWidth*2)/stepCount;
                    String sleepLine =sdb.getSleepLine();//5分钟一组数据
                    if (!sleepLine.isEmpty()){
                        Date startDate=new Date();
                        startDate.setTime(sdb.getSleepDown());
                        int time=(int) ((startDate.getTime()-downDate.getTime())/1000/60/5);//第一组数据索引
                        float startX =boundWidth+eachWidth*time;
                        String lastC="-1";
                        String currChar;
                        int count=0;//叠加总分钟
                        for (int i = 0; i <sleepLine.length() ; i++) {
                            currChar = String.valueOf(sleepLine.charAt(i));
                            if (i==sleepLine.length()-1){
                                if (currChar.equals(lastC)){
                                    count++;

                                    // Same run-closing steps as the four-row branch; only the band
                                    // table differs.
                                    switch (currChar) {
                                        case "0":
                                            deepPaint.setStrokeWidth(eachWidth * count);
                                            canvas.drawLine(startX + eachWidth * count / 2.0f,
                                                    eachHeight * 6.6f+thumbHeight, startX + eachWidth * count / 2.0f,
                                                    height, deepPaint);
                                            break;
                                        case "1":
                                            lowPaint.setStrokeWidth(eachWidth * count);
                                            canvas.drawLine(startX + eachWidth * count / 2.0f,
                                                    eachHeight * 3.3f+thumbHeight, startX + eachWidth * count / 2.0f,
                                                    eachHeight * 6.6f+thumbHeight, lowPaint);
                                            break;
                                        case "4":
                                            awakePaint.setStrokeWidth(eachWidth * count);
                                            canvas.drawLine(startX + eachWidth * count / 2.0f,
                                                    0+thumbHeight, startX + eachWidth * count / 2.0f,
                                                    eachHeight * 3.3f+thumbHeight, awakePaint);
                                            break;
                                    }
                                    SleepDetail sleepDetail=new SleepDetail();
                                    sleepDetail.setType(Integer.parseInt(currChar));
                                    sleepDetail.setCount(count);
                                    list.add(sleepDetail);
                                }else {

                                    switch (lastC) {
                                        case "0":
                                            deepPaint.setStrokeWidth(eachWidth * count);
                                            canvas.drawLine(startX + eachWidth * count / 2.0f,
                                                    eachHeight * 6.6f+thumbHeight, startX + eachWidth * count / 2.0f,
                                                    height, deepPaint);
                                            break;
                                        case "1":
                                            lowPaint.setStrokeWidth(eachWidth * count);
                                            canvas.drawLine(startX + eachWidth * count / 2.0f,
                                                    eachHeight * 3.3f+thumbHeight, startX + eachWidth * count / 2.0f,
                                                    eachHeight * 6.6f+thumbHeight, lowPaint);
                                            break;
                                        case "4":
                                            awakePaint.setStrokeWidth(eachWidth * count);
                                            canvas.drawLine(startX + eachWidth * count / 2.0f,
                                                    0+thumbHeight, startX + eachWidth * count / 2.0f,
                                                    eachHeight * 3.3f+thumbHeight, awakePaint);
                                            break;
                                    }
                                    SleepDetail sleepDetail=new SleepDetail();
                                    sleepDetail.setType(Integer.parseInt(lastC));
                                    sleepDetail.setCount(count);
                                    list.add(sleepDetail);
                                    startX += eachWidth * count;

                                    switch (currChar) {
                                        case "0":
                                            deepPaint.setStrokeWidth(eachWidth);
                                            canvas.drawLine(startX + eachWidth / 2.0f,
                                                    eachHeight * 6.6f+thumbHeight, startX + eachWidth / 2.0f,
                                                    height, deepPaint);
                                            break;
                                        case "1":
                                            lowPaint.setStrokeWidth(eachWidth);
                                            canvas.drawLine(startX + eachWidth / 2.0f,
                                                    eachHeight * 3.3f+thumbHeight, startX + eachWidth / 2.0f,
                                                    eachHeight * 6.6f+thumbHeight, lowPaint);
                                            break;
                                        case "4":
                                            awakePaint.setStrokeWidth(eachWidth);
                                            canvas.drawLine(startX + eachWidth / 2.0f,
                                                    0+thumbHeight, startX + eachWidth / 2.0f,
                                                    eachHeight * 3.3f+thumbHeight, awakePaint);
                                            break;
                                    }
                                    count=1;
                                }
                            }else {
                                if (!lastC.equals("-1")){
                                    if (currChar.equals(lastC)){
                                        count++;
                                    }else {
                                        switch (lastC) {
                                            case "0":
                                                deepPaint.setStrokeWidth(eachWidth * count);
                                                canvas.drawLine(startX + eachWidth * count / 2.0f,
                                                        eachHeight * 6.6f+thumbHeight, startX + eachWidth * count / 2.0f,
                                                        height, deepPaint);
                                                break;
                                            case "1":
                                                lowPaint.setStrokeWidth(eachWidth * count);
                                                canvas.drawLine(startX + eachWidth * count / 2.0f,
                                                        eachHeight * 3.3f+thumbHeight, startX + eachWidth * count / 2.0f,
                                                        eachHeight * 6.6f+thumbHeight, lowPaint);
                                                break;
                                            case "4":
                                                awakePaint.setStrokeWidth(eachWidth * count);
                                                canvas.drawLine(startX + eachWidth * count / 2.0f,
                                                        0+thumbHeight, startX + eachWidth * count / 2.0f,
                                                        eachHeight * 3.3f+thumbHeight, awakePaint);
                                                break;
                                        }

                                        SleepDetail sleepDetail=new SleepDetail();
                                        sleepDetail.setType(Integer.parseInt(lastC));
                                        sleepDetail.setCount(count);
                                        list.add(sleepDetail);

                                        startX += eachWidth * count;
                                        count = 1;
                                    }
                                }else {
                                    count=1;
                                }
                            }
                            lastC=currChar;

                        }
                    }
                }
                // Lookup identical to type 2: isLine is true and counts are minutes.
                if (touchPos>=0){
                    canvas.drawLine(boundWidth+touchPos*eachWidth,0,boundWidth+touchPos*eachWidth,height,thumbBgPaint);

                    if (listener!=null){
                        int sum=0;
                        for (SleepDetail detail : list) {
                            int count=detail.getCount();
                            sum+=count;
                            if (sum>=touchPos){
                                sum-=count;
                                String sleepDate=null;
                                String wakeDate=null;
                                if (downDate!=null){
                                    long sleepTime=downDate.getTime()+sum*60*1000;
                                    sleepDate=DateUtil.formatHm(sleepTime);

                                    long getUpTime=downDate.getTime()+(sum+count)*60*1000;
                                    wakeDate=DateUtil.formatHm(getUpTime);

                                    //计算浮标显示位置
                                    float centerX=boundWidth+touchPos*eachWidth;
                                    float left=centerX-buoysWidth/2.0f;
                                    if (left<boundWidth){
                                        left=boundWidth;
                                    }else if (left>(width-boundWidth-buoysWidth)){
                                        left=width-boundWidth-buoysWidth;
                                    }

                                    listener.onTouch(touchPos,true,sleepDate,wakeDate,detail.getType(), count,left);
                                }

                                break;
                            }
                        }
                    }
                }else {
                    if (listener!=null){
                        listener.onTouch(touchPos,true,"","",0,0,0);
                    }
                }

            }else {
                // Three-row layout with 5-minute columns: stepCount counts whole 5-minute periods
                // between sleep-down and sleep-up, and each sleep line character is one such
                // period.
                String downTime= DateUtil.toTime(sdb.getSleepDown());
                String upTime=DateUtil.toTime(sdb.getSleepUp());

                String pattern = "yyyy-MM-dd HH:mm";
                SimpleDateFormat format = new SimpleDateFormat(pattern);
                Date downDate = null;
                Date upDate=null;
                try {
                    downDate = format.parse(downTime);
                    upDate = format.parse(upTime);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (downDate!=null&&upDate!=null){
                    long currMill = upDate.getTime()-downDate.getTime();
                    long secondTime=currMill/1000;
                    // E.g. 23:10 to 07:40 is 510 minutes, giving 102 columns; a span under 5
                    // minutes gives 0 and falls back to 300.
                    stepCount= (int) (secondTime/60/5);
                    if (stepCount==0){
                        stepCount=300;
                    }

                    eachWidth=(width-boundWidth*2)/stepCount;


                    String sleepLine = sdb.getSleepLine();//5分钟一组数据
                    if (!sleepLine.isEmpty()){
                        Date startDate=new Date();
                        startDate.setTime(sdb.getSleepDown());
                        // Same offset as the other layouts, here already in the unit of the
                        // columns.
                        int stepTime=(int) ((startDate.getTime()-downDate.getTime())/1000/60/5);//第一组数据索引
                        float startX =boundWidth+eachWidth*stepTime;
                        String lastC="-1";
                        String currChar;
                        // Run length in 5-minute columns, doing what count does in the minute
                        // layouts.
                        int totalStep=0;
                        for (int i = 0; i <sleepLine.length() ; i++) {
                            currChar = String.valueOf(sleepLine.charAt(i));
                            if (i==sleepLine.length()-1){
                                if (currChar.equals(lastC)){
                                    totalStep++;
                                    // The digit mapping differs from types 2 and 3: 0 is the light
                                    // band, 1 deep and 2 awake; any other digit draws nothing but
                                    // is still stored.
                                    switch (currChar) {
                                        case "0":
                                            lowPaint.setStrokeWidth(eachWidth * totalStep);
                                            canvas.drawLine(startX + eachWidth * totalStep / 2.0f,
                                                    eachHeight * 3.3f+thumbHeight, startX + eachWidth * totalStep / 2.0f,
                                                    eachHeight * 6.6f+thumbHeight, lowPaint);
                                            break;
                                        case "1":
                                            deepPaint.setStrokeWidth(eachWidth * totalStep);
                                            canvas.drawLine(startX + eachWidth * totalStep / 2.0f,
                                                    eachHeight * 6.6f+thumbHeight, startX + eachWidth * totalStep / 2.0f,
                                                    height, deepPaint);
                                            break;
                                        case "2":
                                            awakePaint.setStrokeWidth(eachWidth * totalStep);
                                            canvas.drawLine(startX + eachWidth * totalStep / 2.0f,
                                                    0+thumbHeight, startX + eachWidth * totalStep / 2.0f,
                                                    eachHeight * 3.3f+thumbHeight, awakePaint);
                                            break;
                                    }
                                    SleepDetail sleepDetail=new SleepDetail();
                                    sleepDetail.setType(Integer.parseInt(currChar));
                                    sleepDetail.setCount(totalStep);
                                    list.add(sleepDetail);
                                }else {
                                    switch (lastC) {
                                        case "0":
                                            lowPaint.setStrokeWidth(eachWidth * totalStep);
                                            canvas.drawLine(startX + eachWidth * totalStep / 2.0f,
                                                    eachHeight * 3.3f+thumbHeight, startX + eachWidth * totalStep / 2.0f,
                                                    eachHeight * 6.6f+thumbHeight, lowPaint);
                                            break;
                                        case "1":
                                            deepPaint.setStrokeWidth(eachWidth * totalStep);
                                            canvas.drawLine(startX + eachWidth * totalStep / 2.0f,
                                                    eachHeight * 6.6f+thumbHeight, startX + eachWidth * totalStep / 2.0f,
                                                    height, deepPaint);
                                            break;
                                        case "2":
                                            awakePaint.setStrokeWidth(eachWidth * totalStep);
                                            canvas.drawLine(startX + eachWidth * totalStep / 2.0f,
                                                    0+thumbHeight, startX + eachWidth * totalStep / 2.0f,
                                                    eachHeight * 3.3f+thumbHeight, awakePaint);
                                            break;
                                    }
                                    SleepDetail sleepDetail=new SleepDetail();
                                    sleepDetail.setType(Integer.parseInt(lastC));
                                    sleepDetail.setCount(totalStep);
                                    list.add(sleepDetail);
                                    startX += eachWidth * totalStep;

                                    switch (currChar) {
                                        case "0":
                                            lowPaint.setStrokeWidth(eachWidth);
                                            canvas.drawLine(startX + eachWidth / 2.0f,
                                                    eachHeight * 3.3f+thumbHeight, startX + eachWidth / 2.0f,
                                                    eachHeight * 6.6f+thumbHeight, lowPaint);
                                            break;
                                        case "1":
                                            deepPaint.setStrokeWidth(eachWidth);
                                            canvas.drawLine(startX + eachWidth / 2.0f,
                                                    eachHeight * 6.6f+thumbHeight, startX + eachWidth / 2.0f,
                                                    height, deepPaint);
                                            break;
                                        case "2":
                                            awakePaint.setStrokeWidth(eachWidth);
                                            canvas.drawLine(startX + eachWidth / 2.0f,
                                                    0+thumbHeight, startX + eachWidth / 2.0f,
                                                    eachHeight * 3.3f+thumbHeight, awakePaint);
                                            break;
                                    }
                                    totalStep=1;
                                }
                            }else {
                                if (!lastC.equals("-1")){
                                    if (currChar.equals(lastC)){
                                        totalStep++;
                                    }else {
                                        switch (lastC) {
                                            case "0":
                                                lowPaint.setStrokeWidth(eachWidth * totalStep);
                                                canvas.drawLine(startX + eachWidth * totalStep / 2.0f,
                                                        eachHeight * 3.3f+thumbHeight, startX + eachWidth * totalStep / 2.0f,
                                                        eachHeight * 6.6f+thumbHeight, lowPaint);
                                                break;
                                            case "1":
                                                deepPaint.setStrokeWidth(eachWidth * totalStep);
                                                canvas.drawLine(startX + eachWidth * totalStep / 2.0f,
                                                        eachHeight * 6.6f+thumbHeight, startX + eachWidth * totalStep / 2.0f,
                                                        height, deepPaint);
                                                break;
                                            case "2":
                                                awakePaint.setStrokeWidth(eachWidth * totalStep);
                                                canvas.drawLine(startX + eachWidth * totalStep / 2.0f,
                                                        0+thumbHeight, startX + eachWidth * totalStep / 2.0f,
                                                        eachHeight * 3.3f+thumbHeight, awakePaint);
                                                break;
                                        }
                                        SleepDetail sleepDetail=new SleepDetail();
                                        sleepDetail.setType(Integer.parseInt(lastC));
                                        sleepDetail.setCount(totalStep);
                                        list.add(sleepDetail);

                                        startX += eachWidth * totalStep;
                                        totalStep = 1;
                                    }
                                }else {
                                    totalStep=1;
                                }
                            }

                            lastC=currChar;
                        }
                    }
                }
                // Same lookup again, but every count is a 5-minute column, so times advance 5
                // minutes per column and stepTime is reported as count*5 minutes.
                if (touchPos>=0){
                    canvas.drawLine(boundWidth+touchPos*eachWidth,0,boundWidth+touchPos*eachWidth,height,thumbBgPaint);

                    if (listener!=null){
                        int sum=0;
                        for (SleepDetail detail : list) {
                            int count=detail.getCount();
                            sum+=count;
                            if (sum>=touchPos){
                                sum-=count;
                                String sleepDate=null;
                                String wakeDate=null;
                                if (downDate!=null){
                                    // E.g. counts 6, 12 and touchPos 8: the second entry matches
                                    // and sum rewinds to 6, so the segment runs from down+30 to
                                    // down+90 minutes and stepTime is 60.
                                    long sleepTime=downDate.getTime()+sum*5*60*1000;
                                    sleepDate=DateUtil.formatHm(sleepTime);

                                    long getUpTime=downDate.getTime()+(sum+count)*5*60*1000;
                                    wakeDate=DateUtil.formatHm(getUpTime);

                                    //计算浮标显示位置
                                    float centerX=boundWidth+touchPos*eachWidth;
                                    float left=centerX-buoysWidth/2.0f;
                                    if (left<boundWidth){
                                        left=boundWidth;
                                    }else if (left>(width-boundWidth-buoysWidth)){
                                        left=width-boundWidth-buoysWidth;
                                    }

                                    // isLine is false here, as in type 1.
                                    listener.onTouch(touchPos,false,sleepDate,wakeDate,detail.getType(), count*5,left);
                                }

                                break;
                            }
                        }
                    }
                }else {
                    if (listener!=null){
                        listener.onTouch(touchPos,false,"","",0,0,0);
                    }
                }


            }

        }else {
            // Even without data eachWidth is set, to 300 columns, so presses still map to column
            // indexes although nothing is drawn or reported for them.
            eachWidth=(width-boundWidth*2)/300.0f;
            String emptyStr = context.getResources().getString(R.string.app_empty_sleep);
            // Centered horizontally by the measured text width; the baseline sits at the middle of
            // the area below thumbHeight, moved down by dip2px of 7.
            canvas.drawText(emptyStr,width/2.0f-emptyPaint.measureText(emptyStr)/2.0f, thumbHeight+(height-thumbHeight)/2.0f+ScreenUtil.dip2px(context,7),emptyPaint);
        }

    }

    /**
     * Delegates unchanged; onTouchEvent never calls it directly.
     */
    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Called from onDraw, not from onTouchEvent, with the selected column, a layout flag (true for
     * types 2 and 3), the formatted start and end of the selected segment, its stage code, its
     * length and the clamped left x of the label; pos -1 with empty strings and zeros means
     * nothing is selected.
     */
    public interface TouchListener{
        void onTouch(int pos, boolean isLine,String sleepDate, String wakeDate, int stepType, int stepTime, float x);
    }

    /**
     * Column under the finger, set on DOWN and followed during drag; checkMove copies it into
     * touchPos when drag mode starts.
     */
    private int dIndex;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // DOWN claims the gesture at once by blocking parent interception and returning true, so
        // the MOVE and UP events reach this view; whether the view keeps the gesture is settled by
        // a later MOVE or by the delayed check.
        if (event.getAction()== MotionEvent.ACTION_DOWN){
            getParent().requestDisallowInterceptTouchEvent(true);
            touchFlag=true;

            float touchDownX = event.getX();
            // Column from the raw x without subtracting boundWidth; e.g. x 45 with eachWidth 2
            // gives column 22, and a negative result is clamped to 0 below.
            dIndex= (int) (touchDownX / eachWidth);
            Logger.i(tag, "down pos =" + dIndex);
            if (dIndex<0){
                dIndex=0;
            }

            // A press on the column that is already selected posts no check, so it neither starts
            // nor cancels drag mode.
            if (dIndex!=touchPos){//选择了新位置
                // After FLAG_DELAY_TIME (500 ms), checkMove enters drag mode only if touchFlag is
                // still true. An early MOVE to another column clears touchFlag, so the delayed
                // run then releases the parent instead; UP or CANCEL removes the delayed run.
                postDelayed(runnable,FLAG_DELAY_TIME);
            }
            return true;
        }else if (event.getAction()==MotionEvent.ACTION_MOVE){
            float MoveX = event.getX();
            // Same column math as DOWN but without clamping, so a move far enough left of the view
            // gives a negative pos.
            int pos= (int) (MoveX / eachWidth);
            Logger.i(tag, "move pos =" + pos+"dIndex = "+dIndex+"touchPos = "+touchPos);
            // A column that is neither the pressed nor the selected one: in drag mode the
            // selection follows the finger, while before drag mode the view gives up, letting the
            // parent intercept, and clears touchFlag so the pending check releases instead of
            // starting drag mode.
            if (pos != dIndex && pos!=touchPos) {
                Logger.i(tag, "flag=" + flag);
                if (flag){
                    getParent().requestDisallowInterceptTouchEvent(true);

                    touchFlag=true;
                    touchPos=pos;
                    dIndex=pos;
                    invalidate();
                    return true;
                }else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    touchFlag=false;
                    // Hides any selection so the listener's next call carries pos -1.
                    dismissBuoys();
                    return super.onTouchEvent(event);
                }
            }else {
                // Still on the pressed or selected column: keep blocking the parent and keep
                // touchFlag set so a pending check can still enter drag mode.
                getParent().requestDisallowInterceptTouchEvent(true);

                touchFlag=true;
                return true;
            }

        }else {
            // UP, CANCEL and every other action end the gesture: release the parent, leave drag
            // mode, drop the pending check and clear the selection.
            getParent().requestDisallowInterceptTouchEvent(false);

            flag=false;
            touchFlag=false;
            // A tap shorter than FLAG_DELAY_TIME ends here with its check still queued; removing
            // it means that check never runs for this gesture.
            removeCallbacks(runnable);
            dismissBuoys();

            return super.onTouchEvent(event);
        }
    }
}
