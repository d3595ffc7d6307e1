/*
 * Times a plank hold and records it as a sport session. A java.util.Timer fires every 20 ms and
 * posts message 1 to a weak-referenced Handler, which calls update on the main thread; update
 * recomputes the elapsed time from startT2 and preDuration and refreshes the labels. When a
 * connected band passes the battery check, heart-rate packets stream into hrs, but only while the
 * session is not paused. Pausing cancels the timer, and the 10-second mark decides what comes
 * next: a too-short dialog (restart, or leave unsaved) or saving a SportInfoBean through
 * SportDataDao and opening SportInfoDataActivity. handler must exist before startTimer runs.
 */
package com.eltavel.fitup.sport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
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
import com.eltavel.fitup.widget.PlankView;
import com.wind.me.xskinloader.SkinManager;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerHrpItemPacket;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @ClassName PlankActivity
 * @Description 平板支撑界面
 */
public class PlankActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag used by the heart-rate and connection messages.
     */
    private String tag = "PlankActivity";

    private ImageButton ib_exit;
    private PlankView pv_duration;
    private RelativeLayout rl_highest_recoder;
    private TextView tv_highest_recoder_value, tv_duration, tv_kcal_value;

    /**
     * True while paused; onRateValue drops packets while it is set, and only startTimer and
     * continueTimer clear it.
     */
    private boolean pause;
    /**
     * Receives message 1 from the timer thread so that update touches views on the main thread.
     */
    private MyHandler handler;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * startT is the session start, kept across pauses and saved as the record time in seconds;
     * startT2 is the start of the current running stretch; preDuration is time banked before that
     * stretch; duration is the running total in ms.
     */
    private long startT, startT2, preDuration, duration;
    /**
     * Counts timer ticks; at 20 ms per tick, count % 25 marks about every 500 ms and count % 3000
     * about every 60 s. It is never reset, so this cadence carries across pauses and restarts.
     */
    private int count;
    private float calorie;
    /**
     * Set only when checkSportRate starts heart-rate measuring; it gates the per-minute sampling
     * and the heart-rate fields of the saved record.
     */
    private boolean rateFlag;
    /**
     * Wall-clock sample times, about one per minute of running, read by saveRate to pick which
     * minute of packets to average.
     */
    private List<Long> seconds;

    private SportDataDao sdd;
    /**
     * Heart-rate packets in arrival order, filled by the sport-rate listener.
     */
    private List<ApplicationLayerHrpItemPacket> hrs;
    private ConfirmDialog2 dialog, confirmDialog;
    private ConnectListener listener;
    private SportRateListener sportRateListener, stopSportRateListener;

    private String city;
    private int temp;
    private int weatherType;
    private String weatherCode;
    private String weatherStr;
    /**
     * Intent flag; when false, no heart-rate measuring starts and stopSportRate does nothing.
     */
    private boolean sportRateDetect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plank);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setSwipeBackEnable(false);
        // Extras must be read before initData, because startTimer calls checkSportRate, which
        // reads sportRateDetect.
        getData();
        initView();
        // initView must run first, since setFont and the record row use the views it looks up.
        initData();
        addListener();
    }

    /**
     * Missing extras fall back to null strings, zero numbers and false; the save paths skip null
     * or zero weather values.
     */
    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            this.city = intent.getStringExtra("city");
            this.temp = intent.getIntExtra("temp", 0);
            this.weatherType = intent.getIntExtra("weatherType", 0);
            this.weatherCode = intent.getStringExtra("weatherCode");
            this.weatherStr = intent.getStringExtra("weatherStr");
            this.sportRateDetect = intent.getBooleanExtra("sportRateDetect", false);
        }
    }

    private void initView() {
        ib_exit = (ImageButton) findViewById(R.id.ib_exit);
        pv_duration = (PlankView) findViewById(R.id.pv_duration);
        rl_highest_recoder = (RelativeLayout) findViewById(R.id.rl_highest_recoder);
        tv_highest_recoder_value = (TextView) findViewById(R.id.tv_highest_recoder_value);
        tv_duration = (TextView) findViewById(R.id.tv_duration);
        tv_kcal_value = (TextView) findViewById(R.id.tv_kcal_value);
    }

    private void initData() {
        setFont();
        // Created before startTimer, which clears this handler's queue and hands it to the timer
        // task.
        handler = new MyHandler(this);
        // The lists are reused when present and cleared, so a repeated call starts from empty.
        if (seconds == null)
            seconds = new ArrayList<>();
        else
            seconds.clear();
        if (hrs == null)
            hrs = new ArrayList<>();
        else
            hrs.clear();
        // Counting starts at once; this screen has no separate start button.
        startTimer();
        if (sdd == null)
            sdd = new SportDataDao(this);
        // A stored best of 0 means there is no earlier plank, so the record row is hidden;
        // INVISIBLE keeps its space in the layout.
        int maxT = sdd.getMaxPlankDuration();
        if (maxT == 0) {
            rl_highest_recoder.setVisibility(View.INVISIBLE);
        } else {
            rl_highest_recoder.setVisibility(View.VISIBLE);
            tv_highest_recoder_value.setText(SportMathConvetUtil.parseTimer(maxT));
        }
    }

    private void setFont() {
        tv_highest_recoder_value.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
        tv_duration.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
        tv_kcal_value.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
    }

    private void addListener() {
        ib_exit.setOnClickListener(this);
    }

    /**
     * Starts measuring only when the app's device is connected, the intent asked for it, and
     * PwdInfo exists with a battery status other than 1. In every other case it only logs, and
     * rateFlag stays false.
     */
    private void checkSportRate() {
        Devices device = ((MyApplication) getApplication()).getMyDevices();
        if (device != null && device.isConnect()) {
            Logger.i(tag, "device connect");
            if (sportRateDetect) {
                PwdInfo info = DeviceDataManager.getInstance().getPwdData();
                if (info != null && info.getBatteryStatus() != 1) {
                    rateFlag = true;
                    startSportRate();
                    // Registers a connection listener so that measuring restarts when the device
                    // reports its functions again.
                    watchConnectState();
                }
            } else {
                Logger.i(tag, "device is busy");
            }
        } else {
            Logger.i(tag, "device not connect");
        }
    }

    private void watchConnectState() {
        Devices device = ((MyApplication) getApplication()).getMyDevices();
        if (device != null && device.isConnect()) {
            String rssi = device.getRssi();
            // An empty RSSI string is passed as 0.
            DeviceInfoBean deviceInfoBean = new DeviceInfoBean(device.getName(), rssi.isEmpty() ? 0 : Integer.parseInt(rssi), device.getMac());
            // Any earlier listener is removed first, so repeated calls (one per startTimer) leave
            // a single one registered.
            if (listener != null) {
                DeviceOptManager.getInstance(this).removeConnectListener(listener);
            }
            listener = new ConnectListener() {
                @Override
                public void onConnectSuccess() {

                }

                @Override
                public void onConnectFail() {

                }

                @Override
                public void onDisconnect() {
                    // Clears the shared connection state when the band drops.
                    DeviceDataManager.getInstance().setConnecting(false);
                    DeviceDataManager.getInstance().clearDeviceData();
                }

                @Override
                public void onDeviceFunction(DeviceFunction function) {
                    // Repeats the checks from checkSportRate before restarting measuring, but
                    // leaves rateFlag as it is.
                    if (sportRateDetect) {
                        PwdInfo info = DeviceDataManager.getInstance().getPwdData();
                        if (info != null && info.getBatteryStatus() != 1) {
                            startSportRate();
                        }
                    }
                }

                @Override
                public void onSocial(SocialMsg socialMsg) {

                }

                @Override
                public void onBindError() {

                }

                @Override
                public void onPwd(PwdInfo pwd) {

                }

                @Override
                public void onSwitchSetting(SwitchSetting switchSetting) {
                    // Stores non-null switch settings in the shared device data manager.
                    if (switchSetting != null) {
                        DeviceDataManager.getInstance().setCustomSettingData(switchSetting);
                    }
                }
            };
            DeviceOptManager.getInstance(this).addConnectListener(deviceInfoBean, listener);
        }
    }

    /**
     * The listener is built once and reused by every later start, including restarts from
     * onDeviceFunction.
     */
    private void startSportRate() {
        if (sportRateListener == null) {
            sportRateListener = new SportRateListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onStop() {

                }

                @Override
                public void onResult(boolean result) {
                    Logger.i(tag, "opt result is" + result);
                }

                @Override
                public void onRateValue(ApplicationLayerHrpItemPacket value) {
                    // Packets that arrive while paused are dropped, so hrs covers running time
                    // only.
                    if (!pause) {
                        hrs.add(value);
                    }
                }

                @Override
                public void onBusy() {

                }

                @Override
                public void onNormal() {

                }

                @Override
                public void onNotResponse() {

                }
            };
        }
        DeviceOptManager.getInstance(this).startSportRate(sportRateListener);
    }

    /**
     * Uses its own listener that ignores rate values, so packets tied to the stop request never
     * reach hrs.
     */
    private void stopSportRate() {
        if (sportRateDetect) {
            if (stopSportRateListener == null) {
                stopSportRateListener = new SportRateListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onStop() {

                    }

                    @Override
                    public void onResult(boolean result) {
                        Logger.i(tag, "opt result is" + result);
                    }

                    @Override
                    public void onRateValue(ApplicationLayerHrpItemPacket value) {

                    }

                    @Override
                    public void onBusy() {

                    }

                    @Override
                    public void onNormal() {

                    }

                    @Override
                    public void onNotResponse() {

                    }
                };
            }
            DeviceOptManager.getInstance(this).stopSportRate(stopSportRateListener);
        }
    }

    /**
     * Starts a fresh session: the earlier timer, task and queued ticks are discarded and the clock
     * fields return to zero, so "more again" after a short hold begins from 0. The first tick
     * fires with no delay.
     */
    private void startTimer() {
        pause = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        // Drops queued ticks and any pending one-second preDuration snapshot from an earlier
        // pause, so they cannot write into the reset totals.
        handler.removeCallbacksAndMessages(null);
        startT = startT2 = System.currentTimeMillis();
        preDuration = 0;
        duration = 0;
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        };
        timer.schedule(timerTask, 0, 20);
        // Each start re-runs the heart-rate check, which re-registers the connection listener.
        checkSportRate();
    }

    /**
     * Resumes after a pause without clearing the totals. preDuration takes the paused total and
     * startT2 moves, so the paused gap is left out of duration.
     */
    private void continueTimer() {
        pause = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        // Drops ticks queued before the pause and the pending one-second snapshot; the snapshot is
        // taken directly below instead.
        handler.removeCallbacksAndMessages(null);
        preDuration = duration;
        // Example: paused at 30000 ms and resumed; 5000 ms later, update gives 30000 + 5000 =
        // 35000.
        startT2 = System.currentTimeMillis();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        };
        timer.schedule(timerTask, 0, 20);
    }

    /**
     * Pauses the clock and also stops heart-rate measuring; the exit button and the confirm dialog
     * use it when the session ends. Cancelling the Timer alone stops further ticks.
     */
    private void cancelTimer() {
        pause = true;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // One second later, banks the current total into preDuration.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                preDuration = duration;
            }
        }, 1000);
        stopSportRate();
    }

    /**
     * Pauses like cancelTimer but keeps heart-rate measuring running, so a back press or the
     * short-hold dialog can be undone by continueTimer or startTimer.
     */
    private void cancelTimer2() {
        pause = true;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                preDuration = duration;
            }
        }, 1000);
    }

    /**
     * Runs on the main thread once per tick. Duration comes from wall-clock time rather than the
     * tick count, so late ticks cause no drift: with preDuration 30000 and startT2 4000 ms ago, it
     * shows 34000.
     */
    private void update() {
        count++;
        long t = System.currentTimeMillis();
        // startT2 is 0 only before the first startTimer, and in that case nothing is shown.
        if (startT2 != 0) {
            duration = preDuration + (t - startT2);
        } else {
            return;
        }
        tv_duration.setText(SportMathConvetUtil.parseTimer(duration));
        // The duration label updates on every tick, but the plank view, calories and sampling
        // update only every 25th tick, about twice a second.
        if (count % 25 == 0) {
            pv_duration.setTimer(duration);
            // Calories are computed from whole seconds; for example, 65400 ms is passed as 65.
            calorie = (int) SportMathConvetUtil.getPlankCalorie((int) (duration / 1000));
            tv_kcal_value.setText("" + (int) calorie);
            if (rateFlag) {
                // About once a minute of ticks, records a timestamp for saveRate; the contains
                // check skips an exact duplicate.
                if (count % 3000 == 0) {
                    long curTimeMillis = System.currentTimeMillis();
                    if (!seconds.contains(curTimeMillis)) {
                        seconds.add(curTimeMillis);
                    }
                }
            }
        }
    }

    /**
     * Builds a per-minute heart-rate array. Each sample time becomes a minute of the day (10:05 →
     * 605), and packets with that minute are averaged into its slot, or 0 if there are none. The
     * inner loop stops at the first packet with a later minute, so packets after it are not
     * checked. avgHB is the integer mean of every positive value counted.
     */
    private void saveRate(SportInfoBean sportInfo) {
        if (rateFlag) {
            // Adds the save time as the final sample so the last partial minute is included.
            long startTime = System.currentTimeMillis();
            if (!seconds.contains(startTime)) {
                seconds.add(startTime);
            }
            int len = seconds.size();
            int[] arrRate = new int[len];
            int avgRate = 0;
            int val, count = 0;
            for (int i = 0; i < len; i++) {
                long s = seconds.get(i);
                int start_min = DateUtil.getHour(s) * 60 + DateUtil.getMinute(s);
                int avgRate2 = 0, nums2 = 0;
                for (ApplicationLayerHrpItemPacket hrp : hrs) {
                    int min = hrp.getMinutes();
                    if (min == start_min) {
                        val = hrp.getValue();
                        if (val > 0) {
                            avgRate += val;
                            avgRate2 += val;
                            count++;
                            nums2++;
                        }
                    } else if (min > start_min) {
                        break;
                    }
                }
                if (nums2 > 0) {
                    arrRate[i] = avgRate2 / nums2;
                } else {
                    arrRate[i] = 0;
                }
            }
            if (count > 0) {
                sportInfo.setAvgHB(avgRate / count);
            } else {
                sportInfo.setAvgHB(0);
            }
            sportInfo.setArrHB(arrRate);
        }
    }

    /**
     * Stores raw packet values in arrival order and tags them as rate array type 1. avgHB averages
     * only positive values with integer division: 80, 0, 91 gives the array [80, 0, 91] and an
     * average of 171 / 2 = 85. When rateFlag is false, no heart-rate fields are set.
     */
    private void saveRate2(SportInfoBean sportInfo) {
        if (rateFlag) {
            int len = hrs.size();
            int[] arrRate = new int[len];
            int avgRate = 0;
            int val, count = 0;
            for (int i = 0; i < len; i++) {
                val = hrs.get(i).getValue();
                if (val > 0) {
                    avgRate += val;
                    count++;
                }
                arrRate[i] = val;
            }
            if (count > 0) {
                sportInfo.setAvgHB(avgRate / count);
            } else {
                sportInfo.setAvgHB(0);
            }
            sportInfo.setArrHB(arrRate);
            sportInfo.setRateArrayType(1);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_exit) {
            // Holds under 10 s are not saved; for example, 9500 ms opens the short-duration
            // dialog.
            if (duration < 10 * 1000) {
                showDialog();
            } else {
                // Stops the clock and measuring before duration and calorie are read, so the saved
                // values are final.
                cancelTimer();
                if (sdd == null)
                    sdd = new SportDataDao(this);
                SportInfoBean sportInfo = new SportInfoBean();
                sportInfo.setSportType("PLANK");
                sportInfo.setDuration((int) duration);
                sportInfo.setDatestr(DateUtil.getTodayDate());
                // The start time is stored in seconds.
                sportInfo.setT(startT / 1000);
                sportInfo.setEnergy(calorie);
                saveRate2(sportInfo);
                sportInfo.setUploadFlag(0);
                if (city != null)
                    sportInfo.setCity(city);
                sportInfo.setWeatherTemp(temp);
                if (weatherType != 0)
                    sportInfo.setWeatherType(weatherType);
                if (weatherCode != null)
                    sportInfo.setWeatherCode(weatherCode);
                if (weatherStr != null)
                    sportInfo.setWeatherStr(weatherStr);
                // Saved before the summary screen opens; that screen receives the same bean as
                // "info".
                sdd.save(sportInfo);
                Intent intent = new Intent();
                intent.setClass(PlankActivity.this, SportInfoDataActivity.class);
                intent.putExtra("info", sportInfo);
                intent.putExtra("upload", true);
                startActivity(intent);
                // Finishing removes the timer screen from the back stack.
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the connection listener whenever the screen leaves the foreground; nothing
        // re-adds it on resume, only a later startTimer.
        if (listener != null) {
            DeviceOptManager.getInstance(this).removeConnectListener(listener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Keeps queued ticks and the delayed snapshot from running after destroy.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        if (timer != null)
            timer.cancel();
    }

    /**
     * Holds the activity weakly so pending messages do not keep a destroyed activity alive; once
     * it has been collected, messages are ignored.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<PlankActivity> reference;

        MyHandler(PlankActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PlankActivity activity = reference.get();
            if (activity != null) {
                switch (msg.what) {
                    // Message 1 is the only one sent, once per 20 ms tick.
                    case 1:
                        activity.update();
                        break;
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always pauses first (measuring continues) and returns true, so the activity is not
        // closed directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelTimer2();
            // Uses the same 10 s threshold as the exit button.
            if (duration < 10 * 1000) {
                showDialog();
            } else {
                showConfirmDialog();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * @Title: showConfirmDialog
     * @Description 确认结束运动弹窗
     */
    private void showConfirmDialog() {
        // The dialog and its listeners are built once and reused on later back presses.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog2(this);
            confirmDialog.setContent(getString(R.string.app_confirm_stop_sport));
            confirmDialog.setNegativeOpt(getString(R.string.app_yes), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissConfirmDialog();
                    // cancelTimer also stops heart-rate measuring, which the back-key pause left
                    // running.
                    cancelTimer();
                    if (sdd != null)
                        sdd = new SportDataDao(PlankActivity.this);
                    SportInfoBean sportInfo = new SportInfoBean();
                    sportInfo.setSportType("PLANK");
                    sportInfo.setDatestr(DateUtil.getTodayDate());
                    sportInfo.setT(startT / 1000);
                    sportInfo.setDuration((int) duration);
                    sportInfo.setEnergy(calorie);
                    // Fills the record with the same contents as the exit-button path.
                    saveRate2(sportInfo);
                    sportInfo.setUploadFlag(0);
                    sportInfo.setUploadFlag(0);
                    if (city != null)
                        sportInfo.setCity(city);
                    sportInfo.setWeatherTemp(temp);
                    if (weatherType != 0)
                        sportInfo.setWeatherType(weatherType);
                    if (weatherCode != null)
                        sportInfo.setWeatherCode(weatherCode);
                    if (weatherStr != null)
                        sportInfo.setWeatherStr(weatherStr);
                    sdd.save(sportInfo);
                    Intent intent = new Intent();
                    intent.setClass(PlankActivity.this, SportInfoDataActivity.class);
                    intent.putExtra("info", sportInfo);
                    intent.putExtra("upload", true);
                    startActivity(intent);
                    finish();
                }
            });
            // "No" resumes with the totals kept, and the paused gap is not counted.
            confirmDialog.setActiveOpt(getString(R.string.app_no), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissConfirmDialog();
                    continueTimer();
                }
            });
        }
        confirmDialog.show();
    }

    /**
     * @Title: dismissConfirmDialog
     * @Description 关闭确认框
     */
    private void dismissConfirmDialog() {
        if (confirmDialog != null)
            confirmDialog.dismiss();
    }

    /**
     * @Title: showDialog
     * @Description 弹出运动时长过短对话框
     */
    private void showDialog() {
        if (dialog == null) {
            dialog = new ConfirmDialog2(this);
            dialog.setContent(getString(R.string.app_short_duration));
            // "Exit" stops measuring and leaves without saving.
            dialog.setNegativeOpt(getString(R.string.app_exit), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stopSportRate();
                    dismissDialog();
                    finish();
                }
            });
            // "More again" discards this attempt and restarts from zero, re-running the heart-rate
            // check.
            dialog.setActiveOpt(getString(R.string.app_more_again), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissDialog();
                    startTimer();
                }
            });
        }
        // Pauses before showing, so the clock does not run while the dialog is up; when the back
        // key has already paused, this repeats the same pause.
        cancelTimer2();
        dialog.show();
    }

    /**
     * @Title: dismissDialog
     * @Description 关闭时长过短对话框
     */
    private void dismissDialog() {
        if (dialog != null)
            dialog.dismiss();
    }
}
