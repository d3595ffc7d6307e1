/*
 * Lets the user edit a reminder's time window and threshold, and sends them to the device.
 * onCreate runs getData, initView, initData and addListener in that order: the intent extras fill
 * the integer fields, then initData formats them into the shared hour/minute strings and AM/PM
 * flags. The three picker dialogs are each built once and reused. Their wheel callbacks write
 * straight into those shared strings, so each dialog takes a snapshot when it opens and restores
 * it on cancel. The confirm button turns the strings back into 24-hour integers, checks that the
 * end is after the start, and passes a Medical or DrinkWater model to DeviceOptManager, whose
 * listener shows the result toast.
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
import com.eltavel.fitup.deviceopt.listener.DrinkWaterListener;
import com.eltavel.fitup.deviceopt.listener.MedicalListener;
import com.eltavel.fitup.deviceopt.model.DrinkWater;
import com.eltavel.fitup.deviceopt.model.Medical;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.SlidePickerView;
import com.evmero.protocol.model.enums.ELongSeatStatus;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles every click on the main screen itself through onClick; the dialog buttons and wheels use
 * their own anonymous listeners instead.
 */
public class Event2SettingActivity extends BaseActivity implements View.OnClickListener {
    private final String tag=Event2SettingActivity.class.getSimpleName();
    private ImageButton ib_back;
    private TextView tv_title;
    private RelativeLayout rl_begin_time;//开始时间
    private TextView tv_start_pre2,tv_start_suf2;//开始时间前缀，后缀
    private TextView tv_begin_time_value;//开始时间值

    private RelativeLayout rl_end_time;//结束时间
    private TextView tv_end_pre2,tv_end_suf2;//结束时间前缀，后缀
    private TextView tv_end_time_value;//结束时间值

    private RelativeLayout rl_threshold;//阈值
    private TextView tv_threshold_value;//阈值

    private Button btn_sure;

    /**
     * Both are read once in initData, and every later branch between 24-hour and 12-hour display
     * or logic depends on them.
     */
    private boolean is24Mode,isChineseSystem;//时间格式，系统语言

    /**
     * Only meaningful in 12-hour mode: startHour/endHour then hold 12-hour text ("12", "01".."11")
     * and these flags carry the half of the day.
     */
    private boolean startAm,endAm;//开始时间，结束时间是否在上午
    private int type;//类型：0-吃药，1-喝水
    /**
     * Passed unchanged into the Medical/DrinkWater model on confirm; this screen never toggles it.
     */
    private boolean flag=false;//true为开，false为关
    /**
     * Start and end time as 24-hour integers taken from the intent; they are only read while
     * initData builds the display strings.
     */
    private int sh=8,sm=0,eh=18,em=0;
    /**
     * Two-digit display strings that the pickers edit live and that the confirm handler parses
     * back; the threshold is kept as text so it can be matched against the picker entries.
     */
    private String startHour="08",startMin="00",endHour="18",endMin="00",threshold="4";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event2_setting);
        SkinManager.get().setWindowStatusBarColor(getWindow(),R.color.nor_cl_normal_status_bar);
        getData();
        initView();
        initData();
        addListener();
    }

    /**
     * Missing extras fall back to 08:00–18:00 with a threshold of 4; flag defaults to true here
     * even though the field starts as false. With no intent at all, the field initialisers stay in
     * effect.
     */
    private void getData() {
        Intent intent=getIntent();
        if(intent!=null){
            type=intent.getIntExtra("type",0);
            flag=intent.getBooleanExtra("flag",true);

            sh=intent.getIntExtra("startHour",8);
            sm=intent.getIntExtra("startMin",0);
            eh=intent.getIntExtra("endHour",18);
            em=intent.getIntExtra("endMin",0);
            // Converted to text because the threshold picker selects entries by their string
            // value.
            threshold=intent.getIntExtra("threshold",4)+"";
        }
    }

    private void initView() {
        ib_back= (ImageButton) findViewById(R.id.ib_back);
        tv_title= (TextView) findViewById(R.id.tv_title);
        rl_begin_time= (RelativeLayout) findViewById(R.id.rl_begin_time);
        tv_start_pre2= (TextView) findViewById(R.id.tv_start_pre);
        tv_start_suf2= (TextView) findViewById(R.id.tv_start_suf);
        tv_begin_time_value= (TextView) findViewById(R.id.tv_begin_time_value);
        rl_end_time= (RelativeLayout) findViewById(R.id.rl_end_time);
        tv_end_pre2= (TextView) findViewById(R.id.tv_end_pre);
        tv_end_suf2= (TextView) findViewById(R.id.tv_end_suf);
        tv_end_time_value= (TextView) findViewById(R.id.tv_end_time_value);
        rl_threshold= (RelativeLayout) findViewById(R.id.rl_threshold);
        tv_threshold_value= (TextView) findViewById(R.id.tv_threshold_value);
        btn_sure= (Button) findViewById(R.id.btn_sure);
    }

    /**
     * Runs after initView because it writes into the views it found, and before addListener so the
     * dialogs open with already formatted strings.
     */
    private void initData() {
        if(type==0){//吃药
            tv_title.setText(getString(R.string.app_medical_remind));
        }else{//喝水
            tv_title.setText(getString(R.string.app_drink_water_remind));
        }
        tv_threshold_value.setText(threshold);

        // Both flags come from the phone settings and are not refreshed while the activity is
        // open.
        is24Mode= PhoneSystemUtil.is24Hour(getApplicationContext());
        isChineseSystem=PhoneSystemUtil.isChineseSystem(getApplicationContext());

        // Pads every value below 10 with a leading zero, e.g. 8:5 becomes "08:05". The AM/PM
        // labels are hidden because a 24-hour time needs none.
        if(is24Mode){//24小时制
            if(sh>9){
                startHour=sh+"";
            }else{
                startHour="0"+sh;
            }
            if(sm>9){
                startMin=sm+"";
            }else{
                startMin="0"+sm;
            }
            if(eh>9){
                endHour=eh+"";
            }else{
                endHour="0"+eh;
            }
            if(em>9){
                endMin=em+"";
            }else{
                endMin="0"+em;
            }
            String startTime=startHour+":"+startMin;
            String endTime=endHour+":"+endMin;
            tv_start_pre2.setVisibility(View.GONE);
            tv_start_suf2.setVisibility(View.GONE);
            tv_end_pre2.setVisibility(View.GONE);
            tv_end_suf2.setVisibility(View.GONE);
            tv_begin_time_value.setText(startTime);
            tv_end_time_value.setText(endTime);
        }else{//12小时制
            // Maps hours 12–23 to PM and subtracts 12, turning a resulting 0 into 12. For example,
            // sh=12 gives "12" PM and sh=15 gives "03" PM.
            if(sh>= 12){//pm
                startAm=false;
                int hour=sh- 12;
                if(hour==0){
                    hour= 12;
                }
                if(hour>9){
                    startHour=hour+"";
                }else{
                    startHour="0"+hour;
                }
                if(sm>9){
                    startMin=sm+"";
                }else{
                    startMin="0"+sm;
                }
                String startTime=startHour+":"+startMin;
                tv_begin_time_value.setText(startTime);
            }else{//am
                startAm=true;
                // Hours 0–11 are AM, and midnight (0) is shown as "12" AM, so the hour wheel
                // always holds a value between 12 and 11.
                int hour=sh;
                if(hour ==0){
                    hour = 12;
                }
                if(hour>9){
                    startHour=hour+"";
                }else{
                    startHour="0"+hour;
                }
                if(sm>9){
                    startMin=sm+"";
                }else{
                    startMin="0"+sm;
                }
                String startTime=startHour+":"+startMin;
                tv_begin_time_value.setText(startTime);
            }
            // Same conversion for the end time. For example, eh=18 becomes "06" PM and eh=0
            // becomes "12" AM.
            if(eh>= 12){//pm
                endAm=false;
                int hour=eh- 12;
                if(hour==0){
                    hour= 12;
                }
                if(hour>9){
                    endHour=hour+"";
                }else{
                    endHour="0"+hour;
                }
                if(em>9){
                    endMin=em+"";
                }else{
                    endMin="0"+em;
                }
                String endTime=endHour+":"+endMin;
                tv_end_time_value.setText(endTime);
            }else{//am
                endAm=true;
                int hour=eh;
                if(eh ==0){
                    hour = 12;
                }
                if(hour>9){
                    endHour=hour+"";
                }else{
                    endHour="0"+hour;
                }
                if(em>9){
                    endMin=em+"";
                }else{
                    endMin="0"+em;
                }
                String endTime=endHour+":"+endMin;
                tv_end_time_value.setText(endTime);
            }

            // Chinese locales put the AM/PM word in front of the time (the pre view) and others
            // after it (the suf view). Only one of each pair is visible, and the dialogs follow
            // the same rule.
            if(isChineseSystem){//中文语言环境
                tv_start_pre2.setVisibility(View.VISIBLE);
                tv_start_suf2.setVisibility(View.GONE);
                tv_end_pre2.setVisibility(View.VISIBLE);
                tv_end_suf2.setVisibility(View.GONE);

                if(startAm){
                    tv_start_pre2.setText(getString(R.string.app_am));
                }else {
                    tv_start_pre2.setText(getString(R.string.app_pm));
                }
                if(endAm){
                    tv_end_pre2.setText(getString(R.string.app_am));
                }else {
                    tv_end_pre2.setText(getString(R.string.app_pm));
                }
            }else{
                tv_start_pre2.setVisibility(View.GONE);
                tv_start_suf2.setVisibility(View.VISIBLE);
                tv_end_pre2.setVisibility(View.GONE);
                tv_end_suf2.setVisibility(View.VISIBLE);
                if(startAm){
                    tv_start_suf2.setText(getString(R.string.app_am));
                }else {
                    tv_start_suf2.setText(getString(R.string.app_pm));
                }
                if(endAm){
                    tv_end_suf2.setText(getString(R.string.app_am));
                }else {
                    tv_end_suf2.setText(getString(R.string.app_pm));
                }
            }
        }

    }

    /**
     * All five clickable views share this activity as their listener, and onClick tells them apart
     * by view id.
     */
    private void addListener() {
        ib_back.setOnClickListener(this);
        rl_begin_time.setOnClickListener(this);
        rl_end_time.setOnClickListener(this);
        rl_threshold.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
    }

    /**
     * Dispatches by view id. The three rows open their dialogs with the current strings, and the
     * confirm button validates and sends.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_back:
                finish();
                break;
            // Falls back to the default 08:00 if a string is empty, so the picker always has a
            // value to select.
            case R.id.rl_begin_time:
                if(startHour.isEmpty()){
                    startHour="08";
                }
                if(startMin.isEmpty()){
                    startMin="00";
                }
                showStartDialog(startHour,startMin);
                break;
            case R.id.rl_end_time:
                if(endHour.isEmpty()){
                    endHour="18";
                }
                if(endMin.isEmpty()){
                    endMin="00";
                }
                showEndDialog(endHour,endMin);
                break;
            case R.id.rl_threshold:
                if(threshold.isEmpty()){
                    threshold="4";
                }
                showThresholdDialog(threshold);
                break;
            case R.id.btn_sure://确定
                // In 24-hour mode the strings are already 24-hour values, so they only need
                // parsing; "08" → 8 through the helper parseInt.
                if(is24Mode){//24小时制
                    String sh=startHour;
                    String eh=endHour;
                    int sh1=parseInt(sh);
                    int sm1=parseInt(startMin);
                    int eh1=parseInt(eh);
                    int em1=parseInt(endMin);
                    int threshold1=Integer.parseInt(threshold);
                    // The window must not cross midnight: the start hour may not be later than the
                    // end hour. For example, 22:00–06:00 is rejected with an error toast and
                    // nothing is sent.
                    if(sh1>eh1){
                        showInfoToast(getString(R.string.app_endtime_error));
                        return;
                    }
                    // In the same hour the end minute must be strictly greater, so 08:30–08:30 and
                    // 08:40–08:30 are both rejected.
                    if(sh1==eh1){
                        if(sm1>=em1){
                            showInfoToast(getString(R.string.app_endtime_error));
                            return;
                        }
                    }

                    // Type 0 builds a Medical model and any other type a DrinkWater model; both
                    // get the same six values in the same order.
                    if(type==0){//吃药
                        Medical medical=new Medical(sh1,sm1,eh1,em1,threshold1,flag);
                        setMedical(medical);
                    }else{//喝水
                        DrinkWater drinkWater=new DrinkWater(sh1,sm1,eh1,em1,threshold1,flag);
                        setDrinkWater(drinkWater);
                    }
                }else{//12小时制
                    // Parses the 12-hour text first and then shifts it into 24-hour range using
                    // the AM/PM flags.
                    int sh1=parseInt(startHour);
                    int sm1=parseInt(startMin);
                    int eh1=parseInt(endHour);
                    int em1=parseInt(endMin);
                    int threshold1=Integer.parseInt(threshold);
                    // 12 AM becomes 0, and PM hours other than 12 get 12 added. For example, "12"
                    // AM → 0, "12" PM → 12, "03" PM → 15.
                    if(startAm){
                        if(sh1== 12){
                            sh1=0;
                        }
                    }else{
                        if(sh1!= 12){
                            sh1+= 12;
                        }
                    }

                    // The end hour uses the same mapping, e.g. "06" PM → 18, so the check below
                    // compares both times on a 24-hour scale.
                    if(endAm){
                        if(eh1== 12){
                            eh1=0;
                        }
                    }else{
                        if(eh1!= 12){
                            eh1+= 12;
                        }
                    }
                    // Same rule as in 24-hour mode, applied after conversion, so 11 PM to 1 AM (23
                    // > 1) is rejected.
                    if(sh1>eh1){
                        showInfoToast(getString(R.string.app_endtime_error));
                        return;
                    }
                    if(sh1==eh1){
                        if(sm1>=em1){
                            showInfoToast(getString(R.string.app_endtime_error));
                            return;
                        }
                    }

                    if(type==0){//吃药
                        Medical medical=new Medical(sh1,sm1,eh1,em1,threshold1,flag);
                        setMedical(medical);
                    }else{//喝水
                        DrinkWater drinkWater=new DrinkWater(sh1,sm1,eh1,em1,threshold1,flag);
                        setDrinkWater(drinkWater);
                    }
                }

                break;
            default:
                break;
        }
    }

    //设置吃药参数
    private void setMedical(Medical medical){
        // The request is asynchronous, and the outcome arrives in onMedical. The screen stays open
        // either way and only a toast reports the result.
        DeviceOptManager.getInstance(this).setMedical(medical, new MedicalListener() {
            @Override
            public void onMedical(Medical medical) {
                // A null reply, or any status other than OPEN_SUCCESS or CLOSE_SUCCESS, counts as
                // a failure.
                if(medical!=null){
                    ELongSeatStatus status=medical.getStatus();
                    if(status==ELongSeatStatus.OPEN_SUCCESS||status==ELongSeatStatus.CLOSE_SUCCESS){
                        showSuccessToast(getString(R.string.app_setting_success));
                    }else{
                        showInfoToast(getString(R.string.app_setting_fail));
                    }
                }else{
                    showInfoToast(getString(R.string.app_setting_fail));
                }
            }
        });
    }

    //设置喝水参数
    private void setDrinkWater(DrinkWater drinkWater){
        // Mirrors setMedical for the other reminder type, using the same success statuses and
        // toasts.
        DeviceOptManager.getInstance(this).setDrinkWater(drinkWater, new DrinkWaterListener() {
            @Override
            public void onDrinkWater(DrinkWater drinkWater) {
                if(drinkWater!=null){
                    ELongSeatStatus status=drinkWater.getStatus();
                    if(status==ELongSeatStatus.OPEN_SUCCESS||status==ELongSeatStatus.CLOSE_SUCCESS){
                        showSuccessToast(getString(R.string.app_setting_success));
                    }else{
                        showInfoToast(getString(R.string.app_setting_fail));
                    }
                }else{
                    showInfoToast(getString(R.string.app_setting_fail));
                }
            }
        });
    }

    private Dialog startDialog;//开始时间对话框
    /**
     * Snapshot taken on every open, because the wheel callbacks overwrite
     * startHour/startMin/startAm while the user scrolls; cancel writes these back.
     */
    private String prevStartHour,prevStartMin;//打开开始时间对话框时的值
    private boolean prevStartAm;
    /**
     * The hour the wheel last passed through, used to spot a move between "11" and "12", which
     * flips AM/PM.
     */
    private String lastStartScroll,lastEndScroll;//滚轮上次经过的小时
    private Dialog endDialog;//结束时间对话框
    private String prevEndHour,prevEndMin;//打开结束时间对话框时的值
    private boolean prevEndAm;
    private Dialog thresholdDialog;//阈值对话框
    private String prevThreshold;//打开阈值对话框时的值

    private SlidePickerView spv_start_hour,spv_start_min;
    private TextView tv_start_pre,tv_start_suf;
    private SlidePickerView spv_end_hour,spv_end_min;
    private TextView tv_end_pre,tv_end_suf;
    private SlidePickerView spv_threshold;

    /**
     * The first call inflates the dialog and attaches all listeners; every call re-seeds the
     * snapshot, wheel positions and AM/PM label, then shows it. The listeners read the activity
     * fields rather than copies, so they stay valid across reopenings.
     */
    private void showStartDialog(String selectHour,String selectMin){
        if(startDialog==null){
            startDialog=new FullDialog(this);
            View contentView= LayoutInflater.from(this).inflate(R.layout.view_time,null);
            View view= contentView.findViewById(R.id.view);
            Button btn_cancel= (Button) contentView.findViewById(R.id.btn_cancel);
            Button btn_sure= (Button) contentView.findViewById(R.id.btn_sure);
            spv_start_hour= (SlidePickerView) contentView.findViewById(R.id.spv_hour);
            spv_start_min= (SlidePickerView) contentView.findViewById(R.id.spv_min);
            tv_start_pre= (TextView) contentView.findViewById(R.id.tv_pre);
            tv_start_suf= (TextView) contentView.findViewById(R.id.tv_suf);

            // In 24-hour mode the hour wheel holds "00".."23" and no AM/PM label is shown.
            List<String> data1=new ArrayList<>();
            if(is24Mode){
                tv_start_pre.setVisibility(View.INVISIBLE);
                tv_start_suf.setVisibility(View.INVISIBLE);
                for(int i=0;i<24;i++){
                    if(i<=9){
                        data1.add("0"+i);
                    }else{
                        data1.add(i+"");
                    }
                }
                spv_start_hour.setOnSelectListener(new SlidePickerView.onSelectListener() {
                    @Override
                    public void onSelect(String value) {
                        startHour=value;
                    }

                    @Override
                    public void onScroll(boolean isScrollerStop, String value) {

                    }
                });
            }else{
                if(isChineseSystem){
                    tv_start_pre.setVisibility(View.VISIBLE);
                    tv_start_suf.setVisibility(View.INVISIBLE);
                }else{
                    tv_start_pre.setVisibility(View.INVISIBLE);
                    tv_start_suf.setVisibility(View.VISIBLE);
                }
                // The 12-hour wheel is ordered "12", "01".."11", like a clock face. Looping makes
                // "11" and "12" neighbours, so the AM/PM boundary is that seam.
                data1.add("12");
                for(int i=1;i<12;i++){
                    if(i<=9){
                        data1.add("0"+i);
                    }else{
                        data1.add(i+"");
                    }
                }
                spv_start_hour.setOnSelectListener(new SlidePickerView.onSelectListener() {
                    @Override
                    public void onSelect(String value) {
                        startHour=value;
                    }

                    @Override
                    public void onScroll(boolean isScrollerStop, String value) {//滚动到了12
                        if(!is24Mode){
                            // Crossing the seam in either direction flips the half of the day. For
                            // example, scrolling from 11 AM to "12" gives 12 PM (noon), and
                            // scrolling back from "12" to "11" returns to AM.
                            boolean cross=("11".equals(lastStartScroll)&&"12".equals(value))||("12".equals(lastStartScroll)&&"11".equals(value));
                            // Updated before the flip check is acted on, so each step is compared
                            // only with the step just before it.
                            lastStartScroll=value;
                            if(cross){
                                if(startAm){//变成pm
                                    startAm=false;
                                    tv_start_pre.setText(getString(R.string.app_pm));
                                    tv_start_suf.setText(getString(R.string.app_pm));
                                }else{//变成am
                                    startAm=true;
                                    tv_start_pre.setText(getString(R.string.app_am));
                                    tv_start_suf.setText(getString(R.string.app_am));
                                }
                            }
                        }
                    }
                });
            }

            List<String> data2=new ArrayList<>();
            for(int i=0;i<60;i++){
                if(i<=9){
                    data2.add("0"+i);
                }else{
                    data2.add(i+"");
                }
            }

            // Both wheels wrap around, which the AM/PM seam logic above relies on to step between
            // "11" and "12".
            spv_start_hour.setIsLoop(true);
            spv_start_min.setIsLoop(true);
            spv_start_hour.setData(data1);
            spv_start_min.setData(data2);


            // Tapping the background area counts as a cancel: the snapshot is restored so
            // scrolled-but-unconfirmed values are dropped.
            view.setOnClickListener(new View.OnClickListener() {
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
            // The fields already hold the chosen values from the wheel callbacks, so confirming
            // only copies them onto the main screen's time text and AM/PM label.
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissStartDialog();
                    if(is24Mode){
                        String startTime=startHour+":"+startMin;
                        tv_begin_time_value.setText(startTime);
                    }else{
                        String startTime=startHour+":"+startMin;
                        tv_begin_time_value.setText(startTime);
                        if(isChineseSystem){
                            if(startAm){
                                tv_start_pre2.setText(getString(R.string.app_am));
                            }else{
                                tv_start_pre2.setText(getString(R.string.app_pm));
                            }
                        }else{
                            if(startAm){
                                tv_start_suf2.setText(getString(R.string.app_am));
                            }else{
                                tv_start_suf2.setText(getString(R.string.app_pm));
                            }
                        }
                    }
                }
            });
            spv_start_min.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String value) {
                    startMin=value;
                }

                @Override
                public void onScroll(boolean isScrollerStop, String value) {

                }
            });
            startDialog.setContentView(contentView);
            // Touches outside the dialog are ignored, so closing always goes through a path that
            // either restores or confirms.
            startDialog.setCanceledOnTouchOutside(false);
        }
        // Taken before the wheels are positioned, so the snapshot holds the values in effect when
        // the dialog opened.
        prevStartHour=startHour;
        prevStartMin=startMin;
        prevStartAm=startAm;
        // Seeds the seam detector with the hour now shown. Otherwise a stale value from an earlier
        // session could make the first scroll flip AM/PM wrongly.
        lastStartScroll=selectHour;
        spv_start_hour.setSelected(selectHour);
        spv_start_min.setSelected(selectMin);
        // Both label views get the text, since which one is visible was fixed when the dialog was
        // built.
        if(startAm){
            tv_start_pre.setText(getString(R.string.app_am));
            tv_start_suf.setText(getString(R.string.app_am));
        }else{
            tv_start_pre.setText(getString(R.string.app_pm));
            tv_start_suf.setText(getString(R.string.app_pm));
        }
        startDialog.show();
    }

    /**
     * Only meaningful after showStartDialog has filled the snapshot. It resets the AM/PM flag too,
     * because scrolling may have flipped it.
     */
    private void restoreStart(){
        startHour=prevStartHour;
        startMin=prevStartMin;
        startAm=prevStartAm;
    }

    private void dismissStartDialog(){
        if(startDialog!=null){
            startDialog.dismiss();
        }
    }

    /**
     * Same structure as showStartDialog but works on the end-time fields, its own snapshot and its
     * own seam tracker, so the two dialogs never share wheel state.
     */
    private void showEndDialog(String selectHour,String selectMin){
        if(endDialog==null){
            endDialog=new FullDialog(this);
            View contentView= LayoutInflater.from(this).inflate(R.layout.view_time,null);
            View view= contentView.findViewById(R.id.view);
            Button btn_cancel= (Button) contentView.findViewById(R.id.btn_cancel);
            Button btn_sure= (Button) contentView.findViewById(R.id.btn_sure);
            spv_end_hour= (SlidePickerView) contentView.findViewById(R.id.spv_hour);
            spv_end_min= (SlidePickerView) contentView.findViewById(R.id.spv_min);
            tv_end_pre= (TextView) contentView.findViewById(R.id.tv_pre);
            tv_end_suf= (TextView) contentView.findViewById(R.id.tv_suf);

            List<String> data1=new ArrayList<>();
            if(is24Mode){
                tv_end_pre.setVisibility(View.INVISIBLE);
                tv_end_suf.setVisibility(View.INVISIBLE);

                for(int i=0;i<24;i++){
                    if(i<=9){
                        data1.add("0"+i);
                    }else{
                        data1.add(i+"");
                    }
                }
                spv_end_hour.setOnSelectListener(new SlidePickerView.onSelectListener() {
                    @Override
                    public void onSelect(String value) {
                        endHour=value;
                    }

                    @Override
                    public void onScroll(boolean isScrollerStop, String value) {

                    }
                });
            }else{
                if(isChineseSystem){
                    tv_end_pre.setVisibility(View.VISIBLE);
                    tv_end_suf.setVisibility(View.INVISIBLE);
                }else{
                    tv_end_pre.setVisibility(View.INVISIBLE);
                    tv_end_suf.setVisibility(View.VISIBLE);
                }
                // Same clock-face order as the start wheel, so the end wheel's AM/PM seam is also
                // between "11" and "12".
                data1.add("12");
                for(int i=1;i<12;i++){
                    if(i<=9){
                        data1.add("0"+i);
                    }else{
                        data1.add(i+"");
                    }
                }
                spv_end_hour.setOnSelectListener(new SlidePickerView.onSelectListener() {
                    @Override
                    public void onSelect(String value) {
                        endHour=value;
                    }

                    @Override
                    public void onScroll(boolean isScrollerStop, String value) {
                        if(!is24Mode){
                            // Same AM/PM flip for the end wheel whenever it moves between "11" and "12".
                            boolean cross=("11".equals(lastEndScroll)&&"12".equals(value))||("12".equals(lastEndScroll)&&"11".equals(value));
                            lastEndScroll=value;
                            if(cross){//滚动到了12
                                if(endAm){//变成 pm
                                    endAm=false;
                                    tv_end_pre.setText(getString(R.string.app_pm));
                                    tv_end_suf.setText(getString(R.string.app_pm));
                                }else{//变成 am
                                    endAm=true;
                                    tv_end_pre.setText(getString(R.string.app_am));
                                    tv_end_suf.setText(getString(R.string.app_am));
                                }
                            }
                        }

                    }
                });
            }

            List<String> data2=new ArrayList<>();
            for(int i=0;i<60;i++){
                if(i<=9){
                    data2.add("0"+i);
                }else{
                    data2.add(i+"");
                }
            }

            spv_end_hour.setIsLoop(true);
            spv_end_min.setIsLoop(true);
            spv_end_hour.setData(data1);
            spv_end_min.setData(data2);

            // Background tap and cancel both restore the end snapshot before dismissing.
            view.setOnClickListener(new View.OnClickListener() {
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
            // As with the start dialog, the end fields were already updated while scrolling; this
            // only refreshes the main-screen text and AM/PM label.
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissEndDialog();
                    if(is24Mode){
                        String endTime=endHour+":"+endMin;
                        tv_end_time_value.setText(endTime);
                    }else{
                        String endTime=endHour+":"+endMin;
                        tv_end_time_value.setText(endTime);
                        if(isChineseSystem){
                            if(endAm){
                                tv_end_pre2.setText(getString(R.string.app_am));
                            }else{
                                tv_end_pre2.setText(getString(R.string.app_pm));
                            }
                        }else{
                            if(endAm){
                                tv_end_suf2.setText(getString(R.string.app_am));
                            }else{
                                tv_end_suf2.setText(getString(R.string.app_pm));
                            }
                        }
                    }
                }
            });
            spv_end_min.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String value) {
                    endMin=value;
                }

                @Override
                public void onScroll(boolean isScrollerStop, String value) {

                }
            });
            endDialog.setContentView(contentView);
            endDialog.setCanceledOnTouchOutside(false);
        }
        // Re-taken on every open so a cancel returns to the values shown before this session.
        prevEndHour=endHour;
        prevEndMin=endMin;
        prevEndAm=endAm;
        // Seeds the end wheel's seam tracker with the hour being selected.
        lastEndScroll=selectHour;
        spv_end_hour.setSelected(selectHour);
        spv_end_min.setSelected(selectMin);
        if(endAm){
            tv_end_pre.setText(getString(R.string.app_am));
            tv_end_suf.setText(getString(R.string.app_am));
        }else{
            tv_end_pre.setText(getString(R.string.app_pm));
            tv_end_suf.setText(getString(R.string.app_pm));
        }
        endDialog.show();
    }

    /**
     * Restores all three end values, including the AM/PM flag that the seam logic may have
     * flipped.
     */
    private void restoreEnd(){
        endHour=prevEndHour;
        endMin=prevEndMin;
        endAm=prevEndAm;
    }

    private void dismissEndDialog(){
        if(endDialog!=null){
            endDialog.dismiss();
        }
    }

    /**
     * Unlike the time dialogs, the snapshot is taken before the dialog is built. On the first
     * build the wheel is positioned before its listener is attached; on later opens only the
     * selection is reset.
     */
    private void showThresholdDialog(String selectTh){
        prevThreshold=threshold;
        if(thresholdDialog==null){
            thresholdDialog=new FullDialog(this);
            View contentView= LayoutInflater.from(this).inflate(R.layout.view_threshold,null);
            View view= contentView.findViewById(R.id.view);
            Button btn_cancel= (Button) contentView.findViewById(R.id.btn_cancel);
            Button btn_sure= (Button) contentView.findViewById(R.id.btn_sure);
            spv_threshold= (SlidePickerView) contentView.findViewById(R.id.spv_threshold);

            // The choices depend on type and are fixed when the dialog is first built: 4/6/8/12
            // for type 0 and 1–4 otherwise. type comes only from the intent and is not changed
            // afterwards.
            List<String> data=new ArrayList<>();
            if(type==0){//吃药
                data.add("4");
                data.add("6");
                data.add("8");
                data.add("12");
            }else{//喝水
                data.add("1");
                data.add("2");
                data.add("3");
                data.add("4");
            }
            spv_threshold.setData(data);
            spv_threshold.setSelected(selectTh);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling drops any value picked while scrolling by restoring the string
                    // saved on open.
                    threshold=prevThreshold;
                    dismissThresholdDialog();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    threshold=prevThreshold;
                    dismissThresholdDialog();
                }
            });
            // threshold already holds the picked value from onSelect; confirming just shows it on
            // the main screen.
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissThresholdDialog();
                    tv_threshold_value.setText(threshold);
                }
            });

            spv_threshold.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String value) {
                    threshold=value;
                }

                @Override
                public void onScroll(boolean isScrollerStop, String value) {

                }
            });
            thresholdDialog.setContentView(contentView);
            thresholdDialog.setCanceledOnTouchOutside(false);
            thresholdDialog.show();
        }else{
            // A reused dialog keeps its listeners and data, so only the selection has to be moved
            // to the current value.
            spv_threshold.setSelected(selectTh);
            thresholdDialog.show();
        }
    }

    private void dismissThresholdDialog(){
        if(thresholdDialog!=null){
            thresholdDialog.dismiss();
        }
    }

    /**
     * Parses the two-character strings the wheels produce. If the text starts with "0", only the
     * second character is parsed, e.g. "08" → 8 and "00" → 0; anything else goes to
     * Integer.parseInt whole, e.g. "15" → 15.
     */
    private int parseInt(String data){
        int num=0;
        if(data.startsWith("0")){
            num=Integer.parseInt(data.substring(1,2));
        }else{
            num=Integer.parseInt(data);
        }

        return num;
    }

}
