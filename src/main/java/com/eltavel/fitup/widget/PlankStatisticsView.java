/*
 * Draws a horizontally scrollable bar chart of plank records, one rounded column per
 * PlankStatisticsBean with a date label under it. In total mode a column shows the total duration,
 * with divider lines between segments; otherwise it shows the highest duration. setData stores the
 * list, can select the last item, and 500 ms later widens the view to fit every column, scrolls to
 * the right end and calls measureMax. measureMax takes the largest value among the columns in
 * view, adds 20% and animates "max" through setMax, which rescales the pixels per unit that onDraw
 * uses. A drag scrolls the chart, while a touch that stays on one column selects it 500 ms later
 * through MyRunnable.
 */
package com.eltavel.fitup.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.eltavel.fitup.R;
import com.eltavel.fitup.sport.model.PlankStatisticsBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.ScreenUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 平板支撑统计view
 */
public class PlankStatisticsView extends View {

    private final Context context;
    private float width; //View宽度
    private float height; //View高度

    /**
     * Width of the visible chart area. Content is never narrower than this, and width -
     * defaultWidth is the largest allowed scroll offset.
     */
    private float defaultWidth;
    private float itemWidth; //柱条宽度
    private float itemPadding; //柱条间间隔

    private float topHeight; //顶部间隔

    private float bottomHeight; //底部高度
    private int normalColor; //默认柱条颜色
    private int selectColor; //选中柱条颜色
    private int textColor;//文字颜色
    private int selectTextColor;//选中文字颜色
    private int maskColor; //遮罩颜色

    private Paint normalPaint;
    private Paint selectPaint;
    private Paint maskPaint;
    private Paint divisionPaint;
    private Paint textPaint;
    private Bitmap selectBitmap;

    private List<PlankStatisticsBean> datas;

    /**
     * Duration shown at the top of the vertical axis. draw() animates it through the "max"
     * property, which calls setMax.
     */
    private int max = 60; //纵轴最大值

    /**
     * Pixels per duration unit: (height - topHeight - bottomHeight - itemWidth/2) / max. For
     * example, a 200 px height with 5, 25 and 15 px insets and max 60 gives 162.5 / 60 ≈ 2.7 px.
     */
    private float itemHeight;  // 单位时长对应的像素点

    /**
     * Stays true while the current touch has not dragged into another column. checkMove selects
     * only when it is still true.
     */
    private boolean touchFlag;
    /**
     * Last x position used to work out each drag step. It is moved forward after every scroll.
     */
    private Point firstPoint;
    /**
     * Column index under the press, or -1 when the press lands past the last column.
     */
    private int touchPos;

    private boolean totalMode = true; //true:总数 false:最高

    /**
     * Start and end values for the next max animation. measureMax calls draw() only when the two
     * differ.
     */
    private int preMax;
    private int curMax;

    private OnSelectListener listener;
    private onMoveListener moveListener;

    /**
     * Delayed selection task. onTouchEvent posts this same instance and release removes it.
     */
    private MyRunnable runnable;

    /**
     * Highlighted column index, or -1 for none.
     */
    private int selectIndex = -1;

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        normalPaint.setColor(normalColor);
        invalidate();
    }

    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
        selectPaint.setColor(selectColor);
        invalidate();
    }

    /**
     * onDraw applies text colours to each column itself, so only the field changes here.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setSelectTextColor(int selectTextColor) {
        this.selectTextColor = selectTextColor;
        invalidate();
    }

    /**
     * The mask colour also paints the divider lines between segments.
     */
    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
        maskPaint.setColor(maskColor);
        divisionPaint.setColor(maskColor);
        invalidate();
    }

    /**
     * The drawable must be a BitmapDrawable, because any other type fails the cast.
     */
    public void setSelectBitmap(Drawable drawable){
        BitmapDrawable mBitmapDrawable = (BitmapDrawable) drawable;
        selectBitmap = mBitmapDrawable.getBitmap();
        invalidate();
    }

    /**
     * ObjectAnimator calls this on every frame of draw(). It needs height to be measured already;
     * before onMeasure, height is 0 and the scale comes out negative.
     */
    public void setMax(int max){
        this.max = max;
        itemHeight = (height - topHeight - bottomHeight - itemWidth / 2) / max;
        invalidate();
    }

    /**
     * Animates max linearly from preMax to curMax over 500 ms. The animator finds setMax by the
     * property name "max", so the setter name must match.
     */
    public void draw(){
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator maxAnimator = ObjectAnimator
                .ofInt(this, "max", preMax, curMax);
        maxAnimator.setDuration(500);
        maxAnimator.setInterpolator(new LinearInterpolator());
        set.playTogether(maxAnimator);
        set.start();
    }


    /**
     * Receives the selected column index, or -1 when nothing is selected or the tap falls past the
     * last column.
     */
    public interface OnSelectListener{
        void onSelected(int pos);
    }

    /**
     * Receives the largest value in view before the 1.2 factor, or 60 when there is no data.
     */
    public interface onMoveListener{
        void onMove(int max);
    }

    public void setListener(OnSelectListener listener){
        this.listener = listener;
    }

    public void setMoveListener(onMoveListener listener){
        this.moveListener = listener;
    }

    /**
     * With select true, the last item becomes the selection and the listener hears about it at
     * once. The width and scroll work waits 500 ms and runs only after the view has a measured
     * height and a positive defaultWidth. It then repeats onMeasure's width rule for the new list
     * and scrolls to the end. For example, 10 items at 38 dp each give 380 dp of content.
     */
    public void setData(final List<PlankStatisticsBean> datas, boolean select){
        this.datas = datas;
        if (select){
            if (datas != null && datas.size()>0){
                selectIndex = datas.size()-1;
            }else {
                selectIndex = -1;
            }
            if (listener != null){
                listener.onSelected(selectIndex);
            }
        }
        invalidate();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (defaultWidth > 0 && height > 0){
                    if (datas != null && datas.size()>0){
                        float w = datas.size()*(itemWidth+itemPadding);
                        if (w > defaultWidth){
                            setMeasuredDimension((int) w, (int) height);
                            width = w;
                        }else {
                            setMeasuredDimension((int) defaultWidth, (int) height);
                            width = defaultWidth;
                        }
                    }else {
                        setMeasuredDimension((int) defaultWidth, (int) height);
                        width = defaultWidth;
                    }
                    // An offset of width - defaultWidth brings the last columns into view. It is 0
                    // when the content fits.
                    scrollTo((int) (width - defaultWidth),0);
                    measureMax(false);
                }
            }
        },500);
    }

    public void setTotalMode(boolean totalMode){
        this.totalMode = totalMode;
        measureMax(false);
        invalidate();
    }

    public PlankStatisticsView(Context context) {
        this(context, null);
    }

    public PlankStatisticsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlankStatisticsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        applyAttrs(context, attrs);
    }

    /**
     * Cancels a pending selection and drops the select listener. The move listener is kept.
     */
    public void release(){
        if (runnable != null){
            removeCallbacks(runnable);
        }
        listener = null;
    }

    /**
     * Attributes are read by position: 0 mask, 1 normal, 2 select, 3 select drawable, 4 select
     * text, 5 text. These indexes must follow the order of R.styleable.PlankStatisticsView.
     */
    private void applyAttrs(Context context, AttributeSet attrs){
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PlankStatisticsView);

        normalColor = a.getColor(1, getResources().getColor(R.color.nor_cl_plank_stat_nor));
        selectColor = a.getColor(2, getResources().getColor(R.color.nor_cl_run_stat_sel));
        textColor = a.getColor(5, getResources().getColor(R.color.nor_cl_run_stat_text));
        selectTextColor = a.getColor(4, getResources().getColor(R.color.nor_cl_run_stat_text));
        maskColor = a.getColor(0, getResources().getColor(R.color.nor_cl_run_stat_mask));

        // When the drawable attribute is absent, the bundled icon is decoded instead.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) a.getDrawable(3);
        if (bitmapDrawable != null){
            selectBitmap = bitmapDrawable.getBitmap();
        }else {
            selectBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_sport_static_select);
        }
        a.recycle();

        defaultWidth = ScreenUtil.getScreenWidth(context)- ScreenUtil.dip2px(context, 56);

        itemWidth = ScreenUtil.dip2px(context, 15);
        itemPadding = ScreenUtil.dip2px(context, 23);

        topHeight = ScreenUtil.dip2px(context, 5);

        bottomHeight = ScreenUtil.dip2px(context, 25);

        normalPaint = new Paint();
        normalPaint.setAntiAlias(true);
        normalPaint.setColor(normalColor);
        // A stroke as wide as itemWidth makes drawLine in onDraw paint a full-width bar. The
        // circle of radius itemWidth/2 drawn at its top then rounds it off.
        normalPaint.setStrokeWidth(itemWidth);
        normalPaint.setStyle(Paint.Style.FILL);

        selectPaint = new Paint();
        selectPaint.setAntiAlias(true);
        selectPaint.setColor(selectColor);
        selectPaint.setStrokeWidth(itemWidth);
        selectPaint.setStyle(Paint.Style.FILL);

        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setColor(maskColor);
        maskPaint.setStrokeWidth(bottomHeight);
        maskPaint.setStyle(Paint.Style.FILL);

        divisionPaint = new Paint();
        divisionPaint.setAntiAlias(true);
        divisionPaint.setColor(maskColor);
        divisionPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1));
        divisionPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));

        runnable = new MyRunnable(this);
    }

    /**
     * Runs 500 ms after a press. It selects touchPos only if the touch never dragged across
     * columns.
     */
    private void checkMove(){
        if (touchFlag){
            selectIndex = touchPos;
            if (listener != null){
                listener.onSelected(selectIndex);
            }
            invalidate();
        }
    }

    /**
     * The requested width spec is ignored. The width is the item count times (itemWidth +
     * itemPadding), but never less than defaultWidth. For example, 5 items at 38 dp give 190 dp,
     * which is below a 304 dp default, so 304 dp is used.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        if (datas != null && datas.size()>0){
            float w = datas.size()*(itemWidth+itemPadding);
            if (w > defaultWidth){
                setMeasuredDimension((int) w, (int) height);
                width = w;
            }else {
                setMeasuredDimension((int) defaultWidth, (int) height);
                width = defaultWidth;
            }
        }else {
            setMeasuredDimension((int) defaultWidth, (int) height);
            width = defaultWidth;
        }

        itemHeight = (height - topHeight - bottomHeight - itemWidth / 2) / max;
    }

    /**
     * Each column i fills the slot from i*s to (i+1)*s, where s is itemWidth + itemPadding, and
     * its bar is centred at (i+0.5)*s. normalPaint's colour is reset for every column because the
     * selected column borrows it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (datas != null && datas.size()>0){
            for (int i=0;i<datas.size();i++){
                boolean select = false;
                if (i == selectIndex){
                    normalPaint.setColor(selectColor);
                    textPaint.setColor(selectTextColor);
                    select = true;
                }else {
                    normalPaint.setColor(normalColor);
                    textPaint.setColor(textColor);
                }
                PlankStatisticsBean bean = datas.get(i);
                float endY;
                if (totalMode){
                    // A value equal to max puts the top of the circle at topHeight. For example,
                    // max 60, value 30 and 2.7 px per unit give endY = 5 + 7.5 + 81 px.
                    endY = topHeight + itemWidth / 2 + (max - bean.getTotalDuration()) * itemHeight;
                    canvas.drawLine((i+0.5f)*(itemWidth+itemPadding),endY,(i+0.5f)*(itemWidth+itemPadding),height - bottomHeight,normalPaint);
                    canvas.drawCircle((i+0.5f)*(itemWidth+itemPadding), endY, itemWidth / 2,normalPaint);

                    List<Integer> durations = bean.getDurations();
                    // 分段分隔线
                    int temp = 0;
                    // Keeps a running sum over every segment except the last and draws a line
                    // across the slot at each boundary. The last segment ends at the bar top, so
                    // it needs no line. An empty list gives a bound of -1, which skips the loop.
                    for (int j=0;j<durations.size()-1;j++){
                        temp+=durations.get(j);
                        float y = topHeight + itemWidth / 2 + (max - temp) * itemHeight;
                        canvas.drawLine(i*(itemWidth+itemPadding),y,(i+1)*(itemWidth+itemPadding),y, divisionPaint);
                    }

                    // 最底部遮罩
                    canvas.drawRect(i*(itemWidth+itemPadding),height - bottomHeight,(i+1)*(itemWidth+itemPadding),height, maskPaint);

                    // The date is centred under the bar and drawn after the mask so it sits on top
                    // of it.
                    String date = DateUtil.formatMd(bean.getT());
                    canvas.drawText(date,(i+0.5f)*(itemWidth+itemPadding)-textPaint.measureText(date)/2,height-ScreenUtil.dip2px(context, 5),textPaint);
                    if (select){
                        // The selection icon is drawn 5 dp left of the bar centre, with its top 23
                        // dp above the bottom edge.
                        canvas.drawBitmap(selectBitmap,(i+0.5f)*(itemWidth+itemPadding)-ScreenUtil.dip2px(context, 5),height-ScreenUtil.dip2px(context, 23),textPaint);
                    }
                }else {
                    // Columns whose highest duration is 0 draw nothing at all, not even their date
                    // or mask.
                    if (bean.getHighestDuration()>0){
                        endY = topHeight + itemWidth / 2 + (max - bean.getHighestDuration()) * itemHeight;
                        canvas.drawLine((i+0.5f)*(itemWidth+itemPadding),endY,(i+0.5f)*(itemWidth+itemPadding),height - bottomHeight,normalPaint);
                        canvas.drawCircle((i+0.5f)*(itemWidth+itemPadding), endY, itemWidth / 2,normalPaint);

                        // 最底部遮罩
                        canvas.drawRect(i*(itemWidth+itemPadding),height - bottomHeight,(i+1)*(itemWidth+itemPadding),height, maskPaint);

                        if (select) {
                            canvas.drawBitmap(selectBitmap,(i+0.5f)*(itemWidth+itemPadding)-ScreenUtil.dip2px(context, 5),height-ScreenUtil.dip2px(context, 23),textPaint);
                        }

                        String date = DateUtil.formatMd(bean.getT());
                        canvas.drawText(date,(i+0.5f)*(itemWidth+itemPadding)-textPaint.measureText(date)/2,height-ScreenUtil.dip2px(context, 5),textPaint);
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // x is clamped to [0, width] and the scroll offset is added to find the column. For
        // example, x 100 px with a 200 px scroll and 76 px slots gives column 3.
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            touchFlag = true;

            float posX = event.getX();
            float posY = event.getY();
            firstPoint = new Point((int) posX,(int) posY);

            if (posX <0){
                posX = 0;
            }
            if (posX >width){
                posX = width;
            }

            touchPos = (int) ((posX+getScrollX()) / (itemWidth+itemPadding));
            if (datas != null && datas.size()>0){
                if (touchPos>datas.size()-1){
                    touchPos = -1;
                }
                if (touchPos != selectIndex){
                    // Selection is posted only for a different column. A tap that never drags also
                    // selects 500 ms later.
                    postDelayed(runnable,500);
                }
            }

            return super.onTouchEvent(event);
        }else if (event.getAction() == MotionEvent.ACTION_MOVE){
            float moveX = event.getX();
            int pos = (int) ((moveX+getScrollX()) / (itemWidth+itemPadding));
            if (pos != touchPos){
                getParent().requestDisallowInterceptTouchEvent(true);
                touchFlag = false;
                int dx = firstPoint.x-(int)moveX;
                if (getScrollX()+dx>width-defaultWidth){
                    dx = (int) (width-defaultWidth-getScrollX());
                }else if (getScrollX()+dx<0){
                    dx = -getScrollX();
                }
                firstPoint.x=(int)moveX;
                scrollBy(dx,0);
                return true;
            }else {
                touchFlag = true;
                return super.onTouchEvent(event);
            }
        }else {
            // Every other action, such as release, fits the axis to the columns now in view.
            measureMax(false);
        }
        return super.onTouchEvent(event);
    }

    /**
     * The visible window runs from scrollX to scrollX plus the screen width minus 46 dp. Columns
     * from floor(start/s) up to ceil(stop/s) are scanned, capped at the list size. The largest
     * value times 1.2 leaves 20% headroom, so 50 becomes 60. With first true, max jumps straight
     * there with no animation. With no data, max resets to 60.
     */
    public void measureMax(boolean first){
        if (datas != null){
            int scrollX = getScrollX();
            int startX = scrollX;
            int stopX = scrollX + ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 46);

            int start = (int) Math.floor(startX/(itemPadding+itemWidth));
            if (start<0){
                start = 0;
            }
            int stop = (int) Math.ceil(stopX/(itemPadding+itemWidth));
            if (stop>datas.size()){
                stop = datas.size();
            }
            int maxRecord = 0;
            for (int i=start;i<stop;i++){
                PlankStatisticsBean bean = datas.get(i);
                if (totalMode){
                    maxRecord = Math.max(maxRecord, bean.getTotalDuration());
                }else {
                    maxRecord = Math.max(maxRecord, bean.getHighestDuration());
                }
            }
            if (first){
                max = (int) (maxRecord * 1.2);
                preMax = max;
                curMax = max;
            }else {
                preMax = max;
                curMax = (int) (maxRecord * 1.2);
            }
            if (moveListener != null){
                moveListener.onMove(maxRecord);
            }
            if (curMax != preMax){
                draw();
            }
        }else {
            max = 60;
            preMax = max;
            curMax = max;
            if (moveListener != null){
                moveListener.onMove(60);
            }
        }
    }

    /**
     * Holds the view only through a WeakReference and does nothing once the view has been
     * collected.
     */
    private static class MyRunnable implements Runnable{

        private final WeakReference<PlankStatisticsView> reference;
        MyRunnable(PlankStatisticsView view){
            reference = new WeakReference<>(view);
        }

        @Override
        public void run() {
            PlankStatisticsView view = reference.get();
            if (view != null){
                view.checkMove();
            }
        }
    }
}
