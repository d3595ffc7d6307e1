/*
 * Lets the user choose the start and end of a do-not-disturb window and sends it to the device.
 * onCreate reads the window from the Intent, and initData turns it into padded hour and minute
 * strings for display, plus an AM/PM flag for each time in 12-hour mode. Two picker dialogs, each
 * built on first use, edit those strings directly. Each dialog backs them up when shown and puts
 * them back on cancel. The main confirm button turns the strings back into 24-hour integers and
 * passes a Disturb to DeviceOptManager, whose callback shows a success or failure toast.
 */
package com.eltavel.fitup.device.activity;

import android.app.Dialog;
import android.content.DialogInterface;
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
import com.eltavel.fitup.deviceopt.listener.DisturbListener;
import com.eltavel.fitup.deviceopt.model.Disturb;
import com.eltavel.fitup.deviceopt.model.OptStatus;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.SlidePickerView;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.List;

public class DisturbSettingActivity extends BaseActivity implements View.OnClickListener{

    private ImageButton ib_back;

    private RelativeLayout rl_begin_time;
    private TextView tv_begin_time_value;
    /**
     * AM/PM labels beside the main-screen start time. The pre label is used on a Chinese system
     * and the suf label otherwise; both are hidden in 24-hour mode. The fields without the 2
     * belong to the start dialog instead.
     */
    private TextView tv_start_pre2;
    private TextView tv_start_suf2;

    private RelativeLayout rl_end_time;
    private TextView tv_end_time_value;
    private TextView tv_end_pre2;
    private TextView tv_end_suf2;

    private Button btn_sure;
    /**
     * Created by the first showStartDialog call and reused after that, so the start picker and
     * label fields below stay null until the start dialog has been opened once.
     */
    private Dialog startDialog;

    private SlidePickerView spv_start_hour;

    private SlidePickerView spv_start_min;

    private TextView tv_start_pre;

    private TextView tv_start_suf;

    private Dialog endDialog;

    private SlidePickerView spv_end_hour;

    private SlidePickerView spv_end_min;

    private TextView tv_end_pre;

    private TextView tv_end_suf;

    /**
     * Read once in initData. It picks the hour list (00–23, or 12 then 01–11), whether AM/PM
     * labels show, and whether setDisturbMode converts hours to 24-hour form.
     */
    private boolean is24Mode;


    private String tag = DisturbSettingActivity.class.getSimpleName();



    private boolean isChineseSystem;

    /**
     * Copied unchanged into every Disturb this screen sends; nothing here changes it after
     * getData.
     */
    private boolean disturbFlag;

    /**
     * The window in 24-hour form as received. In 12-hour mode initData overwrites the hour fields
     * with the 1–12 value it displays.
     */
    private int disturbStartHour = 22;
    private int disturbStartMinute = 0;
    private int disturbEndHour = 8;
    private int disturbEndMinute = 0;

    /**
     * The current selection as strings. initData sets them, the pickers' onSelect changes them,
     * and setDisturbMode parses them. In 12-hour mode the hours hold 1–12 values.
     */
    private String startHour = "22";
    private String startMin = "00";
    private String endHour = "8";
    private String endMin = "00";

    /**
     * True for AM. Used only in 12-hour mode, where the hour wheel flips it as it passes between
     * 11 and 12.
     */
    private boolean startAm;
    private boolean endAm;

    /**
     * Values held when a dialog is shown, put back if that dialog is cancelled.
     */
    private String startHourBak;
    /**
     * Last hour text seen by the start wheel's onScroll. It is reset to the shown hour each time
     * the dialog opens, so the first move is compared with where the wheel started.
     */
    private String lastStartScroll;
    private String startMinBak;
    private boolean startAmBak;
    private String endHourBak;
    private String lastEndScroll;
    private String endMinBak;
    private boolean endAmBak;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disturb_setting);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // getData must run before initData, which formats the values it reads. initView must also
        // run before initData, which writes into the views.
        getData();

        initView();
        initData();
        addListener();
    }

    /**
     * Missing extras fall back to an open 22:00–08:00 window. With no Intent at all, the field
     * defaults stay.
     */
    private void getData() {
        Intent intent = getIntent();
        if (intent != null){
            disturbFlag = intent.getBooleanExtra("disturbFlag",true);
            disturbStartHour = intent.getIntExtra("disturbStartHour",22);
            disturbStartMinute = intent.getIntExtra("disturbStartMinute",0);
            disturbEndHour = intent.getIntExtra("disturbEndHour",8);
            disturbEndMinute = intent.getIntExtra("disturbEndMinute",0);
        }
    }


    private void initView() {
        ib_back = (ImageButton)findViewById(R.id.ib_back);

        rl_begin_time = (RelativeLayout)findViewById(R.id.rl_begin_time);
        tv_begin_time_value = (TextView)findViewById(R.id.tv_begin_time_value);
        tv_start_pre2 = (TextView)findViewById(R.id.tv_start_pre);
        tv_start_suf2 = (TextView)findViewById(R.id.tv_start_suf);



        rl_end_time = (RelativeLayout)findViewById(R.id.rl_end_time);
        tv_end_time_value = (TextView)findViewById(R.id.tv_end_time_value);
        tv_end_pre2 = (TextView)findViewById(R.id.tv_end_pre);
        tv_end_suf2 = (TextView)findViewById(R.id.tv_end_suf);

        btn_sure = (Button)findViewById(R.id.btn_sure);


    }

    private void initData() {

        is24Mode = PhoneSystemUtil.is24Hour(getApplicationContext());
        isChineseSystem = PhoneSystemUtil.isChineseSystem(getApplicationContext());
        if (is24Mode){
            tv_start_pre2.setVisibility(View.GONE);
            tv_start_suf2.setVisibility(View.GONE);
            tv_end_pre2.setVisibility(View.GONE);
            tv_end_suf2.setVisibility(View.GONE);


            // Values below 10 get a leading zero, so hour 8 and minute 5 show as "08:05".
            if (disturbStartHour > 9){
                startHour = ""+disturbStartHour;
            }else {
                startHour = "0"+disturbStartHour;
            }

            if (disturbStartMinute > 9){
                startMin = ""+disturbStartMinute;
            }else {
                startMin = "0"+disturbStartMinute;
            }

            if (disturbEndHour > 9){
                endHour = ""+disturbEndHour;
            }else {
                endHour = "0"+disturbEndHour;
            }

            if (disturbEndMinute > 9){
                endMin = ""+disturbEndMinute;
            }else {
                endMin = "0"+disturbEndMinute;
            }


            String s = startHour+":"+startMin;
            String s1 = endHour+":"+endMin;
            tv_begin_time_value.setText(s);
            tv_end_time_value.setText(s1);
        }else {
            // Hours 12–23 are PM and have 12 taken off; hours 0–11 are AM. A result of 0 becomes
            // 12. Examples: 22 shows as PM "10", 12 as PM "12", 0 as AM "12", 8 as AM "08".
            if (disturbStartHour >= 12){
                startAm = false;
                disturbStartHour = disturbStartHour - 12;
                if (disturbStartHour == 0){
                    disturbStartHour = 12;
                }

                if (disturbStartHour > 9){
                    startHour = ""+disturbStartHour;
                }else {
                    startHour = "0"+disturbStartHour;
                }

                if (disturbStartMinute > 9){
                    startMin = ""+disturbStartMinute;
                }else {
                    startMin = "0"+disturbStartMinute;
                }
                String s = startHour+":"+startMin;
                tv_begin_time_value.setText(s);
            }else {
                startAm = true;


                if (disturbStartHour == 0){
                    disturbStartHour = 12;
                }


                if (disturbStartHour > 9){
                    startHour = ""+disturbStartHour;
                }else {
                    startHour = "0"+disturbStartHour;
                }

                if (disturbStartMinute > 9){
                    startMin = ""+disturbStartMinute;
                }else {
                    startMin = "0"+disturbStartMinute;
                }

                String s = startHour+":"+startMin;
                tv_begin_time_value.setText(s);
            }


            if (disturbEndHour >= 12){
                endAm = false;

                disturbEndHour = disturbEndHour - 12;

                if (disturbEndHour == 0){
                    disturbEndHour = 12;
                }

                if (disturbEndHour > 9){
                    endHour = ""+disturbEndHour;
                }else {
                    endHour = "0"+disturbEndHour;
                }



                if (disturbEndMinute > 9){
                    endMin = ""+disturbEndMinute;
                }else {
                    endMin = "0"+disturbEndMinute;
                }

                String s = endHour+":"+endMin;
                tv_end_time_value.setText(s);
            }else {
                endAm = true;


                if (disturbEndHour == 0){
                    disturbEndHour = 12;
                }


                if (disturbEndHour > 9){
                    endHour = ""+disturbEndHour;
                }else {
                    endHour = "0"+disturbEndHour;
                }

                if (disturbEndMinute > 9){
                    endMin = ""+disturbEndMinute;
                }else {
                    endMin = "0"+disturbEndMinute;
                }

                String s = endHour+":"+endMin;
                tv_end_time_value.setText(s);
            }

            // Only one of each time's two labels is visible. A Chinese system shows AM/PM before
            // the time, other locales after it.
            if (isChineseSystem){
                tv_start_pre2.setVisibility(View.VISIBLE);
                tv_start_suf2.setVisibility(View.GONE);
                tv_end_pre2.setVisibility(View.VISIBLE);
                tv_end_suf2.setVisibility(View.GONE);

                if (startAm)
                    tv_start_pre2.setText(getString(R.string.app_am));
                else
                    tv_start_pre2.setText(getString(R.string.app_pm));
                if (endAm)
                    tv_end_pre2.setText(getString(R.string.app_am));
                else
                    tv_end_pre2.setText(getString(R.string.app_pm));
            }else {
                tv_start_pre2.setVisibility(View.GONE);
                tv_start_suf2.setVisibility(View.VISIBLE);
                tv_end_pre2.setVisibility(View.GONE);
                tv_end_suf2.setVisibility(View.VISIBLE);

                if (startAm)
                    tv_start_suf2.setText(getString(R.string.app_am));
                else
                    tv_start_suf2.setText(getString(R.string.app_pm));
                if (endAm)
                    tv_end_suf2.setText(getString(R.string.app_am));
                else
                    tv_end_suf2.setText(getString(R.string.app_pm));
            }
        }
    }

    /**
     * The two time rows open the pickers, and the main btn_sure sends the window. The dialogs' own
     * buttons are wired in the show methods.
     */
    private void addListener() {
        ib_back.setOnClickListener(this);
        rl_begin_time.setOnClickListener(this);
        rl_end_time.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The time rows pass the current strings, so each dialog opens on the selection already
        // shown or last confirmed.
        switch (v.getId()){
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_begin_time:
                showStartDialog(startHour,startMin);
                break;
            case R.id.rl_end_time:
                showEndDialog(endHour,endMin);
                break;
            case R.id.btn_sure:
                setDisturbMode();
                break;
        }
    }

    /**
     * The first call builds the dialog and its listeners. Every call then records backups,
     * positions the wheels on hour and min, and refreshes the dialog's AM/PM text before showing
     * it.
     */
    private void showStartDialog(String hour,String min){
        if (startDialog == null){

            startDialog = new FullDialog(this);

            View view = LayoutInflater.from(this).inflate(R.layout.view_time,null);
            View m_v = view.findViewById(R.id.view);
            Button btn_cancel = (Button)view.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button)view.findViewById(R.id.btn_sure);
            spv_start_hour = (SlidePickerView)view.findViewById(R.id.spv_hour);
            spv_start_min = (SlidePickerView)view.findViewById(R.id.spv_min);
            tv_start_pre = (TextView)view.findViewById(R.id.tv_pre);
            tv_start_suf = (TextView)view.findViewById(R.id.tv_suf);
            List<String> hours = new ArrayList<>();
            // 24-hour mode lists "00"–"23" and hides the AM/PM labels, leaving the hour scroll
            // listener empty.
            if (is24Mode){
                tv_start_pre.setVisibility(View.INVISIBLE);
                tv_start_suf.setVisibility(View.INVISIBLE);
                for (int i = 0;i<24;i++){
                    if (i<=9){
                        hours.add("0"+i);
                    }else {
                        hours.add(""+i);
                    }
                }
                // The selected text goes straight into startHour while the dialog is still open.
                // That is why a cancel has to call restoreStart.
                spv_start_hour.setOnSelectListener(new SlidePickerView.onSelectListener() {
                    @Override
                    public void onSelect(String text) {
                        startHour = text;
                    }

                    @Override
                    public void onScroll(boolean isScroll, String text) {

                    }
                });
            }else {
                if (isChineseSystem){
                    tv_start_pre.setVisibility(View.VISIBLE);
                    tv_start_suf.setVisibility(View.INVISIBLE);
                }else {
                    tv_start_pre.setVisibility(View.INVISIBLE);
                    tv_start_suf.setVisibility(View.VISIBLE);
                }
                // "12" comes first, then "01"–"11". On the looping wheel, 12 therefore sits next
                // to 11 at the wrap point, which is where onScroll detects an AM/PM crossing.
                hours.add("12");
                for (int i = 1;i<12;i++){
                    if (i<=9){
                        hours.add("0"+i);
                    }else {
                        hours.add(""+i);
                    }
                }
                spv_start_hour.setOnSelectListener(new SlidePickerView.onSelectListener() {
                    @Override
                    public void onSelect(String text) {
                        startHour = text;

                    }

                    @Override
                    public void onScroll(boolean isScroll, String text) {
                        // A move between 11 and 12 flips AM/PM, in the way a clock crosses
                        // noon or midnight. The flip happens whatever the scroll direction.
                        if (!is24Mode){
                            boolean cross = ("11".equals(lastStartScroll) && "12".equals(text))
                                    || ("12".equals(lastStartScroll) && "11".equals(text));
                            lastStartScroll = text;
                            if (cross){
                                if (startAm){
                                    startAm = false;
                                    tv_start_pre.setText(getString(R.string.app_pm));
                                    tv_start_suf.setText(getString(R.string.app_pm));
                                }else {
                                    startAm = true;
                                    tv_start_pre.setText(getString(R.string.app_am));
                                    tv_start_suf.setText(getString(R.string.app_am));
                                }
                            }
                        }

                    }
                });

            }
            // Minutes run "00"–"59" in both modes and are zero-padded like the hours.
            List<String> minutes = new ArrayList<>();
            for (int i = 0;i<60;i++){
                if (i<=9){
                    minutes.add("0"+i);
                }else {
                    minutes.add(""+i);
                }
            }

            // Both wheels loop, so scrolling past the last entry returns to the first. This lets
            // the hour wheel move from 11 on to 12.
            spv_start_hour.setIsLoop(true);
            spv_start_min.setIsLoop(true);
            spv_start_hour.setData(hours);
            spv_start_min.setData(minutes);

            // A tap on the view with id view acts like the cancel button: the fields return to
            // their backups before the dialog closes.
            m_v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    restoreStart();
                    dismissStartDialog();
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    restoreStart();
                    dismissStartDialog();
                }
            });


            // Confirm keeps the edited fields and only refreshes the main-screen start text and
            // label. Nothing reaches the device until the main btn_sure calls setDisturbMode.
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissStartDialog();

                    // In 12-hour mode startHour already holds the 1–12 value, so the time text is
                    // built the same way and only the AM/PM label needs updating.
                    if (is24Mode){
                        tv_begin_time_value.setText(startHour+":"+startMin);
                    }else {
                        tv_begin_time_value.setText(startHour+":"+startMin);

                        if (isChineseSystem){
                            if (startAm)
                                tv_start_pre2.setText(getString(R.string.app_am));
                            else
                                tv_start_pre2.setText(getString(R.string.app_pm));
                        }else {
                            if (startAm){
                                tv_start_suf2.setText(getString(R.string.app_am));
                            }else {
                                tv_start_suf2.setText(getString(R.string.app_pm));
                            }
                        }
                    }

                }
            });

            // Like the hour wheel, this writes startMin as the user picks, relying on restoreStart
            // to undo the change on cancel.
            spv_start_min.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    startMin = text;
                }

                @Override
                public void onScroll(boolean isScroll, String text) {

                }
            });

            startDialog.setContentView(view);

            // The dialog cannot be dismissed by an outside touch. A cancel by other means, such as
            // the back key, still goes through onCancel and restores the backups.
            startDialog.setCanceledOnTouchOutside(false);
            startDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    restoreStart();
                }
            });
        }
        // Backups are taken on every show, not only the first, so a cancel returns to the values
        // in place when this dialog was opened.
        startHourBak = hour;
        startMinBak = min;
        startAmBak = startAm;
        spv_start_hour.setSelected(hour);
        lastStartScroll = hour;
        spv_start_min.setSelected(min);

        // The dialog labels are set from startAm on each show. A cancelled session restores
        // startAm but leaves the labels showing the flipped value.
        if (startAm){
            tv_start_pre.setText(getString(R.string.app_am));
            tv_start_suf.setText(getString(R.string.app_am));
        }else {
            tv_start_pre.setText(getString(R.string.app_pm));
            tv_start_suf.setText(getString(R.string.app_pm));
        }



        startDialog.show();
    }

    private void dismissStartDialog(){
        if (startDialog != null)
            startDialog.dismiss();
    }

    /**
     * Undoes any onSelect or onScroll changes made while the start dialog was open, using the
     * values saved when it was shown.
     */
    private void restoreStart(){
        startHour = startHourBak;
        startMin = startMinBak;
        startAm = startAmBak;
    }

    /**
     * Works the same way as showStartDialog, but for the end time, using endDialog, the end picker
     * fields and lastEndScroll.
     */
    private void showEndDialog(String hour,String min){
        if (endDialog == null){

            endDialog = new FullDialog(this);

            View view = LayoutInflater.from(this).inflate(R.layout.view_time,null);
            View m_v = view.findViewById(R.id.view);
            Button btn_cancel = (Button)view.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button)view.findViewById(R.id.btn_sure);
            spv_end_hour = (SlidePickerView)view.findViewById(R.id.spv_hour);
            spv_end_min = (SlidePickerView)view.findViewById(R.id.spv_min);
            tv_end_pre = (TextView)view.findViewById(R.id.tv_pre);
            tv_end_suf = (TextView)view.findViewById(R.id.tv_suf);
            List<String> hours = new ArrayList<>();
            if (is24Mode){
                tv_end_pre.setVisibility(View.INVISIBLE);
                tv_end_suf.setVisibility(View.INVISIBLE);
                for (int i = 0;i<24;i++){
                    if (i<=9){
                        hours.add("0"+i);
                    }else {
                        hours.add(""+i);
                    }
                }
                spv_end_hour.setOnSelectListener(new SlidePickerView.onSelectListener() {
                    @Override
                    public void onSelect(String text) {
                        endHour = text;
                    }

                    @Override
                    public void onScroll(boolean isScroll, String text) {

                    }
                });
            }else {
                if (isChineseSystem){
                    tv_end_pre.setVisibility(View.VISIBLE);
                    tv_end_suf.setVisibility(View.INVISIBLE);
                }else {
                    tv_end_pre.setVisibility(View.INVISIBLE);
                    tv_end_suf.setVisibility(View.VISIBLE);
                }
                // Same hour order as the start wheel, so the end wheel's 11/12 crossing also flips
                // endAm.
                hours.add("12");
                for (int i = 1;i<12;i++){
                    if (i<=9){
                        hours.add("0"+i);
                    }else {
                        hours.add(""+i);
                    }
                }
                spv_end_hour.setOnSelectListener(new SlidePickerView.onSelectListener() {
                    @Override
                    public void onSelect(String text) {
                        endHour = text;

                    }

                    @Override
                    public void onScroll(boolean isScroll, String text) {
                        if (!is24Mode){
                            // Flips endAm on each move between 11 and 12. The result is put back
                            // if the dialog is later cancelled.
                            boolean cross = ("11".equals(lastEndScroll) && "12".equals(text))
                                    || ("12".equals(lastEndScroll) && "11".equals(text));
                            lastEndScroll = text;
                            if (cross){
                                if (endAm){
                                    endAm = false;
                                    tv_end_pre.setText(getString(R.string.app_pm));
                                    tv_end_suf.setText(getString(R.string.app_pm));
                                }else {
                                    endAm = true;
                                    tv_end_pre.setText(getString(R.string.app_am));
                                    tv_end_suf.setText(getString(R.string.app_am));
                                }
                            }
                        }

                    }
                });

            }
            List<String> minutes = new ArrayList<>();
            for (int i = 0;i<60;i++){
                if (i<=9){
                    minutes.add("0"+i);
                }else {
                    minutes.add(""+i);
                }
            }

            spv_end_hour.setIsLoop(true);
            spv_end_min.setIsLoop(true);
            spv_end_hour.setData(hours);
            spv_end_min.setData(minutes);

            // A tap on this view or the cancel button restores the end fields before closing, as
            // in the start dialog.
            m_v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    restoreEnd();
                    dismissEndDialog();
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    restoreEnd();
                    dismissEndDialog();
                }
            });


            // Confirm only refreshes the main-screen end time and its AM/PM label; it sends
            // nothing.
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissEndDialog();

                    if (is24Mode){
                        tv_end_time_value.setText(endHour+":"+endMin);
                    }else {
                        tv_end_time_value.setText(endHour+":"+endMin);

                        if (isChineseSystem){
                            if (endAm)
                                tv_end_pre2.setText(getString(R.string.app_am));
                            else
                                tv_end_pre2.setText(getString(R.string.app_pm));
                        }else {
                            if (endAm){
                                tv_end_suf2.setText(getString(R.string.app_am));
                            }else {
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
                public void onScroll(boolean isScroll, String text) {

                }
            });

            endDialog.setContentView(view);

            endDialog.setCanceledOnTouchOutside(false);
            endDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    restoreEnd();
                }
            });
        }
        endHourBak = hour;
        endMinBak = min;
        endAmBak = endAm;
        // lastEndScroll starts at the shown hour so the first scroll is compared with the wheel's
        // starting position.
        spv_end_hour.setSelected(hour);
        lastEndScroll = hour;
        spv_end_min.setSelected(min);

        if (endAm){
            tv_end_pre.setText(getString(R.string.app_am));
            tv_end_suf.setText(getString(R.string.app_am));
        }else {
            tv_end_pre.setText(getString(R.string.app_pm));
            tv_end_suf.setText(getString(R.string.app_pm));
        }

        endDialog.show();
    }

    /**
     * In 24-hour mode the parsed values go out as they are. In 12-hour mode each hour is first
     * mapped back to 0–23 using its AM/PM flag. Minutes are never converted.
     */
    private void setDisturbMode(){
        if (is24Mode){
            int startHourI = parseInt(startHour);
            int startMinuteI = parseInt(startMin);
            int endHourI = parseInt(endHour);
            int endMinuteI = parseInt(endMin);


            Disturb disturb = new Disturb();
            disturb.setOpen(disturbFlag);
            disturb.setSupportCustom(true);
            disturb.setStartHour(startHourI);
            disturb.setStartMinute(startMinuteI);
            disturb.setEndHour(endHourI);
            disturb.setEndMinute(endMinuteI);

            setDisturb(disturb);
        }else {
            int startHourI = parseInt(startHour);
            int startMinuteI = parseInt(startMin);
            int endHourI = parseInt(endHour);
            int endMinuteI = parseInt(endMin);

            //12小时制转换为24小时制
            if (startAm){
                // AM 12 becomes 0, PM 1–11 gain 12, and PM 12 stays 12. Examples: PM "10" becomes
                // 22, AM "12" becomes 0, AM "08" becomes 8.
                if (startHourI == 12){
                    startHourI = 0;
                }
            }else {
                if (startHourI != 12)
                    startHourI = startHourI + 12;
            }

            // Same mapping as for the start hour, e.g. AM "08" becomes 8 and PM "12" stays 12.
            if (endAm){
                if (endHourI == 12){
                    endHourI = 0;
                }
            }else {
                if (endHourI != 12)
                    endHourI = endHourI + 12;
            }



            Disturb disturb = new Disturb();
            disturb.setOpen(disturbFlag);
            disturb.setSupportCustom(true);
            disturb.setStartHour(startHourI);
            disturb.setStartMinute(startMinuteI);
            disturb.setEndHour(endHourI);
            disturb.setEndMinute(endMinuteI);

            setDisturb(disturb);
        }
    }

    private void dismissEndDialog(){
        if (endDialog != null)
            endDialog.dismiss();
    }

    /**
     * Undoes any end-dialog changes, using the values saved by showEndDialog.
     */
    private void restoreEnd(){
        endHour = endHourBak;
        endMin = endMinBak;
        endAm = endAmBak;
    }

    /**
     * 截取字符串的数字
     * @param s 截取字符串
     */
    private int parseInt(String s){
        // A leading zero marks a padded two-digit string, so only its second character is parsed.
        // Examples: "08" gives 8, "22" gives 22, "12" gives 12.
        if (s.startsWith("0")){
            return Integer.parseInt(s.substring(1,2));
        }else {
            return Integer.parseInt(s);
        }
    }


    /**
     * The callback logs the result. It shows the success toast only for SETTING_SUCCESS and the
     * failure toast for any other status; a null result shows no toast.
     */
    private void setDisturb(Disturb d){
        DeviceOptManager.getInstance(getApplicationContext()).setDisturb(d, new DisturbListener() {
            @Override
            public void onDisturb(Disturb disturb) {
                if (disturb != null){
                    Logger.i(tag,"disturb = "+disturb.toString());
                    if (disturb.getStatus() == OptStatus.SETTING_SUCCESS){
                        showSuccessToast(getString(R.string.app_setting_success));
                    }else {
                        showInfoToast(getString(R.string.app_setting_fail));
                    }

                }
            }
        });
    }
}
