/*
 * Shows one day of health metrics in panels and charts. setDate stores the day and calls show,
 * which either reads the local database through loadLocal or asks the server for that day and the
 * one before through dowloadDataByDate. The local path first parses a device-function string into
 * feature flags, then starts one thread per supported metric; each posts its list and its day's
 * time to MyHandler, which drops results for a day no longer shown and otherwise calls the
 * matching update method. The server path builds the same chart data in its success callback.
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

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.health.dao.BloodPressureDao;
import com.eltavel.fitup.health.dao.DevFuncDao;
import com.eltavel.fitup.health.dao.HeartRateDao;
import com.eltavel.fitup.health.dao.HrvDao;
import com.eltavel.fitup.health.dao.SleepDataDao;
import com.eltavel.fitup.health.dao.Spo2Dao;
import com.eltavel.fitup.health.dao.SportStepDao;
import com.eltavel.fitup.health.dao.TemperatureDao;
import com.eltavel.fitup.health.model.BloodPressureBean;
import com.eltavel.fitup.health.model.BpStatisticsBean;
import com.eltavel.fitup.health.model.DevFunBean;
import com.eltavel.fitup.health.model.GetDataByDateBean;
import com.eltavel.fitup.health.model.GetDataByDateResultBean;
import com.eltavel.fitup.health.model.HomeBpBean;
import com.eltavel.fitup.health.model.HomeHrvBean;
import com.eltavel.fitup.health.model.HomeRateBean;
import com.eltavel.fitup.health.model.HomeSleepBean;
import com.eltavel.fitup.health.model.HomeSpo2Bean;
import com.eltavel.fitup.health.model.HomeStepBean;
import com.eltavel.fitup.health.model.HomeTempBean;
import com.eltavel.fitup.health.model.HrStatisticsBean;
import com.eltavel.fitup.health.model.HrvStatisticsBean;
import com.eltavel.fitup.health.model.QueryTime;
import com.eltavel.fitup.health.model.SleepDataBean;
import com.eltavel.fitup.health.model.Spo2IntervalBean;
import com.eltavel.fitup.health.model.Spo2StatisticsBean;
import com.eltavel.fitup.health.model.SportStepBean;
import com.eltavel.fitup.health.model.TempStatisticsBean;
import com.eltavel.fitup.health.model.UserDataDayBean;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.activity.CareInfoActivity;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.CareBpLeftView;
import com.eltavel.fitup.widget.CareDayBpView;
import com.eltavel.fitup.widget.CareDayHrvTouchView;
import com.eltavel.fitup.widget.CareDayRateView;
import com.eltavel.fitup.widget.CareDayRateView2;
import com.eltavel.fitup.widget.CareDaySleepView;
import com.eltavel.fitup.widget.CareDaySpo2View;
import com.eltavel.fitup.widget.CareDaySpo2View2;
import com.eltavel.fitup.widget.CareDayStepView;
import com.eltavel.fitup.widget.TempLeftView;
import com.eltavel.fitup.widget.TempTouchView;
import com.evmero.protocol.util.SportUtil;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Takes the day to show from setDate. initData stores the date from its arguments but never calls
 * show, so no data appears until setDate is called, either by the host or by onHiddenChanged.
 */
public class DayFragment extends Fragment {

	private final String tag = "DayFragment";

	private TextView tv_day_step_date;
	private TextView tv_day_step_num;
	private CareDayStepView cdsv_step;

	private TextView tv_day_sleep_date;
	private TextView tv_day_sleep_hour;
	private TextView tv_day_sleep_min;
	private TextView tv_deep_sleep_hour;
	private TextView tv_deep_sleep_min;
	private TextView tv_low_sleep_hour;
	private TextView tv_low_sleep_min;
	private TextView tv_fall_sleep;
	private TextView tv_wake_up;

	private CareDaySleepView cdsv_sleep;

	private TextView tv_day_rate_date;
	private TextView tv_day_rate_num;
	private CareDayRateView cdrv_rate;
	private CareDayRateView2 cdrv_rate2;

	private RelativeLayout rl_day_bp;
	private TextView tv_day_bp_date;
	private TextView tv_day_bp_num;
	private RelativeLayout rl_bp_buoys_info;
	private TextView tv_bp_begin_time;
	private TextView tv_bp_end_time;
	private TextView tv_bp_high_value;
	private TextView tv_bp_low_value;
	private CareBpLeftView blv_left;
	private CareDayBpView cdbv_bp;

	private RelativeLayout rl_day_hrv;
	private TextView tv_day_hrv_date;
	private TextView tv_day_hrv_num;
	private RelativeLayout rl_day_hrv_buoys;
	private RelativeLayout rl_hrv_buoys_info;
	private TextView tv_hrv_begin_time;
	private TextView tv_hrv_end_time;
	private TextView tv_max_hrv_value;
	private TextView tv_min_hrv_value;
	private TextView tv_day_health_index_value;
	private CareDayHrvTouchView cdhv_hrv;

	private RelativeLayout rl_day_spo2;
	private TextView tv_day_spo2_date;
	private TextView tv_day_spo2_num;
	private CareDaySpo2View cdsv_spo2;

	private RelativeLayout rl_day_spo22;
	private TextView tv_day_spo2_date2;
	private TextView tv_day_spo2_num2;
	private CareDaySpo2View2 cdsv_spo22;

	private RelativeLayout rl_day_temp;
	private TextView tv_day_temp_date;
	private TextView tv_day_temp_num;
	private RelativeLayout rl_temp_buoys;
	private RelativeLayout rl_temp_buoys_info;
	private TextView tv_buoys_avg_temp;
	private TextView tv_temp_begin_time;
	private TextView tv_temp_end_time;
	private TextView tv_max_temp_value;
	private TextView tv_min_temp_value;
	private TextView tv_min_temp_unit2;
	private TextView tv_day_temp_unit;
	private TempLeftView temp_left;
	private TempTouchView temp_touch;

	/**
	 * The DAOs are created lazily on the worker thread that first needs them and are reused for
	 * later loads.
	 */
	private SportStepDao ssd;
	private SleepDataDao sdd;
	private HeartRateDao hrd;
	private TemperatureDao tempDao;
	private BloodPressureDao bpd;
	private HrvDao hrvDao;
	private Spo2Dao spo2Dao;
	private DevFuncDao funcDao;

	/**
	 * Returns the activity stored in onAttach. The query threads and the handler use it for DAO
	 * contexts, preferences and resources.
	 */
	private Activity getMyActivity() {
		return myActivity;
	}

	private Activity myActivity;

	private int sleepType;
	private int accurateType;
	private int sleepSpan;
	/**
	 * The step bucket span read by updateStep and the server branch. Only the value 60*60 selects
	 * chart mode 1; any other value selects mode 0. The server branch sets it to at least 1800.
	 */
	private int span;
	private int index;
	private int avgHrv;
	/**
	 * Set from message 6 or 7. updateSpo2 hides the panel while this is 0 or less, so a day with
	 * no average shows no chart.
	 */
	private int avgSpo2;
	/**
	 * The temperature range and average read by updateTemp. Message 24 fills them in local mode;
	 * the server branch and showLoadFail set them directly. updateTemp writes avgTemp back rounded
	 * to one decimal.
	 */
	private float maxTemp;
	private float minTemp;
	private float avgTemp;
	/**
	 * The last RTK high and low readings of the day. Message 21 or the server branch sets them,
	 * and updateSpo22 shows its panel only when both are above 0.
	 */
	private int lastSpo2High;
	private int lastSpo2Low;

	/**
	 * The day being shown, as a date string. setDate updates it before loading, and MyHandler
	 * compares each result's time with DateUtil.getDate of this value to drop stale results.
	 */
	private String date;
	/**
	 * Captured once in initData. show compares each date with it to decide whether the date labels
	 * read as today.
	 */
	private String today;
	/**
	 * Taken from the arguments and passed to almost every DAO query and to the server request.
	 */
	private String userID;

	/**
	 * Whether temperatures show in Celsius. initData takes it from either the Celsius preference
	 * or the metric-system preference, depending on the device name.
	 */
	private boolean isMertric;
	/**
	 * True reads the local database and false asks the server. In local mode onHiddenChanged also
	 * jumps back to today.
	 */
	private boolean isLocal;
	/**
	 * Feature flags that parseDevFun resets and then fills from the device-function string each
	 * time a day is loaded. The load and update methods use them to choose which panels to query
	 * and show.
	 */
	private boolean supportPrecisionSleep;
	private boolean supportEcg;
	private boolean supportHrv;
	private boolean supportSpo2;
	private boolean supportRtkSpo2;
	private boolean supportBp;
	private boolean supportTemp;
	/**
	 * Selects 144 ten-minute SpO2 buckets instead of 42, and message 7 instead of 6.
	 */
	private boolean fullHourSpo2;

	/**
	 * Created in initData with the no-argument Handler constructor, so it is bound to the looper
	 * of the thread running onActivityCreated. Worker threads post to it.
	 */
	private Handler myHandler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// The views are looked up later from the activity in initView, not from the view returned
		// here.
		return inflater.inflate(R.layout.view_care_day, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The order matters: initView finds the views that setFont, initData and addListener then
		// use. Running initData first would hit null fields.
		initView();
		initData();
		addListener();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for getMyActivity, so worker threads and the handler reach the activity through
		// this field instead of through getActivity.
		this.myActivity = activity;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null checks cover a fragment destroyed before initView ran. Only these four custom
		// views are released.
		if (cdsv_step != null) {
			cdsv_step.release();
		}
		if (cdsv_sleep != null) {
			cdsv_sleep.release();
		}
		if (cdrv_rate != null) {
			cdrv_rate.release();
		}
		if (cdbv_bp != null) {
			cdbv_bp.release();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Only local mode jumps back to today when the fragment is shown again, and setDate
		// reloads every panel. Server mode keeps the last date and does not reload.
		if (!hidden) {
			if (isLocal) {
				setDate(DateUtil.getTodayDate());
			}
		}
	}

	private void initView() {
		// Each view is found through getActivity().findViewById, which searches the whole activity
		// hierarchy. An id missing there leaves its field null, and a later call on it throws
		// NullPointerException.
		tv_day_step_date = (TextView) getActivity().findViewById(
				R.id.tv_day_step_date);
		tv_day_step_num = (TextView) getActivity().findViewById(
				R.id.tv_day_step_num);
		cdsv_step = (CareDayStepView) getActivity().findViewById(
				R.id.cdsv_step);
		tv_day_sleep_date = (TextView) getActivity().findViewById(
				R.id.tv_day_sleep_date);
		tv_day_sleep_hour = (TextView) getActivity().findViewById(
				R.id.tv_day_sleep_hour);
		tv_day_sleep_min = (TextView) getActivity().findViewById(
				R.id.tv_day_sleep_min);
		tv_deep_sleep_hour = (TextView) getActivity().findViewById(
				R.id.tv_deep_sleep_hour);
		tv_deep_sleep_min = (TextView) getActivity().findViewById(
				R.id.tv_deep_sleep_min);
		tv_low_sleep_hour = (TextView) getActivity().findViewById(
				R.id.tv_low_sleep_hour);
		tv_low_sleep_min = (TextView) getActivity().findViewById(
				R.id.tv_low_sleep_min);
		tv_fall_sleep = (TextView) getActivity()
				.findViewById(R.id.tv_fall_sleep);
		tv_wake_up = (TextView) getActivity().findViewById(R.id.tv_wake_up);
		cdsv_sleep = (CareDaySleepView) getActivity().findViewById(
				R.id.cdsv_sleep);
		tv_day_rate_date = (TextView) getActivity().findViewById(
				R.id.tv_day_rate_date);
		tv_day_rate_num = (TextView) getActivity().findViewById(
				R.id.tv_day_rate_num);
		cdrv_rate = (CareDayRateView) getActivity().findViewById(
				R.id.cdrv_rate);
        cdrv_rate2 = (CareDayRateView2) getActivity().findViewById(
                R.id.cdrv_rate2);

		rl_day_bp = (RelativeLayout) getActivity().findViewById(R.id.rl_day_bp);
		tv_day_bp_date = (TextView) getActivity().findViewById(
				R.id.tv_day_bp_date);
		tv_day_bp_num = (TextView) getActivity().findViewById(R.id.tv_day_bp_num);
		rl_bp_buoys_info = (RelativeLayout) getActivity().findViewById(R.id.rl_bp_buoys_info);
		tv_bp_begin_time = (TextView) getActivity().findViewById(R.id.tv_bp_begin_time);
		tv_bp_end_time = (TextView) getActivity().findViewById(R.id.tv_bp_end_time);
		tv_bp_high_value = (TextView) getActivity().findViewById(R.id.tv_bp_high_value);
		tv_bp_low_value = (TextView) getActivity().findViewById(R.id.tv_bp_low_value);
		blv_left = (CareBpLeftView) getActivity().findViewById(R.id.blv_left);
		cdbv_bp = (CareDayBpView) getActivity().findViewById(R.id.cdbv_bp);

		rl_day_hrv = (RelativeLayout) getActivity().findViewById(R.id.rl_day_hrv);
		tv_day_hrv_date = (TextView) getActivity().findViewById(
				R.id.tv_day_hrv_date);
		tv_day_hrv_num = (TextView) getActivity().findViewById(
				R.id.tv_day_hrv_num);
		rl_day_hrv_buoys = (RelativeLayout) getActivity().findViewById(R.id.rl_day_hrv_buoys);
		rl_hrv_buoys_info = (RelativeLayout) getActivity().findViewById(R.id.rl_hrv_buoys_info);
		tv_hrv_begin_time = (TextView) getActivity().findViewById(R.id.tv_hrv_begin_time);
		tv_hrv_end_time = (TextView) getActivity().findViewById(R.id.tv_hrv_end_time);
		tv_max_hrv_value = (TextView) getActivity().findViewById(R.id.tv_max_hrv_value);
		tv_min_hrv_value = (TextView) getActivity().findViewById(R.id.tv_min_hrv_value);
		tv_day_health_index_value = (TextView) getActivity().findViewById(R.id.tv_day_health_index_value);
		cdhv_hrv = (CareDayHrvTouchView) getActivity().findViewById(R.id.cdhv_hrv);

		rl_day_spo2 = (RelativeLayout) getActivity().findViewById(R.id.rl_day_spo2);
		tv_day_spo2_date = (TextView) getActivity().findViewById(R.id.tv_day_spo2_date);
		tv_day_spo2_num = (TextView) getActivity().findViewById(R.id.tv_day_spo2_num);
		cdsv_spo2 = (CareDaySpo2View) getActivity().findViewById(R.id.cdsv_spo2);

		rl_day_spo22 = (RelativeLayout) getActivity().findViewById(R.id.rl_day_spo22);
		tv_day_spo2_date2 = (TextView) getActivity().findViewById(R.id.tv_day_spo2_date2);
		tv_day_spo2_num2 = (TextView) getActivity().findViewById(R.id.tv_day_spo2_num2);
		cdsv_spo22 = (CareDaySpo2View2) getActivity().findViewById(R.id.cdsv_spo22);


		rl_day_temp = (RelativeLayout) getActivity().findViewById(R.id.rl_day_temp);
		tv_day_temp_date = (TextView) getActivity().findViewById(
				R.id.tv_day_temp_date);
		tv_day_temp_num = (TextView)getActivity().findViewById(
				R.id.tv_day_temp_num);
		rl_temp_buoys = (RelativeLayout) getActivity().findViewById(R.id.rl_temp_buoys);
		rl_temp_buoys_info = (RelativeLayout) getActivity().findViewById(R.id.rl_temp_buoys_info);
		tv_buoys_avg_temp = (TextView) getActivity().findViewById(R.id.tv_buoys_avg_temp);
		tv_temp_begin_time = (TextView) getActivity().findViewById(R.id.tv_temp_begin_time);
		tv_temp_end_time = (TextView) getActivity().findViewById(R.id.tv_temp_end_time);
		tv_max_temp_value = (TextView) getActivity().findViewById(R.id.tv_max_temp_value);
		tv_min_temp_value = (TextView) getActivity().findViewById(R.id.tv_min_temp_value);
		tv_min_temp_unit2 = (TextView) getActivity().findViewById(R.id.tv_min_temp_unit2);
		tv_day_temp_unit = (TextView) getActivity().findViewById(R.id.tv_day_temp_unit);
		temp_left = (TempLeftView)getActivity().findViewById(R.id.temp_left);
		temp_touch = (TempTouchView)getActivity().findViewById(R.id.temp_touch);

	}

	private void initData() {

		// setFont needs the views that initView has just found.
		setFont();

		myHandler = new MyHandler(this);

		// Rate style 1 shows the hourly chart cdrv_rate2; any other value shows the ten-minute
		// chart cdrv_rate. INVISIBLE keeps the hidden chart's space in the layout. queryRate and
		// the handler read the same preference again, so all three must agree.
		int rateStyle = SpUtil
				.getRateStyle(getMyActivity().getApplicationContext());
		if (rateStyle == 1) {
			cdrv_rate.setVisibility(View.INVISIBLE);
			cdrv_rate2.setVisibility(View.VISIBLE);
		} else {

			cdrv_rate.setVisibility(View.VISIBLE);
			cdrv_rate2.setVisibility(View.INVISIBLE);
		}

		// A device whose name is in the manager's UK list takes the unit from the Celsius
		// preference. Every other device, and a null name, takes it from the metric-system
		// preference.
		String deviceName = SpUtil.getDeviceName(getMyActivity().getApplicationContext());
		if(deviceName != null && DeviceDataManager.getInstance().getUkNames().contains(deviceName)){
			isMertric = SpUtil.getCelsius(getMyActivity().getApplicationContext());
		}else{
			isMertric = SpUtil.getMertricSystem(getMyActivity()
					.getApplicationContext());
		}
		temp_left.setMertric(isMertric);
		// getArguments must be non-null, or the next line throws NullPointerException. The date is
		// stored here but not loaded.
		Bundle bundle = getArguments();
		isLocal = bundle.getBoolean("isLocal");
		date = bundle.getString("date");
		userID = bundle.getString("userID");
		today = DateUtil.getTodayDate();
		// The BP popup starts hidden until a touch on cdbv_bp shows it.
		rl_bp_buoys_info.setVisibility(View.INVISIBLE);
		Logger.d(tag, isLocal + "");

	}

	private void setFont() {
		// Every numeric text view gets the same medium typeface from the shared TypeFaceUtil
		// instance.
		tv_day_step_num.setTypeface(TypeFaceUtil.getInstance(getActivity())
				.getDinot_medium());
		tv_day_sleep_hour.setTypeface(TypeFaceUtil.getInstance(getActivity())
				.getDinot_medium());
		tv_day_sleep_min.setTypeface(TypeFaceUtil.getInstance(getActivity())
				.getDinot_medium());
		tv_day_rate_num.setTypeface(TypeFaceUtil.getInstance(getActivity())
				.getDinot_medium());

		tv_day_bp_num.setTypeface(TypeFaceUtil.getInstance(getActivity())
				.getDinot_medium());
		tv_bp_high_value.setTypeface(TypeFaceUtil.getInstance(getActivity())
				.getDinot_medium());
		tv_bp_low_value.setTypeface(TypeFaceUtil.getInstance(getActivity())
				.getDinot_medium());
		tv_day_hrv_num.setTypeface(TypeFaceUtil.getInstance(getActivity())
				.getDinot_medium());
		tv_max_hrv_value.setTypeface(TypeFaceUtil.getInstance(getActivity())
				.getDinot_medium());
		tv_min_hrv_value.setTypeface(TypeFaceUtil.getInstance(getActivity())
				.getDinot_medium());
		tv_day_health_index_value.setTypeface(TypeFaceUtil.getInstance(getActivity())
				.getDinot_medium());

		tv_day_spo2_num.setTypeface(TypeFaceUtil.getInstance(getActivity())
				.getDinot_medium());
		tv_day_spo2_num2.setTypeface(TypeFaceUtil.getInstance(getActivity())
				.getDinot_medium());

		tv_day_temp_num.setTypeface(TypeFaceUtil.getInstance(getActivity())
				.getDinot_medium());

	}

	private void addListener() {
		// The touch listeners fill the popups, and a negative index means no bucket is under the
		// finger, which hides the popup. Each end time adds the chart's bucket width: 1,800,000 ms
		// (30 min) for temperature, 3,600,000 ms (60 min) for BP and 1,200,000 ms (20 min) for
		// HRV. These match the bucket sizes used when the data is built.
		temp_touch.setListener(new TempTouchView.TouchListener() {
			@Override
			public void onTouch(int index, long startTime, float tempAvg, float tempMax, float tempMin,float translationX) {
				if(index >= 0){
					rl_temp_buoys.setVisibility(View.VISIBLE);
					tv_buoys_avg_temp.setText(tempAvg+"");
					tv_temp_begin_time.setText(DateUtil.formatHm(startTime));
					tv_temp_end_time.setText(DateUtil.formatHm(startTime+1800000));
					tv_max_temp_value.setText(tempMax+"");
					tv_min_temp_value.setText(tempMin+"");
					// Only the inner info box is moved; the outer rl_temp_buoys container is the
					// view that is shown or hidden.
					rl_temp_buoys_info.setTranslationX(translationX);
				}else{
					rl_temp_buoys.setVisibility(View.INVISIBLE);
				}
			}
		});

		cdbv_bp.setListener(new CareDayBpView.TouchListener() {
			@Override
			public void onTouch(int index, long startTime, int high, int low, float translationX) {
				if(index >= 0){
					rl_bp_buoys_info.setVisibility(View.VISIBLE);
					tv_bp_begin_time.setText(DateUtil.formatHm(startTime));
					tv_bp_end_time.setText(DateUtil.formatHm(startTime+3600000));
					tv_bp_high_value.setText(high+"");
					tv_bp_low_value.setText(low+"");
					rl_bp_buoys_info.setTranslationX(translationX);
				}else{
					rl_bp_buoys_info.setVisibility(View.INVISIBLE);
				}
			}
		});

		cdhv_hrv.setListener(new CareDayHrvTouchView.TouchListener() {
			@Override
			public void onTouch(int index, long startTime, int max,
					int min, float translationX) {
				if(index >= 0){
					// Like the temperature popup, HRV toggles the outer rl_day_hrv_buoys and moves
					// the inner rl_hrv_buoys_info. The BP popup toggles and moves the same view.
					rl_day_hrv_buoys.setVisibility(View.VISIBLE);
					tv_hrv_begin_time.setText(DateUtil.formatHm(startTime));
					tv_hrv_end_time.setText(DateUtil.formatHm(startTime+1200000));
					tv_max_hrv_value.setText(max+"");
					tv_min_hrv_value.setText(min+"");
					rl_hrv_buoys_info.setTranslationX(translationX);
				}else{
					rl_day_hrv_buoys.setVisibility(View.INVISIBLE);
				}
			}
		});

	}

	/**
	 * The entry point for loading a day. It stores date first, because show and MyHandler both
	 * compare against this field, and then starts the load. The string must be in the format
	 * DateUtil.getDate parses.
	 */
	public void setDate(String date) {
		this.date = date;
		show(date);
	}

	private void show(final String date) {

		// A date equal to today shows the today label on all eight panels; any other date shows
		// the date string itself.
		if (date.equals(today)) {
			tv_day_step_date.setText(R.string.app_today);
			tv_day_sleep_date.setText(R.string.app_today);
			tv_day_rate_date.setText(R.string.app_today);
			tv_day_bp_date.setText(R.string.app_today);
			tv_day_hrv_date.setText(R.string.app_today);
			tv_day_spo2_date.setText(R.string.app_today);
			tv_day_spo2_date2.setText(R.string.app_today);
			tv_day_temp_date.setText(R.string.app_today);
		} else {
			tv_day_step_date.setText(date);
			tv_day_sleep_date.setText(date);
			tv_day_rate_date.setText(date);
			tv_day_bp_date.setText(date);
			tv_day_hrv_date.setText(date);
			tv_day_spo2_date.setText(date);
			tv_day_spo2_date2.setText(date);
			tv_day_temp_date.setText(date);
		}


		// Local mode loads from the database by the day's start time. Server mode asks for two
		// days, so sleep can come from the previous day when needed.
		if (isLocal) {
			loadLocal(DateUtil.getDate(date));
		}else{
			dowloadDataByDate(date,userID,2);
		}
	}

	private void loadLocal(final long time) {
		Logger.i(tag, "load local");
		((CareInfoActivity) getMyActivity()).showProgress("");
		// The loader thread runs queryDevFun inline, so the feature flags are set before it
		// decides which queries to start. Every other query starts its own thread.
		new Thread(new Runnable() {

			@Override
			public void run() {

				// Each branch below counts down once, either from its query thread or at once for
				// a switched-off feature. await returns when the count of eight reaches zero, and
				// message 17 is sent after that.
				final CountDownLatch latch = new CountDownLatch(8);

				queryDevFun(time,latch);
				queryStep(time, latch);
				// Without precision sleep, the previous day is queried by subtracting 86,400,000
				// ms. querySleep adds that back to the time it posts, so the handler's date check
				// still matches.
				if(supportPrecisionSleep)
					querySleep(time, latch);
				else
					querySleep(time-86400000L, latch);
				queryRate(time, latch);
				if(supportBp){
					queryBp(time,latch);
				}else{
					// The payload-free messages 18, 19, 20, 22 and 23 only hide a panel and skip
					// the handler's date check, so they always apply.
					myHandler.sendEmptyMessage(18);
					latch.countDown();
				}

				if(supportHrv){
					queryHrv(time,latch);
				}else{
					myHandler.sendEmptyMessage(19);
					latch.countDown();
				}

				if(supportSpo2) {
					// fullHourSpo2 is read after queryDevFun has set it and is passed on, so the
					// query and its message number use the same value.
					querySpo2(time,fullHourSpo2,latch);
				}else{
					myHandler.sendEmptyMessage(20);
					latch.countDown();
				}

				if(supportRtkSpo2) {
					querySpo22(time,latch);
				}else{
					myHandler.sendEmptyMessage(22);
					latch.countDown();
				}

				if(supportTemp){
					queryTemp(time,latch);
					// Message 369 makes the temperature panel visible again after a day that hid
					// it with 23. It is sent as soon as the query thread starts, before the data
					// arrives.
					myHandler.sendEmptyMessage(369);
				}else{
					myHandler.sendEmptyMessage(23);
					latch.countDown();
				}

				try {
					latch.await();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// This is sent after await even when await was interrupted. It carries no payload,
				// so the progress dialog is dismissed even if another date is shown by then.
				myHandler.sendEmptyMessage(17);

			}
		}).start();
	}

	/**
	 * Reads the device-function string stored for the day. With no stored row the string stays
	 * empty, and parseDevFun leaves every flag at its default.
	 */
	private void queryDevFun(long time,final CountDownLatch latch){
		if(funcDao == null){
			funcDao = new DevFuncDao(getMyActivity());
		}
		DevFunBean devFunBean = funcDao.query(DateUtil.toDate(time));
		String devFunc = "";
		if(devFunBean != null){
			devFunc = devFunBean.getDevFunc();
		}
		Logger.d(tag,"devFunBean=null?"+(devFunBean==null)+"\tdevFunc="+devFunc);
		parseDevFun(devFunc);
		// Counts down only after the flags are set, on the loader thread.
		latch.countDown();
	}

	/**
	 * Each character of the string is a 0 or 1 switch read by position: index 1 BP, 2 SpO2, 3 HRV,
	 * 4 ECG, 6 fullHourSpo2, 7 temperature, 8 RTK SpO2. Indexes 0 and 5 are not read. A shorter
	 * string leaves the later flags at their defaults; for example, "0110" turns on BP and SpO2
	 * only. A non-digit at a read position makes Integer.parseInt throw NumberFormatException,
	 * which is not caught here.
	 */
	private void parseDevFun(String devFun){
		// The defaults are reset on every call, so flags from a previous day never carry over.
		// supportPrecisionSleep is the only flag that defaults to true, and nothing in this method
		// turns it off.
		fullHourSpo2 = false;
		supportPrecisionSleep = true;
		supportEcg = false;
		supportHrv = false;
		supportSpo2 = false;
		supportRtkSpo2 = false;
		supportBp = false;
		supportTemp = false;
		if(devFun != null){
			Logger.i(tag,"devFunc = "+devFun);
			if(devFun.length() >= 9){
				supportRtkSpo2 = Integer.parseInt(devFun.substring(8,9)) == 1;
			}

			if(devFun.length() >= 8){
				supportTemp = Integer.parseInt(devFun.substring(7,8)) == 1;
				Logger.d(tag,"supportTemp="+supportTemp);
			}



//			1：全天h血氧 0：实时血氧
			if(devFun.length() >= 7){
				fullHourSpo2 = Integer.parseInt(devFun.substring(6,7)) == 1;
			}

			if(devFun.length() >= 5){
				supportEcg = Integer.parseInt(devFun.substring(4,5)) == 1;
			}

			if(devFun.length() >= 4){
				supportHrv = Integer.parseInt(devFun.substring(3,4)) == 1;
			}

			if(devFun.length() >= 3){
				supportSpo2 = Integer.parseInt(devFun.substring(2,3)) == 1;
			}

			if(devFun.length() >= 2){
				supportBp = Integer.parseInt(devFun.substring(1,2)) == 1;
			}


		}
	}


	private void updateStep(List<SportStepBean> data) {
		// Sums the steps over the list. A record with no positive calorie value gets one computed
		// from its step count before the chart reads it, so the beans are changed in place.
		int step = 0;
		int stepMax = 0;
		if (data != null && data.size() > 0) {
			for (SportStepBean sportStepBean : data) {
				if (sportStepBean != null) {
					if (sportStepBean.getCalcValue() <= 0) {
						sportStepBean.setCalcValue(SportUtil.getKcal0(
								sportStepBean.getStep(), 170.0, true));
					}
					step += sportStepBean.getStep();
					stepMax = Math.max(stepMax, sportStepBean.getStep());
				}
			}
		}
		tv_day_step_num.setText(step + "");
		// Rounds the chart top up to the next whole thousand above the peak. A peak of 2,350 gives
		// 3,000, an exact 3,000 gives 4,000, and an empty list gives 1,000.
		int max = (stepMax / 1000 + 1) * 1000;
		Logger.i(tag, "stepMax=" + max);


		if(span == 60*60){
			cdsv_step.setData(1, data, max);
		}else{
			cdsv_step.setData(0, data, max);
		}
		cdsv_step.startDraw();


	}

	private void updateSleep(List<SleepDataBean> data) {
		// All three totals are in minutes, so 445 minutes shows as 7 and 25. The fall-asleep and
		// wake-up times come from the first and last records, so the list must be in time order.
		int allSleep = 0;
		int deepSleep = 0;
		int lightSleep = 0;
		if (data != null && data.size() > 0) {
			for (SleepDataBean sleepDataBean : data) {
				if (sleepDataBean != null) {
					deepSleep += sleepDataBean.getDeepSleepTime();
					lightSleep += sleepDataBean.getLowSleepTime();
					allSleep += sleepDataBean.getAllSleepTime();
				}
			}
		}
		tv_day_sleep_hour.setText(allSleep / 60 + "");
		tv_day_sleep_min.setText(allSleep % 60 + "");
		tv_deep_sleep_hour.setText(deepSleep / 60 + "");
		tv_deep_sleep_min.setText(deepSleep % 60 + "");
		tv_low_sleep_hour.setText(lightSleep / 60 + "");
		tv_low_sleep_min.setText(lightSleep % 60 + "");

		if (data != null && data.size() > 0) {
			SleepDataBean first = data.get(0);
			SleepDataBean last = data.get(data.size() - 1);
			tv_fall_sleep.setText(DateUtil.formatHm(first.getSleepDown()));
			tv_wake_up.setText(DateUtil.formatHm(last.getSleepUp()));
		} else {
			tv_fall_sleep.setText("00:00");
			tv_wake_up.setText("00:00");
		}

		// Chart mode depends on sleepType and then accurateType, or on sleepSpan. All three are
		// set from querySleep's message or by the server branch before this runs.
		if(sleepType == 1){
			if (accurateType == 1) {
				cdsv_sleep.setData(2, data);
			} else {
				cdsv_sleep.setData(3, data);
			}
		}else{

			if (sleepSpan == 1) {
				cdsv_sleep.setData(1, data);
			} else {
				cdsv_sleep.setData(0, data);
			}
		}
	}

	private void updateRate(List<HrStatisticsBean> data) {
		// Averages the per-bucket averages and widens the observed minimum and maximum into chart
		// bounds.
		if (data != null && data.size() > 0) {
			int avgHr = 0;
			int max = 0;
			// starts at 60 so the lower bound never rises above 60
			int min = 60;
			for (int i = 0; i < data.size(); i++) {
				HrStatisticsBean hrBean = data.get(i);
				if (hrBean != null) {
					avgHr += hrBean.getAvgHr();
					int tempMax = hrBean.getMax();
					int tempMin = hrBean.getMin();
					if (tempMax > 0 && tempMin > 0) {
						if (max == 0 && min == 0) {
							max = tempMax;
							min = tempMin;
						} else {
							max = Math.max(max, tempMax);
							min = Math.min(min, tempMin);
						}

					}
				}
			}
			if (data.size() > 0) {
				// avgHr is divided by the full list size using integer division, so it is
				// truncated: 145 over 2 gives 72.
				avgHr = avgHr / data.size();
				// The bounds snap to tens with a margin of two tens. A max of 127 gives (12+2)*10
				// = 140, and a min of 58 gives (5-2)*10 = 30. With no positive maxima, max stays 0
				// and the top becomes 20.
				max = (max / 10 + 2) * 10;
				min = (min / 10 - 2) * 10;


				if (avgHr > 0) {
					tv_day_rate_num.setText(avgHr + "");
				} else {
					tv_day_rate_num.setText("--");
				}
				// cdrv_rate is the ten-minute chart, used when the rate style is not 1.
				cdrv_rate.setHrbs(data, avgHr, max, min);
			} else {
				tv_day_rate_num.setText("--");
				cdrv_rate.setHrbs(null, 0, 160, 40);
			}

		} else {
			tv_day_rate_num.setText("--");
			cdrv_rate.setHrbs(null, 0, 160, 40);
		}
	}

	/**
	 * Does the same calculation as updateRate but draws into cdrv_rate2, the chart shown for rate
	 * style 1. A change to one method usually needs the same change in the other.
	 */
	private void updateRate2(List<HrStatisticsBean> data) {
		if (data != null && data.size() > 0) {
			int avgHr = 0;
			int max = 0;
			// starts at 60 so the lower bound never rises above 60
			int min = 60;
			for (int i = 0; i < data.size(); i++) {
				HrStatisticsBean hrBean = data.get(i);
				if (hrBean != null) {
					avgHr += hrBean.getAvgHr();
					int tempMax = hrBean.getMax();
					int tempMin = hrBean.getMin();
					if (tempMax > 0 && tempMin > 0) {
						if (max == 0 && min == 0) {
							max = tempMax;
							min = tempMin;
						} else {
							max = Math.max(max, tempMax);
							min = Math.min(min, tempMin);
						}

					}
				}
			}
			if (data.size() > 0) {
				avgHr = avgHr / data.size();
				max = (max / 10 + 2) * 10;
				min = (min / 10 - 2) * 10;


				if (avgHr > 0) {
					tv_day_rate_num.setText(avgHr + "");
				} else {
					tv_day_rate_num.setText("--");
				}
				cdrv_rate2.setHrbs(data, avgHr, max, min);
			} else {
				tv_day_rate_num.setText("--");
				cdrv_rate2.setHrbs(null, 0, 160, 40);
			}

		} else {
			tv_day_rate_num.setText("--");
			cdrv_rate2.setHrbs(null, 0, 160, 40);
		}
	}

	private void updateBp(List<BpStatisticsBean> bpStatisticsBeans){
		// Only hours where both averages are positive count toward the day's average and the peak.
		// isBp counts those hours.
		int bph = 0;
		int bpl = 0;
		int isBp = 0;
		int max = 0;
		if(bpStatisticsBeans != null && bpStatisticsBeans.size() > 0){
			for(int i = 0 ; i < bpStatisticsBeans.size();i++){
				BpStatisticsBean bean = bpStatisticsBeans.get(i);
				if(bean != null){
					int tempH = bean.getAvgHigh();
					int tempL = bean.getAvgLow();
					if(tempH > 0 && tempL > 0){
						max = Math.max(max,tempH);
						bph += tempH;
						bpl += tempL;
						isBp++;
					}
				}
			}
		}

		// The panel is shown or hidden from supportBp here as well, even though loadLocal queries
		// BP only when the flag is set.
		if(supportBp){
			rl_day_bp.setVisibility(View.VISIBLE);
			if(isBp > 0){
				bph = bph / isBp;
				bpl = bpl / isBp;
				tv_day_bp_num.setText(bph+"/"+bpl);
				// The axis top is raised to at least 160 before the margin is added. A peak of 150
				// gives (16+2)*10 = 180, and a peak of 175 gives (17+2)*10 = 190. With no valid
				// hour the axis is fixed at 180.
				max = (Math.max(160, max)/10 + 2)*10;
				blv_left.setMax(max);
				cdbv_bp.setData(bpStatisticsBeans, max);
			}else{
				tv_day_bp_num.setText("--/--");
				blv_left.setMax(180);
				cdbv_bp.setData(bpStatisticsBeans, 180);
			}
		}else{
			rl_day_bp.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the index and avgHrv fields that the handler filled from queryHrv's message 5.
	 */
	private void updateHrv(List<HrvStatisticsBean> hrvStatisticsBeans){
		if(supportHrv){
			rl_day_hrv.setVisibility(View.VISIBLE);
			cdhv_hrv.setData(hrvStatisticsBeans);
			tv_day_health_index_value.setText(index+"");
			tv_day_hrv_num.setText(avgHrv+""	);
		}else{
			rl_day_hrv.setVisibility(View.GONE);
		}
	}

	private void updateSpo2(List<Spo2StatisticsBean> spo2StatisticsBeans,boolean fullHour){

		// Both the flag and a positive average are needed. The list's size is logged without a
		// null check, so the list must be non-null; querySpo2 always sends one.
		if(supportSpo2 && avgSpo2 > 0){
			rl_day_spo2.setVisibility(View.VISIBLE);
			Logger.i(tag,"spo2StatisticsBeans size = "+spo2StatisticsBeans.size());
			cdsv_spo2.setData(spo2StatisticsBeans,avgSpo2,fullHour);
			// The number is wrapped between the app_percent_pre and app_percent_suf strings, as in
			// every SpO2 text in this class.
			tv_day_spo2_num.setText(getMyActivity().getString(R.string.app_percent_pre)+avgSpo2+ getMyActivity().getString(R.string.app_percent_suf));
		}else{
			rl_day_spo2.setVisibility(View.GONE);
		}

	}

	private void updateSpo22(List<Spo2StatisticsBean> spo2StatisticsBeans2){
		// The RTK panel shows only when both last readings are positive. The text reads the high
		// value, then a dash, then the low value; for example, 98 and 93 give the wrapped 98
		// followed by -93.
		if(supportRtkSpo2 && lastSpo2High > 0 && lastSpo2Low > 0){
			rl_day_spo22.setVisibility(View.VISIBLE);
			Logger.i(tag,"spo2StatisticsBeans size = "+spo2StatisticsBeans2.size());
			cdsv_spo22.setData(spo2StatisticsBeans2);
			String highStr = getMyActivity().getString(R.string.app_percent_pre)+ lastSpo2High+ getMyActivity().getString(R.string.app_percent_suf);
			String lowStr = "-"+getMyActivity().getString(R.string.app_percent_pre)+lastSpo2Low+getMyActivity().getString(R.string.app_percent_suf);
			tv_day_spo2_num2.setText(highStr+lowStr);
		}else{
			rl_day_spo22.setVisibility(View.GONE);
		}

	}

	private void updateTemp(List<TempStatisticsBean> tempStatisticsBeans){
		// The defaults of 45 and 0 become the axis whenever the day has no positive average.
		float tempMax = 45;
		float tempMin = 0;
		if(avgTemp <= 0){
			tv_day_temp_num.setText("--");
		}else{
			float up = 0.3f;
			// A spread over 2 scales the range out by 10% each way before the 0.3 margin is added;
			// otherwise only the margin is added. A max of 37.2 and a min of 36.1 give an axis of
			// 37.5 to 35.8. A max of 38.0 and a min of 35.5 give 42.1 to about 31.65.
			if(maxTemp - minTemp > 2){
				tempMax = 1.1f*maxTemp+up;
				tempMin = 0.9f*minTemp-up;
			}else{
				tempMax = maxTemp+up;
				tempMin = minTemp-up;
			}
			BigDecimal bg = new BigDecimal(avgTemp);
			// The rounded average is written back to the field, so a later call sees the already
			// rounded value.
			avgTemp = bg.setScale(1,BigDecimal.ROUND_HALF_UP).floatValue();

			// The stored values are Celsius. Only the displayed average is converted here; the
			// charts receive the Celsius values together with isMertric.
			if(isMertric){
				tv_day_temp_num.setText(avgTemp+"");
			}else{
				float fahAvg = SportMathConvetUtil.parseCentigrade2Fahrenheit(avgTemp);
				tv_day_temp_num.setText(fahAvg + "");
			}

		}
		if(isMertric){
			tv_min_temp_unit2.setText(getString(R.string.app_temp_unit));
			tv_day_temp_unit.setText(getString(R.string.app_temp_unit));
		}else{
			tv_min_temp_unit2.setText(getString(R.string.app_temp_unit2));
			tv_day_temp_unit.setText(getString(R.string.app_temp_unit2));

		}

		// tempStatisticsBeans must be non-null. Every caller in this class passes a list, which
		// may be empty.
		Logger.d(tag,"tempStatisticsBeans size="+tempStatisticsBeans.size());
		if(tempStatisticsBeans.size() > 0){
			for(int i= 0 ; i < tempStatisticsBeans.size();i++){
				Logger.d(tag,tempStatisticsBeans.get(i).toString());
			}
		}
		Logger.d(tag,"maxUp="+tempMax+"\tminUp="+tempMin+"\tavgTemp="+avgTemp);
		// Both views receive the same range, average and unit flag.
		temp_left.setMaxMin(tempMax,tempMin,avgTemp,isMertric);
		temp_touch.setData(tempStatisticsBeans,tempMax,tempMin,avgTemp,isMertric);
	}

	/**
	 * Runs on its own thread and posts span with the list and the day's time in message 1; the
	 * handler copies it to the field updateStep reads, unless another day is shown by then.
	 */
	private void queryStep(final long time, final CountDownLatch latch) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The DAO is created here on first use, on whichever query thread reaches it
				// first.
				if (ssd == null) {
					ssd = new SportStepDao(getMyActivity());
				}
				final List<SportStepBean> data = ssd.queryByDate2(time, userID);
				int span = ssd.querySpanByDate2(time, userID);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = new Object[]{data, time, span};
				myHandler.sendMessage(msg);
				latch.countDown();
			}
		}).start();
	}

	/**
	 * The sleep type, span and accuracy travel with the list in message 2, so updateSleep sees
	 * this date's values. The time posted is the day shown, which is the next day when the
	 * previous day's sleep was queried.
	 */
	private void querySleep(final long time, final CountDownLatch latch) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (sdd == null) {
					sdd = new SleepDataDao(getMyActivity());
				}
				final List<SleepDataBean> data = sdd.queryByDate2(time, userID);
				int sleepType = sdd.queryTypeByDate2(time, userID);
				int sleepSpan = sdd.querySpanByDate2(time, userID);
				// queryAccurateType takes only the time, unlike the other three reads, which also
				// take the user ID.
				int accurateType = sdd.queryAccurateType(time);
				Message msg = new Message();
				msg.what = 2;
				msg.obj = new Object[]{data, supportPrecisionSleep ? time : time + 86400000L, sleepType, sleepSpan, accurateType};
				myHandler.sendMessage(msg);
				latch.countDown();
			}
		}).start();
	}



	/**
	 * Builds the heart-rate list in the bucket size of the current rate style and posts it as
	 * message 3.
	 */
	private void queryRate(final long time, final CountDownLatch latch) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (hrd == null) {
					hrd = new HeartRateDao(getMyActivity());
				}
				// Reads the rate-style preference again, so the bucket size matches the chart the
				// handler will pick. The handler reads it once more when the message is delivered.
				int rateStyle = SpUtil
						.getRateStyle(getMyActivity().getApplicationContext());
				if (rateStyle == 1) {
					List<HrStatisticsBean> hbs = new ArrayList<HrStatisticsBean>();
					// Style 1 queries 24 hourly windows, each from the hour's start to 59 minutes
					// later; for a day start T, the fourth window runs from T+3h to T+3h59m. Only
					// windows with a positive average heart rate are kept, so the list can have
					// gaps or be empty.
					for (int i = 0; i < 24; i++) {
						HrStatisticsBean bean = hrd.queryStatistics2(time + i
										* 60 * 60 * 1000, time + i * 60 * 60
										* 1000 + 59 * 60 * 1000, userID);
						if (bean != null && bean.getAvgHr() > 0) {
							hbs.add(bean);
						}
					}
					Message msg = new Message();
					msg.what = 3;
					msg.obj = new Object[]{hbs, time};
					myHandler.sendMessage(msg);
					latch.countDown();
				} else {
					List<HrStatisticsBean> hbs = new ArrayList<HrStatisticsBean>();
					// Any other style queries 144 ten-minute windows, from each start to the start
					// plus 9 minutes. The largest offset, 143*600,000 = 85,800,000, still fits in
					// int arithmetic before it is added to the long time.
					for (int i = 0; i < 144; i++) {
						HrStatisticsBean bean = hrd.queryStatistics2(time + i
								* 10 * 60 * 1000, time + i * 10 * 60 * 1000
								+ 9 * 60 * 1000, userID);
						if (bean != null && bean.getAvgHr() > 0) {
							hbs.add(bean);
						}
					}
					Message msg = new Message();
					msg.what = 3;
					msg.obj = new Object[]{hbs, time};
					myHandler.sendMessage(msg);
					latch.countDown();
				}
			}
		}).start();
	}

	/**
	 * Posts 24 hourly BP statistics as message 4.
	 */
	private void queryBp(final long time, final CountDownLatch latch){
		new Thread(new Runnable() {
			@Override
			public void run() {
				if(bpd == null)
					bpd = new BloodPressureDao(getMyActivity());
				List<BpStatisticsBean> stats = new ArrayList<BpStatisticsBean>();
				// Each of the 24 hourly results is added even when the DAO returns null. updateBp
				// skips null entries when it averages.
				for(int i = 0 ; i < 24 ; i++){
					stats.add(bpd.queryStatistics2(time+i*60*60*1000,time+i*60*60*1000+59*60*1000,userID));
				}
				Message msg = new Message();
				msg.what = 4;
				msg.obj = new Object[]{stats, time};
				myHandler.sendMessage(msg);
				latch.countDown();
			}
		}).start();
	}

	private void queryHrv(final long time, final CountDownLatch latch) {
		new Thread(new Runnable() {
			@Override
			public void run() {
                if (hrvDao == null) {
                    hrvDao = new HrvDao(getMyActivity());
                }


                List<HrvStatisticsBean> stats = new ArrayList<HrvStatisticsBean>();
				// Twenty-one windows of 20 minutes cover the first seven hours of the day,
				// matching the range the index and average are taken over below. Null windows are
				// left out.
				for (int i = 0; i < 21; i++) {
					HrvStatisticsBean bean = hrvDao.queryStatistics2(time
							+ i * 20 * 60 * 1000, time + i * 20 * 60 * 1000
							+ 19 * 60 * 1000, false, userID);
					if (bean != null) {
						stats.add(bean);
					}
				}
				// Both reads cover time to time+7h (25,200,000 ms). The average is rounded to the
				// nearest int before it is posted.
				int index = hrvDao.queryIndex2(time,time+7*60*60*1000,userID);
				int avgHrv = Math.round(hrvDao.queryAvgHrv2(time,time+7*60*60*1000,userID));

				Message msg = new Message();
				msg.what = 5;
				msg.obj = new Object[]{stats, time, index, avgHrv};
				myHandler.sendMessage(msg);
				latch.countDown();
			}
		}).start();
	}

	/**
	 * Posts the SpO2 windows and the day's rounded average as message 6 or 7.
	 */
	private void querySpo2(final long time,boolean fullHour,final CountDownLatch latch){
		Logger.i(tag," full spo2 ="+fullHour);
		new Thread(new Runnable() {
			@Override
			public void run() {
				if(spo2Dao == null){
					spo2Dao = new Spo2Dao(getMyActivity());
				}
				List<Spo2StatisticsBean> stats = new ArrayList<Spo2StatisticsBean>();
				// Full-day mode queries 144 ten-minute windows (24 hours); otherwise it queries 42
				// (the first 7 hours).
				int len = fullHour?144:42;
				for(int i = 0; i < len; i++){
					Spo2StatisticsBean bean = spo2Dao.queryStatistics2(time+i*10*60*1000,time+i*10*60*1000+9*60*1000,userID);
					if(bean != null){
						stats.add(bean);
					}
				}
				// The average is looked up by this load's own date; the date field may hold another
				// one by now.
				int avgSpo2 = Math.round(spo2Dao.queryAvgSpo22(DateUtil.toDate(time),userID));

				Message msg = new Message();
				// Message 7 tells the handler to draw in full-day mode, and message 6 in the
				// seven-hour mode.
				if(fullHour){
					msg.what = 7;
				}else{
					msg.what = 6;
				}

				msg.obj = new Object[]{stats, time, avgSpo2};
				myHandler.sendMessage(msg);
				latch.countDown();
			}
		}).start();
	}

	private void querySpo22(final long time,final CountDownLatch latch){
		new Thread(new Runnable() {
			@Override
			public void run() {
				if(spo2Dao == null){
					spo2Dao = new Spo2Dao(getMyActivity());
				}
				// Start at 0 so that a date with no last record shows no RTK panel instead of the
				// previous date's values.
				int lastSpo2High = 0;
				int lastSpo2Low = 0;
				List<Spo2StatisticsBean> stats = new ArrayList<Spo2StatisticsBean>();
				// Queries 24 hourly windows through queryStatistics4, each from 0 to 59 minutes
				// past the hour. Null windows are left out.
				for(int i = 0 ; i < 24; i++){
					Spo2StatisticsBean bean = spo2Dao.queryStatistics4(time+i*60*60*1000,time+i*60*60*1000+59*60*1000,userID);
					if(bean != null){
						stats.add(bean);
					}
				}
				// The high and low shown come from the last record of the day, not from an average
				// of the windows.
				HomeSpo2Bean bean = spo2Dao.queryLast(DateUtil.toDate(time));
				if(bean != null){
					lastSpo2High = bean.getHighValue();
					lastSpo2Low = bean.getLowValue();
				}

				Message msg = new Message();
				msg.what = 21;
				msg.obj = new Object[]{stats, time, lastSpo2High, lastSpo2Low};
				myHandler.sendMessage(msg);
				latch.countDown();
			}
		}).start();
	}
	/**
	 * Posts the day's max, min, average and 48 half-hour statistics as message 24.
	 */
	private void queryTemp(final long time,final CountDownLatch latch){
		new Thread(new Runnable() {
			@Override
			public void run() {
				if(tempDao == null){
					tempDao = new TemperatureDao(getMyActivity());
				}
				// The max and min are looked up by the day, and the average over the 24 hours
				// starting at time.
				float maxTemp = tempDao.queryMaxByDate(time);
				float minTemp = tempDao.queryMinByDate(time);
				float avgTemp = tempDao.queryAvgByTime(time,time+24*60*60*1000);

				List<TempStatisticsBean> stats = new ArrayList<TempStatisticsBean>();
				for(int i = 0 ; i < 48; i++){
					// Passes the day's start together with each half-hour window, 48 windows from
					// each start to the start plus 29 minutes. When the day's average is not
					// positive, every window is dropped and updateTemp gets an empty list.
					TempStatisticsBean bean = tempDao.queryStatistics2(time,time+i*30*60*1000,time+i*30*60*1000+29*60*1000,false);
					if(bean != null && avgTemp > 0)
						stats.add(bean);
				}

				Message msg = new Message();
				msg.what = 24;
				// The three floats are boxed here and unboxed by the handler's Float casts before
				// updateTemp runs.
				msg.obj = new Object[]{stats, time, maxTemp, minTemp, avgTemp};
				myHandler.sendMessage(msg);
				latch.countDown();
			}
		}).start();
	}

	/**
	 * Does nothing when the application holds no user info, so the panels keep whatever they last
	 * showed.
	 */
	private void dowloadDataByDate(String date,String userID,int days){
		Logger.i(tag,"date = "+date);
		UserInfoResultBean uirb = ((MyApplication)getMyActivity().getApplication()).getUirb();
		if(uirb != null){
			QueryTime queryTime = new QueryTime();
			long date2 = DateUtil.getDate(date);
			Logger.i(tag, "date = " + date2);
			// The query runs from greater-or-equal one day before the day's start to less-than one
			// day after it, in seconds. The reply can therefore hold the chosen day and the day
			// before; show passes 2 as days.
			long t2 = date2 / 1000 + 24*60*60;
			Logger.i(tag, "t2 = " + t2);
			queryTime.set$lt(t2);
			queryTime.set$gte(date2 / 1000 - 24*60*60);
			GetDataByDateBean sendBean = new GetDataByDateBean();
			sendBean.setSessionID(uirb.getSessionID());
			sendBean.setUserID(userID);
			sendBean.setT(queryTime);
			sendBean.setDays(days);
			FitupHttpUtil.getInstance((MyApplication) getMyActivity().getApplication()).getDataByDate(sendBean, new HttpCallBack() {
				@Override
				public void onStart() {
					Logger.i(tag,"onStart");
				}

				@Override
				public void onSuccess(String result) {
					Logger.i(tag,"response="+result);
					// A parse failure leaves rb null and falls through to showLoadFail. The
					// temperature fields are reset before any branch, so a failed or empty reply
					// never shows the previous day's values.
					Gson gson = new Gson();
					GetDataByDateResultBean rb = null;
					try {
						rb = gson.fromJson(result, GetDataByDateResultBean.class);
					} catch (JsonParseException e) {
						e.printStackTrace();
					}
					maxTemp = 45;
					minTemp = 0;
					avgTemp = 0;
					if(rb != null && rb.getResult_code() == 0){
						List<UserDataDayBean> datas = rb.getData();
						if(datas != null && datas.size() > 0){
							UserDataDayBean curd = null;
							UserDataDayBean last = null;

							// curd becomes the record for the chosen date and last the record for
							// the day before. If several records share a date string, the later
							// one in the list wins. Records for other dates are ignored.
							for(UserDataDayBean binfo:datas){
								if(binfo.getDatestr().equals(date)){
									curd = binfo;
								}else if(binfo.getDatestr().equals(DateUtil.getDateByDate(date,-1))){
									last = binfo;
								}
							}

							// Only curd's first DEVICE entry is used. With none, the empty string
							// sets every flag to its default before the panels below read them.
							String devFunc = "";
							if(curd != null && curd.getDEVICE() != null && curd.getDEVICE().size() > 0){
								DevFunBean fb = curd.getDEVICE().get(0);
								devFunc = fb.getDevFunc();
							}
							parseDevFun(devFunc);

										/*Temp*/
							List<TempStatisticsBean> tempStatisticsBeans = new ArrayList<TempStatisticsBean>();
							if(curd != null){
								List<HomeTempBean> temps = curd.getTEMPERATURE();
								if(temps != null && temps.size() > 0){
									// The records are sorted by time in place, so the bucket loops
									// and every first-and-last read follow time order.
									Collections.sort(temps, new Comparator<HomeTempBean>() {
										@Override
										public int compare(HomeTempBean lhs, HomeTempBean rhs) {
											return Long.compare(lhs.getT(),rhs.getT());
										}
									});

									maxTemp = 0;
									minTemp = 0;
									avgTemp = 0;

									long time = DateUtil.getDate(date);
									float num = 0;
									float sum = 0;
									// Builds 48 half-hour buckets from the day's start. A reading
									// counts when it is worn, its time (seconds times 1000) falls
									// from the start to the start plus 29 minutes inclusive, and
									// its value rounded to one decimal is positive. Empty buckets
									// are still added with zero max and min and no average.
									for(int i = 0; i < 48; i++){
										long time1 = time+i*30*60*1000;
										long time2 = time1+29*60*1000;
										float max = 0;
										float min = 0;
										float valueNum = 0;
										float valueSum = 0;
										List<Float> values = new ArrayList<Float>();
										for(int j = 0; j < temps.size();j++){
											HomeTempBean bean = temps.get(j);
											if(bean != null && bean.isWearStatus()){
												long time3 = bean.getT()*1000;
												float value = bean.getTemperature();
												if(time3 >= time1 && time3 <= time2){
													BigDecimal bg = new BigDecimal(value);
													value = bg.setScale(1,BigDecimal.ROUND_HALF_UP).floatValue();
													if(value > 0){
														valueSum += value;
														valueNum++;
														max = Math.max(max,value);
														// min uses 0 to mean unset, which works because only
														// positive values reach this line.
														min = min==0?value:Math.min(min,value);
														values.add(value);
													}
												}
											}
										}
										TempStatisticsBean sBean = new TempStatisticsBean();
										sBean.setTime(time1);
										sBean.setMax(max);
										sBean.setMin(min);
										if(valueNum > 0){
											float avgTemp2 = valueSum / valueNum;
											BigDecimal bg = new BigDecimal(avgTemp2);
											avgTemp2 = bg.setScale(1,BigDecimal.ROUND_HALF_UP).floatValue();
											sBean.setAvgTemp(avgTemp2);
											// The day's min and max come only from non-empty
											// buckets. The day's average is the mean of the bucket
											// averages, not of all readings; for example, buckets
											// of 36.4 and 36.8 give 36.6.
											minTemp = minTemp==0?min:Math.min(minTemp,min);
											maxTemp = Math.max(maxTemp,max);
											sum += avgTemp2;
											num++;
										}
										sBean.setTemps(values);
										tempStatisticsBeans.add(sBean);
										Logger.i(tag,"max2 = "+max+"min2 = "+min);
									}

									if(num > 0){
										avgTemp = new BigDecimal(sum / num).setScale(1,BigDecimal.ROUND_HALF_UP).floatValue();
									}

									Logger.d(tag,"maxTemp="+maxTemp+"\tminTemp="+minTemp+"\tavgTemp="+avgTemp);
									updateTemp(tempStatisticsBeans);

								}else{
									// With no readings the average stays 0, so updateTemp ignores
									// these bounds, shows "--" and uses its own 45 to 0 axis.
									maxTemp = 45;
									minTemp = 0.3f;
									avgTemp = 0;
									updateTemp(tempStatisticsBeans);
								}

							}else{
								maxTemp = 45;
								minTemp = 0;
								avgTemp = 0;
								updateTemp(tempStatisticsBeans);
							}

								/*step*/
							List<SportStepBean> sportStepBeans = new ArrayList<SportStepBean>();
							int stepSum = 0;
							int stepMax = 0;
							if(curd != null){
								Logger.i(tag,"step curd not null");
								List<HomeStepBean> hsbs = curd.getHALFHOUR_STEP();
								if(hsbs != null && hsbs.size() > 0){

									Collections.sort(hsbs, new Comparator<HomeStepBean>() {
										@Override
										public int compare(HomeStepBean lhs, HomeStepBean rhs) {
											return Long.compare(lhs.getT(),rhs.getT());
										}
									});
									for(HomeStepBean hsb:hsbs){
										if(hsb != null){
											SportStepBean ssb = new SportStepBean();
											ssb.setDate(DateUtil.getDate(hsb.getT() * 1000));
											ssb.setTime(1000 * hsb.getT());
											ssb.setStep(hsb.getStepValue());

											float calcValue = hsb.getCalcValue();
											if(calcValue <= 0){
												calcValue = SportUtil.getKcal0(hsb.getStepValue(),170.0,true);
											}
											ssb.setCalcValue(calcValue);
											stepSum += hsb.getStepValue();
											ssb.setSport(hsb.getSportValue());
											ssb.setSpan(hsb.getSpan());
											// Each record overwrites span with at least 1800, so
											// the last record in time order decides the chart
											// mode. A span of 3600 gives mode 1 below; 1800 or
											// less gives mode 0.
											span = Math.max(1800,hsb.getSpan());
											stepMax = Math.max(stepMax,hsb.getStepValue());
											sportStepBeans.add(ssb);
										}
									}
								}
							}

							tv_day_step_num.setText(stepSum+"");

							// Uses the same rounding as updateStep: a peak of 980 gives 1,000.
							int stepMaxValue= (stepMax / 1000+1)*1000;
							Logger.i(tag, "stepMax=" + stepMaxValue);
							if(span == 60*60){
								cdsv_step.setData(1, sportStepBeans, stepMaxValue);
							}else{
								cdsv_step.setData(0, sportStepBeans, stepMaxValue);
							}


							cdsv_step.startDraw();

								 /*sleep*/
							List<SleepDataBean> sleepDataBeans = new ArrayList<SleepDataBean>();
							int sleepSum = 0;
							int deepSum = 0;
							int lowSum = 0;
							// With precision sleep the chosen day's own sleep is used; otherwise
							// the previous day's record found above is used.
							if(supportPrecisionSleep){
								last = curd;
							}
							sleepSpan = 0;
							accurateType = 0;
							sleepType = 0;
							if(last != null){
								Logger.i(tag,"sleep curd not null");
								List<HomeSleepBean> hsbs2 = last.getSLEEP();
								if(hsbs2 !=null && hsbs2.size() > 0){
									Logger.i(tag,""+hsbs2.size());

									Collections.sort(hsbs2, new Comparator<HomeSleepBean>() {
										@Override
										public int compare(HomeSleepBean lhs, HomeSleepBean rhs) {
											return Long.compare(lhs.getT(),rhs.getT());
										}
									});
									for(HomeSleepBean hsb2:hsbs2){
										SleepDataBean sdb2 = new SleepDataBean();
										sdb2.setDate(DateUtil.getDate(hsb2.getT() * 1000));
										sdb2.setCali_flag(0);
										sdb2.setSleepQulity(hsb2.getSleepLevel());
										sdb2.setWakeCount(hsb2.getWakeupTime());
										// Hours are turned into minutes: a deepHour of 1.5 gives
										// 90. The total is sleHour*60+sleMinute, so 7 h 25 min
										// gives 445.
										sdb2.setDeepSleepTime(Math.round(hsb2.getDeepHour() * 60));
										deepSum += Math.round(hsb2.getDeepHour() * 60);
										sdb2.setLowSleepTime(Math.round(hsb2.getLightHour() * 60));
										lowSum += Math.round(hsb2.getLightHour() * 60);
										sdb2.setAllSleepTime(hsb2.getSleHour()*60+hsb2.getSleMinute());
										sleepSum += hsb2.getSleHour()*60+hsb2.getSleMinute();
										sdb2.setSleepLine(hsb2.getSleLine());
										sdb2.setOneSleLine(hsb2.getOneSleLine());
										sdb2.setSpan(hsb2.getSpan());
										// sleepSpan, accurateType and sleepType are reset to 0
										// above and raised here to the largest value of the date.
										sleepSpan = Math.max(sleepSpan,hsb2.getSpan());
										accurateType = Math.max(accurateType,hsb2.getAccurateType());
										// Server times are in seconds. The sleep-down and wake-up
										// times are stored in milliseconds, which formatHm reads
										// below.
										sdb2.setSleepDown(hsb2.getSleepTime() * 1000);
										sdb2.setSleepUp(hsb2.getWakeTime() * 1000);

										sleepType = Math.max(sleepType,hsb2.getSleepType());
										sdb2.setSleepType(hsb2.getSleepType());
										sdb2.setSleepTag(hsb2.getSleepTag());
										sdb2.setGetUpScore(hsb2.getGetUpScore());
										sdb2.setDeepScore(hsb2.getDeepScore());
										sdb2.setSleepEfficiencyScore(hsb2.getSleepEfficiencyScore());
										sdb2.setFallAsleepScore(hsb2.getFallAsleepScore());
										sdb2.setSleepTimeScore(hsb2.getSleepTimeScore());
										sdb2.setExitSleepScore(hsb2.getExitSleepScore());
										sdb2.setExitSleepMode(hsb2.getExitSleepMode());
										sdb2.setDeepAndLightMode(hsb2.getDeepAndLightMode());
										// These durations are scaled by 60 and truncated toward
										// zero when cast to int.
										sdb2.setGetUpDuration((int)(hsb2.getGetUpDuration()*60));
										sdb2.setOtherDuration((int)(hsb2.getOtherDuration()*60));
										sdb2.setFirstDeepDuration(hsb2.getFirstDeepDuration());
										sdb2.setGetUpToDeepAvg(hsb2.getGetUpToDeepAvg());
										sdb2.setOnePointDuration(hsb2.getOnePointDuration());
										sdb2.setAccurateType(hsb2.getAccurateType());
										sdb2.setInsomniaTag(hsb2.getInsomniaTag());
										sdb2.setInsomniaScore(hsb2.getInsomniaScore());
										sdb2.setInsomniaTimes(hsb2.getInsomniaTimes());
										sdb2.setInsomniaLength(hsb2.getInsomniaLength());
										sdb2.setStartInsomniaTime(hsb2.getStartInsomniaTime());
										sdb2.setStopInsomniaTime(hsb2.getStopInsomniaTime());
										sdb2.setInsomniaDuration((int)(hsb2.getInsomniaDuration()*60));
										sleepDataBeans.add(sdb2);
									}
								}else{
									Logger.i(tag,"hsbs2 size = 0");
								}
							}

							tv_day_sleep_hour.setText(sleepSum/60+"");
							tv_day_sleep_min.setText(sleepSum%60+"");
							tv_deep_sleep_hour.setText(deepSum/60+"");
							tv_deep_sleep_min.setText(deepSum%60+"");
							tv_low_sleep_hour.setText(lowSum/60+"");
							tv_low_sleep_min.setText(lowSum%60+"");
							if(sleepDataBeans.size() > 0){
								tv_fall_sleep.setText(DateUtil.formatHm(sleepDataBeans.get(0).getSleepDown()));
								tv_wake_up.setText(DateUtil.formatHm(sleepDataBeans.get(sleepDataBeans.size()-1).getSleepUp()));
							}else{
								tv_fall_sleep.setText("00:00");
								tv_wake_up.setText("00:00");
							}

							// Makes the same chart-mode choice as updateSleep, using the maxima
							// gathered above.
							if(sleepType == 1){
								if (accurateType == 1) {
									cdsv_sleep.setData(2, sleepDataBeans);
								} else {
									cdsv_sleep.setData(3, sleepDataBeans);
								}
							}else{

								if (sleepSpan == 1) {
									cdsv_sleep.setData(1, sleepDataBeans);
								} else {
									cdsv_sleep.setData(0, sleepDataBeans);
								}
							}

								/*rate*/
							List<HrStatisticsBean> hrStatisticsBeans = new ArrayList<HrStatisticsBean>();
							List<HrStatisticsBean> hrStatisticsBeans2 = new ArrayList<HrStatisticsBean>();
							int hrSum = 0;
							int hrMax = 0;
							int hrMin = 0;
							// Reads the rate style here, so the buckets built match the chart that
							// is drawn. Style 1 fills hrStatisticsBeans2 with hourly buckets; any
							// other style fills hrStatisticsBeans with ten-minute buckets.
							int rateStyle = SpUtil
									.getRateStyle(getMyActivity().getApplicationContext());
							if(curd != null){
								Logger.i(tag,"rate curd not null");
								List<HomeRateBean> hsbs3 = curd.getHALFHOUR_HB();
								if(hsbs3 != null && hsbs3.size() > 0){
									Collections.sort(hsbs3, new Comparator<HomeRateBean>() {
										@Override
										public int compare(HomeRateBean lhs, HomeRateBean rhs) {
											return Long.compare(lhs.getT(), rhs.getT());
										}
									});

									if (rateStyle == 1) {
										long time = DateUtil.getDate(date);
										// Builds 24 hourly buckets, each from the hour's start to
										// 59 minutes later inclusive. Only buckets with at least
										// one positive reading are kept.
										for(int i= 0 ; i<24;i++){
											long time1 = time+i*60*60*1000;
											long time2 = time1+59*60*1000;
											List<Integer> rates = new ArrayList<Integer>();
											int max = 0;
											int min = 0;
											int num = 0;
											int sum = 0;
											for(int j = 0 ; j < hsbs3.size();j++){
												HomeRateBean bean = hsbs3.get(j);
												if(bean != null){
													long time3 = bean.getT()*1000;
													int value = bean.getHeartValue();
													if(time3 >= time1 && time3 <= time2){
														if(value > 0){
															sum += value;
															num++;
															max = Math.max(max,value);
															min = min==0?value:Math.min(min,value);
															rates.add(value);
														}
													}
												}
											}
											if(num > 0){
												HrStatisticsBean sBean = new HrStatisticsBean();
												sBean.setTime(time1);
												sBean.setMax(max);
												sBean.setMin(min);
												// sum / num is integer division before Math.round,
												// so the bucket average is truncated: 145 over 2
												// gives 72.
												int avgRate = Math.round(sum / num);
												sBean.setAvgHr(avgRate);
												sBean.setRates(rates);
												// The day's max and min use 0 to mean unset. Unlike
												// updateRate, the minimum is not held at or below
												// 60.
												if(hrMax == 0 && hrMin ==0){
													hrMax = max;
													hrMin = min;
												}else{
													hrMax = Math.max(hrMax,max);
													hrMin = Math.min(hrMin,min);
												}
												hrSum += avgRate;
												hrStatisticsBeans2.add(sBean);
											}
										}
									}else{

										long time = DateUtil.getDate(date);
										// Works like the hourly loop but with 144 ten-minute
										// buckets, each from the start to the start plus 9
										// minutes.
										for(int i= 0 ; i<144;i++){
											long time1 = time+i*10*60*1000;
											long time2 = time1+9*60*1000;
											List<Integer> rates = new ArrayList<Integer>();
											int max = 0;
											int min = 0;
											int num = 0;
											int sum = 0;
											for(int j = 0 ; j < hsbs3.size();j++){
												HomeRateBean bean = hsbs3.get(j);
												if(bean != null){
													long time3 = bean.getT()*1000;
													int value = bean.getHeartValue();
													if(time3 >= time1 && time3 <= time2){
														if(value > 0){
															sum += value;
															num++;
															max = Math.max(max,value);
															min = min==0?value:Math.min(min,value);
															rates.add(value);
														}
													}
												}
											}
											if(num > 0){
												HrStatisticsBean sBean = new HrStatisticsBean();
												sBean.setTime(time1);
												sBean.setMax(max);
												sBean.setMin(min);
												int avgRate = Math.round(sum / num);
												sBean.setAvgHr(avgRate);
												sBean.setRates(rates);
												if(hrMax == 0 && hrMin ==0){
													hrMax = max;
													hrMin = min;
												}else{
													hrMax = Math.max(hrMax,max);
													hrMin = Math.min(hrMin,min);
												}
												hrSum += avgRate;
												hrStatisticsBeans.add(sBean);
											}
										}

									}
								}
							}


							if (rateStyle == 1) {
								if (hrStatisticsBeans2 != null && hrStatisticsBeans2.size() > 0) {
									// avgHr is the truncated mean of the bucket averages. The
									// bounds use the same tens-plus-margin rule as updateRate: an
									// hrMax of 128 gives 140, and an hrMin of 55 gives 30.
									int avgHr = hrSum / hrStatisticsBeans2.size();
									int max = (hrMax / 10 + 2) * 10;
									int min = (hrMin / 10 - 2) * 10;
									if (avgHr > 0) {
										tv_day_rate_num.setText(avgHr + "");
									} else {
										tv_day_rate_num.setText("--");
									}
									cdrv_rate2.setHrbs(hrStatisticsBeans2, avgHr, max, min);

								} else {
									tv_day_rate_num.setText("--");
									cdrv_rate2.setHrbs(null, 0, 160, 40);
								}
							} else {


								if (hrStatisticsBeans != null && hrStatisticsBeans.size() > 0) {
									int avgHr = hrSum / hrStatisticsBeans.size();
									int max = (hrMax / 10 + 2) * 10;
									int min = (hrMin / 10 - 2) * 10;
									if (avgHr > 0) {
										tv_day_rate_num.setText(avgHr + "");
									} else {
										tv_day_rate_num.setText("--");
									}
									cdrv_rate.setHrbs(hrStatisticsBeans, avgHr, max, min);

								} else {
									tv_day_rate_num.setText("--");
									cdrv_rate.setHrbs(null, 0, 160, 40);
								}
							}

								/*bp*/
							List<BloodPressureBean> bloodPressureBeans = new ArrayList<BloodPressureBean>();
							// bph and bpl first sum every record, zeros included, for the headline
							// average. The hourly buckets below skip records with a non-positive
							// value.
							int bph = 0;
							int bpl = 0;
							if(curd != null){
								List<HomeBpBean> bps = curd.getBP();
								if(bps != null && bps.size() > 0){
									Collections.sort(bps, new Comparator<HomeBpBean>() {
										@Override
										public int compare(HomeBpBean lhs, HomeBpBean rhs) {
											return Long.compare(lhs.getT(),rhs.getT());
										}
									});

									for(HomeBpBean bp:bps){
										if(bp != null){
											BloodPressureBean bbean = new BloodPressureBean();
											bbean.setDate(DateUtil.getDate(bp.getT() * 1000));
											bbean.setTime(bp.getT() * 1000);
											bbean.setHighPressure(bp.getSystolic());
											bph += bp.getSystolic();
											bbean.setLowPressure(bp.getDiastolic());
											bpl += bp.getDiastolic();
											bloodPressureBeans.add(bbean);
										}
									}
								}
							}

							if(supportBp){
								rl_day_bp.setVisibility(View.VISIBLE);
								if(bloodPressureBeans.size() > 0){
									bph = bph / bloodPressureBeans.size();
									bpl = bpl / bloodPressureBeans.size();
									tv_day_bp_num.setText(bph+"/"+bpl);
									List<BpStatisticsBean> bpStatisticsBeans = new ArrayList<BpStatisticsBean>();
									long time = DateUtil.getDate(date);
									int max = 0;
									for(int i = 0 ; i < 24; i++){
										BpStatisticsBean sBean = new BpStatisticsBean();
										long time1 = time+i*60*60*1000;
										sBean.setTime(time1);
										int bph2 = 0;
										int bpl2 = 0;
										int num2 = 0;
										// A record counts toward an hour only if its millisecond
										// time equals one of that hour's 60 minute starts exactly.
										// A record 30 seconds past a minute matches none.
										for(int j = 0 ; j < 60 ;j++){
											long time2 = time1+j*60*1000;
											for(BloodPressureBean bean:bloodPressureBeans){
												if(bean.getTime()==time2){
													int hp = bean.getHighPressure();
													int lp = bean.getLowPressure();
													if(hp > 0 && lp > 0){
														max = Math.max(max,hp);
														bph2 += hp;
														bpl2 += lp;
														num2++;
													}
												}
											}
										}

										if(num2 > 0){
											// Bucket averages are rounded from a float division:
											// 241 over 2 gives 121.
											sBean.setAvgHigh(Math.round((float)bph2 / num2));
											sBean.setAvgLow(Math.round((float)bpl2 / num2));
										}else{
											sBean.setAvgHigh(0);
											sBean.setAvgLow(0);
										}
										bpStatisticsBeans.add(sBean);
									}

									// Uses the same axis rule as updateBp: the peak is raised to
									// at least 160, then snapped to tens and given a margin of 20.
									max = (Math.max(160, max)/10 + 2)*10;
									blv_left.setMax(max);
									cdbv_bp.setData(bpStatisticsBeans, max);
								}else{
									tv_day_bp_num.setText("--/--");
									blv_left.setMax(180);
									cdbv_bp.setData(null, 180);
								}
							}else{
								rl_day_bp.setVisibility(View.GONE);
							}


								 /*spo2*/
							List<HomeSpo2Bean> spoBeans = new ArrayList<HomeSpo2Bean>();
							int spSum = 0;
							int spNum = 0;
							lastSpo2High = 0;
							lastSpo2Low = 0;
							if(curd != null){
								Logger.i(tag,"spo2 curd not null");
								List<HomeSpo2Bean> spo2s = curd.getSPO2();
								if(spo2s != null && spo2s.size() > 0){
									Collections.sort(spo2s, new Comparator<HomeSpo2Bean>() {
										@Override
										public int compare(HomeSpo2Bean lhs, HomeSpo2Bean rhs) {
											return Long.compare(lhs.getT(), rhs.getT());
										}
									});
									for(HomeSpo2Bean spo2Bean:spo2s){
										if(spo2Bean != null){
											Logger.i(tag,"spo2"+spo2Bean.toString());
											spo2Bean.setT(spo2Bean.getT()*1000);
											int sp = spo2Bean.getOxygenValue();
											int hsp = spo2Bean.getHighValue();
											int lsp = spo2Bean.getLowValue();
											if((sp > 75 && sp<=100) || (hsp > 0 && lsp > 0)){
												// Each kept record overwrites these, so after the
												// loop they hold the last kept record's pair. That
												// pair is 0 when the last kept record had an oxygen
												// value only.
												lastSpo2High = hsp;
												lastSpo2Low = lsp;
												if(sp > 75 && sp<=100){
													spSum += sp;
													spNum++;
												}
												spoBeans.add(spo2Bean);
											}
										}
									}
								}
							}

							if(supportSpo2){
								// Forty-two ten-minute buckets cover the first 7 hours; 144 cover
								// the whole day when fullHourSpo2 is set.
								int len2 = 42;
								if(fullHourSpo2)
									len2 = 144;

								if(spNum > 0){
									rl_day_spo2.setVisibility(View.VISIBLE);
									// The day's average is rounded from a float over the values
									// counted above: 97 and 98 give 98, since 97.5 rounds half up.
									tv_day_spo2_num.setText(getMyActivity().getString(R.string.app_percent_pre)+ Math.round((float)spSum / spNum)+getMyActivity().getString(R.string.app_percent_suf));
									List<Spo2StatisticsBean> spo2StatisticsBeans = new ArrayList<Spo2StatisticsBean>();
									long time = DateUtil.getDate(date);
									for(int i = 0 ; i < len2 ; i ++){
										Spo2StatisticsBean sBean = new Spo2StatisticsBean();
										long time1 = time+i*10*60*1000;
										sBean.setTime(time1);
										int sp2 = 0;
										int num2 = 0;
										int sumApnea = 0;
										for(int j = 0 ; j < 10;j++){
											long time2 = time1+j*60*1000;
											for(HomeSpo2Bean spo:spoBeans){
												long t2 = spo.getT();
												if(t2 == time2){
													int sp = spo.getOxygenValue();
													// Buckets also accept 75, but a record with an
													// oxygen value of 75 was kept only when it had a
													// high-low pair. Apnea results are summed for every
													// matching record, whatever its oxygen value.
													if(sp >= 75 && sp <= 100){
														sp2 += sp;
														num2++;
													}

													sumApnea += spo.getApneaResult();
												}
											}
										}
										if(num2 > 0){
											sBean.setAvgSpo2(Math.round((float)sp2 / num2));
										}else{
											sBean.setAvgSpo2(0);
										}
										sBean.setSumApnea(sumApnea);
										spo2StatisticsBeans.add(sBean);
									}
									Logger.i(tag,"spo2StatisticsBeans size = "+spo2StatisticsBeans.size());
									// The server path passes 0 as the average argument, where the
									// local path passes the looked-up average.
									cdsv_spo2.setData(spo2StatisticsBeans,0,fullHourSpo2);

								}else{
									rl_day_spo2.setVisibility(View.GONE);
									tv_day_spo2_num.setText(getMyActivity().getString(R.string.app_percent_pre)+"--"+getMyActivity().getString(R.string.app_percent_suf));
									cdsv_spo2.setData(null,0,false);
								}
							}else {
								rl_day_spo2.setVisibility(View.GONE);
							}


							// Whether this panel shows depends on the kept records. A day with oxygen
							// values but no high-low pairs shows "0%-0%" with empty buckets.
							if(supportRtkSpo2){
								if(spoBeans.size() > 0){
									rl_day_spo22.setVisibility(View.VISIBLE);
									String highStr = getMyActivity().getString(R.string.app_percent_pre)+ lastSpo2High+ getMyActivity().getString(R.string.app_percent_suf);
									String lowStr = "-"+getMyActivity().getString(R.string.app_percent_pre)+lastSpo2Low+getMyActivity().getString(R.string.app_percent_suf);
									tv_day_spo2_num2.setText(highStr+lowStr);
									List<Spo2StatisticsBean> spo2StatisticsBeans2 = new ArrayList<Spo2StatisticsBean>();
									long time = DateUtil.getDate(date);
									// Builds 24 hourly buckets with the same exact-minute matching
									// as BP. Each bucket keeps its raw high-low pairs and their
									// rounded averages; an empty hour gets 0 and no values list.
									for(int i = 0 ; i < 24; i++){
										Spo2StatisticsBean sBean = new Spo2StatisticsBean();
										long time1 = time+i*60*60*1000;
										sBean.setTime(time1);
										List<Spo2IntervalBean> spo2IntervalBeans = new ArrayList<Spo2IntervalBean>();
										int spo21 = 0;
										int spo22 = 0;
										int num2 = 0;
										for(int j = 0 ; j < 60; j++){
											long time2 = time1+j*60*1000;
											for(HomeSpo2Bean spo:spoBeans){
												long t2 = spo.getT();
												if(t2 == time2){
													int hsp = spo.getHighValue();
													int lsp = spo.getLowValue();
													if(hsp > 0 && lsp > 0){
														Spo2IntervalBean iBean = new Spo2IntervalBean();
														iBean.setHighValue(hsp);
														iBean.setLowValue(lsp);
														spo2IntervalBeans.add(iBean);

														spo21 += hsp;
														spo22 += lsp;
														num2++;
													}

												}
											}
										}
										if(num2 > 0){
											sBean.setMaxValue(Math.round((float) spo21 / num2));
											sBean.setMinValue(Math.round((float) spo22 / num2));
											sBean.setValues(spo2IntervalBeans);
										}else{
											sBean.setMaxValue(0);
											sBean.setMinValue(0);
										}

										spo2StatisticsBeans2.add(sBean);
									}
									Logger.i(tag, "spo2StatisticsBeans2 size = " + spo2StatisticsBeans2.size());
									cdsv_spo22.setData(spo2StatisticsBeans2);

								}else{
									rl_day_spo22.setVisibility(View.GONE);
									tv_day_spo2_num2.setText(getMyActivity().getString(R.string.app_percent_pre)+"--"+getMyActivity().getString(R.string.app_percent_suf));
									cdsv_spo22.setData(null);
								}
							}else {
								rl_day_spo22.setVisibility(View.GONE);
							}



								/*hrv*/
							List<HomeHrvBean> hrvBeans = new ArrayList<HomeHrvBean>();
							// Values from 1 to 210 count toward the average. The health-index
							// level is the largest index of any record, whether or not its value
							// is valid.
							int hrvSum = 0;
							int hrvNum = 0;
							int level = 0;
							if(curd != null){
								Logger.i(tag,"hrv curd not null");
								List<HomeHrvBean> hhbs = curd.getHRV();
								if(hhbs != null && hhbs.size() > 0){
									Collections.sort(hhbs, new Comparator<HomeHrvBean>() {
										@Override
										public int compare(HomeHrvBean lhs, HomeHrvBean rhs) {
											return Long.compare(lhs.getT(),rhs.getT());
										}
									});
									for(HomeHrvBean hrvBean:hhbs){
										if(hrvBean != null){
											hrvBean.setT(hrvBean.getT()*1000);
											int v = hrvBean.getHrvValue();
											int l = hrvBean.getHealthIndex();
											if(v >=1 && v <= 210){
												hrvSum += v;
												hrvNum++;
											}
											level = Math.max(level,l);
											hrvBeans.add(hrvBean);
										}
									}
								}
							}

							if(supportHrv){
								rl_day_hrv.setVisibility(View.VISIBLE);
								if(hrvNum > 0){
									tv_day_hrv_num.setText(Math.round((float)hrvSum / hrvNum)+"");
									List<HrvStatisticsBean> hrvStatisticsBeans = new ArrayList<HrvStatisticsBean>();
									long time = DateUtil.getDate(date);
									// Twenty-one twenty-minute buckets cover the first 7 hours,
									// matching the local query. min uses 0 to mean unset, since
									// only values of 1 or more reach it.
									for(int i = 0 ; i < 21 ; i++){
										HrvStatisticsBean sBean = new HrvStatisticsBean();
										long time1 = time+i*20*60*1000;
										sBean.setTime(time1);
										List<Integer> values = new ArrayList<Integer>();
										int min = 0;
										int num2 = 0;
										int sum2 = 0;
										int max = 0;
										for(int j = 0 ; j < 20 ; j++){
											long time2 = time1+j*60*1000;
											for(HomeHrvBean hbean:hrvBeans){
												long t2 = hbean.getT();
												if(t2 == time2){
													int hrv = hbean.getHrvValue();
													if(hrv >=1 && hrv <= 210 ){
														min = min==0?hrv:Math.min(min,hrv);
														max = Math.max(max,hrv);
														sum2 += hrv;
														num2++;
														values.add(hrv);
													}
												}
											}
										}

										sBean.setMax(max);
										sBean.setMin(min);
										if(num2 > 0){
											sBean.setAvgHrv(Math.round((float)sum2 / num2));
										}else{
											sBean.setAvgHrv(0);
										}
										sBean.setHrvs(values);
										hrvStatisticsBeans.add(sBean);
									}

									Logger.i(tag, "hrvStatisticsBeans size = " + hrvStatisticsBeans.size());
									cdhv_hrv.setData(hrvStatisticsBeans);
								}else{
									// With no valid values the number reads 0 rather than "--".
									// The health-index text is still set below.
									tv_day_hrv_num.setText("0");
									cdhv_hrv.setData(null);
								}

								tv_day_health_index_value.setText(level+"");
							}else {
								rl_day_hrv.setVisibility(View.GONE);
							}


						}else{
							showLoadFail();
						}
					}else{
						showLoadFail();
					}
				}

				@Override
				public void onFail(String error) {
					Logger.i(tag,"onFail");
					showLoadFail();
				}

				@Override
				public void onNetWorkError() {
					showLoadFail();
				}
			});
		}
	}

	/**
	 * Resets the panels after a failed or unusable reply. Steps and sleep go to zero, and the
	 * ten-minute heart-rate chart is emptied with a 160 to 40 range. The BP, HRV and both SpO2
	 * panels are hidden. The temperature panel keeps its visibility but is redrawn empty, showing
	 * "--" on the 45 to 0 axis.
	 */
	private void showLoadFail(){
		tv_day_step_num.setText("0");
		cdsv_step.setData(0, null, 1000);
		cdsv_step.startDraw();

		tv_day_sleep_hour.setText("0");
		tv_day_sleep_min.setText("0");
		tv_deep_sleep_hour.setText("0");
		tv_deep_sleep_min.setText("0");
		tv_low_sleep_hour.setText("0");
		tv_low_sleep_min.setText("0");
		tv_fall_sleep.setText("00:00");
		tv_wake_up.setText("00:00");
		cdsv_sleep.setData(0, null);

		tv_day_rate_num.setText("--");
		cdrv_rate.setHrbs(null, 0, 160, 40);

		rl_day_bp.setVisibility(View.GONE);

		rl_day_hrv.setVisibility(View.GONE);

		rl_day_spo2.setVisibility(View.GONE);
		rl_day_spo22.setVisibility(View.GONE);

		maxTemp = 45;
		minTemp = 0;
		avgTemp = 0;
		updateTemp(new ArrayList<TempStatisticsBean>());

	}

	/**
	 * Holds the fragment weakly so that a pending message does not keep it alive. Messages are
	 * dropped once the fragment is collected or no longer added. A data message carries its list,
	 * its day's time and the values its update method reads; it is dropped when that day is no
	 * longer the one shown, else the values are copied to the fields first.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<DayFragment> reference;

		public MyHandler(DayFragment fragment) {
			this.reference = new WeakReference<DayFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DayFragment fragment = reference.get();
			if (fragment == null || !fragment.isAdded()) {
				return;
			}
			// Messages sent with sendEmptyMessage have no Object[] payload, so result is null, the
			// date check is skipped and they always apply.
			Object[] result = msg.obj instanceof Object[] ? (Object[]) msg.obj : null;
			// result[1] is the day's start time as a Long. It is unboxed here and compared with
			// the start time of the date now shown, so a result for a day the user has left is
			// dropped.
			if (result != null && (Long) result[1] != DateUtil.getDate(fragment.date)) {
				return;
			}
			switch (msg.what) {
				case 1:
					fragment.span = (Integer) result[2];
					fragment.updateStep((List<SportStepBean>) result[0]);
					break;
				case 2:
					fragment.sleepType = (Integer) result[2];
					fragment.sleepSpan = (Integer) result[3];
					fragment.accurateType = (Integer) result[4];
					fragment.updateSleep((List<SleepDataBean>) result[0]);
					break;
				case 3:
					// The rate style is read again at delivery, so the list goes to the chart
					// currently visible; the list was built with the style read in queryRate.
					Activity activity = fragment.getMyActivity();
					if (activity != null) {
						int rateStyle = SpUtil.getRateStyle(activity.getApplicationContext());
						if (rateStyle == 1) {
							fragment.updateRate2((List<HrStatisticsBean>) result[0]);
						} else {
							fragment.updateRate((List<HrStatisticsBean>) result[0]);
						}
					}
					break;
				case 4:
					fragment.updateBp((List<BpStatisticsBean>)result[0]);
					break;
				case 5:
					fragment.index = (Integer) result[2];
					fragment.avgHrv = (Integer) result[3];
					fragment.updateHrv((List<HrvStatisticsBean>) result[0]);
					break;
				case 6:
					fragment.avgSpo2 = (Integer) result[2];
					fragment.updateSpo2((List<Spo2StatisticsBean>) result[0],false);
					break;
				case 7:
					fragment.avgSpo2 = (Integer) result[2];
					fragment.updateSpo2((List<Spo2StatisticsBean>) result[0],true);
					break;
				// Dismisses the dialog shown in loadLocal. The host must be a CareInfoActivity, or
				// the cast throws ClassCastException.
				case 17:
					((CareInfoActivity)fragment.getMyActivity()).dismissProgress();
					break;
				case 18:
					fragment.rl_day_bp.setVisibility(View.GONE);
					break;
				case 19:
					fragment.rl_day_hrv.setVisibility(View.GONE);
					break;
				case 20:
					fragment.rl_day_spo2.setVisibility(View.GONE);
					break;
				case 21:
					fragment.lastSpo2High = (Integer) result[2];
					fragment.lastSpo2Low = (Integer) result[3];
					fragment.updateSpo22((List<Spo2StatisticsBean>) result[0]);
					break;
				case 22:
					fragment.rl_day_spo22.setVisibility(View.GONE);
					break;
				case 23:
					fragment.rl_day_temp.setVisibility(View.GONE);
					break;
				case 24:
					fragment.maxTemp = (Float) result[2];
					fragment.minTemp = (Float) result[3];
					fragment.avgTemp = (Float) result[4];
					fragment.updateTemp((List<TempStatisticsBean>)result[0]);
					break;
				// Pairs with the hide message 23, so the temperature panel reappears when the
				// device reports temperature.
				case 369:
					fragment.rl_day_temp.setVisibility(View.VISIBLE);
					break;
				default:
					break;
			}
		}
	}

}
