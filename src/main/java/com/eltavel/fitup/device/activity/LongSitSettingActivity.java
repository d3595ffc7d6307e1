/*
 * Edits a sedentary-reminder window (start time, end time and a threshold in minutes) and sends it
 * to the device as a LongSeat through DeviceOptManager. getData copies the launch extras into the
 * int fields sh/sm/eh/em and the threshold string. initData turns those into zero-padded strings
 * and, on a 12-hour phone, into a 01..12 hour plus an AM/PM flag for each end. Three lazily built
 * dialogs hold SlidePickerView wheels that write straight into the shared string fields while the
 * user scrolls; cancel restores a snapshot taken when the dialog opened. Confirming parses the
 * strings back, converts 12-hour values to 24-hour, checks the order and calls setLongSeat.
 */
package com.eltavel.fitup.device.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.LongSeatListener;
import com.eltavel.fitup.deviceopt.model.LongSeat;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.SlidePickerView;
import com.evmero.protocol.model.enums.ELongSeatStatus;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.List;

public class LongSitSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag for the request and result lines written in setLongSeat.
     */
    private final String tag = "LongSitSettingActivity";

    private ImageButton ib_back;
    private RelativeLayout rl_begin_time;
    private RelativeLayout rl_end_time;
    private RelativeLayout rl_threshold;
    /**
     * Main-screen labels that show the confirmed start, end and threshold; only the dialogs'
     * confirm buttons and initData write them.
     */
    private TextView tv_begin_time_value;
    private TextView tv_end_time_value;
    private TextView tv_threshold_value;
    private Button btn_sure;
    /**
     * The names without a trailing 2 are the AM/PM labels inside the picker dialogs, bound when a
     * dialog is first built; the names ending in 2 are the main-screen labels bound in initView.
     */
    private TextView tv_start_pre;
    private TextView tv_start_suf;
    private TextView tv_start_pre2;
    private TextView tv_start_suf2;
    private TextView tv_end_pre;
    private TextView tv_end_suf;
    private TextView tv_end_pre2;
    private TextView tv_end_suf2;
    /**
     * Live picker selections as two-character strings such as "08" or "45". In 12-hour mode the
     * hour runs 01..12 and the half-day is kept in startAm/endAm. The wheels write these while a
     * dialog is open, so they can hold unconfirmed values until confirm or cancel.
     */
    private String startHour;
    private String startMin;
    private String endHour;
    private String endMin;
    /**
     * Threshold in minutes, kept as a string; the picker offers 30 to 240.
     */
    private String threshold;
    /**
     * Set from the phone setting in initData; it decides label layout, wheel contents and whether
     * confirm converts from 12-hour.
     */
    private boolean is24Mode;
    private boolean isChineseSystem;
    /**
     * True for AM; only read in 12-hour mode. initData sets it from the incoming hour, and the
     * hour wheel's scroll handler flips it at the 11/12 boundary.
     */
    private boolean startAm;
    private boolean endAm;
    /**
     * Each dialog is built on its first open and reused afterwards, so its wheel lists are fixed
     * at that point.
     */
    private Dialog startDialog;
    private Dialog endDialog;
    private Dialog thresholdDialog;
    /**
     * Sent as the on/off switch of the LongSeat. It is taken from the "longSitFlag" extra, which
     * defaults to true when absent, so the false initialiser only survives without an intent.
     */
    private boolean flag = false;
    /**
     * Raw 24-hour values from the intent, read only by initData; onClick declares locals with the
     * same names, which shadow these.
     */
    private int sh = 8;
    private int sm = 0;
    private int eh = 18;
    private int em = 0;
    private SlidePickerView spv_start_hour;
    private SlidePickerView spv_start_min;
    private SlidePickerView spv_end_hour;
    private SlidePickerView spv_end_min;
    private SlidePickerView spv_threshold;
    /**
     * supportMinute false limits minute wheels to "00"; supportAllTime false limits hour wheels to
     * 08..18 (24-hour) or 08..12 then 01..06 (12-hour).
     */
    private boolean supportMinute = false;
    private boolean supportAllTime = false;
    /**
     * Snapshot of the live values taken on each dialog open, so mask taps and cancel can undo what
     * scrolling wrote.
     */
    private String savedStartHour;
    private String savedStartMin;
    private boolean savedStartAm;
    private String savedEndHour;
    private String savedEndMin;
    private boolean savedEndAm;
    private String savedThreshold;
    /**
     * Hour the wheel last scrolled to, compared with the next scroll value to detect an 11/12
     * crossing; reset to the opening hour each time the dialog shows.
     */
    private String lastStartScroll;
    private String lastEndScroll;

    /**
     * Default window 08:00 to 18:00 with 30 minutes. initData overwrites all four time strings in
     * both branches; the same literals return in onClick as fallbacks for empty strings.
     */
    public LongSitSettingActivity() {
        startHour = "08";
        startMin = "00";
        endHour = "18";
        endMin = "00";
        threshold = "30";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_long_sit_setting);
        SkinManager.get().setWindowStatusBarColor(this.getWindow(), R.color.nor_cl_normal_status_bar);
        // getData must run before initData, which formats sh/sm/eh/em and shows threshold;
        // initView must also precede initData because initData writes to the views.
        getData();
        initView();
        initData();
        addListener();
    }

    /**
     * Reads the launch extras; each missing key falls back to 08:00, 18:00, 30 minutes, an enabled
     * switch, and false for both support flags.
     */
    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            flag = intent.getBooleanExtra("longSitFlag", true);
            sh = intent.getIntExtra("startHour", 8);
            sm = intent.getIntExtra("startMin", 0);
            eh = intent.getIntExtra("endHour", 18);
            em = intent.getIntExtra("endMin", 0);
            int threshold = intent.getIntExtra("threshold", 30);
            supportMinute = intent.getBooleanExtra("supportMinute", false);
            supportAllTime = intent.getBooleanExtra("supportAllTime", false);
            // Stored as text because the picker and the label work with strings, e.g. 45 becomes
            // "45".
            this.threshold = threshold + "";
        }
    }

    /**
     * The layout ids tv_start_pre/tv_start_suf go into the fields ending in 2; the dialog binds
     * the same ids in its own inflated view.
     */
    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        rl_begin_time = findViewById(R.id.rl_begin_time);
        tv_start_pre2 = findViewById(R.id.tv_start_pre);
        tv_start_suf2 = findViewById(R.id.tv_start_suf);
        tv_begin_time_value = findViewById(R.id.tv_begin_time_value);
        rl_end_time = findViewById(R.id.rl_end_time);
        tv_end_pre2 = findViewById(R.id.tv_end_pre);
        tv_end_suf2 = findViewById(R.id.tv_end_suf);
        tv_end_time_value = findViewById(R.id.tv_end_time_value);
        rl_threshold = findViewById(R.id.rl_threshold);
        tv_threshold_value = findViewById(R.id.tv_threshold_value);
        btn_sure = findViewById(R.id.btn_sure);
    }

    /**
     * Builds the displayed strings from the raw ints. Padding adds "0" for values up to 9, e.g. 5
     * becomes "05" and 10 stays "10".
     */
    private void initData() {
        tv_threshold_value.setText(threshold);
        is24Mode = PhoneSystemUtil.is24Hour(getApplicationContext());
        isChineseSystem = PhoneSystemUtil.isChineseSystem(getApplicationContext());
        // 24-hour mode shows the values unchanged and hides all four AM/PM labels, e.g. sh 8, sm
        // 30 gives "08:30".
        if (is24Mode) {
            if (sh > 9) {
                startHour = sh + "";
            } else {
                startHour = "0" + sh;
            }
            if (sm > 9) {
                startMin = sm + "";
            } else {
                startMin = "0" + sm;
            }
            if (eh > 9) {
                endHour = eh + "";
            } else {
                endHour = "0" + eh;
            }
            if (em > 9) {
                endMin = em + "";
            } else {
                endMin = "0" + em;
            }
            String begin = startHour + ":" + startMin;
            String end = endHour + ":" + endMin;
            tv_start_pre2.setVisibility(View.GONE);
            tv_start_suf2.setVisibility(View.GONE);
            tv_end_pre2.setVisibility(View.GONE);
            tv_end_suf2.setVisibility(View.GONE);
            tv_begin_time_value.setText(begin);
            tv_end_time_value.setText(end);
        } else {
            // Converts the 24-hour start to a 12-hour clock. Hours from 12 subtract 12 and are PM;
            // the result 0 becomes 12. Traces: 12 becomes "12" PM, 18 becomes "06" PM, 0 becomes
            // "12" AM, 9 becomes "09" AM.
            String begin;
            if (sh >= 12) {
                startAm = false;
                int hour = sh - 12;
                if (hour == 0) {
                    int step = 12;
                    hour = step;
                }
                if (hour > 9) {
                    startHour = hour + "";
                } else {
                    startHour = "0" + hour;
                }
                if (sm > 9) {
                    startMin = sm + "";
                } else {
                    startMin = "0" + sm;
                }
                begin = startHour + ":" + startMin;
                tv_begin_time_value.setText(begin);
            } else {
                startAm = true;
                int hour = sh;
                if (hour == 0) {
                    int step = 12;
                    hour = step;
                }
                if (hour > 9) {
                    startHour = hour + "";
                } else {
                    startHour = "0" + hour;
                }
                if (sm > 9) {
                    startMin = sm + "";
                } else {
                    startMin = "0" + sm;
                }
                begin = startHour + ":" + startMin;
                tv_begin_time_value.setText(begin);
            }
            // Same conversion for the end, e.g. eh 18, em 0 gives "06:00" PM.
            String end;
            if (eh >= 12) {
                endAm = false;
                int hour = eh - 12;
                if (hour == 0) {
                    int step = 12;
                    hour = step;
                }
                if (hour > 9) {
                    endHour = hour + "";
                } else {
                    endHour = "0" + hour;
                }
                if (em > 9) {
                    endMin = em + "";
                } else {
                    endMin = "0" + em;
                }
                end = endHour + ":" + endMin;
                tv_end_time_value.setText(end);
            } else {
                endAm = true;
                int hour = eh;
                if (hour == 0) {
                    int step = 12;
                    hour = step;
                }
                if (hour > 9) {
                    endHour = hour + "";
                } else {
                    endHour = "0" + hour;
                }
                if (em > 9) {
                    endMin = em + "";
                } else {
                    endMin = "0" + em;
                }
                end = endHour + ":" + endMin;
                tv_end_time_value.setText(end);
            }
            // On a Chinese system the AM/PM word is shown before the time (pre label); otherwise
            // it is shown after the time (suf label). The other label is hidden.
            if (isChineseSystem) {
                tv_start_pre2.setVisibility(View.VISIBLE);
                tv_start_suf2.setVisibility(View.GONE);
                tv_end_pre2.setVisibility(View.VISIBLE);
                tv_end_suf2.setVisibility(View.GONE);
                if (startAm) {
                    tv_start_pre2.setText(getString(R.string.app_am));
                } else {
                    tv_start_pre2.setText(getString(R.string.app_pm));
                }
                if (endAm) {
                    tv_end_pre2.setText(getString(R.string.app_am));
                } else {
                    tv_end_pre2.setText(getString(R.string.app_pm));
                }
            } else {
                tv_start_pre2.setVisibility(View.GONE);
                tv_start_suf2.setVisibility(View.VISIBLE);
                tv_end_pre2.setVisibility(View.GONE);
                tv_end_suf2.setVisibility(View.VISIBLE);
                if (startAm) {
                    tv_start_suf2.setText(getString(R.string.app_am));
                } else {
                    tv_start_suf2.setText(getString(R.string.app_pm));
                }
                if (endAm) {
                    tv_end_suf2.setText(getString(R.string.app_am));
                } else {
                    tv_end_suf2.setText(getString(R.string.app_pm));
                }
            }
        }
    }

    /**
     * All five clickable views share one handler, onClick, which dispatches on view id.
     */
    private void addListener() {
        ib_back.setOnClickListener(this);
        rl_begin_time.setOnClickListener(this);
        rl_end_time.setOnClickListener(this);
        rl_threshold.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_begin_time:
                // Restores the default if a field is empty, so the dialog never receives an empty
                // selection to position its wheels on.
                if (startHour.isEmpty()) {
                    startHour = "08";
                }
                if (startMin.isEmpty()) {
                    startMin = "00";
                }
                showStartDialog(startHour, startMin);
                break;
            case R.id.rl_end_time:
                if (endHour.isEmpty()) {
                    endHour = "18";
                }
                if (endMin.isEmpty()) {
                    endMin = "00";
                }
                showEndDialog(endHour, endMin);
                break;
            case R.id.rl_threshold:
                if (threshold.isEmpty()) {
                    threshold = "30";
                }
                showThresholdDialog(threshold);
                break;
            // The 24-hour branch parses the strings and sends them as they are.
            case R.id.btn_sure:
                if (is24Mode) {
                    int sh = parseInt(startHour);
                    int sm = parseInt(startMin);
                    int eh = parseInt(endHour);
                    int em = parseInt(endMin);
                    int threshold = parseInt(this.threshold);
                    setLongSeat(sh, sm, eh, em, threshold, flag);
                } else {
                    int sh = parseInt(startHour);
                    int sm = parseInt(startMin);
                    int eh = parseInt(endHour);
                    int em = parseInt(endMin);
                    int threshold = parseInt(this.threshold);
                    // convert the 12-hour picker values to 24-hour
                    if (startAm) {
                        if (sh == 12) {
                            sh = 0;
                        }
                    } else {
                        if (sh != 12) {
                            sh += 12;
                        }
                    }
                    if (endAm) {
                        if (eh == 12) {
                            eh = 0;
                        }
                    } else {
                        if (eh != 12) {
                            eh += 12;
                        }
                    }
                    // Start must be strictly before end in 24-hour terms; a window that crosses
                    // midnight, such as 10 PM to 06 AM (22 > 6), is rejected with a toast and
                    // nothing is sent.
                    if (sh > eh) {
                        showInfoToast(getString(R.string.app_endtime_error));
                        return;
                    }
                    // Equal hours fall back to minutes, so 18:00 to 18:00 (sm equal to em) is also
                    // rejected.
                    if (sh == eh) {
                        if (sm >= em) {
                            showInfoToast(getString(R.string.app_endtime_error));
                            return;
                        }
                    }
                    setLongSeat(sh, sm, eh, em, threshold, flag);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a LongSeat from 24-hour values and hands it to DeviceOptManager. The listener reports
     * success only when the returned status is OPEN_SUCCESS or CLOSE_SUCCESS; a null result or any
     * other status shows the failure toast.
     */
    private void setLongSeat(int sh, int sm, int eh, int em, int threshold, boolean isopen) {
        Logger.i(tag, "startHour = " + sh + " startMin = " + startMin + " " +
                "endHour = " + eh + " endMin = " + endMin + " threshold = " + threshold +
                " isopen = " + isopen);

        // The progress indicator stays up until the listener answers; every path in the callback
        // dismisses it first.
        showProgress("");

        LongSeat longSeat = new LongSeat(sh, sm, eh, em, threshold, isopen);
        DeviceOptManager.getInstance(this).setLongSeat(longSeat, new LongSeatListener() {
            @Override
            public void onLongSeat(LongSeat longSeatData) {
                dismissProgress();
                if (longSeatData != null) {
                    Logger.i(tag, "longSeatData=" + longSeatData.toString());
                    if (longSeatData.getStatus() == ELongSeatStatus.OPEN_SUCCESS ||
                            longSeatData.getStatus() == ELongSeatStatus.CLOSE_SUCCESS) {
                        showSuccessToast(getString(R.string.app_setting_success));
                    } else {
                        showInfoToast(getString(R.string.app_setting_fail));
                    }
                } else {
                    showInfoToast(getString(R.string.app_setting_fail));
                }
            }
        });
    }

    /**
     * Builds the start-time dialog on first use, then on every call snapshots the live values,
     * positions both wheels on the given strings, syncs the AM/PM text and shows it. The
     * parameters are strings and shadow the int fields of the same names.
     */
    private void showStartDialog(String sh, String sm) {
        if (startDialog == null) {
            startDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_time, null);
            View view_mask = view.findViewById(R.id.view);
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
            spv_start_hour = view.findViewById(R.id.spv_hour);
            spv_start_min = view.findViewById(R.id.spv_min);
            tv_start_pre = view.findViewById(R.id.tv_pre);
            tv_start_suf = view.findViewById(R.id.tv_suf);

            // 24-hour lists are "00".."23" with full time support, otherwise "08".."18".
            List<String> hours = new ArrayList<>();
            if (is24Mode) {
                tv_start_pre.setVisibility(View.INVISIBLE);
                tv_start_suf.setVisibility(View.INVISIBLE);
                if (supportAllTime) {
                    for (int i = 0; i < 24; i++) {
                        if (i <= 9) {
                            hours.add("0" + i);
                        } else {
                            hours.add("" + i);
                        }
                    }
                } else {
                    for (int i = 8; i < 19; i++) {
                        if (i <= 9) {
                            hours.add("0" + i);
                        } else {
                            hours.add("" + i);
                        }
                    }
                }
                // In the limited 24-hour range, picking 18 leaves only "00" in the minute wheel,
                // so the latest start is 18:00. Other hours rebuild the minute list, and without
                // minute support startMin is forced to "00". The wheel then re-selects startMin in
                // the new list.
                spv_start_hour.setOnSelectListener(new SlidePickerView.onSelectListener() {
                    @Override
                    public void onSelect(String text) {
                        startHour = text;
                        if (!supportAllTime) {
                            if (startHour.equals("18")) {
                                List<String> mins = new ArrayList<>();
                                mins.add("00");
                                spv_start_min.setData(mins);
                                startMin = "00";
                            } else {
                                List<String> mins = new ArrayList<>();
                                if (supportMinute) {
                                    for (int i = 0; i < 60; i++) {
                                        if (i <= 9) {
                                            mins.add("0" + i);
                                        } else {
                                            mins.add("" + i);
                                        }
                                    }
                                } else {
                                    mins.add("00");
                                    startMin = "00";
                                }
                                spv_start_min.setData(mins);
                            }
                            spv_start_min.setSelected(startMin);
                        }
                    }

                    @Override
                    public void onScroll(boolean status, String text) {

                    }
                });
            } else {
                // Places the dialog's AM/PM word before or after the wheels, following the same
                // Chinese-system rule as the main screen.
                if (isChineseSystem) {
                    tv_start_pre.setVisibility(View.VISIBLE);
                    tv_start_suf.setVisibility(View.INVISIBLE);
                } else {
                    tv_start_pre.setVisibility(View.INVISIBLE);
                    tv_start_suf.setVisibility(View.VISIBLE);
                }
                // The full 12-hour list is "12", "01".."11". The limited list is 08..12 followed
                // by 01..06, eleven entries covering 8 AM to 6 PM, with the half-day coming from
                // startAm.
                if (supportAllTime) {
                    hours.add("12");
                    for (int i = 1; i < 12; i++) {
                        if (i <= 9) {
                            hours.add("0" + i);
                        } else {
                            hours.add("" + i);
                        }
                    }
                } else {
                    for (int i = 8; i < 13; i++) {
                        if (i <= 9) {
                            hours.add("0" + i);
                        } else {
                            hours.add("" + i);
                        }
                    }
                    for (int i = 1; i < 7; i++) {
                        hours.add("0" + i);
                    }
                }
                // In 12-hour mode selection only records the hour; half-day tracking and minute
                // limits happen in onScroll.
                spv_start_hour.setOnSelectListener(new SlidePickerView.onSelectListener() {
                    @Override
                    public void onSelect(String text) {
                        startHour = text;
                    }

                    @Override
                    public void onScroll(boolean status, String text) {
                        // In 12-hour mode the hour wheel carries no AM/PM itself. Each move
                        // between "11" and "12", in either direction, flips the half-day flag. In
                        // the limited list (08..12 then 01..06), that is exactly the crossing of
                        // noon, so scrolling from 11 AM onto 12 switches the label to PM.
                        if (!is24Mode) {
                            int hour = parseInt(text);
                            boolean cross = ("11".equals(lastStartScroll) && "12".equals(text))
                                    || ("12".equals(lastStartScroll) && "11".equals(text));
                            lastStartScroll = text;
                            if (cross) {
                                if (startAm) {
                                    startAm = false;
                                    tv_start_pre.setText(getString(R.string.app_pm));
                                    tv_start_suf.setText(getString(R.string.app_pm));
                                } else {
                                    startAm = true;
                                    tv_start_pre.setText(getString(R.string.app_am));
                                    tv_start_suf.setText(getString(R.string.app_am));
                                }
                            }
                            // In the limited list, 06 while PM means 18:00, the last allowed hour,
                            // so the minute wheel shrinks to "00"; any other hour restores the
                            // full list or the single "00".
                            if (!supportAllTime) {
                                if ((!startAm) && (hour == 6)) {
                                    List<String> mins = new ArrayList<>();
                                    mins.add("00");
                                    spv_start_min.setIsLoop(true);
                                    spv_start_min.setData(mins);
                                } else {
                                    List<String> mins = new ArrayList<>();
                                    if (supportMinute) {
                                        for (int i = 0; i < 60; i++) {
                                            if (i <= 9) {
                                                mins.add("0" + i);
                                            } else {
                                                mins.add("" + i);
                                            }
                                        }
                                    } else {
                                        mins.add("00");
                                    }
                                    spv_start_min.setData(mins);
                                }
                                spv_start_min.setSelected(startMin);
                            }
                        }
                    }
                });
            }

            // Initial minute list: "00".."59" with minute support, otherwise only "00".
            List<String> mins = new ArrayList<>();
            if (supportMinute) {
                for (int i = 0; i < 60; i++) {
                    if (i <= 9) {
                        mins.add("0" + i);
                    } else {
                        mins.add("" + i);
                    }
                }
            } else {
                mins.add("00");
            }

            spv_start_hour.setIsLoop(true);
            spv_start_min.setIsLoop(true);

            // The lists are installed only here, on first build; later opens only change the
            // selection.
            spv_start_hour.setData(hours);
            spv_start_min.setData(mins);

            // The mask and cancel both roll the live fields back to the snapshot, because the
            // wheels have already overwritten them while scrolling.
            view_mask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startHour = savedStartHour;
                    startMin = savedStartMin;
                    startAm = savedStartAm;
                    dismissStartDialog();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startHour = savedStartHour;
                    startMin = savedStartMin;
                    startAm = savedStartAm;
                    dismissStartDialog();
                }
            });
            // Confirm keeps the live values and copies them to the main screen, writing AM/PM to
            // whichever label initData made visible.
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissStartDialog();
                    if (is24Mode) {
                        tv_begin_time_value.setText(startHour + ":" + startMin);
                    } else {
                        tv_begin_time_value.setText(startHour + ":" + startMin);
                        if (isChineseSystem) {
                            if (startAm) {
                                tv_start_pre2.setText(getString(R.string.app_am));
                            } else {
                                tv_start_pre2.setText(getString(R.string.app_pm));
                            }
                        } else {
                            if (startAm) {
                                tv_start_suf2.setText(getString(R.string.app_am));
                            } else {
                                tv_start_suf2.setText(getString(R.string.app_pm));
                            }
                        }
                    }
                }
            });
            // The minute wheel writes startMin live; cancel undoes it through the snapshot.
            spv_start_min.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    startMin = text;
                }

                @Override
                public void onScroll(boolean b, String s) {
                }
            });
            startDialog.setContentView(view);
            // Outside touches do not close the dialog by themselves, so closing goes through the
            // mask, cancel or confirm handlers, which decide whether the snapshot is restored.
            startDialog.setCanceledOnTouchOutside(false);
        }
        // Snapshot and scroll baseline are taken on every open, including the first, after the
        // build block so the wheels exist.
        savedStartHour = sh;
        savedStartMin = sm;
        savedStartAm = startAm;
        lastStartScroll = sh;
        spv_start_hour.setSelected(sh);
        spv_start_min.setSelected(sm);
        // Rewrites the dialog's AM/PM text from startAm on every open, since a scroll that was
        // later cancelled may have left it showing the other half-day.
        if (startAm) {
            tv_start_pre.setText(getString(R.string.app_am));
            tv_start_suf.setText(getString(R.string.app_am));
        } else {
            tv_start_pre.setText(getString(R.string.app_pm));
            tv_start_suf.setText(getString(R.string.app_pm));
        }
        startDialog.show();
    }

    /**
     * The null check allows these calls before the dialog has ever been built.
     */
    private void dismissStartDialog() {
        if (startDialog != null) {
            startDialog.dismiss();
        }
    }

    /**
     * Mirrors showStartDialog for the end time, using the end fields, endAm and lastEndScroll. In
     * its 12-hour scroll handler endMin itself is reset to "00" whenever the minute list shrinks
     * to "00".
     */
    private void showEndDialog(String sh, String sm) {
        if (endDialog == null) {
            endDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_time, null);
            View view_mask = view.findViewById(R.id.view);
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
            spv_end_hour = view.findViewById(R.id.spv_hour);
            spv_end_min = view.findViewById(R.id.spv_min);
            tv_end_pre = view.findViewById(R.id.tv_pre);
            tv_end_suf = view.findViewById(R.id.tv_suf);

            List<String> hours = new ArrayList<>();
            if (is24Mode) {
                tv_end_pre.setVisibility(View.INVISIBLE);
                tv_end_suf.setVisibility(View.INVISIBLE);
                if (supportAllTime) {
                    for (int i = 0; i < 24; i++) {
                        if (i <= 9) {
                            hours.add("0" + i);
                        } else {
                            hours.add("" + i);
                        }
                    }
                } else {
                    // Limited 24-hour range "08".."18", matching the start dialog.
                    for (int i = 8; i < 19; i++) {
                        if (i <= 9) {
                            hours.add("0" + i);
                        } else {
                            hours.add("" + i);
                        }
                    }
                }
                spv_end_hour.setOnSelectListener(new SlidePickerView.onSelectListener() {
                    @Override
                    public void onSelect(String text) {
                        endHour = text;
                        if (!supportAllTime) {
                            // Choosing 18 in the limited range fixes the minute at "00", so the
                            // window cannot end after 18:00.
                            if (endHour.equals("18")) {
                                List<String> mins = new ArrayList<>();
                                mins.add("00");
                                spv_end_min.setData(mins);
                                endMin = "00";
                            } else {
                                List<String> mins = new ArrayList<>();
                                if (supportMinute) {
                                    for (int i = 0; i < 60; i++) {
                                        if (i <= 9) {
                                            mins.add("0" + i);
                                        } else {
                                            mins.add("" + i);
                                        }
                                    }
                                } else {
                                    mins.add("00");
                                    endMin = "00";
                                }
                                spv_end_min.setData(mins);
                            }
                            spv_end_min.setSelected(endMin);
                        }
                    }

                    @Override
                    public void onScroll(boolean status, String text) {

                    }
                });
            } else {
                if (isChineseSystem) {
                    tv_end_pre.setVisibility(View.VISIBLE);
                    tv_end_suf.setVisibility(View.INVISIBLE);
                } else {
                    tv_end_pre.setVisibility(View.INVISIBLE);
                    tv_end_suf.setVisibility(View.VISIBLE);
                }
                // Same 12-hour hour lists as the start dialog; the half-day comes from endAm.
                if (supportAllTime) {
                    hours.add("12");
                    for (int i = 1; i < 12; i++) {
                        if (i <= 9) {
                            hours.add("0" + i);
                        } else {
                            hours.add("" + i);
                        }
                    }
                } else {
                    for (int i = 8; i < 13; i++) {
                        if (i <= 9) {
                            hours.add("0" + i);
                        } else {
                            hours.add("" + i);
                        }
                    }
                    for (int i = 1; i < 7; i++) {
                        hours.add("0" + i);
                    }
                }
                spv_end_hour.setOnSelectListener(new SlidePickerView.onSelectListener() {
                    @Override
                    public void onSelect(String text) {
                        endHour = text;
                    }

                    @Override
                    public void onScroll(boolean status, String text) {
                        // An 11/12 crossing, in either direction, flips endAm and the dialog's
                        // AM/PM text, as in the start dialog.
                        if (!is24Mode) {
                            int hour = parseInt(text);
                            boolean cross = ("11".equals(lastEndScroll) && "12".equals(text))
                                    || ("12".equals(lastEndScroll) && "11".equals(text));
                            lastEndScroll = text;
                            if (cross) {
                                if (endAm) {
                                    endAm = false;
                                    tv_end_pre.setText(getString(R.string.app_pm));
                                    tv_end_suf.setText(getString(R.string.app_pm));
                                } else {
                                    endAm = true;
                                    tv_end_pre.setText(getString(R.string.app_am));
                                    tv_end_suf.setText(getString(R.string.app_am));
                                }
                            }
                            if (!supportAllTime) {
                                // 06 PM is the last hour of the limited list, so only "00" is
                                // offered and endMin is set to match before the wheel re-selects
                                // it.
                                if ((!endAm) && (hour == 6)) {
                                    List<String> mins = new ArrayList<>();
                                    mins.add("00");
                                    endMin = "00";
                                    spv_end_min.setData(mins);
                                } else {
                                    List<String> mins = new ArrayList<>();
                                    if (supportMinute) {
                                        for (int i = 0; i < 60; i++) {
                                            if (i <= 9) {
                                                mins.add("0" + i);
                                            } else {
                                                mins.add("" + i);
                                            }
                                        }
                                    } else {
                                        mins.add("00");
                                        endMin = "00";
                                    }
                                    spv_end_min.setData(mins);
                                }
                                spv_end_min.setSelected(endMin);
                            }
                        }
                    }
                });
            }

            List<String> mins = new ArrayList<>();
            if (supportMinute) {
                for (int i = 0; i < 60; i++) {
                    if (i <= 9) {
                        mins.add("0" + i);
                    } else {
                        mins.add("" + i);
                    }
                }
            } else {
                mins.add("00");
            }

            spv_end_hour.setIsLoop(true);
            spv_end_min.setIsLoop(true);

            spv_end_hour.setData(hours);
            spv_end_min.setData(mins);

            // Rolls back to the values captured when the dialog opened, undoing live writes from
            // the wheels.
            view_mask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    endHour = savedEndHour;
                    endMin = savedEndMin;
                    endAm = savedEndAm;
                    dismissEndDialog();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    endHour = savedEndHour;
                    endMin = savedEndMin;
                    endAm = savedEndAm;
                    dismissEndDialog();
                }
            });
            // Confirm publishes the live end values and the matching AM/PM word to the main
            // screen.
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissEndDialog();
                    if (is24Mode) {
                        tv_end_time_value.setText(endHour + ":" + endMin);
                    } else {
                        tv_end_time_value.setText(endHour + ":" + endMin);
                        if (isChineseSystem) {
                            if (endAm) {
                                tv_end_pre2.setText(getString(R.string.app_am));
                            } else {
                                tv_end_pre2.setText(getString(R.string.app_pm));
                            }
                        } else {
                            if (endAm) {
                                tv_end_suf2.setText(getString(R.string.app_am));
                            } else {
                                tv_end_suf2.setText(getString(R.string.app_pm));
                            }
                        }
                    }
                }
            });
            spv_end_min.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    endMin = text;
                }

                @Override
                public void onScroll(boolean b, String s) {
                }
            });
            endDialog.setContentView(view);
            endDialog.setCanceledOnTouchOutside(false);
        }
        // Fresh snapshot and scroll baseline on each open so cancel and crossing detection refer
        // to what was shown.
        savedEndHour = sh;
        savedEndMin = sm;
        savedEndAm = endAm;
        lastEndScroll = sh;
        spv_end_hour.setSelected(sh);
        spv_end_min.setSelected(sm);
        if (endAm) {
            tv_end_pre.setText(getString(R.string.app_am));
            tv_end_suf.setText(getString(R.string.app_am));
        } else {
            tv_end_pre.setText(getString(R.string.app_pm));
            tv_end_suf.setText(getString(R.string.app_pm));
        }
        endDialog.show();
    }

    private void dismissEndDialog() {
        if (endDialog != null) {
            endDialog.dismiss();
        }
    }

    /**
     * The snapshot is taken before the build check so it applies to both the first and later
     * opens. The first call builds a list "30".."240" (211 entries, step 1) and selects the
     * current value; later calls only re-select and show.
     */
    private void showThresholdDialog(String threshold) {
        savedThreshold = threshold;
        if (thresholdDialog == null) {
            thresholdDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_threshold, null);
            View view_mask = view.findViewById(R.id.view);
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
            spv_threshold = view.findViewById(R.id.spv_threshold);

            List<String> thresholds = new ArrayList<>();
            for (int i = 30; i <= 240; i++) {
                thresholds.add(i + "");
            }
            spv_threshold.setData(thresholds);
            spv_threshold.setSelected(threshold);

            view_mask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel paths restore the value captured on open, since the wheel writes
                    // threshold live.
                    LongSitSettingActivity.this.threshold = savedThreshold;
                    dismissThresholdDialog();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LongSitSettingActivity.this.threshold = savedThreshold;
                    dismissThresholdDialog();
                }
            });
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissThresholdDialog();
                    // Confirm leaves the live value in place and shows it on the main screen.
                    tv_threshold_value.setText(LongSitSettingActivity.this.threshold);
                }
            });
            spv_threshold.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    // Writes the field on the activity, not the method parameter that shadows it.
                    LongSitSettingActivity.this.threshold = text;
                }

                @Override
                public void onScroll(boolean b, String s) {
                }
            });

            thresholdDialog.setContentView(view);
            thresholdDialog.setCanceledOnTouchOutside(false);
            thresholdDialog.show();
        } else {
            spv_threshold.setSelected(threshold);
            thresholdDialog.show();
        }
    }

    /**
     * Null-safe so it can be called before the dialog exists.
     */
    private void dismissThresholdDialog() {
        if (thresholdDialog != null) {
            thresholdDialog.dismiss();
        }
    }

    // For values with a leading zero only the second character is parsed
    private int parseInt(String data) {
        // Worked cases: "08" parses "8" to give 8, "00" gives 0, the single character "0" is
        // parsed whole, and "12" gives 12. A null argument throws NullPointerException at
        // startsWith, and non-digit text throws NumberFormatException from Integer.parseInt.
        int time = 0;
        if (data.startsWith("0")) {
            if (data.length() >= 2) {
                String subData = data.substring(1, 2);
                time = Integer.parseInt(subData);
            } else {
                time = Integer.parseInt(data);
            }
        } else {
            time = Integer.parseInt(data);
        }
        return time;
    }
}
