/*
 * Lets the user view and change daily step, calorie and sleep-period targets and a wake-up time,
 * and turn a matching wake alarm on or off on a connected band. On creation it loads the targets
 * from the logged-in user's info, or else from the visitor info. It derives a bedtime by
 * subtracting 1.5 hours per sleep period from the wake time and, when a connected device is
 * present, reads the device's alarms. Each target is edited in a picker dialog built on first use;
 * its confirm button updates the shared user or visitor record and sends it to the server for
 * logged-in users. The step, calorie and sleep confirms also push the targets to the device, and
 * the step and calorie confirms write today's row through SportStepDao. The alarm switch opens a
 * repeat-type dialog, and that choice becomes an AlarmConfig that is added or modified on the
 * device, using the label-capable API variant when the device reports support for it.
 */
package com.eltavel.fitup.setup.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.device.model.WeekDay;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.AlarmListener;
import com.eltavel.fitup.deviceopt.listener.DeviceUserInfoListener;
import com.eltavel.fitup.deviceopt.model.Alarm;
import com.eltavel.fitup.deviceopt.model.AlarmConfig;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.DeviceUserInfo;
import com.eltavel.fitup.deviceopt.model.OptStatus;
import com.eltavel.fitup.health.dao.SportStepDao;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.adapter.RepeatAdapter;
import com.eltavel.fitup.setup.adapter.WeekDayAdapter;
import com.eltavel.fitup.setup.model.UpdateUserInfoBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.SlidePickerView;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.EMultiAlarmOprate;
import com.evmero.protocol.model.enums.ESex;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 目标选择
 */
public class TargetSetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag passed to Logger for alarm results, server responses and server failures.
     */
    private final String tag = "TargetSetActivity";

    private ImageButton ib_back;

    private RelativeLayout rl_target_step;
    private TextView tv_target_step_value;

    private RelativeLayout rl_target_kcal;
    private TextView tv_target_kcal_value;

    private RelativeLayout rl_target_sleep_period;
    private TextView tv_target_sleep_period_value;
    private TextView tv_target_sleep_duration_value;

    //起床时间
    private RelativeLayout rl_target_sleep_up;
    private TextView tv_start_pre;
    private TextView tv_target_sleep_up_value;
    private TextView tv_start_suf;

    //一键唤醒
    private RelativeLayout rl_setting_clock;
    private Switch sb_clock;

    //入睡时间
    private TextView tv_end_pre;
    private TextView tv_target_sleep_down_value;
    private TextView tv_end_suf;

    /**
     * Created on the first confirm of a step or calorie target and then reused; it writes that
     * target into today's stored step record.
     */
    private SportStepDao ssd;

    /**
     * Alarms read from the device by readClock; addClock and modifyClock scan it for a slot at the
     * same time or for a duplicate. It stays null when no connected device was found at startup,
     * which is why those scans check for null first.
     */
    private List<AlarmConfig> clocks;
    /**
     * The device alarm whose hour and minute equal the wake-up time. readClock or a successful add
     * sets it, and it is modified when the switch is turned off or the wake time changes. It is
     * null until such an alarm is known.
     */
    private AlarmConfig alarmConfig;

    //是否是24小时制
    private boolean is24Mode;

    //是否是中文系统
    private boolean isChineseSystem;

    /**
     * Set when an alarm read reports ALARM_FULL.
     */
    private boolean fullFlag;

    /**
     * These defaults apply only when no user or visitor info is loaded. initData also replaces a
     * loaded zero, giving 10000 steps, 1000 kcal or 5 periods in that case.
     */
    private int targetStep = 10000;
    private int targetKcal = 10000;
    /**
     * Sleep target counted in periods of 1.5 hours; for example, 5 periods are shown as a 7.5-hour
     * duration.
     */
    private int targetSleepPeriod = 5;
    //起床时间
    private int wakeUpHour = 7;
    /**
     * Wake-up time, always held in 24-hour form (hour 0-23) whatever the phone's clock format; the
     * 12-hour picker converts into this form on confirm.
     */
    private int wakeUpMinute = 0;

    private SlidePickerView spv_step;
    private SlidePickerView spv_kcal;
    private SlidePickerView spv_sleep;
    private SlidePickerView spv_start_hour;
    private SlidePickerView spv_start_min;
    private TextView tv_start_pre2;
    private TextView tv_start_suf2;
    /**
     * Two-digit text of the wake hour and minute as the time picker shows them. In 24-hour mode
     * these are 24-hour values; otherwise the hour is "01".."12" and startAm gives the half of the
     * day.
     */
    private String startHour = "07";
    private String startMin = "00";
    /**
     * Two-digit 12-hour bedtime text; only filled in 12-hour mode.
     */
    private String endHour;
    private String endMinute;
    /**
     * Whether the wake time (startAm) and the derived bedtime (endAm) fall before noon; used for
     * the AM/PM labels in 12-hour mode and flipped by the hour picker's scroll.
     */
    private boolean startAm;
    private boolean endAm;

    /**
     * Values last reported by each picker's onSelect, which the confirm buttons copy into the
     * targets. initData seeds them with the current targets, so confirming without scrolling keeps
     * the old value.
     */
    private int selectStep;
    private int selectKcal;
    private int selectSleepPeriod;

    //选择的频率
    private int selectType = 2;
    //选择的星期
    private String selectDay = "0000000";

    /**
     * Each dialog is built on first use and kept; later calls only reset the picker selection and
     * show it again, so listeners and lists are set up once.
     */
    private Dialog dialog;
    private Dialog kcalDialog;
    private Dialog sleepDialog;
    private Dialog startDialog;
    private Dialog repeatDialog;
    private Dialog weekDayDialog;

    /**
     * Adapters of the weekday and repeat lists, kept so the dialogs can be refreshed on each show.
     */
    private WeekDayAdapter dayAdapter;
    private RepeatAdapter adapter;

    /**
     * Monday-to-Sunday entries behind the custom weekday list, created together with the weekday
     * dialog.
     */
    private List<WeekDay> days;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_target_set);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);

        // The order matters: initData fills the views that initView found, and the listeners are
        // attached only after the initial values are shown.
        initView();
        initData();
        addListener();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Looks up the main screen's rows and value labels; the picker views live inside the
        // dialogs and are found when each dialog is built.
        ib_back = (ImageButton) findViewById(R.id.ib_back);

        rl_target_step = (RelativeLayout) findViewById(R.id.rl_target_step);
        tv_target_step_value = (TextView) findViewById(R.id.tv_target_step_value);

        rl_target_kcal = (RelativeLayout) findViewById(R.id.rl_target_kcal);
        tv_target_kcal_value = (TextView) findViewById(R.id.tv_target_kcal_value);

        rl_target_sleep_period = (RelativeLayout) findViewById(R.id.rl_target_sleep_period);
        tv_target_sleep_period_value = (TextView) findViewById(R.id.tv_target_sleep_period_value);
        tv_target_sleep_duration_value = (TextView) findViewById(R.id.tv_target_sleep_duration_value);

        rl_target_sleep_up = (RelativeLayout) findViewById(R.id.rl_target_sleep_up);
        tv_start_pre = (TextView) findViewById(R.id.tv_start_pre);
        tv_target_sleep_up_value = (TextView) findViewById(R.id.tv_target_sleep_up_value);
        tv_start_suf = (TextView) findViewById(R.id.tv_start_suf);

        rl_setting_clock = (RelativeLayout) findViewById(R.id.rl_setting_clock);
        sb_clock = (Switch) findViewById(R.id.sb_clock);

        tv_end_pre = (TextView) findViewById(R.id.tv_end_pre);
        tv_target_sleep_down_value = (TextView) findViewById(R.id.tv_target_sleep_down_value);
        tv_end_suf = (TextView) findViewById(R.id.tv_end_suf);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //判断手机系统是否是24小时制
        is24Mode = PhoneSystemUtil.is24Hour(getApplicationContext());
        // The language check decides whether the AM/PM label goes before the time (the prefix
        // views) or after it (the suffix views).
        isChineseSystem = PhoneSystemUtil.isChineseSystem(getApplicationContext());
        //先判断是否是用户登录的
        UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
        // The logged-in user's info takes precedence. The visitor info is read only when there is
        // no logged-in result at all, not when that result just lacks user info; with neither, the
        // field defaults stay.
        if (uirb != null) {
            UserInfo userinfo = uirb.getUserinfo();
            if (userinfo != null) {
                initInfo(userinfo);
            }
        } else {
            //游客登录
            VisitInfoResultBean vrb = UserManager.getInstance(this).getVirb();
            if (vrb != null) {
                UserInfo userInfo = vrb.getVisitInfo();
                if (userInfo != null) {
                    initInfo(userInfo);
                }
            }
        }

        // The alarm row is shown, and the device alarms read, only when a device is present and
        // connected; otherwise the row is hidden and clocks stays null.
        Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
        if (myDevices != null) {
            if (myDevices.isConnect()) {
                rl_setting_clock.setVisibility(View.VISIBLE);
                readClock();
            } else {
                rl_setting_clock.setVisibility(View.GONE);
            }
        } else {
            rl_setting_clock.setVisibility(View.GONE);
        }

        // A loaded zero means the target was never set, so a default replaces it before any value
        // is shown or derived.
        if (targetStep == 0) {
            targetStep = 10000;
        }
        if (targetKcal == 0) {
            targetKcal = 1000;
        }
        if (targetSleepPeriod == 0) {
            targetSleepPeriod = 5;
        }

        // Bedtime is the wake time minus targetSleepPeriod * 1.5 hours. The whole hours come from
        // truncating the product; the tenths digit of the product times 6 gives the minutes, so a
        // .5 becomes 30. Example: 5 periods and a 07:00 wake time give 7 h 30 min, so endHour = 0
        // and endMinute = -30.
        int endHour = wakeUpHour - (int) (targetSleepPeriod * 1.5f);
        int endMinute = wakeUpMinute - ((int) ((targetSleepPeriod * 1.5f) * 10) % 10) * 6;
        // A negative minute borrows an hour and a negative hour wraps into the previous day, so
        // the example becomes 23:30.
        if (endMinute < 0) {
            endMinute += 60;
            endHour -= 1;
        }
        if (endHour < 0) {
            endHour += 24;
        }

        selectStep = targetStep;
        selectKcal = targetKcal;
        selectSleepPeriod = targetSleepPeriod;

        tv_target_step_value.setText(targetStep + "");
        tv_target_kcal_value.setText(targetKcal + "");
        tv_target_sleep_period_value.setText(targetSleepPeriod + "");
        // Duration in hours shown as a float, e.g. 5 periods give "7.5".
        tv_target_sleep_duration_value.setText(targetSleepPeriod * 1.5f + "");


        // 24-hour mode hides every AM/PM label and shows zero-padded HH:mm for both the wake time
        // and the bedtime.
        if (is24Mode) {
            tv_start_pre.setVisibility(View.GONE);
            tv_start_suf.setVisibility(View.GONE);
            tv_end_pre.setVisibility(View.GONE);
            tv_end_suf.setVisibility(View.GONE);
            if (wakeUpHour < 10) {
                startHour = "0" + wakeUpHour;
            } else {
                startHour = "" + wakeUpHour;
            }
            if (wakeUpMinute < 10) {
                startMin = "0" + wakeUpMinute;
            } else {
                startMin = "" + wakeUpMinute;
            }
            String s = startHour + ":" + startMin;
            tv_target_sleep_up_value.setText(s);

            String endHourText;
            String endMinuteText;
            if (endHour < 10) {
                endHourText = "0" + endHour;
            } else {
                endHourText = "" + endHour;
            }
            if (endMinute < 10) {
                endMinuteText = "0" + endMinute;
            } else {
                endMinuteText = "" + endMinute;
            }
            s = endHourText + ":" + endMinuteText;
            tv_target_sleep_down_value.setText(s);
        } else {
            // 12-hour mode: hours 12-23 are PM and hours 0-11 are AM, and an hour that reduces to
            // 0 is shown as 12. Example: 19 becomes "07" PM, 12 stays "12" PM, and 0 becomes "12"
            // AM.
            if (wakeUpHour >= 12) {
                startAm = false;
                int temp = wakeUpHour - 12;
                if (temp == 0) {
                    temp = 12;
                }
                if (temp > 9) {
                    startHour = temp + "";
                } else {
                    startHour = "0" + temp;
                }
                if (wakeUpMinute > 9) {
                    startMin = wakeUpMinute + "";
                } else {
                    startMin = "0" + wakeUpMinute;
                }
                String s = startHour + ":" + startMin;
                tv_target_sleep_up_value.setText(s);
            } else {
                startAm = true;
                int temp = wakeUpHour;
                if (temp == 0) {
                    temp = 12;
                }
                if (temp > 9) {
                    startHour = temp + "";
                } else {
                    startHour = "0" + temp;
                }
                if (wakeUpMinute > 9) {
                    startMin = wakeUpMinute + "";
                } else {
                    startMin = "0" + wakeUpMinute;
                }
                String s = startHour + ":" + startMin;
                tv_target_sleep_up_value.setText(s);

            }
            // The bedtime gets the same 12-hour conversion and is stored in the endHour/endMinute
            // fields; the local ints of the same names shadow those fields here, hence the this.
            // prefix.
            if (endHour >= 12) {
                endAm = false;
                int temp = endHour - 12;
                if (temp == 0) {
                    temp = 12;
                }
                if (temp > 9) {
                    this.endHour = temp + "";
                } else {
                    this.endHour = "0" + temp;
                }
                if (endMinute > 9) {
                    this.endMinute = endMinute + "";
                } else {
                    this.endMinute = "0" + endMinute;
                }
                String s = this.endHour + ":" + this.endMinute;
                tv_target_sleep_down_value.setText(s);

            } else {
                endAm = true;
                int temp = endHour;
                if (temp == 0) {
                    temp = 12;
                }
                if (temp > 9) {
                    this.endHour = temp + "";
                } else {
                    this.endHour = "0" + temp;
                }
                if (endMinute > 9) {
                    this.endMinute = endMinute + "";
                } else {
                    this.endMinute = "0" + endMinute;
                }
                String s = this.endHour + ":" + this.endMinute;
                tv_target_sleep_down_value.setText(s);

            }

            // On a Chinese system the AM/PM text goes in the prefix views; otherwise it goes in
            // the suffix views. The unused side is hidden.
            if (isChineseSystem) {
                tv_start_pre.setVisibility(View.VISIBLE);
                tv_start_suf.setVisibility(View.GONE);
                tv_end_pre.setVisibility(View.VISIBLE);
                tv_end_suf.setVisibility(View.GONE);
                if (startAm) {
                    tv_start_pre.setText(getString(R.string.app_am));
                } else {
                    tv_start_pre.setText(getString(R.string.app_pm));
                }
                if (endAm) {
                    tv_end_pre.setText(getString(R.string.app_am));
                } else {
                    tv_end_pre.setText(getString(R.string.app_pm));
                }
            } else {
                tv_start_pre.setVisibility(View.GONE);
                tv_start_suf.setVisibility(View.VISIBLE);
                tv_end_pre.setVisibility(View.GONE);
                tv_end_suf.setVisibility(View.VISIBLE);
                if (startAm) {
                    tv_start_suf.setText(getString(R.string.app_am));
                } else {
                    tv_start_suf.setText(getString(R.string.app_pm));
                }
                if (endAm) {
                    tv_end_suf.setText(getString(R.string.app_am));
                } else {
                    tv_end_suf.setText(getString(R.string.app_pm));
                }
            }
        }
    }

    /**
     * Copies the five target fields from a user or visitor record; zero values are replaced later
     * in initData.
     */
    private void initInfo(UserInfo userinfo) {
        targetStep = userinfo.getTargetStep();
        targetKcal = userinfo.getTargetKcal();
        targetSleepPeriod = userinfo.getTargetSleepPeriod();
        wakeUpHour = userinfo.getWakeUpHour();
        wakeUpMinute = userinfo.getWakeUpMinute();
    }

    /**
     * 修改闹钟
     */
    private void modifyClock(final AlarmConfig alarmConfig) {
        // Refuses the change when another alarm with a different id already has the same repeat
        // mask, one-time date, hour and minute; the user sees the duplicate toast and the device
        // is not called. Otherwise it sends a modify and toasts on SETTING_SUCCESS.
        boolean same = false;
        if (clocks != null && clocks.size() > 0) {
            for (AlarmConfig a : clocks) {
                String repeatStatus = a.getRepeatStatus();
                String unRepeatDate = a.getUnRepeatDate();
                int hour = a.getAlarmHour();
                int min = a.getAlarmMinute();
                if (alarmConfig.getAlarmId() != a.getAlarmId()) {
                    if (repeatStatus.equals(alarmConfig.getRepeatStatus()) && unRepeatDate.equals(alarmConfig.getUnRepeatDate())) {
                        if (hour == alarmConfig.getAlarmHour() && min == alarmConfig.getAlarmMinute()) {
                            same = true;
                            break;
                        }
                    }
                }
            }
        }

        if (same) {
            showInfoToast(getString(R.string.app_clock_same));
        } else {
            AlarmListener listener = new AlarmListener() {
                @Override
                public void onAlarm(Alarm alarm) {
                    if (alarm.getOprate() == EMultiAlarmOprate.SETTING_SUCCESS) {
                        showSuccessToast(getString(R.string.app_setting_success));
                    }
                    Logger.i(tag, alarm.toString());
                }
            };

            // Without function-support data the device's capabilities are unknown, so nothing is
            // sent. The ...2 calls are used when the device reports label-alarm support and the
            // plain ones otherwise; readClock, addClock and deleteClock make the same choice.
            DeviceFunction function = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
            if (function == null) {
                return;
            }
            EFunctionStatus alarmStatus = function.getLabelAlarm();
            if (alarmStatus != null && alarmStatus == EFunctionStatus.SUPPORT) {
                DeviceOptManager.getInstance(this).modifyAlarm2(alarmConfig, listener);
            } else {
                DeviceOptManager.getInstance(this).modifyAlarm(alarmConfig, listener);
            }
        }
    }

    /**
     * 删除闹钟
     */
    private void deleteClock(final AlarmConfig alarmConfig) {
        // Removes the given alarm from the device with an empty result listener, choosing the API
        // variant the same way as the other alarm methods.
        AlarmListener listener = new AlarmListener() {
            @Override
            public void onAlarm(Alarm alarm) {

            }
        };
        DeviceFunction function = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
        if (function == null) {
            return;
        }
        EFunctionStatus alarmStatus = function.getLabelAlarm();
        if (alarmStatus != null && alarmStatus == EFunctionStatus.SUPPORT) {
            DeviceOptManager.getInstance(this).deleteAlarm2(alarmConfig, listener);
        } else {
            DeviceOptManager.getInstance(this).deleteAlarm(alarmConfig, listener);
        }
    }

    /**
     * 新增闹钟
     */
    private void addClock(final AlarmConfig alarmConfig) {
        Logger.i(tag, "setting =" + alarmConfig.toString());
        // index marks an existing alarm at the same hour and minute to reuse. If the repeat mask
        // and date also match, a closed alarm is reused and an open one is a duplicate that aborts
        // with a toast. If the repeat or date differ, that slot is reused and overwritten. Only
        // the first match in list order counts.
        int index = -1;
        if (clocks != null && clocks.size() > 0) {
            for (int i = 0; i < clocks.size(); i++) {
                AlarmConfig a = clocks.get(i);
                String repeatStatus = a.getRepeatStatus();
                String unRepeatDate = a.getUnRepeatDate();
                int hour = a.getAlarmHour();
                int min = a.getAlarmMinute();

                if (hour == alarmConfig.getAlarmHour() && min == alarmConfig.getAlarmMinute()) {
                    if (repeatStatus.equals(alarmConfig.getRepeatStatus()) && unRepeatDate.equals(alarmConfig.getUnRepeatDate())) {
                        if (!a.isOpen()) {
                            index = i;
                            break;
                        } else {
                            showInfoToast(getString(R.string.app_clock_same));
                            return;
                        }
                    } else {
                        index = i;
                        break;
                    }
                }
            }
        }

        Logger.i(tag, "index = " + index);
        // Reusing a slot turns it on and copies the new repeat mask, date and label into the
        // stored config. It then goes through modifyClock, which can still refuse it as a
        // duplicate of another alarm.
        if (index != -1) {
            final AlarmConfig newAlarmConfig = clocks.get(index);
            newAlarmConfig.setOpen(true);
            newAlarmConfig.setUnRepeatDate(alarmConfig.getUnRepeatDate());
            newAlarmConfig.setRepeatStatus(alarmConfig.getRepeatStatus());
            newAlarmConfig.setLabel(alarmConfig.getLabel());
            modifyClock(newAlarmConfig);
        } else {
            // No slot to reuse, so a new alarm is added on the device.
            AlarmListener listener = new AlarmListener() {
                @Override
                public void onAlarm(Alarm alarm) {
                    if (alarm.getOprate() == EMultiAlarmOprate.SETTING_SUCCESS) {
                        showSuccessToast(getString(R.string.app_setting_success));
                        List<AlarmConfig> list = alarm.getAlarms();
                        if (list != null && list.size() > 0) {
                            // The switch listener is detached while the switch is set from the
                            // device result, so this programmatic change neither reopens the
                            // repeat dialog nor sends a modify; addClockListener reattaches it
                            // afterwards.
                            sb_clock.setOnCheckedChangeListener(null);
                            for (AlarmConfig a : list) {
                                if (a.getAlarmHour() == wakeUpHour && a.getAlarmMinute() == wakeUpMinute) {
                                    sb_clock.setChecked(a.isOpen());
                                    TargetSetActivity.this.alarmConfig = a;
                                    break;
                                }
                            }
                            addClockListener();
                        }
                    } else if (alarm.getOprate() == EMultiAlarmOprate.ALARM_FULL) {
                        showInfoToast(getString(R.string.app_alarm_full));
                        sb_clock.setOnCheckedChangeListener(null);
                        sb_clock.setChecked(false);
                        addClockListener();
                    } else {
                        showInfoToast(getString(R.string.app_setting_fail));
                    }
                }
            };

            DeviceFunction function = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
            if (function == null) {
                return;
            }
            EFunctionStatus alarmStatus = function.getLabelAlarm();
            if (alarmStatus != null && alarmStatus == EFunctionStatus.SUPPORT) {
                DeviceOptManager.getInstance(this).addAlarm2(alarmConfig, listener);
            } else {
                DeviceOptManager.getInstance(this).addAlarm(alarmConfig, listener);
            }
        }
    }

    /**
     * 读取设备的闹钟数据
     */
    private void readClock() {
        // The existing list is reused and emptied first, so alarms from an earlier read do not
        // remain.
        if (clocks == null) {
            clocks = new ArrayList<AlarmConfig>();
        } else {
            clocks.clear();
        }
        AlarmListener listener = new AlarmListener() {
            @Override
            public void onAlarm(Alarm alarm) {
                if (alarm == null) {
                    return;
                }
                EMultiAlarmOprate oprate = alarm.getOprate();
                // Any of the four read-success outcomes fills the list; an empty or null alarm
                // list leaves the switch untouched.
                if (oprate == EMultiAlarmOprate.READ_SUCCESS || oprate == EMultiAlarmOprate.READ_SUCCESS_SAME_CRC || oprate == EMultiAlarmOprate.READ_SUCCESS_SAVE || oprate == EMultiAlarmOprate.READ_SUCCESS_NULL) {
                    List<AlarmConfig> list = alarm.getAlarms();
                    if (list != null && list.size() > 0) {
                        sb_clock.setOnCheckedChangeListener(null);
                        // Alarms are appended in device order until the first one at the wake-up
                        // time; that one sets the switch and becomes alarmConfig, and the loop
                        // stops there.
                        for (AlarmConfig a : list) {
                            clocks.add(a);
                            Logger.i(tag,a.toString());
                            if (a.getAlarmHour() == wakeUpHour && a.getAlarmMinute() == wakeUpMinute) {
                                sb_clock.setChecked(a.isOpen());
                                alarmConfig = a;
                                break;
                            }
                        }
                        addClockListener();

                    }
                } else if (oprate == EMultiAlarmOprate.ALARM_FULL) {
                    fullFlag = true;
                }
            }
        };

        DeviceFunction function = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
        if (function == null) {
            return;
        }
        EFunctionStatus alarmStatus = function.getLabelAlarm();
        if (alarmStatus != null && alarmStatus == EFunctionStatus.SUPPORT) {
            DeviceOptManager.getInstance(this).readAlarm2(listener);
        } else {
            DeviceOptManager.getInstance(this).readAlarm(listener);
        }
    }

    /**
     * 添加监听
     */
    private void addListener() {
        ib_back.setOnClickListener(this);

        rl_target_step.setOnClickListener(this);
        rl_target_kcal.setOnClickListener(this);
        rl_target_sleep_period.setOnClickListener(this);
        rl_target_sleep_up.setOnClickListener(this);

        addClockListener();

    }

    /**
     * 添加时钟监听
     */
    private void addClockListener() {
        // Turning the switch on opens the repeat dialog with the last choice preselected, and the
        // alarm is sent only after a choice. Turning it off closes the known wake alarm through
        // modifyClock; with no known alarm nothing is sent.
        sb_clock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showRepeatDialog(selectType);
                } else {
                    if (alarmConfig != null) {
                        alarmConfig.setOpen(false);
                        modifyClock(alarmConfig);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each row opens its picker seeded with the current confirmed value; the back button
        // closes the screen.
        switch (v.getId()){
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_target_step:
                showTargetStepDialog(targetStep);
                break;
            case R.id.rl_target_kcal:
                showTargetKcalDialog(targetKcal);
                break;
            case R.id.rl_target_sleep_period:
                showTargetSleepPeriodDialog(targetSleepPeriod);
                break;
            case R.id.rl_target_sleep_up:
                showStartDialog(startHour,startMin);
                break;
        }
    }

    private void showRepeatDialog(int type) {
        // The repeat rows are indexed 0-3 in the same order as selectType. Tapping outside the
        // list dismisses it and still sets the alarm with the current selectType.
        if (repeatDialog == null) {
            repeatDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_repeat_time, null);
            View outsideView = view.findViewById(R.id.view);
            RecyclerView rcy_repeat = (RecyclerView) view.findViewById(R.id.rcy_repeat);
            outsideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    repeatDialog.dismiss();
                    setClock();
                }
            });
            List<Integer> list = new ArrayList<>();
            list.add(R.string.app_one_time);
            list.add(R.string.app_work_day);
            list.add(R.string.app_every_day);
            list.add(R.string.app_custom);
            adapter = new RepeatAdapter(this, list);
            adapter.setListener(new RepeatAdapter.RepeatSelectedListener() {
                @Override
                public void onSelect(int index) {
                    dismissRepeatDialog();
                    // Indices 0-2 set the alarm at once. Index 3 defers to the weekday dialog,
                    // which changes selectType to 3 only when at least one day is chosen.
                    if (index == 0) {
                        selectType = 0;
                        setClock();
                    } else if (index == 1) {
                        selectType = 1;
                        setClock();
                    } else if (index == 2) {
                        selectType = 2;
                        setClock();
                    } else if (index == 3) {
                        showWeekDayDialog();
                    }
                }
            });
            rcy_repeat.setLayoutManager(new LinearLayoutManager(this));
            rcy_repeat.setAdapter(adapter);
            repeatDialog.setContentView(view);
        }
        // The selected row is refreshed on every show so it matches selectType, including a type
        // changed through the weekday dialog.
        adapter.setSelectIndex(type);
        repeatDialog.show();
    }

    /**
     * 消失选择Dialog
     */
    private void dismissRepeatDialog() {
        if (repeatDialog != null) {
            repeatDialog.dismiss();
        }
    }

    /**
     * 显示周设置
     */
    private void showWeekDayDialog() {
        if (weekDayDialog == null) {
            // Built once; the day list and its adapter are created with it and then kept, and
            // touching outside does not close it.
            weekDayDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_week_day, null);
            Button btn_cancel = view.findViewById(R.id.btn_cancel);
            Button btn_sure = view.findViewById(R.id.btn_sure);
            RecyclerView rcy_week_day = view.findViewById(R.id.rcy_week_day);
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
            dayAdapter = new WeekDayAdapter(this, days);
            rcy_week_day.setLayoutManager(new LinearLayoutManager(this));
            rcy_week_day.setAdapter(dayAdapter);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissWeekDayDialog();
                }
            });
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An all-zero mask means no day was picked, so the dialog only closes and the
                    // previous repeat choice and selectDay stay.
                    String selectDayNames = dayAdapter.getSelect();
                    if (selectDayNames.equals("0000000")) {
                        dismissWeekDayDialog();
                    } else {
                        dismissWeekDayDialog();
                        selectType = 3;
                        selectDay = selectDayNames;
                        setClock();
                    }
                }
            });
            weekDayDialog.setContentView(view);
            weekDayDialog.setCanceledOnTouchOutside(false);
        }

        // Marks each day whose character in selectDay is "1": position 6 is Monday, down to
        // position 0 for Sunday. This loop only sets entries; it never clears them.
        for (int i = selectDay.length() - 1; i >= 0; i--) {
            String s = selectDay.substring(i, i + 1);
            if (i == 6) {
                if (s.equals("1")) {
                    days.get(0).setSelected(true);
                }
            } else if (i == 5) {
                if (s.equals("1")) {
                    days.get(1).setSelected(true);
                }
            } else if (i == 4) {
                if (s.equals("1")) {
                    days.get(2).setSelected(true);
                }
            } else if (i == 3) {
                if (s.equals("1")) {
                    days.get(3).setSelected(true);
                }
            } else if (i == 2) {
                if (s.equals("1")) {
                    days.get(4).setSelected(true);
                }
            } else if (i == 1) {
                if (s.equals("1")) {
                    days.get(5).setSelected(true);
                }
            } else if (i == 0) {
                if (s.equals("1")) {
                    days.get(6).setSelected(true);
                }
            }
        }
        adapter.notifyDataSetChanged();
        weekDayDialog.show();
    }

    /**
     * 设置时钟
     */
    private void setClock() {
        // Builds a new open alarm at the confirmed wake time, fills the repeat mask and date from
        // selectType, labels it, and hands it to addClock, which decides whether to reuse a device
        // slot.
        AlarmConfig alarmConfig = new AlarmConfig();
        alarmConfig.setOpen(true);
        alarmConfig.setAlarmHour(wakeUpHour);
        alarmConfig.setAlarmMinute(wakeUpMinute);
        if (selectType == 0) {
            // A one-time alarm rings today if its time is still ahead, and tomorrow otherwise. The
            // time comes from the confirmed 24-hour wakeUpHour/wakeUpMinute values.
            String todayDate = DateUtil.getTodayDate();
            // The wake time is written as two-digit HH:mm after today's date (7:05 gives "07:05")
            // so DateUtil.getTime can compare it with the current time.
            String date = todayDate + " " + (wakeUpHour < 10 ? "0" + wakeUpHour : "" + wakeUpHour) + ":" + (wakeUpMinute < 10 ? "0" + wakeUpMinute : "" + wakeUpMinute);
            if (DateUtil.getCurTime() < DateUtil.getTime(date)) {
                alarmConfig.setUnRepeatDate(todayDate);
            } else {
                // Once the time has passed today, the one-time date moves one day ahead.
                alarmConfig.setUnRepeatDate(DateUtil.getDateByDate(todayDate, 1));
            }
            //单次闹钟：重复星期全0，需设置具体日期
            alarmConfig.setRepeatStatus("0000000");
        } else if (selectType == 1) {
            //工作日：星期一至星期五，无日期
            alarmConfig.setUnRepeatDate("0000-00-00");
            alarmConfig.setRepeatStatus("0011111");
        } else if (selectType == 2) {
            //每天：重复天数全是1，无日期
            alarmConfig.setUnRepeatDate("0000-00-00");
            alarmConfig.setRepeatStatus("1111111");
        } else if (selectType == 3) {
            //自定义：按选择的星期，无日期
            alarmConfig.setUnRepeatDate("0000-00-00");
            alarmConfig.setRepeatStatus(selectDay);
        }
        alarmConfig.setLabel(getString(R.string.app_clock));
        addClock(alarmConfig);
    }

    /**
     * 消失周设置
     */
    private void dismissWeekDayDialog() {
        if (weekDayDialog != null) {
            weekDayDialog.dismiss();
        }
    }

    /**
     * 显示目标步数的dialog
     */
    private void showTargetStepDialog(int targetStep) {
        // The step picker loops over 1000 to 65000 in steps of 1000, and the current target is
        // selected before the dialog shows.
        if (dialog == null) {
            dialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_target_step2, null);
            View outsideView = view.findViewById(R.id.view);
            Button btn_cancel = view.findViewById(R.id.btn_cancel);
            Button btn_sure = view.findViewById(R.id.btn_sure);
            spv_step = (SlidePickerView) view.findViewById(R.id.spv_step);
            List<String> stepValues = new ArrayList<>();
            for (int i = 1; i <= 65; i++) {
                stepValues.add("" + i * 1000);
            }
            spv_step.setIsLoop(true);
            spv_step.setData(stepValues);
            spv_step.setSelected(targetStep + "");
            outsideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTargetStepDialog();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTargetStepDialog();
                }
            });
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTargetStepDialog();
                    // Confirm copies the picked value, then updates the user or visitor record,
                    // the server and the device through syncToDevice, and then updates today's
                    // stored step target.
                    TargetSetActivity.this.targetStep = selectStep;
                    tv_target_step_value.setText(TargetSetActivity.this.targetStep + "");

                    syncToDevice();
                    //同步数据库中
                    if (ssd == null) {
                        ssd = new SportStepDao(TargetSetActivity.this);
                    }
                    ssd.updateTarget(DateUtil.getDate(DateUtil.getTodayDate()), TargetSetActivity.this.targetStep);
                }
            });
            spv_step.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    // The picker text is always one of the numeric strings built above, so
                    // Integer.parseInt gets a plain number.
                    selectStep = Integer.parseInt(text);
                }

                @Override
                public void onScroll(boolean isScroll, String text) {

                }
            });

            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            // On later shows only the selection is reset to the confirmed target; the list and
            // listeners from the first build stay.
            spv_step.setSelected(targetStep + "");
            dialog.show();
        }
    }

    /**
     * 把目标同步给设备
     */
    private void syncToDevice() {
        // For a logged-in user with user info, the target is set on the shared record and a clone
        // with the name cleared is sent to the server. The device receives the record's gender,
        // height, weight, birthday-derived age, and sleep and calorie targets together with the
        // new step target.
        UpdateUserInfoBean b;
        //先判断是否是用户登录的
        UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
        if (uirb != null) {
            UserInfo userinfo = uirb.getUserinfo();
            if (userinfo != null) {
                userinfo.setTargetStep(targetStep);
                UserInfo u = (UserInfo) userinfo.clone();
                u.setName(null);
                b = new UpdateUserInfoBean();
                b.setUserID(uirb.getUserID());
                b.setSessionID(uirb.getSessionID());
                b.setUserinfo(u);
                updateTarget(b);

                //写入设备
                String sex = userinfo.getGender();
                ESex esex;
                // Only the exact string "MALE" maps to MAN; null or any other value maps to WOMEN.
                if (sex != null && sex.equals("MALE")) {
                    esex = ESex.MAN;
                } else {
                    esex = ESex.WOMEN;
                }

                // Height and weight are truncated to whole numbers. The sleep target goes to the
                // device as periods times 90, matching 1.5 hours per period, so 5 periods send
                // 450.
                DeviceUserInfo dui = new DeviceUserInfo(esex, (int) userinfo.getHeight(), (int) userinfo.getWeight(), DateUtil.getAge(userinfo.getBirthday()), targetStep);
                dui.setTargetSleep(userinfo.getTargetSleepPeriod() * 90);
                dui.setTargetCalc(userinfo.getTargetKcal());
                setTarget(dui);
            } else {
                //userinfo没有
                UserInfo u = new UserInfo();
                u.setTargetStep(targetStep);
                uirb.setUserinfo(u);
                b = new UpdateUserInfoBean();
                b.setUserID(uirb.getUserID());
                b.setSessionID(uirb.getSessionID());
                b.setUserinfo(u);
                updateTarget(b);
            }
            ((MyApplication) getApplication()).setUirb(uirb);
        } else {
            //游客登录
            VisitInfoResultBean vrb = UserManager.getInstance(this).getVirb();
            // Visitors are stored locally through UserManager and written to the device; no server
            // update is made for them.
            if (vrb != null) {
                UserInfo userInfo = vrb.getVisitInfo();
                if (userInfo != null) {
                    userInfo.setTargetStep(targetStep);
                    vrb.setVisitInfo(userInfo);
                    UserManager.getInstance(this).setVirb(vrb);
                    //写入设备
                    String sex = userInfo.getGender();
                    ESex esex;
                    if (sex != null && sex.equals("MALE")) {
                        esex = ESex.MAN;
                    } else {
                        esex = ESex.WOMEN;
                    }
                    DeviceUserInfo dui = new DeviceUserInfo(esex, (int) userInfo.getHeight(), (int) userInfo.getWeight(), DateUtil.getAge(userInfo.getBirthday()), targetStep);
                    dui.setTargetSleep(userInfo.getTargetSleepPeriod() * 90);
                    dui.setTargetCalc(userInfo.getTargetKcal());
                    setTarget(dui);
                }
            }
        }
    }

    /**
     * 更新个人信息
     */
    private void updateUserInfo(UserInfoResultBean uirb, UserInfo u) {
        // Wraps the record with the logged-in user's id and session id and posts it through
        // updateTarget.
        UpdateUserInfoBean b = new UpdateUserInfoBean();
        b.setUserID(uirb.getUserID());
        b.setSessionID(uirb.getSessionID());
        b.setUserinfo(u);
        updateTarget(b);
    }

    /**
     * 消失目标的dialog
     */
    private void dismissTargetStepDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Reuses the step layout with a calorie unit label and loops over 100 to 3000 in steps of 100.
     * Confirm follows the same user, visitor, server and device path as syncToDevice, with the
     * calorie target instead, and then writes today's stored calorie target.
     */
    private void showTargetKcalDialog(int targetKcal) {
        if (kcalDialog == null) {
            kcalDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_target_step2, null);
            View outsideView = view.findViewById(R.id.view);
            TextView tv_unit = view.findViewById(R.id.tv_unit);
            tv_unit.setText(getString(R.string.app_min_calorie_unit2));
            Button btn_cancel = view.findViewById(R.id.btn_cancel);
            Button btn_sure = view.findViewById(R.id.btn_sure);
            spv_kcal = (SlidePickerView) view.findViewById(R.id.spv_step);
            List<String> kcalValues = new ArrayList<>();
            for (int i = 1; i <= 30; i++) {
                kcalValues.add("" + i * 100);
            }
            spv_kcal.setIsLoop(true);
            spv_kcal.setData(kcalValues);
            spv_kcal.setSelected(targetKcal + "");
            outsideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTargetKcalDialog();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTargetKcalDialog();
                }
            });
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTargetKcalDialog();
                    TargetSetActivity.this.targetKcal = selectKcal;
                    tv_target_kcal_value.setText(TargetSetActivity.this.targetKcal + "");

                    //同步目标修改到服务器
                    //先判断是否是用户登录的
                    UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
                    if (uirb != null) {
                        UserInfo userinfo = uirb.getUserinfo();
                        if (userinfo != null) {
                            userinfo.setTargetKcal(TargetSetActivity.this.targetKcal);
                            UserInfo u = (UserInfo) userinfo.clone();
                            u.setName(null);
                            updateUserInfo(uirb, u);

                            //写入设备
                            String sex = userinfo.getGender();
                            ESex esex;
                            if (sex != null && sex.equals("MALE")) {
                                esex = ESex.MAN;
                            } else {
                                esex = ESex.WOMEN;
                            }

                            // The device receives this activity's current step target together
                            // with the new calorie target and the record's sleep target.
                            DeviceUserInfo dui = new DeviceUserInfo(esex, (int) userinfo.getHeight(), (int) userinfo.getWeight(), DateUtil.getAge(userinfo.getBirthday()), targetStep);
                            dui.setTargetSleep(userinfo.getTargetSleepPeriod() * 90);
                            dui.setTargetCalc(TargetSetActivity.this.targetKcal);
                            setTarget(dui);
                        } else {
                            //userinfo没有
                            UserInfo u = new UserInfo();
                            u.setTargetKcal(TargetSetActivity.this.targetKcal);
                            uirb.setUserinfo(u);
                            updateUserInfo(uirb, u);
                        }
                        ((MyApplication) getApplication()).setUirb(uirb);
                    } else {
                        //游客登录
                        VisitInfoResultBean vrb = UserManager.getInstance(TargetSetActivity.this).getVirb();
                        if (vrb != null) {
                            UserInfo userInfo = vrb.getVisitInfo();
                            if (userInfo != null) {
                                userInfo.setTargetKcal(TargetSetActivity.this.targetKcal);
                                vrb.setVisitInfo(userInfo);
                                UserManager.getInstance(TargetSetActivity.this).setVirb(vrb);

                                //写入设备
                                String sex = userInfo.getGender();
                                ESex esex;
                                if (sex != null && sex.equals("MALE")) {
                                    esex = ESex.MAN;
                                } else {
                                    esex = ESex.WOMEN;
                                }
                                DeviceUserInfo dui = new DeviceUserInfo(esex, (int) userInfo.getHeight(), (int) userInfo.getWeight(), DateUtil.getAge(userInfo.getBirthday()), targetStep);
                                dui.setTargetSleep(userInfo.getTargetSleepPeriod() * 90);
                                dui.setTargetCalc(TargetSetActivity.this.targetKcal);
                                setTarget(dui);
                            }
                        }
                    }
                    //同步数据库中
                    if (ssd == null) {
                        ssd = new SportStepDao(TargetSetActivity.this);
                    }
                    ssd.updateTargetKcal(DateUtil.getDate(DateUtil.getTodayDate()), TargetSetActivity.this.targetKcal);
                }
            });
            spv_kcal.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectKcal = Integer.parseInt(text);
                }

                @Override
                public void onScroll(boolean isScroll, String text) {

                }
            });

            kcalDialog.setContentView(view);
            kcalDialog.setCanceledOnTouchOutside(false);
            kcalDialog.show();
        } else {
            spv_kcal.setSelected(targetKcal + "");
            kcalDialog.show();
        }
    }

    private void dismissTargetKcalDialog() {
        if (kcalDialog != null) {
            kcalDialog.dismiss();
        }
    }

    /**
     * The sleep picker loops over 1 to 7 periods and shows the current target first.
     */
    private void showTargetSleepPeriodDialog(int targetSleepPeriod) {
        if (sleepDialog == null) {
            sleepDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_target_sleep, null);
            View outsideView = view.findViewById(R.id.view);
            Button btn_cancel = view.findViewById(R.id.btn_cancel);
            Button btn_sure = view.findViewById(R.id.btn_sure);
            spv_sleep = (SlidePickerView) view.findViewById(R.id.spv_sleep);
            List<String> sleepValues = new ArrayList<>();
            for (int i = 1; i <= 7; i++) {
                sleepValues.add("" + i);
            }
            spv_sleep.setIsLoop(true);
            spv_sleep.setData(sleepValues);
            spv_sleep.setSelected(targetSleepPeriod + "");

            outsideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTargetSleepDialog();
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTargetSleepDialog();
                }
            });

            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTargetSleepDialog();
                    TargetSetActivity.this.targetSleepPeriod = selectSleepPeriod;
                    tv_target_sleep_period_value.setText(TargetSetActivity.this.targetSleepPeriod + "");
                    tv_target_sleep_duration_value.setText((TargetSetActivity.this.targetSleepPeriod * 1.5f) + "");

                    // Recomputes the bedtime with the same 1.5-hours-per-period rule and borrow as
                    // initData and writes it as 24-hour HH:mm text.
                    int endHour = wakeUpHour - (int) (TargetSetActivity.this.targetSleepPeriod * 1.5f);
                    int endMinute = wakeUpMinute - ((int) ((TargetSetActivity.this.targetSleepPeriod * 1.5f) * 10) % 10) * 6;
                    if (endMinute < 0) {
                        endMinute += 60;
                        endHour -= 1;
                    }
                    if (endHour < 0) {
                        endHour += 24;
                    }
                    String endHourText;
                    String endMinuteText;
                    if (endHour < 10) {
                        endHourText = "0" + endHour;
                    } else {
                        endHourText = "" + endHour;
                    }
                    if (endMinute < 10) {
                        endMinuteText = "0" + endMinute;
                    } else {
                        endMinuteText = "" + endMinute;
                    }
                    String s = endHourText + ":" + endMinuteText;
                    tv_target_sleep_down_value.setText(s);


                    //写入服务器
                    //先判断是否是用户登录的
                    UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
                    // Same record, server and device path as the step and calorie confirms,
                    // carrying the sleep period.
                    if (uirb != null) {
                        UserInfo userinfo = uirb.getUserinfo();
                        if (userinfo != null) {
                            userinfo.setTargetSleepPeriod(TargetSetActivity.this.targetSleepPeriod);
                            UserInfo u = (UserInfo) userinfo.clone();
                            u.setName(null);
                            updateUserInfo(uirb, u);

                            //写入设备
                            String sex = userinfo.getGender();
                            ESex esex;
                            if (sex != null && sex.equals("MALE")) {
                                esex = ESex.MAN;
                            } else {
                                esex = ESex.WOMEN;
                            }

                            // Here the device's step target comes from the stored record, and only
                            // the sleep target is set besides the base fields.
                            DeviceUserInfo dui = new DeviceUserInfo(esex, (int) userinfo.getHeight(), (int) userinfo.getWeight(), DateUtil.getAge(userinfo.getBirthday()), userinfo.getTargetStep());
                            dui.setTargetSleep(TargetSetActivity.this.targetSleepPeriod * 90);
                            setTarget(dui);
                        } else {
                            //userinfo没有
                            UserInfo u = new UserInfo();
                            u.setTargetSleepPeriod(TargetSetActivity.this.targetSleepPeriod);
                            uirb.setUserinfo(u);
                            updateUserInfo(uirb, u);
                        }
                        ((MyApplication) getApplication()).setUirb(uirb);
                    } else {
                        //游客登录
                        VisitInfoResultBean vrb = UserManager.getInstance(TargetSetActivity.this).getVirb();
                        if (vrb != null) {
                            UserInfo userInfo = vrb.getVisitInfo();
                            if (userInfo != null) {
                                userInfo.setTargetSleepPeriod(TargetSetActivity.this.targetSleepPeriod);
                                vrb.setVisitInfo(userInfo);
                                UserManager.getInstance(TargetSetActivity.this).setVirb(vrb);

                                //写入设备
                                String sex = userInfo.getGender();
                                ESex esex;
                                if (sex != null && sex.equals("MALE")) {
                                    esex = ESex.MAN;
                                } else {
                                    esex = ESex.WOMEN;
                                }
                                DeviceUserInfo dui = new DeviceUserInfo(esex, (int) userInfo.getHeight(), (int) userInfo.getWeight(), DateUtil.getAge(userInfo.getBirthday()), userInfo.getTargetStep());
                                dui.setTargetSleep(TargetSetActivity.this.targetSleepPeriod * 90);
                                setTarget(dui);
                            }
                        }
                    }
                }
            });

            spv_sleep.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectSleepPeriod = Integer.parseInt(text);
                }

                @Override
                public void onScroll(boolean isScroll, String text) {

                }
            });
            sleepDialog.setContentView(view);
            sleepDialog.setCanceledOnTouchOutside(false);
            sleepDialog.show();
        } else {
            spv_sleep.setSelected(targetSleepPeriod + "");
            sleepDialog.show();
        }
    }

    private void dismissTargetSleepDialog() {
        if (sleepDialog != null) {
            sleepDialog.dismiss();
        }
    }

    /**
     * Builds the wake-time picker once. 24-hour mode lists "00".."23". 12-hour mode lists
     * "12","01".."11" and shows the AM/PM label on the prefix side for Chinese systems and on the
     * suffix side otherwise.
     */
    private void showStartDialog(String startHour, String startMin) {
        if (startDialog == null) {
            startDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_time, null);
            View outsideView = view.findViewById(R.id.view);
            Button btn_cancel = view.findViewById(R.id.btn_cancel);
            Button btn_sure = view.findViewById(R.id.btn_sure);
            spv_start_hour = (SlidePickerView) view.findViewById(R.id.spv_hour);
            spv_start_min = (SlidePickerView) view.findViewById(R.id.spv_min);
            tv_start_pre2 = (TextView) view.findViewById(R.id.tv_pre);
            tv_start_suf2 = (TextView) view.findViewById(R.id.tv_suf);
            List<String> startHoursValues = new ArrayList<>();
            if (is24Mode) {
                tv_start_pre2.setVisibility(View.INVISIBLE);
                tv_start_suf2.setVisibility(View.INVISIBLE);
                for (int i = 0; i < 24; i++) {
                    if (i <= 9) {
                        startHoursValues.add("0" + i);
                    } else {
                        startHoursValues.add("" + i);
                    }
                }
                spv_start_hour.setOnSelectListener(new SlidePickerView.onSelectListener() {
                    @Override
                    public void onSelect(String text) {
                        TargetSetActivity.this.startHour = text;
                    }

                    @Override
                    public void onScroll(boolean isScroll, String text) {

                    }
                });
            } else {
                if (isChineseSystem) {
                    tv_start_pre2.setVisibility(View.VISIBLE);
                    tv_start_suf2.setVisibility(View.INVISIBLE);
                } else {
                    tv_start_pre2.setVisibility(View.INVISIBLE);
                    tv_start_suf2.setVisibility(View.VISIBLE);
                }
                startHoursValues.add("12");
                for (int i = 1; i < 12; i++) {
                    if (i <= 9) {
                        startHoursValues.add("0" + i);
                    } else {
                        startHoursValues.add("" + i);
                    }
                }
                spv_start_hour.setOnSelectListener(new SlidePickerView.onSelectListener() {
                    @Override
                    public void onSelect(String text) {
                        TargetSetActivity.this.startHour = text;
                    }

                    @Override
                    public void onScroll(boolean isScroll, String text) {
                        //滚动经过12点时切换上午/下午
                        if (!is24Mode) {
                            // Each time scrolling reports "12", the AM/PM state flips, so passing
                            // noon or midnight in the looped list switches the half of the day and
                            // both picker labels.
                            if (parseInt(text) == 12) {
                                if (startAm) {
                                    startAm = false;
                                    tv_start_pre2.setText(getString(R.string.app_pm));
                                    tv_start_suf2.setText(getString(R.string.app_pm));
                                } else {
                                    startAm = true;
                                    tv_start_pre2.setText(getString(R.string.app_am));
                                    tv_start_suf2.setText(getString(R.string.app_am));
                                }
                            }
                        }
                    }
                });
            }

            // Minutes run "00".."59" for both clock formats, and both wheels loop.
            List<String> startMinsValues = new ArrayList<>();
            for (int i = 0; i < 60; i++) {
                if (i <= 9) {
                    startMinsValues.add("0" + i);
                } else {
                    startMinsValues.add("" + i);
                }
            }
            spv_start_hour.setIsLoop(true);
            spv_start_min.setIsLoop(true);
            spv_start_hour.setData(startHoursValues);
            spv_start_min.setData(startMinsValues);

            outsideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissStartDialog();
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissStartDialog();
                }
            });

            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm turns the picked text into the 24-hour wake time and recomputes and
                    // shows the bedtime. It then saves the wake time to the user or visitor record
                    // and, when the switch is on, moves the known wake alarm to the new time.
                    dismissStartDialog();
                    if (is24Mode) {
                        wakeUpHour = parseInt(TargetSetActivity.this.startHour);
                        wakeUpMinute = parseInt(TargetSetActivity.this.startMin);
                        String s = TargetSetActivity.this.startHour + ":" + TargetSetActivity.this.startMin;
                        tv_target_sleep_up_value.setText(s);

                        int endHour = wakeUpHour - (int) (targetSleepPeriod * 1.5f);
                        int endMinute = wakeUpMinute - ((int) ((targetSleepPeriod * 1.5f) * 10) % 10) * 6;
                        if (endMinute < 0) {
                            endMinute += 60;
                            endHour -= 1;
                        }
                        if (endHour < 0) {
                            endHour += 24;
                        }
                        String endHourText;
                        String endMinuteText;
                        if (endHour < 10) {
                            endHourText = "0" + endHour;
                        } else {
                            endHourText = "" + endHour;
                        }
                        if (endMinute < 10) {
                            endMinuteText = "0" + endMinute;
                        } else {
                            endMinuteText = "" + endMinute;
                        }
                        s = endHourText + ":" + endMinuteText;
                        tv_target_sleep_down_value.setText(s);
                    } else {
                        // The 12-hour text is shown as picked; the AM/PM labels are refreshed
                        // further below.
                        String s = TargetSetActivity.this.startHour + ":" + TargetSetActivity.this.startMin;
                        tv_target_sleep_up_value.setText(s);
                        wakeUpHour = parseInt(TargetSetActivity.this.startHour);
                        wakeUpMinute = parseInt(TargetSetActivity.this.startMin);
                        // 12-hour to 24-hour: 12 AM becomes 0, and PM adds 12 except to 12.
                        // Example: "03" PM gives 15, and "12" PM stays 12.
                        if (startAm) {
                            if (wakeUpHour == 12) {
                                wakeUpHour = 0;
                            }
                        } else {
                            if (wakeUpHour != 12) {
                                wakeUpHour += 12;
                            }

                        }

                        int endHour = wakeUpHour - (int) (targetSleepPeriod * 1.5f);
                        int endMinute = wakeUpMinute - ((int) ((targetSleepPeriod * 1.5f) * 10) % 10) * 6;
                        if (endMinute < 0) {
                            endMinute += 60;
                            endHour -= 1;
                        }
                        if (endHour < 0) {
                            endHour += 24;
                        }

                        if (endHour >= 12) {
                            endAm = false;
                            int temp = endHour - 12;
                            if (temp == 0) {
                                temp = 12;
                            }
                            if (temp > 9) {
                                TargetSetActivity.this.endHour = temp + "";
                            } else {
                                TargetSetActivity.this.endHour = "0" + temp;
                            }
                            if (endMinute > 9) {
                                TargetSetActivity.this.endMinute = endMinute + "";
                            } else {
                                TargetSetActivity.this.endMinute = "0" + endMinute;
                            }
                            s = TargetSetActivity.this.endHour + ":" + TargetSetActivity.this.endMinute;
                            tv_target_sleep_down_value.setText(s);

                        } else {
                            endAm = true;
                            int temp = endHour;
                            if (temp == 0) {
                                temp = 12;
                            }
                            if (temp > 9) {
                                TargetSetActivity.this.endHour = temp + "";
                            } else {
                                TargetSetActivity.this.endHour = "0" + temp;
                            }
                            if (endMinute > 9) {
                                TargetSetActivity.this.endMinute = endMinute + "";
                            } else {
                                TargetSetActivity.this.endMinute = "0" + endMinute;
                            }

                            s = TargetSetActivity.this.endHour + ":" + TargetSetActivity.this.endMinute;
                            tv_target_sleep_down_value.setText(s);

                        }

                        if (isChineseSystem) {
                            tv_start_pre.setVisibility(View.VISIBLE);
                            tv_start_suf.setVisibility(View.GONE);
                            tv_end_pre.setVisibility(View.VISIBLE);
                            tv_end_suf.setVisibility(View.GONE);
                            if (startAm) {
                                tv_start_pre.setText(getString(R.string.app_am));
                            } else {
                                tv_start_pre.setText(getString(R.string.app_pm));
                            }
                            if (endAm) {
                                tv_end_pre.setText(getString(R.string.app_am));
                            } else {
                                tv_end_pre.setText(getString(R.string.app_pm));
                            }


                        } else {
                            tv_start_pre.setVisibility(View.GONE);
                            tv_start_suf.setVisibility(View.VISIBLE);
                            tv_end_pre.setVisibility(View.GONE);
                            tv_end_suf.setVisibility(View.VISIBLE);
                            if (startAm) {
                                tv_start_suf.setText(getString(R.string.app_am));
                            } else {
                                tv_start_suf.setText(getString(R.string.app_pm));
                            }
                            if (endAm) {
                                tv_end_suf.setText(getString(R.string.app_am));
                            } else {
                                tv_end_suf.setText(getString(R.string.app_pm));
                            }

                        }
                    }

                    //先判断是否是用户登录的
                    UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
                    // The wake time is saved to the server and the record for logged-in users, or
                    // only locally for visitors; it is not sent as device user info.
                    if (uirb != null) {
                        UserInfo userinfo = uirb.getUserinfo();
                        if (userinfo != null) {
                            userinfo.setWakeUpHour(wakeUpHour);
                            userinfo.setWakeUpMinute(wakeUpMinute);
                            UserInfo u = (UserInfo) userinfo.clone();
                            u.setName(null);
                            updateUserInfo(uirb, u);
                        } else {
                            //userinfo没有
                            UserInfo u = new UserInfo();
                            u.setWakeUpHour(wakeUpHour);
                            u.setWakeUpMinute(wakeUpMinute);
                            uirb.setUserinfo(u);
                            updateUserInfo(uirb, u);
                        }
                        ((MyApplication) getApplication()).setUirb(uirb);
                    } else {
                        //游客登录
                        VisitInfoResultBean vrb = UserManager.getInstance(TargetSetActivity.this).getVirb();
                        if (vrb != null) {
                            UserInfo userInfo = vrb.getVisitInfo();
                            if (userInfo != null) {
                                userInfo.setWakeUpHour(wakeUpHour);
                                userInfo.setWakeUpMinute(wakeUpMinute);
                                vrb.setVisitInfo(userInfo);
                                UserManager.getInstance(TargetSetActivity.this).setVirb(vrb);
                            }
                        }
                    }

                    // Only an alarm already matched to the old wake time follows the change, and
                    // modifyClock may still refuse it as a duplicate.
                    if (sb_clock.isChecked() && alarmConfig != null) {
                        alarmConfig.setAlarmHour(wakeUpHour);
                        alarmConfig.setAlarmMinute(wakeUpMinute);
                        modifyClock(alarmConfig);
                    }
                }
            });

            spv_start_min.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    TargetSetActivity.this.startMin = text;
                }

                @Override
                public void onScroll(boolean isScroll, String text) {

                }
            });
            startDialog.setContentView(view);
            startDialog.setCanceledOnTouchOutside(false);
        }
        // Every show reselects the current hour and minute text and sets the AM/PM label from
        // startAm.
        spv_start_hour.setSelected(startHour);
        spv_start_min.setSelected(startMin);

        if (startAm) {
            tv_start_pre2.setText(getString(R.string.app_am));
            tv_start_suf2.setText(getString(R.string.app_am));
        } else {
            tv_start_pre2.setText(getString(R.string.app_pm));
            tv_start_suf2.setText(getString(R.string.app_pm));
        }

        startDialog.show();
    }

    private void dismissStartDialog() {
        if (startDialog != null) {
            startDialog.dismiss();
        }
    }

    /**
     * 把目标更新到服务器
     */
    private void updateTarget(UpdateUserInfoBean b) {
        // Posts the update to the server. Success logs the response and failure logs a message,
        // while start and network errors are ignored, so the user sees no result of the server
        // call.
        FitupHttpUtil.getInstance((MyApplication) getApplication()).updateUserInfo(b, new HttpCallBack() {

            @Override
            public void onSuccess(String res) {
                Logger.i(tag, "response=" + res);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFail(String e) {
                Logger.i(tag, "update step fail");
            }

            @Override
            public void onNetWorkError() {

            }
        });
    }

    /**
     * 设置设备中的目标
     */
    private void setTarget(DeviceUserInfo deviceUserInfo){
        // Writes to the device only when a device is present and connected; otherwise the user
        // gets the not-connected toast. A success toast follows a SETTING_SUCCESS reply.
        Devices myDevices =((MyApplication) getApplication()).getMyDevices();
        if(myDevices!=null && myDevices.isConnect()) {
            DeviceOptManager.getInstance(this).syncUserInfo(deviceUserInfo, new DeviceUserInfoListener() {
                @Override
                public void onDeviceUserInfo(DeviceUserInfo deviceUserInfo) {
                    if (deviceUserInfo != null) {
                        if (deviceUserInfo.getStatus() == OptStatus.SETTING_SUCCESS) {
                            showSuccessToast(getString(R.string.app_setting_success));
                        }
                    }
                }
            });
        }else{
            showInfoToast(getString(R.string.app_device_unconnect));
        }
    }

    /**
     * Parses the picker's two-digit text by dropping a leading zero and keeping only the second
     * character: "07" gives 7 and "00" gives 0. The input is expected to be one of the picker's
     * two-character strings.
     */
    private int parseInt(String s){
        if(s.startsWith("0")){
            return  Integer.parseInt(s.substring(1,2));
        }else{
            return Integer.parseInt(s);
        }
    }
}
