/*
 * Shows one day of blood-oxygen sleep figures in a pager of 1000 dates ending at today, and
 * switches between a panel of indicator rows and a panel of charts. Setup runs once, after the
 * view exists and the page has been made visible: views are bound, then data is prepared, then
 * listeners are attached, in that order. Each time a date is shown, a worker thread reads
 * ten-minute slot statistics and the day's averages from the database and posts them to the main
 * thread. There, update writes them into the current page, the charts, the OSAHS grade, its
 * animated thumb and the progress bars. The screen also turns the watch's low-oxygen reminder on
 * or off by sending a full custom setting, and can capture itself for sharing.
 */
package com.eltavel.fitup.health.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.activity.HealthDataInfoActivity;
import com.eltavel.fitup.health.activity.Spo2CommonActivity;
import com.eltavel.fitup.health.activity.Spo2InfoDataActivity;
import com.eltavel.fitup.health.activity.Spo2IntroductionActivity;
import com.eltavel.fitup.health.activity.Spo2WakeupActivity;
import com.eltavel.fitup.health.adapter.Spo2HeadAdapter;
import com.eltavel.fitup.health.model.DevFunBean;
import com.eltavel.fitup.health.model.HomeSpo2Bean;
import com.eltavel.fitup.health.model.Spo2HeadBean;
import com.eltavel.fitup.health.model.Spo2StatisticsBean;
import com.eltavel.fitup.health.dao.DevFuncDao;
import com.eltavel.fitup.health.dao.Spo2Dao;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.SwitchSettingListener;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.utils.ScreenShootUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.CustomCalendarTouchListener;
import com.eltavel.fitup.widget.DateDialog;
import com.eltavel.fitup.widget.DateMoveView;
import com.eltavel.fitup.widget.MyHorizontalProgressBar2;
import com.eltavel.fitup.widget.MyViewPager;
import com.eltavel.fitup.widget.Spo2CardiacLoadView;
import com.eltavel.fitup.widget.Spo2LeftView;
import com.eltavel.fitup.widget.Spo2RateView;
import com.eltavel.fitup.widget.Spo2SportView;
import com.eltavel.fitup.widget.Spo2TimeView;
import com.eltavel.fitup.widget.Spo2TouchView;
import com.evmero.protocol.model.enums.ECustomStatus;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.settings.CustomSetting;
import com.wind.me.xskinloader.SkinManager;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for every button and row it registers; onClick dispatches on the view
 * id.
 */
public class Spo2Fragment extends Fragment implements View.OnClickListener {
    private final String tag = "Spo2Fragment";

    /**
     * Set in onAttach and used as the context for DAOs, dialogs, intents and toasts; the toast
     * calls cast it to HealthDataInfoActivity, so that activity is the expected host.
     */
    private Activity myActivity;

    private Activity getMyActivity() {
        return myActivity;
    }

    /**
     * Load gates: isCreate is set in onActivityCreated, isVisible when a visible hint arrives, and
     * isLoaded stops loadData from repeating its setup.
     */
    private boolean isVisible;
    private boolean isCreate;
    private boolean isLoaded;
    /**
     * True shows the indicator rows, false the charts; initData restores this choice and the two
     * panel buttons change it.
     */
    private boolean showMainIndicators = true;

    /**
     * Both dates are strings in DateUtil's format and are compared with equals; today is fixed in
     * initData, while curDate follows the selected page.
     */
    private String today;
    private String curDate;

    private ScrollView hsv_spo2;
    private DateMoveView dmv_spo2;
    private ImageButton ib_spo2_today;
    private TextView tv_spo2_date;
    private TextView tv_spo2_turn_left;
    private TextView tv_spo2_turn_right;
    private RelativeLayout rl_spo2_buoys;
    private RelativeLayout rl_spo2_buoys_info;
    private TextView tv_spo2_begin_time;
    private TextView tv_spo2_end_time;
    private TextView tv_buoys_spo2;
    private Spo2LeftView slv_spo2;
    private MyViewPager vp_spo2;
    private RadioButton rb_osahs_analysis;
    private TextView tv_osahs_status;
    private ImageView iv_spo2_thumb;
    private ImageButton ib_main_indicators;
    private ImageButton ib_info_chart;
    private LinearLayout ll_indicators;
    private LinearLayout ll_chart;
    private PercentRelativeLayout rl_spo2;
    private MyHorizontalProgressBar2 hpb_spo2;
    private ImageButton ib_spo2_info;
    private TextView tv_avg_spo2_value;
    private PercentRelativeLayout rl_sleep_sport;
    private MyHorizontalProgressBar2 hpb_sleep_sport;
    private ImageButton ib_sleep_sport_info;
    private TextView tv_sleep_sport_reference_value;
    private TextView tv_sleep_sport_unit;
    private TextView tv_avg_sleep_sport_value;
    private PercentRelativeLayout rl_cardiac_load;
    private MyHorizontalProgressBar2 hpb_cardiac_load;
    private ImageButton ib_cardiac_load_info;
    private TextView tv_avg_cardiac_load_value;
    private PercentRelativeLayout rl_apnea;
    private MyHorizontalProgressBar2 hpb_apnea;
    private ImageButton ib_apnea_info;
    private TextView tv_avg_apnea_value;
    private PercentRelativeLayout rl_respiration_rate;
    private MyHorizontalProgressBar2 hpb_respiration_rate;
    private ImageButton ib_respiration_rate_info;
    private TextView tv_avg_respiration_rate_value;
    private PercentRelativeLayout rl_hypoxia_time;
    private MyHorizontalProgressBar2 hpb_hypoxia_time;
    private ImageButton ib_hypoxia_time_info;
    private TextView tv_avg_hypoxia_time_value;

    /**
     * Swipes on the date bar move the pager one page, kept within 0 and the last index;
     * onPageSelected then shows and queries the new date.
     */
    private CustomCalendarTouchListener dateTouchListener = new CustomCalendarTouchListener() {
        @Override
        public void onLeftMove() {
            if (tv_spo2_turn_left.isEnabled()) {
                int cur = vp_spo2.getCurrentItem();
                if (cur > 0) {
                    vp_spo2.setCurrentItem(--cur);
                }
            }
        }

        @Override
        public void onRightMove() {
            if (tv_spo2_turn_left.isEnabled()) {
                int cur = vp_spo2.getCurrentItem();
                if (cur < spo2HeadBeanList.size() - 1) {
                    vp_spo2.setCurrentItem(++cur);
                }
            }
        }

        @Override
        public void onDateSelected(int year, int month, int day) {
        }

        @Override
        public void onClick() {
        }
    };
    private DateDialog dateDialog;
    private RelativeLayout rl_spo2_wakeup;
    private Switch sb_spo2_wakeup;
    private RelativeLayout rl_spo2_common;

    /**
     * Dates that the database reports as having data, handed to the date dialog each time it
     * opens.
     */
    private List<String> hasDataList;
    private Spo2HeadAdapter spo2HeadAdapter;
    /**
     * One bean per pager page, with the oldest date at index 0 and today at the last index; update
     * stores query results into the bean of the current page.
     */
    private List<Spo2HeadBean> spo2HeadBeanList;
    /**
     * Page opened first: the index of curDate, or 999 (today) when curDate is not among the pages.
     */
    private int firstIndex;
    /**
     * The four chart views of the chart panel; update gives each the same slot list.
     */
    private Spo2CardiacLoadView spo2_cardiac;
    private Spo2SportView spo2_sport;
    private Spo2RateView spo2_rate;
    private Spo2TimeView spo2_time;
    /**
     * apneas and the avg/sum fields below are set on the main thread from the query thread's
     * results, just before update reads them.
     */
    private List<HomeSpo2Bean> apneas;
    /**
     * Thumb position of the last animation, counted in steps (OSAHS grade + 1); it starts at 0,
     * the no-data step, so the first grade slides in from there.
     */
    private int preLevel;
    private int avgSpo2;
    private int sumApnea;
    private int avgRespirationRate;
    private int avgCardiacLoad;
    private int avgHypoxiaTime;
    private int avgSleepSport;

    /**
     * Both DAOs are created on first use; spo2Dao may already exist from initData, while funcDao
     * is first built on the query thread.
     */
    private DevFuncDao funcDao;
    private Spo2Dao spo2Dao;
    /**
     * Created in initData on the main thread; querySpo2 posts its results through it, so they run
     * on the UI thread.
     */
    private Handler handler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates the layout; views are looked up later in initView, once loadData's
        // conditions hold.
        return inflater.inflate(R.layout.view_spo2, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Marks creation done; loadData still waits until the page has also been made visible.
        isCreate = true;
        loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a true hint sets isVisible and nothing clears it, so after the first visible moment
        // the fragment stays counted as visible.
        if (isVisibleToUser) {
            isVisible = true;
            loadData();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.myActivity = activity;
    }

    private void loadData() {
        // Runs setup once, only when both onActivityCreated and a visible hint have happened, in
        // whichever order they came. initView must come first because initData and addListener use
        // the views it binds.
        if (isCreate && isVisible && !isLoaded) {
            isLoaded = true;
            initView();
            initData();
            addListener();
        }
    }

    private void initView() {
        // Views are found through the activity's window rather than the fragment's own root view,
        // so the first view carrying each id anywhere in the activity is the one bound.
        hsv_spo2 = (ScrollView) getActivity().findViewById(R.id.hsv_spo2);
        dmv_spo2 = (DateMoveView) getActivity().findViewById(R.id.dmv_spo2);
        ib_spo2_today = (ImageButton) getActivity().findViewById(R.id.ib_spo2_today);
        tv_spo2_date = (TextView) getActivity().findViewById(R.id.tv_spo2_date);
        tv_spo2_turn_left = (TextView) getActivity().findViewById(R.id.tv_spo2_turn_left);
        tv_spo2_turn_right = (TextView) getActivity().findViewById(R.id.tv_spo2_turn_right);
        rl_spo2_buoys = (RelativeLayout) getActivity().findViewById(R.id.rl_spo2_buoys);
        rl_spo2_buoys_info = (RelativeLayout) getActivity().findViewById(R.id.rl_spo2_buoys_info);
        tv_buoys_spo2 = (TextView) getActivity().findViewById(R.id.tv_buoys_spo2);
        tv_spo2_begin_time = (TextView) getActivity().findViewById(R.id.tv_spo2_begin_time);
        tv_spo2_end_time = (TextView) getActivity().findViewById(R.id.tv_spo2_end_time);
        tv_buoys_spo2 = (TextView) getActivity().findViewById(R.id.tv_buoys_spo2);
        slv_spo2 = (Spo2LeftView) getActivity().findViewById(R.id.slv_spo2);
        vp_spo2 = (MyViewPager) getActivity().findViewById(R.id.vp_spo2);
        rb_osahs_analysis = (RadioButton) getActivity().findViewById(R.id.rb_osahs_analysis);
        tv_osahs_status = (TextView) getActivity().findViewById(R.id.tv_osahs_status);
        iv_spo2_thumb = (ImageView) getActivity().findViewById(R.id.iv_spo2_thumb);
        ib_main_indicators = (ImageButton) getActivity().findViewById(R.id.ib_main_indicators);
        ib_info_chart = (ImageButton) getActivity().findViewById(R.id.ib_info_chart);
        ll_indicators = (LinearLayout) getActivity().findViewById(R.id.ll_indicators);
        rl_apnea = (PercentRelativeLayout) getActivity().findViewById(R.id.rl_apnea);
        hpb_apnea = (MyHorizontalProgressBar2) getActivity().findViewById(R.id.hpb_apnea);
        ib_apnea_info = (ImageButton) getActivity().findViewById(R.id.ib_apnea_info);
        tv_avg_apnea_value = (TextView) getActivity().findViewById(R.id.tv_avg_apnea_value);
        rl_respiration_rate = (PercentRelativeLayout) getActivity().findViewById(R.id.rl_respiration_rate);
        hpb_respiration_rate = (MyHorizontalProgressBar2) getActivity().findViewById(R.id.hpb_respiration_rate);
        ib_respiration_rate_info = (ImageButton) getActivity().findViewById(R.id.ib_respiration_info);
        tv_avg_respiration_rate_value = (TextView) getActivity().findViewById(R.id.tv_avg_respiration_rate_value);
        rl_cardiac_load = (PercentRelativeLayout) getActivity().findViewById(R.id.rl_cardiac_load);
        hpb_cardiac_load = (MyHorizontalProgressBar2) getActivity().findViewById(R.id.hpb_cardiac_load);
        ib_cardiac_load_info = (ImageButton) getActivity().findViewById(R.id.ib_cardiac_info);
        tv_avg_cardiac_load_value = (TextView) getActivity().findViewById(R.id.tv_avg_cardiac_load_value);
        rl_spo2 = (PercentRelativeLayout) getActivity().findViewById(R.id.rl_spo2);
        hpb_spo2 = (MyHorizontalProgressBar2) getActivity().findViewById(R.id.hpb_spo2);
        ib_spo2_info = (ImageButton) getActivity().findViewById(R.id.ib_spo2_info);
        tv_avg_spo2_value = (TextView) getActivity().findViewById(R.id.tv_avg_spo2_value);
        rl_hypoxia_time = (PercentRelativeLayout) getActivity().findViewById(R.id.rl_hypoxia_time);
        hpb_hypoxia_time = (MyHorizontalProgressBar2) getActivity().findViewById(R.id.hpb_hypoxia_time);
        ib_hypoxia_time_info = (ImageButton) getActivity().findViewById(R.id.ib_hypoxia_info);
        tv_avg_hypoxia_time_value = (TextView) getActivity().findViewById(R.id.tv_avg_hypoxia_time_value);
        rl_sleep_sport = (PercentRelativeLayout) getActivity().findViewById(R.id.rl_sleep_sport);
        hpb_sleep_sport = (MyHorizontalProgressBar2) getActivity().findViewById(R.id.hpb_sleep_sport);
        ib_sleep_sport_info = (ImageButton) getActivity().findViewById(R.id.ib_sport_info);
        tv_sleep_sport_reference_value = (TextView) getActivity().findViewById(R.id.tv_sleep_sport_reference_value);
        tv_sleep_sport_unit = (TextView) getActivity().findViewById(R.id.tv_sleep_sport_unit);
        tv_avg_sleep_sport_value = (TextView) getActivity().findViewById(R.id.tv_avg_sleep_sport_value);
        ll_chart = (LinearLayout) getActivity().findViewById(R.id.ll_chart);
        spo2_cardiac = (Spo2CardiacLoadView) getActivity().findViewById(R.id.spo2_cardiac);
        spo2_sport = (Spo2SportView) getActivity().findViewById(R.id.spo2_sport);
        spo2_rate = (Spo2RateView) getActivity().findViewById(R.id.spo2_rate);
        spo2_time = (Spo2TimeView) getActivity().findViewById(R.id.spo2_time);
        rl_spo2_wakeup = (RelativeLayout) getActivity().findViewById(R.id.rl_spo2_wakeup);
        sb_spo2_wakeup = (Switch) getActivity().findViewById(R.id.sb_spo2_wakeup);
        rl_spo2_common = (RelativeLayout) getActivity().findViewById(R.id.rl_spo2_common);
    }

    private void initData() {
        // Needs the text views bound by initView, which is why it runs at the start of initData.
        setFont();

        // The handler is created on the main thread, so query results are
        // delivered to the UI thread.
        handler = new MyHandler(this);

        slv_spo2.setData(false);
        dmv_spo2.setVisibility(View.VISIBLE);
        // The date bar is visible and the value tooltip hidden until the user touches a chart
        // point.
        rl_spo2_buoys.setVisibility(View.INVISIBLE);
        today = DateUtil.getTodayDate();

        // A non-empty "date" argument picks the day to open, otherwise today; arguments are read
        // without a null check, so whoever creates the fragment must supply a bundle.
        String date = getArguments().getString("date");
        if (date != null && !date.isEmpty()) {
            curDate = date;
        } else {
            curDate = today;
        }

        if (spo2Dao == null) {
            spo2Dao = new Spo2Dao(getMyActivity());
        }
        // Read once during setup; every later opening of the date dialog reuses this list.
        hasDataList = spo2Dao.queryHasDataDate();

        // initPager already moves the pager to firstIndex, but the page-change listener is
        // attached only later in addListener, so the first day is shown and queried here directly.
        initPager();
        show(spo2HeadBeanList.get(firstIndex));

        // Applies whichever panel showMainIndicators selects; icons go through the skin manager so
        // they follow the current skin.
        if (showMainIndicators) {
            SkinManager.get().setImageDrawable(ib_main_indicators, R.drawable.ic_main_indicators_select);
            SkinManager.get().setImageDrawable(ib_info_chart, R.drawable.ic_info_chart_normal);
            ll_indicators.setVisibility(View.VISIBLE);
            ll_chart.setVisibility(View.GONE);
        } else {
            SkinManager.get().setImageDrawable(ib_main_indicators, R.drawable.ic_main_indicators_normal);
            SkinManager.get().setImageDrawable(ib_info_chart, R.drawable.ic_info_chart_select);
            ll_indicators.setVisibility(View.GONE);
            ll_chart.setVisibility(View.VISIBLE);
        }

        // The reminder row follows the cached device setting: hidden when there is no cache or the
        // feature is unsupported, checked when open, unchecked for any other status. setChecked
        // runs before addListener attaches the change listener, so this sends nothing to the
        // device.
        SwitchSetting customSetting = DeviceDataManager.getInstance().getCustomSettingData();
        if (customSetting != null) {
            EFunctionStatus functionStatus = customSetting.getLowSpo2hRemain();
            if (functionStatus == EFunctionStatus.UNSUPPORT) {
                rl_spo2_wakeup.setVisibility(View.GONE);
            } else if (functionStatus == EFunctionStatus.SUPPORT_OPEN) {
                rl_spo2_wakeup.setVisibility(View.VISIBLE);
                sb_spo2_wakeup.setChecked(true);
            } else {
                rl_spo2_wakeup.setVisibility(View.VISIBLE);
                sb_spo2_wakeup.setChecked(false);
            }
        } else {
            rl_spo2_wakeup.setVisibility(View.GONE);
        }
    }

    /**
     * Gives the tooltip value and the six value texts the same medium typeface, taking the
     * activity as context.
     */
    private void setFont() {
        tv_buoys_spo2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDinot_medium());
        tv_avg_apnea_value.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDinot_medium());
        tv_avg_respiration_rate_value.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDinot_medium());
        tv_avg_cardiac_load_value.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDinot_medium());
        tv_avg_spo2_value.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDinot_medium());
        tv_avg_hypoxia_time_value.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDinot_medium());
        tv_avg_sleep_sport_value.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDinot_medium());
    }

    private void addListener() {
        dmv_spo2.setListener(dateTouchListener);
        tv_spo2_date.setOnClickListener(this);
        ib_spo2_today.setOnClickListener(this);
        tv_spo2_turn_left.setOnClickListener(this);
        tv_spo2_turn_right.setOnClickListener(this);

        // Every page change makes that page's date current and starts its query.
        vp_spo2.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions index spo2HeadBeanList directly, so the adapter's page count must
                // equal this list's size.
                Spo2HeadBean headBean = spo2HeadBeanList.get(position);
                curDate = headBean.getDate();
                show(headBean);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        rb_osahs_analysis.setOnClickListener(this);
        ib_main_indicators.setOnClickListener(this);
        ib_info_chart.setOnClickListener(this);
        ib_apnea_info.setOnClickListener(this);
        ib_respiration_rate_info.setOnClickListener(this);
        ib_cardiac_load_info.setOnClickListener(this);
        ib_spo2_info.setOnClickListener(this);
        ib_hypoxia_time_info.setOnClickListener(this);
        ib_sleep_sport_info.setOnClickListener(this);

        rl_apnea.setOnClickListener(this);
        rl_respiration_rate.setOnClickListener(this);
        rl_cardiac_load.setOnClickListener(this);
        rl_spo2.setOnClickListener(this);
        rl_hypoxia_time.setOnClickListener(this);
        rl_sleep_sport.setOnClickListener(this);

        // Toggling writes the whole custom setting to the watch. It goes ahead only when a device
        // is connected, the cached setting reports the reminder as SUPPORT, SUPPORT_OPEN or
        // SUPPORT_CLOSE, and the device data manager reports it confirmed; each failing check
        // shows its own toast.
        sb_spo2_wakeup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Devices device = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
                if (device != null && device.isConnect()) {
                    SwitchSetting customSetting = DeviceDataManager.getInstance().getCustomSettingData();
                    if (customSetting != null) {
                        EFunctionStatus functionStatus = customSetting.getLowSpo2hRemain();
                        if (functionStatus == EFunctionStatus.SUPPORT || functionStatus == EFunctionStatus.SUPPORT_OPEN || functionStatus == EFunctionStatus.SUPPORT_CLOSE) {
                            if (DeviceDataManager.getInstance().isConfirmed()) {
                                // Reads the cached setting again so every other field sent keeps
                                // its latest value; only the reminder argument takes the switch's
                                // new state, and the heart-rate and blood-pressure flags become
                                // true only for SUPPORT_OPEN.
                                SwitchSetting latestSetting = DeviceDataManager.getInstance().getCustomSettingData();
                                if (latestSetting != null) {
                                    CustomSetting customSetting1 = new CustomSetting(
                                            true,
                                            SpUtil.getMertricSystem(getMyActivity().getApplicationContext()),
                                            PhoneSystemUtil.is24Hour(getMyActivity().getApplicationContext()),
                                            // 自动心率
                                            latestSetting.getAutoHeartDetect() == EFunctionStatus.SUPPORT_OPEN ? true : false,
                                            // 自动血压
                                            latestSetting.getAutoBpDetect() == EFunctionStatus.SUPPORT_OPEN ? true : false,
                                            latestSetting.getSportOverRemain(),
                                            latestSetting.getVoiceBpHeart(),
                                            latestSetting.getFindPhoneUi(),
                                            latestSetting.getSecondsWatch(),

                                            isChecked ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE,

                                            latestSetting.getSkin(),
                                            latestSetting.getAutoIncall(),
                                            latestSetting.getAutoHrv(),
                                            latestSetting.getDisconnectRemind(),
                                            latestSetting.getSOS(),
                                            latestSetting.getPrecisionSleep()
                                    );
                                    // The long-press lock is set after construction from the
                                    // cached auto-lock value, so that value is kept too.
                                    customSetting1.setIsOpenLongClickLockScreen(latestSetting.getAutoLock());

                                    // Only this call reaches the device; nothing changes the
                                    // cached reminder status until the device reports success.
                                    setCustomSetting(customSetting1);
                                } else {
                                    ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getString(R.string.app_setting_fail));
                                }
                            } else {
                                ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getString(R.string.app_setting_fail));
                            }
                        } else {
                            ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getString(R.string.app_not_support));
                        }
                    } else {
                        ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getString(R.string.app_not_support));
                    }
                } else {
                    ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getString(R.string.app_device_unconnect));
                }
            }
        });

        rl_spo2_wakeup.setOnClickListener(this);
        rl_spo2_common.setOnClickListener(this);
    }

    // 展示选中日期并查询该日的血氧数据
    private void show(Spo2HeadBean headBean) {
        // Sets the right arrow and the today button from where the date lies relative to today,
        // then writes the date label and starts the query.
        String date = headBean.getDate();
        // Today has no later page, so the right arrow is disabled and the jump-to-today button
        // hidden.
        if (date.equals(today)) {
            ib_spo2_today.setVisibility(View.INVISIBLE);
            SkinManager.get().setTextViewColor(tv_spo2_turn_right, R.color.nor_cl_health_top_turn_enable);
            tv_spo2_turn_right.setEnabled(false);
        } else {
            ib_spo2_today.setVisibility(View.VISIBLE);

            // Other dates compare as numbers from DateUtil.getDate: an earlier day enables the
            // right arrow, a later one disables it.
            long dateDms = DateUtil.getDate(date);
            long todayDms = DateUtil.getDate(today);
            if (dateDms < todayDms) {
                SkinManager.get().setTextViewColor(tv_spo2_turn_right, R.color.nor_cl_health_top_turn);
                tv_spo2_turn_right.setEnabled(true);
            } else {
                SkinManager.get().setTextViewColor(tv_spo2_turn_right, R.color.nor_cl_health_top_turn_enable);
                tv_spo2_turn_right.setEnabled(false);
            }
        }
        tv_spo2_date.setText(DateUtil.toDate3(getMyActivity(), DateUtil.getDate(date)));
        querySpo2(date);
    }

    private void initPager() {
        // Builds 1000 pages from today minus 999 days at index 0 to today at index 999, so a page
        // index equals 999 minus the days before today. A curDate five days back matches at i = 5,
        // giving firstIndex 994.
        spo2HeadBeanList = new ArrayList<>();
        // Kept when curDate matches no page, so the pager then opens on today.
        firstIndex = 999;
        for (int i = 999; i >= 0; i--) {
            Spo2HeadBean headBean = new Spo2HeadBean();
            String date = DateUtil.getDateByDate(today, -i);
            headBean.setDate(date);
            if (curDate != null && curDate.equals(date)) {
                firstIndex = 999 - i;
            }
            spo2HeadBeanList.add(headBean);
        }

        // The touch callback drives the value tooltip shown in place of the date bar.
        spo2HeadAdapter = new Spo2HeadAdapter(getMyActivity(), spo2HeadBeanList, new Spo2TouchView.Spo2TouchListener() {
            @Override
            public void onTouch(int value, long start, int spo2, int color, float buoysLeft) {
                // A negative value means no sample is under the finger, so the date bar comes back
                // and the tooltip hides.
                if (value < 0) {
                    dmv_spo2.setVisibility(View.VISIBLE);
                    rl_spo2_buoys.setVisibility(View.INVISIBLE);
                } else {
                    dmv_spo2.setVisibility(View.INVISIBLE);
                    rl_spo2_buoys.setVisibility(View.VISIBLE);
                    // Each touched point covers ten minutes (600000 ms): a start of 02:30 shows
                    // 02:30 to 02:40.
                    tv_spo2_begin_time.setText("" + DateUtil.formatHm(start));
                    tv_spo2_end_time.setText("" + DateUtil.formatHm(start + 60 * 10 * 1000));
                    tv_buoys_spo2.setText(spo2 + "%");

                    // buoysLeft, supplied by the touch view, places the tooltip horizontally over
                    // the touched point.
                    rl_spo2_buoys_info.setTranslationX(buoysLeft);
                }
            }
        }, null); // this page never sets isRtkSpo2, so no Spo2TouchView2 listener
        vp_spo2.setAdapter(spo2HeadAdapter);
        // Moves to the first page before any page-change listener exists, so this alone starts no
        // query.
        vp_spo2.setCurrentItem(firstIndex);
    }

    private void update(List<Spo2StatisticsBean> spo2StatisticsBeans, boolean isFullData) {
        // Must run on the main thread after querySpo2 has written the avg and sum fields for the
        // same date.
        Logger.i(tag, "spo2StatisticsBeans size=" + spo2StatisticsBeans.size() + "avgSpo2= " + avgSpo2);
        // Results go to the page that is current now. querySpo2 only delivers results whose date
        // is still the current page's date.
        Spo2HeadBean curBean = spo2HeadBeanList.get(vp_spo2.getCurrentItem());
        // Writes the results into the current page's bean and refreshes the adapter so that page
        // redraws; the flag passed on is the full-day choice the query made for its slot count.
        curBean.setAvgSpo2(avgSpo2);
        curBean.setSpo2s(spo2StatisticsBeans);
        curBean.setFullHour(isFullData);
        spo2HeadAdapter.notifyDataSetChanged();

        // The four chart views take the same slot list, which may be shorter than the slot count
        // when slots had no record.
        spo2_cardiac.setData(spo2StatisticsBeans);
        spo2_sport.setData(spo2StatisticsBeans);
        spo2_rate.setData(spo2StatisticsBeans);
        spo2_time.setData(spo2StatisticsBeans);

        // The grade starts at 0 and stays there when there are no apnea records; a day whose
        // avgSpo2 is 0 or less gets -1, shown as no data.
        int osahsLevel = 0;
        if (avgSpo2 > 0) {
            // 根据每次缺氧的时长和最低血氧计算OSAHS等级，取最大值
            if (apneas != null && apneas.size() > 0) {
                for (HomeSpo2Bean spo2Bean : apneas) {
                    int hypoxiaTime = spo2Bean.getHypoxiaTime();
                    int lowestOxygen = spo2Bean.getOxygenValue();
                    int value = 0;
                    // Per event: hypoxia time above 20 gives 3 if the lowest value is below 85, 1
                    // if above 90, else 2; above 10 up to 20 gives 2 if below 85, else 1; 10 or
                    // less gives 0. Events at 25 with lowest 88 and at 15 with lowest 80 both
                    // grade 2, so the day is 2.
                    if (hypoxiaTime > 20) {
                        if (lowestOxygen < 85) {
                            value = 3;
                        } else if (lowestOxygen > 90) {
                            value = 1;
                        } else {
                            value = 2;
                        }
                    } else if (hypoxiaTime > 10) {
                        if (lowestOxygen < 85) {
                            value = 2;
                        } else {
                            value = 1;
                        }
                    }
                    osahsLevel = Math.max(osahsLevel, value);
                }
            }
        } else {
            osahsLevel = -1;
        }

        // Texts are set only while an activity is attached; the thumb animation below still runs
        // either way.
        if (getMyActivity() != null) {
            if (osahsLevel == 3) {
                tv_osahs_status.setText(getMyActivity().getString(R.string.app_osahs_grave));
            } else if (osahsLevel == 2) {
                tv_osahs_status.setText(getMyActivity().getString(R.string.app_osahs_moderate));
            } else if (osahsLevel == 1) {
                tv_osahs_status.setText(getMyActivity().getString(R.string.app_osahs_slight));
            } else if (osahsLevel == 0) {
                tv_osahs_status.setText(getMyActivity().getString(R.string.app_osahs_normal));
            } else {
                tv_osahs_status.setText(getMyActivity().getString(R.string.app_no_data));
            }
        }
        // The thumb moves in steps of grade + 1, so no data (-1) sits at step 0 and grade 3 at
        // step 4; preLevel keeps the step for the next slide.
        startAnimotion(preLevel, osahsLevel + 1);
        preLevel = osahsLevel + 1;

        // With data, each bar gets a fixed maximum and the day's value as its step: SpO2 out of
        // 100, apneas out of 7, respiration rate out of 26, cardiac load out of 40 and hypoxia
        // time out of 20.
        if (avgSpo2 > 0) {
            hpb_spo2.setMax(100);
            hpb_spo2.setCurStep(avgSpo2);
            tv_avg_spo2_value.setText(avgSpo2 + "%");
            tv_avg_apnea_value.setText("" + sumApnea);

            hpb_apnea.setMax(7);
            hpb_apnea.setCurStep(sumApnea);
            hpb_respiration_rate.setMax(26);
            hpb_respiration_rate.setCurStep(avgRespirationRate);
            tv_avg_respiration_rate_value.setText("" + avgRespirationRate);
            hpb_cardiac_load.setMax(40);
            hpb_cardiac_load.setCurStep(avgCardiacLoad);
            tv_avg_cardiac_load_value.setText("" + avgCardiacLoad);

            hpb_hypoxia_time.setMax(20);
            hpb_hypoxia_time.setCurStep(avgHypoxiaTime);
            tv_avg_hypoxia_time_value.setText("" + avgHypoxiaTime);
            tv_avg_sleep_sport_value.setText("" + avgSleepSport);
            if (getMyActivity() != null) {
                // Sleep motion chooses scale and labels by band: up to 20 uses maximum 20 and the
                // quiet texts, 21 to 50 maximum 50 and the active texts, above 50 maximum 80 and
                // the third pair. A value of 35 lands in the middle band.
                if (avgSleepSport <= 20) {
                    hpb_sleep_sport.setMax(20);
                    tv_sleep_sport_reference_value.setText(getMyActivity().getString(R.string.app_sleep_sport_quiet));
                    tv_sleep_sport_unit.setText(getMyActivity().getString(R.string.app_spo2_sleep_sport_quiet));
                } else if (avgSleepSport <= 50) {
                    hpb_sleep_sport.setMax(50);
                    tv_sleep_sport_reference_value.setText(getMyActivity().getString(R.string.app_sleep_sport_active));
                    tv_sleep_sport_unit.setText(getMyActivity().getString(R.string.app_spo2_sleep_sport_active));
                } else {
                    hpb_sleep_sport.setMax(80);
                    tv_sleep_sport_reference_value.setText(getMyActivity().getString(R.string.app_sleep_sport_inciting));
                    tv_sleep_sport_unit.setText(getMyActivity().getString(R.string.app_spo2_sleep_sport_inciting));
                }
            }
            // The step is set even when the labels above were skipped for lack of an activity.
            hpb_sleep_sport.setCurStep(avgSleepSport);
        } else {
            // Without data every bar is reset to 0 out of 100 and the sleep-motion labels fall
            // back to the quiet texts.
            hpb_spo2.setMax(100);
            hpb_spo2.setCurStep(0);
            tv_avg_spo2_value.setText("0%");
            tv_avg_apnea_value.setText("0");

            hpb_apnea.setMax(100);
            hpb_apnea.setCurStep(0);
            hpb_respiration_rate.setMax(100);
            hpb_respiration_rate.setCurStep(0);
            tv_avg_respiration_rate_value.setText("" + 0);
            hpb_cardiac_load.setMax(100);
            hpb_cardiac_load.setCurStep(0);
            tv_avg_cardiac_load_value.setText("" + 0);
            hpb_hypoxia_time.setMax(100);
            hpb_hypoxia_time.setCurStep(0);
            tv_avg_hypoxia_time_value.setText("" + 0);
            hpb_sleep_sport.setMax(100);
            hpb_sleep_sport.setCurStep(0);
            tv_avg_sleep_sport_value.setText("" + 0);

            if (getMyActivity() != null) {
                tv_sleep_sport_reference_value.setText(getMyActivity().getString(R.string.app_sleep_sport_quiet));
                tv_sleep_sport_unit.setText(getMyActivity().getString(R.string.app_spo2_sleep_sport_quiet));
            }
        }
    }

    /**
     * Captures the whole scroll view into a fixed file under external storage, then shares it
     * through the system chooser. Called by HealthDataInfoActivity's share button.
     */
    public void screenShoot() {
        // The image always uses the same file name, so an existing file is deleted first and each
        // share replaces the last one.
        String path = Environment.getExternalStorageDirectory().getPath() + "/WoFit/share/";
        path += "spo2Share.png";
        File dirFile = new File(Environment.getExternalStorageDirectory().getPath() + "/WoFit/share/");
        if (!dirFile.exists()) { //若不存在，创建目录
            dirFile.mkdirs();
        }
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
            // getScrollViewBitmap writes the capture of the whole scroll view to path; a null
            // result counts as failure and shows a toast.
            if (ScreenShootUtil.getScrollViewBitmap(hsv_spo2, path) != null) {
                Intent shareIntent = new Intent();
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(getMyActivity(), getString(R.string.app_file_provider), file);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(file);
                }
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.setType("image/*");
                startActivity(Intent.createChooser(shareIntent, getString(R.string.app_share_to)));
            } else {
                ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getString(R.string.app_screen_fail));
            }
        } catch (Exception e) {
            // Any exception from creating the file, capturing or starting the chooser ends in the
            // same failure toast.
            e.printStackTrace();
            ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getString(R.string.app_screen_fail));
        }
    }

    /**
     * Tells the host to show its extra options only while today is the shown date; does nothing
     * until initData has set both dates.
     */
    public void checkOpt() {
        if (curDate != null && today != null) {
            if (curDate.equals(today)) {
                ((HealthDataInfoActivity) getMyActivity()).showOpt();
            } else {
                ((HealthDataInfoActivity) getMyActivity()).hideOpt();
            }
        }
    }

    // 控制滑动块动画
    private void startAnimotion(float fromLevel, float toLevel) {
        // The track is the screen width minus 23 dp on each side, split into five steps. On a 1080
        // px screen where 23 dp is 69 px, a step is (1080 - 138) / 5 = 188.4 px, so grade 2 (step
        // 3) ends at 565.2 px.
        float unitWidth = (ScreenUtil.getScreenWidth(getMyActivity()) - ScreenUtil.dip2px(getMyActivity(), 23) * 2) / 5.0f;
        // Starting from the previous step makes the thumb slide from the last grade to the new one
        // over one second instead of jumping.
        ObjectAnimator thumbAnimator = ObjectAnimator.ofFloat(iv_spo2_thumb, "translationX", fromLevel * unitWidth, toLevel * unitWidth);
        thumbAnimator.setDuration(1000);
        thumbAnimator.start();
    }

    /**
     * Holds the fragment weakly so queued messages do not keep it alive; a message arriving after
     * the fragment is collected is dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<Spo2Fragment> reference;

        public MyHandler(Spo2Fragment spo2Fragment) {
            reference = new WeakReference<>(spo2Fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Cases 1 and 5 differ only in the full-data flag they pass to update.
            Spo2Fragment fragment = reference.get();
            if (fragment == null)
                return;
            // 1 and 5 carry a List of Spo2StatisticsBean in obj; 5 marks full-day data.
            switch (msg.what) {
                case 1:
                    fragment.update((List<Spo2StatisticsBean>) msg.obj, false);
                    break;
                case 5:
                    fragment.update((List<Spo2StatisticsBean>) msg.obj, true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reads all figures for one date on a worker thread. The results are applied on the main
     * thread, and only if that date is still the current page.
     */
    private void querySpo2(final String date) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (funcDao == null) {
                    funcDao = new DevFuncDao(getMyActivity());
                }
                boolean isSupport = false;
                // Looks up the device function record for the day by the date's start value
                // divided by 1000.
                DevFunBean devFunBean = funcDao.query(DateUtil.getDate(date) / 1000);
                if (devFunBean != null) {
                    Logger.i(tag, "devFunBean not null");
                    String devFunc = devFunBean.getDevFunc();
                    if (devFunc != null) {
                        Logger.i(tag, "devFunc =" + devFunc);
                        // Full-day support needs a function string of at least seven characters
                        // whose seventh character is 1; a missing record, a null string or a
                        // shorter string leaves it unsupported.
                        if (devFunc.length() >= 7) {
                            String is3 = devFunc.substring(6, 7);
                            if (Integer.parseInt(is3) == 1) {
                                isSupport = true;
                            }
                        }
                    } else {
                        Logger.i(tag, "devFunc is null");
                    }
                } else {
                    Logger.i(tag, "devFunBean is null");
                }

                if (spo2Dao == null) {
                    spo2Dao = new Spo2Dao(getMyActivity());
                }
                List<Spo2StatisticsBean> spo2StatisticsBeans = new ArrayList<>();
                // Full-day support reads 144 ten-minute slots (24 h); otherwise 42 slots, the
                // first seven hours, matching the 0 to 7 h window used for the figures below.
                int count = isSupport ? 6 * 24 : 42;
                int maxSumSport = 0;
                int spotSportAveSum = 0;
                long startStatistics = DateUtil.getDate(date);
                for (int i = 0; i < count; i++) {
                    // Slot i runs from start + i × 600000 ms to nine minutes later; for i = 3 that
                    // is 1,800,000 ms to 2,340,000 ms after the day's start. Slots without a
                    // record are skipped, so the list can be shorter than count.
                    Spo2StatisticsBean statistics = spo2Dao.queryStatistics(startStatistics + i * 10 * 60 * 1000, startStatistics + i * 10 * 60 * 1000 + 9 * 60 * 1000, 0);
                    if (statistics != null) {
                        spo2StatisticsBeans.add(statistics);
                        int sportCount = statistics.getSumSport();
                        // Only slots with motion enter the sleep-motion average: slots of 4, 0 and
                        // 8 give 12 / 2 = 6, and no moving slot gives 0.
                        if (sportCount > 0) {
                            spotSportAveSum += sportCount;
                            maxSumSport++;
                        }
                    }
                }
                // 平均血氧
                final int qAvgSpo2 = Math.round(spo2Dao.queryAvgSpo2(date));
                // 0~7点呼吸暂停次数
                final int qSumApnea = spo2Dao.querySumApnea(startStatistics, startStatistics + 60 * 60 * 1000 * 7);
                // 平均呼吸率
                final int qAvgRespirationRate = Math.round(spo2Dao.queryAvgRespirationRate(startStatistics, startStatistics + 60 * 60 * 1000 * 7));
                // 平均心脏负荷
                final int qAvgCardiacLoad = Math.round(spo2Dao.queryAvgCardiacLoad(startStatistics, startStatistics + 60 * 60 * 1000 * 7));
                // 平均缺氧时长
                final int qAvgHypoxiaTime = Math.round(spo2Dao.queryAvgHypoxiaTime(startStatistics, startStatistics + 60 * 60 * 1000 * 7));
                // 睡眠体动
                final int qAvgSleepSport = maxSumSport > 0 ? Math.round((float) spotSportAveSum / (float) maxSumSport) : 0;
                // Apnea events between 0 and 7 h feed the OSAHS grade computed in update.
                final List<HomeSpo2Bean> qApneas = spo2Dao.queryApnea(startStatistics, startStatistics + 60 * 60 * 1000 * 7);
                final boolean isFull = isSupport;

                // All database work happens on this thread; only finished values cross to the main
                // thread, where the fields are written just before update reads them.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If the user moved to another date while this query ran, the results are
                        // dropped so they cannot overwrite the page now shown.
                        if (!date.equals(spo2HeadBeanList.get(vp_spo2.getCurrentItem()).getDate())) {
                            return;
                        }
                        avgSpo2 = qAvgSpo2;
                        sumApnea = qSumApnea;
                        avgRespirationRate = qAvgRespirationRate;
                        avgCardiacLoad = qAvgCardiacLoad;
                        avgHypoxiaTime = qAvgHypoxiaTime;
                        avgSleepSport = qAvgSleepSport;
                        apneas = qApneas;
                        update(spo2StatisticsBeans, isFull);
                    }
                });
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_spo2_date:
                // Opens the dialog on the current date, or on today if curDate is empty.
                String date = curDate;
                if (date.isEmpty()) {
                    date = today;
                }
                showDateDialog(date, hasDataList);
                break;
            case R.id.ib_spo2_today:
                // The last page is always today.
                vp_spo2.setCurrentItem(spo2HeadBeanList.size() - 1);
                break;
            case R.id.tv_spo2_turn_left:
                int position = vp_spo2.getCurrentItem();
                if (position > 0) {
                    vp_spo2.setCurrentItem(--position);
                }
                break;
            case R.id.tv_spo2_turn_right:
                position = vp_spo2.getCurrentItem();
                if (position < spo2HeadBeanList.size() - 1) {
                    vp_spo2.setCurrentItem(++position);
                }
                break;
            // Opens the introduction screen without a type; each info button below opens it with
            // its own type from 1 to 6.
            case R.id.rb_osahs_analysis:
                Intent intent1 = new Intent();
                intent1.setClass(getMyActivity(), Spo2IntroductionActivity.class);
                startActivity(intent1);
                break;
            case R.id.ib_main_indicators:
                if (!showMainIndicators) {
                    SkinManager.get().setImageDrawable(ib_main_indicators, R.drawable.ic_main_indicators_select);
                    SkinManager.get().setImageDrawable(ib_info_chart, R.drawable.ic_info_chart_normal);
                    ll_indicators.setVisibility(View.VISIBLE);
                    ll_chart.setVisibility(View.GONE);
                    showMainIndicators = true;
                }
                break;
            case R.id.ib_info_chart:
                if (showMainIndicators) {
                    SkinManager.get().setImageDrawable(ib_main_indicators, R.drawable.ic_main_indicators_normal);
                    SkinManager.get().setImageDrawable(ib_info_chart, R.drawable.ic_info_chart_select);
                    ll_indicators.setVisibility(View.GONE);
                    ll_chart.setVisibility(View.VISIBLE);
                    showMainIndicators = false;
                }
                break;
            case R.id.ib_apnea_info:
                intent1 = new Intent();
                intent1.setClass(getMyActivity(), Spo2IntroductionActivity.class);
                intent1.putExtra("type", 1);
                startActivity(intent1);
                break;
            case R.id.ib_respiration_info:
                intent1 = new Intent();
                intent1.setClass(getMyActivity(), Spo2IntroductionActivity.class);
                intent1.putExtra("type", 3);
                startActivity(intent1);
                break;
            case R.id.ib_cardiac_info:
                intent1 = new Intent();
                intent1.setClass(getMyActivity(), Spo2IntroductionActivity.class);
                intent1.putExtra("type", 5);
                startActivity(intent1);
                break;
            case R.id.ib_spo2_info:
                intent1 = new Intent();
                intent1.setClass(getMyActivity(), Spo2IntroductionActivity.class);
                intent1.putExtra("type", 2);
                startActivity(intent1);
                break;
            case R.id.ib_hypoxia_info:
                intent1 = new Intent();
                intent1.setClass(getMyActivity(), Spo2IntroductionActivity.class);
                intent1.putExtra("type", 4);
                startActivity(intent1);
                break;
            case R.id.ib_sport_info:
                intent1 = new Intent();
                intent1.setClass(getMyActivity(), Spo2IntroductionActivity.class);
                intent1.putExtra("type", 6);
                startActivity(intent1);
                break;
            // Each indicator row opens the detail screen with its own type from 0 to 5 and the
            // date now shown.
            case R.id.rl_apnea:
                intent1 = new Intent();
                intent1.setClass(getMyActivity(), Spo2InfoDataActivity.class);
                intent1.putExtra("type", 0);
                intent1.putExtra("date", curDate);
                startActivity(intent1);
                break;
            case R.id.rl_respiration_rate:
                intent1 = new Intent();
                intent1.setClass(getMyActivity(), Spo2InfoDataActivity.class);
                intent1.putExtra("type", 2);
                intent1.putExtra("date", curDate);
                startActivity(intent1);
                break;
            case R.id.rl_cardiac_load:
                intent1 = new Intent();
                intent1.setClass(getMyActivity(), Spo2InfoDataActivity.class);
                intent1.putExtra("type", 4);
                intent1.putExtra("date", curDate);
                startActivity(intent1);
                break;
            case R.id.rl_spo2:
                intent1 = new Intent();
                intent1.setClass(getMyActivity(), Spo2InfoDataActivity.class);
                intent1.putExtra("type", 1);
                intent1.putExtra("date", curDate);
                startActivity(intent1);
                break;
            case R.id.rl_hypoxia_time:
                intent1 = new Intent();
                intent1.setClass(getMyActivity(), Spo2InfoDataActivity.class);
                intent1.putExtra("type", 3);
                intent1.putExtra("date", curDate);
                startActivity(intent1);
                break;
            case R.id.rl_sleep_sport:
                intent1 = new Intent();
                intent1.setClass(getMyActivity(), Spo2InfoDataActivity.class);
                intent1.putExtra("type", 5);
                intent1.putExtra("date", curDate);
                startActivity(intent1);
                break;
            case R.id.rl_spo2_wakeup:
                intent1 = new Intent();
                intent1.setClass(getMyActivity(), Spo2WakeupActivity.class);
                startActivity(intent1);
                break;
            case R.id.rl_spo2_common:
                intent1 = new Intent();
                intent1.setClass(getMyActivity(), Spo2CommonActivity.class);
                startActivity(intent1);
                break;
        }
    }

    private void showDateDialog(String date, List<String> hasDataList) {
        // The dialog and its listener are created once and reused; later calls only refresh the
        // data list and the preselected date.
        if (dateDialog == null) {
            dateDialog = new DateDialog(getMyActivity(), today);
            dateDialog.setListener(new DateDialog.DateListener() {
                @Override
                public void onDateSelect(String select, int year, int month, int day) {
                    long todayDms = DateUtil.getDate(today);
                    long selectDms = DateUtil.getDate(select);
                    // A date after today is refused with a no-data toast, and so is one older than
                    // the 1000 pages.
                    if (selectDms <= todayDms) {
                        // 判断该日期是否在头布局显示的日期范围内，如果不在，提示无数据
                        boolean exist = false;
                        int position = -1;
                        for (int i = 0; i < spo2HeadBeanList.size(); i++) {
                            Spo2HeadBean headBean = spo2HeadBeanList.get(i);
                            String headBeanDate = headBean.getDate();
                            if (headBeanDate.equals(select)) {
                                exist = true;
                                position = i;
                                break;
                            }
                        }
                        if (exist) {
                            curDate = select;
                            // setCurrentItem fires onPageSelected only when the page changes, so
                            // show is also called directly to cover picking the page already
                            // shown; on a real change the date is queried twice with the same
                            // result.
                            vp_spo2.setCurrentItem(position);
                            Spo2HeadBean headBean = spo2HeadBeanList.get(position);
                            show(headBean);
                        } else {
                            ((HealthDataInfoActivity) (getMyActivity())).showInfoToast(getString(R.string.app_day_no_data));
                        }
                    } else {
                        ((HealthDataInfoActivity) (getMyActivity())).showInfoToast(getString(R.string.app_day_no_data));
                    }
                }
            });
        }
        dateDialog.setHasDataList(hasDataList);
        dateDialog.setCurDate(date);
        dateDialog.show();
    }

    /**
     * Sends the setting to the device; on success it shows a toast and copies the returned
     * reminder status into the cached setting, so later toggles and a fresh initData see the
     * device's state.
     */
    private void setCustomSetting(CustomSetting customSetting) {
        Logger.i(tag, "set custom setting" + customSetting.toString());
        DeviceOptManager.getInstance(getMyActivity()).setCustomSetting(new SwitchSetting(customSetting), new SwitchSettingListener() {
            @Override
            public void onSwitchSetting(SwitchSetting switchSetting) {
                if (switchSetting.getStatus() == ECustomStatus.SETTING_SUCCESS) {
                    ((HealthDataInfoActivity) getMyActivity()).showSuccessToast(getString(R.string.app_setting_success));
                    SwitchSetting setting = DeviceDataManager.getInstance().getCustomSettingData();
                    if (setting != null) {
                        setting.setLowSpo2hRemain(switchSetting.getLowSpo2hRemain());
                    }
                }
            }
        });
    }
}
