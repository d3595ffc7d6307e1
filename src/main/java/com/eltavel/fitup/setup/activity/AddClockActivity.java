/*
 * Lets the user create or edit one alarm on a connected device. It seeds hour, minute, repeat mode
 * and day flags from the launching Intent or the current time, shows them on two looping
 * SlidePickerView wheels and on repeat, label and later-reminder rows, and sends an AlarmConfig
 * through DeviceOptManager. selectHour, selectMin, amFlag, selectType and selectDay are the shared
 * state: getData fills them, initData turns them into wheel and text form, and the listeners and
 * dialogs change them. Each change calls updateTime to show the time left until the next ring, and
 * saving calls addClock or modifyClock according to type.
 */
package com.eltavel.fitup.setup.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.AlarmListener;
import com.eltavel.fitup.deviceopt.mode.Alarm;
import com.eltavel.fitup.deviceopt.mode.AlarmConfig;
import com.eltavel.fitup.setup.adapter.RepeatAdapter;
import com.eltavel.fitup.setup.adapter.WeekDayAdapter;
import com.eltavel.fitup.setup.bean.WeekDay;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.SlidePickerView;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.model.enums.EMultiAlarmOprate;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the single click listener for the back button, the save button and the repeat and label
 * rows, and onClick dispatches by view id; as the BLE write-response listener it only logs the
 * status.
 */
public class AddClockActivity extends BaseActivity implements View.OnClickListener, IBleWriteResponse {
	
	/**
	 * Log tag used by addClock and onResponse; the local variables named tag in onClick and in the
	 * label dialog's done handler hide this field inside those blocks.
	 */
	private final String tag = "AddClockActivity";
	private ImageButton ib_back, ib_clean;
	private Button btn_sure;
	private TextView tv_time_des,tv_pre,tv_suf;
	private SlidePickerView spv_hour,spv_min;

	private RelativeLayout rl_repeat,rl_label,rl_later_reminder;
	private TextView tv_repeat_value, tv_label_value;
	
	/**
	 * Both dialogs are created on first use and then kept and reused, so their views, adapters and
	 * listeners are built only once per screen.
	 */
	private Dialog dialog, weekDayDialog;
	private RepeatAdapter adapter;
    private WeekDayAdapter dayAdapter;
	/**
	 * Checkbox models for the custom week-day dialog, in Monday-to-Sunday order; list entry 0
	 * (Monday) corresponds to selectDay character 6 and entry 6 (Sunday) to character 0.
	 */
	private List<WeekDay> days;
	
	/**
	 * Read once from the phone setting in getData; it decides both the hour wheel's contents and
	 * how selectHour is read everywhere else.
	 */
	private boolean is24Mode;
	private boolean isChineseSystem;
	/**
	 * Only meaningful in 12-hour mode: true means the value in selectHour is an AM hour and false
	 * a PM hour. initData sets it from the start hour and the hour wheel's onScroll toggles it.
	 */
	private boolean amFlag;
	private int type = 0; //add:0, modify:1;
	
	private Switch sb_later_reminder;

	/**
	 * On/off state of an edited alarm, sent back unchanged by the edit path; the add path ignores
	 * it and always sends the alarm as on.
	 */
	private boolean openFlag = true;
	/**
	 * Two-digit hour string that must match a wheel entry: "00" to "23" in 24-hour mode, or "01"
	 * to "12" in 12-hour mode once initData has rewritten it, with amFlag giving the half of the
	 * day.
	 */
	private String selectHour = "00";
	private String selectMin = "00";
	/**
	 * Repeat mode: 0 is one time, 1 is work days, 2 is every day and 3 is custom days taken from
	 * selectDay. initData, onClick and updateTime all branch on these four values.
	 */
	private int selectType = 0;
	/**
	 * Seven '0'/'1' characters, one per weekday. In the mapping used by initData and updateTime,
	 * character 0 is Sunday, 1 Saturday, 2 Friday, 3 Thursday, 4 Wednesday, 5 Tuesday and 6
	 * Monday.
	 */
	private String selectDay = "0000000";
	/**
	 * id, address, maFlag and scene are read only from an edit Intent and copied unchanged into
	 * the AlarmConfig that modifyClock sends; the add path never sets them.
	 */
	private int id = 0;
	private String address = "";
	private String maFlag = "";
	private int scene = 0;
	
	private boolean labelFlag = true; //是否显示标签布局，true为显示，false为隐藏
	
	private Dialog tagDialog;
	/**
	 * Created in initData and used only to delay the soft-keyboard request after the label dialog
	 * opens.
	 */
	private Handler handler;
	private EditText et_tag;
	
	/**
	 * getData must run first because initData reads the state it fills. initView binds the views
	 * that initData then fills, and addListener runs only after the wheels have been filled and
	 * positioned.
	 */
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_clock);
        SkinManager.get().setWindowStatusBarColor(this.getWindow(),R.color.nor_cl_normal_status_bar);
		getData();
		initView();
		initData();
		addListener();
	}
	
	/**
	 * Seeds the state from system settings and the Intent. In edit mode (type 1) every alarm field
	 * comes from extras, so hour, min and days must be present. In add mode, or without an Intent,
	 * hour and minute come from the current time and the repeat mode stays one time.
	 */
	private void getData(){
		is24Mode = PhoneSystemUtil.is24Hour(getApplicationContext());
		isChineseSystem = PhoneSystemUtil.isChineseSystem(getApplicationContext());
		Intent intent = getIntent();
		if(intent != null){
			type = intent.getIntExtra("type", 0);
			// The extra defaults to false, so the label and later-reminder rows are hidden unless
			// the caller asks for them; the field's own true default only survives when there is
			// no Intent.
			labelFlag = intent.getBooleanExtra("labelFlag", false);
			if(type == 1){
				openFlag = intent.getBooleanExtra("isOpen", true);
				selectHour = intent.getStringExtra("hour");
				selectMin = intent.getStringExtra("min");
				selectType = intent.getIntExtra("rType", 0);
				selectDay = intent.getStringExtra("days");
				id = intent.getIntExtra("id", 0);
				address = intent.getStringExtra("address");
				maFlag = intent.getStringExtra("maFlag");
				scene = intent.getIntExtra("scene", 0);
			} else {
				// translate and the wheels' setSelected both work on two-character hour and minute
				// strings, so the current time is taken in that formatted form.
				selectHour = DateUtil.formatH(DateUtil.getCurTime());
				selectMin = DateUtil.formatM(DateUtil.getCurTime());
			}
		} else {
			selectHour = DateUtil.formatH(DateUtil.getCurTime());
			selectMin = DateUtil.formatM(DateUtil.getCurTime());
		}
	}
	
	private void initView(){
		ib_back = findViewById(R.id.ib_back);
		btn_sure = findViewById(R.id.btn_add_clock_save);
		tv_time_des = findViewById(R.id.tv_time_des);
		tv_pre = findViewById(R.id.tv_pre);
		tv_suf = findViewById(R.id.tv_suf);
		spv_hour = findViewById(R.id.spv_hour);
		spv_min = findViewById(R.id.spv_min);
		
		rl_repeat = findViewById(R.id.rl_repeat);
		tv_repeat_value = findViewById(R.id.tv_repeat_value);
		rl_label = findViewById(R.id.rl_label);
		tv_label_value = findViewById(R.id.tv_label_value);
		
		rl_later_reminder = findViewById(R.id.rl_later_reminder);
		sb_later_reminder = findViewById(R.id.sb_later_reminder);
	}
	
	/**
	 * Builds the wheel data and the repeat text from the state left by getData, converting
	 * selectHour to 12-hour form when needed, and finishes by showing the first countdown.
	 */
	private void initData(){
        setFont();
		handler = new Handler();
		
		// The label row and the later-reminder row are always shown or hidden together.
		if(labelFlag){
			rl_label.setVisibility(View.VISIBLE);
			
			rl_later_reminder.setVisibility(View.VISIBLE);
		} else {
			rl_label.setVisibility(View.GONE);
			
			rl_later_reminder.setVisibility(View.GONE);
		}
		
		// In 24-hour mode the hour wheel holds "00" to "23" and both AM/PM labels are hidden;
		// single digits get a leading zero so the entries match the two-digit selectHour.
		List<String> hourDta = new ArrayList<>();
		if(is24Mode){
			tv_pre.setVisibility(View.INVISIBLE);
			tv_suf.setVisibility(View.INVISIBLE);
			for(int i = 0; i < 24; i++){
				if(i > 9){
					hourDta.add("" + i);
				} else {
					hourDta.add("0" + i);
				}
			}
		} else {
			// Converts the 24-hour start hour to 12-hour form and records the half of the day: 0
			// becomes "12" AM, 9 stays "09" AM, 12 stays "12" PM and 15 becomes "03" PM.
			int hour = translate(selectHour);
			if(hour >= 12 ){ //PM
				amFlag = false;
				hour = hour - 12;
				if(hour == 0){
					hour = 12;
				}
				if(hour > 9){
					selectHour = hour + "";
				} else {
					selectHour = "0" + hour;
				}
				
			} else { //AM
				amFlag = true;
				if(hour == 0){
					hour = 12;
				}
				if(hour > 9){
					selectHour = hour + "";
				} else {
					selectHour = "0" + hour;
				}
			}
			if(amFlag){
				tv_pre.setText(getString(R.string.app_am));
				tv_suf.setText(getString(R.string.app_am));
			} else {
				tv_pre.setText(getString(R.string.app_pm));
				tv_suf.setText(getString(R.string.app_pm));
			}
			
			// Chinese systems show the AM/PM text before the wheels and other systems after them;
			// both views always hold the same text, so only their visibility differs.
			if(isChineseSystem){
				tv_pre.setVisibility(View.VISIBLE);
				tv_suf.setVisibility(View.INVISIBLE);
			} else {
				tv_pre.setVisibility(View.INVISIBLE);
				tv_suf.setVisibility(View.VISIBLE);
			}
			
			// The 12-hour wheel holds twelve entries in the order "12", "01" up to "11", so noon
			// and midnight both appear as "12" at the top.
			hourDta.add("12");
			for(int i = 1; i < 12; i++){
				if(i > 9){
					hourDta.add("" + i);
				} else {
					hourDta.add("0" + i);
				}
			}
		}
		spv_hour.setData(hourDta);
		spv_hour.setIsLoop(true);
		// setSelected is given one of the strings just added, which is why every entry, selectHour
		// and selectMin all use two digits.
		spv_hour.setSelected(selectHour);
		
		List<String> minDta = new ArrayList<>();
		for(int i = 0; i < 60; i++){
			if(i > 9){
				minDta.add("" + i);
			} else {
				minDta.add("0" + i);
			}
		}
		spv_min.setData(minDta);
		spv_min.setSelected(selectMin);
		spv_min.setIsLoop(true);
		
		// Shows the current repeat mode. For custom days the names are appended from character 6
		// down to 0, which gives Monday first and Sunday last, each followed by a space; for
		// example "0100001" gives Monday then Saturday.
		if(selectType == 0){ //one time
			tv_repeat_value.setText(R.string.app_one_time);
		} else if(selectType == 1){ //work day
			tv_repeat_value.setText(R.string.app_work_day);
		} else if(selectType == 2){ //every day
			tv_repeat_value.setText(R.string.app_every_day);
		} else if(selectType == 3){ //custom
			StringBuilder builder = new StringBuilder();
			for(int i = selectDay.length() - 1; i >= 0; i--){
				String flag = selectDay.substring(i, i + 1);
				if(i == 6){
					if(flag.equals("1")){
						builder.append(getString(R.string.app_monday2));
						builder.append(" ");
					}
				} else if(i == 5){
					if(flag.equals("1")){
						builder.append(getString(R.string.app_tuesday2));
						builder.append(" ");
					}
				} else if(i == 4){
					if(flag.equals("1")){
						builder.append(getString(R.string.app_wednesday2));
						builder.append(" ");
					}
				} else if(i == 3){
					if(flag.equals("1")){
						builder.append(getString(R.string.app_thursday2));
						builder.append(" ");
					}
				} else if(i == 2){
					if(flag.equals("1")){
						builder.append(getString(R.string.app_friday2));
						builder.append(" ");
					}
				} else if(i == 1){
					if(flag.equals("1")){
						builder.append(getString(R.string.app_saturday2));
						builder.append(" ");
					}
				} else if(i == 0){
					if(flag.equals("1")){
						builder.append(getString(R.string.app_sunday2));
						builder.append(" ");
					}
				}
			}
			tv_repeat_value.setText(builder.toString());
		}
		
		// Comes last because updateTime needs selectHour in its final form and amFlag already set.
		updateTime();
	}
	
	private void addListener(){
		// onSelect stores the settled value and refreshes the countdown; onScroll only matters in
		// 12-hour mode, where moving past the "12" entry changes AM and PM.
		spv_hour.setOnSelectListener(new SlidePickerView.onSelectListener() {
			
			@Override
			public void onSelect(String result) {
				selectHour = result;
				updateTime();
			}
			
			@Override
			public void onScroll(boolean dir, String selected) {
				// originalHour is the last settled value and currentHour the one being passed.
				// With dir true, a settled hour of 12 toggles amFlag on each call; otherwise
				// reaching 12 while in PM switches to AM. With dir false, reaching 12 toggles
				// amFlag. Only the labels change here, and the countdown waits for the next
				// onSelect.
				if(!is24Mode){
					int originalHour = translate(selectHour);
					int currentHour = translate(selected);
					if(dir){
						if(originalHour == 12){
							if(amFlag){
								amFlag = false;
								tv_pre.setText(getString(R.string.app_pm));
								tv_suf.setText(getString(R.string.app_pm));
							} else {
								amFlag = true;
								tv_pre.setText(getString(R.string.app_am));
								tv_suf.setText(getString(R.string.app_am));
							}
						} else if(currentHour == 12){
							if(!amFlag){
								amFlag = true;
								tv_pre.setText(getString(R.string.app_am));
								tv_suf.setText(getString(R.string.app_am));
							}
						}
					} else {
						if(currentHour == 12){
							if(amFlag){
								amFlag = false;
								tv_pre.setText(getString(R.string.app_pm));
								tv_suf.setText(getString(R.string.app_pm));
							} else {
								amFlag = true;
								tv_pre.setText(getString(R.string.app_am));
								tv_suf.setText(getString(R.string.app_am));
							}
						}
					}
				}
			}
		});
		
		spv_min.setOnSelectListener(new SlidePickerView.onSelectListener() {
			
			@Override
			public void onSelect(String result) {
				selectMin = result;
				updateTime();
			}
			
			@Override
			public void onScroll(boolean dir, String selected) {
			}
		});
		
		ib_back.setOnClickListener(this);
		btn_sure.setOnClickListener(this);
		
		rl_repeat.setOnClickListener(this);
		rl_label.setOnClickListener(this);
	}
	
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.btn_add_clock_save:
			if (type == 0 ){
				String saveHour;
				// Converts the wheel value back to a 24-hour hour. In AM, "12" becomes 0 ("00");
				// in PM, values below 12 gain 12, so "03" PM gives 15 and "12" PM stays 12. In
				// 24-hour mode the wheel string is used as it is.
				if(is24Mode){
					saveHour = selectHour;
				} else {
					if(amFlag){
						int hour = translate(selectHour);
						if(hour >= 12){
							hour = hour - 12;
						}
						if(hour > 9){
							saveHour = hour + "";
						} else {
							saveHour = "0" + hour;
						}
					} else {
						int hour = translate(selectHour);
						if(hour < 12){
							hour = hour + 12;
						}
						saveHour = hour + "";
					}
				}
				int hour = translate(saveHour);
				int minute = translate(selectMin);

				// A newly added alarm is always sent switched on, whatever openFlag holds.
				AlarmConfig alarm = new AlarmConfig();
				alarm.setOpen(true);
				alarm.setAlarmHour(hour);
				alarm.setAlarmMinute(minute);
				// A one-time alarm needs a concrete date, so the picked time is formatted as
				// "<today> HH:mm" and parsed to a timestamp for the comparison below. For example,
				// at 18:00 a pick of 07:30 lies in the past, so tomorrow's date is sent.
				if(selectType == 0){
					String currentTodayDate = DateUtil.getTodayDate();
					
					StringBuilder builder = new StringBuilder();
					builder.append(currentTodayDate);
					builder.append(" ");
					if(hour > 9){
						builder.append(hour + ":"); 
					} else {
						builder.append("0" + hour + ":");
					}
					if(minute > 9){
						builder.append(minute + "");
					} else {
						builder.append("0" + minute);
					}
					
					String setRepeatTime = builder.toString();
					long alarmTS = DateUtil.getTime(setRepeatTime);
					if(DateUtil.getCurTime() < alarmTS){ //设置的提醒时间比当前时间大，使用当前时间提取出来的日期
						alarm.setUnRepeatDate(currentTodayDate);
					} else { //设置的提醒时间比当前时间小，使用明天的时间
						String todayTomorrowDate = DateUtil.getDateByDate(currentTodayDate, 1);
						alarm.setUnRepeatDate(todayTomorrowDate);
					}
					// A one-time alarm repeats on no weekday, so all seven flags are 0.
					alarm.setRepeatStatus("0000000");
				} else if(selectType == 1){
					// Repeating alarms send the fixed string "0000-00-00" instead of a date. Work
					// days set characters 2 to 6, which are Friday down to Monday in the mapping
					// used by initData.
					alarm.setUnRepeatDate("0000-00-00");
					alarm.setRepeatStatus("0011111");
				} else if(selectType == 2){
					alarm.setUnRepeatDate("0000-00-00");
					alarm.setRepeatStatus("1111111");
				} else if(selectType == 3){
					alarm.setUnRepeatDate("0000-00-00");
					alarm.setRepeatStatus(selectDay);
				}
				
				//标签
				String tag = tv_label_value.getText().toString();
				// The label sent is the text currently shown in the label row, which only the
				// label dialog's done button changes.
				if(tag == null){
					tag = "";
				}
				//稍后提醒
				boolean deferred = sb_later_reminder.isChecked();
				
				// Label and later-reminder state are sent even when labelFlag has hidden their
				// rows.
				alarm.setLabel(tag);
				alarm.setLaterReminder(deferred);
				
				addClock(alarm);
			} else if(type == 1){
				String saveHour;
				if(is24Mode){
					saveHour = selectHour;
				} else {
					if(amFlag){
						int hour = translate(selectHour);
						if(hour >= 12){
							hour = hour - 12;
						}
						if(hour > 9){
							saveHour = hour + "";
						} else {
							saveHour = "0" + hour;
						}
					} else {
						int hour = translate(selectHour);
						if(hour < 12){
							hour = hour + 12;
						}
						saveHour = hour + "";
					}
				}
				
				int hour = translate(saveHour);
				int minute = translate(selectMin);
				AlarmConfig alarm = new AlarmConfig();
				alarm.setOpen(openFlag);
				alarm.setAlarmHour(hour);
				alarm.setAlarmMinute(minute);
				// Same one-time date rule as when adding: today's date if the chosen time is still
				// ahead, otherwise tomorrow's.
				if(selectType == 0){
                    String currentTodayDate = DateUtil.getTodayDate();

                    StringBuilder builder = new StringBuilder();
                    builder.append(currentTodayDate + " ");
                    if (hour > 9) {
                        builder.append(hour + ":");
                    } else {
                        builder.append("0" + hour + ":");
                    }
                    if (minute > 9) {
                        builder.append(minute + "");
                    } else {
                        builder.append("0" + minute);
                    }

                    String setRepeatTime = builder.toString();
                    long alarmTS = DateUtil.getTime(setRepeatTime);
                    if (DateUtil.getCurTime() < alarmTS) { //设置的提醒时间比当前时间大，使用当前时间提取出来的日期
                        alarm.setUnRepeatDate(currentTodayDate);
                    } else { //设置的提醒时间比当前时间小，使用明天的时间
                        String todayTomorrowDate = DateUtil.getDateByDate(currentTodayDate, 1);
                        alarm.setUnRepeatDate(todayTomorrowDate);
                    }
                    alarm.setRepeatStatus("0000000");
					alarm.setRepeatStatus("0000000");
				} else if(selectType == 1){
					alarm.setUnRepeatDate("0000-00-00");
					alarm.setRepeatStatus("0011111");
				} else if(selectType == 2){
					alarm.setUnRepeatDate("0000-00-00");
					alarm.setRepeatStatus("1111111");
				} else if(selectType == 3){
					alarm.setUnRepeatDate("0000-00-00");
					alarm.setRepeatStatus(selectDay);
				}
				// These identifying values come straight from getData; in edit mode they are the
				// only link to the stored alarm.
				alarm.setAlarmId(id);
				alarm.setBluetoothAddress(address);
				alarm.setMAFlag(maFlag);
				alarm.setScene(scene);
				
				//标签
				String tag = tv_label_value.getText().toString();
				if(tag == null){
					tag = "";
				}
				//稍后提醒
				boolean deferred = sb_later_reminder.isChecked();
				
				alarm.setLabel(tag);
				alarm.setLaterReminder(deferred);
				
				modifyClock(alarm);
			}
			break;
		case R.id.rl_repeat:
			// Opens the repeat picker with the current mode highlighted.
			showRepeatDialog(selectType);
			break;
			case R.id.rl_label: {
				// Pre-fills the editor with the label currently shown in the row.
				String label = tv_label_value.getText().toString();
				if(label == null){
					label = "";
				}
				showTagEditDialog(label);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds the dialog once and reuses it, and each call only moves the highlight to index. The
	 * four rows follow the order of the selectType values, so a row position equals the mode it
	 * sets.
	 */
	private void showRepeatDialog(int index){
		if(dialog == null){
			dialog = new FullDialog(AddClockActivity.this);
			View repeatView = LayoutInflater.from(AddClockActivity.this).inflate(R.layout.view_repeat_time, null);
			View emty = repeatView.findViewById(R.id.view);
			RecyclerView rcy_repeat = repeatView.findViewById(R.id.rcy_repeat);
			// Tapping the empty area around the list closes the dialog without changing the mode.
			emty.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			
			List<Integer> dta = new ArrayList<>();
			dta.add(R.string.app_one_time);
			dta.add(R.string.app_work_day);
			dta.add(R.string.app_every_day);
			dta.add(R.string.app_custom);
			adapter = new RepeatAdapter(AddClockActivity.this, dta);
			adapter.setSelectIndex(selectType);
			adapter.setListener(new RepeatAdapter.RepeatSelectedListener() {
				@Override
				public void onSelect(int position) {
					// The picker closes first. Positions 0 to 2 set the mode at once, while
					// position 3 only opens the week-day dialog, and selectType stays unchanged
					// until that dialog is confirmed with at least one day.
					dismissRepeatDialog();
					if(position == 0){//one time
						selectType = 0;
						tv_repeat_value.setText(R.string.app_one_time);
						updateTime();
					} else if(position == 1){//work day
						selectType = 1;
						tv_repeat_value.setText(R.string.app_work_day);
						updateTime();
					} else if(position == 2){//every day
						selectType = 2;
						tv_repeat_value.setText(R.string.app_every_day);
						updateTime();
					} else if(position == 3){//custom
						showWeekDayDialog();
					}
				}
			});
			rcy_repeat.setLayoutManager(new LinearLayoutManager(AddClockActivity.this));
			rcy_repeat.setAdapter(adapter);
			dialog.setContentView(repeatView);
		}
		adapter.setSelectIndex(index);
		dialog.show();
	}
	
	private void dismissRepeatDialog(){
		if(dialog != null){
			dialog.dismiss();
		}
	}
	
	/**
	 * Builds the custom-day dialog and its Monday-to-Sunday list on first use; on every call it
	 * then marks the days whose selectDay flag is '1' before showing the dialog.
	 */
	private void showWeekDayDialog(){
		if(weekDayDialog == null){
			weekDayDialog = new FullDialog(AddClockActivity.this);
			View weekDayView = LayoutInflater.from(AddClockActivity.this).inflate(R.layout.view_week_day, null);
			Button btn_cancel = weekDayView.findViewById(R.id.btn_cancel);
			Button btn_sure = weekDayView.findViewById(R.id.btn_sure);
			RecyclerView rcy_week_day = weekDayView.findViewById(R.id.rcy_week_day);
			
			days = new ArrayList<>();
			
			WeekDay monday = new WeekDay(R.string.app_monday, false);
			WeekDay tuesday = new WeekDay(R.string.app_tuesday, false);
			WeekDay wednesday = new WeekDay(R.string.app_wednesday, false);
			WeekDay thursday = new WeekDay(R.string.app_thursday, false);
			WeekDay friday = new WeekDay(R.string.app_friday, false);
			WeekDay saturday = new WeekDay(R.string.app_saturday, false);
			WeekDay sunday = new WeekDay(R.string.app_sunday, false);
			
			days.add(monday);
			days.add(tuesday);
			days.add(wednesday);
			days.add(thursday);
			days.add(friday);
			days.add(saturday);
			days.add(sunday);
			
			dayAdapter = new WeekDayAdapter(AddClockActivity.this, days);
			rcy_week_day.setLayoutManager(new LinearLayoutManager(AddClockActivity.this));
			rcy_week_day.setAdapter(dayAdapter);
			
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismissWeekDayDialog();
				}
			});
			
			// Confirming reads the adapter's seven-character selection. An all-'0' result only
			// closes the dialog, so this dialog never stores custom mode without a day. Otherwise
			// the mode becomes custom, the text is rebuilt Monday first and the countdown is
			// recomputed.
			btn_sure.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String tempDay = dayAdapter.getSelect();
					if(tempDay.equals("0000000")){
						dismissWeekDayDialog();
					} else {
						dismissWeekDayDialog();
						selectType = 3;
						selectDay = tempDay;
						StringBuilder builder = new StringBuilder();
						for(int i = selectDay.length() - 1; i >= 0; i--){
							String flag = selectDay.substring(i, i + 1);
							if(i == 6){
								if(flag.equals("1")){
									builder.append(getString(R.string.app_monday2));
									builder.append(" ");
								}
							} else if(i == 5){
								if(flag.equals("1")){
									builder.append(getString(R.string.app_tuesday2));
									builder.append(" ");
								}
							} else if(i == 4){
								if(flag.equals("1")){
									builder.append(getString(R.string.app_wednesday2));
									builder.append(" ");
								}
							} else if(i == 3){
								if(flag.equals("1")){
									builder.append(getString(R.string.app_thursday2));
									builder.append(" ");
								}
							} else if(i == 2){
								if(flag.equals("1")){
									builder.append(getString(R.string.app_friday2));
									builder.append(" ");
								}
							} else if(i == 1){
								if(flag.equals("1")){
									builder.append(getString(R.string.app_saturday2));
									builder.append(" ");
								}
							} else if(i == 0){
								if(flag.equals("1")){
									builder.append(getString(R.string.app_sunday2));
									builder.append(" ");
								}
							}
						}
						tv_repeat_value.setText(builder.toString());
						updateTime();
					}
				}
			});
			
			weekDayDialog.setContentView(weekDayView);
		}
		// Translates selectDay into the list: character 6 marks entry 0 (Monday) and character 0
		// marks entry 6 (Sunday).
		for(int i = selectDay.length() - 1; i >= 0; i--){
			String flag = selectDay.substring(i, i + 1);
			if(i == 6){
				if(flag.equals("1")){
					days.get(0).setSelected(true);
				}
			} else if(i == 5){
				if(flag.equals("1")){
					days.get(1).setSelected(true);
				}
			} else if(i == 4){
				if(flag.equals("1")){
					days.get(2).setSelected(true);
				}
			} else if(i == 3){
				if(flag.equals("1")){
					days.get(3).setSelected(true);
				}
			} else if(i == 2){
				if(flag.equals("1")){
					days.get(4).setSelected(true);
				}
			} else if(i == 1){
				if(flag.equals("1")){
					days.get(5).setSelected(true);
				}
			} else if(i == 0){
				if(flag.equals("1")){
					days.get(6).setSelected(true);
				}
			}
		}
		adapter.notifyDataSetChanged();
		weekDayDialog.show();
	}
	
	private void dismissWeekDayDialog(){
		if(weekDayDialog != null){
			weekDayDialog.dismiss();
		}
	}
	
	/**
	 * Logs the config and sends it through DeviceOptManager. The callback closes the screen with a
	 * success toast only on SETTING_SUCCESS and reports a full alarm list on ALARM_FULL. Any other
	 * result shows a failure toast and leaves the screen open.
	 */
	private void addClock(AlarmConfig alarm){
		Logger.i(tag, "setting =" + alarm.toString());

		DeviceOptManager.getInstance(this).addAlarm(alarm, new AlarmListener() {

			@Override
			public void onAlarm(Alarm alarm) {
				if (alarm.getOprate() == EMultiAlarmOprate.SETTING_SUCCESS) {
					showSuccessToast(getString(R.string.app_setting_success));
					finish();
				} else if (alarm.getOprate() == EMultiAlarmOprate.ALARM_FULL) {
					showInfoToast(getString(R.string.app_alarm_full));
				} else {
					showInfoToast(getString(R.string.app_setting_fail));
				}
			}
			
		});
	}
	
	/**
	 * Sends the edited config. On SETTING_SUCCESS the screen closes; any other result leaves it
	 * open without a message.
	 */
	private void modifyClock(AlarmConfig alarm){
		
		DeviceOptManager.getInstance(this).modifyAlarm(alarm, new AlarmListener() {

			@Override
			public void onAlarm(Alarm alarm) {
				if (alarm.getOprate() == EMultiAlarmOprate.SETTING_SUCCESS) {
					finish();
				}
			}
			
		});
	}
	
	/**
	 * 将数组中获取到的时间转化为数字
	 */
	private int translate(String  time){
		// Turns a wheel string into a number. With a leading zero only the second character is
		// parsed, so "07" gives 7 and "00" gives 0; any other string is parsed whole, so "12"
		// gives 12. It expects the two-character strings the wheels and DateUtil supply.
		int temp;
		if(time.startsWith("0")){
			temp = Integer.parseInt(time.substring(1, 2));
		} else {
			temp = Integer.parseInt(time);
		}
		return temp;
	}
	
	/**
	 * 更新闹钟响铃时间的Text
	 */
	private void updateTime() {
		// -1 means no next ring was found, and then the text view keeps its old content. Each of
		// the four modes rebuilds the picked time as a 24-hour "HH:mm" string in juageTime, finds
		// the next ring timestamp and subtracts the current time in milliseconds.
		long timeDistance = -1;
		if(selectType == 0){ //仅此一次
			String juageTime;
			if(is24Mode){//24小时制
				juageTime = selectHour;
			} else {//12小时制
				// In 12-hour mode an AM hour is passed on unchanged, except "12" AM, which builds
				// "00:mm".
				if(amFlag){//上
					juageTime = "12".equals(selectHour) ? "00" : selectHour;
				} else {//下
					// PM hours below 12 gain 12, so "03" becomes 15 while "12" stays 12.
					int hour = translate(selectHour);
					if(hour < 12){
						hour = hour + 12;
					}
					juageTime = hour + "";
				}
			}
			
			juageTime = juageTime + ":" + selectMin;
			
			// A one-time alarm rings at the next occurrence: today if the time is still ahead,
			// otherwise at the same time tomorrow. An exact match with now counts as passed.
			String todayDate = DateUtil.getTodayDate();
			String tomorrow = DateUtil.getDateByDate(todayDate, 1);
			
			String targetTodayTime = todayDate + " " + juageTime;
			String targetTomorrowTime = tomorrow + " " + juageTime;
			long targetTTTS = DateUtil.getTime(targetTodayTime);
			long latelyTS = DateUtil.getTime(targetTomorrowTime);
			long currentTime = DateUtil.getCurTime();
			if(currentTime < targetTTTS){ //闹钟响铃时间为当天，计算当前时间与targetTodayTime的时间差
				timeDistance = targetTTTS - currentTime;
			} else { //此闹钟响铃时间为第二天，近期闹钟响铃时间为targetTomorrowTime
				timeDistance = latelyTS - currentTime;
			}
		} else if(selectType == 2){ //每天
			String juageTime;
			if(is24Mode){//24小时制
				juageTime = selectHour;
			} else {//12小时制
				if(amFlag){//上
					juageTime = "12".equals(selectHour) ? "00" : selectHour;
				} else {//下
					int hour = translate(selectHour);
					if(hour < 12){
						hour = hour + 12;
					}
					juageTime = hour + "";
				}
			}
			
			juageTime = juageTime + ":" + selectMin;
			
			String todayDate = DateUtil.getTodayDate();
			String tomorrow = DateUtil.getDateByDate(todayDate, 1);
			
			String targetTodayTime = todayDate + " " + juageTime;
			String targetTomorrowTime = tomorrow + " " + juageTime;
			long targetTTTS = DateUtil.getTime(targetTodayTime);
			long latelyTS = DateUtil.getTime(targetTomorrowTime);
			long currentTime = DateUtil.getCurTime();
			// An every-day alarm uses the same today-or-tomorrow choice, but here a ring time
			// equal to now picks today and gives a distance of 0.
			if(currentTime > targetTTTS){ //当前时间已经比响铃时间大，近期响铃时间为targetTomorrowTime
				timeDistance = latelyTS - currentTime;
			} else { //今天的响铃时间未到，近期闹钟响铃时间为targetTodayTime
				timeDistance = targetTTTS - currentTime;
			}
		} else if(selectType == 1){ //工作日
			String juageTime;
			if(is24Mode){//24小时制
				juageTime = selectHour;
			} else {//12小时制
				if(amFlag){//上
					juageTime = "12".equals(selectHour) ? "00" : selectHour;
				} else {//下
					int hour = translate(selectHour);
					if(hour < 12){
						hour = hour + 12;
					}
					juageTime = hour + "";
				}
			}
			juageTime = juageTime + ":" + selectMin;
			
			String todayDate = DateUtil.getTodayDate();
			
			// The branches read getDayOfWeek with 1 as Sunday through 7 as Saturday. On Friday,
			// once the ring time has passed, the next ring is three days ahead; Saturday always
			// jumps two days and Sunday one day without looking at today's time; other weekdays
			// use today or tomorrow.
			int currentDay = DateUtil.getDayOfWeek(todayDate);
			
			if(currentDay == 6){//星期五
				String fridayTime = todayDate + " " + juageTime;
				String mondayTime = DateUtil.getDateByDate(todayDate, 3) + " " + juageTime;
				long targetTFTS = DateUtil.getTime(fridayTime);
				long latelyTS = DateUtil.getTime(mondayTime);
				long currentTime = DateUtil.getCurTime();
				if(currentTime > targetTFTS){ //当前时间已经比响铃时间大，近期响铃时间为下周一
					timeDistance = latelyTS - currentTime;
				} else { //今天的响铃时间未到，近期闹钟响铃时间为今天
					timeDistance = targetTFTS - currentTime;
				}
			} else if(currentDay == 7){//星期六
				String mondayTime = DateUtil.getDateByDate(todayDate, 2) + " " + juageTime;
				timeDistance = DateUtil.getTime(mondayTime) - DateUtil.getCurTime();
			} else if(currentDay == 1){//星期天
				String mondayTime = DateUtil.getDateByDate(todayDate, 1) + " " + juageTime;
				timeDistance = DateUtil.getTime(mondayTime) - DateUtil.getCurTime();
			} else {//其余为待命时间明天
				String todayTargetTime = todayDate + " " + juageTime;
				String tomorrowTargetTime = DateUtil.getDateByDate(todayDate, 1) + " " + juageTime;
				long todayTargetTS = DateUtil.getTime(todayTargetTime);
				long tomorrowTargeTS = DateUtil.getTime(tomorrowTargetTime);
				long currentTime = DateUtil.getCurTime();
				if(currentTime > todayTargetTS){ //当前时间已经比响铃时间大，近期响铃时间为tomorrowTargetTime
					timeDistance = tomorrowTargeTS - currentTime;
				} else { //今天的响铃时间未到，近期闹钟响铃时间为todayTargetTime
					timeDistance = todayTargetTS - currentTime;
				}
			}
		} else if(selectType == 3){ //自定义
			String juageTime;
			if(is24Mode){//24小时制
				juageTime = selectHour;
			} else {//12小时制
				if(amFlag){//上
					juageTime = "12".equals(selectHour) ? "00" : selectHour;
				} else {//下
					int hour = translate(selectHour);
					if(hour < 12){
						hour = hour + 12;
					}
					juageTime = hour + "";
				}
			}
			juageTime = juageTime + ":" + selectMin;
			
			// For custom days, each weekday branch checks today's flag first, then walks the
			// following days in calendar order through selectDay's characters, wrapping from
			// character 0 (Sunday) to 6 (Monday). The first '1' found gives the day offset passed
			// to getDateByDate.
			String todayDate = DateUtil.getTodayDate();
			Long currentTime = DateUtil.getCurTime();
			
			// For example, with selectDay "0100001" (Monday and Saturday) on a Wednesday, today's
			// character 4 is '0'. The walk then tests Thursday (3) and Friday (2) and finds
			// Saturday (1) at offset 3.
			int currentDay = DateUtil.getDayOfWeek(todayDate);
			if(currentDay == 1){ //今天是星期天
				if(selectDay.substring(0, 1).equals("1")){ //今天是需要响铃的一天
					String targetTodayTime = todayDate + " " + juageTime;
					Long targetTodayTS = DateUtil.getTime(targetTodayTime);
					if(currentTime < targetTodayTS){ //说明今天的闹钟时间未响
						timeDistance = targetTodayTS - currentTime;
					} else { //今天的时间已经响了
						String targetTime = "";
						if(selectDay.substring(6, 7).equals("1")){ //说明明天响
							targetTime = DateUtil.getDateByDate(todayDate, 1) + " " + juageTime; 
						} else if(selectDay.substring(5, 6).equals("1")){ //说明后天响
							targetTime = DateUtil.getDateByDate(todayDate, 2) + " " + juageTime; 
						}else if(selectDay.substring(4, 5).equals("1")){ //说明大后天响
							targetTime = DateUtil.getDateByDate(todayDate, 3) + " " + juageTime; 
						}else if(selectDay.substring(3, 4).equals("1")){ //说明大大后天响
							targetTime = DateUtil.getDateByDate(todayDate, 4) + " " + juageTime; 
						}else if(selectDay.substring(2, 3).equals("1")){
							targetTime = DateUtil.getDateByDate(todayDate, 5) + " " + juageTime; 
						}else if(selectDay.substring(1, 2).equals("1")){
							targetTime = DateUtil.getDateByDate(todayDate, 6) + " " + juageTime; 
						}else if(selectDay.substring(0, 1).equals("1")){
							targetTime = DateUtil.getDateByDate(todayDate, 7) + " " + juageTime; 
						}
						if(!targetTime.equals("")){
							timeDistance = DateUtil.getTime(targetTime) - currentTime;
						}
					}
				} else { //今天不是需要响铃的一天
					if(selectDay.substring(6, 7).equals("1")){ //说明明天响
						String targetTime = DateUtil.getDateByDate(todayDate, 1) + " " + juageTime; 
						timeDistance = DateUtil.getTime(targetTime) - currentTime;
					} else if(selectDay.substring(5, 6).equals("1")){ //说明后天响
						String targetTime = DateUtil.getDateByDate(todayDate, 2) + " " + juageTime; 
						timeDistance = DateUtil.getTime(targetTime) - currentTime;
					}else if(selectDay.substring(4, 5).equals("1")){ //说明大后天响
						String targetTime = DateUtil.getDateByDate(todayDate, 3) + " " + juageTime; 
						timeDistance = DateUtil.getTime(targetTime) - currentTime;
					}else if(selectDay.substring(3, 4).equals("1")){ //说明大大后天响
						String targetTime = DateUtil.getDateByDate(todayDate, 4) + " " + juageTime; 
						timeDistance = DateUtil.getTime(targetTime) - currentTime;
					}else if(selectDay.substring(2, 3).equals("1")){
						String targetTime = DateUtil.getDateByDate(todayDate, 5) + " " + juageTime; 
						timeDistance = DateUtil.getTime(targetTime) - currentTime;
					}else if(selectDay.substring(1, 2).equals("1")){
						String targetTime = DateUtil.getDateByDate(todayDate, 6) + " " + juageTime; 
						timeDistance = DateUtil.getTime(targetTime) - currentTime;
					}
				}
			} else if(currentDay == 2){ //今天是星期一
				if(selectDay.substring(6, 7).equals("1")){ //今天是需要响铃的一天
					String targetTodayTime = todayDate + " " + juageTime;
					Long targetTodayTS = DateUtil.getTime(targetTodayTime);
					if(currentTime < targetTodayTS){ //说明今天的闹钟时间未响
						timeDistance = targetTodayTS - currentTime;
					} else { //今天的时间已经响了
						String targetTime = "";
						if(selectDay.substring(5, 6).equals("1")){ //说明明天响
							targetTime = DateUtil.getDateByDate(todayDate, 1) + " " + juageTime; 
						} else if(selectDay.substring(4, 5).equals("1")){ //说明后天响
							targetTime = DateUtil.getDateByDate(todayDate, 2) + " " + juageTime; 
						}else if(selectDay.substring(3, 4).equals("1")){ //说明大后天响
							targetTime = DateUtil.getDateByDate(todayDate, 3) + " " + juageTime; 
						}else if(selectDay.substring(2, 3).equals("1")){ //说明大大后天响
							targetTime = DateUtil.getDateByDate(todayDate, 4) + " " + juageTime; 
						}else if(selectDay.substring(1, 2).equals("1")){
							targetTime = DateUtil.getDateByDate(todayDate, 5) + " " + juageTime; 
						}else if(selectDay.substring(0, 1).equals("1")){
							targetTime = DateUtil.getDateByDate(todayDate, 6) + " " + juageTime; 
						}else if(selectDay.substring(6, 7).equals("1")){
							targetTime = DateUtil.getDateByDate(todayDate, 7) + " " + juageTime; 
						}
						if(!targetTime.equals("")){
							timeDistance = DateUtil.getTime(targetTime) - currentTime;
						}
					}
				} else { //今天不是需要响铃的一天
					if(selectDay.substring(5, 6).equals("1")){ //说明明天响
						String targetTime = DateUtil.getDateByDate(todayDate, 1) + " " + juageTime; 
						timeDistance = DateUtil.getTime(targetTime) - currentTime;
					} else if(selectDay.substring(4, 5).equals("1")){ //说明后天响
						String targetTime = DateUtil.getDateByDate(todayDate, 2) + " " + juageTime; 
						timeDistance = DateUtil.getTime(targetTime) - currentTime;
					}else if(selectDay.substring(3, 4).equals("1")){ //说明大后天响
						String targetTime = DateUtil.getDateByDate(todayDate, 3) + " " + juageTime; 
						timeDistance = DateUtil.getTime(targetTime) - currentTime;
					}else if(selectDay.substring(2, 3).equals("1")){ //说明大大后天响
						String targetTime = DateUtil.getDateByDate(todayDate, 4) + " " + juageTime; 
						timeDistance = DateUtil.getTime(targetTime) - currentTime;
					}else if(selectDay.substring(1, 2).equals("1")){
						String targetTime = DateUtil.getDateByDate(todayDate, 5) + " " + juageTime; 
						timeDistance = DateUtil.getTime(targetTime) - currentTime;
					}else if(selectDay.substring(0, 1).equals("1")){
						String targetTime = DateUtil.getDateByDate(todayDate, 6) + " " + juageTime; 
						timeDistance = DateUtil.getTime(targetTime) - currentTime;
					}
				}
			} else if(currentDay == 3){ //周二
				if(selectDay.substring(5, 6).equals("1")){ //今天是需要响铃的一天
					String targetTodayTime = todayDate + " " + juageTime;
					Long targetTodayTS = DateUtil.getTime(targetTodayTime);
					if(currentTime < targetTodayTS){ //说明今天的闹钟时间未响
						timeDistance = targetTodayTS - currentTime;
					} else { //今天的时间已经响了
						String targetTime = "";
						if(selectDay.substring(4, 5).equals("1")){ //说明明天响
							targetTime = DateUtil.getDateByDate(todayDate, 1) + " " + juageTime; 
						} else if(selectDay.substring(3, 4).equals("1")){ //说明后天响
							targetTime = DateUtil.getDateByDate(todayDate, 2) + " " + juageTime; 
						}else if(selectDay.substring(2, 3).equals("1")){ //说明大后天响
							targetTime = DateUtil.getDateByDate(todayDate, 3) + " " + juageTime; 
						}else if(selectDay.substring(1, 2).equals("1")){ //说明大大后天响
							targetTime = DateUtil.getDateByDate(todayDate, 4) + " " + juageTime; 
						}else if(selectDay.substring(0, 1).equals("1")){
							targetTime = DateUtil.getDateByDate(todayDate, 5) + " " + juageTime; 
						}else if(selectDay.substring(6, 7).equals("1")){
							targetTime = DateUtil.getDateByDate(todayDate, 6) + " " + juageTime; 
						}else if(selectDay.substring(5, 6).equals("1")){
							targetTime = DateUtil.getDateByDate(todayDate, 7) + " " + juageTime; 
						}
						if(!targetTime.equals("")){
							timeDistance = DateUtil.getTime(targetTime) - currentTime;
						}
					}
				} else { //今天不是需要响铃的一天
					if(selectDay.substring(4, 5).equals("1")){ //说明明天响
						String targetTime = DateUtil.getDateByDate(todayDate, 1) + " " + juageTime; 
						timeDistance = DateUtil.getTime(targetTime) - currentTime;
					} else if(selectDay.substring(3, 4).equals("1")){ //说明后天响
						String targetTime = DateUtil.getDateByDate(todayDate, 2) + " " + juageTime; 
						timeDistance = DateUtil.getTime(targetTime) - currentTime;
					}else if(selectDay.substring(2, 3).equals("1")){ //说明大后天响
						String targetTime = DateUtil.getDateByDate(todayDate, 3) + " " + juageTime; 
						timeDistance = DateUtil.getTime(targetTime) - currentTime;
					}else if(selectDay.substring(1, 2).equals("1")){ //说明大大后天响
						String targetTime = DateUtil.getDateByDate(todayDate, 4) + " " + juageTime; 
						timeDistance = DateUtil.getTime(targetTime) - currentTime;
					}else if(selectDay.substring(0, 1).equals("1")){
						String targetTime = DateUtil.getDateByDate(todayDate, 5) + " " + juageTime; 
						timeDistance = DateUtil.getTime(targetTime) - currentTime;
					}else if(selectDay.substring(6, 7).equals("1")){
						String targetTime = DateUtil.getDateByDate(todayDate, 6) + " " + juageTime; 
						timeDistance = DateUtil.getTime(targetTime) - currentTime;
					}
				}
			} else if(currentDay == 4){ //周三
				if(selectDay.substring(4, 5).equals("1")){ //今天是需要响铃的一天
					String targetTodayTime = todayDate + " " + juageTime;
					Long targetTodayTS = DateUtil.getTime(targetTodayTime);
					if(currentTime < targetTodayTS){ //说明今天的闹钟时间未响
						timeDistance = targetTodayTS - currentTime;
					} else { //今天的时间已经响了
						String targetTime = "";
						if(selectDay.substring(3, 4).equals("1")){ //说明明天响
							targetTime = DateUtil.getDateByDate(todayDate, 1) + " " + juageTime; 
						} else if(selectDay.substring(2, 3).equals("1")){ //说明后天响
							targetTime = DateUtil.getDateByDate(todayDate, 2) + " " + juageTime; 
						}else if(selectDay.substring(1, 2).equals("1")){ //说明大后天响
							targetTime = DateUtil.getDateByDate(todayDate, 3) + " " + juageTime; 
						}else if(selectDay.substring(0, 1).equals("1")){ //说明大大后天响
							targetTime = DateUtil.getDateByDate(todayDate, 4) + " " + juageTime; 
						}else if(selectDay.substring(6, 7).equals("1")){
							targetTime = DateUtil.getDateByDate(todayDate, 5) + " " + juageTime; 
						}else if(selectDay.substring(5, 6).equals("1")){
							targetTime = DateUtil.getDateByDate(todayDate, 6) + " " + juageTime; 
						}else if(selectDay.substring(4, 5).equals("1")){
							targetTime = DateUtil.getDateByDate(todayDate, 7) + " " + juageTime; 
						}
						if(!targetTime.equals("")){
							timeDistance = DateUtil.getTime(targetTime) - currentTime;
						}
					}
				} else { //今天不是需要响铃的一天
					if(selectDay.substring(3, 4).equals("1")){ //说明明天响
						String targetTime = DateUtil.getDateByDate(todayDate, 1) + " " + juageTime; 
						timeDistance = DateUtil.getTime(targetTime) - currentTime;
					} else if(selectDay.substring(2, 3).equals("1")){ //说明后天响
						String targetTime = DateUtil.getDateByDate(todayDate, 2) + " " + juageTime; 
						timeDistance = DateUtil.getTime(targetTime) - currentTime;
					}else if(selectDay.substring(1, 2).equals("1")){ //说明大后天响
						String targetTime = DateUtil.getDateByDate(todayDate, 3) + " " + juageTime; 
						timeDistance = DateUtil.getTime(targetTime) - currentTime;
					}else if(selectDay.substring(0, 1).equals("1")){ //说明大大后天响
						String targetTime = DateUtil.getDateByDate(todayDate, 4) + " " + juageTime; 
						timeDistance = DateUtil.getTime(targetTime) - currentTime;
					}else if(selectDay.substring(6, 7).equals("1")){
						String targetTime = DateUtil.getDateByDate(todayDate, 5) + " " + juageTime; 
						timeDistance = DateUtil.getTime(targetTime) - currentTime;
					}else if(selectDay.substring(5, 6).equals("1")){
						String targetTime = DateUtil.getDateByDate(todayDate, 6) + " " + juageTime; 
						timeDistance = DateUtil.getTime(targetTime) - currentTime;
					}
				}
			} else if(currentDay == 5){ //周四
				if(selectDay.substring(3, 4).equals("1")){ //今天是需要响铃的一天
					String targetTodayTime = todayDate + " " + juageTime;
					Long targetTodayTS = DateUtil.getTime(targetTodayTime);
					if(currentTime < targetTodayTS){ //说明今天的闹钟时间未响
						timeDistance = targetTodayTS - currentTime;
					} else { //今天的时间已经响了
						String targetTime = "";
						if(selectDay.substring(2, 3).equals("1")){ //说明明天响
							targetTime = DateUtil.getDateByDate(todayDate, 1) + " " + juageTime; 
						} else if(selectDay.substring(1, 2).equals("1")){ //说明后天响
							targetTime = DateUtil.getDateByDate(todayDate, 2) + " " + juageTime; 
						}else if(selectDay.substring(0, 1).equals("1")){ //说明大后天响
							targetTime = DateUtil.getDateByDate(todayDate, 3) + " " + juageTime; 
						}else if(selectDay.substring(6, 7).equals("1")){ //说明大大后天响
							targetTime = DateUtil.getDateByDate(todayDate, 4) + " " + juageTime; 
						}else if(selectDay.substring(5, 6).equals("1")){
							targetTime = DateUtil.getDateByDate(todayDate, 5) + " " + juageTime; 
						}else if(selectDay.substring(4, 5).equals("1")){
							targetTime = DateUtil.getDateByDate(todayDate, 6) + " " + juageTime; 
						}else if(selectDay.substring(3, 4).equals("1")){
							targetTime = DateUtil.getDateByDate(todayDate, 7) + " " + juageTime; 
						}
						if(!targetTime.equals("")){
							timeDistance = DateUtil.getTime(targetTime) - currentTime;
						}
					}
				} else { //今天不是需要响铃的一天
					if(selectDay.substring(2, 3).equals("1")){ //说明明天响
						String targetTime = DateUtil.getDateByDate(todayDate, 1) + " " + juageTime; 
						timeDistance = DateUtil.getTime(targetTime) - currentTime;
					} else if(selectDay.substring(1, 2).equals("1")){ //说明后天响
						String targetTime = DateUtil.getDateByDate(todayDate, 2) + " " + juageTime; 
						timeDistance = DateUtil.getTime(targetTime) - currentTime;
					}else if(selectDay.substring(0, 1).equals("1")){ //说明大后天响
						String targetTime = DateUtil.getDateByDate(todayDate, 3) + " " + juageTime; 
						timeDistance = DateUtil.getTime(targetTime) - currentTime;
					}else if(selectDay.substring(6, 7).equals("1")){ //说明大大后天响
						String targetTime = DateUtil.getDateByDate(todayDate, 4) + " " + juageTime; 
						timeDistance = DateUtil.getTime(targetTime) - currentTime;
					}else if(selectDay.substring(5, 6).equals("1")){
						String targetTime = DateUtil.getDateByDate(todayDate, 5) + " " + juageTime; 
						timeDistance = DateUtil.getTime(targetTime) - currentTime;
					}else if(selectDay.substring(4, 5).equals("1")){
						String targetTime = DateUtil.getDateByDate(todayDate, 6) + " " + juageTime; 
						timeDistance = DateUtil.getTime(targetTime) - currentTime;
					}
				}
			} else if(currentDay == 6){ //周五
				if(selectDay.substring(2, 3).equals("1")){ //今天是需要响铃的一天
					String targetTodayTime = todayDate + " " + juageTime;
					Long targetTodayTS = DateUtil.getTime(targetTodayTime);
					if(currentTime < targetTodayTS){ //说明今天的闹钟时间未响
						timeDistance = targetTodayTS - currentTime;
					} else { //今天的时间已经响了
						String targetTime = "";
						if(selectDay.substring(1, 2).equals("1")){ //说明明天响
							targetTime = DateUtil.getDateByDate(todayDate, 1) + " " + juageTime; 
						} else if(selectDay.substring(0, 1).equals("1")){ //说明后天响
							targetTime = DateUtil.getDateByDate(todayDate, 2) + " " + juageTime; 
						}else if(selectDay.substring(6, 7).equals("1")){ //说明大后天响
							targetTime = DateUtil.getDateByDate(todayDate, 3) + " " + juageTime; 
						}else if(selectDay.substring(5, 6).equals("1")){ //说明大大后天响
							targetTime = DateUtil.getDateByDate(todayDate, 4) + " " + juageTime; 
						}else if(selectDay.substring(4, 5).equals("1")){
							targetTime = DateUtil.getDateByDate(todayDate, 5) + " " + juageTime; 
						}else if(selectDay.substring(3, 4).equals("1")){
							targetTime = DateUtil.getDateByDate(todayDate, 6) + " " + juageTime; 
						}else if(selectDay.substring(2, 3).equals("1")){
							targetTime = DateUtil.getDateByDate(todayDate, 7) + " " + juageTime; 
						}
						if(!targetTime.equals("")){
							timeDistance = DateUtil.getTime(targetTime) - currentTime;
						}
					}
				} else { //今天不是需要响铃的一天
					if(selectDay.substring(1, 2).equals("1")){ //说明明天响
						String targetTime = DateUtil.getDateByDate(todayDate, 1) + " " + juageTime; 
						timeDistance = DateUtil.getTime(targetTime) - currentTime;
					} else if(selectDay.substring(0, 1).equals("1")){ //说明后天响
						String targetTime = DateUtil.getDateByDate(todayDate, 2) + " " + juageTime; 
						timeDistance = DateUtil.getTime(targetTime) - currentTime;
					}else if(selectDay.substring(6, 7).equals("1")){ //说明大后天响
						String targetTime = DateUtil.getDateByDate(todayDate, 3) + " " + juageTime; 
						timeDistance = DateUtil.getTime(targetTime) - currentTime;
					}else if(selectDay.substring(5, 6).equals("1")){ //说明大大后天响
						String targetTime = DateUtil.getDateByDate(todayDate, 4) + " " + juageTime; 
						timeDistance = DateUtil.getTime(targetTime) - currentTime;
					}else if(selectDay.substring(4, 5).equals("1")){
						String targetTime = DateUtil.getDateByDate(todayDate, 5) + " " + juageTime; 
						timeDistance = DateUtil.getTime(targetTime) - currentTime;
					}else if(selectDay.substring(3, 4).equals("1")){
						String targetTime = DateUtil.getDateByDate(todayDate, 6) + " " + juageTime; 
						timeDistance = DateUtil.getTime(targetTime) - currentTime;
					}
				}
			} else if(currentDay == 7){ //周六
				if(selectDay.substring(1, 2).equals("1")){ //今天是需要响铃的一天
					String targetTodayTime = todayDate + " " + juageTime;
					Long targetTodayTS = DateUtil.getTime(targetTodayTime);
					if(currentTime < targetTodayTS){ //说明今天的闹钟时间未响
						timeDistance = targetTodayTS - currentTime;
					} else { //今天的时间已经响了
						String targetTime = "";
						if(selectDay.substring(0, 1).equals("1")){ //说明明天响
							targetTime = DateUtil.getDateByDate(todayDate, 1) + " " + juageTime; 
						} else if(selectDay.substring(6, 7).equals("1")){ //说明后天响
							targetTime = DateUtil.getDateByDate(todayDate, 2) + " " + juageTime; 
						}else if(selectDay.substring(5, 6).equals("1")){ //说明大后天响
							targetTime = DateUtil.getDateByDate(todayDate, 3) + " " + juageTime; 
						}else if(selectDay.substring(4, 5).equals("1")){ //说明大大后天响
							targetTime = DateUtil.getDateByDate(todayDate, 4) + " " + juageTime; 
						}else if(selectDay.substring(3, 4).equals("1")){
							targetTime = DateUtil.getDateByDate(todayDate, 5) + " " + juageTime; 
						}else if(selectDay.substring(2, 3).equals("1")){
							targetTime = DateUtil.getDateByDate(todayDate, 6) + " " + juageTime; 
						}else if(selectDay.substring(1, 2).equals("1")){
							targetTime = DateUtil.getDateByDate(todayDate, 7) + " " + juageTime; 
						}
						if(!targetTime.equals("")){
							timeDistance = DateUtil.getTime(targetTime) - currentTime;
						}
					}
				} else { //今天不是需要响铃的一天
					if(selectDay.substring(0, 1).equals("1")){ //说明明天响
						String targetTime = DateUtil.getDateByDate(todayDate, 1) + " " + juageTime; 
						timeDistance = DateUtil.getTime(targetTime) - currentTime;
					} else if(selectDay.substring(6, 7).equals("1")){ //说明后天响
						String targetTime = DateUtil.getDateByDate(todayDate, 2) + " " + juageTime; 
						timeDistance = DateUtil.getTime(targetTime) - currentTime;
					}else if(selectDay.substring(5, 6).equals("1")){ //说明大后天响
						String targetTime = DateUtil.getDateByDate(todayDate, 3) + " " + juageTime; 
						timeDistance = DateUtil.getTime(targetTime) - currentTime;
					}else if(selectDay.substring(4, 5).equals("1")){ //说明大大后天响
						String targetTime = DateUtil.getDateByDate(todayDate, 4) + " " + juageTime; 
						timeDistance = DateUtil.getTime(targetTime) - currentTime;
					}else if(selectDay.substring(3, 4).equals("1")){
						String targetTime = DateUtil.getDateByDate(todayDate, 5) + " " + juageTime; 
						timeDistance = DateUtil.getTime(targetTime) - currentTime;
					}else if(selectDay.substring(2, 3).equals("1")){
						String targetTime = DateUtil.getDateByDate(todayDate, 6) + " " + juageTime; 
						timeDistance = DateUtil.getTime(targetTime) - currentTime;
					}
				}
			}
		}
		// Whole hours and minutes are split off the millisecond distance, and any leftover seconds
		// round the minutes up. A ring 7 h 29 min 10 s away shows 7 h 30 min, and 1 h 59 min 30 s
		// carries over to 2 h 0 min. Hours are left out when zero, and the units and the closing
		// word come from string resources.
		if(timeDistance != -1){
			int hour = (int) (timeDistance / (1000 * 60 * 60));
			timeDistance = timeDistance % (1000 * 60 * 60);
			int minute = (int) (timeDistance / (1000 * 60));
			timeDistance = timeDistance % (1000 * 60);
			if(timeDistance > 0){
				minute = minute + 1;
				if(minute == 60){
					hour = hour + 1;
					minute = 0;
				}
			}
			StringBuilder builder = new StringBuilder();
			if(hour > 0){
				builder.append(hour);
				builder.append(getString(R.string.app_hour_unit2));
			}
			builder.append(minute);
			builder.append(getString(R.string.app_min_unit3));
			builder.append(getString(R.string.app_ring));
			tv_time_des.setText(builder.toString());
		}
	}
	
	/**
	 * Builds the label editor once, with a clear button that is visible only while the field has
	 * text, a cancel button and a done button that rejects blank input. Each call fills the field
	 * with name, puts the cursor at its end capped at label_edit_length, shows the dialog and asks
	 * for the keyboard 200 ms later.
	 */
	private void showTagEditDialog(String name){
		if(tagDialog == null){
			tagDialog = new FullDialog(AddClockActivity.this);
			View modifyView = LayoutInflater.from(AddClockActivity.this).inflate(R.layout.view_tag_edit, null);
			ib_clean = modifyView.findViewById(R.id.ib_clean);
			et_tag = modifyView.findViewById(R.id.et_tag);
			Button btn_cancel = modifyView.findViewById(R.id.btn_cancel);
			Button btn_complite = modifyView.findViewById(R.id.btn_complite);
			
			et_tag.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if(s.toString().isEmpty()){
						ib_clean.setVisibility(View.INVISIBLE);
					} else {
						ib_clean.setVisibility(View.VISIBLE);
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				@Override
				public void afterTextChanged(Editable s) {
					
				}
			});
			
			ib_clean.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Clearing the text fires the watcher above, which hides the clear button
					// again.
					et_tag.setText("");
				}
			});
			
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismissTagDialog();
				}
			});
			
			btn_complite.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The trimmed text must not be empty. A blank entry keeps the dialog open and
					// shows a toast, so this editor only ever sets the label row to non-blank
					// text.
					String tag = et_tag.getText().toString().trim();
					if(tag.isEmpty()){
						showInfoToast(getString(R.string.app_tag_is_empty));
					} else {
						tv_label_value.setText(tag);
						dismissTagDialog();
					}
					
				}
			});
			
			tagDialog.setContentView(modifyView);
			tagDialog.show();
		}
		
		et_tag.setText(name);
		int nameLenth = name.length();
		int labelMax = getResources().getInteger(R.integer.label_edit_length);
		// The cursor index is clamped to label_edit_length, so a name longer than that limit does
		// not place the cursor past it.
		nameLenth = nameLenth > labelMax ? labelMax : nameLenth;
		et_tag.setSelection(nameLenth);
		et_tag.findFocus();
		
		tagDialog.show();
		// The keyboard request is posted on the handler from initData and runs 200 ms after show()
		// has been called, so it comes after the dialog has been asked to appear.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				showInputMethod();
			}
		}, 200);
	}
	
	private void dismissTagDialog(){
		if(tagDialog != null){
			tagDialog.dismiss();
		}
	}
	
	/**
	 * Uses toggleSoftInput with SHOW_FORCED, which switches the soft keyboard's state rather than
	 * only opening it; a missing input service is skipped.
	 */
	private void showInputMethod(){
		InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if(manager != null){
			manager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
		}
	}


	/**
	 * Write-status callback from the BLE protocol interface; the status value is only logged under
	 * this screen's tag.
	 */
	@Override
	public void onResponse(int i) {
		Logger.i(tag, "write status=" + i);
	}

    private void setFont() {
    }

}
