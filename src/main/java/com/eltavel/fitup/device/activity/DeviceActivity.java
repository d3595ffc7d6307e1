/*
 * Builds a device hub whose rows depend on the function flags the band reported, and routes each
 * row to a settings screen with the extras that screen reads. onCreate fills the fixed info and
 * the rows once. onResume closes the screen when no band is connected; otherwise it reads the
 * battery and the three switch settings, whose listeners fill the disturb, longSeat and nightTurn
 * fields and enable the switches. Those fields feed writeSwitch, which changes only the on/off
 * state and keeps the band's times, and open, which passes them on. Disconnect and unbind go
 * through a confirm dialog, clear the shared device state and close the hub.
 */
package com.eltavel.fitup.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.BlueToothConnectService;
import com.eltavel.fitup.device.dao.DeviceListDao;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.dao.DefaultPagerDao;
import com.eltavel.fitup.deviceopt.dao.MeetingDao;
import com.eltavel.fitup.deviceopt.listener.BatteryListener;
import com.eltavel.fitup.deviceopt.listener.DisturbListener;
import com.eltavel.fitup.deviceopt.listener.HomeStyleListener;
import com.eltavel.fitup.deviceopt.listener.LongSeatListener;
import com.eltavel.fitup.deviceopt.listener.NightTurnListener;
import com.eltavel.fitup.deviceopt.listener.ScreenLightListener;
import com.eltavel.fitup.deviceopt.listener.ScreenLightTimeListener;
import com.eltavel.fitup.deviceopt.model.DefaultPagerConfig;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.Disturb;
import com.eltavel.fitup.deviceopt.model.HomeStyle;
import com.eltavel.fitup.deviceopt.model.LongSeat;
import com.eltavel.fitup.deviceopt.model.Meeting;
import com.eltavel.fitup.deviceopt.model.NightTurn;
import com.eltavel.fitup.deviceopt.model.OptStatus;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.ScreenLight;
import com.eltavel.fitup.deviceopt.model.ScreenLightTime;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.ConfirmDialog;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.ELongSeatStatus;
import com.evmero.protocol.model.enums.ENightTurnWristeStatus;
import com.evmero.protocol.model.enums.EScreenLight;
import com.evmero.protocol.model.enums.EScreenLightTime;
import com.evmero.protocol.model.enums.EScreenStyle;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;

/**
 * Device hub for the connected band, opened from the device list and the settings tab. It shows
 * the band's name, mac, firmware version and battery, one entry per settings screen the band
 * supports (by the function flags of DeviceDataManager, as the settings tab's quick options), and
 * the disconnect and unbind actions. The do-not-disturb, long sit and wrist turn rows carry the
 * band's on/off switch of their setting.
 */
public class DeviceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Logger tag for the battery report.
     */
    private final String tag = "DeviceActivity";
    private ImageButton ib_back;
    private TextView tv_device_name;
    private TextView tv_device_mac;
    private TextView tv_device_version;
    private ImageView iv_power;
    private LinearLayout ll_functions;
    private Button btn_disconnect;
    private Button btn_unbind;
    /**
     * Holds at most one shown dialog: confirm dismisses the previous one before it builds a new
     * one.
     */
    private ConfirmDialog confirmDialog;
    /**
     * Null when the band does not report the row's function as SUPPORT; readSwitches and open
     * check for null before use.
     */
    private Switch sw_disturb;
    private Switch sw_long_sit;
    private Switch sw_night_turn;
    /** The band's settings of the switch rows as last read: their times go with the switch's state. */
    private Disturb disturb;
    private LongSeat longSeat;
    private NightTurn nightTurn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData adds rows into ll_functions. The
        // rows are built only here, so a change in the band's function flags shows only when the
        // activity is created again.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        initView();
        initData();
        ib_back.setOnClickListener(this);
        btn_disconnect.setOnClickListener(this);
        btn_unbind.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Devices devices = ((MyApplication) getApplication()).getMyDevices();
        // The hub only serves a connected band; after a disconnect elsewhere it closes.
        if (devices == null || !devices.isConnect()) {
            finish();
            return;
        }
        PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
        // UK bands cannot answer while they sync.
        if (pwdInfo == null || !DeviceDataManager.getInstance().getUkNums().contains(pwdInfo.getDeviceNumber())
                || !DeviceDataManager.getInstance().isSyncData()) {
            // The reads are skipped only when all three hold: PwdInfo exists, its device number is
            // in the UK list, and a sync is in progress. For example, a band outside the UK list
            // is read even during a sync.
            readPower();
            readSwitches();
        }
    }

    /**
     * The switches are not looked up here; addSwitchEntry creates them with their rows.
     */
    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        tv_device_name = findViewById(R.id.tv_device_name);
        tv_device_mac = findViewById(R.id.tv_device_mac);
        tv_device_version = findViewById(R.id.tv_device_version);
        iv_power = findViewById(R.id.iv_power);
        ll_functions = findViewById(R.id.ll_functions);
        btn_disconnect = findViewById(R.id.btn_disconnect);
        btn_unbind = findViewById(R.id.btn_unbind);
    }

    private void initData() {
        // The name and mac are shown only when the application holds a device; otherwise the
        // labels keep their layout text.
        Devices devices = ((MyApplication) getApplication()).getMyDevices();
        if (devices != null) {
            tv_device_name.setText(devices.getName());
            tv_device_mac.setText(devices.getMac());
        }
        PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
        if (pwdInfo != null && pwdInfo.getDeviceVersion() != null) {
            tv_device_version.setText(pwdInfo.getDeviceVersion());
        }
        // Rows are appended in call order, so the order of these calls is the order on screen.
        // Without function data no band-specific row is added and the switch fields stay null,
        // which leaves only the four fixed rows below.
        DeviceFunction f = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
        if (f != null) {
            sw_disturb = addSwitchEntry(f.getDisturbFunction(), R.string.app_device_hub_disturb, DisturbSettingActivity.class);
            sw_long_sit = addSwitchEntry(f.getLongseat(), R.string.app_device_hub_long_sit, LongSitSettingActivity.class);
            addEntry(f.getHeartWaring(), R.string.app_device_hub_heart_rate, HeartRateSettingActivity.class);
            addEntry(f.getScreenLight(), R.string.app_device_hub_light, LightControlActivity.class);
            addEntry(f.getScreenLightTime(), R.string.app_device_hub_light_time, LightTimeActivity.class);
            sw_night_turn = addSwitchEntry(f.getNightTurnSetting(), R.string.app_turn_light, NightTurnWristeActivity.class);
            addEntry(f.getFindDeviceFunction(), R.string.app_device_hub_find, FindDeviceActivity.class);
            addEntry(f.getMeetingFunction(), R.string.app_device_hub_meeting, MeetingSettingActivity.class);
            addEntry(f.getDefaultPagerFunction(), R.string.app_device_hub_default_pager, DefaultPagerSettingActivity.class);
            addEntry(f.getScreenStyleFunction(), R.string.app_style, DeviceUiStyleActivity.class);
            addEntry(f.getCustomUi(), R.string.app_device_hub_custom_ui, V200UIActivity.class);
            addEntry(f.getDownloadUi(), R.string.app_device_hub_download_ui, GT5UIActivity.class);
            // Both alarm kinds share one label; the band's flags decide which screen the row
            // opens, and a band with both flags gets two rows with that label.
            addEntry(f.getAlarm2(), R.string.app_clock_short, ClockSettingActivity.class);
            addEntry(f.getLabelAlarm(), R.string.app_clock_short, Alarm2SettingActivity.class);
            addEntry(f.getEventFunction(), R.string.app_event_reminder_short, EventRemindActivity.class);
            addEntry(f.getEventFunction2(), R.string.app_event_reminder_short, EventReminder2Activity.class);
            addEntry(f.getCountDown(), R.string.app_timer_short, TimerSettingActivity.class);
            addEntry(f.getCamera(), R.string.app_take_photo_short, TakePhotoActivity.class);
            // the audio devices pair on their own screen, as the home page's earphone tip opens it
            boolean audio = pwdInfo != null && DeviceDataManager.getInstance().getAudioNums().contains(pwdInfo.getDeviceNumber());
            addEntry(f.getEarPhone(), R.string.app_device_hub_ear, audio ? Gt3AudioPairActivity.class : EarPairActivity.class);
        }
        // Screens every band has: notifications, their help, fonts and firmware.
        addEntry(EFunctionStatus.SUPPORT, R.string.app_device_hub_other_notify, OtherNotifyReminderActivity.class);
        addEntry(EFunctionStatus.SUPPORT, R.string.app_device_hub_notify_help, NotifyHelpActivity.class);
        addEntry(EFunctionStatus.SUPPORT, R.string.app_device_hub_font, FontUpgradeActivity.class);
        addEntry(EFunctionStatus.SUPPORT, R.string.app_device_hub_upgrade, UpgradeActivity.class);
    }

    /** Adds one row opening target, only when the band reports the function as SUPPORT. */
    private void addEntry(EFunctionStatus status, int labelRes, final Class<?> target) {
        // Only the exact SUPPORT value adds a row; SUPPORT_OPEN, SUPPORT_CLOSE and any other
        // status do not.
        if (status != EFunctionStatus.SUPPORT) {
            return;
        }
        // Inflated with ll_functions as parent only for its layout params and not attached yet
        // (false), so the addView below attaches it exactly once.
        TextView row = (TextView) getLayoutInflater().inflate(R.layout.view_device_function_item, ll_functions, false);
        row.setText(getString(labelRes));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // target is final so the anonymous listener can capture it; each row keeps its own
                // target.
                open(target);
            }
        });
        ll_functions.addView(row);
    }

    /**
     * As addEntry, with the switch of the setting at the row's end; the switch stays off until the
     * band's state is read. Null when the row is not shown.
     */
    private Switch addSwitchEntry(EFunctionStatus status, int labelRes, final Class<?> target) {
        if (status != EFunctionStatus.SUPPORT) {
            return null;
        }
        View row = getLayoutInflater().inflate(R.layout.view_device_function_switch_item, ll_functions, false);
        ((TextView) row.findViewById(R.id.tv_function)).setText(getString(labelRes));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(target);
            }
        });
        final Switch sw = row.findViewById(R.id.sw_function);
        // Disabled until readSwitches gets a successful answer; showSwitch enables it only after
        // the field behind it is filled, which writeSwitch relies on when it reads the stored
        // times.
        sw.setEnabled(false);
        // A click listener rather than a checked-change listener, so the setChecked calls in
        // showSwitch and written never start a write; only a user tap does.
        sw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                writeSwitch(sw);
            }
        });
        ll_functions.addView(row);
        return sw;
    }

    /** Reads the settings of the switch rows; each switch shows the band's state once it answers. */
    private void readSwitches() {
        DeviceOptManager manager = DeviceOptManager.getInstance(getApplicationContext());
        // Each read is skipped for a row that is not shown.
        if (sw_disturb != null) {
            manager.readDistrub(new DisturbListener() {
                @Override
                public void onDisturb(Disturb d) {
                    // Any answer other than a successful read leaves the field and the switch as
                    // they were. A switch enabled on an earlier resume stays enabled with the
                    // earlier reading.
                    if (d != null && d.getStatus() == OptStatus.READ_SUCCESS) {
                        disturb = d;
                        showSwitch(sw_disturb, d.isOpen());
                    }
                }
            });
        }
        if (sw_long_sit != null) {
            manager.readLongSeat(new LongSeatListener() {
                @Override
                public void onLongSeat(LongSeat l) {
                    if (l != null && l.getStatus() == ELongSeatStatus.READ_SUCCESS) {
                        longSeat = l;
                        showSwitch(sw_long_sit, l.isOpen());
                    }
                }
            });
        }
        if (sw_night_turn != null) {
            manager.readNightTurn(new NightTurnListener() {
                @Override
                public void onNightTurn(NightTurn t) {
                    if (t != null && t.getOprateStauts() == ENightTurnWristeStatus.SUCCESS) {
                        nightTurn = t;
                        showSwitch(sw_night_turn, t.isNightTureWirsteStatusOpen());
                    }
                }
            });
        }
    }

    private void showSwitch(Switch sw, boolean on) {
        // The only place a switch is enabled, and it is always called right after its field is
        // set.
        sw.setChecked(on);
        sw.setEnabled(true);
    }

    /**
     * Writes the switch's setting with its new state and the times the band holds, through the set
     * method and model its screen saves with; a failed write turns the switch back.
     */
    private void writeSwitch(final Switch sw) {
        // The switch has already flipped when onClick runs, so isChecked is the requested state.
        // For example, tapping a switch that was off gives on = true.
        final boolean on = sw.isChecked();
        DeviceOptManager manager = DeviceOptManager.getInstance(getApplicationContext());
        // Chosen by identity. Any switch other than the first two is taken as the wrist-turn one,
        // the only other switch addSwitchEntry creates.
        if (sw == sw_disturb) {
            Disturb d = new Disturb();
            d.setOpen(on);
            d.setSupportCustom(true);
            // The window comes from the last successful reading, so the write changes only the
            // on/off state.
            d.setStartHour(disturb.getStartHour());
            d.setStartMinute(disturb.getStartMinute());
            d.setEndHour(disturb.getEndHour());
            d.setEndMinute(disturb.getEndMinute());
            manager.setDisturb(d, new DisturbListener() {
                @Override
                public void onDisturb(Disturb r) {
                    written(sw, on, r != null && r.getStatus() == OptStatus.SETTING_SUCCESS);
                }
            });
        } else if (sw == sw_long_sit) {
            // The window and threshold are copied from the last reading; only the last argument
            // carries the new state.
            LongSeat l = new LongSeat(longSeat.getStartHour(), longSeat.getStartMinute(), longSeat.getEndHour(),
                    longSeat.getEndMinute(), longSeat.getThreshold(), on);
            manager.setLongSeat(l, new LongSeatListener() {
                @Override
                public void onLongSeat(LongSeat r) {
                    // Long sit reports separate success codes for opening and closing; either one
                    // counts, whichever state was requested.
                    written(sw, on, r != null && (r.getStatus() == ELongSeatStatus.OPEN_SUCCESS
                            || r.getStatus() == ELongSeatStatus.CLOSE_SUCCESS));
                }
            });
        } else {
            // The start, end and level of the last reading go back unchanged.
            NightTurn t = new NightTurn(on, nightTurn.getStartTime(), nightTurn.getEndTime(), nightTurn.getLevel());
            manager.setNightTurn(t, new NightTurnListener() {
                @Override
                public void onNightTurn(NightTurn r) {
                    written(sw, on, r != null && r.getOprateStauts() == ENightTurnWristeStatus.SUCCESS);
                }
            });
        }
    }

    /** Shows the band's answer to a switch's write. */
    private void written(Switch sw, boolean on, boolean ok) {
        if (ok) {
            showSuccessToast(getString(R.string.app_setting_success));
        } else {
            // on was the requested state, so !on puts the switch back to what the band still
            // holds.
            sw.setChecked(!on);
            showInfoToast(getString(R.string.app_setting_fail));
        }
    }

    /**
     * Opens a settings screen with the extras it reads about this band; the screens that show a band
     * setting open once the band has answered its read, with what it holds. A switch row's screen gets
     * the switch's state with the times the band holds (its defaults until the band has answered).
     */
    private void open(Class<?> target) {
        Intent intent = new Intent(this, target);
        Devices devices = ((MyApplication) getApplication()).getMyDevices();
        PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
        // Name and mac go to every screen whenever the application holds a device.
        if (devices != null) {
            intent.putExtra("name", devices.getName());
            intent.putExtra("mac", devices.getMac());
        }
        if (target == HeartRateSettingActivity.class) {
            // the row shows only for a band with heart warning SUPPORT, as the heart-rate page's flag
            intent.putExtra("rateWarnFlag", true);
        }
        if (target == MeetingSettingActivity.class) {
            // the meeting reminder last set, as ZhOptManager keeps it
            Meeting meeting = new MeetingDao(this).query();
            // With no stored reminder no time extras are added, and the screen opens with its own
            // values.
            if (meeting != null) {
                intent.putExtra("flag", meeting.isOpen());
                intent.putExtra("year", meeting.getYear());
                intent.putExtra("month", meeting.getMonth());
                intent.putExtra("day", meeting.getDay());
                intent.putExtra("hour", meeting.getHour());
                intent.putExtra("minute", meeting.getMinute());
            }
        }
        if (target == DefaultPagerSettingActivity.class) {
            DefaultPagerConfig pager = new DefaultPagerDao(this).query();
            if (pager != null) {
                intent.putExtra("color", pager.getColor());
            }
        }
        // Without PwdInfo the upgrade screen opens with no version extras. From the hub, isOadMode
        // is always false.
        if (target == UpgradeActivity.class && pwdInfo != null) {
            intent.putExtra("version", pwdInfo.getDeviceVersion());
            intent.putExtra("number", pwdInfo.getDeviceNumber());
            intent.putExtra("versionCode", pwdInfo.getDeviceVersionNumber());
            intent.putExtra("testVersion", pwdInfo.getDeviceTestVersion());
            intent.putExtra("isOadMode", false);
        }
        if (target == OtherNotifyReminderActivity.class) {
            // The list holds the app's own package plus each app the band forwards under its own
            // switch; see supportApps.
            intent.putStringArrayListExtra("supportApps", supportApps());
        }
        // The flag comes from the switch, not the stored reading, so the switch's current state
        // reaches the screen. Without a reading no extras are added, and the screen uses its
        // defaults.
        if (target == DisturbSettingActivity.class && disturb != null) {
            intent.putExtra("disturbFlag", sw_disturb.isChecked());
            intent.putExtra("disturbStartHour", disturb.getStartHour());
            intent.putExtra("disturbStartMinute", disturb.getStartMinute());
            intent.putExtra("disturbEndHour", disturb.getEndHour());
            intent.putExtra("disturbEndMinute", disturb.getEndMinute());
        }
        if (target == LongSitSettingActivity.class && longSeat != null) {
            intent.putExtra("longSitFlag", sw_long_sit.isChecked());
            intent.putExtra("startHour", longSeat.getStartHour());
            intent.putExtra("startMin", longSeat.getStartMinute());
            intent.putExtra("endHour", longSeat.getEndHour());
            intent.putExtra("endMin", longSeat.getEndMinute());
            intent.putExtra("threshold", longSeat.getThreshold());
            intent.putExtra("supportMinute", longSeat.isSupportMinute());
            intent.putExtra("supportAllTime", longSeat.isSupportAllTime());
        }
        if (target == NightTurnWristeActivity.class && nightTurn != null) {
            // Without a window in the reading, only the flag is passed.
            intent.putExtra("nightFlag", sw_night_turn.isChecked());
            // a band that keeps a window keeps its sensitivity with it
            if (nightTurn.getStartTime() != null && nightTurn.getEndTime() != null) {
                intent.putExtra("nightStartHour", nightTurn.getStartTime().hour);
                intent.putExtra("nightStartMin", nightTurn.getStartTime().minute);
                intent.putExtra("nightEndHour", nightTurn.getEndTime().hour);
                intent.putExtra("nightEndMin", nightTurn.getEndTime().minute);
                intent.putExtra("sensitive", nightTurn.getLevel());
            }
        }
        // For screens that read from the band, readAndOpen starts the screen from its listener
        // once the band answers; all others start here at once.
        if (!readAndOpen(target, intent)) {
            startActivity(intent);
        }
    }

    /**
     * Reads the band's setting that the screen shows, puts it in the extras the screen reads and opens
     * it; a failed read opens it with its defaults. False for a screen that reads nothing from the band.
     */
    private boolean readAndOpen(Class<?> target, final Intent intent) {
        DeviceOptManager manager = DeviceOptManager.getInstance(getApplicationContext());
        // Each branch starts the screen inside its listener after a successful or failed answer,
        // so the tap opens it only once the band replies.
        if (target == LightControlActivity.class) {
            manager.readScreenLight(new ScreenLightListener() {
                @Override
                public void onScreenLight(ScreenLight l) {
                    if (l != null && l.getStatus() == EScreenLight.READ_SUCCESS) {
                        // the level of the day; the night level stays the screen's own
                        intent.putExtra("level", l.getOtherLeverl());
                        // a band that reports its range (UK); the others keep the screen's range
                        if (l.getMaxLevel() > 0) {
                            intent.putExtra("maxLight", l.getMaxLevel());
                            intent.putExtra("minLight", l.getMinLevel());
                            intent.putExtra("autoLight", l.getAuto());
                            intent.putExtra("step", l.getStep());
                        }
                    }
                    openRead(intent);
                }
            });
        } else if (target == LightTimeActivity.class) {
            manager.readScreenLightTime(new ScreenLightTimeListener() {
                @Override
                public void onScreenLightTime(ScreenLightTime t) {
                    if (t != null && t.getStatus() == EScreenLightTime.READ_SUCCESS) {
                        intent.putExtra("time", t.getDuration());
                        // a band that reports its range; the others keep the screen's range
                        if (t.getMaxDuration() > 0) {
                            intent.putExtra("maxDuration", t.getMaxDuration());
                            intent.putExtra("minDuration", t.getMinDuration());
                        }
                    }
                    openRead(intent);
                }
            });
        } else if (target == DeviceUiStyleActivity.class || target == V200UIActivity.class
                || target == GT5UIActivity.class) {
            manager.readHomeStyle(new HomeStyleListener() {
                @Override
                public void onHomeStyle(HomeStyle h) {
                    if (h != null && h.getOptStatus() == EScreenStyle.READ_SUCCESS) {
                        intent.putExtra("style", h.getStyle());
                        intent.putExtra("count", h.getCount());
                    }
                    openRead(intent);
                }
            });
        } else {
            // False tells open to start the screen itself with the extras it already put.
            return false;
        }
        return true;
    }

    private void openRead(Intent intent) {
        // Called from the read listeners; the intent carries open's extras plus any values read
        // from the band.
        startActivity(intent);
    }

    /**
     * The packages the band forwards under their own switch (as NotifycationService routes them) and the
     * app itself: the other-apps list leaves them out.
     */
    private ArrayList<String> supportApps() {
        ArrayList<String> apps = new ArrayList<>();
        // The app's own package is always first, so it stays out of the other-apps list even
        // without social-message data.
        apps.add(getPackageName());
        SocialMsg m = DeviceDataManager.getInstance().getFunctionSocailMsgData();
        if (m == null) {
            return apps;
        }
        // The two arrays run in parallel: status[i] belongs to packages[i], and each holds 18
        // entries, so an entry added to one must be added to the other at the same index.
        EFunctionStatus[] status = {m.getWechat(), m.getQq(), m.getMessenger(), m.getWhats(), m.getTwitter(),
                m.getFacebook(), m.getLinkin(), m.getInstagram(), m.getSkype(), m.getGmail(), m.getSnapchat(),
                m.getLine(), m.getViber(), m.getKakaoTalk(), m.getVkonTakte(), m.getTim(), m.getDingTalk(),
                m.getWorkWeChat()};
        String[] packages = {"com.tencent.mm", "com.tencent.mobileqq", "com.facebook.orca", "com.whatsapp",
                "com.twitter.android", "com.facebook.katana", "com.linkedin.android", "com.instagram.android",
                "com.skype.raider", "com.google.android.gm", "com.snapchat.android", "jp.naver.line.android",
                "com.viber.voip", "com.kakao.talk", "com.vkontakte.android", "com.tencent.tim",
                "com.alibaba.android.rimet", "com.tencent.wework"};
        for (int i = 0; i < packages.length; i++) {
            // SUPPORT_OPEN and SUPPORT_CLOSE both count, so a forwarded app is listed whether its
            // switch is on or off; plain SUPPORT and any other status leave it in the other-apps
            // list.
            if (status[i] == EFunctionStatus.SUPPORT_OPEN || status[i] == EFunctionStatus.SUPPORT_CLOSE) {
                apps.add(packages[i]);
            }
        }
        return apps;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back only closes the hub. Disconnect and unbind ask first, and the flag tells confirm
        // which action to run.
        if (id == R.id.ib_back) {
            finish();
        } else if (id == R.id.btn_disconnect) {
            confirm(getString(R.string.app_device_hub_disconnect_des), false);
        } else if (id == R.id.btn_unbind) {
            confirm(getString(R.string.app_device_hub_unbind_des), true);
        }
    }

    private void confirm(String content, final boolean unbind) {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        confirmDialog = new ConfirmDialog(this);
        confirmDialog.setContent(content);
        confirmDialog.setNegativeOpt(getString(R.string.app_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses; nothing is sent and the hub stays open.
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setActiveOpt(getString(R.string.app_sure), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                if (unbind) {
                    unbind();
                } else {
                    disConnect("disconnect");
                }
                // The hub closes after either action, since onResume would close it anyway once no
                // band is connected.
                finish();
            }
        });
        confirmDialog.show();
    }

    /**
     * Hands the command to BlueToothConnectService and drops the local connection state, as the
     * settings tab does; auto-connect goes off so the band does not reconnect.
     */
    private void disConnect(String cmd) {
        // cmd reaches BlueToothConnectService as the "cmd" extra; the hub sends "disconnect" or
        // "removeBind".
        Intent intent = new Intent(this, BlueToothConnectService.class);
        intent.putExtra("cmd", cmd);
        startService(intent);
        // Local state is cleared right after the service start, without waiting for the band to
        // drop, so the screens read the device as disconnected at once.
        Devices devices = ((MyApplication) getApplication()).getMyDevices();
        if (devices != null) {
            devices.setConnect(false);
        }
        DeviceDataManager.getInstance().setConnecting(false);
        DeviceDataManager.getInstance().clearDeviceData();
        SpUtil.setAutoConnect(getApplicationContext(), false);
    }

    /**
     * Removes the bond, forgets the band in the device list and clears the pair flag of the user,
     * or of the visitor when nobody is logged in, as deleting it from the device list does.
     */
    private void unbind() {
        // Read before disConnect so the mac is at hand for the delete; the application's device is
        // cleared only at the end.
        Devices devices = ((MyApplication) getApplication()).getMyDevices();
        disConnect("removeBind");
        if (devices != null && devices.getMac() != null) {
            new DeviceListDao(this).delete(devices.getMac());
        }
        // A logged-in user's pair flag is changed, otherwise the visitor's; when neither bean
        // exists, only the device list and the application's device are cleared.
        UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
        if (uirb != null) {
            UserInfo userInfo = uirb.getUserinfo();
            if (userInfo != null) {
                // 0 marks the account as unpaired, and the changed bean is set back on the
                // application.
                userInfo.setDeviceIsPair(0);
                ((MyApplication) getApplication()).setUirb(uirb);
            }
        } else {
            VisitInfoResultBean virb = UserManager.getInstance(this).getVirb();
            if (virb != null && virb.getVisitInfo() != null) {
                virb.getVisitInfo().setDeviceIsPair(0);
                // The changed visitor bean is set back on UserManager.
                UserManager.getInstance(this).setVirb(virb);
            }
        }
        ((MyApplication) getApplication()).setMyDevices(null);
    }

    private void readPower() {
        DeviceOptManager.getInstance(getApplicationContext()).readBattery(new BatteryListener() {
            @Override
            public void onBatteryChange(int batteryType, int batteryStatus, int batteryLevel) {
                Logger.i(tag, "battery type = " + batteryType + " status = " + batteryStatus + " level = " + batteryLevel);
                PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                if (pwdInfo != null) {
                    pwdInfo.setBatteryType(batteryType);
                    pwdInfo.setBatteryStatus(batteryStatus);
                }
                // Status 1 shows the charging icon in place of the level; the type and status are
                // also stored on PwdInfo when it exists.
                if (batteryStatus == 1) {
                    SkinManager.get().setImageDrawable(iv_power, R.drawable.setting_power_charging);
                } else {
                    showBattery(batteryType, batteryLevel);
                }
            }

            @Override
            public void onBatteryChargeState(int batteryStatus) {
                // Only status 1 changes the icon here; any other charge state keeps the last icon
                // until the next battery report.
                if (batteryStatus == 1) {
                    SkinManager.get().setImageDrawable(iv_power, R.drawable.setting_power_charging);
                }
            }
        });
    }

    /** Type 0 reports levels 0..4, any other type 0..5; the icons are those of the settings tab. */
    private void showBattery(int batteryType, int level) {
        int[] icons;
        // The two icon sets match the two level ranges: five icons for type 0, six for any other
        // type.
        if (batteryType == 0) {
            icons = new int[]{R.drawable.setting_power_00, R.drawable.setting_power_25, R.drawable.setting_power_50,
                    R.drawable.setting_power_75, R.drawable.setting_power_100};
        } else {
            icons = new int[]{R.drawable.setting_power_0, R.drawable.setting_power_1, R.drawable.setting_power_2,
                    R.drawable.setting_power_3, R.drawable.setting_power_4, R.drawable.setting_power_5};
        }
        // Out-of-range levels leave the icon unchanged. For example, type 0 with level 5 is
        // ignored, while another type with level 5 shows its last icon.
        if (level >= 0 && level < icons.length) {
            SkinManager.get().setImageDrawable(iv_power, icons[level]);
        }
    }
}
