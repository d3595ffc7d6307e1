/*
 * Shows one month of health summaries: steps, sleep, heart rate, blood pressure, HRV, blood oxygen
 * with OSAHS level, and temperature. Each summary is an average figure plus a per-day chart. After
 * the views are found, the arguments choose the source. With isLocal, eight worker threads read
 * the local DAOs and post results to MyHandler, which copies each worker's totals into fields and
 * calls the matching update method. Otherwise setDatas hands in a map of DayDataBean and show
 * builds every chart on the calling thread. setDate repeats that choice for a new month, and every
 * chart's axis limits are rounded out from the month's extremes before drawing.
 */
package com.eltavel.fitup.setup.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.eltavel.fitup.R;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.health.dao.BloodPressureDao;
import com.eltavel.fitup.health.dao.DevFuncDao;
import com.eltavel.fitup.health.dao.HeartRateDao;
import com.eltavel.fitup.health.dao.HrvDao;
import com.eltavel.fitup.health.dao.SleepDataDao;
import com.eltavel.fitup.health.dao.Spo2Dao;
import com.eltavel.fitup.health.dao.SportStepDao;
import com.eltavel.fitup.health.dao.TemperatureDao;
import com.eltavel.fitup.health.model.AvgBpBean;
import com.eltavel.fitup.health.model.AvgRateBean;
import com.eltavel.fitup.health.model.DayDataBean;
import com.eltavel.fitup.health.model.DevFunBean;
import com.eltavel.fitup.health.model.HomeSpo2Bean;
import com.eltavel.fitup.health.model.HrvStatisticsBean;
import com.eltavel.fitup.health.model.OsahsStatisticsBean;
import com.eltavel.fitup.health.model.SleepDataBean;
import com.eltavel.fitup.health.model.SleepShortBean;
import com.eltavel.fitup.health.model.Spo2IntervalBean;
import com.eltavel.fitup.health.model.Spo2StatisticsBean;
import com.eltavel.fitup.health.model.StepCountBean;
import com.eltavel.fitup.health.model.TempStatisticsBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.CareAvgHrvMonthView;
import com.eltavel.fitup.widget.CareHrvMonthView;
import com.eltavel.fitup.widget.CareMonthBpView;
import com.eltavel.fitup.widget.CareMonthRateView;
import com.eltavel.fitup.widget.CareMonthSleepView;
import com.eltavel.fitup.widget.CareMonthStepView;
import com.eltavel.fitup.widget.CareOSAHSMonthView;
import com.eltavel.fitup.widget.RateMonthView2;
import com.eltavel.fitup.widget.Spo2MonthView;
import com.eltavel.fitup.widget.TempMonthView;
import com.evmero.protocol.util.SportUtil;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Also listens for taps on the two HRV tab labels. Must be created with arguments holding date,
 * isLocal and userID, because initData reads the bundle without checking it for null.
 */
public class MonthFragment extends Fragment implements View.OnClickListener {
//月界面
    //步数
    private TextView tv_month_step_date, tv_month_step_num;
    private CareMonthStepView cmsv_step;

    //睡眠
    private TextView tv_month_sleep_date, tv_month_sleep_hour, tv_month_sleep_min;
    private CareMonthSleepView cmsv_sleep;

    //心率
    private TextView tv_month_rate_date, tv_month_rate_num;
    private CareMonthRateView cmrv_rate;
    /**
     * Alternate heart-rate chart. initData makes exactly one of cmrv_rate and cmrv_rate2 visible
     * from the saved rate style, but both charts are always given the same data and axis range.
     */
    private RateMonthView2 cmrv_rate2;

    //血压
    private RelativeLayout rl_month_bp;
    private TextView tv_month_bp_date, tv_month_bp_num;
    private CareMonthBpView cmbv_bp;

    //HRV
    private RelativeLayout rl_month_hrv;
    private TextView tv_month_hrv_date, tv_month_hrv_num;
    private TextView tv_month_hrv_avg, tv_month_hrv_hrv;
    private CareHrvMonthView cmv_hrv;
    /**
     * Containers switched by onClick. tab1 is visible while hrvType is 0 and tab2 while it is 1,
     * never both at once.
     */
    private RelativeLayout rl_month_tab1, rl_month_tab2;
    /**
     * Chart given the same HRV list as cmv_hrv; the two differ only in which tab container is
     * showing.
     */
    private CareAvgHrvMonthView camv_hrv;

    //血氧
    private RelativeLayout rl_month_spo2;
    private TextView tv_month_spo2_date, tv_month_spo2_num;
    private CareOSAHSMonthView comv_osahs;

    /**
     * Second blood-oxygen card, showing a high-low range rather than the OSAHS average. It is
     * hidden unless both a high and a low reading above zero were found for the month.
     */
    private RelativeLayout rl_month_spo22;
    private TextView tv_month_spo2_date2, tv_month_spo2_num2;
    private Spo2MonthView smv_spo2;

    //体温
    private RelativeLayout rl_month_temp;
    /**
     * tv_month_temp_month_num receives the year.month label like the other date fields.
     * tv_month_temp_num gets the average, and tv_month_temp_unit gets the Celsius or Fahrenheit
     * unit text chosen by isMertric.
     */
    private TextView tv_month_temp_month_num, tv_month_temp_num, tv_month_temp_unit;
    private TempMonthView temp_month_view;

    private String tag = "MonthFragment";
    /**
     * Month being shown, as a dash-separated string whose first two parts are year and month.
     * MyHandler compares each result's month key against it, so changing it makes results still in
     * flight for the previous month get dropped.
     */
    private String date;
    /**
     * Read from the arguments. True makes show query the local DAOs; false makes show render the
     * map given to setDatas.
     */
    private boolean isLocal;
    private SportStepDao ssd;
    private SleepDataDao sdd;
    private HeartRateDao hrd;
    private BloodPressureDao bpd;
    private HrvDao hrvDao;
    private Spo2Dao spo2Dao;
    private TemperatureDao tempDao;
    private Activity myActivity;
    /**
     * Passed to the step, sleep, heart-rate, blood-pressure, HRV and apnea queries. The
     * temperature, daily blood-oxygen statistics and device-function queries are made without it.
     */
    private String userID;
    /**
     * Online data keyed by the day string DateUtil.toDate produces. Days with no entry are drawn
     * as empty placeholders rather than skipped, so each chart list keeps one item per day.
     */
    private Map<String, DayDataBean> datas;
    /**
     * Created in initData on the thread that runs the lifecycle callbacks, so handleMessage and
     * every update method run there rather than on the workers.
     */
    private Handler myHandler;

    /**
     * Totals for the local path only. MyHandler writes them from a worker's result just before
     * calling the update method that reads them. The online branch of show declares locals with
     * the same names, which shadow these fields, so it never changes them.
     */
    private int stepSum, stepCount, stepMax;
    private int sleepSum, sleepCount, sleepTotal, sleepLight, sleepDeep;
    private int rateSum, rateCount, rateMax, rateMin;
    private int bpMax, bpHighSum, bpLowSum, bpCount;
    private int hrvSum, hrvCount;
    private int spo2Sum, spo2Count;
    /**
     * Last high and low blood-oxygen readings found by the spo2 worker. updateSpo2 shows the range
     * card only when both are above zero.
     */
    private int lastSpo2High, lastSpo2Low;
    private int monthTempCount;
    private float monthTempSum;
    /**
     * Temperature extremes of the month. monthMin arrives as -1 when no day had an average
     * temperature above zero.
     */
    private float monthMax, monthMin;
    /**
     * Day string of the month's first day. Only the temperature result sets it, and updateTemp
     * uses it as the temperature chart's start.
     */
    private String monthFirstDay;
    /**
     * True shows temperatures in Celsius with app_temp_unit. False converts averages to Fahrenheit
     * and uses app_temp_unit2. The flag is also handed to the temperature chart so its axis can
     * match.
     */
    private boolean isMertric;
    /**
     * Set by queryDevFun from the device function record of the shown day; it controls the
     * temperature card's visibility before any data loads.
     */
    private boolean supportTemp = false;
    private DevFuncDao funcDao;

    //HRV,hrv:0,avg=1
    private int hrvType=0;

    /**
     * Returns the activity stored by onAttach. The worker threads call it to build DAOs and read
     * preferences, so it must be set before show runs.
     */
    private Activity getMyActivity() {
        return myActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_care_month, container, false);
    }


    /**
     * Runs the three steps in this order because initData writes to the views initView finds, and
     * addListener registers clicks on two of them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
        addListener();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so background threads and later callbacks can reach the activity through
        // getMyActivity.
        myActivity = activity;
    }

    @Override
    public void onDestroy() {
        // Releases only the step, sleep, rate and blood-pressure charts. The null checks cover a
        // fragment destroyed before initView ran.
        super.onDestroy();
        if (cmsv_step != null) {
            cmsv_step.release();
        }
        if (cmsv_sleep != null) {
            cmsv_sleep.release();
        }
        if (cmrv_rate != null) {
            cmrv_rate.release();
        }
        if (cmbv_bp != null) {
            cmbv_bp.release();
        }
    }

    /**
     * Finds every widget through the activity rather than the fragment's own view, so each id is
     * resolved against the whole activity hierarchy and the first match is used.
     */
    private void initView() {
        //步数
        tv_month_step_date = getActivity().findViewById(R.id.tv_month_step_date);
        tv_month_step_num = getActivity().findViewById(R.id.tv_month_step_num);
        cmsv_step = getActivity().findViewById(R.id.cmsv_step);

        //睡眠
        tv_month_sleep_date = getActivity().findViewById(R.id.tv_month_sleep_date);
        tv_month_sleep_hour = getActivity().findViewById(R.id.tv_month_sleep_hour);
        tv_month_sleep_min = getActivity().findViewById(R.id.tv_month_sleep_min);
        cmsv_sleep = getActivity().findViewById(R.id.cmsv_sleep);

        //心率
        tv_month_rate_date = getActivity().findViewById(R.id.tv_month_rate_date);
        tv_month_rate_num = getActivity().findViewById(R.id.tv_month_rate_num);
        cmrv_rate = getActivity().findViewById(R.id.cmrv_rate);
        cmrv_rate2 = getActivity().findViewById(R.id.cmrv_rate2);

        //血压
        rl_month_bp = getActivity().findViewById(R.id.rl_month_bp);
        tv_month_bp_date = getActivity().findViewById(R.id.tv_month_bp_date);
        tv_month_bp_num = getActivity().findViewById(R.id.tv_month_bp_num);
        cmbv_bp = getActivity().findViewById(R.id.cmbv_bp);

        //HRV
        rl_month_hrv = getActivity().findViewById(R.id.rl_month_hrv);
        tv_month_hrv_date = getActivity().findViewById(R.id.tv_month_hrv_date);
        tv_month_hrv_num = getActivity().findViewById(R.id.tv_month_hrv_num);
        tv_month_hrv_avg = getActivity().findViewById(R.id.tv_month_hrv_avg);
        tv_month_hrv_hrv = getActivity().findViewById(R.id.tv_month_hrv_hrv);
        rl_month_tab1 = getActivity().findViewById(R.id.rl_month_tab1);
        cmv_hrv = getActivity().findViewById(R.id.cmv_hrv);
        rl_month_tab2 = getActivity().findViewById(R.id.rl_month_tab2);
        camv_hrv = getActivity().findViewById(R.id.camv_hrv);


        //血氧
        rl_month_spo2 = getActivity().findViewById(R.id.rl_month_spo2);
        tv_month_spo2_date = getActivity().findViewById(R.id.tv_month_spo2_date);
        tv_month_spo2_num = getActivity().findViewById(R.id.tv_month_spo2_num);
        comv_osahs = getActivity().findViewById(R.id.comv_osahs);

        rl_month_spo22 = getActivity().findViewById(R.id.rl_month_spo22);
        tv_month_spo2_date2 = getActivity().findViewById(R.id.tv_month_spo2_date2);
        tv_month_spo2_num2 = getActivity().findViewById(R.id.tv_month_spo2_num2);
        smv_spo2 = getActivity().findViewById(R.id.smv_spo2);

        //体温
        rl_month_temp = getActivity().findViewById(R.id.rl_month_temp);
        tv_month_temp_month_num = getActivity().findViewById(R.id.tv_month_temp_month_num);
        tv_month_temp_num = getActivity().findViewById(R.id.tv_month_temp_num);
        tv_month_temp_unit = getActivity().findViewById(R.id.tv_month_temp_unit);
        temp_month_view = getActivity().findViewById(R.id.temp_month_view);
    }

    private void initData() {
        // Fonts are applied first so the value fields already carry them when show writes text
        // into them below.
        setFont();
        //设置心率视图
        int rateStyle = SpUtil.getRateStyle(getMyActivity().getApplicationContext());
        // Style 1 selects the chart fed by min and max rates. Any other value selects the
        // average-based chart. The same preference decides which values widen the rate axis in the
        // loaders.
        if (rateStyle == 1) {
            cmrv_rate.setVisibility(View.INVISIBLE);
            cmrv_rate2.setVisibility(View.VISIBLE);
        } else {
            cmrv_rate.setVisibility(View.VISIBLE);
            cmrv_rate2.setVisibility(View.INVISIBLE);
        }

        // Starts on the plain HRV tab, matching the initial hrvType of 0 and the colours set a few
        // lines below.
        rl_month_tab1.setVisibility(View.VISIBLE);
        rl_month_tab2.setVisibility(View.INVISIBLE);

        String currentName = SpUtil.getDeviceName(getMyActivity().getApplicationContext());
        // Devices whose name is in the UK list take the Celsius preference. Any other device, or
        // no saved device name, takes the general metric preference.
        if (currentName != null && DeviceDataManager.getInstance().getUkNames().contains(currentName)) {
            isMertric = SpUtil.getCelsius(getMyActivity().getApplicationContext());
        } else {
            isMertric = SpUtil.getMertricSystem(getMyActivity().getApplicationContext());
        }

        SkinManager.get().setTextViewColor(tv_month_hrv_hrv,R.color.nor_cl_care_hrv_select);
        SkinManager.get().setTextViewColor(tv_month_hrv_avg,R.color.nor_cl_care_hrv_unselect);

        // Replaced on each initData, so only this fragment's workers post to it.
        myHandler = new MyHandler(this);
        Bundle bundle = getArguments();
        // The date string must contain at least one dash, because show splits it and reads the
        // first two parts.
        date = bundle.getString("date");
        isLocal = bundle.getBoolean("isLocal");
        userID = bundle.getString("userID");
        // The requested date is turned into a time only to pick the device function record for the
        // temperature card.
        long targetTime = DateUtil.getDate(date);
        queryDevFun(targetTime);
        // Online mode draws nothing here. The cards stay blank until setDatas or setDate supplies
        // data.
        if (isLocal) {
            show(date);
        }
    }

    /**
     * Looks up the device function record for the given day. Index 7 of its function string (the
     * eighth character) set to 1 turns supportTemp on. The temperature card is hidden when there
     * is no record, when the string is shorter than eight characters, or when that character is 0.
     * The DAO is created once and reused on later calls.
     */
    private void queryDevFun(long targetTime) {
        supportTemp = false;
        if (funcDao == null) {
            funcDao = new DevFuncDao(getMyActivity());
        }
        DevFunBean devFunBean = funcDao.query(DateUtil.toDate(targetTime));
        String devFunc = "";
        if (devFunBean != null) {
            devFunc = devFunBean.getDevFunc();
            if (devFunc.length() >= 8) {
                //体温
                supportTemp = Integer.parseInt(devFunc.substring(7, 8)) == 1;
            }
            if (supportTemp) {
                rl_month_temp.setVisibility(View.VISIBLE);
            } else {
                rl_month_temp.setVisibility(View.GONE);
            }
        } else {
            rl_month_temp.setVisibility(View.GONE);
        }
        // Logs whether a record was found and the raw function string, which is empty when no
        // record exists.
        Logger.d(tag, "devFunBean=null?" + (devFunBean == null) + "\tdevFunc=" + devFunc);
    }

    private void addListener() {
        // Both HRV tab labels share this fragment's onClick.
        tv_month_hrv_avg.setOnClickListener(this);
        tv_month_hrv_hrv.setOnClickListener(this);
    }

    private void setFont() {
        // Gives the value text fields, not the date labels, the same medium typeface; each line
        // asks TypeFaceUtil.getInstance for it again.
        tv_month_step_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_month_sleep_hour.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_month_sleep_min.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_month_rate_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_month_bp_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_month_hrv_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_month_spo2_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_month_spo2_num2.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_month_temp_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
    }

    @Override
    public void onClick(View v) {
        // Ids of views that were not registered in addListener fall through the switch untouched.
        switch (v.getId()) {
            case R.id.tv_month_hrv_avg:
                // Skips the redraw when the average tab is already selected. Otherwise it swaps
                // the visible tab container, swaps the two label colours, and records hrvType 1.
                if (hrvType!=1){
                    //变成平均
                    rl_month_tab1.setVisibility(View.INVISIBLE);
                    rl_month_tab2.setVisibility(View.VISIBLE);

                    SkinManager.get().setTextViewColor(tv_month_hrv_hrv,R.color.nor_cl_care_hrv_unselect);
                    SkinManager.get().setTextViewColor(tv_month_hrv_avg,R.color.nor_cl_care_hrv_select);
                    hrvType=1;

                }

                break;
            case R.id.tv_month_hrv_hrv:
                // Mirror of the average case. It returns to the plain HRV tab only if it is not
                // already showing.
                if (hrvType!=0){
                    //变成HRV
                    rl_month_tab1.setVisibility(View.VISIBLE);
                    rl_month_tab2.setVisibility(View.INVISIBLE);

                    SkinManager.get().setTextViewColor(tv_month_hrv_hrv,R.color.nor_cl_care_hrv_select);
                    SkinManager.get().setTextViewColor(tv_month_hrv_avg,R.color.nor_cl_care_hrv_unselect);

                    hrvType=0;

                }

                break;
        }
    }


    public void setDate(String date) {
        // Locally this starts a new set of eight worker loads for the month. Online it rebuilds
        // from the map already held in datas, and draws the empty state if setDatas has not stored
        // one yet.
        this.date = date;
        show(date);
    }


    //在线传入的数据
    public void setDatas(Map<String, DayDataBean> datas, String date) {
        // The map is stored before show reads it. Passing null leads show to draw the empty state
        // through updateEmpty.
        this.datas = datas;
        this.date = date;
        show(date);
    }

    /**
     * Routes to loadLocal or renders the online map on the calling thread. In the online branch
     * every chart is built in one loop over the month's days.
     */
    private void show(String date) {
        if (isLocal) {
            loadLocal(date);
        } else {
            // The label takes the first two dash-separated parts and joins them with a dot. For
            // example, a year-month-day string becomes year.month.
            String[] split = date.split("-");
            String mDate = split[0] + "." + split[1];
            tv_month_step_date.setText("" + mDate);
            tv_month_sleep_date.setText("" + mDate);
            tv_month_rate_date.setText("" + mDate);
            tv_month_bp_date.setText("" + mDate);
            tv_month_hrv_date.setText("" + mDate);
            tv_month_spo2_date.setText("" + mDate);
            tv_month_spo2_date2.setText("" + mDate);
            tv_month_temp_month_num.setText("" + mDate);

            if (datas != null) {
                // getMonthDate gives one time value per day of the month. Its first entry is
                // passed to every chart as the start day.
                List<Long> ds = DateUtil.getMonthDate(date);
                if (ds != null && ds.size() > 0) {
                    List<StepCountBean> steps = new ArrayList<>();
                    List<SleepShortBean> sleeps = new ArrayList<>();
                    List<AvgRateBean> rates = new ArrayList<>();
                    List<AvgBpBean> bps = new ArrayList<>();
                    List<OsahsStatisticsBean> osahs = new ArrayList<>();
                    List<HrvStatisticsBean> hrvs = new ArrayList<>();
                    List<Spo2StatisticsBean> spo2s = new ArrayList<>();
                    List<TempStatisticsBean> temps = new ArrayList<>();


                    // These locals mirror the fields used by the local path but shadow them, so
                    // the online render never changes the handler-fed totals.
                    int sportMaxStep = 0, sumSportStep = 0, sportCount = 0;
                    // The sleep axis maxima start at 10, 4 and 4, the same floors loadSleep uses.
                    // After rounding they become at least 12, 6 and 6.
                    int sleepTotalMin = 10, sleepLightMin = 4, sleepDeepMin = 4, sumSleepTotalMin = 0, sumSleepCount = 0;
                    // Starting at 100 and 60 keeps the rate axis at least 40 to 120 after the
                    // rounding below, even when the month has no readings.
                    int rateMax = 100, rateMin = 60, sumRate = 0, rateCount = 0;
                    int bpCount = 0, bpHighSum = 0, bpLowSum = 0, bpMax = 0;
                    boolean hasBp = false;
                    int hrvCount = 0, hrvSum = 0;
                    int spo2Count = 0, spo2Sum = 0, spo2High = 0, spo2Low = 0;
                    // tempMax and tempMin start at 0. A month without temperatures therefore ends
                    // with a padded range of -0.3 to 0.3.
                    float tempCount = 0, tempSum = 0, tempMax = 0, tempMin = 0;
                    Logger.d(tag, "datas===" + datas.toString());
                    int avgRate;
                    for (int i = 0; i < ds.size(); i++) {
                        String mdate = DateUtil.toDate((ds.get(i)));
                        DayDataBean dayDataBean = datas.get(mdate);

                        // A day missing from the map still gets one bean per chart, carrying only
                        // its date or time. Each chart list then keeps one entry per day of the
                        // month, and the continue skips all totals for that day.
                        if (dayDataBean == null) {
                            //步数数据
                            StepCountBean countBean = new StepCountBean();
                            countBean.setDate(mdate);
                            steps.add(countBean);
                            //睡眠数据
                            SleepShortBean sleepShortBean = new SleepShortBean();
                            sleepShortBean.setDate(mdate);
                            sleeps.add(sleepShortBean);
                            //心率数据
                            AvgRateBean avgRateBean = new AvgRateBean();
                            avgRateBean.setDate(mdate);
                            rates.add(avgRateBean);
                            //血压数据
                            AvgBpBean avgBpBean = new AvgBpBean();
                            avgBpBean.setDate(mdate);
                            bps.add(avgBpBean);
                            //HRV数据
                            HrvStatisticsBean hrvStatisticsBean = new HrvStatisticsBean();
                            hrvStatisticsBean.setTime(DateUtil.getDate(mdate));
                            hrvs.add(hrvStatisticsBean);
                            //OSAHS数据
                            OsahsStatisticsBean osahsStatisticsBean = new OsahsStatisticsBean();
                            osahsStatisticsBean.setTime(DateUtil.getDate(mdate));
                            // Level -1 marks an OSAHS day without data, the same marker used when
                            // a day's average blood oxygen is zero.
                            osahsStatisticsBean.setLevel(-1);
                            osahs.add(osahsStatisticsBean);
                            //血氧数据
                            Spo2StatisticsBean spo2StatisticsBean = new Spo2StatisticsBean();
                            spo2StatisticsBean.setTime(DateUtil.getDate(mdate));
                            spo2s.add(spo2StatisticsBean);
                            //体温数据
                            TempStatisticsBean tempStatisticsBean = new TempStatisticsBean();
                            tempStatisticsBean.setTime(DateUtil.getDate(mdate));
                            temps.add(tempStatisticsBean);
                            continue;
                        }

                        // The blood-pressure card is shown if any day in the map reports
                        // blood-pressure support, even when no readings follow.
                        if (dayDataBean.isSupportBp()) {
                            hasBp = true;
                        }
                        int bph, bpl;
                        float mTemp, mMaxTemp, mMinTemp;

                        //步数数据
                        StepCountBean countBean = new StepCountBean();
                        countBean.setDate(dayDataBean.getDatestr());
                        int stepSum = dayDataBean.getSteps();
                        // Only days with steps count toward the average and the maximum. A 0-step
                        // day is still charted but does not pull the average down.
                        if (stepSum > 0) {
                            sumSportStep = sumSportStep + stepSum;
                            sportCount = sportCount + 1;
                            sportMaxStep = Math.max(sportMaxStep, stepSum);
                        }
                        countBean.setStepSum(stepSum);
                        float calcValue = dayDataBean.getCalcValue();
                        // A missing calorie value is recomputed from the step count with
                        // SportUtil.getKcal0, using the same constants as loadStep.
                        if (calcValue <= 0) {
                            calcValue = SportUtil.getKcal0(stepSum, 170.0, true);
                        }
                        countBean.setCalcSum(calcValue);
                        steps.add(countBean);

                        //睡眠数据
                        SleepShortBean sleepShortBean = new SleepShortBean();
                        sleepShortBean.setDate(dayDataBean.getDatestr());
                        // The bean's sleep values are multiplied by 60 and truncated. For example,
                        // 7.5 becomes 450, which the summary later shows as 7 hours 30 minutes.
                        sleepShortBean.setDeepSleep((int) (dayDataBean.getSleepDeep() * 60));
                        sleepShortBean.setLowSleep((int) (dayDataBean.getSleepLight() * 60));
                        int sleepSum = (int) (dayDataBean.getSleepTotal() * 60);
                        if (sleepSum > 0) {
                            sumSleepTotalMin = sumSleepTotalMin + sleepSum;
                            sumSleepCount = sumSleepCount + 1;
                            // The axis maxima use the unscaled values truncated to whole units, so
                            // they stay in hours while the bean totals are in minutes.
                            sleepTotalMin = Math.max(sleepTotalMin, (int) dayDataBean.getSleepTotal());
                            sleepLightMin = Math.max(sleepLightMin, (int) dayDataBean.getSleepLight());
                            sleepDeepMin = Math.max(sleepDeepMin, (int) dayDataBean.getSleepDeep());
                        }
                        sleepShortBean.setTotalSleep(sleepSum);
                        sleeps.add(sleepShortBean);

                        //心率数据
                        AvgRateBean avgRateBean = new AvgRateBean();
                        avgRateBean.setDate(dayDataBean.getDatestr());
                        avgRate = dayDataBean.getHeartbeat();
                        // Only days with a positive average take part in the rate average. The
                        // calculation also waits on the activity being attached, because the rate
                        // style is read through it.
                        if (avgRate > 0) {
                            if (getMyActivity() != null) {
                                if (SpUtil.getRateStyle(getMyActivity().getApplicationContext()) == 1) {
                                    rateMax = Math.max(rateMax, dayDataBean.getMaxRate());

                                    // A minimum rate of 0 is ignored, so a day without a recorded
                                    // minimum cannot drag the axis down to zero.
                                    if (dayDataBean.getMinRate() > 0) {
                                        rateMin = Math.min(rateMin, dayDataBean.getMinRate());
                                    }
                                } else {
                                    rateMax = Math.max(rateMax, avgRate);
                                    rateMin = Math.min(rateMin, avgRate);
                                }
                                sumRate = sumRate + avgRate;
                                rateCount = rateCount + 1;
                            }
                        }
                        avgRateBean.setAvgRate(avgRate);
                        avgRateBean.setMaxRate(dayDataBean.getMaxRate());
                        avgRateBean.setMinRate(dayDataBean.getMinRate());
                        // The day's rate list is de-duplicated in place through a HashSet. The
                        // DayDataBean held in datas loses its duplicates and its original order as
                        // well.
                        List<Integer> rateBeans = dayDataBean.getRates();
                        if (rateBeans == null) {
                            rateBeans = new ArrayList<>();
                        }
                        HashSet<Integer> hashSet = new HashSet<>(rateBeans);
                        rateBeans.clear();
                        rateBeans.addAll(hashSet);
                        avgRateBean.setRates(rateBeans);
                        rates.add(avgRateBean);

                        //血压数据
                        AvgBpBean avgBpBean = new AvgBpBean();
                        avgBpBean.setDate(dayDataBean.getDatestr());
                        bph = dayDataBean.getBpHigh();
                        bpl = dayDataBean.getBpLow();
                        // A day's pressure counts only when both the high and low values are
                        // positive. Days with one missing reading are still added to the chart
                        // list.
                        if (bph > 0 && bpl > 0) {
                            bpMax = Math.max(bpMax, bph);
                            bpHighSum = bpHighSum + bph;
                            bpLowSum = bpLowSum + bpl;
                            bpCount = bpCount + 1;
                        }
                        avgBpBean.setHighPressure(bph);
                        avgBpBean.setLowPressure(bpl);
                        bps.add(avgBpBean);

                        //HRV数据
                        HrvStatisticsBean hrvStatisticsBean = new HrvStatisticsBean();
                        int avgHrv = dayDataBean.getHrvAvg();
                        hrvStatisticsBean.setTime(DateUtil.getDate(mdate));
                        hrvStatisticsBean.setIndex(dayDataBean.getHealthIndex());
                        hrvStatisticsBean.setMin(dayDataBean.getHrvMin());
                        hrvStatisticsBean.setMax(dayDataBean.getHrvMax());
                        List<Integer> hrvProgresses =dayDataBean.getHrvList();
                        // The HRV list is de-duplicated in place through a HashSet, the same way
                        // as the rate list. An absent or empty list becomes a new empty list so
                        // the chart never gets null.
                        if (hrvProgresses!=null&&hrvProgresses.size()>0){
                            HashSet<Integer> hrvSet = new HashSet<>(hrvProgresses);
                            hrvProgresses.clear();
                            hrvProgresses.addAll(hrvSet);
                            hrvStatisticsBean.setHrvs(hrvProgresses);
                        }else {
                            hrvStatisticsBean.setHrvs(new ArrayList<>());
                        }
                        hrvStatisticsBean.setAvgHrv(avgHrv);
                        if (avgHrv > 0) {
                            hrvSum = hrvSum + avgHrv;
                            hrvCount = hrvCount + 1;
                        }
                        hrvs.add(hrvStatisticsBean);

                        //OSAHS数据
                        OsahsStatisticsBean osahsStatisticsBean = new OsahsStatisticsBean();
                        osahsStatisticsBean.setTime(DateUtil.getDate(mdate));
                        int oxygen = dayDataBean.getSpo2Avg();
                        // A day joins the blood-oxygen average only when its average is positive.
                        // Only those days carry apnea times, apnea count and OSAHS level; the rest
                        // get level -1.
                        if (oxygen > 0) {
                            spo2Sum = spo2Sum + oxygen;
                            spo2Count = spo2Count + 1;

                            List<Long> apneas = new ArrayList<>();
                            // Each apnea time is multiplied by 1000 before it is stored in the
                            // bean.
                            if ( dayDataBean.getApneaTime()!=null&&dayDataBean.getApneaTime().size() > 0) {
                                for (Long d : dayDataBean.getApneaTime()) {
                                    Long utc = d;
                                    utc *= 1000;

                                    apneas.add(utc);
                                }

                            }
                            osahsStatisticsBean.setSumApnea(dayDataBean.getApneaCount());
                            osahsStatisticsBean.setApneas(apneas);
                            osahsStatisticsBean.setLevel(dayDataBean.getOsahsLevel());
                        } else {
                            osahsStatisticsBean.setLevel(-1);
                        }
                        osahs.add(osahsStatisticsBean);

                        //血氧数据
                        Spo2StatisticsBean spo2StatisticsBean = new Spo2StatisticsBean();
                        // The real-time list holds alternating high and low values, read as pairs.
                        // For example, five values give two pairs, and the odd last value is
                        // ignored.
                        List<Integer> values = dayDataBean.getRtkSpo2s();
                        spo2StatisticsBean.setTime(DateUtil.getDate(mdate));
                        if (values != null && values.size() > 0) {
                            Logger.i(tag, "spo2 values not null");
                            int spo2VCount = values.size() / 2;
                            List<Spo2IntervalBean> l = new ArrayList<>();
                            int minSpo2 = 0, maxSpo2 = 0;
                            for (int j = 0; j < spo2VCount; j++) {
                                Spo2IntervalBean intervalBean = new Spo2IntervalBean();
                                int spo2H = values.get(j * 2);
                                int spo2L = values.get(j * 2 + 1);
                                intervalBean.setHighValue(spo2H);
                                intervalBean.setLowValue(spo2L);
                                // Only pairs with both values positive affect the day's extremes.
                                // minSpo2 uses 0 as not-yet-set, so the first valid low is taken
                                // as it is.
                                if (spo2H > 0 && spo2L > 0) {
                                    if (minSpo2 == 0) {
                                        minSpo2 = spo2L;
                                    } else {
                                        minSpo2 = Math.min(minSpo2, spo2L);
                                    }
                                    maxSpo2 = Math.max(maxSpo2, spo2H);
                                    // These are overwritten by every valid pair, so after the loop
                                    // they hold the last valid pair of the latest day that had
                                    // one.
                                    spo2High = spo2H;
                                    spo2Low = spo2L;
                                }
                                l.add(intervalBean);
                            }
                            spo2StatisticsBean.setMaxValue(maxSpo2);
                            spo2StatisticsBean.setMinValue(minSpo2);
                            spo2StatisticsBean.setValues(l);
                        } else {
                            Logger.i(tag, "spo2 values is null");
                        }
                        spo2s.add(spo2StatisticsBean);

                        //体温数据
                        TempStatisticsBean tempStatisticsBean = new TempStatisticsBean();
                        mTemp = dayDataBean.getAvgTemp();
                        mMaxTemp = dayDataBean.getMaxTemp();
                        mMinTemp = dayDataBean.getMinTemp();
                        tempStatisticsBean.setTime(DateUtil.getDate(mdate));
                        tempStatisticsBean.setMax(mMaxTemp);
                        tempStatisticsBean.setMin(mMinTemp);
                        // tempMin starts at 0, so the first day's minimum is taken as it is. Later
                        // days keep whichever is smaller.
                        if (tempMin != 0) {
                            mMinTemp = Math.min(tempMin, mMinTemp);
                        }
                        tempMax = Math.max(tempMax, mMaxTemp);
                        tempMin = mMinTemp;


                        List<Float> tempBeans =dayDataBean.getTemps();
                        // The temperature list is de-duplicated in place through a HashSet, like
                        // the rate and HRV lists. An absent or empty list becomes a new empty
                        // list.
                        if ( tempBeans == null ||  tempBeans.size()<=0) {
                            tempStatisticsBean.setTemps(new ArrayList<>());
                        }else {
                            HashSet<Float> tempSet = new HashSet<>(tempBeans);
                            tempBeans.clear();
                            tempBeans.addAll(tempSet);
                            tempStatisticsBean.setTemps(tempBeans);
                        }
                        tempStatisticsBean.setAvgTemp(mTemp);
                        // Only days with a positive average join the temperature average, which is
                        // divided by tempCount after the loop.
                        if (mTemp > 0) {
                            tempSum = tempSum + mTemp;
                            tempCount = tempCount + 1;
                        }
                        temps.add(tempStatisticsBean);
                    }
                    //显示步数数据
                    sportMaxStep = (sportMaxStep / 1000 + 1) * 1000;
                    if (sportCount == 0) {
                        tv_month_step_num.setText("0");
                        cmsv_step.setData(null, DateUtil.toDate(ds.get(0)), sportMaxStep);
                    } else {
                        tv_month_step_num.setText("" + (sumSportStep / sportCount));
                        cmsv_step.setData(steps, DateUtil.toDate(ds.get(0)), sportMaxStep);
                    }
                    //显示睡眠数据
                    if (sumSleepCount == 0) {
                        tv_month_sleep_hour.setText("0");
                        tv_month_sleep_min.setText("0");
                    } else {
                        int averageSleep = sumSleepTotalMin / sumSleepCount;
                        tv_month_sleep_hour.setText("" + (averageSleep / 60));
                        tv_month_sleep_min.setText("" + (averageSleep % 60));
                    }
                    // Rounds each sleep maximum up to the next even number. For example, 9 becomes
                    // 10, and the starting value 10 becomes 12.
                    sleepTotalMin = (sleepTotalMin / 2 + 1) * 2;
                    sleepLightMin = (sleepLightMin / 2 + 1) * 2;
                    sleepDeepMin = (sleepDeepMin / 2 + 1) * 2;
                    cmsv_sleep.setData(sleeps, sleepTotalMin, sleepLightMin, sleepDeepMin, DateUtil.toDate(ds.get(0)));
                    //显示心率数据
                    rateMax = (rateMax / 10 + 2) * 10;
                    rateMin = (rateMin / 10 - 2) * 10;
                    if (rateCount == 0) {
                        tv_month_rate_num.setText("--");
                        cmrv_rate.setData(null, DateUtil.toDate(ds.get(0)), rateMax, rateMin);
                        cmrv_rate2.setData(null, DateUtil.toDate(ds.get(0)), -1, rateMax, rateMin);
                    } else {
                        // Integer division truncates the average; for example, 215 over 3 days
                        // shows 71.
                        avgRate = sumRate / rateCount;
                        if (avgRate > 0) {
                            tv_month_rate_num.setText("" + avgRate);
                        } else {
                            tv_month_rate_num.setText("--");
                        }
                        cmrv_rate.setData(rates, DateUtil.toDate(ds.get(0)), rateMax, rateMin);
                        cmrv_rate2.setData(rates, DateUtil.toDate(ds.get(0)), -1, rateMax, rateMin);
                    }
                    //显示血压数据
                    if (bpCount == 0) {
                        tv_month_bp_num.setText("--/--");
                    } else {
                        tv_month_bp_num.setText("" + (bpHighSum / bpCount) + "/" + (bpLowSum / bpCount));
                    }
                    // Card visibility follows hasBp, while the text follows bpCount, so a
                    // supported month with no readings shows the card with --/--.
                    if (hasBp) {
                        rl_month_bp.setVisibility(View.VISIBLE);
                        // The axis top is at least 160 before rounding. For example, 145 gives
                        // 180, and 175 gives 190.
                        bpMax = Math.max(160, bpMax);
                        bpMax = (bpMax / 10 + 2) * 10;
                        cmbv_bp.setData(bps, DateUtil.toDate(ds.get(0)), bpMax);
                    } else {
                        rl_month_bp.setVisibility(View.GONE);
                    }
                    //显示HRV数据
                    if (hrvCount == 0) {
                        rl_month_hrv.setVisibility(View.GONE);
                        tv_month_hrv_num.setText("0");
                    } else {
                        rl_month_hrv.setVisibility(View.VISIBLE);
                        int avgHrv = hrvSum / hrvCount;
                        tv_month_hrv_num.setText("" + avgHrv);
                        camv_hrv.setData(hrvs, DateUtil.toDate(ds.get(0)));
                        cmv_hrv.setData(hrvs, DateUtil.toDate(ds.get(0)));
                    }
                    //显示OSAHS数据
                    if (spo2Count == 0) {
                        rl_month_spo2.setVisibility(View.GONE);
                        tv_month_spo2_num.setText(getMyActivity().getString(R.string.app_percent_pre) + "--" + getMyActivity().getString(R.string.app_percent_suf));
                    } else {
                        rl_month_spo2.setVisibility(View.VISIBLE);
                        // avgRate is reused here to hold the blood-oxygen average, which is
                        // wrapped in the percent prefix and suffix strings.
                        avgRate = spo2Sum / spo2Count;
                        tv_month_spo2_num.setText("" + getMyActivity().getString(R.string.app_percent_pre)
                                + avgRate + getMyActivity().getString(R.string.app_percent_suf));
                        comv_osahs.setData(osahs, DateUtil.toDate(ds.get(0)));
                    }
                    //显示血氧数据
                    if (spo2High > 0 && spo2Low > 0) {
                        rl_month_spo22.setVisibility(View.VISIBLE);
                        String high = getMyActivity().getString(R.string.app_percent_pre) + spo2High + getMyActivity().getString(R.string.app_percent_suf);
                        String low = "-" + getMyActivity().getString(R.string.app_percent_pre) + spo2Low + getMyActivity().getString(R.string.app_percent_suf);
                        tv_month_spo2_num2.setText(high + low);
                        smv_spo2.setData(spo2s, DateUtil.toDate(ds.get(0)));
                    } else {
                        rl_month_spo22.setVisibility(View.GONE);
                        tv_month_spo2_num2.setText(getMyActivity().getString(R.string.app_percent_pre) + "--" + getMyActivity().getString(R.string.app_percent_suf));
                        smv_spo2.setData(null, DateUtil.toDate(ds.get(0)));
                    }
                    //显示体温数据
                    if (tempMax - tempMin > 2) {
                        tempMax = tempMax * 1.1f + 0.3f;
                        tempMin = tempMin * 0.9f - 0.3f;
                    } else {
                        tempMax += 0.3f;
                        tempMin -= 0.3f;
                    }
                    if (tempCount == 0) {
                        rl_month_temp.setVisibility(View.GONE);
                        tv_month_temp_num.setText("--");
                        temp_month_view.setData(null, DateUtil.toDate(ds.get(0)), tempMax, tempMin, isMertric);
                    } else {
                        // Rounds half up to one decimal from the float's exact binary value, so
                        // 36.66 shows 36.7. A value stored just below a .x5 boundary rounds down.
                        BigDecimal bigDecimal = new BigDecimal(tempSum / tempCount);
                        float avgTempt = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                        // Averages are held in Celsius; non-metric mode converts only the
                        // displayed average, and the chart gets isMertric to handle its own axis.
                        if (isMertric) {
                            tv_month_temp_num.setText("" + avgTempt);
                        } else {
                            tv_month_temp_num.setText("" + SportMathConvetUtil.parseCentigrade2Fahrenheit(avgTempt));
                        }
                        temp_month_view.setData(temps, DateUtil.toDate(ds.get(0)), tempMax, tempMin, isMertric);
                        rl_month_temp.setVisibility(View.VISIBLE);
                    }
                    // The unit label is set even when the month has no temperatures, so it always
                    // matches isMertric.
                    if (isMertric) {
                        tv_month_temp_unit.setText(getString(R.string.app_temp_unit));
                    } else {
                        tv_month_temp_unit.setText(getString(R.string.app_temp_unit2));
                    }
                }
            } else {
                updateEmpty(date);
            }
        }

    }


    /**
     * Writes the month label at once, then leaves every value and chart to the worker results.
     */
    private void loadLocal(String date) {
        //显示月份数据
        String[] split = date.split("-");
        String mDate = split[0] + "." + split[1];
        tv_month_step_date.setText("" + mDate);
        tv_month_sleep_date.setText("" + mDate);
        tv_month_rate_date.setText("" + mDate);
        tv_month_bp_date.setText("" + mDate);
        tv_month_hrv_date.setText("" + mDate);
        tv_month_spo2_date.setText("" + mDate);
        tv_month_spo2_date2.setText("" + mDate);
        tv_month_temp_month_num.setText("" + mDate);

        List<Long> ds = DateUtil.getMonthDate(date);
        // Starts eight independent worker threads. Their results can arrive in any order, and each
        // card updates on its own when its message comes in. An empty day list draws the empty
        // state instead.
        if (ds != null && ds.size() > 0) {
            //设置步数数据
            loadStep(ds);
            //设置睡眠数据
            loadSleep(ds);
            //设置心率数据
            loadRate(ds);
            //设置血压数据
            loadBp(ds);
            //设置HRV数据
            queryHrv(ds);
            //设置OSAHS数据
            queryOsahs(ds);
            //设置血氧数据
            queryMonthSpo2(ds);
            //设置体温数据
            queryMonthTemp(ds);
        } else {
            updateEmpty(date);
        }
    }

    /**
     * A null list means no month was loaded, and the card shows dashes. A list with no positive
     * temperature sum draws an empty chart with a fixed 0 to 45 range.
     */
    private void updateTemp(List<TempStatisticsBean> temps) {
        if (temps != null) {
            if (monthTempSum > 0) {
                // monthTempCount is at least 1 here, because the sum only grows on days that also
                // increment the count.
                float avgTemp = monthTempSum / monthTempCount;
                BigDecimal bigDecimal = new BigDecimal(avgTemp);
                float avgTempt = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                if (isMertric) {
                    tv_month_temp_num.setText("" + avgTempt);
                } else {
                    tv_month_temp_num.setText("" + SportMathConvetUtil.parseCentigrade2Fahrenheit(avgTempt));
                }
                float mMaxTemp = monthMax;
                float mMinTemp = monthMin;
                // Uses the same padding rule as the online branch. For example, a month spanning
                // 36.1 to 37.2 is drawn from 35.8 to 37.5.
                if (mMaxTemp - mMinTemp > 2) {
                    mMaxTemp = mMaxTemp * 1.1f + 0.3f;
                    mMinTemp = mMinTemp * 0.9f - 0.3f;
                } else {
                    mMaxTemp += 0.3f;
                    mMinTemp -= 0.3f;
                }
                // monthFirstDay comes from the temperature result itself rather than from date,
                // unlike the other update methods.
                temp_month_view.setData(temps, monthFirstDay, mMaxTemp, mMinTemp, isMertric);
            } else {
                temp_month_view.setData(null, monthFirstDay, 45, 0, isMertric);
            }

        } else {
            tv_month_temp_num.setText("--");
            temp_month_view.setData(null, "", 45, 0, isMertric);
        }

        if (isMertric) {
            tv_month_temp_unit.setText(getMyActivity().getString(R.string.app_temp_unit));
        } else {
            tv_month_temp_unit.setText(getMyActivity().getString(R.string.app_temp_unit2));
        }
    }

    /**
     * Shows the range card only when the worker produced a list and found both a last high and a
     * last low above zero. Otherwise the card is hidden and the chart keeps its old data.
     */
    private void updateSpo2(List<Spo2StatisticsBean> spo2s) {
        if (spo2s != null && lastSpo2High > 0 && lastSpo2Low > 0) {
            rl_month_spo22.setVisibility(View.VISIBLE);
            String high = getMyActivity().getString(R.string.app_percent_pre) + lastSpo2High + getMyActivity().getString(R.string.app_percent_suf);
            String low = "-" + getMyActivity().getString(R.string.app_percent_pre) + lastSpo2Low + getMyActivity().getString(R.string.app_percent_suf);
            tv_month_spo2_num2.setText(high + low);
            String monthFirstDay = DateUtil.toDate(DateUtil.getMonthFirstDay(date));
            smv_spo2.setData(spo2s, monthFirstDay);
        } else {
            rl_month_spo22.setVisibility(View.GONE);
        }
    }

    private void updateOsahs(List<OsahsStatisticsBean> osahs) {
        // The percent figure is the truncated average of daily averages over the days with a
        // positive value, taken from the fields the OSAHS result just set.
        if (spo2Count > 0) {
            tv_month_spo2_num.setText(getMyActivity().getString(R.string.app_percent_pre) + (spo2Sum / spo2Count) + getMyActivity().getString(R.string.app_percent_suf));
            rl_month_spo2.setVisibility(View.VISIBLE);
            String monthFirstDay = DateUtil.toDate(DateUtil.getMonthFirstDay(date));
            comv_osahs.setData(osahs, monthFirstDay);
        } else {
            rl_month_spo2.setVisibility(View.GONE);
        }
    }


    private void updateHrv(List<HrvStatisticsBean> hrvs) {
        // The HRV average is integer-divided, and both HRV charts get the same list and start day.
        if (hrvCount > 0) {
            rl_month_hrv.setVisibility(View.VISIBLE);
            tv_month_hrv_num.setText("" + hrvSum / hrvCount);
            String monthFirstDay = DateUtil.toDate(DateUtil.getMonthFirstDay(date));
            camv_hrv.setData(hrvs, monthFirstDay);
            cmv_hrv.setData(hrvs, monthFirstDay);
        } else {
            rl_month_hrv.setVisibility(View.GONE);
        }
    }

    private void updateBp(List<AvgBpBean> bpData) {
        // Uses the same axis rule as the online branch. For example, a month peaking at 175 gets a
        // top of 190, and one peaking below 160 gets 180.
        if (bpCount > 0) {
            rl_month_bp.setVisibility(View.VISIBLE);
            String monthFirstDay = DateUtil.toDate(DateUtil.getMonthFirstDay(date));
            tv_month_bp_num.setText("" + (bpHighSum / bpCount) + "/" + (bpLowSum / bpCount));
            int maxBp = (Math.max(160, bpMax) / 10 + 2) * 10;
            cmbv_bp.setData(bpData, monthFirstDay, maxBp);
        } else {
            rl_month_bp.setVisibility(View.GONE);
        }
    }

    private void updateRate(List<AvgRateBean> avgRateData) {
        String monthFirstDay = DateUtil.toDate(DateUtil.getMonthFirstDay(date));
        // Rescales the fields in place. The method relies on the handler writing fresh values just
        // before each call; a second call on the same values would widen the axis again.
        rateMax = (rateMax / 10 + 2) * 10;
        rateMin = (rateMin / 10 - 2) * 10;
        if (rateCount == 0) {
            tv_month_rate_num.setText("--");
            cmrv_rate.setData(null, monthFirstDay, rateMax, rateMin);
            cmrv_rate2.setData(null, monthFirstDay, -1,rateMax, rateMin);
        } else {
            int avgRate = rateSum / rateCount;
            if (avgRate > 0) {
                tv_month_rate_num.setText("" + avgRate);
            } else {
                tv_month_rate_num.setText("--");
            }
            cmrv_rate.setData(avgRateData, monthFirstDay, rateMax, rateMin);
            cmrv_rate2.setData(avgRateData, monthFirstDay, -1,rateMax, rateMin);
        }
    }

    private void updateSleep(List<SleepShortBean> shortBeans) {
        // monthFirstDay is recomputed from the current date rather than taken from the worker's
        // result.
        String monthFirstDay = DateUtil.toDate(DateUtil.getMonthFirstDay(date));
        if (sleepCount == 0) {
            tv_month_sleep_hour.setText("0");
            tv_month_sleep_min.setText("0");
        } else {
            int averageSleep = sleepSum / sleepCount;
            tv_month_sleep_hour.setText("" + (averageSleep / 60));
            tv_month_sleep_min.setText("" + (averageSleep % 60));
        }
        // Rounds each sleep maximum up to the next even number in place. The handler sets fresh
        // values right before each call.
        sleepTotal = (sleepTotal / 2 + 1) * 2;
        sleepLight = (sleepLight / 2 + 1) * 2;
        sleepDeep = (sleepDeep / 2 + 1) * 2;
        cmsv_sleep.setData(shortBeans, sleepTotal, sleepLight, sleepDeep, monthFirstDay);
    }

    private void updateStep(List<StepCountBean> stepCountData) {
        String monthFirstDay = DateUtil.toDate(DateUtil.getMonthFirstDay(date));
        // Rounds the step maximum in place to the next thousand above. For example, a best day of
        // 12300 steps gives an axis of 13000.
        stepMax = (stepMax / 1000 + 1) * 1000;
        if (stepCount == 0) {
            tv_month_step_num.setText("0");
            cmsv_step.setData(null, monthFirstDay, stepMax);
        } else {
            tv_month_step_num.setText("" + (stepSum / stepCount));
            cmsv_step.setData(stepCountData, monthFirstDay, stepMax);
        }
    }

    private void updateEmpty(String strDate) {
        // Resets the values and charts to defaults for a month with no data: a 2000-step axis, a
        // 12, 6 and 6 sleep scale, a 60 to 120 rate range and a 0 to 45 temperature range. The
        // blood-pressure card is hidden.
        String monthFirstDay = DateUtil.toDate(DateUtil.getMonthFirstDay(strDate));
        tv_month_step_num.setText("0");
        tv_month_sleep_hour.setText("0");
        tv_month_sleep_min.setText("0");
        tv_month_rate_num.setText("--");
        tv_month_bp_num.setText("--/--");
        tv_month_temp_num.setText("--");
        if (isMertric) {
            tv_month_temp_unit.setText(getString(R.string.app_temp_unit));
        } else {
            tv_month_temp_unit.setText(getString(R.string.app_temp_unit2));
        }
        cmsv_step.setData(null, monthFirstDay, 2000);
        cmsv_sleep.setData(null, 12, 6, 6, monthFirstDay);
        cmrv_rate.setData(null, monthFirstDay, 100, 60);
        cmrv_rate2.setData(null, monthFirstDay, -1,100, 60);
        // Unlike the other charts, the temperature chart gets an empty start day here.
        temp_month_view.setData(null, "", 45, 0, isMertric);
        rl_month_bp.setVisibility(View.GONE);
    }


    //加载步数数据
    private void loadStep(List<Long> ds) {
        // Each loader runs on its own thread and keeps its sums, counts and maxima in locals that
        // travel with its list; the handler copies them to the fields the matching update method
        // reads, so a loader and its update must be kept as a pair.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<StepCountBean> stepCountData = new ArrayList<>();
                // Counters are locals because setDate can run again on the same fragment instance
                // while this load is still running.
                int stepSum = 0;
                int stepCount = 0;
                int stepMax = 0;
                // The DAO is created lazily on the worker and kept in a field, so later loads
                // reuse it.
                if (ssd == null) {
                    ssd = new SportStepDao(getMyActivity());
                }
                for (int i = 0; i < ds.size(); i++) {
                    long cTime = ds.get(i);
                    // One query per day returns that day's step bean; the list therefore has
                    // exactly one entry per day of the month.
                    StepCountBean result = ssd.getStepCountByDate2(cTime, 10000, userID);
                    int stepSum1 = result.getStepSum();
                    if (stepSum1 > 0) {
                        stepSum = stepSum + stepSum1;
                        stepCount = stepCount + 1;
                        stepMax = Math.max(stepMax, stepSum1);
                    }
                    float calcSum = result.getCalcSum();
                    // A day with no stored calories gets them computed from its step count and
                    // written back into the bean before it reaches the chart.
                    if (calcSum <= 0) {
                        calcSum = SportUtil.getKcal0(stepSum1, 170.0, true);
                        result.setCalcSum(calcSum);
                    }
                    stepCountData.add(result);
                }
                Logger.i("monthFragment", "steps size=" + stepCountData.size());
                Message message = new Message();
                message.what = 1;
                // ds.get(0) is packed as the month key that MyHandler checks. The counter order
                // here must match the indexes read in handler case 1.
                message.obj = new Object[]{stepCountData, ds.get(0), stepSum, stepCount, stepMax};
                myHandler.sendMessage(message);
            }
        }).start();
    }

    //加载睡眠数据
    private void loadSleep(List<Long> ds) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<SleepShortBean> shortBeans = new ArrayList<>();
                int sleepSum = 0;
                int sleepCount = 0;
                int sleepTotal = 10;
                int sleepLight = 4;
                int sleepDeep = 4;
                if (sdd == null) {
                    sdd = new SleepDataDao(getMyActivity());
                }
                for (int i = 0; i < ds.size(); i++) {
                    long cTime = ds.get(i);
                    List<SleepDataBean> sdBeans = sdd.queryByDate2(cTime, userID);
                    SleepShortBean shortBean = new SleepShortBean();
                    shortBean.setDate(DateUtil.toDate(cTime));
                    // Several sleep records on one day are merged. Deep, light and total minutes
                    // are summed.
                    if (sdBeans != null && sdBeans.size() > 0) {
                        int allDS = 0;
                        int allLS = 0;
                        int allEMS = 0;
                        int allSleepS = 0;
                        for (SleepDataBean sdb : sdBeans) {
                            allDS += sdb.getDeepSleepTime();
                            allLS += sdb.getLowSleepTime();
                            allEMS = sdb.getOtherDuration();
                            allSleepS += sdb.getAllSleepTime();
                        }
                        shortBean.setDeepSleep(allDS);
                        shortBean.setLowSleep(allLS);
                        shortBean.setEyeMoveSleep(allEMS);
                        // Awake time is derived as total minus deep, light and the other duration.
                        // For example, 480 total with 120 deep, 240 light and 60 other gives 60.
                        shortBean.setAwakeSleep(allSleepS - allDS - allLS - allEMS);
                        shortBean.setTotalSleep(allSleepS);
                    } else {
                        shortBean.setDeepSleep(0);
                        shortBean.setLowSleep(0);
                        shortBean.setEyeMoveSleep(0);
                        shortBean.setAwakeSleep(0);
                        shortBean.setTotalSleep(0);
                    }
                    int sleepTotal1 = shortBean.getTotalSleep();

                    if (sleepTotal1 > 0) {
                        sleepSum = sleepSum + sleepTotal1;
                        sleepCount = sleepCount + 1;
                        // Minutes are divided by 60 with truncation, so the axis maxima are in
                        // whole hours. For example, 545 minutes counts as 9.
                        sleepTotal = Math.max(sleepTotal, shortBean.getTotalSleep() / 60);
                        sleepLight = Math.max(sleepLight, shortBean.getLowSleep() / 60);
                        sleepDeep = Math.max(sleepDeep, shortBean.getDeepSleep() / 60);
                    }
                    shortBeans.add(shortBean);
                }
                Message message = new Message();
                message.what = 2;
                // The month key sits at index 1, followed by the sum, count and the three hour
                // maxima in the order handler case 2 reads them.
                message.obj = new Object[]{shortBeans, ds.get(0), sleepSum, sleepCount, sleepTotal, sleepLight, sleepDeep};
                myHandler.sendMessage(message);
            }
        }).start();
    }

    //加载心率数据
    private void loadRate(List<Long> ds) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<AvgRateBean> avgRateData = new ArrayList<>();
                int rateSum = 0;
                int rateMax = 100;
                int rateMin = 60;
                int rateCount = 0;
                if (hrd == null) {
                    hrd = new HeartRateDao(getMyActivity());
                }
                for (int i = 0; i < ds.size(); i++) {
                    long cTime = ds.get(i);
                    AvgRateBean avgRateBean = hrd.queryAvgRateByDate2(cTime, userID);
                    // The day's individual rates are attached to its average bean for the chart.
                    List<Integer> rateBeans = hrd.queryRates2(cTime, userID);
                    avgRateBean.setRates(rateBeans);
                    int avgRate = (int) avgRateBean.getAvgRate();
                    if (avgRate > 0) {
                        // The rate style is read for each day with a positive average. Style 1
                        // widens the axis by the day's min and max, and other styles by the
                        // average itself.
                        if (SpUtil.getRateStyle(getMyActivity().getApplicationContext()) == 1) {
                            int mtmpRateMax = avgRateBean.getMaxRate();
                            int mtmpRateMin = avgRateBean.getMinRate();
                            if (mtmpRateMin > 0) {
                                rateMin = Math.min(rateMin, mtmpRateMin);
                            }
                            rateMax = Math.max(rateMax, mtmpRateMax);
                        } else {
                            rateMax = Math.max(rateMax, avgRate);
                            rateMin = Math.min(rateMin, avgRate);
                        }
                        rateSum = rateSum + avgRate;
                        rateCount = rateCount + 1;
                    }
                    avgRateData.add(avgRateBean);
                }
                Message message = new Message();
                message.what = 3;
                // The order here is sum, max, min, count, which differs from the field declaration
                // order; handler case 3 reads these indexes in this order.
                message.obj = new Object[]{avgRateData, ds.get(0), rateSum, rateMax, rateMin, rateCount};
                myHandler.sendMessage(message);
            }
        }).start();
    }

    //加载血压数据
    private void loadBp(List<Long> ds) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<AvgBpBean> bpData = new ArrayList<>();
                int bpMax = 0;
                int bpHighSum = 0;
                int bpLowSum = 0;
                int bpCount = 0;
                if (bpd == null) {
                    bpd = new BloodPressureDao(getMyActivity());
                }
                for (int i = 0; i < ds.size(); i++) {
                    long cTime = ds.get(i);
                    AvgBpBean bpBean = bpd.queryAvgByDate2(cTime, userID);
                    int bph = bpBean.getHighPressure();
                    int bpl = bpBean.getLowPressure();
                    // A day counts only when both pressures are positive, matching the rule used
                    // by the online branch.
                    if (bph > 0 && bpl > 0) {
                        bpMax = Math.max(bpMax, bph);
                        bpHighSum = bpHighSum + bph;
                        bpLowSum = bpLowSum + bpl;
                        bpCount = bpCount + 1;
                    }
                    bpData.add(bpBean);
                }
                Message message = new Message();
                message.what = 4;
                // Packed as max, high sum, low sum and count for handler case 4.
                message.obj = new Object[]{bpData, ds.get(0), bpMax, bpHighSum, bpLowSum, bpCount};
                myHandler.sendMessage(message);
            }
        }).start();
    }

    //加载HRV数据
    private void queryHrv(List<Long> ds) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (hrvDao == null) {
                    hrvDao = new HrvDao(getMyActivity());
                }
                List<HrvStatisticsBean> hrvs = new ArrayList<>();
                int hrvCount = 0;
                int hrvSum = 0;
                for (int i = 0; i < ds.size(); i++) {
                    HrvStatisticsBean statisticsBean;
                    long cTime = ds.get(i);
                    // Both HRV queries use the window from the day's start time to 25200000
                    // milliseconds (seven hours) later.
                    statisticsBean = hrvDao.queryStatistics2(cTime, cTime + 25200000, true, userID);
                    int dayHrvIndex = hrvDao.queryIndex2(cTime, cTime + 25200000,userID);
                    int dayHrvAvg = statisticsBean.getAvgHrv();
                    if (dayHrvAvg > 0) {
                        hrvCount = hrvCount + 1;
                        hrvSum = hrvSum + dayHrvAvg;
                    }
                    // The day's health index comes from a separate query and overwrites the one in
                    // the statistics bean.
                    statisticsBean.setIndex(dayHrvIndex);
                    hrvs.add(statisticsBean);
                }
                Message message = new Message();
                message.what = 5;
                // Packed as count then sum, the order handler case 5 reads.
                message.obj = new Object[]{hrvs, ds.get(0), hrvCount, hrvSum};
                myHandler.sendMessage(message);
            }
        }).start();
    }


    //加载血氧数据
    private synchronized void queryMonthSpo2(List<Long> ds) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (spo2Dao == null) {
                    spo2Dao = new Spo2Dao(getMyActivity());
                }
                int lastSpo2High = 0;
                int lastSpo2Low = 0;
                List<Spo2StatisticsBean> spo2s = new ArrayList<>();
                for (int i = 0; i < ds.size(); i++) {
                    Spo2StatisticsBean spo2StatisticsBean;
                    long cTime = ds.get(i);
                    // Queries a full-day window. Days returning null are left out, so this list
                    // can be shorter than the month.
                    spo2StatisticsBean = spo2Dao.queryStatistics3(cTime, cTime + 24 * 60 * 60 * 1000);
                    if (spo2StatisticsBean != null) {
                        spo2s.add(spo2StatisticsBean);
                    }
                    // Each day with a last reading overwrites the pair, so the month ends with the
                    // values from the latest such day.
                    HomeSpo2Bean homeSpo2Bean = spo2Dao.queryLast(DateUtil.toDate(cTime));
                    if (homeSpo2Bean != null) {
                        lastSpo2High = homeSpo2Bean.getHighValue();
                        lastSpo2Low = homeSpo2Bean.getLowValue();
                    }

                }
                Message message = new Message();
                message.what = 7;
                // The two last values go to the fields updateSpo2 checks, in the order handler
                // case 7 reads them.
                message.obj = new Object[]{spo2s, ds.get(0), lastSpo2High, lastSpo2Low};
                myHandler.sendMessage(message);
            }
        }).start();
    }

    private void queryOsahs(List<Long> ds) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (spo2Dao == null) {
                    spo2Dao = new Spo2Dao(getMyActivity());
                }
                List<OsahsStatisticsBean> osahs = new ArrayList<>();
                int spo2Count = 0;
                int spo2Sum = 0;
                for (int i = 0; i < ds.size(); i++) {
                    long dayTime = ds.get(i);
                    List<HomeSpo2Bean> spo2s;
                    // The day's average blood oxygen is rounded to an int. Only a positive result
                    // marks the day as measured and adds it to the average.
                    int dayOxygen = Math.round(spo2Dao.queryAvgSpo22(DateUtil.toDate(dayTime), userID));
                    int level = 0;
                    OsahsStatisticsBean osahsStatisticsBean = new OsahsStatisticsBean();
                    osahsStatisticsBean.setTime(dayTime);
                    if (dayOxygen > 0) {
                        // Apnea records are read from the window from the day's start time to
                        // seven hours later, the same window as the HRV queries.
                        spo2s = spo2Dao.queryApnea2(dayTime, dayTime + 25200000,userID);
                        List<Long> apneas = new ArrayList<>();
                        if (spo2s != null && spo2s.size() > 0) {
                            for (HomeSpo2Bean h : spo2s) {
                                apneas.add(h.getT());
                                int hypoxiaTime = h.getHypoxiaTime();
                                int oxygenValue = h.getOxygenValue();
                                int tmpLevel = 0;
                                // Maps each apnea record to a level. Over 20 gives 3 below 85, 1
                                // above 90 and 2 otherwise. Over 10 gives 2 below 85 and 1
                                // otherwise. 10 or less gives 0.
                                if (hypoxiaTime > 20) {
                                    if (oxygenValue < 85) {
                                        tmpLevel = 3;
                                    } else if (oxygenValue > 90) {
                                        tmpLevel = 1;
                                    } else {
                                        tmpLevel = 2;
                                    }
                                } else if (hypoxiaTime > 10) {
                                    if (oxygenValue < 85) {
                                        tmpLevel = 2;
                                    } else {
                                        tmpLevel = 1;
                                    }
                                }
                                // The day takes its worst record. For example, records at levels
                                // 2, 2 and 3 give level 3.
                                level = Math.max(level, tmpLevel);
                            }
                        }
                        // The local path does not count apneas, so the sum is 0 while the
                        // individual times are still attached.
                        osahsStatisticsBean.setSumApnea(0);
                        osahsStatisticsBean.setLevel(level);
                        osahsStatisticsBean.setApneas(apneas);
                        osahs.add(osahsStatisticsBean);
                        spo2Count = spo2Count + 1;
                        spo2Sum = spo2Sum + dayOxygen;
                    } else {
                        // Unmeasured days still get a bean with level -1 and no apnea list,
                        // keeping one entry per day.
                        osahsStatisticsBean.setSumApnea(0);
                        osahsStatisticsBean.setLevel(-1);
                        osahsStatisticsBean.setApneas(null);
                        osahs.add(osahsStatisticsBean);
                    }
                }
                Message message = new Message();
                message.what = 6;
                // Packed as count then sum for handler case 6, which feeds updateOsahs.
                message.obj = new Object[]{osahs, ds.get(0), spo2Count, spo2Sum};
                myHandler.sendMessage(message);
            }
        }).start();
    }

    private void queryMonthTemp(List<Long> tw) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The temperature totals are locals of this load; monthTempSum holds the
                // temperature sum.
                int monthTempCount = 0;
                float monthTempSum = 0;
                float monthMax = 0;
                // -1 marks the minimum as not yet set, so the first day with a positive average
                // supplies its own minimum.
                float monthMin = -1;
                if (tw != null && tw.size() > 0) {
                    String monthFirstDay = DateUtil.toDate((tw.get(0)));
                    if (tempDao == null) {
                        tempDao = new TemperatureDao(getMyActivity());
                    }
                    List<TempStatisticsBean> tempBeans = new ArrayList<>();
                    TempStatisticsBean statisticsBean;
                    for (int i = 0; i < tw.size(); i++) {
                        long cTime = tw.get(i);
                        // Each day's statistics come from a window from its start time to exactly
                        // 24 hours later.
                        statisticsBean = tempDao.queryStatistics(cTime, cTime + 24 * 60 * 60 * 1000, true);
                        float avgTemp = statisticsBean.getAvgTemp();
                        float mMaxTemp = statisticsBean.getMax();
                        float mMinTemp = statisticsBean.getMin();

                        // Days without a positive average are still added to the list but do not
                        // affect the extremes, sum or count.
                        if (avgTemp > 0) {
                            monthMax = Math.max(monthMax, mMaxTemp);
                            if (monthMin == -1) {
                                monthMin = mMinTemp;
                            } else {
                                monthMin = Math.min(monthMin, mMinTemp);
                            }
                            monthTempSum += avgTemp;
                            monthTempCount = monthTempCount + 1;
                        }
                        tempBeans.add(statisticsBean);
                    }
                    Message message = new Message();
                    message.what = 8;
                    // The first day's string travels along as index 6 and becomes the chart start
                    // in updateTemp.
                    message.obj = new Object[]{tempBeans, tw.get(0), monthTempCount, monthTempSum, monthMax, monthMin, monthFirstDay};
                    myHandler.sendMessage(message);
                } else {
                    temp_month_view.setData(null, "", 45, 0, isMertric);
                }
            }
        }).start();
    }


    /**
     * Static with a weak reference, so a message still queued does not keep a destroyed fragment
     * reachable. A cleared reference makes handleMessage return without doing anything.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<MonthFragment> reference;

        public MyHandler(MonthFragment fragment) {
            reference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Results arrive on the handler's thread with the worker's counters, which are copied
            // into the fields each update method reads. A result for a month other than the one
            // shown now is dropped.
            MonthFragment fragment = reference.get();
            if (fragment == null) {
                return;
            }
            Object[] result = (Object[]) msg.obj;
            // result[1] is the first entry of the day list the worker started with, compared
            // against the first day of the month now in date.
            if ((Long) result[1] != DateUtil.getMonthFirstDay(fragment.date)) {
                return;
            }
            // The codes are 1 steps, 2 sleep, 3 rate, 4 blood pressure, 5 HRV, 6 OSAHS, 7
            // blood-oxygen range and 8 temperature. Each index read below must match the array
            // order its worker packed.
            switch (msg.what) {
                case 1:
                    List<StepCountBean> stepCountList = (List<StepCountBean>) result[0];
                    fragment.stepSum = (Integer) result[2];
                    fragment.stepCount = (Integer) result[3];
                    fragment.stepMax = (Integer) result[4];
                    fragment.updateStep(stepCountList);
                    break;
                case 2:
                    List<SleepShortBean> list = (List<SleepShortBean>) result[0];
                    fragment.sleepSum = (Integer) result[2];
                    fragment.sleepCount = (Integer) result[3];
                    fragment.sleepTotal = (Integer) result[4];
                    fragment.sleepLight = (Integer) result[5];
                    fragment.sleepDeep = (Integer) result[6];
                    fragment.updateSleep(list);
                    break;
                case 3:
                    List<AvgRateBean> rateBeenList = (List<AvgRateBean>) result[0];
                    fragment.rateSum = (Integer) result[2];
                    fragment.rateMax = (Integer) result[3];
                    fragment.rateMin = (Integer) result[4];
                    fragment.rateCount = (Integer) result[5];
                    fragment.updateRate(rateBeenList);
                    break;
                case 4:
                    List<AvgBpBean> bpBeenList = (List<AvgBpBean>) result[0];
                    fragment.bpMax = (Integer) result[2];
                    fragment.bpHighSum = (Integer) result[3];
                    fragment.bpLowSum = (Integer) result[4];
                    fragment.bpCount = (Integer) result[5];
                    fragment.updateBp(bpBeenList);
                    break;
                case 5:
                    List<HrvStatisticsBean> hrvs = (List<HrvStatisticsBean>) result[0];
                    fragment.hrvCount = (Integer) result[2];
                    fragment.hrvSum = (Integer) result[3];
                    fragment.updateHrv(hrvs);
                    break;
                case 6:
                    List<OsahsStatisticsBean> oxygenData = (List<OsahsStatisticsBean>) result[0];
                    fragment.spo2Count = (Integer) result[2];
                    fragment.spo2Sum = (Integer) result[3];
                    fragment.updateOsahs(oxygenData);
                    break;
                case 7:
                    List<Spo2StatisticsBean> spo2s = (List<Spo2StatisticsBean>) result[0];
                    fragment.lastSpo2High = (Integer) result[2];
                    fragment.lastSpo2Low = (Integer) result[3];
                    fragment.updateSpo2(spo2s);
                    break;
                case 8:
                    List<TempStatisticsBean> temps = (List<TempStatisticsBean>) result[0];
                    fragment.monthTempCount = (Integer) result[2];
                    fragment.monthTempSum = (Float) result[3];
                    fragment.monthMax = (Float) result[4];
                    fragment.monthMin = (Float) result[5];
                    fragment.monthFirstDay = (String) result[6];
                    fragment.updateTemp(temps);
                    break;

            }
        }
    }
}
