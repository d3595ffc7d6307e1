/*
 * Runs a free-training workout timer and, when a connected band allows it, records its heart-rate
 * stream. A java.util.Timer posts a tick to MyHandler every 20 ms, and update() turns each tick
 * into elapsed time and calories on the main thread. Elapsed time is kept as a banked part
 * (preDuration) plus the running segment since startT2, so pausing and resuming never counts
 * paused time. Rate packets are collected only while not paused. Finishing builds a SportInfoBean
 * with duration, energy, weather and heart-rate data, saves it through SportDataDao and opens
 * SportInfoDataActivity. Sessions under ten seconds are never saved.
 */
package com.eltavel.fitup.sport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.listener.SportRateListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.sport.dao.SportDataDao;
import com.eltavel.fitup.sport.model.SportInfoBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.ConfirmDialog2;
import com.eltavel.fitup.widget.LongClickProgressView;
import com.eltavel.fitup.widget.PlankView;
import com.wind.me.xskinloader.SkinManager;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerHrpItemPacket;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FreeTrainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * True while the clock is stopped; update() returns early and onRateValue drops packets while
     * it is set.
     */
    private boolean pause;
    private String tag = FreeTrainActivity.class.getSimpleName();
    private MyHandler handler;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Total elapsed milliseconds, recomputed on every tick as preDuration plus the current
     * segment.
     */
    private long duration;
    /**
     * Wall-clock start of the whole session in ms; stored in the record as whole seconds.
     */
    private long startT;
    /**
     * Wall-clock start of the current running segment; zero before the first start, which update()
     * treats as not running.
     */
    private long startT2;
    /**
     * Milliseconds banked from segments that ended with a pause.
     */
    private long preDuration;
    private RelativeLayout rl_pause;
    private ImageButton ib_pause;
    private ImageButton ib_go_on;
    private LinearLayout ll_finish;
    private LongClickProgressView ib_exit;
    private float calorie;
    private SportDataDao sdd;

    private TextView tv_title;
    private ConfirmDialog2 confirmDialog;
    private RelativeLayout rl_rate;
    private TextView tv_rate;
    /**
     * Set once heart-rate streaming has been started, so saving and the pause path know rate data
     * exists.
     */
    private boolean rateFlag;

    /**
     * Minute-spaced timestamps taken while the rate stream is on; duplicates are skipped.
     */
    private List<Long> seconds;
    /**
     * Every rate packet received while not paused, in arrival order; saveRate2 reads them in this
     * order.
     */
    private List<ApplicationLayerHrpItemPacket> hrs;

    private ConfirmDialog2 dialog;

    private ConnectListener listener;
    private SportRateListener sportRateListener;
    private SportRateListener stopSportRateListener;
    private TextView tv_kcal_value;
    private TextView tv_duration;

    private String city;
    private int temp;
    private String weatherCode;
    private int weatherType;
    private String weatherStr;
    private PowerManager.WakeLock mWakeLock;
    private PlankView pv_duration;
    /**
     * Counts every tick, paused or not; used to run the slower refresh every 25th tick.
     */
    private int count;
    /**
     * True while the exit button is held, so a resume tap during the hold is ignored.
     */
    private boolean onLongClick;
    private boolean sportRateDetect;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The clock is stopped before the check, so duration holds the up-to-date total when it is
        // compared with ten seconds.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelTimer();
            // Under ten seconds the short-session dialog is shown, which has no save option;
            // otherwise the stop confirmation is shown.
            if(duration < 10 * 1000L) showDialog();
            else showConfirmDialog();
            // Returning true consumes the back key, so the activity only closes through one of the
            // dialogs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_train);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setSwipeBackEnable(false);
        // The order matters: extras and views must exist before initData, because startTimer calls
        // checkSportRate, which reads sportRateDetect and changes rl_rate.
        getData();
        initView();
        initData();
        addListener();
    }

    /**
     * Missing extras leave the strings null and the numbers 0; sportRateDetect defaults to false,
     * which turns off heart-rate streaming.
     */
    private void getData(){
        Intent i = getIntent();
        if(i != null){
            city = i.getStringExtra("city");
            temp = i.getIntExtra("temp",0);
            weatherType = i.getIntExtra("weatherType",0);
            weatherCode = i.getStringExtra("weatherCode");
            weatherStr = i.getStringExtra("weatherStr");
            sportRateDetect = i.getBooleanExtra("sportRateDetect",false);

        }
    }

    private void initView(){
        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_pause = (RelativeLayout) findViewById(R.id.rl_pause);
        ib_pause = (ImageButton) findViewById(R.id.ib_pause);
        ll_finish = (LinearLayout) findViewById(R.id.ll_finish);
        ib_go_on = (ImageButton) findViewById(R.id.ib_go_on);
        ib_exit = (LongClickProgressView) findViewById(R.id.ib_exit);
        pv_duration = (PlankView) findViewById(R.id.pv_duration);
        tv_duration = (TextView) findViewById(R.id.tv_duration);
        tv_kcal_value = (TextView) findViewById(R.id.tv_kcal_value);
        rl_rate = (RelativeLayout) findViewById(R.id.rl_rate);
        tv_rate = (TextView) findViewById(R.id.tv_rate);
    }

    private void initData(){
        setFont();
        // The handler must exist before startTimer, because the timer task posts to it right after
        // scheduling.
        handler = new MyHandler(this);
        if(seconds == null){
            seconds = new ArrayList<>();
        }else{
            seconds.clear();
        }

        if(hrs == null){
            hrs = new ArrayList<>();
        }else{
            hrs.clear();
        }

        startTimer();

    }

    private void setFont(){
        tv_duration.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
        tv_kcal_value.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
    }

    private void addListener(){
        ib_pause.setOnClickListener(this);
        ib_go_on.setOnClickListener(this);
        // The exit button ends the session only after a full long press; start and finish only
        // track whether a hold is in progress.
        ib_exit.setListener(new LongClickProgressView.LongClickListener() {
            @Override
            public void onLongClickStart() {
                onLongClick = true;
            }

            @Override
            public void onLongClickFinish() {
                onLongClick = false;
            }

            @Override
            public void onLongClickSuccess() {
                // Same ten-second rule as the back key. showDialog stops the clock itself, so only
                // the save branch calls cancelTimer here.
                if(duration < 10*1000){
                    showDialog();
                }else{
                    cancelTimer();
                    toFinish();
                }
            }
        });
    }

    /**
     * Called after the clock is stopped, so duration is final. It saves the session, opens the
     * result screen with upload set to true, and closes this activity.
     */
    private void toFinish(){
        if(sdd == null) sdd = new SportDataDao(this);
        SportInfoBean info = new SportInfoBean();
        info.setSportType("FREETRAIN");
        // duration is in milliseconds and is cast to int.
        info.setDuration((int)duration);
        info.setDatestr(DateUtil.getTodayDate());
        // Start time is stored in whole seconds, e.g. 123456 ms becomes 123.
        info.setT(startT / 1000);
        info.setEnergy(calorie);
        saveRate2(info);
        info.setUploadFlag(0);
        if(city != null){
            info.setCity(city);
        }
        info.setWeatherTemp(temp);
        // Optional weather fields are copied only when present, so a missing extra leaves the
        // bean's own default in place.
        if(weatherType != 0){
            info.setWeatherType(weatherType);
        }
        if(weatherCode != null){
            info.setWeatherCode(weatherCode);
        }
        if(weatherStr != null){
            info.setWeatherStr(weatherStr);
        }
        sdd.save(info);
        Intent intent = new Intent();
        intent.setClass(this, SportInfoDataActivity.class);
        intent.putExtra("info", info);
        intent.putExtra("upload", true);
        startActivity(intent);
        finish();
    }

    /**
     * Decides whether to show and stream heart rate. It needs a connected device, the
     * sportRateDetect extra and stored device data whose battery status is not 1. If the data is
     * missing or the status is 1, rl_rate keeps its current visibility.
     */
    private void checkSportRate(){
        Devices devices = ((MyApplication)getApplication()).getMyDevices();
        if(devices != null && devices.isConnect()){
            Logger.i(tag,"device connect");
            if(sportRateDetect){
                PwdInfo info = DeviceDataManager.getInstance().getPwdData();
                if(info != null && info.getBatteryStatus() != 1){
                    rateFlag = true;
                    rl_rate.setVisibility(View.VISIBLE);
                    startSportRate();
                    watchConnectState();
                }
            } else{
                rl_rate.setVisibility(View.INVISIBLE);
                Logger.i(tag,"device is busy");
            }
        }else{
            rl_rate.setVisibility(View.INVISIBLE);
            Logger.i(tag, "device not connect");
        }
    }

    /**
     * Registers a connect listener for the current device so that streaming restarts when device
     * functions are reported and the display resets on disconnect.
     */
    private void watchConnectState(){
        Devices devices = ((MyApplication)getApplication()).getMyDevices();
        if(devices != null && devices.isConnect()){
            String rssi = devices.getRssi();
            // An empty RSSI string is taken as 0; any other string goes through Integer.parseInt.
            int iRssi = rssi.isEmpty()? 0:Integer.parseInt(rssi);
            DeviceInfoBean bean = new DeviceInfoBean(devices.getName(),iRssi,devices.getMac());
            // Any earlier listener is removed first, so repeated calls don't leave several
            // listeners registered.
            if(listener != null){
                DeviceOptManager.getInstance(this).removeConnectListener(listener);
            }
            listener = new ConnectListener() {
                @Override
                public void onSocial(SocialMsg msg) {

                }

                @Override
                public void onDeviceFunction(DeviceFunction support) {
                    // The same sportRateDetect and battery check as checkSportRate is applied
                    // before streaming starts again.
                    if(sportRateDetect){
                        PwdInfo info = DeviceDataManager.getInstance().getPwdData();
                        if(info != null && info.getBatteryStatus() != 1){
                            startSportRate();
                        }
                    }
                }

                @Override
                public void onPwd(PwdInfo pwdInfo) {

                }

                @Override
                public void onSwitchSetting(SwitchSetting setting) {
                    if(setting != null){
                        DeviceDataManager.getInstance().setCustomSettingData(setting);
                    }
                }

                @Override
                public void onBindError() {

                }

                @Override
                public void onConnectSuccess() {

                }

                @Override
                public void onConnectFail() {

                }

                @Override
                public void onDisconnect() {
                    // On disconnect the shared device state is cleared and the rate shows "--"
                    // until new packets arrive.
                    DeviceDataManager.getInstance().setConnecting(false);
                    DeviceDataManager.getInstance().clearDeviceData();
                    tv_rate.setText("--");
                }
            };
            DeviceOptManager.getInstance(this).addConnectListener(bean,listener);
        }
    }

    private void startSportRate(){
        // The listener is built once and reused, so every start request passes the same instance
        // to DeviceOptManager.
        if(sportRateListener == null){
            sportRateListener = new SportRateListener() {
                @Override
                public void onRateValue(ApplicationLayerHrpItemPacket packet) {
                    if(!pause){
                        // Packets with a zero or negative value are still stored; saveRate2 leaves
                        // them out of the average but keeps them in the array.
                        hrs.add(packet);
                        int rate = packet.getValue();
                        if(rate > 0){
                            tv_rate.setText(rate +"");
                        }else{
                            tv_rate.setText("--");
                        }
                    }
                }

                @Override
                public void onResult(boolean b) {
                    Logger.i(tag,"opt result is" + b);
                }

                @Override
                public void onNotResponse() {
                }

                @Override
                public void onBusy() {

                }

                @Override
                public void onNormal() {

                }

                @Override
                public void onStart() {

                }

                @Override
                public void onStop() {
                    tv_rate.setText("--");
                }
            };
        }
        DeviceOptManager.getInstance(this).startSportRate(sportRateListener);
        rl_rate.setVisibility(View.VISIBLE);
    }

    private void stopSportRate(){
        // Nothing is sent unless streaming was requested through the intent. The listener hides
        // the rate panel only when the device reports success.
        if(sportRateDetect){
            if(stopSportRateListener == null){
                stopSportRateListener = new SportRateListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onResult(boolean b) {
                        Logger.i(tag,"opt result is" + b);
                        if(b){
                            tv_rate.setText("--");
                            rl_rate.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onNotResponse() {

                    }

                    @Override
                    public void onBusy() {

                    }

                    @Override
                    public void onStop() {
                        tv_rate.setText("--");
                    }

                    @Override
                    public void onRateValue(ApplicationLayerHrpItemPacket packet) {

                    }

                    @Override
                    public void onNormal() {

                    }
                };
            }
            DeviceOptManager.getInstance(this).stopSportRate(stopSportRateListener);
            rateFlag = true;
        }
    }

    /**
     * Starts a session from zero. It resets both start times and the banked time, replaces any
     * running timer, and then checks whether heart rate can be streamed. It is also used by the
     * "more again" choice, which discards the short attempt.
     */
    private void startTimer(){
        pause = false;
        if(timer!=null){
            timer.cancel();
            timer = null;
        }

        if(timerTask!=null){
            timerTask.cancel();
            timerTask = null;
        }

        startT2 = startT = System.currentTimeMillis();
        preDuration = 0;
        duration = 0;
        timer = new Timer();

        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        };
        // The first tick fires at once and then every 20 ms. Each tick only posts message 1, so
        // all view updates run on the main thread in update().
        timer.schedule(timerTask,0,20);

        checkSportRate();
    }

    /**
     * Resumes after a pause. Only startT2 moves, so preDuration carries over. For example, with
     * 30000 ms banked, a tick 5000 ms after resuming gives duration 35000.
     */
    private void continueTimer(){
        pause = false;
        if(timer!=null){
            timer.cancel();
            timer = null;
        }

        if(timerTask!=null){
            timerTask.cancel();
            timerTask = null;
        }
        startT2 = System.currentTimeMillis();
        timer = new Timer();

        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        };
        timer.schedule(timerTask,0,20);
    }

    /**
     * Stops the clock and also the heart-rate stream; used before a dialog or before saving. When
     * the timer is already null, the banked time is left as it was, so a second call doesn't count
     * time twice.
     */
    private void cancelTimer(){
        pause = true;
        if(timer!=null){
            timer.cancel();
            timer = null;
            // Ticks still queued on the handler are dropped and the elapsed time is banked at
            // once, so a resume straight after reads the current total.
            handler.removeMessages(1);
            duration = preDuration + (System.currentTimeMillis() - startT2);
            preDuration = duration;
        }
        stopSportRate();
    }

    /**
     * The pause-button variant: it banks time like cancelTimer but leaves the rate stream running;
     * packets are then ignored because pause is set.
     */
    private void cancelTimer2(){
        pause = true;
        if(timer!=null){
            timer.cancel();
            timer = null;
            handler.removeMessages(1);
            duration = preDuration + (System.currentTimeMillis() - startT2);
            preDuration = duration;
        }
        if(rateFlag){
            tv_rate.setText("--");
        }
    }

    /**
     * The handler holds the activity through a weak reference, so queued ticks don't keep a
     * destroyed activity in memory; ticks that arrive after collection do nothing.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<FreeTrainActivity> reference;

        MyHandler(FreeTrainActivity activity){
            this.reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FreeTrainActivity activity = reference.get();
            if(activity != null){
                if(msg.what == 1){
                    activity.update();
                }
            }
        }
    }

    private void update(){
        count++;
        long t2 = System.currentTimeMillis();
        long tt;
        // count is incremented before this guard, so the 25-tick cadence keeps running while
        // paused, but no time is added.
        if(startT2 == 0 || pause) return;
        duration = preDuration + (t2 - startT2);
        tv_duration.setText(SportMathConvetUtil.parseTimer(duration));
        // ticks come every 20 ms, so this refreshes every 500 ms
        if(count % 25 == 0){
            pv_duration.setTimer(duration);
            // Calories come from whole elapsed seconds; for example, 61500 ms gives 61.
            int power = (int)(duration / 1000);
            calorie = (int)SportMathConvetUtil.getPlankCalorie(power);
            tv_kcal_value.setText((int)calorie+"");
            // 3000 is a multiple of 25, so this test can match inside the 25-tick branch; at 20 ms
            // per tick it adds a timestamp about once a minute.
            if(rateFlag && count % (50 *60) == 0){
                tt = System.currentTimeMillis();
                if(!seconds.contains(tt)){
                    seconds.add(tt);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_pause:
                tv_title.setText(getString(R.string.app_sport_pause));
                rl_pause.setVisibility(View.INVISIBLE);
                ll_finish.setVisibility(View.VISIBLE);
                // Pausing swaps the pause button for the resume and exit panel and stops the clock
                // without stopping the rate stream.
                cancelTimer2();
                break;
            case R.id.ib_go_on:
                // A tap that lands while the exit button is being held is ignored.
                if(!onLongClick){
                    tv_title.setText(R.string.app_sportting);
                    rl_pause.setVisibility(View.VISIBLE);
                    ll_finish.setVisibility(View.INVISIBLE);
                    continueTimer();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The connect listener is removed whenever the activity leaves the foreground; onResume does
     * not register it again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(listener != null){
            DeviceOptManager.getInstance(this).removeConnectListener(listener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(handler != null){
            // Pending ticks are removed so that none of them runs after destroy.
            handler.removeCallbacksAndMessages(null);
        }
        // Cancelling the timer ends its thread; together with the cleared queue, no tick reaches
        // update() after destroy.
        if(timer != null) timer.cancel();
    }

    private void showConfirmDialog(){
        // The dialog is built once and then reused with the same handlers.
        if(confirmDialog == null){
            confirmDialog = new ConfirmDialog2(this);
            confirmDialog.setContent(getString(R.string.app_confirm_stop_sport));
            confirmDialog.setNegativeOpt(getString(R.string.app_yes), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissConfirmDialog();
                    // On the back-key path the timer is already null, so this call adds no time
                    // and only sends the stop-rate request again.
                    cancelTimer();
                    // Builds and saves the same record as toFinish, then opens the result screen.
                    if(sdd == null) sdd = new SportDataDao(FreeTrainActivity.this);
                    SportInfoBean info = new SportInfoBean();
                    info.setSportType("FREETRAIN");
                    info.setDatestr(DateUtil.getTodayDate());
                    info.setT(startT / 1000);
                    info.setDuration((int)duration);
                    info.setEnergy(calorie);
                    saveRate2(info);
                    info.setUploadFlag(0);
                    if(city != null){
                        info.setCity(city);
                    }
                    info.setWeatherTemp(temp);
                    if(weatherType != 0){
                        info.setWeatherType(weatherType);
                    }
                    if(weatherCode != null){
                        info.setWeatherCode(weatherCode);
                    }
                    if(weatherStr != null){
                        info.setWeatherStr(weatherStr);
                    }
                    sdd.save(info);
                    Intent intent = new Intent();
                    intent.setClass(FreeTrainActivity.this, SportInfoDataActivity.class);
                    intent.putExtra("info", info);
                    intent.putExtra("upload", true);
                    FreeTrainActivity.this.startActivity(intent);
                    finish();

                }
            });
            confirmDialog.setActiveOpt(getString(R.string.app_no), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissConfirmDialog();
                    // Declining the stop resumes with the banked duration unless the session was
                    // paused. The rate stream that cancelTimer stopped is restarted here.
                    if(ll_finish.getVisibility() != View.VISIBLE) continueTimer();
                    // Streaming resumes only if it was active before and the battery check still
                    // passes.
                    if(rateFlag && sportRateDetect){
                        PwdInfo info = DeviceDataManager.getInstance().getPwdData();
                        if(info != null && info.getBatteryStatus() != 1) startSportRate();
                    }
                }
            });
        }
        confirmDialog.show();
    }

    private void saveRate(SportInfoBean info){
        if(rateFlag){
            long tt = System.currentTimeMillis();
            if(!seconds.contains(tt)){
                seconds.add(tt);
            }
            int z = seconds.size();
            int hr;
            int []arr = new int[z];
            int sum = 0;
            int c = 0;
            int tsum;
            int tc;
            for(int i = 0; i< arr.length; i++){
                int n = 0;
                tsum = 0;
                tc = 0;
                hr = 0;
                long t = seconds.get(i);
                int h = DateUtil.getHour(t);
                int m = DateUtil.getMinute(t);
                int em = h * 60 + m;
                for(ApplicationLayerHrpItemPacket e: hrs){
                    n = e.getMinutes();
                    if(n == em) {
                        hr = e.getValue();
                        if(hr > 0){
                            sum += hr;
                            tsum += hr;
                            c++;
                            tc++;
                        }
                    }
                    else if(n > em) {
                        break;
                    }
                }
                if(tc > 0){
                    arr[i] = tsum/tc;
                }else{
                    arr[i] = 0;
                }
            }

            if(c > 0){
                info.setAvgHB(sum/c);
            }else{
                info.setAvgHB(0);
            }
            info.setArrHB(arr);
        }
    }

    /**
     * Fills the heart-rate fields when streaming was active. The array holds every packet's value
     * in order, and the average uses only positive values with integer division. For example, 80,
     * 0 and 91 give the array [80, 0, 91], sum 171 from 2 values and an average of 85.
     */
    private void saveRate2(SportInfoBean info){
        if(rateFlag){
            int z = hrs.size();
            int hr;
            int []arr = new int[z];
            int sum = 0;
            int c = 0;
            for(int i = 0; i< arr.length; i++){
                hr = (hrs.get(i).getValue());
                if(hr > 0){
                    sum += hr;
                    c++;
                }
                arr[i] = hr;
            }

            if(c > 0){
                info.setAvgHB(sum/c);
            }else{
                info.setAvgHB(0);
            }
            // Rate array type 1 marks the array as one entry per packet.
            info.setRateArrayType(1);
            info.setArrHB(arr);
        }
    }

    private void dismissConfirmDialog(){
        if(confirmDialog != null){
            confirmDialog.dismiss();
        }
    }

    /**
     * Shown for sessions under ten seconds. "Exit" stops the rate stream and closes without
     * saving; "more again" restarts the whole session from zero.
     */
    private void showDialog(){
        if(dialog == null){
            dialog = new ConfirmDialog2(this);
            dialog.setContent(getString(R.string.app_short_duration));
            dialog.setNegativeOpt(getString(R.string.app_exit), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopSportRate();
                    dismissDialog();
                    finish();
                }
            });
            dialog.setActiveOpt(getString(R.string.app_more_again), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                    rl_pause.setVisibility(View.VISIBLE);
                    ll_finish.setVisibility(View.INVISIBLE);
                    startTimer();
                }
            });
        }
        // The clock is stopped each time the dialog opens, including when the caller has already
        // stopped it.
        cancelTimer();
        dialog.show();
    }

    private void dismissDialog(){
        if(dialog != null){
            dialog.dismiss();
        }
    }
}
