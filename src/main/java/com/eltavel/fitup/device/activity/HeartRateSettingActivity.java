/*
 * Works out a maximum heart rate, shows five training zones derived from it, and lets the user
 * pick a new maximum that is saved back to the stored profile. The maximum comes from the
 * logged-in profile held by the application; failing that, from the visitor profile held by
 * UserManager; and when the stored value is 0, from 220 minus age. When the intent extra
 * rateWarnFlag is true, the screen also reads the device's heart-rate reminder (upper limit, lower
 * limit, on/off) through DeviceOptManager and writes it back when the switch or the upper limit
 * changes. The fields maxRate, highRate, lowRate and rateFlag are shared between the view
 * listeners, the two lazily built picker dialogs and the asynchronous device callbacks.
 */
package com.eltavel.fitup.device.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.HeartRateReminderListener;
import com.eltavel.fitup.deviceopt.model.HeartRateReminder;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.SlidePickerView;
import com.evmero.protocol.model.enums.EHeartWaringStatus;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 心率界面
 */

public class HeartRateSettingActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Log tag passed to Logger.
     */
    private final String tag ="HeartRateSettingActivity";
    //返回
    private ImageButton ib_back;
    //心率提醒布局
    private RelativeLayout rl_rate_warn;
    //心率提醒开关
    private Switch sb_rate_remind;
    //心率最大值布局
    private RelativeLayout rl_high_rate;
    //心率最大值
    private TextView tv_high_rate_value;

    //最大心率布局
    private RelativeLayout rl_max_rate;
    //最大心率
    private TextView tv_max_rate_value;

    //极限范围范围
    private TextView tv_limit_value;
    //无氧范围
    private TextView tv_anaerobic_value;
    //有氧范围
    private TextView tv_aerobic_value;
    //脂肪范围
    private TextView tv_fat_value;
    //热身范围
    private TextView tv_warm_value;

    //心率提醒对话框
    private Dialog rateDialog;
    /**
     * Picker dialog for the maximum rate; like rateDialog, it is built on first use and then
     * reused.
     */
    private Dialog maxDialog;
    //对话框心率范围选择
    private SlidePickerView spv_rate;
    /**
     * Picker inside maxDialog; both dialogs inflate the same layout and look up the same picker
     * id.
     */
    private SlidePickerView spv_max;
    //最大心率
    private int maxRate;
    //心率提醒的心率上限
    private int highRate;
    //选择的心率上限，最大心率
    private int selectHighRate;
    /**
     * Last value reported by the max-rate picker; it only reaches maxRate when the user confirms.
     */
    private int selectMaxRate;
    //心率提醒,最低心率
    private boolean rateFlag;
    /**
     * Lower limit as last read from the device; this screen never edits it and sends it back
     * unchanged with every reminder write, so it stays 0 until a read succeeds.
     */
    private int lowRate;
    //从前一页面传入，是否显示心率提醒
    private boolean rateWarnFlag;

    /**
     * Profiles the max rate was read from; saveMaxRate writes back to info when it is set,
     * otherwise to visitInfo.
     */
    private UserInfoResultBean infoResult;
    private UserInfo info;
    private UserInfo visitInfo;
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_heart_rate_setting);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // getData must run before initData, which reads rateWarnFlag, and initView must run before
        // initData, because updateScope writes to the text views.
        getData();
        initView();
        initData();
        addListener();
    }

    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing intent or extra leaves the flag false, which hides the reminder section.
            rateWarnFlag = intent.getBooleanExtra("rateWarnFlag",false);
        }
    }

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        rl_rate_warn = (RelativeLayout) findViewById(R.id.rl_rate_warn);
        sb_rate_remind = (Switch) findViewById(R.id.sb_rate_remind);
        rl_high_rate = (RelativeLayout) findViewById(R.id.rl_high_rate);
        tv_high_rate_value = (TextView) findViewById(R.id.tv_high_rate_value);
        rl_max_rate = (RelativeLayout) findViewById(R.id.rl_max_rate);
        tv_max_rate_value = (TextView) findViewById(R.id.tv_max_rate_value);
        tv_limit_value = (TextView) findViewById(R.id.tv_limit_value);
        tv_anaerobic_value = (TextView) findViewById(R.id.tv_anaerobic_value);
        tv_aerobic_value = (TextView) findViewById(R.id.tv_aerobic_value);
        tv_fat_value = (TextView) findViewById(R.id.tv_fat_value);
        tv_warm_value = (TextView) findViewById(R.id.tv_warm_value);
    }

    /**
     * The visitor profile is used when there is no logged-in result, or when the result has no
     * userinfo; if neither profile exists, maxRate stays 0 and every zone shows 0-0.
     */
    private void initData() {
        infoResult = ((MyApplication)getApplication()).getUirb();
        if(infoResult != null){
            Logger.i(tag,"info result="+infoResult.toString());
            info = infoResult.getUserinfo();
            if(info != null){
                //读取保存的最大心率
                maxRate = info.getMaxRate();
                Logger.i(tag,"max rate1 ="+maxRate);
                //若为0，没有读取过最大心率，根据计算公式，220-年龄
                if(maxRate == 0){
                    // Example: a birthday giving an age of 30 yields a maximum of 190.
                    maxRate = 220 - DateUtil.getAge(info.getBirthday());
                }
            }else{
                VisitInfoResultBean virb = UserManager.getInstance(this).getVirb();
                if(virb != null){
                    visitInfo = virb.getVisitInfo();
                    if(visitInfo != null){
                        //读取保存的最大心率
                        maxRate = visitInfo.getMaxRate();
                        Logger.i(tag,"max rate2 ="+maxRate);
                        //若为0，没有读取过最大心率，根据计算公式，220-年龄
                        if(maxRate == 0){
                            maxRate = 220 - DateUtil.getAge(visitInfo.getBirthday());
                        }
                    }
                }
            }
        }else{
            VisitInfoResultBean virb = UserManager.getInstance(this).getVirb();
            if(virb != null){
                visitInfo = virb.getVisitInfo();
                if(visitInfo != null){
                    //读取保存的最大心率
                    maxRate = visitInfo.getMaxRate();
                    Logger.i(tag,"max rate3 ="+maxRate);
                    //若为0，没有读取过最大心率，根据计算公式，220-年龄
                    if(maxRate == 0){
                        maxRate = 220 - DateUtil.getAge(visitInfo.getBirthday());
                    }
                }
            }
        }
        // This runs before the device read, so the upper limit first shows maxRate; readRateWaring
        // later overwrites it once the device answers.
        updateScope();

        if (rateWarnFlag) {
            rl_rate_warn.setVisibility(View.VISIBLE);
            //读取心率提醒
            Devices devices = ((MyApplication) getApplication()).getMyDevices();
            if (devices != null) {
                // If no device is connected, the switch keeps its layout default and highRate
                // stays equal to maxRate.
                if (devices.isConnect()) {
                    //设备已连接
                    readRateWaring();
                }
            }
        } else {
            rl_rate_warn.setVisibility(View.GONE);
        }
    }

    /**
     * Each zone's lower bound is a rounded fraction of maxRate, and its upper bound is the next
     * zone's lower bound. With maxRate 190: limit 171-190, anaerobic 152-171, aerobic 133-152, fat
     * 114-133, warm-up 95-114.
     */
    private void updateScope() {
        // 0 means no upper limit has been read or chosen yet; once highRate is non-zero, later
        // changes to maxRate leave it alone.
        if (highRate == 0){
            highRate = maxRate;
        }
        // Concatenating with "" passes a String; setText with a bare int would be treated as a
        // resource id.
        tv_high_rate_value.setText(""+highRate);
        tv_max_rate_value.setText(""+maxRate);
        //极限范围范围
        int limitLow = Math.round(0.9f * maxRate);
        //无氧范围
        int anaerobicLow = Math.round(0.8f * maxRate);
        //有氧范围
        int aerobicLow = Math.round(0.7f * maxRate);
        //脂肪范围
        int fatLow = Math.round(0.6f * maxRate);
        //热身范围
        int warmLow = Math.round(0.5f * maxRate);

        tv_limit_value.setText(limitLow+"-"+maxRate);
        tv_anaerobic_value.setText(anaerobicLow+"-"+limitLow);
        tv_aerobic_value.setText(aerobicLow+"-"+anaerobicLow);
        tv_fat_value.setText(fatLow+"-"+aerobicLow);
        tv_warm_value.setText(warmLow+"-"+fatLow);
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        //心率提醒
        sb_rate_remind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Devices devices = ((MyApplication)getApplication()).getMyDevices();
                if(devices != null && devices.isConnect()){
                    //设备已连接
                    HeartRateReminder reminder = new HeartRateReminder();
                    reminder.setMaxRate(highRate);
                    reminder.setMinRate(lowRate);
                    reminder.setOpen(isChecked);
                    setRateWaring(reminder);

                }else{
                    // Toggling while disconnected closes the screen instead of sending anything.
                    showInfoToast(getString(R.string.app_device_unconnect));
                    finish();//断开，结束
                }
            }
        });
        //心率最大值
        rl_high_rate.setOnClickListener(this);
        //最大心率
        rl_max_rate.setOnClickListener(this);
    }

    /**
     * When neither info nor visitInfo is set, nothing is saved and the new value lives only in
     * this activity.
     */
    private void saveMaxRate(int maxRate) {
        if(infoResult != null ){
            if(info != null){
                info.setMaxRate(maxRate);
                infoResult.setUserinfo(info);
                ((MyApplication)getApplication()).setUirb(infoResult);
                Logger.i(tag,"infoResult="+infoResult);

                Logger.i(tag,"update 1 ="+maxRate);

            }else{
                if(visitInfo != null){
                    visitInfo.setMaxRate(maxRate);
                    VisitInfoResultBean infoResultBean = UserManager.getInstance(this).getVirb();
                    // No stored visitor bean yet, so a new one is created with the user id
                    // "visitor" to hold the profile.
                    if(infoResultBean == null){
                        infoResultBean = new VisitInfoResultBean();
                        infoResultBean.setUserID("visitor");
                    }
                    infoResultBean.setVisitInfo(visitInfo);
                    UserManager.getInstance(this).setVirb(infoResultBean);
                }
                Logger.i(tag,"update 2 ="+maxRate);

            }
        }else{
            if(visitInfo != null){
                visitInfo.setMaxRate(maxRate);
                VisitInfoResultBean infoResultBean = UserManager.getInstance(this).getVirb();
                if(infoResultBean == null){
                    infoResultBean = new VisitInfoResultBean();
                    infoResultBean.setUserID("visitor");
                }
                infoResultBean.setVisitInfo(visitInfo);
                UserManager.getInstance(this).setVirb(infoResultBean);

                Logger.i(tag,"update 3="+maxRate);

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            // Editing the upper limit needs a connected device, because the change is sent to it;
            // the maximum rate below is only stored locally and has no such check.
            case R.id.rl_high_rate:
                //心率选择弹框
                Devices devices = ((MyApplication)getApplication()).getMyDevices();
                if(devices != null && devices.isConnect()){
                    showRateDialog(highRate);
                }else{
                    showInfoToast(getString(R.string.app_device_unconnect));
                    finish();//断开，结束
                }

                break;
            case R.id.rl_max_rate:
                showMaxDialog(maxRate);
                break;
        }
    }

    /**
     * 读取心率提醒信息
     */
    private void readRateWaring() {
        // The reply arrives through the listener; it replaces the reminder fields and refreshes
        // the upper-limit text and the switch.
        DeviceOptManager.getInstance(getApplicationContext()).readHeartRateReminder(new HeartRateReminderListener() {
            @Override
            public void onHeartRateReminder(HeartRateReminder heartRateReminder) {
                Logger.i(tag,heartRateReminder.toString());
                rateFlag = heartRateReminder.isOpen();
                highRate = heartRateReminder.getMaxRate();
                lowRate = heartRateReminder.getMinRate();
                // A device reporting 0 as its upper limit is shown with maxRate instead.
                if(highRate == 0){
                    highRate = maxRate;
                }
                tv_high_rate_value.setText(highRate + "");
                //读取成功后，更改开关状态
                sb_rate_remind.setOnCheckedChangeListener(null);
                if (rateFlag) {
                    sb_rate_remind.setChecked(true);
                } else {
                    sb_rate_remind.setChecked(false);
                }
                //添加监听，以便设置
                sb_rate_remind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        Devices devices = ((MyApplication)getApplication()).getMyDevices();
                        if(devices != null && devices.isConnect()){
                            HeartRateReminder reminder = new HeartRateReminder();
                            reminder.setMaxRate(highRate);
                            reminder.setMinRate(lowRate);
                            reminder.setOpen(isChecked);
                            setRateWaring(reminder);
                        }else{
                            showInfoToast(getString(R.string.app_device_unconnect));
                            finish();//断开，结束
                        }
                    }
                });
            }
        });
    }

    /**
     * 设置心率提醒
     */
    private void setRateWaring(HeartRateReminder reminder) {
        // Only OPEN_SUCCESS or CLOSE_SUCCESS count as success; any other status shows the failure
        // toast, and a null reply shows nothing.
        DeviceOptManager.getInstance(getApplicationContext()).setHeartRateReminder(reminder, new HeartRateReminderListener() {
            @Override
            public void onHeartRateReminder(HeartRateReminder reminder) {
                if(reminder != null){
                    Logger.i(tag,reminder.toString());
                    //判断反馈信息
                    if (reminder.getStatus() == EHeartWaringStatus.OPEN_SUCCESS || reminder.getStatus() == EHeartWaringStatus.CLOSE_SUCCESS) {
                        showSuccessToast(getString(R.string.app_setting_success));
                    } else {
                        showInfoToast(getString(R.string.app_setting_fail));
                    }
                }
            }
        });
    }

    /**
     * 显示心率提醒弹框
     */
    private void showRateDialog(int rate) {
        // The dialog and its listeners are built only once; later calls only reselect the picker
        // and reset selectHighRate before showing it again.
        if (rateDialog == null) {
            rateDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_rate_waring, null);
            //取消
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            //确定
            Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
            //滚动选择
            spv_rate = (SlidePickerView) view.findViewById(R.id.spv_rate);
            //点击外部
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissRateDialog();
                }
            });
            //取消
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissRateDialog();
                }
            });
            //确定
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm stores the picked value as the new upper limit and shows it.
                    dismissRateDialog();
                    highRate = selectHighRate;
                    tv_high_rate_value.setText(highRate + "");
                    rateFlag = sb_rate_remind.isChecked();
                    // With the switch on, the reminder is sent right away. With it off,
                    // setChecked(true) fires the switch listener, which sends the reminder with
                    // the new highRate and open set to true.
                    if (rateFlag) {
                        //已开启，有效操作
                        HeartRateReminder reminder = new HeartRateReminder();
                        reminder.setMaxRate(highRate);
                        reminder.setMinRate(lowRate);
                        reminder.setOpen(rateFlag);
                        setRateWaring(reminder);
                    } else {
                        //默认开启
                        rateFlag = true;
                        sb_rate_remind.setChecked(true);
                    }
                }
            });
            //滚动选择
            spv_rate.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    //当滚动选择停止后调用
                    selectHighRate = Integer.parseInt(text);
                }

                @Override
                public void onScroll(boolean scrolling, String selectedText) {
                    //当界面滚动的时候调用
                }
            });
            List<String> rateList = new ArrayList<>();
            // Choices run from 70 to 220 inclusive, which is 151 entries.
            for (int i = 70; i <= 220; i++) {
                rateList.add(i + "");
            }
            spv_rate.setData(rateList);
            //设置当前默认
            spv_rate.setSelected(rate + "");
            // Seeding the selection means confirming without scrolling commits the rate that was
            // passed in.
            selectHighRate = rate;
            rateDialog.setContentView(view);
            rateDialog.setCanceledOnTouchOutside(false);
            rateDialog.show();
        } else {
            spv_rate.setSelected(rate + "");
            selectHighRate = rate;
            rateDialog.show();
        }

    }

    private void dismissRateDialog() {
        if(rateDialog != null){
            rateDialog.dismiss();
        }
    }
    /**
     * 显示最大心率选择框
     */
    private void showMaxDialog(int rate) {
        // Built the same way as the upper-limit dialog, but confirm changes maxRate and the zones,
        // not the device reminder.
        if (maxDialog == null) {
            maxDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_rate_waring, null);
            //取消
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            //确定
            Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
            //滚动选择
            spv_max = (SlidePickerView) view.findViewById(R.id.spv_rate);
            //点击外部
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissMaxDialog();
                }
            });
            //取消
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissMaxDialog();
                }
            });
            //确定
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissMaxDialog();
                    // Confirm saves the new maximum and recomputes the zones; highRate keeps its
                    // value unless it is still 0.
                    maxRate = selectMaxRate;
                    tv_max_rate_value.setText(maxRate + "");
                    saveMaxRate(maxRate);
                    updateScope();

                }
            });
            //滚动选择
            spv_max.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    //当滚动选择停止后调用
                    selectMaxRate = Integer.parseInt(text);
                }

                @Override
                public void onScroll(boolean scrolling, String selectedText) {
                    //当界面滚动的时候调用
                }
            });
            List<String> rateList = new ArrayList<>();
            for (int i = 70; i <= 220; i++) {
                rateList.add(i + "");
            }
            spv_max.setData(rateList);
            //设置当前默认
            spv_max.setSelected(rate + "");
            selectMaxRate = rate;
            maxDialog.setContentView(view);
            maxDialog.setCanceledOnTouchOutside(false);
            maxDialog.show();

        } else {
            // Reused dialog: only the selection is reset, because the listeners set up on first
            // creation still apply.
            spv_max.setSelected(rate + "");
            selectMaxRate = rate;
            maxDialog.show();
        }
    }

    private void dismissMaxDialog() {
        if(maxDialog != null){
            maxDialog.dismiss();
        }
    }

}
