/*
 * Tab strip of health-data categories kept in step with a ViewPager: each radio button stands for
 * one page, a horizontal scroller brings the current button to a fixed spot, and a thumb view
 * slides under it. initView lays out the buttons and lists the three fixed pages; setPager then
 * adds the supported optional buttons in page order and registers this view as the pager's page
 * listener. From then on clicks, page selection and page scrolling all drive select, setPager2,
 * draw and the thumb's translation. Every page callback is passed on to the listener given to
 * setListener. Before setPager the pager field is null, so clicks do nothing.
 */
package com.eltavel.fitup.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.ScreenUtil;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.List;

public class TopIndicator2 extends RelativeLayout implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private final String tag = "TopIndicator2";

    private HorizontalScrollView hsv_indicator;
    private RadioButton rb_step, rb_sleep, rb_rate, rb_bp, rb_hrv, rb_spo2, rb_ecg, rb_temp, rb_weight;
    private View view_thumb;
    private ViewPager pager;
    /**
     * Width in pixels of one button slot, 80dp; added to itemMarginRightWidth1 it gives the
     * per-page step used for both scrolling and thumb placement.
     */
    private float itemWidth;
    /**
     * Left margin given to each button after the first, so it acts as the gap between slots:
     * leftMarginWidth1 minus 90dp, which turns negative on screens narrower than 260dp.
     */
    private float itemMarginRightWidth1;
    /**
     * Fixed 20dp offset added to the thumb's translation on top of the slot position.
     */
    private float itemMarginRightWidth2;
    /**
     * Side margin of the radio group, (screen width − itemWidth) / 2, so that at zero scroll the
     * first slot sits in the middle of the screen.
     */
    private float leftMarginWidth1;
    /**
     * True only while the last reported pager state was DRAGGING; onPageSelected skips its own
     * highlight and animation while it is set.
     */
    private boolean snapStatus;
    /**
     * Scroll offset where the strip was last placed by select or onPageSelected; the next draw
     * animation starts from it.
     */
    private float pre;
    private int curIndex;
    /**
     * Buttons in pager page order, so index i is the button for page i; it must match the order of
     * the pager's pages.
     */
    private List<RadioButton> rbs;
    /**
     * Receives every page callback after this view handles it, since setPager takes the pager's
     * single listener slot.
     */
    private ViewPager.OnPageChangeListener listener;
    /**
     * Which optional pages exist; onClick counts them to turn a button into a page index.
     */
    private boolean supportBp;
    private boolean supportHrv;
    private boolean supportSpo2;
    private boolean supportEcg;
    private boolean supportTemp;


    public TopIndicator2(Context context) {
        super(context);
        initView(context);
    }

    public TopIndicator2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TopIndicator2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Shows and appends the supported optional buttons in the fixed order bp, hrv, spo2, ecg,
     * temp, hides the rest, and always appends weight last. With a null pager only the flags are
     * stored and neither the buttons nor the list change.
     */
    public void setPager(ViewPager pager, boolean supportBp, boolean supportHrv, boolean supportSpo2, boolean supportEcg,
                         boolean supportTemp) {
        this.supportBp = supportBp;
        this.supportHrv = supportHrv;
        this.supportSpo2 = supportSpo2;
        this.supportEcg = supportEcg;
        this.supportTemp = supportTemp;
        if (pager != null) {
            if (supportBp) {
                rb_bp.setVisibility(View.VISIBLE);
                rbs.add(rb_bp);

            } else {
                rb_bp.setVisibility(View.GONE);
            }

            if (supportHrv) {
                rb_hrv.setVisibility(View.VISIBLE);
                rbs.add(rb_hrv);

            } else {
                rb_hrv.setVisibility(View.GONE);
            }

            if (supportSpo2) {
                rb_spo2.setVisibility(View.VISIBLE);
                rbs.add(rb_spo2);

            } else {
                rb_spo2.setVisibility(View.GONE);
            }

            if (supportEcg) {
                rb_ecg.setVisibility(View.VISIBLE);
                rbs.add(rb_ecg);

            } else {
                rb_ecg.setVisibility(View.GONE);
            }

            if (supportTemp) {
                rb_temp.setVisibility(View.VISIBLE);
                rbs.add(rb_temp);

            } else {
                rb_temp.setVisibility(View.GONE);
            }

            rbs.add(rb_weight);
            this.pager = pager;
            // Starts from the pager's current page so the first highlight matches what the pager
            // already shows.
            curIndex = pager.getCurrentItem();
            // setOnPageChangeListener replaces any listener set earlier on the pager, which is why
            // other code has to hook in through setListener.
            pager.setOnPageChangeListener(this);

            // The first select runs 300 ms later on the UI thread instead of now; it reads
            // curIndex at run time, so a page selected in the meantime is the one highlighted.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    select(curIndex);
                }
            }, 300);


        }
    }

    public void setListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Runs from every constructor: inflates the layout into this view, derives slot sizes from the
     * screen width, and rewrites the margins of the group and every button.
     */
    private void initView(final Context context) {

        View v = View.inflate(context, R.layout.view_top_indicator, this);
        hsv_indicator = (HorizontalScrollView) v.findViewById(R.id.hsv_indicator);


        RadioGroup rg_top = (RadioGroup) v.findViewById(R.id.rg_top);


        rb_step = (RadioButton) findViewById(R.id.rb_step);
        rb_sleep = (RadioButton) findViewById(R.id.rb_sleep);
        rb_rate = (RadioButton) findViewById(R.id.rb_rate);
        rb_bp = (RadioButton) findViewById(R.id.rb_bp);

        rb_spo2 = (RadioButton) findViewById(R.id.rb_spo2);
        rb_hrv = (RadioButton) findViewById(R.id.rb_hrv);
        rb_ecg = (RadioButton) findViewById(R.id.rb_ecg);
        rb_temp = (RadioButton) findViewById(R.id.rb_temp);
        rb_weight = (RadioButton) findViewById(R.id.rb_weight);
        view_thumb = findViewById(R.id.view_thumb);

        // Example at a 1080 px wide screen with density 3: itemWidth about 240, leftMarginWidth1
        // (1080 − 240) / 2 = 420, itemMarginRightWidth1 420 − 270 = 150, itemMarginRightWidth2 60,
        // giving a page step of 390 px.
        itemWidth = ScreenUtil.dip2px(context, 80);

        leftMarginWidth1 = (ScreenUtil.getScreenWidth(context)- itemWidth)/2  ;
        itemMarginRightWidth1 = leftMarginWidth1 - ScreenUtil.dip2px(context, 90);
        itemMarginRightWidth2 = ScreenUtil.dip2px(context, 20);

        // Reuses the existing params when they already carry margins, otherwise wraps them in new
        // MarginLayoutParams; the same pattern repeats for each button below.
        ViewGroup.LayoutParams params1 = rg_top.getLayoutParams();
        ViewGroup.MarginLayoutParams margin0 = null;
        if (params1 instanceof ViewGroup.MarginLayoutParams) {
            margin0 = (ViewGroup.MarginLayoutParams) params1;
        } else {
            margin0 = new ViewGroup.MarginLayoutParams(params1);
        }
        // Equal margins on both sides leave room for the scroller to bring the first and the last
        // button to the same on-screen spot.
        margin0.setMargins((int) leftMarginWidth1, 0, (int) leftMarginWidth1, 0);
        rg_top.setLayoutParams(margin0);


        ViewGroup.LayoutParams params2 = rb_step.getLayoutParams();
        ViewGroup.MarginLayoutParams margin2 = null;
        if (params2 instanceof ViewGroup.MarginLayoutParams) {
            margin2 = (ViewGroup.MarginLayoutParams) params2;
        } else {
            margin2 = new ViewGroup.MarginLayoutParams(params2);
        }
        // The first button gets no left gap because the group's margin already places it.
        margin2.setMargins(0, 0, 0, 0);
        rb_step.setLayoutParams(margin2);

        ViewGroup.LayoutParams params3 = rb_sleep.getLayoutParams();
        ViewGroup.MarginLayoutParams margin3 = null;
        if (params3 instanceof ViewGroup.MarginLayoutParams) {
            margin3 = (ViewGroup.MarginLayoutParams) params3;
        } else {
            margin3 = new ViewGroup.MarginLayoutParams(params3);
        }
        // Every later button, including the optional ones, is pushed right by the same gap so
        // slots stay one step apart.
        margin3.setMargins((int) itemMarginRightWidth1, 0, 0, 0);
        rb_sleep.setLayoutParams(margin3);


        ViewGroup.LayoutParams params4 = rb_rate.getLayoutParams();
        ViewGroup.MarginLayoutParams margin4 = null;
        if (params4 instanceof ViewGroup.MarginLayoutParams) {
            margin4 = (ViewGroup.MarginLayoutParams) params4;
        } else {
            margin4 = new ViewGroup.MarginLayoutParams(params4);
        }
        margin4.setMargins((int) itemMarginRightWidth1, 0, 0, 0);
        rb_rate.setLayoutParams(margin4);


        ViewGroup.LayoutParams params5 = rb_bp.getLayoutParams();
        ViewGroup.MarginLayoutParams margin5 = null;
        if (params5 instanceof ViewGroup.MarginLayoutParams) {
            margin5 = (ViewGroup.MarginLayoutParams) params5;
        } else {
            margin5 = new ViewGroup.MarginLayoutParams(params5);
        }
        margin5.setMargins((int) itemMarginRightWidth1, 0, 0, 0);
        rb_bp.setLayoutParams(margin5);

        ViewGroup.LayoutParams params6 = rb_hrv.getLayoutParams();
        ViewGroup.MarginLayoutParams margin6 = null;
        if (params6 instanceof ViewGroup.MarginLayoutParams) {
            margin6 = (ViewGroup.MarginLayoutParams) params6;
        } else {
            margin6 = new ViewGroup.MarginLayoutParams(params6);
        }
        margin6.setMargins((int) itemMarginRightWidth1, 0, 0, 0);
        rb_hrv.setLayoutParams(margin6);

        ViewGroup.LayoutParams params7 = rb_spo2.getLayoutParams();
        ViewGroup.MarginLayoutParams margin7 = null;
        if (params7 instanceof ViewGroup.MarginLayoutParams) {
            margin7 = (ViewGroup.MarginLayoutParams) params7;
        } else {
            margin7 = new ViewGroup.MarginLayoutParams(params7);
        }
        margin7.setMargins((int) itemMarginRightWidth1, 0, 0, 0);
        rb_spo2.setLayoutParams(margin7);

        ViewGroup.LayoutParams params8 = rb_ecg.getLayoutParams();
        ViewGroup.MarginLayoutParams margin8 = null;
        if (params8 instanceof ViewGroup.MarginLayoutParams) {
            margin8 = (ViewGroup.MarginLayoutParams) params8;
        } else {
            margin8 = new ViewGroup.MarginLayoutParams(params8);
        }
        margin8.setMargins((int) itemMarginRightWidth1, 0, 0, 0);
        rb_ecg.setLayoutParams(margin8);

        ViewGroup.LayoutParams params9 = rb_temp.getLayoutParams();
        ViewGroup.MarginLayoutParams margin9 = null;
        if (params9 instanceof ViewGroup.MarginLayoutParams) {
            margin9 = (ViewGroup.MarginLayoutParams) params9;
        } else {
            margin9 = new ViewGroup.MarginLayoutParams(params9);
        }
        margin9.setMargins((int) itemMarginRightWidth1, 0, 0, 0);
        rb_temp.setLayoutParams(margin9);

        ViewGroup.LayoutParams params10 = rb_weight.getLayoutParams();
        ViewGroup.MarginLayoutParams margin10 = null;
        if (params10 instanceof ViewGroup.MarginLayoutParams) {
            margin10 = (ViewGroup.MarginLayoutParams) params10;
        } else {
            margin10 = new ViewGroup.MarginLayoutParams(params10);
        }
        margin10.setMargins((int) itemMarginRightWidth1, 0, 0, 0);
        rb_weight.setLayoutParams(margin10);


        // Only the three always-present pages go in here; setPager appends the rest so list order
        // stays equal to page order.
        rbs = new ArrayList<>();
        rbs.add(rb_step);
        rbs.add(rb_sleep);
        rbs.add(rb_rate);

        // All nine buttons share this handler; hidden ones are GONE and so receive no clicks.
        rb_step.setOnClickListener(this);
        rb_sleep.setOnClickListener(this);
        rb_rate.setOnClickListener(this);
        rb_bp.setOnClickListener(this);
        rb_hrv.setOnClickListener(this);
        rb_spo2.setOnClickListener(this);
        rb_ecg.setOnClickListener(this);
        rb_temp.setOnClickListener(this);
        rb_weight.setOnClickListener(this);
    }

    /**
     * Setter for the "move" property animated in draw: ObjectAnimator reaches it by name through
     * reflection, so it must stay public with this name and a float parameter. It only scrolls the
     * strip and leaves the thumb alone.
     */
    public void setMove(float move) {
        hsv_indicator.scrollTo((int) move, 0);
    }

    /**
     * Animates the strip's scroll linearly from pre to move over 500 ms by driving setMove;
     * callers update pre themselves afterwards.
     */
    private void draw(float move) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator move1 = ObjectAnimator.ofFloat(this, "move", new float[]{pre, move});
        move1.setDuration(500);
        move1.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(move1);
        animatorSet.start();
    }


    /**
     * Turns a button into its page index, moves the pager and updates the strip at once. Step,
     * sleep and rate are pages 0 to 2 and blood pressure is page 3 when shown; each later optional
     * button starts at 3 and adds one per supported optional page before it. Example: with bp off
     * and hrv and spo2 on, ecg gives 3 + 0 + 1 + 1 = 5, matching rbs [step, sleep, rate, hrv,
     * spo2, ecg, …].
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_step:
                // Clicks before setPager leave pager null and therefore do nothing.
                if (pager != null) {
                    pager.setCurrentItem(0);
                    select(0);
                }
                break;
            case R.id.rb_sleep:
                if (pager != null) {
                    pager.setCurrentItem(1);
                    select(1);
                }
                break;
            case R.id.rb_rate:
                if (pager != null) {
                    pager.setCurrentItem(2);
                    select(2);
                }
                break;
            case R.id.rb_bp:
                if (pager != null) {
                    pager.setCurrentItem(3);
                    select(3);
                }
                break;
            case R.id.rb_hrv:
                int index1 = 3;
                // 如果支持血压
                if (supportBp) {
                    index1++;
                }
                if (pager != null) {
                    pager.setCurrentItem(index1);
                    select(index1);
                }
                break;
            case R.id.rb_spo2:
                int index2 = 3;
                // 如果支持血压
                if (supportBp) {
                    index2++;
                }
                // 如果支持心率变异性
                if (supportHrv) {
                    index2++;
                }
                if (pager != null) {
                    pager.setCurrentItem(index2);
                    select(index2);
                }
                break;
            case R.id.rb_ecg:
                int index3 = 3;
                // 如果支持血压
                if (supportBp) {
                    index3++;
                }
                // 如果支持心率变异性
                if (supportHrv) {
                    index3++;
                }

                // 如果支持血氧
                if (supportSpo2) {
                    index3++;
                }
                if (pager != null) {
                    pager.setCurrentItem(index3);
                    select(index3);
                }
                break;
            case R.id.rb_temp:
                int index4 = 3;
                // 如果支持血压
                if (supportBp) {
                    index4++;
                }
                // 如果支持心率变异性
                if (supportHrv) {
                    index4++;
                }

                // 如果支持血氧
                if (supportSpo2) {
                    index4++;
                }

                // 如果支持心电
                if (supportEcg) {
                    index4++;
                }
                if (pager != null) {
                    pager.setCurrentItem(index4);
                    select(index4);
                }
                break;
            case R.id.rb_weight:
                int index5 = 3;
                // 如果支持血压
                if (supportBp) {
                    index5++;
                }
                // 如果支持心率变异性
                if (supportHrv) {
                    index5++;
                }

                // 如果支持血氧
                if (supportSpo2) {
                    index5++;
                }

                // 如果支持心电
                if (supportEcg) {
                    index5++;
                }

                // 如果支持体温
                if (supportTemp) {
                    index5++;
                }
                if (pager != null) {
                    pager.setCurrentItem(index5);
                    select(index5);
                }
                break;
        }
    }

    /**
     * Jumps without animation: highlights the button, scrolls the strip by position × (itemWidth +
     * itemMarginRightWidth1), places the thumb over that slot plus itemMarginRightWidth2, and
     * records the scroll in pre. Example with a 390 px step, 420 px side margin and 60 px offset:
     * position 2 scrolls to 780 and moves the thumb to 420 + 780 + 60 = 1260.
     */
    private void select(int position) {
        setPager2(position);
        hsv_indicator.scrollTo((int) ((itemMarginRightWidth1 + itemWidth) * position), 0);
        view_thumb.setTranslationX(leftMarginWidth1 + (itemMarginRightWidth1 + itemWidth) * position + itemMarginRightWidth2);
        pre = (itemMarginRightWidth1 + itemWidth) * position;
    }


    /**
     * Resets all nine buttons to the normal skin colour, then checks and colours the one at rbs
     * index position. Position must be below rbs.size(), or ArrayList.get throws
     * IndexOutOfBoundsException.
     */
    private void setPager2(int position) {

        SkinManager.get().setTextViewColor(rb_step, R.color.nor_cl_home_ind_normal);
        SkinManager.get().setTextViewColor(rb_sleep, R.color.nor_cl_home_ind_normal);
        SkinManager.get().setTextViewColor(rb_rate, R.color.nor_cl_home_ind_normal);
        SkinManager.get().setTextViewColor(rb_bp, R.color.nor_cl_home_ind_normal);
        SkinManager.get().setTextViewColor(rb_hrv, R.color.nor_cl_home_ind_normal);
        SkinManager.get().setTextViewColor(rb_spo2, R.color.nor_cl_home_ind_normal);
        SkinManager.get().setTextViewColor(rb_ecg, R.color.nor_cl_home_ind_normal);
        SkinManager.get().setTextViewColor(rb_temp, R.color.nor_cl_home_ind_normal);
        SkinManager.get().setTextViewColor(rb_weight, R.color.nor_cl_home_ind_normal);

        RadioButton rb = rbs.get(position);
        rb.setChecked(true);
        SkinManager.get().setTextViewColor(rb, R.color.nor_cl_home_ind_select);
    }


    /**
     * Moves the thumb continuously with the swipe using the fractional page position +
     * positionOffset; with a 390 px step, offset 0.5 from page 1 puts it 585 px past page 0's
     * spot, halfway to page 2. The strip itself is not scrolled here.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        view_thumb.setTranslationX(leftMarginWidth1 + (position + positionOffset) * (itemMarginRightWidth1 + itemWidth) + itemMarginRightWidth2);
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

    }

    /**
     * While snapStatus is set the highlight and strip are left alone; otherwise the strip animates
     * from pre to the new page's offset and pre and curIndex follow. The outer listener is called
     * in both cases.
     */
    @Override
    public void onPageSelected(int position) {
        if (!snapStatus) {
            setPager2(position);
            //刷新图标位置
            draw((itemWidth + itemMarginRightWidth1) * position);
            // pre takes the animation's end value at once, so a following select or draw treats
            // the strip as already there.
            pre = (itemWidth + itemMarginRightWidth1) * position;
            curIndex = position;
        }
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    /**
     * Only DRAGGING sets snapStatus; SETTLING and IDLE both clear it, and the state is then
     * forwarded.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) { // 手指正在屏幕上滑动
            snapStatus = true;
        } else if (state == ViewPager.SCROLL_STATE_SETTLING) {  // 手指抬起之后
            snapStatus = false;
        } else {  // 空闲状态
            snapStatus = false;
        }
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }

    }
}
