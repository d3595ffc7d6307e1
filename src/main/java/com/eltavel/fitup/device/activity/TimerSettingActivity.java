/*
 * Lets the user view and change the countdown held by the connected wearable device, keep a grid
 * of saved quick countdown presets, and watch a running countdown on a blurred overlay. On
 * creation it reads the "isOpen" extra, binds views, loads presets from TimerDao and asks the
 * device for its countdown state; the reply sets the `second` field, which drives the start button
 * and the device-time dialog. The quick dialog edits a preset's time or, for a new preset, leads
 * into the tag dialog that inserts it, sharing the selectHour/selectMin/selectSec strings and the
 * tagPos index. Start requests go through connection and battery checks to startTimerCount, whose
 * reply either shows the device's own count or has MyHandler run a local CountDownTimer.
 */
package com.eltavel.fitup.device.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.adapter.TimerAdapter;
import com.eltavel.fitup.device.dao.TimerDao;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.device.model.TimerBean;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.listener.TimerDataListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.deviceopt.model.TimerData;
import com.eltavel.fitup.utils.BitmapUtil;
import com.eltavel.fitup.utils.InputMethodUtils;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.FullDialog2;
import com.eltavel.fitup.widget.SlidePickerView;
import com.evmero.protocol.model.enums.ECountDownStatus;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Back buttons, the device-time row, the quick-preset toggle row and the main start button all
 * route to onClick; dialog buttons and adapter events have their own listeners.
 */
public class TimerSettingActivity extends BaseActivity implements View.OnClickListener {
    private final String tag = "TimerSettingActivity";
    private ImageButton ib_back,ib_back2,ib_clean;
    private RelativeLayout rl_count_setting,rl_device_time,rl_quick_opt,rl_content;
    private TextView tv_device_time_value,tv_timer_num;
    private FrameLayout fl_counting;
    /**
     * Read from the launching intent (false when absent) and copied into every TimerData sent to
     * the device.
     */
    private boolean isOpen;
    private Button btn_start_timer,btn_device_sure,btn_quick_sure;
    private Handler handler;
    private ImageView iv_quick_setting_right;
    /**
     * Whether the preset grid is expanded; flipped by each tap on rl_quick_opt together with the
     * arrow image.
     */
    private boolean showFlag;
    private RecyclerView rcy_timer;
    private TimerAdapter adapter;
    private List<TimerBean> timers;
    private TimerDao timerDao;
    private SlidePickerView spv_device_hour,spv_device_minute,spv_device_second;
    /**
     * Two-digit strings for the device-time pickers; showDeviceTimeDialog refills them from
     * `second` on each open, and picker selections overwrite them.
     */
    private String selectDeviceHour = "00";
    private String selectDeviceMin = "00";
    private String selectDeviceSec = "00";
    /**
     * Two-digit strings for the quick-preset pickers, shared by onSelected, onAdd, the picker
     * listeners, the tag dialog's complete button, the sync switch and both start paths, so they
     * always hold the time last shown or picked in the quick dialog.
     */
    private String selectHour = "00";
    private String selectMin = "00";
    private String selectSec = "00";
    /**
     * Duration in seconds configured on the device, taken from COUNT_READ replies and successful
     * syncs; it seeds the device-time dialog and is what the main start button sends.
     */
    private int second;
    private View view_quick_time;
    private Dialog deviceTimeDialog,quickTimeDialog;
    private CountDownTimer timer;
    private SlidePickerView spv_quick_hour,spv_quick_minute,spv_quick_second;
    private RelativeLayout rl_sync;
    private Switch sb_sync_device;
    /**
     * Taken from the last COUNT_READ reply; when true the quick dialog shows the switch that syncs
     * the picked time to the device.
     */
    private boolean supportNormal;
    /**
     * Index into timers of the preset being edited, or -1 when a new preset is being created; set
     * by onSelected, onEditTag and onAdd and read when the quick or tag dialog is confirmed.
     */
    private int tagPos = -1;
    private EditText et_tag;
    private Dialog tagDialog;
    /**
     * Blur radius handed to BitmapUtil.blurBitmap when the countdown overlay background is made.
     */
    private final float radius = 25f;
    /**
     * Snapshot of the settings panel and its blurred copy, built once on the first COUNT_ING reply
     * and recycled in onDestroy.
     */
    private Bitmap bgImage,blurImage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer_setting);
        SkinManager.get().setWindowStatusBarColor(getWindow(),R.color.nor_cl_normal_status_bar);
        // Order matters: initView binds the views that setFont and initData use, and initData
        // creates the adapter that addListener attaches its callbacks to.
        getData();
        initView();
        initData();
        addListener();
    }

    private void getData(){
        Intent intent = getIntent();
        if (intent!=null){
            // Missing extra leaves isOpen false.
            isOpen = intent.getBooleanExtra("isOpen",false);
        }
    }

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        rl_count_setting = (RelativeLayout) findViewById(R.id.rl_count_setting);
        rl_device_time = (RelativeLayout) findViewById(R.id.rl_device_time);
        tv_device_time_value = (TextView) findViewById(R.id.tv_device_time_value);
        btn_start_timer = (Button) findViewById(R.id.btn_start_timer);
        rl_quick_opt = (RelativeLayout) findViewById(R.id.rl_quick_opt);
        iv_quick_setting_right = (ImageView) findViewById(R.id.iv_quick_setting_right);
        rcy_timer = (RecyclerView) findViewById(R.id.rcy_timer);
        fl_counting = (FrameLayout) findViewById(R.id.fl_counting);
        ib_back2 = (ImageButton) findViewById(R.id.ib_back2);
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        tv_timer_num = (TextView) findViewById(R.id.tv_timer_num);
    }

    private void initData() {
        setFont();
        // Created before readCountDown, because a COUNT_ING reply without auto count posts a
        // delayed message to it.
        handler = new MyHandler(this);
        fl_counting.setVisibility(View.INVISIBLE);
        timers = new ArrayList<>();
        // Presets are shown four per row; the grid starts hidden and is revealed by the
        // quick-setting row.
        rcy_timer.setLayoutManager(new GridLayoutManager(this,4));
        adapter = new TimerAdapter(this,timers);
        rcy_timer.setAdapter(adapter);
        showFlag = false;
        rcy_timer.setVisibility(View.GONE);
        SkinManager.get().setImageDrawable(iv_quick_setting_right,R.drawable.fatiguel_aron);
        // Presets load first, then the device is asked whether a countdown is configured or
        // running.
        queryTimer();
        readCountDown();
    }

    private void setFont() {
        tv_device_time_value.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
        tv_timer_num.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
    }

    /**
     * Reloads every stored preset into the same list object the adapter was built with, so the
     * adapter sees the new rows without being replaced, and clears any highlighted selection.
     */
    private void queryTimer() {
        if (timerDao==null){
            timerDao = new TimerDao(this);
        }
        List<TimerBean> cs = timerDao.queryAll();
        if (timers==null){
            timers = new ArrayList<>();
        }else{
            // Clearing and refilling instead of assigning a new list keeps the adapter's reference
            // valid.
            timers.clear();
        }
        timers.addAll(cs);
        // -1 selects no cell, so after any insert, update or reload nothing stays highlighted.
        adapter.setSelectIndex(-1);
        adapter.notifyDataSetChanged();
    }

    /**
     * Maps a built-in tag id ("tag1".."tag10") to its localized name; unknown ids keep the stored tag.
     */
    private String checkId(String id, String tag) {
        switch (id) {
            case "tag1":
                return getString(R.string.app_timer_tag1);
            case "tag2":
                return getString(R.string.app_timer_tag2);
            case "tag3":
                return getString(R.string.app_timer_tag3);
            case "tag4":
                return getString(R.string.app_timer_tag4);
            case "tag5":
                return getString(R.string.app_timer_tag5);
            case "tag6":
                return getString(R.string.app_timer_tag6);
            case "tag7":
                return getString(R.string.app_timer_tag7);
            case "tag8":
                return getString(R.string.app_timer_tag8);
            case "tag9":
                return getString(R.string.app_timer_tag9);
            case "tag10":
                return getString(R.string.app_timer_tag10);
            default:
                return tag;
        }
    }

    /**
     * Turns a stored tag into display text: null becomes "", "#id_tag3" becomes the localized name
     * for tag3, "#id_" alone and ids that checkId does not know (e.g. "#id_x") keep the full
     * stored string, and any other tag is returned unchanged.
     */
    private String displayTag(String tag) {
        if (tag == null) {
            return "";
        }
        // The four-character prefix marks a built-in tag; substring(4) leaves the id, e.g.
        // "#id_tag10" gives "tag10".
        if (tag.startsWith("#id_")) {
            String id = tag.substring(4);
            if (!id.isEmpty()) {
                return checkId(id, tag);
            }
        }
        return tag;
    }

    private void addListener(){
        ib_back.setOnClickListener(this);
        ib_back2.setOnClickListener(this);
        rl_device_time.setOnClickListener(this);
        rl_quick_opt.setOnClickListener(this);
        adapter.setListener(new TimerAdapter.TimerListener() {
            // Loads the tapped preset into the quick dialog: its hour, minute and second become
            // zero-padded strings, e.g. 5 h 30 min 0 s gives "05", "30", "00", and tagPos points
            // at it so saving updates this preset instead of creating one.
            @Override
            public void onSelected(int position) {
                tagPos = position;
                adapter.notifyDataSetChanged();
                TimerBean bean = timers.get(position);
                int hour = bean.getHour();
                int min = bean.getMin();
                int sec = bean.getSec();
                // Values 0 to 9 get a leading "0" so they match the picker entries built in
                // showQuickDialog.
                if(hour > 9){
                    selectHour = hour+"";
                }else{
                    selectHour = "0"+hour;
                }
                if(min > 9){
                    selectMin = min+"";
                }else{
                    selectMin = "0"+min;
                }
                if(sec > 9){
                    selectSec = sec+"";
                }else{
                    selectSec = "0"+sec;
                }
                showQuickDialog(selectHour,selectMin,selectSec);
            }

            // Only refreshes the grid for an in-range position; no stored data changes here.
            @Override
            public void onLongClick(int position) {
                //选中且长按
                if (timers!=null && position<timers.size()){
                    adapter.notifyDataSetChanged();
                }
            }

            // Deletes the row by its stored id, then removes the same index from the list so
            // database and grid stay aligned; positions outside the list are ignored.
            @Override
            public void onDelete(int position) {
                if (timers!=null && position<timers.size()){
                    TimerBean bean = timers.get(position);
                    if (timerDao==null){
                        timerDao = new TimerDao(TimerSettingActivity.this);
                    }
                    timerDao.delete(bean.getId());
                    timers.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onResume(int position) {
                // Only refreshes the grid for an in-range position.
                if (timers!=null && position<timers.size()){
                    adapter.notifyDataSetChanged();
                }
            }

            // Prefills the tag dialog with the preset's shown text, resolving built-in "#id_" tags
            // as displayTag does; tagPos is set so completing the dialog updates this preset's
            // tag. Unlike onDelete, the position is used without a range check.
            @Override
            public void onEditTag(int position) {
                TimerBean bean = timers.get(position);
                tagPos = position;
                String tag = bean.getTag();
                if (tag==null){
                    tag = "";
                }else{
                    if (tag.startsWith("#id_")){
                        String id = tag.substring(4);
                        if (id!=null && !id.isEmpty()){
                            tag = checkId(id, tag);
                        }
                    }
                }
                showTagEditDialog(tag);
            }

            // Resets the pickers to 00:00:00 and tagPos to -1, so confirming the quick dialog
            // leads to the tag dialog and an insert rather than an update.
            @Override
            public void onAdd() {
                tagPos = -1;
                selectHour = "00";
                selectMin = "00";
                selectSec = "00";
                showQuickDialog(selectHour,selectMin,selectSec);
            }
        });
        btn_start_timer.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is registered on each resume and removed on each pause, so it only reacts
        // while the screen is in front.
        watchConnectState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Null when no connected device was found on resume, so nothing was registered.
        if (listener!=null){
            DeviceOptManager.getInstance(this).removeConnectListener(listener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bgImage!=null){
            bgImage.recycle();
        }
        if (blurImage!=null){
            blurImage.recycle();
        }
    }

    private ConnectListener listener;
    /**
     * Registers a connect listener only when the app holds a device that is connected; otherwise
     * listener keeps its previous value.
     */
    private void watchConnectState(){
        Devices device = ((MyApplication) getApplication()).getMyDevices();
        if (device!=null){
            if (device.isConnect()){
                String rssi = device.getRssi();
                DeviceInfoBean bean = new DeviceInfoBean(device.getName(),
                        rssi.isEmpty()?0:Integer.parseInt(rssi),device.getMac());
                listener = new ConnectListener() {
                    @Override
                    public void onConnectSuccess() {

                    }

                    @Override
                    public void onConnectFail() {

                    }

                    @Override
                    public void onBindError() {

                    }

                    // On disconnect the shared device state is cleared and any local countdown is
                    // cancelled.
                    @Override
                    public void onDisconnect() {
                        DeviceDataManager.getInstance().setConnecting(false);
                        DeviceDataManager.getInstance().clearDeviceData();
                        //设备断开，结束计时
                        stopTimer();
                    }

                    @Override
                    public void onPwd(PwdInfo pwd) {

                    }

                    // Once the device reports its functions, the countdown state is read again so
                    // the screen matches the device.
                    @Override
                    public void onDeviceFunction(DeviceFunction deviceFunction) {
                        readCountDown();
                    }

                    @Override
                    public void onSocial(SocialMsg socialMsg) {

                    }

                    // Null settings are ignored; otherwise they replace the stored custom
                    // settings.
                    @Override
                    public void onSwitchSetting(SwitchSetting switchSetting) {
                        if (switchSetting!=null){
                            //重新赋值切换设置
                            DeviceDataManager.getInstance().setCustomSettingData(switchSetting);
                        }
                    }
                };
                DeviceOptManager.getInstance(this).addConnectListener(bean,listener);
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ib_back:
                TimerSettingActivity.this.finish();
                break;
            case R.id.ib_back2:
                TimerSettingActivity.this.finish();
                break;
            case R.id.rl_device_time:
                // The dialog opens on the device's current duration, e.g. second 3725 shows
                // 01:02:05.
                showDeviceTimeDialog(second);
                break;
            case R.id.rl_quick_opt:
                // Toggles the preset grid and swaps the arrow image to match.
                if (!showFlag){
                    showFlag = true;
                    rcy_timer.setVisibility(View.VISIBLE);
                    SkinManager.get().setImageDrawable(iv_quick_setting_right,R.drawable.fatiguel_aron_1);
                }else{
                    showFlag = false;
                    rcy_timer.setVisibility(View.GONE);
                    SkinManager.get().setImageDrawable(iv_quick_setting_right,R.drawable.fatiguel_aron);
                }
                break;
            case R.id.btn_start_timer:
                //开始计时
                Devices device = ((MyApplication) getApplication()).getMyDevices();
                // A missing device counts as not connected. The connection state decides
                // between starting and showing the not-connected hint.
                boolean isConnect = device != null && device.isConnect();
                if (isConnect){
                    // Durations of 3 seconds or less are refused with a hint, e.g. 00:00:03 is
                    // refused while 00:00:04 is sent.
                    if (second>3){
                        // Battery checks only apply when pairing data exists and its device number
                        // is in the UK list; otherwise the countdown starts straight away.
                        PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
                        if (pwdData!=null){
                            int deviceNumber = pwdData.getDeviceNumber();
                            boolean isUK = DeviceDataManager.getInstance().getUkNums().contains(deviceNumber);
                            if (isUK){
                                // Low power or charging (batteryStatus 1) stops the start with a
                                // hint and no request is sent.
                                boolean lowPower = DeviceDataManager.getInstance().isLowPower();
                                if (lowPower){
                                    showInfoToast(getString(R.string.app_uk_low_power_des));
                                    return;
                                }
                                int batteryStatus = pwdData.getBatteryStatus();
                                if (batteryStatus==1){
                                    //设备充电中
                                    showInfoToast(getString(R.string.app_charging_hint));
                                    return;
                                }
                                startTimerCount(second);
                            }else{
                                //其它手环
                                startTimerCount(second);
                            }
                        }else{
                            startTimerCount(second);
                        }
                    }else{
                        showInfoToast(getString(R.string.app_timer_quick_hint2));
                    }
                }else{
                    showInfoToast(getString(R.string.app_device_unconnect));
                }
                break;
        }
    }

    /**
     * Wraps the seconds in a TimerData with countByApp false, the flag used for starting; the sync
     * paths send true instead.
     */
    private void startTimerCount(int second){
        TimerData data = new TimerData();
        data.setOpen(isOpen);
        data.setCountByApp(false);
        data.setTimerSeconds(second);
        startTimerCount(data);
    }

    /**
     * Builds the tag dialog on the first call only and reuses its views later; every call refills
     * the text, moves the cursor, shows the dialog and opens the keyboard after 200 ms.
     */
    private void showTagEditDialog(String tag) {
        if (tagDialog == null) {
            tagDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_tag_edit, null);
            ib_clean = view.findViewById(R.id.ib_clean);
            et_tag = view.findViewById(R.id.et_tag);
            Button btn_cancel = view.findViewById(R.id.btn_cancel);
            Button btn_complite = view.findViewById(R.id.btn_complite);
            et_tag.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // The clear button is only visible while the field holds text.
                    if (charSequence.toString().isEmpty()) {
                        ib_clean.setVisibility(View.INVISIBLE);
                    } else {
                        ib_clean.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            ib_clean.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    et_tag.setText("");
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissTagDialog();
                }
            });
            btn_complite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The trimmed text is validated: empty is refused, and a preset with the same
                    // shown tag and the same hour, minute and second as an existing one is
                    // refused. For example, with "Run" 00:05:00 stored, "Run" at 00:05:00 gives a
                    // hint while "Run" at 00:06:00 is accepted.
                    String tagStr = et_tag.getText().toString().trim();
                    if (tagStr.isEmpty()) {
                        //标签为空时
                        showInfoToast(getString(R.string.app_tag_is_empty));
                    } else {
                        // The time comes from the quick-dialog strings, i.e. the values last shown
                        // or picked there.
                        int hour = translate(selectHour);
                        int min = translate(selectMin);
                        int sec = translate(selectSec);
                        //标签非空时
                        if (timers != null && timers.size() > 0) {
                            boolean hasSame = false;
                            for (TimerBean bean : timers) {
                                String tag = bean.getTag();
                                if (tag==null){
                                    tag = "";
                                }else{
                                    // Stored built-in tags are compared by their localized text,
                                    // so typing the shown name of a built-in tag counts as the
                                    // same tag.
                                    if (tag.startsWith("#id_")){
                                        String id = tag.substring(4);
                                        if (id!=null && !id.isEmpty()){
                                            tag = checkId(id, tag);
                                        }
                                    }
                                }
                                if (tagStr.equals(tag)) {
                                    int hour2 = bean.getHour();
                                    int min2 = bean.getMin();
                                    int sec2 = bean.getSec();
                                    if (hour == hour2 && min == min2 && sec == sec2) {
                                        hasSame = true;
                                        break;
                                    }
                                }
                            }
                            if (hasSame) {
                                showInfoToast(getString(R.string.app_timer_quick_hint));
                            } else {
                                //不相同
                                if (tagPos == -1) {
                                    TimerBean bean = new TimerBean();
                                    bean.setTag(tagStr);
                                    bean.setHour(hour);
                                    bean.setMin(min);
                                    bean.setSec(sec);
                                    if (timerDao == null) {
                                        timerDao = new TimerDao(TimerSettingActivity.this);
                                    }
                                    timerDao.insert(bean);
                                    // Reloading from the database after the insert makes the list
                                    // and grid match the stored rows.
                                    queryTimer();
                                    dismissTagDialog();
                                } else {
                                    // The bean in the list is changed in place, written back, then
                                    // the list is reloaded from storage.
                                    TimerBean bean = timers.get(tagPos);
                                    bean.setTag(tagStr);
                                    adapter.notifyDataSetChanged();
                                    if (timerDao == null) {
                                        timerDao = new TimerDao(TimerSettingActivity.this);
                                    }
                                    timerDao.update(bean);
                                    queryTimer();
                                    dismissTagDialog();
                                }
                            }
                        } else {
                            // With no presets there is nothing to compare, so the duplicate check
                            // is skipped and the same insert or update follows.
                            if (tagPos == -1) {
                                //默认数据为空
                                TimerBean bean = new TimerBean();
                                bean.setTag(tagStr);
                                bean.setHour(hour);
                                bean.setMin(min);
                                bean.setSec(sec);
                                if (timerDao == null) {
                                    timerDao = new TimerDao(TimerSettingActivity.this);
                                }
                                timerDao.insert(bean);
                                queryTimer();
                                dismissTagDialog();
                            } else {
                                TimerBean bean = timers.get(tagPos);
                                bean.setTag(tagStr);
                                adapter.notifyDataSetChanged();
                                if (timerDao == null) {
                                    timerDao = new TimerDao(TimerSettingActivity.this);
                                }
                                timerDao.update(bean);
                                queryTimer();
                                dismissTagDialog();
                            }
                        }
                    }
                }
            });
            tagDialog.setContentView(view);
            tagDialog.setCanceledOnTouchOutside(false);
            tagDialog.show();
        }
        // The cursor goes to the end of the text but never past the configured label length, e.g.
        // a 20-character tag with a limit of 12 puts it at 12.
        et_tag.setText(tag);
        int length = tag.length();
        int limitLabelNameLength = getResources().getInteger(R.integer.label_edit_length);
        if (length>limitLabelNameLength){
            length = limitLabelNameLength;
        }
        et_tag.setSelection(length);
        et_tag.requestFocus();
        tagDialog.show();
        // The delay lets the dialog appear before the keyboard is requested.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodUtils.showInputMethod(TimerSettingActivity.this);
            }
        },200);
    }

    /**
     * Safe to call before the dialog exists; the keyboard is still hidden after 200 ms, which the
     * countdown paths rely on when they close every dialog.
     */
    private void dismissTagDialog(){
        if (tagDialog!=null){
            tagDialog.dismiss();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodUtils.hideInputMethod(TimerSettingActivity.this);
            }
        },200);
    }

    /**
     * Splits the seconds for the pickers: 3725 gives hour 3725/3600 = 1, minute (125)/60 = 2 and
     * second 125%60 = 5, shown as "01", "02", "05".
     */
    private void showDeviceTimeDialog(int second) {
        int hour = second/3600;
        int min = (second%3600)/60;
        int sec = (second%3600)%60;
        if (hour>9){
            selectDeviceHour = hour+"";
        }else{
            selectDeviceHour = "0"+hour;
        }
        if (min>9){
            selectDeviceMin = min+"";
        }else{
            selectDeviceMin = "0"+min;
        }
        if (sec>9){
            selectDeviceSec = sec+"";
        }else{
            selectDeviceSec = "0"+sec;
        }
        // The dialog and pickers are built once; later calls only reset the selection.
        if (deviceTimeDialog==null){
            deviceTimeDialog = new FullDialog2(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_timer_second,null);
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            btn_device_sure = (Button) view.findViewById(R.id.btn_sure);
            spv_device_hour = (SlidePickerView) view.findViewById(R.id.spv_hour);
            spv_device_minute = (SlidePickerView) view.findViewById(R.id.spv_minute);
            spv_device_second = (SlidePickerView) view.findViewById(R.id.spv_second);
            // Hours run from 00 to 23 and minutes and seconds from 00 to 59, one list shared by
            // the minute and second pickers.
            List<String> hourList = new ArrayList<>();
            for (int i=0;i<24;i++){
                if (i>9){
                    hourList.add(i+"");
                }else{
                    hourList.add("0"+i);
                }
            }
            spv_device_hour.setData(hourList);
            List<String> list = new ArrayList<>();
            for (int i=0;i<60;i++){
                if (i>9){
                    list.add(i+"");
                }else{
                    list.add("0"+i);
                }
            }
            spv_device_minute.setData(list);
            spv_device_second.setData(list);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissDeviceDialog();
                }
            });
            // The dialog closes first; then, if still connected, the picked time is summed (e.g.
            // "01","30","00" gives 3600 + 1800 = 5400) and sent with countByApp true when it
            // exceeds 3 seconds.
            btn_device_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //同步倒计时设置至手表端
                    dismissDeviceDialog();
                    Devices device = ((MyApplication) getApplication()).getMyDevices();
                    boolean isConnect = device != null && device.isConnect();
                    if (isConnect) {
                        int hour = translate(selectDeviceHour);
                        int min = translate(selectDeviceMin);
                        int sec = translate(selectDeviceSec);
                        int second = hour*3600+min*60+sec;
                        if (second>3){
                            //同步到设备
                            TimerData data = new TimerData();
                            data.setOpen(isOpen);
                            data.setCountByApp(true);
                            data.setTimerSeconds(second);
                            syncDeviceTime(data);
                        }else{
                            showInfoToast(getString(R.string.app_timer_quick_hint2));
                        }
                    }else{
                        showInfoToast(getString(R.string.app_device_unconnect));
                    }
                }
            });
            // Moving any picker enables the confirm button.
            spv_device_hour.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectDeviceHour = text;
                    SkinManager.get().setTextViewColor(btn_device_sure,R.color.color_dialog_button);
                    btn_device_sure.setEnabled(true);
                }

                @Override
                public void onScroll(boolean flag, String text) {

                }
            });
            spv_device_minute.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectDeviceMin = text;
                    SkinManager.get().setTextViewColor(btn_device_sure,R.color.color_dialog_button);
                    btn_device_sure.setEnabled(true);
                }

                @Override
                public void onScroll(boolean flag, String text) {

                }
            });
            spv_device_second.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectDeviceSec = text;
                    SkinManager.get().setTextViewColor(btn_device_sure,R.color.color_dialog_button);
                    btn_device_sure.setEnabled(true);
                }

                @Override
                public void onScroll(boolean flag, String text) {

                }
            });
            deviceTimeDialog.setContentView(view);
            deviceTimeDialog.setCanceledOnTouchOutside(false);
        }
        // Each open presets the pickers and disables confirm until a picker is moved, so an
        // unchanged duration cannot be resent.
        spv_device_hour.setSelected(selectDeviceHour);
        spv_device_minute.setSelected(selectDeviceMin);
        spv_device_second.setSelected(selectDeviceSec);
        SkinManager.get().setTextViewColor(btn_device_sure,R.color.color_dialog_button_enable);
        btn_device_sure.setEnabled(false);
        deviceTimeDialog.show();
    }

    private void dismissDeviceDialog(){
        if (deviceTimeDialog!=null){
            deviceTimeDialog.dismiss();
        }
    }

    /**
     * Builds the quick dialog once, then on every call shows or hides the sync row, sets the
     * pickers to the given strings and disables saving until a picker moves.
     */
    private void showQuickDialog(String hour,String min,String second) {
        if (quickTimeDialog==null){
            quickTimeDialog = new FullDialog2(this);
            view_quick_time = LayoutInflater.from(this).inflate(R.layout.view_time_quick_setting,null);
            rl_sync = (RelativeLayout) view_quick_time.findViewById(R.id.rl_sync);
            Button btn_cancel = (Button) view_quick_time.findViewById(R.id.btn_cancel);
            btn_quick_sure = (Button) view_quick_time.findViewById(R.id.btn_save_modify);
            spv_quick_hour = (SlidePickerView) view_quick_time.findViewById(R.id.spv_hour);
            spv_quick_minute = (SlidePickerView) view_quick_time.findViewById(R.id.spv_minute);
            spv_quick_second = (SlidePickerView) view_quick_time.findViewById(R.id.spv_second);
            sb_sync_device = (Switch) view_quick_time.findViewById(R.id.sb_sync_device);
            Button btn_start_timer = (Button) view_quick_time.findViewById(R.id.btn_start_timer);
            List<String> hourList = new ArrayList<>();
            for (int i=0;i<24;i++){
                if (i>9){
                    hourList.add(i+"");
                }else{
                    hourList.add("0"+i);
                }
            }
            spv_quick_hour.setData(hourList);
            List<String> list = new ArrayList<>();
            for (int i=0;i<60;i++){
                if (i>9){
                    list.add(i+"");
                }else{
                    list.add("0"+i);
                }
            }
            spv_quick_minute.setData(list);
            spv_quick_second.setData(list);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissQuickDialog();
                }
            });
            // The dialog closes before validating. For a new preset (tagPos -1) a time over 3
            // seconds opens the empty tag dialog, which performs the insert; for an existing
            // preset the new time is checked against the others and written.
            btn_quick_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissQuickDialog();
                    if(tagPos==-1){
                        int hour = translate(selectHour);
                        int min = translate(selectMin);
                        int sec = translate(selectSec);
                        int second = hour*3600+min*60+sec;
                        if (second>3){
                            showTagEditDialog("");
                        }else{
                            showInfoToast(getString(R.string.app_timer_quick_hint2));
                        }
                    }else{
                        //修改
                        if (tagPos>=0 && tagPos<timers.size()){
                            TimerBean bean = timers.get(tagPos);
                            int hour = translate(selectHour);
                            int min = translate(selectMin);
                            int sec = translate(selectSec);
                            int second = hour*3600+min*60+sec;
                            if (second>3){
                                boolean hasSame = false;
                                if (timers!=null && timers.size()>0){
                                    for (TimerBean bean1:timers){
                                        String tag = bean1.getTag();
                                        if (tag==null){
                                            tag = "";
                                        }else{
                                            if (tag.startsWith("#id_")){
                                                String id = tag.substring(4);
                                                if (id!=null && !id.isEmpty()){
                                                    tag = checkId(id, tag);
                                                }
                                            }
                                        }
                                        // Compares the edited preset's shown tag with each other
                                        // preset's shown tag, skipping itself by identity; a match
                                        // with the same new time is refused, e.g. moving one "Run"
                                        // to 00:05:00 while another "Run" already has 00:05:00.
                                        if (bean1 != bean && displayTag(bean.getTag()).equals(tag)){
                                            int hour2 = bean1.getHour();
                                            int min2 = bean1.getMin();
                                            int sec2 = bean1.getSec();
                                            if (hour==hour2 && min==min2 && sec==sec2){
                                                hasSame = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (hasSame){
                                        showInfoToast(getString(R.string.app_timer_quick_hint));
                                    }else{
                                        //不相同
                                        bean.setHour(hour);
                                        bean.setMin(min);
                                        bean.setSec(sec);
                                        if (timerDao==null){
                                            timerDao = new TimerDao(TimerSettingActivity.this);
                                        }
                                        timerDao.update(bean);
                                        showSuccessToast(getString(R.string.app_save_success));
                                        queryTimer();
                                    }
                                }else{
                                    bean.setHour(hour);
                                    bean.setMin(min);
                                    bean.setSec(sec);
                                    if (timerDao==null){
                                        timerDao = new TimerDao(TimerSettingActivity.this);
                                    }
                                    timerDao.update(bean);
                                    showSuccessToast(getString(R.string.app_save_success));
                                    queryTimer();
                                }
                            }else{
                                showInfoToast(getString(R.string.app_timer_quick_hint2));
                            }
                        }
                    }
                }
            });
            spv_quick_hour.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectHour = text;
                    SkinManager.get().setTextViewColor(btn_quick_sure,R.color.color_dialog_button);
                    btn_quick_sure.setEnabled(true);
                }

                @Override
                public void onScroll(boolean flag, String text) {

                }
            });
            spv_quick_minute.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectMin = text;
                    SkinManager.get().setTextViewColor(btn_quick_sure,R.color.color_dialog_button);
                    btn_quick_sure.setEnabled(true);
                }

                @Override
                public void onScroll(boolean flag, String text) {

                }
            });
            spv_quick_second.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectSec = text;
                    SkinManager.get().setTextViewColor(btn_quick_sure,R.color.color_dialog_button);
                    btn_quick_sure.setEnabled(true);
                }

                @Override
                public void onScroll(boolean flag, String text) {

                }
            });
            // Repeats the main start button's checks on the picked time instead of `second`; a
            // successful start also closes this dialog, while refusals leave it open.
            btn_start_timer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Devices device = ((MyApplication) getApplication()).getMyDevices();
                    boolean isConnect = device != null && device.isConnect();
                    if (isConnect){
                        int hour = translate(selectHour);
                        int min = translate(selectMin);
                        int sec = translate(selectSec);
                        int second = hour*3600+min*60+sec;
                        if (second>3){
                            PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
                            if (pwdData!=null){
                                int deviceNumber = pwdData.getDeviceNumber();
                                boolean isUK = DeviceDataManager.getInstance().getUkNums().contains(deviceNumber);
                                if (isUK){
                                    boolean lowPower = DeviceDataManager.getInstance().isLowPower();
                                    if (lowPower){
                                        showInfoToast(getString(R.string.app_uk_low_power_des));
                                        return;
                                    }
                                    int batteryStatus = pwdData.getBatteryStatus();
                                    if (batteryStatus==1){
                                        //设备充电中
                                        showInfoToast(getString(R.string.app_charging_hint));
                                        return;
                                    }
                                    toStartCountdown(second);
                                }else{
                                    //其它手环
                                    toStartCountdown(second);
                                }
                            }else{
                                //其它手环
                                toStartCountdown(second);
                            }
                        }else{
                            showInfoToast(getString(R.string.app_timer_quick_hint2));
                        }
                    }else{
                        showInfoToast(getString(R.string.app_device_unconnect));
                    }
                }
            });
            quickTimeDialog.setContentView(view_quick_time);
            quickTimeDialog.setCanceledOnTouchOutside(false);
        }
        // The listener is removed before unchecking so the reset does not fire a sync, then
        // attached again for the user's toggles.
        if (supportNormal){
            rl_sync.setVisibility(View.VISIBLE);
            sb_sync_device.setOnCheckedChangeListener(null);
            sb_sync_device.setChecked(false);
            sb_sync_device.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Only turning the switch on syncs; when disconnected the switch is set back
                    // off, which re-enters this listener with false and does nothing.
                    if (b){
                        Devices device = ((MyApplication) getApplication()).getMyDevices();
                        boolean isConnect = device != null && device.isConnect();
                        if (isConnect){
                            int hour = translate(selectHour);
                            int min = translate(selectMin);
                            int sec = translate(selectSec);
                            int second = hour*3600+min*60+sec;
                            if (second>3){
                                //同步到设备
                                TimerData data = new TimerData();
                                data.setOpen(isOpen);
                                data.setCountByApp(true);
                                data.setTimerSeconds(second);
                                syncDeviceTime(data);
                            }else{
                                showInfoToast(getString(R.string.app_timer_quick_hint2));
                            }
                        }else{
                            sb_sync_device.setChecked(false);
                            showInfoToast(getString(R.string.app_device_unconnect));
                        }
                    }
                }
            });
        }else{
            rl_sync.setVisibility(View.INVISIBLE);
        }
        // Picker values here come from the caller: the tapped preset, or 00:00:00 for a new one.
        spv_quick_hour.setSelected(hour);
        spv_quick_minute.setSelected(min);
        spv_quick_second.setSelected(second);
        SkinManager.get().setTextViewColor(btn_quick_sure,R.color.color_dialog_button_enable);
        btn_quick_sure.setEnabled(false);
        quickTimeDialog.show();
    }

    /**
     * Starts the countdown and closes the quick dialog in one step.
     */
    private void toStartCountdown(int s){
        startTimerCount(s);
        dismissQuickDialog();
    }

    private void dismissQuickDialog() {
        if (quickTimeDialog!=null){
            quickTimeDialog.dismiss();
        }
    }

    /**
     * Only runs when the device data is confirmed. A COUNT_READ reply records the configured
     * duration and hides the overlay, COUNT_ING shows the overlay with the remaining time, and
     * COUNT_END resets the display.
     */
    private void readCountDown(){
        //读取当前设备的倒计时状态，是否在计时
        boolean confirmed = DeviceDataManager.getInstance().isConfirmed();
        if (confirmed){
            DeviceOptManager.getInstance(this).readTimer(new TimerDataListener() {
                @Override
                public void onTimerDataChanged(TimerData data) {
                    Logger.i(tag,"read time change "+data.toString());
                    if (data.isOperateSuccess()){
                        ECountDownStatus status = data.getStatus();
                        if (status==ECountDownStatus.COUNT_READ){
                            second = data.getTimerSeconds();
                            supportNormal = data.isSupportNormalCount();
                            tv_device_time_value.setText(SportMathConvetUtil.getTime(second));
                            // Mirrors the over-3-seconds rule: 3 or less disables the start button
                            // and greys it.
                            if (second<=3){
                                SkinManager.get().setTextViewColor(btn_start_timer,R.color.nor_cl_setting_opt_enable);
                                btn_start_timer.setEnabled(false);
                            }else{
                                SkinManager.get().setTextViewColor(btn_start_timer,R.color.nor_cl_setting_opt);
                                btn_start_timer.setEnabled(true);
                            }
                            // The device is not counting, so any local countdown is cancelled and
                            // the overlay hidden.
                            stopTimer();
                            tv_timer_num.setText("00:00:00");
                            fl_counting.setVisibility(View.INVISIBLE);
                        }else if (status==ECountDownStatus.COUNT_ING){
                            //模糊背景
                            if (bgImage==null){
                                try {
                                    rl_count_setting.setDrawingCacheEnabled(true);
                                    bgImage = rl_count_setting.getDrawingCache();
                                    if (bgImage!=null){
                                        bgImage = Bitmap.createBitmap(bgImage);
                                    }
                                    rl_count_setting.setDrawingCacheEnabled(false);
                                    if (bgImage!=null){
                                        blurImage = BitmapUtil.blurBitmap(TimerSettingActivity.this, bgImage, radius);
                                        if (blurImage!= null){
                                            rl_content.setBackground(new BitmapDrawable(blurImage));
                                        }
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                            // The overlay is shown and every dialog closed so none covers the
                            // running countdown.
                            fl_counting.setVisibility(View.VISIBLE);
                            dismissDeviceDialog();
                            dismissQuickDialog();
                            dismissTagDialog();
                            int countSecond = data.getCountSeconds();
                            boolean supportAutoCount = data.isSupportAutoCount();
                            // With auto count the device's remaining seconds are shown directly;
                            // otherwise a what = 1 message carrying those seconds is posted for 1
                            // s later, and MyHandler runs a local countdown from it.
                            if (supportAutoCount){
                                tv_timer_num.setText(SportMathConvetUtil.getTime(countSecond));
                            }else{
                                Message message = new Message();
                                message.what = 1;
                                message.obj = countSecond;
                                handler.sendMessageDelayed(message,1000);
                            }
                        }else if (status==ECountDownStatus.COUNT_END){
                            stopTimer();
                            tv_timer_num.setText("00:00:00");
                            fl_counting.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            });
        }
    }

    /**
     * Replaces any running local countdown with one ticking each second; the remaining
     * milliseconds are divided with truncation, so 89,990 ms shows as 89 s.
     */
    private void startTime(int second){
        if (timer!=null){
            timer.cancel();
        }
        timer = new CountDownTimer(second*1000,1000) {
            @Override
            public void onTick(long l) {
                fl_counting.setVisibility(View.VISIBLE);
                int countSecond = (int) (l/1000);
                tv_timer_num.setText(SportMathConvetUtil.getTime(countSecond));
            }

            @Override
            public void onFinish() {
                // At zero the text resets and the overlay hides.
                tv_timer_num.setText("00:00:00");
                fl_counting.setVisibility(View.INVISIBLE);
            }
        };
        timer.start();
    }

    /**
     * Only cancels; callers reset the text and overlay themselves.
     */
    private void stopTimer(){
        if (timer!=null){
            timer.cancel();
        }
    }

    /**
     * Sends a new duration to the device; on success the device's reply, not the requested value,
     * becomes `second` and the shown time, and the start button is enabled when it is above 0.
     */
    private void syncDeviceTime(TimerData data){
        DeviceOptManager.getInstance(this).setTimer(data, new TimerDataListener() {
            @Override
            public void onTimerDataChanged(TimerData data) {
                Logger.i(tag,"sync timer "+data.toString());
                if (data.isOperateSuccess()){
                    showSuccessToast(getString(R.string.app_setting_success));
                    second = data.getTimerSeconds();
                    tv_device_time_value.setText(SportMathConvetUtil.getTime(second));
                    if (second<=0){
                        SkinManager.get().setTextViewColor(btn_start_timer,R.color.nor_cl_setting_opt_enable);
                        btn_start_timer.setEnabled(false);
                    }else{
                        SkinManager.get().setTextViewColor(btn_start_timer,R.color.nor_cl_setting_opt);
                        btn_start_timer.setEnabled(true);
                    }
                }else{
                    showInfoToast(getString(R.string.app_setting_fail));
                }
            }
        });
    }

    /**
     * Starts the countdown on the device and shows progress until the reply comes. In the
     * COUNT_ING case with auto count the reply closes it; without auto count, the progress is
     * closed by MyHandler when it starts the local timer.
     */
    private void startTimerCount(TimerData data){
        // Progress stays up until a reply closes it, or until MyHandler does on the path without
        // auto count.
        showProgress("");
        DeviceOptManager.getInstance(this).setTimer(data, new TimerDataListener() {
            @Override
            public void onTimerDataChanged(TimerData data) {
                Logger.i(tag,"start timer "+data.toString());
                if (data.isOperateSuccess()){
                    ECountDownStatus status = data.getStatus();
                    // A running reply blurs the background once, shows the overlay and closes all
                    // dialogs, as readCountDown does.
                    if (status==ECountDownStatus.COUNT_ING){
                        //模糊背景
                        if (bgImage==null){
                            try {
                                rl_count_setting.setDrawingCacheEnabled(true);
                                bgImage = rl_count_setting.getDrawingCache();
                                if (bgImage!=null){
                                    bgImage = Bitmap.createBitmap(bgImage);
                                }
                                rl_count_setting.setDrawingCacheEnabled(false);
                                if (bgImage!=null){
                                    blurImage = BitmapUtil.blurBitmap(TimerSettingActivity.this, bgImage, radius);
                                    if (blurImage!= null){
                                        rl_content.setBackground(new BitmapDrawable(blurImage));
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        fl_counting.setVisibility(View.VISIBLE);
                        dismissDeviceDialog();
                        dismissQuickDialog();
                        dismissTagDialog();
                        int countSecond = data.getCountSeconds();
                        boolean supportAutoCount = data.isSupportAutoCount();
                        // Auto count means the device's seconds are displayed now; otherwise
                        // MyHandler starts the local timer one second later.
                        if (supportAutoCount){
                            dismissProgress();
                            tv_timer_num.setText(SportMathConvetUtil.getTime(countSecond));
                        }else{
                            Message message = new Message();
                            message.what = 1;
                            message.obj = countSecond;
                            handler.sendMessageDelayed(message,1000);
                        }
                    }else if (status==ECountDownStatus.COUNT_END){
                        dismissProgress();
                        stopTimer();
                        tv_timer_num.setText("00:00:00");
                        fl_counting.setVisibility(View.INVISIBLE);
                    }else{
                        dismissProgress();
                        stopTimer();
                        tv_timer_num.setText("00:00:00");
                        fl_counting.setVisibility(View.INVISIBLE);
                    }
                }else{
                    // A failed operation only hides progress and shows the failure hint; the
                    // screen is left unchanged.
                    dismissProgress();
                    showInfoToast(getString(R.string.app_start_timer_fail));
                }
            }
        });
    }
    /**
     * Holds the activity weakly so delayed messages do not keep it alive; a message arriving after
     * the activity is gone is dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<TimerSettingActivity> reference;
        MyHandler(TimerSettingActivity activity){
            reference = new WeakReference<TimerSettingActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TimerSettingActivity activity = reference.get();
            if (activity == null) {
                return;
            }
            // what 1 carries the remaining seconds as the boxed int posted by readCountDown or
            // startTimerCount, and starts the local countdown from them.
            if (msg.what==1){
                activity.dismissProgress();
                int countDownSeconds = (int) msg.obj;
                activity.startTime(countDownSeconds);
            }
        }
    }
    /**
     * Parses a picker string: a leading zero keeps only the second character, e.g. "07" gives 7
     * and "00" gives 0, and other strings are parsed whole, e.g. "45" gives 45.
     */
    private int translate(String str){
        int i = 0;
        if (str.startsWith("0")){
            str = str.substring(1,2);
            i = Integer.parseInt(str);
        }else{
            i = Integer.parseInt(str);
        }
        return i;
    }
}
