/*
 * Lets the user edit a start and end time and a sensitivity from 1 to 9, then sends them to the
 * device as a NightTurn. Initial values come from the launching Intent. When the phone is not in
 * 24-hour mode, the hours are turned into 12-hour text with a separate AM/PM flag. Two picker
 * dialogs are built on first use and update the shared hour, minute and AM fields while the wheels
 * move. Each dialog saves a snapshot when it opens so that Cancel can restore it. Confirming turns
 * the fields back into 0–23 hours, rejects any window whose end is not after its start, and sends
 * the request. A toast then shows the status that comes back.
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
import com.eltavel.fitup.deviceopt.listener.NightTurnListener;
import com.eltavel.fitup.deviceopt.model.NightTurn;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.widget.CustomSeekBar;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.SlidePickerView;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.ENightTurnWristeStatus;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 夜间翻腕操作类型、亮屏
 *
 */
public class NightTurnWristeActivity extends BaseActivity implements View.OnClickListener, IBleWriteResponse {
    private ImageButton ib_back;
    private TextView tv_title;
    private RelativeLayout rl_begin_time;
    /**
     * These labels are in the activity layout and hold the AM/PM marker next to the main rows. The
     * dialogs use their own tv_start_pre and tv_start_suf, found in the inflated picker view.
     */
    private TextView tv_start_pre2;
    private TextView tv_start_suf2;
    private TextView tv_begin_time_value;
    private RelativeLayout rl_end_time;
    private TextView tv_end_pre2;
    private TextView tv_end_suf2;
    private TextView tv_end_time_value;
    private TextView tv_sensitive_value;
    private CustomSeekBar sb_sensitive;
    private Button btn_sure;

    private final String tag = "NightTurnWristeActivity";

    /**
     * Read once in initData. Formatting, both dialogs and the submit path all branch on it.
     */
    private boolean is24Mode;
    /**
     * Used only in 12-hour mode: true means the hour is before noon. The hour text then holds "01"
     * to "12" with no day half.
     */
    private boolean startAm;
    private boolean endAm;
    private boolean isChineseSystem;

    /**
     * Read from the Intent and passed unchanged into NightTurn. When it is false, initData forces
     * the sensitivity to 1.
     */
    private boolean flag = false;
    /**
     * Raw hours and minutes from the Intent. In 12-hour mode initData rewrites sh and eh into the
     * 1–12 range. The submit path reads the string fields instead, through its own local
     * variables.
     */
    private int sh = 8;
    private int sm = 0;
    private int eh = 18;
    private int em = 0;
    private int sensitive;

    /**
     * A value of 0 picks one title string and any other value picks the other.
     */
    private int type;

    private Dialog startDialog;
    private SlidePickerView spv_start_hour;
    private SlidePickerView spv_start_min;
    private TextView tv_start_pre;
    private TextView tv_start_suf;
    /**
     * Two-digit strings that the submit path parses. The picker listeners overwrite them live
     * while a dialog is open.
     */
    private String startHour = "08";
    private String startMin = "00";
    /**
     * The last hour text the scroll listener saw, used to spot a move between 11 and 12. It is
     * reseeded with the shown hour each time the dialog opens.
     */
    private String lastStartScroll;
    /**
     * Snapshot taken as the dialog opens. Cancel or a tap on the backdrop writes it back.
     */
    private String savedStartHour;
    private String savedStartMin;
    private boolean savedStartAm;
    private Dialog endDialog;
    private SlidePickerView spv_end_hour;
    private SlidePickerView spv_end_min;
    private TextView tv_end_pre;
    private TextView tv_end_suf;
    private String endHour = "18";
    private String endMin = "00";
    private String lastEndScroll;
    private String savedEndHour;
    private String savedEndMin;
    private boolean savedEndAm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_night_turn_wriste);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // getData must run before initData, which formats the values it reads. initView must run
        // before initData and addListener, which both touch the views.
        getData();
        initView();
        initData();
        addListener();
    }

    /**
     * Missing extras fall back to 08:00, 18:00, flag true and sensitivity 5. If the Intent is
     * null, the field initialisers stay in place, including flag false.
     */
    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
            flag = intent.getBooleanExtra("nightFlag", true);
            sh = intent.getIntExtra("nightStartHour", 8);
            sm = intent.getIntExtra("nightStartMin", 0);
            eh = intent.getIntExtra("nightEndHour", 18);
            em = intent.getIntExtra("nightEndMin", 0);
            sensitive = intent.getIntExtra("sensitive", 5);
        }
    }

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_begin_time = (RelativeLayout) findViewById(R.id.rl_begin_time);
        tv_start_pre2 = (TextView) findViewById(R.id.tv_start_pre);
        tv_start_suf2 = (TextView) findViewById(R.id.tv_start_suf);
        tv_begin_time_value = (TextView) findViewById(R.id.tv_begin_time_value);
        rl_end_time = (RelativeLayout) findViewById(R.id.rl_end_time);
        tv_end_pre2 = (TextView) findViewById(R.id.tv_end_pre);
        tv_end_suf2 = (TextView) findViewById(R.id.tv_end_suf);
        tv_end_time_value = (TextView) findViewById(R.id.tv_end_time_value);
        tv_sensitive_value = (TextView) findViewById(R.id.tv_sensitive_value);
        sb_sensitive = (CustomSeekBar) findViewById(R.id.sb_sensitive);
        btn_sure = (Button) findViewById(R.id.btn_sure);
    }

    private void initData() {
        // Both system checks happen only here, so the layout follows the settings in force when
        // the screen was created.
        is24Mode = PhoneSystemUtil.is24Hour(getApplicationContext());
        isChineseSystem = PhoneSystemUtil.isChineseSystem(getApplicationContext());
        if (is24Mode) {
            //格式化原始数据
            if (sh > 9) startHour = sh + "";
            else
                startHour = "0" + sh;
            if (sm > 9) startMin = sm + "";
            else
                startMin = "0" + sm;
            if (eh > 9) endHour = eh + "";
            else
                endHour = "0" + eh;
            if (em > 9) endMin = em + "";
            else
                endMin = "0" + em;

            tv_start_pre2.setVisibility(View.GONE);
            tv_start_suf2.setVisibility(View.GONE);
            tv_end_pre2.setVisibility(View.GONE);
            tv_end_suf2.setVisibility(View.GONE);
            String start = startHour + ":" + startMin;
            String end = endHour + ":" + endMin;

            tv_begin_time_value.setText(start);
            tv_end_time_value.setText(end);
        } else {
            //格式化设置时间
            String start, end;
            // Conversion to 12-hour form: 0 becomes AM "12", 9 stays AM "09", 12 becomes PM "12"
            // (12−12=0, then 0→12), and 13 becomes PM "01".
            if (sh < 12) {
                startAm = true;
                if (sh == 0) sh = 12;
                if (sh > 9)
                    startHour = sh + "";
                else
                    startHour = "0" + sh;
                if (sm > 9) startMin = sm + "";
                else
                    startMin = "0" + sm;
                start = startHour + ":" + startMin;
                tv_begin_time_value.setText(start);
            } else {
                startAm = false;
                // This changes the sh field itself, which then holds the 1–12 display hour and no
                // longer the 24-hour value.
                sh = sh - 12;
                if (sh == 0) sh = 12;
                if (sh > 9) startHour = sh + "";
                else
                    startHour = "0" + sh;
                if (sm > 9) startMin = sm + "";
                else
                    startMin = "0" + sm;
                start = startHour + ":" + startMin;
                tv_begin_time_value.setText(start);
            }
            if (eh < 12) {
                endAm = true;
                if (eh == 0) eh = 12;
                if (eh > 9) endHour = eh + "";
                else
                    endHour = "0" + eh;
                if (em > 9) endMin = em + "";
                else
                    endMin = "0" + em;
                end = endHour + ":" + endMin;
                tv_end_time_value.setText(end);
            } else {
                endAm = false;
                // Same rule as the start hour, e.g. 18 becomes PM "06".
                eh = eh - 12;
                if (eh == 0) eh = 12;
                if (eh > 9) endHour = eh + "";
                else
                    endHour = "0" + eh;
                if (em > 9) endMin = em + "";
                else
                    endMin = "0" + em;
                end = endHour + ":" + endMin;
                tv_end_time_value.setText(end);
            }
            //显示判断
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
        if (type == 0) tv_title.setText(getString(R.string.app_turn_light));
        else
            tv_title.setText(getString(R.string.app_turn_light2));
        // When flag is set, the sensitivity is clamped to 1–9, e.g. 0→1 and 12→9. When flag is
        // clear, it is always 1.
        if (flag) {
            if (sensitive < 1) {
                sensitive = 1;
            } else if (sensitive > 9) {
                sensitive = 9;
            }
        } else {
            sensitive = 1;
        }
        tv_sensitive_value.setText("(" + sensitive + ")");
        // Maps 1–9 onto the seek bar: (s−1)×12.5, truncated. So 1→0, 2→12, 5→50 and 9→100.
        sb_sensitive.setCur((int) ((sensitive - 1) * 12.5f));
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        rl_begin_time.setOnClickListener(this);
        rl_end_time.setOnClickListener(this);
        sb_sensitive.setListener(new CustomSeekBar.CustomProgressListener() {
            @Override
            public void onProgressChanged(int progress) {
                //灵敏度
                sensitive = Math.round(progress / 12.5f) + 1;
                tv_sensitive_value.setText("(" + sensitive + ")");
            }
        });
        btn_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One handler for the confirm button, the back button and the two time rows.
        switch (v.getId()) {
            case R.id.btn_sure:
                // The end must come strictly after the start within one day. For example,
                // 22:00–06:00 fails because 22 > 6, and equal times fail because sm >= em.
                if (is24Mode) {
                    int sh = parseInt(startHour);
                    int sm = parseInt(startMin);
                    int eh = parseInt(endHour);
                    int em = parseInt(endMin);
                    if (sh > eh) {
                        showInfoToast(getString(R.string.app_endtime_error));
                        return;
                    } else if (sh == eh) {
                        if (sm >= em) {
                            showInfoToast(getString(R.string.app_endtime_error));
                            return;
                        }
                    }
                    // The result comes later through the listener in setNightTurn. This method
                    // only sends the request.
                    setNightTurn(new NightTurn(flag, new TimeData(sh,sm), new TimeData(eh,em), sensitive));
                } else {
                    int sh = parseInt(startHour);
                    int sm = parseInt(startMin);
                    int eh = parseInt(endHour);
                    int em = parseInt(endMin);
                    // Back to 0–23 hours: 12 AM→0, 1–11 AM stay the same, 12 PM stays 12, and 3
                    // PM→15. The check below then runs on these values.
                    if (startAm) {
                        if (sh == 12) sh = 0;
                    } else {
                        if (sh != 12) sh += 12;
                    }
                    if (endAm) {
                        if (eh == 12) eh = 0;
                    } else {
                        if (eh != 12) eh += 12;
                    }
                    if (sh > eh) {
                        showInfoToast(getString(R.string.app_endtime_error));
                        return;
                    } else if (sh == eh) {
                        if (sm >= em) {
                            showInfoToast(getString(R.string.app_endtime_error));
                            return;
                        }
                    }
                    // The hours passed here are the converted 24-hour values, not the display
                    // strings.
                    setNightTurn(new NightTurn(flag, new TimeData(sh,sm), new TimeData(eh,em), sensitive));
                }
                break;
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_begin_time:
                // If a field is empty, the default is put back before the picker is opened with
                // it.
                if (startHour.isEmpty()) {
                    startHour = "08";
                }
                if (startMin.isEmpty()) {
                    startMin = "00";
                }
                // The current strings go in as the wheel positions, so the picker reopens where it
                // was left.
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
        }
    }

    /**
     * Drops one leading zero by keeping only the second character: "07"→7, "00"→0, "12"→12. Input
     * is expected to be the two-character strings built above.
     */
    private int parseInt(String s) {
        if (s.startsWith("0")) {
            return Integer.parseInt(s.substring(1, 2));
        } else {
            return Integer.parseInt(s);
        }
    }

    @Override
    public void onResponse(int i) {

    }
    /**
     * Sends the settings through the DeviceOptManager instance. The reply is a NightTurn whose
     * status picks the success or failure toast.
     */
    private void setNightTurn(final NightTurn nightTurn) {
        DeviceOptManager.getInstance(this).setNightTurn(nightTurn, new NightTurnListener() {
            @Override
            public void onNightTurn(NightTurn turn) {
                Logger.i(tag, turn.toString());
                // The reply is logged in every case; only SUCCESS counts as saved.
                if (turn.getOprateStauts() == ENightTurnWristeStatus.SUCCESS) {
                    showSuccessToast(getString(R.string.app_setting_success));
                    Logger.i(tag, "nightTurnWristeData=" + turn.toString());
                } else {
                    showInfoToast(getString(R.string.app_setting_fail));
                }
            }
        });
    }

    //开始时间选择器dialog
    private void showStartDialog(String hour, String min) {
        // The dialog and its wheels are built on first use and then reused. Later calls only reset
        // the snapshot, the wheel positions and the markers below.
        if (startDialog == null) {
            startDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_time, null);
            View v = view.findViewById(R.id.view);
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
            spv_start_hour = (SlidePickerView) view.findViewById(R.id.spv_hour);
            spv_start_min = (SlidePickerView) view.findViewById(R.id.spv_min);
            tv_start_pre = (TextView) view.findViewById(R.id.tv_pre);
            tv_start_suf = (TextView) view.findViewById(R.id.tv_suf);

            List<String> hours = new ArrayList<>();
            List<String> minutes = new ArrayList<>();
            // 24-hour mode shows hours "00" to "23" and hides both markers. Crossing midnight here
            // changes no state, so onScroll is empty.
            if (is24Mode) {
                tv_start_pre.setVisibility(View.INVISIBLE);
                tv_start_suf.setVisibility(View.INVISIBLE);
                for (int i = 0; i < 24; i++) {
                    if (i <= 9) {
                        hours.add("0" + i);
                    } else {
                        hours.add("" + i);
                    }
                }

                spv_start_hour.setOnSelectListener(new SlidePickerView.onSelectListener() {
                    @Override
                    public void onSelect(String text) {
                        startHour = text;
                    }

                    @Override
                    public void onScroll(boolean flag, String text) {

                    }
                });
            } else {
                if (isChineseSystem) {
                    tv_start_pre.setVisibility(View.VISIBLE);
                    tv_start_suf.setVisibility(View.INVISIBLE);
                } else {
                    tv_start_pre.setVisibility(View.INVISIBLE);
                    tv_start_suf.setVisibility(View.VISIBLE);
                }
                // 12-hour list order: "12", then "01" to "11". With looping on, "11" and "12" are
                // next to each other, which is where the scroll listener flips AM/PM.
                hours.add("12");
                for (int i = 1; i < 12; i++) {
                    if (i <= 9) {
                        hours.add("0" + i);
                    } else {
                        hours.add("" + i);
                    }
                }

                spv_start_hour.setOnSelectListener(new SlidePickerView.onSelectListener() {
                    @Override
                    public void onSelect(String text) {
                        startHour = text;
                    }

                    @Override
                    public void onScroll(boolean flag, String text) {
                        if (!is24Mode) {
                            Logger.i(tag, "flag = " + flag);
                            // The AM/PM marker flips when the wheel moves between 11 and 12, in
                            // either direction. The flag direction argument is logged but not
                            // used.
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
                        }
                    }
                });
            }

            // Minutes "00" to "59", shared by both modes.
            for (int i = 0; i < 60; i++) {
                if (i <= 9) {
                    minutes.add("0" + i);
                } else {
                    minutes.add("" + i);
                }
            }

            // Looping lets the wheel pass from the last entry back to the first, which is what
            // makes the 11–12 step possible.
            spv_start_hour.setIsLoop(true);
            spv_start_min.setIsLoop(true);

            spv_start_hour.setData(hours);
            spv_start_min.setData(minutes);

            // A tap on the backdrop view behaves like Cancel: it puts back the values saved when
            // the dialog opened, then closes it.
            v.setOnClickListener(new View.OnClickListener() {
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
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog only copies startHour, startMin and startAm to the main labels.
                    // Those fields are updated live by the picker listeners, and Cancel restores
                    // the values saved when the dialog opened.
                    dismissStartDialog();
                    if (is24Mode) {
                        tv_begin_time_value.setText(startHour + ":" + startMin);
                    } else {
                        tv_begin_time_value.setText(startHour + ":" + startMin);
                        // The time text is the same in both modes. Only the 12-hour branch also
                        // updates the marker label that initData made visible.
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
            // Minute changes write straight to startMin. Cancel relies on the snapshot to undo
            // them.
            spv_start_min.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    startMin = text;
                }

                @Override
                public void onScroll(boolean flag, String text) {

                }
            });
            startDialog.setContentView(view);
            // Outside touches do not dismiss the dialog; taps on the backdrop are handled by the
            // view listener above.
            startDialog.setCanceledOnTouchOutside(false);
        }
        // The snapshot is taken before the wheels are moved, so it holds the values as they were
        // when the dialog was opened.
        savedStartHour = startHour;
        savedStartMin = startMin;
        savedStartAm = startAm;
        // Seeding with the shown hour means the very first scroll from "11" to "12" is already
        // caught as a crossing.
        lastStartScroll = hour;
        spv_start_hour.setSelected(hour);
        spv_start_min.setSelected(min);
        // The dialog is reused, so its markers are refreshed from the current startAm and do not
        // keep stale text from the last time it was open.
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
     * Null check, because the dialog exists only after showStartDialog has run once.
     */
    private void dismissStartDialog() {
        if (startDialog != null) {
            startDialog.dismiss();
        }
    }

    //结束时间选择器dialog
    private void showEndDialog(String hour, String min) {
        // Mirror of showStartDialog for the end time, sharing the same view_time layout but with
        // its own fields, snapshot and scroll history.
        if (endDialog == null) {
            endDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_time, null);
            View v = view.findViewById(R.id.view);
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
            spv_end_hour = (SlidePickerView) view.findViewById(R.id.spv_hour);
            spv_end_min = (SlidePickerView) view.findViewById(R.id.spv_min);
            tv_end_pre = (TextView) view.findViewById(R.id.tv_pre);
            tv_end_suf = (TextView) view.findViewById(R.id.tv_suf);

            List<String> hours = new ArrayList<>();
            List<String> minutes = new ArrayList<>();
            if (is24Mode) {
                tv_end_pre.setVisibility(View.INVISIBLE);
                tv_end_suf.setVisibility(View.INVISIBLE);
                for (int i = 0; i < 24; i++) {
                    if (i <= 9) {
                        hours.add("0" + i);
                    } else {
                        hours.add("" + i);
                    }
                }
                spv_end_hour.setOnSelectListener(new SlidePickerView.onSelectListener() {
                    @Override
                    public void onSelect(String text) {
                        endHour = text;
                    }

                    @Override
                    public void onScroll(boolean flag, String text) {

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
                // Same 12-then-01-to-11 order as the start picker, so 11 and 12 sit next to each
                // other on the looping wheel.
                hours.add("12");
                for (int i = 1; i < 12; i++) {
                    if (i <= 9) {
                        hours.add("0" + i);
                    } else {
                        hours.add("" + i);
                    }
                }

                spv_end_hour.setOnSelectListener(new SlidePickerView.onSelectListener() {
                    @Override
                    public void onSelect(String text) {
                        endHour = text;
                    }

                    @Override
                    public void onScroll(boolean flag, String text) {
                        if (!is24Mode) {
                            // Same flip rule as the start picker: each move between 11 and 12
                            // toggles endAm and relabels both markers, ignoring the direction
                            // flag.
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
                        }
                    }
                });
            }

            for (int i = 0; i < 60; i++) {
                if (i <= 9) {
                    minutes.add("0" + i);
                } else {
                    minutes.add("" + i);
                }
            }

            spv_end_hour.setIsLoop(true);
            spv_end_min.setIsLoop(true);

            spv_end_hour.setData(hours);
            spv_end_min.setData(minutes);

            // A tap on the backdrop restores the end snapshot, just like Cancel.
            v.setOnClickListener(new View.OnClickListener() {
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
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the live endHour, endMin and endAm into the main row. Cancel restores
                    // the values saved when the dialog opened.
                    dismissEndDialog();
                    if (is24Mode) {
                        tv_end_time_value.setText(endHour + ":" + endMin);
                    } else {
                        // The 12-hour branch also relabels the end marker on the side chosen in
                        // initData.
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
                public void onScroll(boolean flag, String text) {

                }
            });
            endDialog.setContentView(view);
            endDialog.setCanceledOnTouchOutside(false);
        }
        // Saved on every open, before the wheels are moved, so Cancel goes back to the state
        // before this session.
        savedEndHour = endHour;
        savedEndMin = endMin;
        savedEndAm = endAm;
        // Seeded with the shown hour so the first move between 11 and 12 flips endAm.
        lastEndScroll = hour;
        spv_end_hour.setSelected(hour);
        spv_end_min.setSelected(min);
        // Marker text is refreshed from endAm because the dialog is reused.
        if (endAm) {
            tv_end_pre.setText(getString(R.string.app_am));
            tv_end_suf.setText(getString(R.string.app_am));
        } else {
            tv_end_pre.setText(getString(R.string.app_pm));
            tv_end_suf.setText(getString(R.string.app_pm));
        }
        endDialog.show();
    }

    /**
     * Null check, because the end dialog is created only on the first showEndDialog call.
     */
    private void dismissEndDialog() {
        if (endDialog != null) {
            endDialog.dismiss();
        }
    }
}
