/*
 * Shows a week of health summaries (steps, sleep, heart rate, blood pressure, HRV, OSAHS, SpO2
 * range and body temperature) as averages and charts for the week that contains a given date
 * string. The host supplies the date, a local flag and a user ID as arguments; onActivityCreated
 * binds the views, reads those arguments and the display preferences, and then draws. In local
 * mode show starts eight background database queries, and MyHandler brings each result back to the
 * main thread, stores its totals in fields and calls the matching update method. Otherwise
 * setDatas supplies a map of per-day beans, and show aggregates it synchronously into the same
 * widgets.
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
import com.eltavel.fitup.widget.CareAvgHrvWeekView;
import com.eltavel.fitup.widget.CareHrvWeekView;
import com.eltavel.fitup.widget.CareOSAHSWeekView;
import com.eltavel.fitup.widget.CareWeekBpView;
import com.eltavel.fitup.widget.CareWeekRateView;
import com.eltavel.fitup.widget.CareWeekSleepView;
import com.eltavel.fitup.widget.CareWeekStepView;
import com.eltavel.fitup.widget.RateWeekView2;
import com.eltavel.fitup.widget.Spo2WeekView;
import com.eltavel.fitup.widget.TempWeekView;
import com.evmero.protocol.util.SportUtil;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Implements OnClickListener only for the HRV tab buttons. Every other view is driven by show and
 * by the update methods.
 */
public class WeekFragment extends Fragment implements View.OnClickListener {
    /**
     * Each *_week_num view receives the same week number from DateUtil.getWeekNum. The other views
     * hold the weekly average or range text for their section.
     */
    private TextView tv_week_step_week_num,//周数
            tv_week_step_num,//平均步数
            tv_sleep_week_num,//周数
            tv_week_sleep_hour,//平均小时
            tv_week_sleep_min,//平均分钟
            tv_rate_week_num,//周数
            tv_week_rate_num,//平均心率
            tv_bp_week_num,//周数
            tv_week_bp_num,//平均血压
            tv_hrv_week_num,//周数
            tv_week_hrv_num,//平均HRV
            tv_spo2_week_num,//周数
            tv_week_spo2_num,//平均血氧
            tv_spo2_week_num2,//周数
            tv_week_spo2_num2,//血氧范围
            tv_week_temp_num,//平均体温
            tv_week_temp_unit,
            tv_week_temp_week_num;


    private TextView tv_hrv_hrv, tv_hrv_avg;//hrv tab上的两个按钮

    private RelativeLayout rl_tab1, rl_tab2;//hrv tab界面

    /**
     * Created in initData on the thread that runs onActivityCreated, so the no-argument Handler
     * constructor binds it to that thread's Looper, and every query result is handled there.
     */
    private Handler myHandler;
    /**
     * Section containers whose visibility follows the data: BP, HRV, OSAHS (rl_week_spo2), SpO2
     * range (rl_week_spo22) and temperature.
     */
    private RelativeLayout rl_week_bp,
            rl_week_hrv,
            rl_week_spo2,
            rl_week_spo22,
            rl_week_temp;
    //图表视图
    private CareWeekStepView cwsv_step;
    private CareWeekSleepView cwsv_sleep;
    private CareWeekRateView cwrv_rate;
    private CareWeekBpView cwbv_bp;
    private CareHrvWeekView cwv_hrv;
    private CareAvgHrvWeekView cawv_hrv;
    private CareOSAHSWeekView cowv_osahs;
    private Spo2WeekView swv_spo2;
    private TempWeekView hwk_temp;

    private final String tag = "WeekFragment";

    /**
     * Date string of the week being shown. MyHandler compares each result's week against it, and
     * the update methods take the chart start day from it, so it must be set before show runs.
     */
    private String date;
    /**
     * Read once from the arguments. True reads from the local DAOs on background threads; false
     * aggregates the map given to setDatas.
     */
    private boolean isLocal;
    /**
     * Set in onAttach and read through getMyActivity, including from the query threads, which use
     * it to build DAOs and read preferences.
     */
    private Activity myActivity;
    private String userID;

    /**
     * Step totals from the last accepted queryStep result. updateStep replaces stepMax in place
     * with its padded axis value.
     */
    private int stepCount, stepMax, stepSum;
    private SportStepDao ssd;

    /**
     * sleepSum is in the same units as the beans' total sleep, and the three axis maxima are in
     * whole hours, all written by MyHandler from querySleep. weekTempCount, weekTempSum, weekMax
     * and weekMin come from queryWeekTemp.
     */
    private int sleepCount, sleepSum, sleepTotal, sleepLight, sleepDeep;
    private int weekTempCount;
    private float weekTempSum;
    private float weekMax, weekMin;
    private SleepDataDao sdd;

    /**
     * Heart rate totals from queryRate. updateRate overwrites rateMax and rateMin with their
     * padded axis bounds.
     */
    private int rateSum, rateCount, rateMax, rateMin;
    private HeartRateDao hrd;

    /**
     * BP sums and count cover only days with both values positive; bpMax is the highest high value
     * and sets the chart top.
     */
    private int bpHighSum, bpLowSum, bpCount, bpMax;
    private BloodPressureDao bpd;

    /**
     * Per-day data for the remote path, keyed by the DateUtil.toDate string of each day of the
     * week. A null map makes show fall back to updateEmpty.
     */
    private Map<String, DayDataBean> datas;
    /**
     * True shows the temperature value and unit as stored; false converts the value to Fahrenheit
     * and uses the second unit string. Chosen in initData from one of two preferences, depending
     * on the device name.
     */
    private boolean isMertric;

    /**
     * hrvCount and hrvSum come from queryHrv. spo2Sum and spo2Count are daily SpO2 averages from
     * queryOsahs, not from queryWeekSpo2.
     */
    private int hrvCount, hrvSum, spo2Sum, spo2Count;
    private HrvDao hrvDao;
    private Spo2Dao spo2Dao;

    /**
     * High and low of the latest day's last SpO2 reading, from queryWeekSpo2. Both must be
     * positive for updateSpo2 to show the range.
     */
    private int lastSpo2High, lastSpo2Low;
    private DevFuncDao funcDao;
    /**
     * Selected HRV tab: 0 shows rl_tab1, 1 shows rl_tab2, 2 hides both. onClick uses it to ignore
     * a tap on the tab that is already selected.
     */
    private int hrvType = 0;

    /**
     * Set by queryDevFun from the function string stored for the shown date.
     */
    private boolean supportTemp = false;
    private TemperatureDao tempDao;

    /**
     * Alternative heart rate chart, shown instead of cwrv_rate when the rate style preference is
     * 1. Both charts receive the same data; only their visibility differs.
     */
    private RateWeekView2 cwrv_rate2;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching. initView later looks up the views through the activity
        // rather than through this returned view.
        return inflater.inflate(R.layout.view_care_week, container, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The order matters. initData sets fonts, visibility and text on the views that initView
        // found, and addListener registers clicks on two of them, so running either first would
        // hit null fields.
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
        addListener();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Must be set before initData runs, because initData reads preferences through it.
        myActivity = activity;
    }

    private Activity getMyActivity() {
        return myActivity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the step, sleep, rate and BP charts, each guarded in case initView never
        // assigned it.
        if (cwsv_step != null) cwsv_step.release();
        if (cwsv_sleep != null) cwsv_sleep.release();
        if (cwrv_rate != null) cwrv_rate.release();
        if (cwbv_bp != null) cwbv_bp.release();
    }

    private void initView() {
        // Every lookup goes through getActivity(), so an id that is repeated elsewhere in the
        // activity could resolve to that other view.
        tv_week_step_week_num = getActivity().findViewById(R.id.tv_week_step_week_num);
        tv_week_step_num = getActivity().findViewById(R.id.tv_week_step_num);
        cwsv_step = getActivity().findViewById(R.id.cwsv_step);

        tv_sleep_week_num = getActivity().findViewById(R.id.tv_sleep_week_num);
        tv_week_sleep_hour = getActivity().findViewById(R.id.tv_week_sleep_hour);
        tv_week_sleep_min = getActivity().findViewById(R.id.tv_week_sleep_min);
        cwsv_sleep = getActivity().findViewById(R.id.cwsv_sleep);

        tv_rate_week_num = getActivity().findViewById(R.id.tv_rate_week_num);
        tv_week_rate_num = getActivity().findViewById(R.id.tv_week_rate_num);
        cwrv_rate = getActivity().findViewById(R.id.cwrv_rate);
        // Both rate charts are bound here; initData decides which one is visible.
        cwrv_rate2 =  getActivity().findViewById(R.id.cwrv_rate2);

        rl_week_bp =getActivity().findViewById(R.id.rl_week_bp);
        tv_bp_week_num = getActivity().findViewById(R.id.tv_bp_week_num);
        tv_week_bp_num = getActivity().findViewById(R.id.tv_week_bp_num);
        cwbv_bp = getActivity().findViewById(R.id.cwbv_bp);


        rl_week_hrv = getActivity().findViewById(R.id.rl_week_hrv);
        tv_hrv_week_num = getActivity().findViewById(R.id.tv_hrv_week_num);
        tv_week_hrv_num = getActivity().findViewById(R.id.tv_week_hrv_num);
        tv_hrv_avg = getActivity().findViewById(R.id.tv_hrv_avg);
        tv_hrv_hrv = getActivity().findViewById(R.id.tv_hrv_hrv);
        rl_tab1 = getActivity().findViewById(R.id.rl_tab1);
        cwv_hrv = getActivity().findViewById(R.id.cwv_hrv);
        rl_tab2 = getActivity().findViewById(R.id.rl_tab2);
        cawv_hrv = getActivity().findViewById(R.id.cawv_hrv);


        rl_week_spo2 = getActivity().findViewById(R.id.rl_week_spo2);
        tv_spo2_week_num = getActivity().findViewById(R.id.tv_spo2_week_num);
        tv_week_spo2_num = getActivity().findViewById(R.id.tv_week_spo2_num);
        cowv_osahs = getActivity().findViewById(R.id.cowv_osahs);

        rl_week_spo22 = getActivity().findViewById(R.id.rl_week_spo22);
        tv_spo2_week_num2 = getActivity().findViewById(R.id.tv_spo2_week_num2);
        tv_week_spo2_num2 = getActivity().findViewById(R.id.tv_week_spo2_num2);
        swv_spo2 = getActivity().findViewById(R.id.swv_spo2);


        rl_week_temp = getActivity().findViewById(R.id.rl_week_temp);
        tv_week_temp_week_num = getActivity().findViewById(R.id.tv_week_temp_week_num);
        tv_week_temp_num = getActivity().findViewById(R.id.tv_week_temp_num);
        tv_week_temp_unit = getActivity().findViewById(R.id.tv_week_temp_unit);
        hwk_temp = getActivity().findViewById(R.id.hwk_temp);

    }


    private void initData() {
        setFont();
        // Rate style 1 shows cwrv_rate2, and any other value shows cwrv_rate. INVISIBLE keeps the
        // hidden chart's space in the layout.
        int rateStyle = SpUtil.getRateStyle( getMyActivity().getApplicationContext());
        if (rateStyle==1){
            cwrv_rate.setVisibility(View.INVISIBLE);
            cwrv_rate2.setVisibility(View.VISIBLE);
        }else{
            cwrv_rate.setVisibility(View.VISIBLE);
            cwrv_rate2.setVisibility(View.INVISIBLE);
        }
        // The HRV tabs start on rl_tab1, which matches the initial hrvType of 0 and the button
        // colors set just below.
        rl_tab1.setVisibility(View.VISIBLE);
        rl_tab2.setVisibility(View.INVISIBLE);

        String deviceName = SpUtil.getDeviceName(getMyActivity().getApplicationContext());
        // For device names in the getUkNames list, the temperature unit follows the Celsius
        // setting; otherwise it follows the metric system setting. A null name takes the second
        // branch.
        if (deviceName != null && DeviceDataManager.getInstance().getUkNames().contains(deviceName)) {
            isMertric = SpUtil.getCelsius(getMyActivity().getApplicationContext());
        } else {
            isMertric = SpUtil.getMertricSystem(getMyActivity().getApplicationContext());
        }

        SkinManager.get().setTextViewColor(tv_hrv_hrv, R.color.nor_cl_care_hrv_select);
        SkinManager.get().setTextViewColor(tv_hrv_avg, R.color.nor_cl_care_hrv_unselect);

        // The handler must exist before show, because local mode immediately starts threads that
        // post to it.
        myHandler = new MyHandler(this);
        // getArguments must be non-null and carry date, isLocal and userID. A missing isLocal
        // reads as false.
        Bundle bundle = getArguments();
        date = bundle.getString("date");
        isLocal = bundle.getBoolean("isLocal");
        userID = bundle.getString("userID");
        // This local long shadows the date field. this.date stays the string, and the parsed value
        // only feeds queryDevFun.
        long date = DateUtil.getDate(this.date);
        queryDevFun(date);
        // In remote mode nothing is drawn until setDatas or setDate calls show.
        if (isLocal) {
            show(this.date);
        }
    }

    private void queryDevFun(long date){
        // Reset first, so a date with no stored function string ends with temperature unsupported
        // and the temperature row gone.
        supportTemp = false;
        if (funcDao == null) {
            funcDao = new DevFuncDao(getMyActivity());
        }
        // Looks up the function record by the date string rebuilt from the parsed time.
        DevFunBean devFunBean = funcDao.query(DateUtil.toDate(date));
        String devFunc = "";
        if (devFunBean != null) {
            devFunc = devFunBean.getDevFunc();
            //第8位为体温功能标志
            if (devFunc.length() >= 8) {
                // Index 7 is the eighth character: 1 enables the temperature row and any other
                // digit disables it. A string shorter than eight characters leaves supportTemp
                // false.
                supportTemp = Integer.parseInt(devFunc.substring(7, 8)) == 1;
            }
            // This visibility is only a starting state. The remote path in show later sets
            // rl_week_temp from whether any day had an average temperature, while the local path's
            // updateTemp leaves it as set here.
            if (supportTemp) {
                rl_week_temp.setVisibility(View.VISIBLE);
            } else {
                rl_week_temp.setVisibility(View.GONE);
            }
        } else {
            rl_week_temp.setVisibility(View.GONE);
        }

        Logger.d(tag, "devFunBean=null?" + (devFunBean == null) + "\tdevFunc=" + devFunc);
    }

    private void addListener() {
        // Only the two HRV tab buttons use this fragment as their listener.
        tv_hrv_avg.setOnClickListener(this);
        tv_hrv_hrv.setOnClickListener(this);
    }

    private void setFont() {
        // Gives each value text view the same medium typeface; the week-number and unit views keep
        // the layout's font.
        tv_week_step_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_week_sleep_hour.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_week_sleep_min.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_week_rate_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_week_bp_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_week_hrv_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_week_spo2_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_week_spo2_num2.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_week_temp_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());

    }

    /**
     * Redraws for a new date from whichever source the fragment uses. Local mode queries the DAOs
     * again; remote mode re-aggregates the map last given to setDatas, or shows the empty state if
     * no map was given.
     */
    public void setDate(String date) {
        this.date = date;
        show(date);
    }

    @Override
    public void onClick(View v) {
        // Each case returns early when its tab is already active, so a repeated tap does not redo
        // the color and visibility changes.
        switch (v.getId()) {
            case R.id.tv_hrv_avg:
                if (hrvType == 1) return;
                rl_tab1.setVisibility(View.INVISIBLE);
                rl_tab2.setVisibility(View.VISIBLE);
                SkinManager.get().setTextViewColor(tv_hrv_hrv, R.color.nor_cl_care_hrv_unselect);
                SkinManager.get().setTextViewColor(tv_hrv_avg, R.color.nor_cl_care_hrv_select);
                hrvType = 1;
                break;
            case R.id.tv_hrv_hrv:
                if (hrvType == 0) return;
                rl_tab1.setVisibility(View.VISIBLE);
                rl_tab2.setVisibility(View.INVISIBLE);
                SkinManager.get().setTextViewColor(tv_hrv_hrv, R.color.nor_cl_care_hrv_select);
                SkinManager.get().setTextViewColor(tv_hrv_avg, R.color.nor_cl_care_hrv_unselect);
                hrvType = 0;
                break;
            // The third case hides both tab layouts and marks both buttons as unselected.
            case R.id.tv_hrv_index:
                if (hrvType == 2) return;
                rl_tab1.setVisibility(View.INVISIBLE);
                rl_tab2.setVisibility(View.INVISIBLE);
                SkinManager.get().setTextViewColor(tv_hrv_hrv, R.color.nor_cl_care_hrv_unselect);
                SkinManager.get().setTextViewColor(tv_hrv_avg, R.color.nor_cl_care_hrv_unselect);
                hrvType = 2;
                break;
        }
    }


    /**
     * Replaces the map and the date together and redraws. In local mode the map is stored, but
     * show still reads from the DAOs.
     */
    public void setDatas(Map<String, DayDataBean> datas, String date) {
        this.datas = datas;
        this.date = date;
        show(date);
    }

    private void show(String date) {
        // Both paths first write the week number into every section header; the local branch does
        // this inside loadLocal.
        if (isLocal) {
            loadLocal(date);
        } else {
            int weekNum = DateUtil.getWeekNum(date);
            tv_week_step_week_num.setText("" + weekNum);
            tv_sleep_week_num.setText("" + weekNum);
            tv_rate_week_num.setText("" + weekNum);
            tv_bp_week_num.setText("" + weekNum);
            tv_hrv_week_num.setText("" + weekNum);
            tv_spo2_week_num.setText("" + weekNum);
            tv_spo2_week_num2.setText("" + weekNum);
            tv_week_temp_week_num.setText("" + weekNum);

            // A null map goes to updateEmpty. A non-null map with no entries for this week still
            // goes through the aggregation and draws empty charts.
            if (datas != null) {
                List<Long> tw1 = DateUtil.getWeekDate(date);
                // tw1 holds the day start values of the week, and its first element is the chart
                // start date below. If tw1 is null or empty, nothing is redrawn.
                if (tw1 != null && tw1.size() > 0) {

                    // One list per chart, each filled with exactly one bean per day in tw1 order
                    // whether or not the map has data for that day, so every chart gets a slot for
                    // each day.
                    List<StepCountBean> tsc1 = new ArrayList<>();
                    List<SleepShortBean> tss = new ArrayList<>();
                    List<AvgRateBean> tar = new ArrayList<>();
                    List<AvgBpBean> av = new ArrayList<>();
                    List<OsahsStatisticsBean> os = new ArrayList<>();
                    List<HrvStatisticsBean> tas = new ArrayList<>();

                    List<Spo2StatisticsBean> tsvs = new ArrayList<>();
                    List<TempStatisticsBean> tvs = new ArrayList<>();

                    //step
                    int tws = 0, twc = 0, twm = 0;
                    //sleep
                    int sct = 0, stt = 0, ssl = 10, slt = 4, sst = 4;
                    //rate
                    int rct = 0, rst = 0, rmax = 100, rmin = 60;
                    //bp
                    int bct = 0, bst = 0, bet = 0;
                    // The seeds above keep the axes from shrinking below fixed bounds: sleep
                    // maxima of 10, 4 and 4 hours and heart rate bounds of 100 and 60. bpsupport
                    // becomes true if any day in the week reports BP support, and bmax tracks the
                    // highest high value.
                    boolean bpsupport = false;
                    int bmax = 0;
                    //hrv
                    int afs = 0, afc = 0;
                    //spo2
                    int spo2Count = 0, spo2Sum = 0, spo2High = 0, spo2Min = 0;

                    // maxTemp and minTemp track the week's temperature range for the chart axis,
                    // with 0 meaning that minTemp is not set yet. tempDayCount and tempDaySum
                    // count only days with a positive average.
                    float maxTemp = 0, minTemp = 0;
                    int tempDayCount = 0;
                    float tempDaySum = 0;


                    // The map lookup uses the DateUtil.toDate string of each day, so the map's
                    // keys must be in that same format.
                    for (int j = 0; j < tw1.size(); j++) {
                        long ld = tw1.get(j);
                        String date1 = DateUtil.toDate(ld);
                        Logger.i(tag, "key=" + date1);
                        DayDataBean ddb = datas.get(date1);
                        // Days present in the map add to the weekly totals and get full chart
                        // beans; absent days get bare beans that hold only the date.
                        if (ddb != null) {
                            Logger.d(tag, "ddb" + ddb.toString());

                            //步数
                            if (ddb.isSupportBp()) bpsupport = true;
                            // Only days with positive steps count toward the average and the
                            // maximum, so zero-step days lower neither, although they still appear
                            // in the chart with their value.
                            StepCountBean stepCount = new StepCountBean();
                            stepCount.setDate(ddb.getDatestr());
                            int steps = ddb.getSteps();
                            if (steps > 0) {
                                tws += steps;
                                twc++;
                                twm = Math.max(twm, steps);
                            }
                            stepCount.setStepSum(steps);
                            // A non-positive stored calorie value is replaced by an estimate from
                            // the step count via SportUtil.getKcal0.
                            float calc = ddb.getCalcValue();
                            if (calc <= 0) {
                                calc = SportUtil.getKcal0(steps, 170.0, true);
                            }
                            stepCount.setCalcSum(calc);
                            tsc1.add(stepCount);


                            //睡眠
                            SleepShortBean tssb = new SleepShortBean();
                            tssb.setDate(ddb.getDatestr());
                            // Sleep values arrive in hours and are rounded to whole minutes, so
                            // 7.5 hours gives 450. The axis maxima use the hours rounded to whole
                            // numbers, and only days with a positive total affect the average or
                            // the maxima.
                            int deep = Math.round(ddb.getSleepDeep() * 60);
                            int light = Math.round(ddb.getSleepLight() * 60);
                            int total = Math.round(ddb.getSleepTotal() * 60);
                            if (total > 0) {
                                stt += total;
                                sct++;
                                ssl = Math.max(ssl, Math.round(ddb.getSleepTotal()));
                                slt = Math.max(slt, Math.round(ddb.getSleepLight()));
                                sst = Math.max(sst, Math.round(ddb.getSleepDeep()));
                            }
                            tssb.setDeepSleep(deep);
                            tssb.setLowSleep(light);
                            tssb.setTotalSleep(total);
                            tss.add(tssb);

                            //心率
                            AvgRateBean atr = new AvgRateBean();
                            atr.setDate(ddb.getDatestr());
                            // Only days with a positive average heart rate add to the sum and the
                            // count. If no activity is stored, the day is left out of the sum, the
                            // count and the range.
                            int rate = ddb.getHeartbeat();
                            if (rate > 0) {
                                Activity myActivity = getMyActivity();
                                if (myActivity != null) {
                                    // Rate style 1 widens the range with the day's maximum and its
                                    // positive minimum; otherwise the day's average alone moves
                                    // both ends. Example: averages 72 and 58 with the 100/60 seeds
                                    // give rmax 100 and rmin 58.
                                    int rateStyle = SpUtil.getRateStyle( myActivity.getApplicationContext());
                                    if (rateStyle==1){
                                        rmax = Math.max(rmax, ddb.getMaxRate());
                                        if(ddb.getMinRate()>0){
                                            rmin = Math.min(rmin,ddb.getMinRate());
                                        }

                                    }else{
                                        rmax = Math.max(rmax, rate);
                                        rmin = Math.min(rmin, rate);
                                    }

                                    rst += rate;
                                    rct++;
                                }
                            }

                            // The bean always carries the raw daily values, including zero, for
                            // the chart.
                            atr.setAvgRate(rate);
                            atr.setMaxRate(ddb.getMaxRate());
                            atr.setMinRate(ddb.getMinRate());

                            // A null rate list becomes an empty one. Duplicates are removed by
                            // refilling the same list object from a HashSet, whose iteration order
                            // is unspecified, so the original order of the readings is lost.
                            List<Integer> list = ddb.getRates();
                            if (list == null) {
                                list = new ArrayList<>();

                            }
                            HashSet<Integer> set = new HashSet<>(list);
                            list.clear();
                            list.addAll(set);
                            atr.setRates(list);
                            tar.add(atr);

                            //血压
                            AvgBpBean abb = new AvgBpBean();
                            abb.setDate(ddb.getDatestr());
                            int h = ddb.getBpHigh();
                            int l = ddb.getBpLow();
                            // A day counts toward the BP average only when both the high and the
                            // low value are positive.
                            if (h > 0 && l > 0) {
                                bmax = Math.max(bmax, h);
                                bst += h;
                                bet += l;
                                bct++;
                            }
                            abb.setHighPressure(h);
                            abb.setLowPressure(l);
                            av.add(abb);

                            //hrv
                            HrvStatisticsBean hrvStatistics = new HrvStatisticsBean();
                            // Each HRV bean takes the day's health index, min, max and average.
                            // The list of readings is deduplicated in place like the rate list,
                            // and a missing list becomes empty rather than null.
                            int avg = ddb.getHrvAvg();
                            hrvStatistics.setTime(DateUtil.getDate(date1));
                            hrvStatistics.setIndex(ddb.getHealthIndex());
                            hrvStatistics.setMin(ddb.getHrvMin());
                            hrvStatistics.setMax(ddb.getHrvMax());
                            List<Integer> tlist = ddb.getHrvList();
                            if (tlist != null && tlist.size() > 0) {
                                //去重数据
                                HashSet<Integer> tset = new HashSet<>(tlist);
                                tlist.clear();
                                tlist.addAll(tset);
                                hrvStatistics.setHrvs(tlist);
                            } else {
                                hrvStatistics.setHrvs(new ArrayList<Integer>());
                            }

                            hrvStatistics.setAvgHrv(avg);

                            // Only positive averages count, so a week with none hides the HRV
                            // section further down.
                            if (avg > 0) {
                                afs += avg;
                                afc++;
                            }
                            tas.add(hrvStatistics);


                            //osahs
                            OsahsStatisticsBean oss = new OsahsStatisticsBean();
                            oss.setTime(DateUtil.getDate(date1));
                            // A positive SpO2 average counts toward the weekly mean and enables
                            // the day's apnea details. Otherwise level -1 tells the OSAHS chart
                            // that the day has no data.
                            int tspo2Avg = ddb.getSpo2Avg();

                            if (tspo2Avg > 0) {
                                spo2Sum += tspo2Avg;
                                spo2Count++;

                                List<Long> ts = new ArrayList<>();
                                List<Long> tpl = ddb.getApneaTime();
                                if (tpl != null && tpl.size() > 0) {
                                    for (Long tpll : ddb.getApneaTime()) {
                                        // Each apnea time is multiplied by 1000 before it is
                                        // stored.
                                        ts.add(tpll * 1000);
                                    }
                                }
                                oss.setApneas(ts);
                                oss.setSumApnea(ddb.getApneaCount());
                                oss.setLevel(ddb.getOsahsLevel());
                            } else {
                                oss.setLevel(-1);
                            }

                            os.add(oss);

                            //spo2
                            Spo2StatisticsBean ssb = new Spo2StatisticsBean();
                            // getRtkSpo2s is read as alternating pairs: element 2i is a high and
                            // element 2i+1 a low. Halving the size drops an odd trailing element,
                            // so five values give two intervals.
                            List<Integer> il = ddb.getRtkSpo2s();
                            ssb.setTime(DateUtil.getDate(date1));
                            if (il != null && il.size() > 0) {
                                int size = il.size() / 2;
                                List<Spo2IntervalBean> slist = new ArrayList<>();
                                int tmax = 0, tmin = 0;
                                for (int i = 0; i < size; i++) {
                                    Spo2IntervalBean sib = new Spo2IntervalBean();
                                    int hhigh = il.get(i * 2);
                                    int llow = il.get(i * 2 + 1);

                                    sib.setHighValue(hhigh);
                                    sib.setLowValue(llow);

                                    // Pairs with a zero side still go into the chart list but do
                                    // not affect the range. tmin starts at 0, meaning unset, so
                                    // the first valid low replaces it.
                                    if (hhigh > 0 && llow > 0) {

                                        if (tmin == 0) {
                                            tmin = llow;
                                        } else {
                                            tmin = Math.min(tmin, llow);
                                        }
                                        tmax = Math.max(tmax, hhigh);
                                        // spo2Min and spo2High are overwritten by every valid
                                        // pair, so after the loop they hold the last valid pair of
                                        // the last day that had one, not a weekly minimum and
                                        // maximum. Example: (98,94) on Monday and (97,92) on
                                        // Wednesday leave 97 and 92.
                                        spo2Min = llow;
                                        spo2High = hhigh;
                                    }
                                    slist.add(sib);
                                }
                                ssb.setMaxValue(tmax);
                                ssb.setMinValue(tmin);
                                ssb.setValues(slist);
                            }
                            tsvs.add(ssb);

                            //temp
                            TempStatisticsBean tsb = new TempStatisticsBean();
                            // Each temperature bean keeps the day's own min and max. The weekly
                            // range below treats a zero running minimum as unset, so the next
                            // day's minimum replaces it.
                            float tm = ddb.getAvgTemp();
                            float max2 = ddb.getMaxTemp();
                            float min2 = ddb.getMinTemp();
                            tsb.setTime(DateUtil.getDate(date1));
                            tsb.setMax(max2);
                            tsb.setMin(min2);
                            if (minTemp != 0) {
                                min2 = Math.min(minTemp, min2);
                            }
                            minTemp = min2;
                            maxTemp = Math.max(maxTemp, max2);

                            //去重
                            List<Float> ftlist = ddb.getTemps();
                            if (ftlist != null && ftlist.size() > 0) {
                                //去重数据
                                HashSet<Float> tset = new HashSet<>(ftlist);
                                ftlist.clear();
                                ftlist.addAll(tset);
                                tsb.setTemps(ftlist);
                            } else {
                                tsb.setTemps(new ArrayList<Float>());
                            }

                            tsb.setAvgTemp(tm);

                            // Only positive daily averages enter the temperature mean.
                            if (tm > 0) {
                                tempDayCount++;
                                tempDaySum += tm;
                            }

                            tvs.add(tsb);

                        } else {
                            // A day missing from the map still gets a dated placeholder in each
                            // list, so the charts keep one slot per day of tw1. The OSAHS
                            // placeholder gets level -1, like a day with no SpO2 average.
                            StepCountBean stepCount = new StepCountBean();
                            stepCount.setDate(date1);
                            tsc1.add(stepCount);

                            SleepShortBean tssb = new SleepShortBean();
                            tssb.setDate(date1);
                            tss.add(tssb);

                            AvgRateBean atr = new AvgRateBean();
                            atr.setDate(date1);
                            tar.add(atr);

                            AvgBpBean abb = new AvgBpBean();
                            abb.setDate(date1);
                            av.add(abb);

                            HrvStatisticsBean hrvStatistics = new HrvStatisticsBean();
                            hrvStatistics.setTime(DateUtil.getDate(date1));
                            tas.add(hrvStatistics);


                            OsahsStatisticsBean oss = new OsahsStatisticsBean();
                            oss.setTime(DateUtil.getDate(date1));
                            oss.setLevel(-1);
                            os.add(oss);


                            Spo2StatisticsBean spo2StatisticsBean = new Spo2StatisticsBean();
                            spo2StatisticsBean.setTime(DateUtil.getDate(date1));
                            tsvs.add(spo2StatisticsBean);

                            TempStatisticsBean tb = new TempStatisticsBean();
                            tb.setTime(DateUtil.getDate(date1));
                            tvs.add(tb);
                        }
                    }

                    Logger.i(tag, "stepsum=" + tws);
                    //步数
                    twm = (twm / 1000 + 1) * 1000;
                    // The step axis is raised to the next full thousand above the maximum: 7450
                    // becomes 8000, exactly 8000 becomes 9000, and an all-zero week gives 1000.
                    // The average is integer division over the counted days, so 50003 over 7 gives
                    // 7143.
                    if (twc == 0) {
                        tv_week_step_num.setText("0");
                        // With no counted day the chart gets null instead of the placeholder list.
                        cwsv_step.setData(null, DateUtil.toDate(tw1.get(0)), twm);
                    } else {
                        tv_week_step_num.setText("" + (tws / twc));
                        cwsv_step.setData(tsc1, DateUtil.toDate(tw1.get(0)), twm);
                    }
                    //睡眠
                    if (sct == 0) {
                        tv_week_sleep_hour.setText("0");
                        tv_week_sleep_min.setText("0");
                    } else {
                        // The average in minutes is split into hours and remainder, so 452 gives 7
                        // and 32.
                        int avg = stt / sct;
                        tv_week_sleep_hour.setText("" + (avg / 60));
                        tv_week_sleep_min.setText("" + (avg % 60));
                    }
                    // Each sleep axis is raised to the next even hour strictly above its maximum:
                    // 10 becomes 12, 11 becomes 12, 12 becomes 14.
                    int a1 = (ssl / 2 + 1) * 2, b1 = (slt / 2 + 1) * 2, c1 = (sst / 2 + 1) * 2;
                    cwsv_sleep.setData(tss, a1, b1, c1, DateUtil.toDate(tw1.get(0)));
                    //心率
                    int rm = (rmax / 10 + 2) * 10;
                    int rmi = (rmin / 10 - 2) * 10;

                    if (rct == 0) {
                        tv_week_rate_num.setText("--");
                        cwrv_rate.setData(null, DateUtil.toDate(tw1.get(0)), rm, rmi);
                        // cwrv_rate2 takes an extra -1 argument before the bounds. The two charts
                        // always receive the same list.
                        cwrv_rate2.setData(null,DateUtil.toDate(tw1.get(0)),-1,rm, rmi);
                    } else {
                        int tr = rst / rct;
                        if(tr>0){
                            tv_week_rate_num.setText("" + tr);
                        }else{
                            tv_week_rate_num.setText("--");
                        }
                        cwrv_rate.setData(tar, DateUtil.toDate(tw1.get(0)), rm, rmi);
                        cwrv_rate2.setData(tar,DateUtil.toDate(tw1.get(0)),-1,rm, rmi);
                    }


                    //血压
                    if (bct == 0) {
                        // Both BP averages divide by the same count, so each covers only days with
                        // both values present. Highs of 120 and 131 give 125 after truncation.
                        tv_week_bp_num.setText("--/--");
                    } else {
                        int bh = bst / bct;
                        int bl = bet / bct;
                        tv_week_bp_num.setText(bh + "/" + bl);
                    }

                    // In this path the BP section follows device support, not whether readings
                    // exist. The axis top is at least 180: max(160, 175) gives (17+2)*10 = 190.
                    if (bpsupport) {
                        rl_week_bp.setVisibility(View.VISIBLE);
                        int bm = (Math.max(160, bmax) / 10 + 2) * 10;
                        cwbv_bp.setData(av, DateUtil.toDate(tw1.get(0)), bm);
                    } else {
                        rl_week_bp.setVisibility(View.GONE);
                    }


                    //hrv

                    if (afc == 0) {
                        // When no day has a positive HRV average the section is hidden, but both
                        // HRV charts are still cleared with null.
                        rl_week_hrv.setVisibility(View.GONE);
                        tv_week_hrv_num.setText("0");
                        cawv_hrv.setData(null, DateUtil.toDate(tw1.get(0)));
                        cwv_hrv.setData(null, DateUtil.toDate(tw1.get(0)));
                    } else {
                        rl_week_hrv.setVisibility(View.VISIBLE);
                        int th1 = afs / afc;
                        tv_week_hrv_num.setText("" + th1);
                        cawv_hrv.setData(tas, DateUtil.toDate(tw1.get(0)));
                        cwv_hrv.setData(tas, DateUtil.toDate(tw1.get(0)));
                    }

                    //osahs
                    if (spo2Count == 0) {
                        // The OSAHS section and the SpO2 average text both depend on spo2Count.
                        // The text puts the percent prefix and suffix strings around either the
                        // value or --.
                        rl_week_spo2.setVisibility(View.GONE);
                        tv_week_spo2_num.setText(getMyActivity().getString(R.string.app_percent_pre) + "--" + getMyActivity().getString(R.string.app_percent_suf));
                        cowv_osahs.setData(null, DateUtil.toDate(tw1.get(0)));
                    } else {
                        rl_week_spo2.setVisibility(View.VISIBLE);
                        int avg = spo2Sum / spo2Count;
                        tv_week_spo2_num.setText(getMyActivity().getString(R.string.app_percent_pre) + avg + getMyActivity().getString(R.string.app_percent_suf));
                        cowv_osahs.setData(os, DateUtil.toDate(tw1.get(0)));
                    }

                    //spo2
                    if (spo2Min == 0 || spo2High == 0) {
                        // The range section shows only when the last valid pair from the loop had
                        // both values positive. High comes first and then low, each wrapped in the
                        // percent strings and joined by a dash.
                        rl_week_spo22.setVisibility(View.GONE);
                        tv_week_spo2_num2.setText(getMyActivity().getString(R.string.app_percent_pre) + "--" + getMyActivity().getString(R.string.app_percent_suf));
                        swv_spo2.setData(null, DateUtil.toDate(tw1.get(0)));
                    } else {
                        rl_week_spo22.setVisibility(View.VISIBLE);

                        String t1 = getMyActivity().getString(R.string.app_percent_pre) + spo2High + getMyActivity().getString(R.string.app_percent_suf);
                        String t2 = "-" + getMyActivity().getString(R.string.app_percent_pre) + spo2Min + getMyActivity().getString(R.string.app_percent_suf);

                        tv_week_spo2_num2.setText(t1 + t2);
                        swv_spo2.setData(tsvs, DateUtil.toDate(tw1.get(0)));
                    }

                    //温度
                    float tempMax = maxTemp, tempMin = minTemp;
                    // The axis is padded around the range. A range over 2 is scaled outward by 10%
                    // plus 0.3, so 34.0..37.0 becomes 30.3..41.0; otherwise 0.3 is added on each
                    // side, so 36.2..37.0 becomes 35.9..37.3.
                    if (tempMax - tempMin > 2) {
                        tempMax = tempMax * 1.1f + 0.3f;
                        tempMin = tempMin * 0.9f - 0.3f;
                    } else {
                        tempMax = tempMax + 0.3f;
                        tempMin = tempMin - 0.3f;
                    }

                    // Unlike the flag from queryDevFun, this path hides or shows the temperature
                    // row from the data itself.
                    if (tempDayCount == 0) {
                        tv_week_temp_num.setText("--");
                        hwk_temp.setData(null, DateUtil.toDate(tw1.get(0)), tempMax, tempMin, isMertric);
                        rl_week_temp.setVisibility(View.GONE);
                    } else {
                        //体温平均值
                        BigDecimal decimal = new BigDecimal(tempDaySum / tempDayCount).setScale(1, BigDecimal.ROUND_HALF_UP);
                        // The mean is rounded half up to one decimal from the float's exact binary
                        // value, so 110.1 over 3 days gives 36.7. The Fahrenheit conversion is
                        // applied to this rounded value.
                        float temp = decimal.floatValue();
                        if (isMertric) {
                            tv_week_temp_num.setText("" + temp);
                        } else {
                            tv_week_temp_num.setText("" + SportMathConvetUtil.parseCentigrade2Fahrenheit(temp));
                        }
                        hwk_temp.setData(tvs, DateUtil.toDate(tw1.get(0)), tempMax, tempMin, isMertric);
                        rl_week_temp.setVisibility(View.VISIBLE);
                    }
                    // The unit label is set in both cases, so it always matches isMertric.
                    if (isMertric) {
                        tv_week_temp_unit.setText(getString(R.string.app_temp_unit));
                    } else {
                        tv_week_temp_unit.setText(getString(R.string.app_temp_unit2));
                    }
                }
            }else{
                // Reached only when no map has been supplied.
                updateEmpty(date);
            }
        }
    }


    private void loadLocal(String date) {
        // Local mode writes the week numbers at once and leaves the figures to the query results,
        // which arrive in no fixed order.
        int weekNum = DateUtil.getWeekNum(date);
        tv_week_step_week_num.setText("" + weekNum);
        tv_sleep_week_num.setText("" + weekNum);
        tv_rate_week_num.setText("" + weekNum);
        tv_bp_week_num.setText("" + weekNum);
        tv_hrv_week_num.setText("" + weekNum);
        tv_spo2_week_num.setText("" + weekNum);
        tv_spo2_week_num2.setText("" + weekNum);
        tv_week_temp_week_num.setText("" + weekNum);

        //需要查询时间轴上的
        List<Long> tw1 = DateUtil.getWeekDate(date);
        if (tw1 != null && tw1.size() > 0) {
            //查询
            queryStep(tw1);
            querySleep(tw1);
            queryRate(tw1);
            queryBp(tw1);
            queryHrv(tw1);
            queryOsahs(tw1);
            queryWeekSpo2(tw1);
            queryWeekTemp(tw1);
        } else {
            // An empty week list skips the queries and resets the main figures instead.
            updateEmpty(date);
        }
    }

    private void updateEmpty(String date) {
        // The charts get the week's first day string and fixed default axes: 2000 steps, sleep
        // 12/6/6, heart rate 100/60 and temperature 0/0.
        String date2 = DateUtil.toDate(DateUtil.getWeekFirstDay(date));
        tv_week_step_num.setText("0");
        tv_week_sleep_hour.setText("0");
        tv_week_sleep_min.setText("0");
        tv_week_rate_num.setText("--");
        tv_week_bp_num.setText("--/--");
        tv_week_temp_week_num.setText("0");
        tv_week_temp_num.setText("--");
        if (isMertric) {
            tv_week_temp_unit.setText(getString(R.string.app_temp_unit));
        } else {
            tv_week_temp_unit.setText(getString(R.string.app_temp_unit2));
        }
        cwsv_step.setData(null, date2, 2000);
        cwsv_sleep.setData(null, 12, 6, 6, date2);
        cwrv_rate.setData(null, date2, 100, 60);
        cwrv_rate2.setData(null,date2,-1,100,60);
        hwk_temp.setData(null, date2, 0.0f, 0.0f, isMertric);
        // Only the BP section is hidden here; the HRV, OSAHS and SpO2 views keep whatever they
        // last showed.
        rl_week_bp.setVisibility(View.GONE);


    }

    private void updateTemp(List<TempStatisticsBean> list) {
        if (list != null) {
            // Reads the date field; the local variable below shadows it only after the week start
            // has been taken.
            long weekFirst = DateUtil.getWeekFirstDay(date);
            String date = DateUtil.toDate(weekFirst);

            // weekTempSum holds the temperature sum from queryWeekTemp. A positive
            // sum implies weekTempCount is at least 1, so the division is defined. The average is
            // rounded half up to one decimal before any Fahrenheit conversion.
            if (weekTempSum > 0) {
                float wavg = weekTempSum / weekTempCount;
                //体温平均值
                BigDecimal decimal = new BigDecimal(wavg).setScale(1, BigDecimal.ROUND_HALF_UP);
                float temp = decimal.floatValue();
                if (isMertric) {
                    tv_week_temp_num.setText("" + temp);
                } else {
                    tv_week_temp_num.setText("" + SportMathConvetUtil.parseCentigrade2Fahrenheit(temp));
                }
                // weekMin is a real reading here, because a positive sum means some day replaced
                // the -1 marker. The padding rule is the same as in the remote path.
                float max = weekMax, min = weekMin;
                if (max - min > 2) {
                    max = max * 1.1f + 0.3f;
                    min = min * 0.9f - 0.3f;
                } else {
                    max = max + 0.3f;
                    min = min - 0.3f;
                }
                Logger.i(tag, "max = " + max+"min = "+min);
                hwk_temp.setData(list, date, max, min, isMertric);
            } else {
                tv_week_temp_num.setText("--");
                // With no temperature data the chart gets a fixed range from 0 to 45. A null list
                // also clears the start date.
                hwk_temp.setData(null, date, 45, 0, isMertric);

            }
        } else {
            tv_week_temp_num.setText("--");
            hwk_temp.setData(null, "", 45, 0, isMertric);
        }
        if (isMertric) {
            tv_week_temp_unit.setText(getString(R.string.app_temp_unit));
        } else {
            tv_week_temp_unit.setText(getString(R.string.app_temp_unit2));
        }
    }

    private void updateOsahs(List<OsahsStatisticsBean> list) {
        // spo2Count is the number of days with a positive average from queryOsahs. The average
        // truncates, so 291 over 3 gives 97.
        if (spo2Count > 0) {
            rl_week_spo2.setVisibility(View.VISIBLE);

            int avg = spo2Sum / spo2Count;
            tv_week_spo2_num.setText(getMyActivity().getString(R.string.app_percent_pre) + avg + getMyActivity().getString(R.string.app_percent_suf));

            long weekFirst = DateUtil.getWeekFirstDay(date);
            String date = DateUtil.toDate(weekFirst);

            cowv_osahs.setData(list, date);
        } else {
            rl_week_spo2.setVisibility(View.GONE);
        }
    }

    private void updateSpo2(List<Spo2StatisticsBean> list) {
        // The range text comes from the latest day's last reading, not from the list; the list
        // only feeds the chart.
        if (list != null && lastSpo2High > 0 && lastSpo2Low > 0) {
            rl_week_spo22.setVisibility(View.VISIBLE);
            String t1 = getMyActivity().getString(R.string.app_percent_pre) + lastSpo2High + getMyActivity().getString(R.string.app_percent_suf);
            String t2 = "-" + getMyActivity().getString(R.string.app_percent_pre) + lastSpo2Low + getMyActivity().getString(R.string.app_percent_suf);

            tv_week_spo2_num2.setText(t1 + t2);

            long weekFirst = DateUtil.getWeekFirstDay(date);
            String date = DateUtil.toDate(weekFirst);

            swv_spo2.setData(list, date);
        } else {
            rl_week_spo22.setVisibility(View.GONE);
        }
    }

    private void updateHrv(List<HrvStatisticsBean> list) {
        // The HRV average is truncating integer division over the days with a positive average.
        if (hrvCount > 0) {
            rl_week_hrv.setVisibility(View.VISIBLE);

            int avg = hrvSum / hrvCount;
            tv_week_hrv_num.setText("" + avg);

            long weekFirst = DateUtil.getWeekFirstDay(date);
            String date = DateUtil.toDate(weekFirst);

            cawv_hrv.setData(list, date);
            cwv_hrv.setData(list, date);
        } else {
            rl_week_hrv.setVisibility(View.GONE);
        }
    }

    private void updateBp(List<AvgBpBean> list) {
        // Here the section shows only when some day had both BP values, while the remote path uses
        // device support instead.
        if (bpCount > 0) {
            rl_week_bp.setVisibility(View.VISIBLE);
            int avgh = bpHighSum / bpCount;
            int avgl = bpLowSum / bpCount;

            tv_week_bp_num.setText(avgh + "/" + avgl);
            long weekFirst = DateUtil.getWeekFirstDay(date);
            String date = DateUtil.toDate(weekFirst);

            // The axis top is padded from at least 160: a maximum of 142 gives 180, and 175 gives
            // 190.
            int bm = (Math.max(160, bpMax) / 10 + 2) * 10;
            cwbv_bp.setData(list, date, bm);
        } else {
            rl_week_bp.setVisibility(View.GONE);
        }
    }

    private void updateRate(List<AvgRateBean> list) {
        long weekFirst = DateUtil.getWeekFirstDay(date);
        String date = DateUtil.toDate(weekFirst);

        // The padded bounds replace the raw values in the fields, so updateRate expects MyHandler
        // to have just written fresh raw values. A second call would pad again, for example 100 to
        // 120 and then to 140.
        rateMax = (rateMax / 10 + 2) * 10;
        rateMin = (rateMin / 10 - 2) * 10;
        if (rateCount == 0) {
            tv_week_rate_num.setText("--");
            cwrv_rate.setData(null, date, rateMax, rateMin);
            cwrv_rate2.setData(null,date,-1,rateMax, rateMin);
        } else {
            int avg = rateSum / rateCount;
            if(avg>0){
                tv_week_rate_num.setText("" + avg);
            }else{
                tv_week_rate_num.setText("--");
            }
            cwrv_rate.setData(list, date, rateMax, rateMin);
            cwrv_rate2.setData(list, date, -1,rateMax, rateMin);
        }
    }

    private void updateSleep(List<SleepShortBean> list) {
        long weekFirst = DateUtil.getWeekFirstDay(date);
        String date = DateUtil.toDate(weekFirst);


        if (sleepCount == 0) {
            tv_week_sleep_hour.setText("0");
            tv_week_sleep_min.setText("0");
        } else {
            int avg = sleepSum / sleepCount;
            tv_week_sleep_hour.setText("" + (avg / 60));
            tv_week_sleep_min.setText("" + (avg % 60));
        }
        // Each maximum is raised in place to the next even hour, as in the remote path, so 10
        // gives 12. As in updateRate, fresh raw values must be written before each call.
        sleepTotal = (sleepTotal / 2 + 1) * 2;
        sleepLight = (sleepLight / 2 + 1) * 2;
        sleepDeep = (sleepDeep / 2 + 1) * 2;
        cwsv_sleep.setData(list, sleepTotal, sleepLight, sleepDeep, date);
    }

    private void updateStep(List<StepCountBean> list) {
        long weekFirst = DateUtil.getWeekFirstDay(date);
        String date = DateUtil.toDate(weekFirst);
        // Raises stepMax in place to the next thousand above it: 9999 gives 10000, and 10000 gives
        // 11000.
        stepMax = (stepMax / 1000 + 1) * 1000;
        if (stepCount == 0) {
            tv_week_step_num.setText("0");
            cwsv_step.setData(null, date, stepMax);
        } else {
            tv_week_step_num.setText("" + (stepSum / stepCount));
            cwsv_step.setData(list, date, stepMax);
        }
    }


    /**
     * Each query runs on its own thread and keeps its totals in locals, then posts them with its
     * list to the main thread, where they are copied to the fields the update methods read. A
     * result for a week other than the one shown by then is dropped.
     */
    private void queryStep(final List<Long> tw) {
        // The DAO is created lazily on this worker thread. Each day's bean comes from
        // getStepCountByDate2 with the user ID; positive-step days form the average and the
        // maximum, and a non-positive calorie sum is replaced by the getKcal0 estimate.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<StepCountBean> list = new ArrayList<StepCountBean>();
                int stepSum = 0;
                int stepCount = 0;
                int stepMax = 0;
                if (ssd == null) {
                    ssd = new SportStepDao(getMyActivity());
                }
                for (int i = 0; i < tw.size(); i++) {
                    long date = tw.get(i);
                    StepCountBean scb = ssd.getStepCountByDate2(date, 10000, userID);
                    int step = scb.getStepSum();
                    if (step > 0) {
                        stepSum += step;
                        stepCount++;
                        stepMax = Math.max(stepMax, step);
                    }
                    //卡路里
                    if (scb.getCalcSum() <= 0) {
                        scb.setCalcSum(SportUtil.getKcal0(step, 170.0, true));
                    }
                    list.add(scb);
                }
                // The message code 1 and the array layout [list, first day, sum, count, max] must
                // match case 1 in MyHandler.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = new Object[]{list, tw.get(0), stepSum, stepCount, stepMax};
                myHandler.sendMessage(msg);
            }
        }).start();
    }

    private void querySleep(final List<Long> tw) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The seeds of 10, 4 and 4 hours keep the sleep axes at least that tall, as in the
                // remote path.
                List<SleepShortBean> list = new ArrayList<SleepShortBean>();
                int sleepSum = 0;
                int sleepCount = 0;
                int sleepTotal = 10;
                int sleepLight = 4;
                int sleepDeep = 4;
                if (sdd == null) {
                    sdd = new SleepDataDao(getMyActivity());
                }

                for (int i = 0; i < tw.size(); i++) {
                    long date = tw.get(i);
                    List<SleepDataBean> lsdb = sdd.queryByDate2(date, userID);
                    SleepShortBean ssb = new SleepShortBean();
                    ssb.setDate(DateUtil.toDate(date));
                    // All sleep records for the day are summed. Awake time is what remains of the
                    // total after deep, light and other time, so a total of 480 with 120 deep, 300
                    // light and 30 other gives 30.
                    if (lsdb != null && lsdb.size() > 0) {
                        int ds = 0, ls = 0, wk = 0, total = 0, em = 0;
                        for (SleepDataBean sb : lsdb) {
                            ds += sb.getDeepSleepTime();
                            ls += sb.getLowSleepTime();
                            em += sb.getOtherDuration();
                            total += sb.getAllSleepTime();
                        }
                        wk = total - ds - ls - em;
                        ssb.setDeepSleep(ds);
                        ssb.setLowSleep(ls);
                        ssb.setEyeMoveSleep(em);
                        ssb.setAwakeSleep(wk);
                        ssb.setTotalSleep(total);
                    } else {
                        ssb.setDeepSleep(0);
                        ssb.setLowSleep(0);
                        ssb.setEyeMoveSleep(0);
                        ssb.setAwakeSleep(0);
                        ssb.setTotalSleep(0);
                    }
                    int total = ssb.getTotalSleep();
                    if (total > 0) {
                        sleepSum += total;
                        sleepCount++;
                        // The axis maxima use whole hours from integer division, so 479 becomes 7,
                        // unlike the rounding used in the remote path.
                        sleepTotal = Math.max(sleepTotal, ssb.getTotalSleep() / 60);
                        sleepLight = Math.max(sleepLight, ssb.getLowSleep() / 60);
                        sleepDeep = Math.max(sleepDeep, ssb.getDeepSleep() / 60);
                    }

                    list.add(ssb);
                }
                Message msg = new Message();
                msg.what = 2;
                // Layout [list, first day, sum, count, total, light, deep] for case 2.
                msg.obj = new Object[]{list, tw.get(0), sleepSum, sleepCount, sleepTotal, sleepLight, sleepDeep};
                myHandler.sendMessage(msg);
            }
        }).start();
    }

    private void queryRate(final List<Long> tw) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<AvgRateBean> list = new ArrayList<AvgRateBean>();
                int rateSum = 0;
                int rateMax = 100;
                int rateMin = 60;
                int rateCount = 0;
                if (hrd == null) {
                    hrd = new HeartRateDao(getMyActivity());
                }
                for (int i = 0; i < tw.size(); i++) {
                    long date = tw.get(i);
                    // Each day's average bean also receives that day's individual rates. The rate
                    // style preference is read for each day on this thread through the stored
                    // activity.
                    AvgRateBean arb = hrd.queryAvgRateByDate2(date,userID);
                    arb.setRates(hrd.queryRates2(date,userID));
                    int avg = (int)arb.getAvgRate();
                    if (avg > 0) {
                        int rateStyle = SpUtil.getRateStyle(getMyActivity().getApplicationContext());
                        if (rateStyle==1){
                            int maxRate = arb.getMaxRate();
                            int minRate = arb.getMinRate();
                            if(minRate>0){
                                rateMin = Math.min(rateMin,minRate);
                            }
                            rateMax = Math.max(rateMax,maxRate);
                        }else{
                            rateMax = Math.max(rateMax,avg);
                            rateMin = Math.min(rateMin,avg);
                        }
                        rateSum += avg;
                        rateCount++;
                    }
                    list.add(arb);
                }
                Message msg = new Message();
                msg.what = 3;
                // The order is [list, first day, sum, max, min, count]. Case 3 unpacks it by
                // index, so both must change together.
                msg.obj = new Object[]{list, tw.get(0), rateSum, rateMax, rateMin, rateCount};
                myHandler.sendMessage(msg);
            }
        }).start();

    }

    private void queryBp(final List<Long> tw) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<AvgBpBean> list = new ArrayList<AvgBpBean>();
                int bpMax = 0;
                int bpHighSum = 0;
                int bpLowSum = 0;
                int bpCount = 0;
                if (bpd == null) {
                    bpd = new BloodPressureDao(getMyActivity());
                }
                for (int i = 0; i < tw.size(); i++) {
                    long date = tw.get(i);
                    AvgBpBean abb = bpd.queryAvgByDate2(date,userID);
                    int l = abb.getLowPressure();
                    int h = abb.getHighPressure();
                    // A day counts only when both values are positive; bpMax tracks the highest
                    // high value.
                    if (l > 0 && h > 0) {
                        bpMax = Math.max(bpMax, h);
                        bpHighSum += h;
                        bpLowSum += l;
                        bpCount++;
                    }
                    list.add(abb);
                }
                Message msg = new Message();
                msg.what = 4;
                // Layout [list, first day, max, high sum, low sum, count] for case 4.
                msg.obj = new Object[]{list, tw.get(0), bpMax, bpHighSum, bpLowSum, bpCount};
                myHandler.sendMessage(msg);
            }
        }).start();
    }

    private void queryHrv(final List<Long> tw) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (hrvDao == null) {
                    hrvDao = new HrvDao(getMyActivity());
                }
                List<HrvStatisticsBean> list = new ArrayList<>();
                int hrvCount = 0;
                int hrvSum = 0;
                // Each day's statistics and index are queried over the window from the day value
                // to tdiff after it.
                long tdiff = 25200000;
                for (int i = 0; i < tw.size(); i++) {
                    long date = tw.get(i);
                    HrvStatisticsBean hsb = hrvDao.queryStatistics2(date, date + tdiff, true,userID);
                    int is = hrvDao.queryIndex2(date, date + tdiff,userID);
                    hsb.setIndex(is);
                    int tavg = hsb.getAvgHrv();

                    if (tavg > 0) {
                        hrvSum += tavg;
                        hrvCount++;
                    }

                    list.add(hsb);
                }
                Message msg = new Message();
                msg.what = 5;
                // Layout [list, first day, count, sum], the reverse of the sum-then-count order
                // used for steps and sleep.
                msg.obj = new Object[]{list, tw.get(0), hrvCount, hrvSum};
                myHandler.sendMessage(msg);
            }
        }).start();
    }

    private void queryOsahs(final List<Long> tw) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                if (spo2Dao == null) {
                    spo2Dao = new Spo2Dao(getMyActivity());
                }
                List<OsahsStatisticsBean> list = new ArrayList<OsahsStatisticsBean>();
                int spo2Count = 0;
                int spo2Sum = 0;
                for (int i = 0; i < tw.size(); i++) {
                    long date = tw.get(i);
                    // The day's SpO2 average is rounded to an int. Only a positive value triggers
                    // the apnea query and counts toward the weekly mean.
                    int avg2 = Math.round(spo2Dao.queryAvgSpo22(DateUtil.toDate(date),userID));
                    OsahsStatisticsBean ossb = new OsahsStatisticsBean();
                    ossb.setTime(date);
                    if (avg2 > 0) {
                        List<HomeSpo2Bean> lhso = spo2Dao.queryApnea2(date, date + 25200000,userID);
                        List<Long> ll = new ArrayList<Long>();
                        int level = 0;
                        int sumApnea = 0;
                        if (lhso != null && lhso.size() > 0) {
                            for (HomeSpo2Bean hsb : lhso) {
                                sumApnea += hsb.getApneaResult();
                                int hypoxiaTime = hsb.getHypoxiaTime();
                                int oxygenValue = hsb.getOxygenValue();
                                //按缺氧时长和血氧值确定等级
                                int sta2;
                                // The level for each record comes from hypoxia time and oxygen
                                // value. Over 20 it is 3 below 85, 1 above 90 and 2 otherwise; 10
                                // or less gives 0; from 11 to 20 it is 1 at 85 or more, else 2.
                                // The day keeps the highest level, so records (25, 88) and (5, 70)
                                // give 2.
                                if (hypoxiaTime > 10 * 2) {
                                    if (oxygenValue < 85) {
                                        sta2 = 3;
                                    } else if (oxygenValue > 90) {
                                        sta2 = 1;
                                    } else {
                                        sta2 = 2;
                                    }
                                } else if (hypoxiaTime <= 10) {
                                    sta2 = 0;
                                } else if (oxygenValue >= 85) {
                                    sta2 = 1;
                                } else {
                                    sta2 = 2;
                                }
                                level = Math.max(level, sta2);
                                // Each record's time value is kept as one apnea mark for the
                                // chart.
                                ll.add(hsb.getT());
                            }
                        }

                        ossb.setSumApnea(sumApnea);
                        ossb.setLevel(level);
                        ossb.setApneas(ll);

                        list.add(ossb);
                        spo2Count++;
                        spo2Sum += avg2;
                    } else {
                        // A day without an average gets level -1, zero apneas and a null apnea
                        // list.
                        ossb.setSumApnea(0);
                        ossb.setLevel(-1);
                        ossb.setApneas(null);
                        list.add(ossb);
                    }
                }
                Message msg = new Message();
                msg.what = 6;
                // Layout [list, first day, count, sum] for case 6.
                msg.obj = new Object[]{list, tw.get(0), spo2Count, spo2Sum};
                myHandler.sendMessage(msg);
            }
        }).start();
    }

    private synchronized void queryWeekSpo2(final List<Long> tw) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (spo2Dao == null) {
                    spo2Dao = new Spo2Dao(getMyActivity());
                }
                int lastSpo2High = 0;
                int lastSpo2Low = 0;
                List<Spo2StatisticsBean> list = new ArrayList<Spo2StatisticsBean>();
                for (int i = 0; i < tw.size(); i++) {
                    long data = tw.get(i);
                    // Statistics are queried over a span of 24*3600*1000 after the day value. A
                    // null result is skipped, so the list can hold fewer entries than there are
                    // days, and neither call here takes the user ID.
                    Spo2StatisticsBean ssb = spo2Dao.queryStatistics3(data, data + 24 * 3600 * 1000);
                    if (ssb != null) list.add(ssb);
                    HomeSpo2Bean last = spo2Dao.queryLast(DateUtil.toDate(data));

                    // Each day with a last reading overwrites the previous one. After the loop
                    // these locals hold the most recent day's last high and low, which updateSpo2
                    // shows as the range.
                    if (last != null) {
                        lastSpo2High = last.getHighValue();
                        lastSpo2Low = last.getLowValue();
                    }

                }
                Message msg = new Message();
                msg.what = 7;
                // Layout [list, first day, high, low] for case 7.
                msg.obj = new Object[]{list, tw.get(0), lastSpo2High, lastSpo2Low};
                myHandler.sendMessage(msg);
            }
        }).start();
    }

    private void queryWeekTemp(final List<Long> tw) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int weekTempCount = 0;
                float weekTempSum = 0;
                float weekMax = 0;
                // weekMin -1 marks that no day with a positive average has been seen yet, so the
                // first real minimum replaces it instead of being compared against -1.
                float weekMin = -1;
                if (tempDao == null) {
                    tempDao = new TemperatureDao(getMyActivity());
                }
                List<TempStatisticsBean> list = new ArrayList<TempStatisticsBean>();
                Logger.d(tag, "tw.size=" + tw.size());
                for (int i = 0; i < tw.size(); i++) {
                    long data = tw.get(i);
                    // Every day's bean is added, including days without a positive average, which
                    // leave the range and the mean untouched.
                    TempStatisticsBean tsb = tempDao.queryStatistics(data, data + 24 * 3600 * 1000, true);
                    float temp = tsb.getAvgTemp();
                    float max = tsb.getMax();
                    float min = tsb.getMin();
                    Logger.d(tag, tsb.toString());
                    if (temp > 0) {
                        // Example: days with averages 36.5 and 36.9, minimums 36.1 and 36.4 and
                        // maximums 37.0 and 37.2 give weekMin 36.1, weekMax 37.2, a sum of 73.4
                        // and a count of 2.
                        weekMax = Math.max(weekMax, max);
                        if (weekMin == -1) {
                            weekMin = min;
                        } else {
                            weekMin = Math.min(weekMin, min);
                        }

                        weekTempSum += temp;
                        weekTempCount++;
                    }
                    list.add(tsb);
                }
                Message msg = new Message();
                msg.what = 8;
                // Layout [list, first day, count, sum, max, min]. The three float locals are boxed
                // as Float, and case 8 casts them back.
                msg.obj = new Object[]{list, tw.get(0), weekTempCount, weekTempSum, weekMax, weekMin};
                myHandler.sendMessage(msg);
            }
        }).start();
    }


    /**
     * It holds the fragment weakly so pending results do not keep it alive. Results are dropped
     * once the fragment is collected or no longer added.
     */
    private static class MyHandler extends Handler {
        /**
         * A cleared reference means the fragment has been collected; handleMessage checks this
         * before anything else.
         */
        private final WeakReference<WeekFragment> fragmentWeakReference;

        public MyHandler(WeekFragment fragment) {
            fragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WeekFragment fragment = fragmentWeakReference.get();
            if (fragment == null || !fragment.isAdded()) {
                return;
            }
            // Every message carries an Object[] whose slot 1 is the first element of the week list
            // that was queried.
            Object[] result = (Object[]) msg.obj;
            // The Long is unboxed, so the comparison is by value. This relies on the first element
            // from DateUtil.getWeekDate being equal to DateUtil.getWeekFirstDay for the same week.
            if ((Long) result[1] != DateUtil.getWeekFirstDay(fragment.date)) {
                return;
            }
            // The indices in each case must follow the array built by the matching query. A
            // mismatch either fails at a cast or quietly swaps values of the same type.
            switch (msg.what) {
                case 1:
                    List<StepCountBean> list1 = (List<StepCountBean>) result[0];
                    fragment.stepSum = (Integer) result[2];
                    fragment.stepCount = (Integer) result[3];
                    fragment.stepMax = (Integer) result[4];
                    fragment.updateStep(list1);
                    break;
                case 2:
                    List<SleepShortBean> list2 = (List<SleepShortBean>) result[0];
                    fragment.sleepSum = (Integer) result[2];
                    fragment.sleepCount = (Integer) result[3];
                    fragment.sleepTotal = (Integer) result[4];
                    fragment.sleepLight = (Integer) result[5];
                    fragment.sleepDeep = (Integer) result[6];
                    fragment.updateSleep(list2);
                    break;
                case 3:
                    List<AvgRateBean> list3 = (List<AvgRateBean>) result[0];
                    fragment.rateSum = (Integer) result[2];
                    // Here slot 3 is the maximum and slot 4 the minimum, with the count last.
                    fragment.rateMax = (Integer) result[3];
                    fragment.rateMin = (Integer) result[4];
                    fragment.rateCount = (Integer) result[5];
                    fragment.updateRate(list3);
                    break;
                case 4:
                    List<AvgBpBean> list4 = (List<AvgBpBean>) result[0];
                    fragment.bpMax = (Integer) result[2];
                    fragment.bpHighSum = (Integer) result[3];
                    fragment.bpLowSum = (Integer) result[4];
                    fragment.bpCount = (Integer) result[5];
                    fragment.updateBp(list4);
                    break;
                case 5:
                    List<HrvStatisticsBean> list5 = (List<HrvStatisticsBean>) result[0];
                    fragment.hrvCount = (Integer) result[2];
                    fragment.hrvSum = (Integer) result[3];
                    fragment.updateHrv(list5);
                    break;
                case 6:
                    List<OsahsStatisticsBean> list6 = (List<OsahsStatisticsBean>) result[0];
                    fragment.spo2Count = (Integer) result[2];
                    fragment.spo2Sum = (Integer) result[3];
                    fragment.updateOsahs(list6);
                    break;
                case 7:
                    List<Spo2StatisticsBean> list7 = (List<Spo2StatisticsBean>) result[0];
                    fragment.lastSpo2High = (Integer) result[2];
                    fragment.lastSpo2Low = (Integer) result[3];
                    fragment.updateSpo2(list7);
                    break;
                case 8:
                    List<TempStatisticsBean> list8 = (List<TempStatisticsBean>) result[0];
                    fragment.weekTempCount = (Integer) result[2];
                    // These slots are cast to Float because queryWeekTemp boxed float locals;
                    // casting them to Integer would throw ClassCastException.
                    fragment.weekTempSum = (Float) result[3];
                    fragment.weekMax = (Float) result[4];
                    fragment.weekMin = (Float) result[5];
                    fragment.updateTemp(list8);
                    break;
            }
        }
    }
}
