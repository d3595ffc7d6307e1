/*
 * Runs a first-use setup wizard that collects gender, birth date, height, weight, target weight,
 * an optional skin tone, step and calorie goals, and sleep goals across pages of a ViewPager.
 * onCreate reads the launch type, inflates every page, fills the pickers and then wires the
 * listeners. Each picker's select callback writes its text into one of the select* string fields,
 * and those fields are the state the whole wizard shares. The next button walks the pages and, on
 * the last one, calls startExpore, which turns the strings into a UserInfo. For type 2 with a
 * logged-in result held by the application, the profile and a weight record are sent to the
 * server; for types 0 and 1, or when that result is missing, they are stored locally as a visitor
 * profile before MainActivity opens.
 */
package com.eltavel.fitup.login.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mob.MobSDK;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.BaseResultBean;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.health.activity.MainActivity;
import com.eltavel.fitup.health.dao.WeightListDao;
import com.eltavel.fitup.health.model.UpdateWeightBean;
import com.eltavel.fitup.health.model.WeightInfoBean;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.login.dao.VisitInfoDao;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.activity.PrivacyActivity;
import com.eltavel.fitup.setup.adapter.QuickSetupAdapter;
import com.eltavel.fitup.setup.model.UpdateUserInfoBean;
import com.eltavel.fitup.utils.CalendarUtils;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.LanguageUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.widget.CirclePagerIndicator;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.NoScrollerViewPager;
import com.eltavel.fitup.widget.SlidePickerView;
import com.eltavel.fitup.widget.SlidePickerView.onSelectListener;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Clicks on its own buttons go through the single onClick switch, while the pickers, the gender
 * group and the text field use anonymous listeners.
 */
public class QuickSetupActivity extends BaseActivity implements OnClickListener {
	
	/**
	 * Log tag passed to every Logger call in this class.
	 */
	private final String tag = "QuickSetupActivity";

	/**
	 * ib_pre starts invisible and is hidden again when the pager returns to the first page;
	 * ib_close is hidden only for type 0.
	 */
	private ImageButton ib_close, ib_pre, ib_next;
	private NoScrollerViewPager vp_quick_setup;
	private CirclePagerIndicator cpi_setup;
	private Button btn_skip;
	private TextView tv_skin_des, tv_skin_des2, tv_skin_des3;

	/**
	 * Pages are inflated once in initView. view_quick_setup4 holds the skin choices and is added
	 * to the pager only when skinFlag is true, which shifts the index of every later page.
	 */
	private View view_quick_setup1, view_quick_setup2, view_quick_setup3, view_quick_setup4, view_quick_setup5, view_quick_setup6;
	
	private ImageButton ib_skin_1, ib_skin_2, ib_skin_3, ib_skin_4, ib_skin_5, ib_skin_6;
	private RadioButton rb_skin;
	private RadioGroup rg_gendor;
	/**
	 * Each picker reports its choice as a string through onSelect. The height and weight pickers
	 * get metric or imperial ranges depending on isMertricSystem, set once in initData.
	 */
	private SlidePickerView spv_year, spv_month, spv_day, spv_height, spv_height2, spv_weight, spv_weight2, spv_step, spv_kcal, spv_period, spv_hour, spv_minute;
	private TextView tv_height_unit, tv_height_unit2, tv_weight_unit2, tv_target_unit, tv_target_sleep_value, tv_fall_sleep_value;
	private EditText et_target_value;
	
	private RadioButton rb_wake_up_title;

	/**
	 * Both dialogs are built on their first show and then reused.
	 */
	private Dialog privacyDialog;
	private Button btn_privacy_no, btn_privacy_yes;

	private Dialog skinDialog;

	/**
	 * The DAOs are created on first use and then kept for the life of the activity.
	 */
	private VisitInfoDao dao;
	private UserInfoResultDao uDao;
	private WeightListDao wld;
	
	/**
	 * Launch mode from the intent's type extra, default 0. Types 0 and 1 run the visitor flow with
	 * the privacy prompt; type 2 uses the application's logged-in result when one is present.
	 */
	private int type = 0;
	/**
	 * Read from SpUtil in initData. It decides which set of select fields the pickers write to and
	 * whether values are converted to metric when the profile is built.
	 */
	private boolean isMertricSystem ;
	
	/**
	 * Wizard state kept as picker strings and seeded with the defaults shown before the user
	 * touches anything; numbers are parsed only when the profile is built. Height and weight are
	 * split into an integer part and a tenth part, such as "160" and ".0", which are joined before
	 * parsing to give 160.0.
	 */
	private String selectGendor = "FEMALE";
	private String selectYear = "1990";
	private String selectMonth = "01";
	private String selectDay = "01";
	private String selectHeight = "160";
	private String selectHeight2 = ".0";
	private String selectWeight = "50";
	private String selectWeight2 = ".0";
	private String selectTargetWeight = "50.0";
	private String selectStep = "10000";
	private String selectKcal = "1000";
	private String selectPeriod = "5";
	private String selectHour = "06";
	private String selectMinute = "30";
	/**
	 * 0 means no tone chosen; 1 to 6 match ib_skin_1 to ib_skin_6, and setSkin turns the value
	 * into a color string.
	 */
	private int selectSkin = 0;

	/**
	 * Imperial counterparts: feet and inches for height, pounds split into "110" and ".2", and the
	 * target weight in pounds.
	 */
	private String selectHeight3 = "5";
	private String selectHeight4 = "3";
	private String selectWeight3 = "110";
	private String selectWeight4 = ".2";
	private String selectTargetWeight2 = "110.2";
	private boolean skinFlag=true; // false is for UK
	
	private RelativeLayout rl_setting_clock;
	private ImageView iv_setting_clock;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// getData must run before initData, which reads type. initView must run before initData
		// and addListener, both of which use the views it finds.
		super.onCreate(savedInstanceState);
		Logger.d(tag, "onCreate");
		setContentView(R.layout.activity_quick_setup);
		SkinManager.get().setWindowStatusBarColor(this.getWindow(), R.color.nor_cl_normal_status_bar);
		setSwipeBackEnable(false);

		getData();

		initView();

		initData();

		addListener();
	}

	private void getData() {
		// A null intent or a missing extra leaves type at 0.
		Intent intent = getIntent();
		if (intent != null) {
			type = intent.getIntExtra("type", 0);
		}
	}

	private void initView() {
		// The top-level lookups search the content view set in onCreate, so this must follow
		// setContentView.
		ib_close = (ImageButton) this.findViewById(R.id.ib_close);
		ib_pre = (ImageButton) this.findViewById(R.id.ib_pre);
		ib_next = (ImageButton) this.findViewById(R.id.ib_next);
		vp_quick_setup = (NoScrollerViewPager) this.findViewById(R.id.vp_quick_setup);
		cpi_setup = (CirclePagerIndicator) this.findViewById(R.id.cpi_setup);

		// Pages are inflated without a parent and attached later by the adapter, so each lookup
		// below searches only its own page's tree.
		view_quick_setup1 = LayoutInflater.from(this).inflate(R.layout.view_quick_setup1, null);

		view_quick_setup2 = LayoutInflater.from(this).inflate(R.layout.view_quick_setup2, null);
		rg_gendor = (RadioGroup) view_quick_setup2.findViewById(R.id.rg_gendor);
		spv_year = (SlidePickerView) view_quick_setup2.findViewById(R.id.spv_year);
		spv_month = (SlidePickerView) view_quick_setup2.findViewById(R.id.spv_month);
		spv_day = (SlidePickerView) view_quick_setup2.findViewById(R.id.spv_day);

		view_quick_setup3 = LayoutInflater.from(this).inflate(R.layout.view_quick_setup3, null);
		spv_height = (SlidePickerView) view_quick_setup3.findViewById(R.id.spv_height);
		spv_height2 = (SlidePickerView) view_quick_setup3.findViewById(R.id.spv_height2);
		tv_height_unit = (TextView) view_quick_setup3.findViewById(R.id.tv_height_unit);
		tv_height_unit2 = (TextView) view_quick_setup3.findViewById(R.id.tv_height_unit2);
		spv_weight = (SlidePickerView) view_quick_setup3.findViewById(R.id.spv_weight);
		spv_weight2 = (SlidePickerView) view_quick_setup3.findViewById(R.id.spv_weight2);
		tv_weight_unit2 = (TextView) view_quick_setup3.findViewById(R.id.tv_weight_unit2);
		et_target_value = (EditText) view_quick_setup3.findViewById(R.id.et_target_value);
		tv_target_unit = (TextView) view_quick_setup3.findViewById(R.id.tv_target_unit);
		
		view_quick_setup4 = LayoutInflater.from(this).inflate(R.layout.view_quick_setup4, null);
		btn_skip = (Button) view_quick_setup4.findViewById(R.id.btn_skip);
		ib_skin_1 = (ImageButton) view_quick_setup4.findViewById(R.id.ib_skin_1);
		ib_skin_2 = (ImageButton) view_quick_setup4.findViewById(R.id.ib_skin_2);
		ib_skin_3 = (ImageButton) view_quick_setup4.findViewById(R.id.ib_skin_3);
		ib_skin_4 = (ImageButton) view_quick_setup4.findViewById(R.id.ib_skin_4);
		ib_skin_5 = (ImageButton) view_quick_setup4.findViewById(R.id.ib_skin_5);
		ib_skin_6 = (ImageButton) view_quick_setup4.findViewById(R.id.ib_skin_6);
		rb_skin = (RadioButton) view_quick_setup4.findViewById(R.id.rb_skin);


		view_quick_setup5 = LayoutInflater.from(this).inflate(R.layout.view_quick_setup5, null);
		spv_step = (SlidePickerView) view_quick_setup5.findViewById(R.id.spv_step);
		spv_kcal = (SlidePickerView) view_quick_setup5.findViewById(R.id.spv_kcal);
		
		view_quick_setup6 = LayoutInflater.from(this).inflate(R.layout.view_quick_setup6, null);
		spv_period = (SlidePickerView) view_quick_setup6.findViewById(R.id.spv_period);
		tv_target_sleep_value = (TextView) view_quick_setup6.findViewById(R.id.tv_target_sleep_value);
		spv_hour = (SlidePickerView) view_quick_setup6.findViewById(R.id.spv_hour);
		spv_minute = (SlidePickerView) view_quick_setup6.findViewById(R.id.spv_minute);
		rb_wake_up_title = (RadioButton) view_quick_setup6.findViewById(R.id.rb_wake_up_title);
		tv_fall_sleep_value = (TextView) view_quick_setup6.findViewById(R.id.tv_fall_sleep_value);
		rl_setting_clock =(RelativeLayout)  view_quick_setup6.findViewById(R.id.rl_setting_clock);
		iv_setting_clock=(ImageView) view_quick_setup6.findViewById(R.id.iv_setting_clock);
	}

	private void initData() {
		
		// The unit system has to be known before the pickers are filled, because the branch below
		// picks the ranges from it.
		isMertricSystem = SpUtil.getMertricSystem(getApplicationContext());	
		
		ib_pre.setVisibility(View.INVISIBLE);
		if (type == 0) {
			ib_close.setVisibility(View.INVISIBLE);
		}
		String deviceName = SpUtil.getDeviceName(getApplicationContext());
		// A device whose saved name is in DeviceDataManager's UK name list gets no skin page; a
		// null name keeps the page.
		if(deviceName!= null && DeviceDataManager.getInstance().getUkNames().contains(deviceName)){			
			skinFlag=false;
		}else{
			skinFlag=true;
		}

		List<String> list_year = new ArrayList<>();
		long curTime = DateUtil.getCurTime();
		int year = DateUtil.getYear(curTime);
		// Years run from 1920 to the current year, so the list gains one entry each new year.
		for (int i = 1920; i <= year; i++) {
			list_year.add(i + "");
		}
		spv_year.setData(list_year);
		spv_year.setSelected(selectYear);

		List<String> list_month = new ArrayList<String>();
		for (int i = 1; i <= 12; i++) {
			if (i < 10) {
				list_month.add("0" + i);
			} else {
				list_month.add(i + "");
			}
		}
		spv_month.setData(list_month);
		spv_month.setSelected(selectMonth);

		// The length of the day list comes from CalendarUtils.getDay for the default year and
		// month; the year and month listeners rebuild it later.
		int num = CalendarUtils.getDay(selectYear, selectMonth);
		List<String> list_day = new ArrayList<String>();
		for (int i = 1; i <= num; i++) {
			if (i < 10) {
				list_day.add("0" + i);
			} else {
				list_day.add(i + "");
			}
		}
		spv_day.setData(list_day);
		spv_day.setSelected(selectDay);
		
		
		if (isMertricSystem) {
			tv_height_unit.setText("");
			tv_height_unit2.setText(getString(R.string.app_height_unit));
			List<String> list_height = new ArrayList<String>();
			// Metric height: whole centimetres from 61 to 271 plus a tenth picker from ".0" to
			// ".9", so the defaults read 160.0.
			for (int i = 61; i <= 271; i++) {
				list_height.add(i + "");
			}
			spv_height.setData(list_height);
			spv_height.setSelected(selectHeight);

			List<String> list_height2 = new ArrayList<String>();
			for (int i = 0; i <= 9; i++) {
				list_height2.add(".".concat(i + ""));
			}
			spv_height2.setData(list_height2);
			spv_height2.setSelected(selectHeight2);

			tv_weight_unit2.setText(getString(R.string.app_weight_unit));

			tv_target_unit.setText(getString(R.string.app_weight_unit));

			List<String> list_weight = new ArrayList<String>();
			for (int i = 10; i <= 270; i++) {
				list_weight.add(i + "");
			}
			spv_weight.setData(list_weight);
			spv_weight.setSelected(selectWeight);

			List<String> list_weight2 = new ArrayList<String>();
			for (int i = 0; i <= 9; i++) {
				list_weight2.add(".".concat(i + ""));
			}
			spv_weight2.setData(list_weight2);
			spv_weight2.setSelected(selectWeight2);

			et_target_value.setText(selectTargetWeight);
		} else {
			tv_height_unit.setText(getString(R.string.app_height_unit_foot));
			tv_height_unit2.setText(getString(R.string.app_height_unit_inch));
			List<String> list_height = new ArrayList<String>();
			// Imperial height: feet from 2 to 8 and inches from 0 to 11. Unlike the metric tenths,
			// the inch strings have no leading dot.
			for (int i = 2; i <= 8; i++) {
				list_height.add(i + "");
			}
			spv_height.setData(list_height);
			spv_height.setSelected(selectHeight3);

			List<String> list_height2 = new ArrayList<String>();
			for (int i = 0; i <= 11; i++) {
				list_height2.add(i + "");
			}
			spv_height2.setData(list_height2);
			spv_height2.setSelected(selectHeight4);

			tv_weight_unit2.setText(getString(R.string.app_weight_unit2));

			tv_target_unit.setText(getString(R.string.app_weight_unit2));

			List<String> list_weight = new ArrayList<String>();
			// Imperial weight runs from 55 to 605 pounds, with the same ".0" to ".9" tenth picker
			// as the metric weight.
			for (int i = 55; i <= 605; i++) {
				list_weight.add(i + "");
			}
			spv_weight.setData(list_weight);
			spv_weight.setSelected(selectWeight3);

			List<String> list_weight2 = new ArrayList<String>();
			for (int i = 0; i <= 9; i++) {
				list_weight2.add("." + i);
			}
			spv_weight2.setData(list_weight2);
			spv_weight2.setSelected(selectWeight4);

			et_target_value.setText(selectTargetWeight2);
		}

		// Steps run from 1000 to 65000 in steps of 1000, kcal from 100 to 3000 in steps of 100,
		// and sleep periods from 1 to 7. Hours and minutes are zero-padded so they match the
		// stored selectHour and selectMinute strings.
		List<String> list_step = new ArrayList<>();
		for (int i = 1; i <= 65; i++) {
			list_step.add((i * 1000) + "");
		}
		spv_step.setData(list_step);
		spv_step.setSelected(selectStep);

		List<String> list_kcal = new ArrayList<>();
		for (int i = 1; i <= 30; i++) {
			list_kcal.add((i * 100) + "");
		}
		spv_kcal.setData(list_kcal);
		spv_kcal.setSelected(selectKcal);

		List<String> list_period = new ArrayList<>();
		for (int i = 1; i <= 7; i++) {
			list_period.add(i + "");
		}
		spv_period.setData(list_period);
		spv_period.setSelected(selectPeriod);

		List<String> list_hour = new ArrayList<>();
		for (int i = 0; i < 24; i++) {
			if (i < 10) {
				list_hour.add("0" + i);
			} else {
				list_hour.add(i + "");
			}
		}
		spv_hour.setData(list_hour);
		spv_hour.setSelected(selectHour);

		List<String> list_minute = new ArrayList<>();
		for (int i = 0; i < 60; i++) {
			if (i < 10) {
				list_minute.add("0" + i);
			} else {
				list_minute.add(i + "");
			}
		}
		spv_minute.setData(list_minute);
		spv_minute.setSelected(selectMinute);

		// The order of this list drives the index checks in onClick: with the skin page the
		// indices run from 0 to 5, and without it from 0 to 4.
		List<View> list = new ArrayList<>();
		list.add(view_quick_setup1);
		list.add(view_quick_setup2);
		list.add(view_quick_setup3);
		if(skinFlag){
			list.add(view_quick_setup4);
		}
		list.add(view_quick_setup5);
		list.add(view_quick_setup6);

		QuickSetupAdapter adapter = new QuickSetupAdapter(list);
		vp_quick_setup.setAdapter(adapter);
		cpi_setup.setViewPager(vp_quick_setup);

		// Ask for privacy consent once for the visitor setup flow
		if (type == 0 || type == 1) {
			// The consent flag is saved only when the user accepts, so the dialog keeps appearing
			// until then.
			if (!SpUtil.getPrivacy(this)) {
				showPrivacyDialog();
			}
		}

	}

	private void addListener() {
		rg_gendor.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int id) {
				// Any checked id other than rb_male counts as FEMALE.
				if (id == R.id.rb_male) {
					selectGendor = "MALE";
				} else {
					selectGendor = "FEMALE";
				}
			}
		});

		spv_year.setOnSelectListener(new onSelectListener() {

			@Override
			public void onSelect(String text) {
				// A new year rebuilds the month and day lists so that they stop at today's date or
				// at the month's length, moving a stored month or day back to "01" when it no
				// longer fits.
				selectYear = text;
				long curTime = DateUtil.getCurTime();
				int year = DateUtil.getYear(curTime);
				int month = DateUtil.getMonth(curTime);
				int day = DateUtil.getDay(curTime);
				int selectedYear = CalendarUtils.parseInt(selectYear);
				int selectedMonth = CalendarUtils.parseInt(selectMonth);
				// In the current year, months stop at DateUtil.getMonth's value and days at
				// today's day of the month. For example, a stored "11" with a current month of 3
				// becomes "01".
				if (selectedYear == year) {
					List<String> list_month = new ArrayList<String>();
					for (int i = 1; i <= month; i++) {
						if (i < 10) {
							list_month.add("0" + i);
						} else {
							list_month.add(i + "");
						}
					}
					spv_month.setData(list_month);
					if (selectedMonth > month) {
						selectMonth = "01";
					}
					spv_month.setSelected(selectMonth);

					List<String> list_day = new ArrayList<String>();
					for (int i = 1; i <= day; i++) {
						if (i < 10) {
							list_day.add("0" + i);
						} else {
							list_day.add(i + "");
						}
					}
					spv_day.setData(list_day);
					if (CalendarUtils.parseInt(selectDay) > day) {
						selectDay = "01";
					}
					spv_day.setSelected(selectDay);

				} else {
					List<String> list_month = new ArrayList<String>();
					for (int i = 1; i <= 12; i++) {
						if (i < 10) {
							list_month.add("0" + i);
						} else {
							list_month.add(i + "");
						}
					}
					spv_month.setData(list_month);
					spv_month.setSelected(selectMonth);

					// Other years get all twelve months and as many days as CalendarUtils.getDay
					// reports. For example, a stored "31" becomes "01" after a switch to a 30-day
					// count.
					int num = CalendarUtils.getDay(selectYear, selectMonth);
					List<String> list_day = new ArrayList<String>();
					for (int i = 1; i <= num; i++) {
						if (i < 10) {
							list_day.add("0" + i);
						} else {
							list_day.add(i + "");
						}
					}
					spv_day.setData(list_day);
					if (CalendarUtils.parseInt(selectDay) > num) {
						selectDay = "01";
					}
					spv_day.setSelected(selectDay);
				}
			}

			@Override
			public void onScroll(boolean isAuto, String text) {
			}
		});

		spv_month.setOnSelectListener(new onSelectListener() {

			@Override
			public void onSelect(String text) {
				selectMonth = text;
				long curTime = DateUtil.getCurTime();
				int year = DateUtil.getYear(curTime);
				int month = DateUtil.getMonth(curTime);
				int day = DateUtil.getDay(curTime);
				int selectedYear = CalendarUtils.parseInt(selectYear);

				// The day list is capped at today's day only when both the year and the month are
				// the current ones; in every other case the count from CalendarUtils.getDay
				// applies.
				if (selectedYear == year) {
					if (CalendarUtils.parseInt(selectMonth) == month) {
						List<String> list_day = new ArrayList<String>();
						for (int i = 1; i <= day; i++) {
							if (i < 10) {
								list_day.add("0" + i);
							} else {
								list_day.add(i + "");
							}
						}
						spv_day.setData(list_day);
						if (CalendarUtils.parseInt(selectDay) > day) {
							selectDay = "01";
						}
						spv_day.setSelected(selectDay);
					} else {
						int num = CalendarUtils.getDay(selectYear, selectMonth);
						List<String> list_day = new ArrayList<String>();
						for (int i = 1; i <= num; i++) {
							if (i < 10) {
								list_day.add("0" + i);
							} else {
								list_day.add(i + "");
							}
						}
						spv_day.setData(list_day);
						if (CalendarUtils.parseInt(selectDay) > num) {
							selectDay = "01";
						}
						spv_day.setSelected(selectDay);
					}

				} else {
					int num = CalendarUtils.getDay(selectYear, selectMonth);
					List<String> list_day = new ArrayList<String>();
					for (int i = 1; i <= num; i++) {
						if (i < 10) {
							list_day.add("0" + i);
						} else {
							list_day.add(i + "");
						}
					}
					spv_day.setData(list_day);
					if (CalendarUtils.parseInt(selectDay) > num) {
						selectDay = "01";
					}
					spv_day.setSelected(selectDay);
				}

			}

			@Override
			public void onScroll(boolean isAuto, String text) {
			}
		});

		spv_day.setOnSelectListener(new onSelectListener() {

			@Override
			public void onSelect(String text) {
				selectDay = text;
			}

			@Override
			public void onScroll(boolean isAuto, String text) {
			}
		});

		spv_height.setOnSelectListener(new onSelectListener() {

			@Override
			public void onSelect(String text) {
				// The value goes to the metric or the imperial field, so the set for the other
				// unit system keeps its defaults. The three pickers below follow the same rule.
				if (isMertricSystem) {
					selectHeight = text;
				} else {
					selectHeight3 = text;
				}

			}

			@Override
			public void onScroll(boolean isAuto, String text) {
			}
		});

		spv_height2.setOnSelectListener(new onSelectListener() {

			@Override
			public void onSelect(String text) {
				if (isMertricSystem) {
					selectHeight2 = text;
				} else {
					selectHeight4 = text;
				}
			}

			@Override
			public void onScroll(boolean isAuto, String text) {
			}
		});

		spv_weight.setOnSelectListener(new onSelectListener() {

			@Override
			public void onSelect(String text) {
				if (isMertricSystem) {
					selectWeight = text;
				} else {
					selectWeight3 = text;
				}
			}

			@Override
			public void onScroll(boolean isAuto, String text) {
			}
		});

		spv_weight2.setOnSelectListener(new onSelectListener() {

			@Override
			public void onSelect(String text) {
				if (isMertricSystem) {
					selectWeight2 = text;
				} else {
					selectWeight4 = text;
				}
			}

			@Override
			public void onScroll(boolean isAuto, String text) {
			}
		});

		et_target_value.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// At most 3 integer digits, or one digit after the decimal point
				String str = s.toString().trim();
				// Each edit to s inside afterTextChanged calls this method again, so the text is
				// cut over one or more calls. "12345" loses everything from index 3 in one step
				// and becomes "123". With a dot, each call removes the single character two places
				// after the dot, so "50.12" becomes "50.1".
				int index = str.indexOf(".");
				int len = str.length();

				if (index < 0) {
					if (len > 3) {
						s.delete(3, len);
					}
				} else if (len - index - 1 > 1) {
					s.delete(index + 2, index + 3);
				}
			}
		});

		// The skip button and the skin buttons are handled in onClick.
		btn_skip.setOnClickListener(this);

		ib_skin_6.setOnClickListener(this);
		ib_skin_5.setOnClickListener(this);
		ib_skin_4.setOnClickListener(this);
		ib_skin_3.setOnClickListener(this);
		ib_skin_2.setOnClickListener(this);
		ib_skin_1.setOnClickListener(this);

		rb_skin.setOnClickListener(this);

		spv_step.setOnSelectListener(new onSelectListener() {

			@Override
			public void onSelect(String text) {
				selectStep = text;
			}

			@Override
			public void onScroll(boolean isAuto, String text) {
			}
		});

		spv_kcal.setOnSelectListener(new onSelectListener() {

			@Override
			public void onSelect(String text) {
				selectKcal = text;
			}

			@Override
			public void onScroll(boolean isAuto, String text) {
			}
		});

		spv_period.setOnSelectListener(new onSelectListener() {

			@Override
			public void onSelect(String text) {
				selectPeriod = text;

				int period = Integer.parseInt(selectPeriod);
				// The target sleep label shows 1.5 hours per period, so 5 gives "7.5" and 2 gives
				// "3.0".
				tv_target_sleep_value.setText(period * 1.5f + "");

				// Fall-asleep time is the wake-up time minus 1.5 hours per sleep period
				int period2 = Integer.parseInt(selectPeriod);
				int hour = CalendarUtils.parseInt(selectHour);
				int minute = CalendarUtils.parseInt(selectMinute);

				// The offset is split into whole hours and minutes. Period 5 gives 7.5, so
				// parent_h = 7 and parent_m = (75 % 10) * 6 = 30; a whole value such as period 2
				// gives 3 and 0.
				int parent_h = (int) (period2 * 1.5f);
				int parent_m = (int) (period2 * 1.5f * 10) % 10 * 6;

				hour = hour - parent_h;
				minute = minute - parent_m;

				// An hour is borrowed when the minutes go negative, and hours then wrap into 0 to
				// 23. The default 06:30 with period 5 gives hour -1 and minute 0, so 23:00.
				// Wake-up 00:00 with period 7 gives hour -11 and minute 30 after the borrow, so
				// 13:30.
				if (minute < 0) {
					hour--;
					minute = 60 + minute;
				}
				if (hour < 0) {
					hour = 24 + hour;
				}

				String hour_result = hour < 10 ? "0" + hour : "" + hour;
				String minute_result = minute < 10 ? "0" + minute : "" + minute;

				tv_fall_sleep_value.setText(hour_result + ":" + minute_result);
			}

			@Override
			public void onScroll(boolean isAuto, String text) {
			}
		});

		spv_hour.setOnSelectListener(new onSelectListener() {

			@Override
			public void onSelect(String text) {
				selectHour = text;

				// Same fall-asleep calculation as in the period listener, rerun after an hour
				// change; the three copies must stay identical for the label to agree.
				int period2 = Integer.parseInt(selectPeriod);
				int hour = CalendarUtils.parseInt(selectHour);
				int minute = CalendarUtils.parseInt(selectMinute);

				int parent_h = (int) (period2 * 1.5f);
				int parent_m = (int) (period2 * 1.5f * 10) % 10 * 6;

				hour = hour - parent_h;
				minute = minute - parent_m;

				if (minute < 0) {
					hour--;
					minute = 60 + minute;
				}
				if (hour < 0) {
					hour = 24 + hour;
				}

				String hour_result = hour < 10 ? "0" + hour : "" + hour;
				String minute_result = minute < 10 ? "0" + minute : "" + minute;

				tv_fall_sleep_value.setText(hour_result + ":" + minute_result);
			}

			@Override
			public void onScroll(boolean isAuto, String text) {
			}
		});

		spv_minute.setOnSelectListener(new onSelectListener() {

			@Override
			public void onSelect(String text) {
				selectMinute = text;

				// Same calculation again, triggered by a minute change.
				int period2 = Integer.parseInt(selectPeriod);
				int hour = CalendarUtils.parseInt(selectHour);
				int minute = CalendarUtils.parseInt(selectMinute);

				int parent_h = (int) (period2 * 1.5f);
				int parent_m = (int) (period2 * 1.5f * 10) % 10 * 6;

				hour = hour - parent_h;
				minute = minute - parent_m;

				if (minute < 0) {
					hour--;
					minute = 60 + minute;
				}
				if (hour < 0) {
					hour = 24 + hour;
				}

				String hour_result = hour < 10 ? "0" + hour : "" + hour;
				String minute_result = minute < 10 ? "0" + minute : "" + minute;

				tv_fall_sleep_value.setText(hour_result + ":" + minute_result);
			}

			@Override
			public void onScroll(boolean isAuto, String text) {
			}
		});

		rb_wake_up_title.setOnClickListener(this);

		ib_close.setOnClickListener(this);
		ib_pre.setOnClickListener(this);
		ib_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_close:
			// Closing discards the stored login result and the visitor profile and clears the
			// application's copy before returning to a login screen.
			if (uDao == null) {
				uDao = new UserInfoResultDao(this.getApplicationContext());
			}
			uDao.delete();
			((MyApplication) this.getApplication()).setUirb(null);
			if (dao == null) {
				dao = new VisitInfoDao(this.getApplicationContext());
			}
			dao.delete();
			Intent intent = new Intent();
			if(type==0 || type==1){
				// app_only_pro must parse as an integer, or Integer.parseInt throws. A value of 1
				// selects LoginTypeActivity2; any type other than 0 or 1 goes to LoginActivity
				// instead.
				if (Integer.parseInt(getString(R.string.app_only_pro)) == 1) {
					intent.setClass(getApplication(), LoginTypeActivity2.class);
				}else {
					intent.setClass(getApplication(), LoginTypeActivity.class);
				}
			}else{
				intent.setClass(this, LoginActivity.class);
			}
			startActivity(intent);
			finish();
			break;
		case R.id.ib_pre:
			// Moves back one page; on page 0 nothing happens.
			int index_pre = vp_quick_setup.getCurrentItem();
			if(index_pre>0){
				index_pre--;
				vp_quick_setup.setCurrentItem(index_pre);
				if(index_pre==0){
					ib_pre.setVisibility(View.INVISIBLE);
				}
			}
			break;
		case R.id.ib_next:
			// The last page has index 5 with the skin page and 4 without it. That is why index 4
			// either finishes or advances depending on skinFlag, and every other index except 2
			// just advances.
			int index_next = vp_quick_setup.getCurrentItem();
			
			if(index_next==1){
				vp_quick_setup.setCurrentItem(++index_next);
				ib_pre.setVisibility(View.VISIBLE);
			}else if(index_next==2){
				// Page 2 holds the wizard until the target weight parses as a float from 10 to
				// 270.9. An out-of-range value is reset to "50.0" with a toast, while an
				// unparsable value keeps its text. Only a value that passes is copied into
				// selectTargetWeight or selectTargetWeight2, so the text field is not read again
				// later.
				String string = et_target_value.getText().toString();
				if (string != null && !string.isEmpty()) {
					float weightTarget;
					try {
						weightTarget = Float.parseFloat(string);
					} catch (NumberFormatException e) {
						showInfoToast(getString(R.string.app_input_right_weight));
						return;
					}
					if (weightTarget > 270.9 || weightTarget < 10) {
						et_target_value.setText("50.0");
						showInfoToast(getString(R.string.app_input_right_weight));
						return;
					}
					if (isMertricSystem) {
						selectTargetWeight = string;
					} else {
						selectTargetWeight2 = string;
					}
					vp_quick_setup.setCurrentItem(++index_next);
					ib_pre.setVisibility(View.VISIBLE);
				}else{
					showInfoToast(getString(R.string.app_input_target_weight));					
				}
				
			}else if(index_next==3){
				vp_quick_setup.setCurrentItem(++index_next);
				ib_pre.setVisibility(View.VISIBLE);
			}else if(index_next==4){
				if(!skinFlag){
					startExpore();
				}else{
					vp_quick_setup.setCurrentItem(++index_next);
					ib_pre.setVisibility(View.VISIBLE);
				}
			}else if(index_next==5){
				startExpore();
			}else{
				vp_quick_setup.setCurrentItem(++index_next);
				ib_pre.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.btn_skip:
			// Skip moves forward one page and leaves selectSkin as it is.
			int index_skip = vp_quick_setup.getCurrentItem();
			vp_quick_setup.setCurrentItem(++index_skip);
			break;
		case R.id.ib_skin_1:
			// Each skin button first resets the other five to their normal images and then toggles
			// itself. Tapping the chosen tone again sets selectSkin back to 0, and tapping another
			// tone selects that one, so at most one tone is ever marked.
			SkinManager.get().setImageDrawable(ib_skin_6, R.drawable.sp_skin_dark_normal);
			SkinManager.get().setImageDrawable(ib_skin_5, R.drawable.sp_skin_brown_normal);
			SkinManager.get().setImageDrawable(ib_skin_4, R.drawable.sp_skin_yl_heavy_normal);
			SkinManager.get().setImageDrawable(ib_skin_3, R.drawable.sp_skin_yellow_normal);
			SkinManager.get().setImageDrawable(ib_skin_2, R.drawable.sp_skin_yl_light_normal);

			if (selectSkin == 1) {
				selectSkin = 0;

				SkinManager.get().setImageDrawable(ib_skin_1, R.drawable.sp_skin_white_normal);
			} else {
				selectSkin = 1;

				SkinManager.get().setImageDrawable(ib_skin_1, R.drawable.sp_skin_white_selected);
			}
			break;
		case R.id.ib_skin_2:
			SkinManager.get().setImageDrawable(ib_skin_6, R.drawable.sp_skin_dark_normal);
			SkinManager.get().setImageDrawable(ib_skin_5, R.drawable.sp_skin_brown_normal);
			SkinManager.get().setImageDrawable(ib_skin_4, R.drawable.sp_skin_yl_heavy_normal);
			SkinManager.get().setImageDrawable(ib_skin_3, R.drawable.sp_skin_yellow_normal);
			SkinManager.get().setImageDrawable(ib_skin_1, R.drawable.sp_skin_white_normal);

			if (selectSkin == 2) {
				selectSkin = 0;

				SkinManager.get().setImageDrawable(ib_skin_2, R.drawable.sp_skin_yl_light_normal);
			} else {
				selectSkin = 2;
				SkinManager.get().setImageDrawable(ib_skin_2, R.drawable.sp_skin_yl_light_selected);

			}
			break;
		case R.id.ib_skin_3:
			SkinManager.get().setImageDrawable(ib_skin_6, R.drawable.sp_skin_dark_normal);
			SkinManager.get().setImageDrawable(ib_skin_5, R.drawable.sp_skin_brown_normal);
			SkinManager.get().setImageDrawable(ib_skin_4, R.drawable.sp_skin_yl_heavy_normal);
			SkinManager.get().setImageDrawable(ib_skin_2, R.drawable.sp_skin_yl_light_normal);
			SkinManager.get().setImageDrawable(ib_skin_1, R.drawable.sp_skin_white_normal);

			if (selectSkin == 3) {
				selectSkin = 0;

				SkinManager.get().setImageDrawable(ib_skin_3, R.drawable.sp_skin_yellow_normal);
			} else {
				selectSkin = 3;

				SkinManager.get().setImageDrawable(ib_skin_3, R.drawable.sp_skin_yellow_selected);
			}
			break;
		case R.id.ib_skin_4:
			SkinManager.get().setImageDrawable(ib_skin_6, R.drawable.sp_skin_dark_normal);
			SkinManager.get().setImageDrawable(ib_skin_5, R.drawable.sp_skin_brown_normal);
			SkinManager.get().setImageDrawable(ib_skin_3, R.drawable.sp_skin_yellow_normal);
			SkinManager.get().setImageDrawable(ib_skin_2, R.drawable.sp_skin_yl_light_normal);
			SkinManager.get().setImageDrawable(ib_skin_1, R.drawable.sp_skin_white_normal);

			if (selectSkin == 4) {
				selectSkin = 0;

				SkinManager.get().setImageDrawable(ib_skin_4, R.drawable.sp_skin_yl_heavy_normal);
			} else {
				selectSkin = 4;
				SkinManager.get().setImageDrawable(ib_skin_4, R.drawable.sp_skin_yl_heavy_selected);

			}
			break;
		case R.id.ib_skin_5:
			SkinManager.get().setImageDrawable(ib_skin_6, R.drawable.sp_skin_dark_normal);
			SkinManager.get().setImageDrawable(ib_skin_4, R.drawable.sp_skin_yl_heavy_normal);
			SkinManager.get().setImageDrawable(ib_skin_3, R.drawable.sp_skin_yellow_normal);
			SkinManager.get().setImageDrawable(ib_skin_2, R.drawable.sp_skin_yl_light_normal);
			SkinManager.get().setImageDrawable(ib_skin_1, R.drawable.sp_skin_white_normal);

			if (selectSkin == 5) {
				selectSkin = 0;

				SkinManager.get().setImageDrawable(ib_skin_5, R.drawable.sp_skin_brown_normal);
			} else {
				selectSkin = 5;

				SkinManager.get().setImageDrawable(ib_skin_5, R.drawable.sp_skin_brown_selected);

			}
			break;
		case R.id.ib_skin_6:
			SkinManager.get().setImageDrawable(ib_skin_5, R.drawable.sp_skin_brown_normal);
			SkinManager.get().setImageDrawable(ib_skin_4, R.drawable.sp_skin_yl_heavy_normal);
			SkinManager.get().setImageDrawable(ib_skin_3, R.drawable.sp_skin_yellow_normal);
			SkinManager.get().setImageDrawable(ib_skin_2, R.drawable.sp_skin_yl_light_normal);
			SkinManager.get().setImageDrawable(ib_skin_1, R.drawable.sp_skin_white_normal);

			if (selectSkin == 6) {
				selectSkin = 0;
				SkinManager.get().setImageDrawable(ib_skin_6, R.drawable.sp_skin_dark_normal);
			} else {
				selectSkin = 6;

				SkinManager.get().setImageDrawable(ib_skin_6, R.drawable.sp_skin_dark_selected);

			}
			break;
		case R.id.rb_wake_up_title:
			// Both info buttons share one dialog; the wake-up note passes empty strings for the
			// second and third lines.
			showSkinDialog(getString(R.string.app_target_sleep_down_des), "", "");
			break;
		case R.id.rb_skin:
			showSkinDialog(getString(R.string.app_skin_des), getString(R.string.app_skin_des2), getString(R.string.app_skin_des3));
			break;
		}
	}

	private void showPrivacyDialog() {
		if (privacyDialog == null) {
			// The dialog cannot be closed by back or by an outside touch, so the user has to press
			// one of its two buttons.
			privacyDialog = new FullDialog(this);
			View contentView = LayoutInflater.from(this).inflate(R.layout.view_login_inform, null);
			CheckBox rb_privacy = (CheckBox) contentView.findViewById(R.id.rb_privacy);
			TextView tv_content2 = (TextView) contentView.findViewById(R.id.tv_content2);
			TextView tv_content3 = (TextView) contentView.findViewById(R.id.tv_content3);
			TextView tv_content4 = (TextView) contentView.findViewById(R.id.tv_content4);
			TextView tv_content5 = (TextView) contentView.findViewById(R.id.tv_content5);
			// The numbers and brackets are added here, so the string resources hold only the
			// sentence text.
			tv_content2.setText("《" + getString(R.string.app_privacy_policy) + "》");
			tv_content3.setText("1." + getString(R.string.app_login_inform_des1) + "\n2." + getString(R.string.app_login_inform_des2));
			tv_content4.setText("3." + getString(R.string.app_login_inform_des3) + "\n" + getString(R.string.app_login_inform_des11) + "\n"
					+ getString(R.string.app_login_inform_des12));
			tv_content5.setText("3." + getString(R.string.app_login_inform_des13) + "\n" + "4." + getString(R.string.app_login_inform_des14) + "\n"
					+ "5." + getString(R.string.app_login_inform_des15) + "\n" + getString(R.string.app_login_inform_des16) + "\n"
					+ getString(R.string.app_login_inform_des17) + "\n" + getString(R.string.app_login_inform_des18) + "\n" + "6."
					+ getString(R.string.app_login_inform_des5) + "\n" + "7." + getString(R.string.app_login_inform_des4) + "\n" + "8."
					+ getString(R.string.app_login_inform_des9) + "\n" + "9." + getString(R.string.app_login_inform_des10));
			btn_privacy_no = (Button) contentView.findViewById(R.id.btn_cancel);
			btn_privacy_yes = (Button) contentView.findViewById(R.id.btn_sure);
			// The policy title opens PrivacyActivity on top and leaves the dialog in place.
			tv_content2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(QuickSetupActivity.this, PrivacyActivity.class);
					startActivity(intent);
				}
			});

			// Every change of the check box enables or disables the accept button to match.
			rb_privacy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						btn_privacy_yes.setEnabled(true);
					} else {
						btn_privacy_yes.setEnabled(false);
					}
				}
			});

			privacyDialog.setContentView(contentView);
			privacyDialog.setCanceledOnTouchOutside(false);
			privacyDialog.setCancelable(false);
		}

		// The button listeners are set again on every call, replacing the earlier ones, while the
		// views themselves are created only once.
		btn_privacy_no.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Declining closes the dialog and leaves the wizard without saving consent.
				dismissPrivacyDialog();
				finish();
			}
		});

		btn_privacy_yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Accepting reports the grant to MobSDK and saves the flag so that initData skips
				// the dialog next time. It then calls the application's umengInit and initPush.
				MobSDK.submitPolicyGrantResult(true, null);
				SpUtil.setPrivacy(QuickSetupActivity.this, true);
				((MyApplication) getApplication()).umengInit();
				((MyApplication) getApplication()).initPush();
				dismissPrivacyDialog();
			}
		});

		privacyDialog.show();
	}

	private void dismissPrivacyDialog() {
		// Does nothing if the dialog was never built.
		if (privacyDialog != null) {
			privacyDialog.dismiss();
		}
	}

	private void showSkinDialog(String des, String des2, String des3) {
		// The texts are set on every call because the one dialog serves both the skin note and the
		// wake-up note.
		if (skinDialog == null) {
			skinDialog = new FullDialog(this);
			View contentView = LayoutInflater.from(this).inflate(R.layout.view_skin_des, null, false);
			View view = contentView.findViewById(R.id.view);
			// This local ib_close hides the activity's close-button field; the listener below
			// belongs to the dialog's own button.
			ImageButton ib_close = (ImageButton) contentView.findViewById(R.id.ib_close);
			tv_skin_des = (TextView) contentView.findViewById(R.id.tv_skin_des);
			tv_skin_des2 = (TextView) contentView.findViewById(R.id.tv_skin_des2);
			tv_skin_des3 = (TextView) contentView.findViewById(R.id.tv_skin_des3);
			// Tapping the background view or the close button dismisses the dialog.
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dismissSkinDialog();
				}
			});
			ib_close.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dismissSkinDialog();
				}
			});
			skinDialog.setContentView(contentView);
		}

		tv_skin_des.setText(des);
		tv_skin_des2.setText(des2);
		tv_skin_des3.setText(des3);
		skinDialog.show();
	}

	private void dismissSkinDialog() {
		if (skinDialog != null) {
			skinDialog.dismiss();
		}
	}

	private void startExpore() {
		// Only types 0, 1 and 2 do anything here. Type 2 updates the held login result and sends
		// it to the server, and the application's result is replaced with the filled uirb
		// afterwards.
		if (type == 2) {
			UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
			if (uirb != null) {
				UserInfo userInfo = uirb.getUserinfo();
				if (userInfo != null) {
					setUser(uirb, userInfo);
					// setUser has already written the choices into the held userInfo; the request
					// is built from userInfo.clone() with its name set to null.
					UserInfo updateInfo = (UserInfo) userInfo.clone();
					updateInfo.setName(null);
					updateUser(uirb, updateInfo);
					updateWeight(uirb);
				} else {
					// Without a stored userInfo, a fresh UserInfo is filled, attached to uirb by
					// setUser, and sent.
					UserInfo user = new UserInfo();
					setUser(uirb, user);
					updateUser(uirb, user);
					updateWeight(uirb);
				}
				((MyApplication) getApplication()).setUirb(uirb);
			} else {
				// With no logged-in result held, the flow falls back to the local visitor profile.
				setVisit();
			}

		} else if (type == 0 || type == 1) {
			setVisit();

		}
	}

	private void updateWeight(UserInfoResultBean uirb) {
		// Records the current weight in kilograms. Metric strings are joined and parsed ("50" plus
		// ".0" gives 50.0), and imperial ones are joined and converted with parselb2kg. The record
		// is saved to the local weight list first and then uploaded with the user's id and
		// session.
		WeightInfoBean wib = new WeightInfoBean();
		if(isMertricSystem){
			wib.setWeight(Float.parseFloat(selectWeight+selectWeight2));
		}else{
			float weight = Float.parseFloat(selectWeight3 + selectWeight4);
			wib.setWeight(SportMathConvetUtil.parselb2kg(weight));
		}
		wib.setDatestr(DateUtil.getTodayDate());
		wib.setT(DateUtil.getCurTime() / 1000);
		
		if (wld == null) {
			wld = new WeightListDao(this);
		}
		wld.save(wib);

		UpdateWeightBean uwb = new UpdateWeightBean();
		uwb.setUserID(uirb.getUserID());
		uwb.setSessionID(uirb.getSessionID());
		uwb.setData(new WeightInfoBean[] { wib });
		uploadWeight(uwb);
	}
	

	private void updateUser(UserInfoResultBean uirb, UserInfo userInfo) {
		// Wraps the profile with the user id and session from uirb; the move to MainActivity
		// happens in updateUserInfo's success callback.
		UpdateUserInfoBean uuiBean = new UpdateUserInfoBean();
		uuiBean.setUserID(uirb.getUserID());
		uuiBean.setSessionID(uirb.getSessionID());
		uuiBean.setUserinfo(userInfo);
		updateUserInfo(uuiBean);
	}

	private void setUser(UserInfoResultBean uirb, UserInfo userInfo) {
		// Fills userInfo in place and always in metric. Imperial height is feet plus inches
		// converted to centimetres and rounded by FloatUtil.parser1Round, and pound values go
		// through parselb2kg.
		userInfo.setGender(selectGendor);
		if(isMertricSystem){
			userInfo.setHeight(Float.parseFloat(selectHeight + selectHeight2));
			userInfo.setWeight(Float.parseFloat(selectWeight + selectWeight2));
			userInfo.setTargetWeight(Float.parseFloat(selectTargetWeight));
		}else{
			float ft = Float.parseFloat(selectHeight3);
			float in = Float.parseFloat(selectHeight4);
		
			userInfo.setHeight(FloatUtil.parser1Round(SportMathConvetUtil.parseFt2Cm(ft) + SportMathConvetUtil.parseIn2Cm(in)));
			float lb = Float.parseFloat(selectWeight3 + selectWeight4);			
			userInfo.setWeight(SportMathConvetUtil.parselb2kg(lb));
			float lbg = Float.parseFloat(selectTargetWeight2);			
			userInfo.setTargetWeight(SportMathConvetUtil.parselb2kg(lbg));

		}
		// The birthday is built as year-month-day joined by dashes, with a single-character month
		// or day padded with 0; the defaults give "1990-01-01".
		String date = selectYear + "-";
		if (selectMonth.length() == 1) {
			date += "0" + selectMonth + "-";
		} else {
			date += selectMonth + "-";
		}
		if (selectDay.length() == 1) {
			date += "0" + selectDay;
		} else {
			date += selectDay;
		}
		userInfo.setBirthday(date);
		// The max rate is 220 minus the age DateUtil computes from that birthday, so an age of 30
		// gives 190.
		userInfo.setMaxRate(220 - DateUtil.getAge(date));
		userInfo.setTargetStep(Integer.parseInt(selectStep));
		userInfo.setTargetSleepPeriod(Integer.parseInt(selectPeriod));
		userInfo.setTargetKcal(Integer.parseInt(selectKcal));
		userInfo.setWakeUpHour(CalendarUtils.parseInt(selectHour));
		userInfo.setWakeUpMinute(CalendarUtils.parseInt(selectMinute));

		setSkin(userInfo);

		userInfo.setTimeZone(DateUtil.getTimeZone());
		userInfo.setLangCode(LanguageUtil.getLanguageCode(getApplicationContext()));

		// Attaches the filled profile to uirb, which startExpore then hands to the application.
		uirb.setUserinfo(userInfo);

	}

	private void setVisit() {
		// Builds the visitor profile with the same conversions as setUser plus the fixed name
		// "User", stores it locally, and opens MainActivity without any network call.
		if (dao == null) {
			dao = new VisitInfoDao(this);
		}

		UserInfo userInfo = new UserInfo();

		userInfo.setName("User");
		userInfo.setGender(selectGendor);

		String date = selectYear + "-";
		if (selectMonth.length() == 1) {
			date += "0" + selectMonth + "-";
		} else {
			date += selectMonth + "-";
		}
		if (selectDay.length() == 1) {
			date += "0" + selectDay;
		} else {
			date += selectDay;
		}
		userInfo.setBirthday(date);
		userInfo.setMaxRate(220 - DateUtil.getAge(date));
		
		if(isMertricSystem){
			userInfo.setHeight(Float.parseFloat(selectHeight+selectHeight2));
			userInfo.setWeight(Float.parseFloat(selectWeight+selectWeight2));
			userInfo.setTargetWeight(Float.parseFloat(selectTargetWeight));
		}else{
			float ft = Float.parseFloat(selectHeight3);
			float in = Float.parseFloat(selectHeight4);
			userInfo.setHeight(FloatUtil.parser1Round(SportMathConvetUtil.parseFt2Cm(ft) + SportMathConvetUtil.parseIn2Cm(in)));
			float lb = Float.parseFloat(selectWeight3 + selectWeight4);			
			userInfo.setWeight(SportMathConvetUtil.parselb2kg(lb));
			float lbg = Float.parseFloat(selectTargetWeight2);			
			userInfo.setTargetWeight(SportMathConvetUtil.parselb2kg(lbg));
		}
		
		userInfo.setTargetStep(Integer.parseInt(selectStep));
		userInfo.setTargetSleepPeriod(Integer.parseInt(selectPeriod));
		userInfo.setTargetKcal(Integer.parseInt(selectKcal));
		userInfo.setWakeUpHour(CalendarUtils.parseInt(selectHour));
		userInfo.setWakeUpMinute(CalendarUtils.parseInt(selectMinute));

		setSkin(userInfo);

		// The old visitor record is deleted before the insert, and the profile is then read back
		// with query so that the bean given to UserManager holds what query returns.
		dao.delete();

		dao.insert(userInfo);

		UserInfo vi = dao.query();

		VisitInfoResultBean visitInfoResultBean = new VisitInfoResultBean();
		// UserManager receives the fixed user id "visitor" together with the stored profile.
		visitInfoResultBean.setUserID("visitor");
		visitInfoResultBean.setVisitInfo(vi);
		UserManager.getInstance(this).setVirb(visitInfoResultBean);

		// The weight record is saved locally only; unlike updateWeight, nothing is uploaded.
		WeightInfoBean wib = new WeightInfoBean();
		if(isMertricSystem){
			wib.setWeight(Float.parseFloat(selectWeight+selectWeight2));
		}else{
			float weight = Float.parseFloat(selectWeight3 + selectWeight4);
			wib.setWeight(SportMathConvetUtil.parselb2kg(weight));
		}
		wib.setDatestr(DateUtil.getTodayDate());
		wib.setT(DateUtil.getCurTime() / 1000);
		if (wld == null) {
			wld = new WeightListDao(this);
		}
		wld.save(wib);
		Intent intent = new Intent();
		intent.setClass(QuickSetupActivity.this, MainActivity.class);
		// showScan=1 is passed to MainActivity, as on the type 2 success path.
		intent.putExtra("showScan", 1);
		startActivity(intent);
		finish();
	}

	private void setSkin(UserInfo userInfo) {
		// Maps selectSkin 1 to 6 to a fixed color string; any other value, including 0, gives an
		// empty string.
		switch (selectSkin) {
		case 1:
			userInfo.setSkinColor("#ffffff");
			break;
		case 2:
			userInfo.setSkinColor("#ffe7cb");
			break;
		case 3:
			userInfo.setSkinColor("#f6d794");
			break;
		case 4:
			userInfo.setSkinColor("#c88e50");
			break;
		case 5:
			userInfo.setSkinColor("#624422");
			break;
		case 6:
			userInfo.setSkinColor("#41280a");
			break;

		default:
			userInfo.setSkinColor("");
			break;
		}
	}

	private void updateUserInfo(UpdateUserInfoBean bean) {
		// Both branches open MainActivity with showScan=1 and finish, whether result_code is 0,
		// not 0, or the body parses to null. onFail only logs and onNetWorkError does nothing, so
		// the user stays on the last page, and a second Next sends the whole update again.
		FitupHttpUtil.getInstance((MyApplication) this.getApplication()).updateUserInfo(bean, new HttpCallBack() {

			@Override
			public void onSuccess(String data) {
				Logger.i(tag, "response=" + data);
				BaseResultBean brb = new Gson().fromJson(data, BaseResultBean.class);
				if (brb != null && brb.getResult_code() == 0) {
					Intent intent = new Intent();
					intent.setClass(QuickSetupActivity.this, MainActivity.class);
					intent.putExtra("showScan", 1);
					startActivity(intent);
					finish();
				} else {
					Intent intent = new Intent();
					intent.setClass(QuickSetupActivity.this, MainActivity.class);
					intent.putExtra("showScan", 1);
					startActivity(intent);
					finish();
				}
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onNetWorkError() {

			}

			@Override
			public void onFail(String data) {
				Logger.i(tag, "update userinfo fail");
			}
		});

	}

	private void uploadWeight(UpdateWeightBean bean) {
		// The upload result is only logged and has no effect on navigation.
		FitupHttpUtil.getInstance((MyApplication) this.getApplication()).updateWeight(bean, new HttpCallBack() {

			@Override
			public void onSuccess(String data) {
				Logger.i(tag, "response=" + data);

			}

			@Override
			public void onStart() {

			}

			@Override
			public void onNetWorkError() {

			}

			@Override
			public void onFail(String data) {
				Logger.i(tag, "update weight fail");
			}
		});
	}

}
