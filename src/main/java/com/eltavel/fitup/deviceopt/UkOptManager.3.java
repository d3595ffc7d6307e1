package com.eltavel.fitup.deviceopt;

import android.content.Context;
import android.os.Handler;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.deviceopt.listener.SleepAdjustListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.SleepDurationInfo;
import com.eltavel.fitup.deviceopt.model.TodaySleep;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.renrilin.ukprotocollibary.WristbandManager;
import com.renrilin.ukprotocollibary.WristbandManagerCallback;
import com.renrilin.ukprotocollibary.model.db.GlobalGreenDAO;
import com.renrilin.ukprotocollibary.model.sleep.filter.SleepFilter;
import com.renrilin.ukprotocollibary.model.sleep.filter.SleepFilterData;
import com.renrilin.ukprotocollibary.util.ImeiHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class UkOptManager implements IOptManager {
    private String tag = "UkOptManager";
    private Context context;
    private Handler handler;
    private GlobalGreenDAO globalGreenDAO;
    private Timer syncDataTimer;
    private Timer checkSportRateTimer;
    private boolean healthDataReceived;
    private boolean syncEnd;
    private boolean receiveSportRate;

    private final WristbandManagerCallback callback;

    private String getUserID() {
        String id = "visitor";
        UserInfoResultBean uirb = UserManager.getInstance(context).getUirb();
        if (uirb != null) {
            id = uirb.getUserID();
        } else {
            VisitInfoResultBean virb = UserManager.getInstance(context).getVirb();
            if (virb != null) {
                Logger.i(tag, "virb not null");
                id = virb.getUserID();
                // A visitor account with the literal id "visitor" is replaced by the device
                // identifier from ImeiHelper. With neither a user nor a visitor record, the id
                // stays "visitor".
                if (id.equals("visitor")) {
                    Logger.i(tag, "virb is visit");
                    id = ImeiHelper.getIMEI(context);
                }
            } else {
                Logger.i(tag, "virb is null");
            }
        }
        Logger.i(tag, "user id  = " + id);
        return id;
    }

    /**
     * Each call replaces any pending sync timer, so only the latest 15 second window can report a
     * timeout. healthDataReceived is cleared only after scheduling, so a flag set between the
     * schedule call and the reset is lost.
     */
    private synchronized void scheduleCheckDataSync() {
        Logger.i(tag, "scheduleCheckDataSync");
        if (syncDataTimer != null) {
            syncDataTimer.cancel();
            Logger.i(tag, "cancel timer");
        }
        syncDataTimer = new Timer();
        syncDataTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Message 56 is sent only if the sync has not ended and no health data arrived
                // within 15 seconds.
                if (!syncEnd) {
                    if (!healthDataReceived) {
                        Logger.i(tag, "sync health data time out");
                        handler.sendEmptyMessage(56);
                    }
                }
            }
        }, 15 * 1000);
        Logger.i(tag, "schedule timer");
        healthDataReceived = false;
    }

    /**
     * The timer is reused, so repeated calls queue several 5 second checks. Each check sends
     * message 54 if no sport rate response has been seen by then.
     */
    private void scheduleCheckSportRate() {
        if (checkSportRateTimer == null) {
            checkSportRateTimer = new Timer();
        }
        checkSportRateTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!receiveSportRate) {
                    Logger.i(tag, "wait check sport rate no response");
                    handler.sendEmptyMessage(54);
                }
            }
        }, 5 * 1000);
    }

    private void initCallBack() {
        WristbandManager.getInstance(context).registerCallback(callback);
    }

    private void todaySleepAdjust() {
        Logger.i(tag, "todaySleepAdjust");
        // 将睡眠数据发给设备
        long todayDate = DateUtil.getDate(DateUtil.getTodayDate());
        int selectedYear = DateUtil.getYear(todayDate);
        int selectedMonth = DateUtil.getMonth(todayDate);
        int selectedDate = DateUtil.getDay(todayDate);
        Logger.i(tag, " year = " + selectedYear + " month = " + selectedMonth + " day = " + selectedDate);// 从数据库中取出原始睡眠数据
        List originalData = globalGreenDAO.loadSleepDataByDateSpec(selectedYear, selectedMonth, selectedDate);
        List<SleepFilterData> filterData = SleepFilter.filter(selectedYear, selectedMonth, selectedDate, originalData);
        List<SleepFilterData> sleepDataBeginAndEnd = SleepFilter.filterBeginAndEnd(filterData);
        TodaySleep todaySleep = new TodaySleep();
        // Fewer than three boundary points means no usable sleep, so the device gets all-zero
        // values. With exactly three points, the first, middle and last are each handled by their
        // own branch below.
        if (sleepDataBeginAndEnd != null && sleepDataBeginAndEnd.size() > 2) {
            Logger.i(tag, "sleep size = " + sleepDataBeginAndEnd.size());
            List<SleepDurationInfo> list = new ArrayList<>();
            int firstDuration = 0;
            int lightTimeMinutes = 0;
            int lightTime = 0;
            int deepTime = 0;
            int sleepTime = 0;
            int fallSleepMinute = 0;
            int wakeUpMinute = 0;
            for (int i = 0; i < sleepDataBeginAndEnd.size(); i++) {
                SleepFilterData data = sleepDataBeginAndEnd.get(i);
                Logger.i(tag, "sleep data  = " + data.toString());
                int mode = data.getMode();
                int minute = data.getMinutesAxes();
                if (i == 0) {
                    fallSleepMinute = data.getMinutes();
                    // Each segment's length is the next boundary's axis minus this one. For
                    // example, axes 0 and 95 give a first segment of 95 minutes, which is also
                    // kept as firstDuration for the older quality formula.
                    lightTimeMinutes = sleepDataBeginAndEnd.get(i + 1).getMinutesAxes() - minute;
                    firstDuration = lightTimeMinutes;
                } else if (i == sleepDataBeginAndEnd.size() - 1) {
                    // The last boundary has no successor, so its length runs to the first awake
                    // record in the full filtered list after this minute. If none is found, the
                    // segment counts as zero minutes and wake-up is this boundary's own minute.
                    int index = SleepFilter.getFirstAwakeIndex(filterData, data.getMinutes());
                    if (index >= 0 && index < filterData.size()) {
                        SleepFilterData sleepFilterData = filterData.get(index);
                        lightTimeMinutes = sleepFilterData.getMinutesAxes() - minute;
                        wakeUpMinute = sleepFilterData.getMinutes();
                    } else {
                        wakeUpMinute = data.getMinutes();
                        lightTimeMinutes = 0;
                    }
                } else {
                    lightTimeMinutes = sleepDataBeginAndEnd.get(i + 1).getMinutesAxes() - minute;
                }
                // Filter modes 1, 2 and 3 are sent to the device as types 2, 3 and 4. Any other
                // mode is skipped entirely and adds to no total.
                if (mode == 1) {
                    lightTime += lightTimeMinutes;
                    list.add(new SleepDurationInfo(2, lightTimeMinutes));
                } else if (mode == 2) {
                    deepTime += lightTimeMinutes;
                    list.add(new SleepDurationInfo(3, lightTimeMinutes));
                } else if (mode == 3) {
                    // For mode 3 this counts segments, not minutes, so sleepTime is the number of
                    // such segments.
                    sleepTime += 1;
                    list.add(new SleepDurationInfo(4, lightTimeMinutes));
                }
            }
            int quality = 0;

            DeviceFunction deviceFunction = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
            // The second quality formula is used only when the device reports SleepQuality2 as
            // SUPPORT. Missing function data falls back to the older formula.
            boolean sleepQualitySupport2 = deviceFunction != null && deviceFunction.getSleepQuality2() == EFunctionStatus.SUPPORT;
            if (sleepQualitySupport2){
                quality = getSleepQuality2(lightTime + deepTime, deepTime, sleepTime);
            } else {
                quality = getSleepQuality(firstDuration, deepTime, lightTime + deepTime, sleepTime);
            }
            todaySleep.setLightMinutes(lightTime);
            todaySleep.setDeepMinutes(deepTime);
            todaySleep.setQuality(quality);
            // The minutes are folded into one day, so 1500 becomes 60.
            todaySleep.setFallSleepMinute(fallSleepMinute % 1440);
            todaySleep.setWakeUpMinute(wakeUpMinute % 1440);

        } else {
            Logger.i(tag, "sleep size = 0 ");
            todaySleep.setLightMinutes(0);
            todaySleep.setDeepMinutes(0);
            todaySleep.setQuality(0);
            todaySleep.setFallSleepMinute(0);
            todaySleep.setWakeUpMinute(0);
        }

        Logger.i(tag, "todaySleepAdjust = " + todaySleep.toString());
        // The result is sent to the device without waiting. Success and failure are both ignored.
        setSleepAdjust(todaySleep, new SleepAdjustListener() {
            @Override
            public void onSendSuccess() {

            }

            @Override
            public void onSendFail() {

            }
        });
    }
}
