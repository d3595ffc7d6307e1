package com.eltavel.fitup.health.fragment;

import android.os.Message;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.eltavel.fitup.R;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.health.dao.BloodPressureDao;
import com.eltavel.fitup.health.dao.HeartRateDao;
import com.eltavel.fitup.health.dao.TemperatureDao;
import com.eltavel.fitup.health.model.BloodPressureBean;
import com.eltavel.fitup.health.model.BpStatisticsBean;
import com.eltavel.fitup.health.model.HrStatisticsBean;
import com.eltavel.fitup.health.model.TempStatisticsBean;
import com.eltavel.fitup.login.dao.VisitInfoDao;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.BloodPressureView;
import com.eltavel.fitup.widget.HeartRateView;
import com.eltavel.fitup.widget.HeartRateView3;
import com.eltavel.fitup.widget.TempPreviewView;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import java.util.ArrayList;
import java.util.List;

/**
 * Home screen fragment. Shows the daily heart rate, temperature and blood pressure
 * charts and queries their statistics on a background thread.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, IBleWriteResponse {
    private TextView tv_temp_unit;
    private TextView tv_temp_unit2;
    private TempPreviewView tpv_temp;//体温
    private TextView tv_avage_temp, tv_recent_temp_num;
    private TextView tv_avage_temp2, tv_recent_temp_num2;
    private BloodPressureView bpv_pressure;
    private HeartRateView hrv_rate;//心率图
    private TextView tv_rate_num;
    private TextView tv_rate_unit;
    private TextView tv_recent_rate_num;
    private TextView tv_pressure_num, tv_max_pressure_num;
    private HeartRateView3 hrv_rate2;//心率图
    private TextView tv_rate_num2;
    private TextView tv_rate_unit2, tv_pressure_num2;
    private TextView tv_recent_rate_num2;
    private TextView tv_max_pressure_num2;
    private boolean isAdded;
    private MyHandler handler;

    private int rateSum;//总心率
    private int rateMax;//最大心率
    private int rateMin;//最小心率
    private int rateAverage;//平均心率
    private int rateRecent;

    private HeartRateDao hrd;
    private TemperatureDao tempDao;
    private BloodPressureDao bpd;

    private int maxRate;//参考最大心率

    private int bpMax,bpMin;
    private int maxHigh,maxLow;
    private int lastHigh,lastLow;
    private boolean isMertricSystem;

    private float avgTemp,recentTemp;
    private float maxTemp,minTemp;

    private VisitInfoDao dao;


    /**更新心率*/
    private void updateDayRate(List<HrStatisticsBean> list) {
        // Nothing is drawn unless the fragment is attached (isAdded). This guards the
        // getMyActivity() and getString() calls below.
        if (list != null && list.size() > 0) {
            if (isAdded) {
                hrv_rate.setHrbs(list, rateAverage, rateMax, rateMin, maxRate);
                tv_rate_num.setTextSize(18.9f);
                tv_rate_num.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
                tv_rate_num.setText(rateAverage + "");
                tv_rate_unit.setVisibility(View.VISIBLE);
                tv_recent_rate_num.setText(rateRecent + " " + getMyActivity().getString(R.string.app_limit_unit));

                tv_rate_num2.setTextSize(18.9f);
                tv_rate_num2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
                tv_rate_num2.setText(rateAverage + "");
                tv_rate_unit2.setVisibility(View.VISIBLE);
                tv_recent_rate_num2.setText(rateRecent + " " + getMyActivity().getString(R.string.app_limit_unit));
            }
        } else {
            if (isAdded) {
                // With no data, the chart falls back to a fixed 40 to 160 range and a zero
                // average.
                hrv_rate.setHrbs(null, 0, 160, 40, maxRate);

                tv_rate_num.setTextSize(15.8f);
                tv_rate_num.setTypeface(null);
                tv_rate_num.setText(getMyActivity().getString(R.string.app_empty));
                tv_rate_unit.setVisibility(View.GONE);
                tv_recent_rate_num.setText(getMyActivity().getString(R.string.app_empty));

                tv_rate_num2.setTextSize(15.8f);
                tv_rate_num2.setTypeface(null);
                tv_rate_num2.setText(getMyActivity().getString(R.string.app_empty));
                tv_rate_unit2.setVisibility(View.GONE);
                tv_recent_rate_num2.setText(getMyActivity().getString(R.string.app_empty));
            }
        }
    }
    /**
     * Same as updateDayRate, but it draws on hrv_rate2 while filling the same text views.
     */
    private void updateDayRate2(List<HrStatisticsBean> list) {
        if (list != null && list.size() > 0) {
            if (isAdded) {
                hrv_rate2.setHrbs(list, rateAverage, rateMax, rateMin, maxRate);
                tv_rate_num.setTextSize(18.9f);
                tv_rate_num.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
                tv_rate_num.setText(rateAverage + "");
                tv_rate_unit.setVisibility(View.VISIBLE);
                tv_recent_rate_num.setText(rateRecent + " " + getMyActivity().getString(R.string.app_limit_unit));

                tv_rate_num2.setTextSize(18.9f);
                tv_rate_num2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
                tv_rate_num2.setText(rateAverage + "");
                tv_rate_unit2.setVisibility(View.VISIBLE);
                tv_recent_rate_num2.setText(rateRecent + " " + getMyActivity().getString(R.string.app_limit_unit));
            }
        } else {
            if (isAdded) {
                hrv_rate2.setHrbs(null, 0, 160, 40, maxRate);

                tv_rate_num.setTextSize(15.8f);
                tv_rate_num.setTypeface(null);
                tv_rate_num.setText(getMyActivity().getString(R.string.app_empty));
                tv_rate_unit.setVisibility(View.GONE);
                tv_recent_rate_num.setText(getMyActivity().getString(R.string.app_empty));

                tv_rate_num2.setTextSize(15.8f);
                tv_rate_num2.setTypeface(null);
                tv_rate_num2.setText(getMyActivity().getString(R.string.app_empty));
                tv_rate_unit2.setVisibility(View.GONE);
                tv_recent_rate_num2.setText(getMyActivity().getString(R.string.app_empty));
            }
        }
    }

    /**查询当天心率数据*/
    private void queryDayRate(long timesmap) {
        // The counters are fields written on this worker thread and read later by the update
        // methods. If two queries overlap, they can overwrite each other's values.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The DAO is created lazily on the first query and reused after that.
                // getMyActivity() must still return a context when the thread runs.
                if (hrd == null) {
                    hrd = new HeartRateDao(getMyActivity());
                }
                rateSum = 0;
                rateMax = 0;
                rateMin = 0;
                rateAverage = 0;
                rateRecent = 0;
                int rateStyle = SpUtil.getRateStyle(getMyActivity().getApplicationContext());
                // Each bucket spans x ms inside a step of y ms, so the window stops one minute
                // short of the next step and adjacent buckets never share a boundary. Style 1
                // gives 24 hourly buckets (59 of every 60 minutes); any other style gives 144
                // ten-minute buckets (9 of every 10 minutes).
                int x = 3540000;
                int y = 3600000;
                if (rateStyle == 1) {
                    x = 3540000;
                    y = 3600000;
                    List<HrStatisticsBean> list = new ArrayList<>();
                    for (int i = 0; i < 24; i++) {
                        HrStatisticsBean hrs = hrd.queryStatistics2(timesmap, timesmap + i * y,
                                timesmap + i * y + x);
                        // Only buckets with a positive average count. The first one seeds max and
                        // min, so the zero reset above can never be taken as the day's minimum.
                        if (hrs != null && hrs.getAvgHr() > 0) {
                            if (list.isEmpty()) {
                                rateMax = hrs.getMax();
                                rateMin = hrs.getMin();
                                rateSum = hrs.getAvgHr();
                            } else {
                                rateSum += hrs.getAvgHr();
                                rateMax = Math.max(rateMax, hrs.getMax());
                                rateMin = Math.min(rateMin, hrs.getMin());
                            }
                            list.add(hrs);
                        }
                    }
                        // The displayed average and the most recent value come straight from the
                        // DAO for the whole day, not from rateSum, so rateSum never reaches the
                        // screen.
                        rateAverage = hrd.getAvgRate(timesmap);
                        rateRecent = hrd.getRecent(timesmap);
                        // Rounds the chart range outward to whole tens with a 20-unit margin, e.g.
                        // a day max of 137 gives (13 + 2) * 10 = 150 and a min of 58 gives (5 - 2)
                        // * 10 = 30. If no bucket had data, both stay 0 and become 20 and -20.
                        rateMax = (rateMax / 10 + 2) * 10;
                        rateMin = (rateMin / 10 - 2) * 10;
                        // The result is handed to the handler because this runs on a worker thread
                        // and the views may only be touched on the main thread. The fields are set
                        // before the send, so the handler reads values that are already filled in.
                        Message msg = new Message();
                        msg.what = 10;
                        msg.obj = list;
                        handler.sendMessage(msg);
                } else {
                    x = 540000;
                    y = 600000;
                    List<HrStatisticsBean> list = new ArrayList<>();
                    for (int i = 0; i < 144; i++) {
                        HrStatisticsBean hrs = hrd.queryStatistics2(timesmap, timesmap + i * y,
                                timesmap + i * y + x);
                        if (hrs != null && hrs.getAvgHr() > 0) {
                            if (list.isEmpty()) {
                                rateMax = hrs.getMax();
                                rateMin = hrs.getMin();
                                rateSum = hrs.getAvgHr();
                            } else {
                                rateSum += hrs.getAvgHr();
                                rateMax = Math.max(rateMax, hrs.getMax());
                                rateMin = Math.min(rateMin, hrs.getMin());
                            }
                            list.add(hrs);
                        }
                    }
                        //3. 查询
                        rateAverage = hrd.getAvgRate(timesmap);
                        rateRecent = hrd.getRecent(timesmap);
                        rateMax = (rateMax / 10 + 2) * 10;
                        rateMin = (rateMin / 10 - 2) * 10;
                        //4. 通知
                        Message msg = new Message();
                        msg.what = 10;
                        msg.obj = list;
                        handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**更新体温*/
    private void updateDayTemp(List<TempStatisticsBean> list) {
        boolean celsius;
        // Devices whose name is in the UK-name list take their unit from the celsius setting. All
        // other devices use the metric-system setting.
        String deviceName = SpUtil.getDeviceName(getMyActivity().getApplicationContext());
        if(deviceName!=null
                && DeviceDataManager.getInstance().getUkNames().contains(deviceName)) {
            celsius = SpUtil.getCelsius(getMyActivity().getApplicationContext());
        }else{
            celsius = SpUtil.getMertricSystem(getMyActivity().getApplicationContext());
        }
        if (list != null && list.size() > 0) {
            if (isAdded) {
                // A list with entries but no positive average is shown as empty. The chart still
                // receives isMertricSystem, not the celsius flag chosen above.
                if (avgTemp>0) {
                    if(celsius){//摄氏度
                        tv_temp_unit.setText(getString(R.string.app_temp_unit));
                        tv_temp_unit2.setText(getString(R.string.app_temp_unit));
                    }else{//华氏度
                        tv_temp_unit.setText(getString(R.string.app_temp_unit2));
                        tv_temp_unit2.setText(getString(R.string.app_temp_unit2));
                    }
                    //平均体温
                    tv_avage_temp.setTextSize(18.9f);
                    tv_avage_temp.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
                    if(celsius){//摄氏度
                        // The stored temperatures are Celsius, and they are converted only when
                        // the display is in Fahrenheit.
                        tv_avage_temp.setText(avgTemp + "");
                        tv_recent_temp_num.setText(recentTemp + getString(R.string.app_temp_unit));
                    }else{//华氏度
                        tv_avage_temp.setText(SportMathConvetUtil.parseCentigrade2Fahrenheit(avgTemp) + "");
                        tv_recent_temp_num.setText(SportMathConvetUtil.parseCentigrade2Fahrenheit(recentTemp)
                                + getString(R.string.app_temp_unit2));
                    }
                    //平均体温
                    tv_avage_temp2.setTextSize(18.9f);
                    tv_avage_temp2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
                    if(celsius){//摄氏度
                        tv_avage_temp2.setText(avgTemp + "");
                        tv_recent_temp_num2.setText(recentTemp + getString(R.string.app_temp_unit));
                    }else{//华氏度
                        tv_avage_temp2.setText(SportMathConvetUtil.parseCentigrade2Fahrenheit(avgTemp) + "");
                        tv_recent_temp_num2.setText(SportMathConvetUtil.parseCentigrade2Fahrenheit(recentTemp)
                                + getString(R.string.app_temp_unit2));
                    }

                    // When the day's spread is over 2 degrees, the axis widens by 10% on each side
                    // plus 0.3. For example, max 39 gives 39 * 1.1 + 0.3 = 43.2 and min 36 gives
                    // 36 * 0.9 - 0.3 = 32.1. A narrower spread just pads both ends by 0.3.
                    float maxV = 0;
                    float minV = 0;
                    if (maxTemp - minTemp > 2) {
                        maxV = FloatUtil.parser1(maxTemp * 1.1f + 0.3f);
                        minV = FloatUtil.parser1(minTemp * 0.9f - 0.3f);
                    } else {
                        maxV = FloatUtil.parser1(maxTemp + 0.3f);
                        minV = FloatUtil.parser1(minTemp - 0.3f);
                    }
                    tpv_temp.setData(list, maxV, minV, isMertricSystem);
                } else {
                    tpv_temp.setData(null, 45, 0f, isMertricSystem);
                    tv_avage_temp.setTextSize(15.8f);
                    tv_avage_temp.setTypeface(null);
                    tv_avage_temp.setText(getMyActivity().getString(R.string.app_empty));
                    tv_temp_unit.setText("");
                    tv_recent_temp_num.setText(getMyActivity().getString(R.string.app_empty));

                    tv_avage_temp2.setTextSize(15.8f);
                    tv_avage_temp2.setTypeface(null);
                    tv_avage_temp2.setText(getMyActivity().getString(R.string.app_empty));
                    tv_temp_unit2.setText("");
                    tv_recent_temp_num2.setText(getMyActivity().getString(R.string.app_empty));
                }
            }
        } else {
            // Unlike the other branches, the empty case here does not check isAdded, so the views
            // must already exist by then.
            tpv_temp.setData(null, 45, 0f, isMertricSystem);
            tv_avage_temp.setTextSize(15.8f);
            tv_avage_temp.setTypeface(null);
            tv_avage_temp.setText(getMyActivity().getString(R.string.app_empty));
            tv_temp_unit.setText("");
            tv_recent_temp_num.setText(getMyActivity().getString(R.string.app_empty));

            tv_avage_temp2.setTextSize(15.8f);
            tv_avage_temp2.setTypeface(null);
            tv_avage_temp2.setText(getMyActivity().getString(R.string.app_empty));
            tv_temp_unit2.setText("");
            tv_recent_temp_num2.setText(getMyActivity().getString(R.string.app_empty));
        }
    }

    /**
     * 查询时间戳timesmap当天的体温数据
     */
    private void queryDayTemp(long timesmap) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                if (tempDao == null) {
                    tempDao = new TemperatureDao(getMyActivity());
                }
                List<TempStatisticsBean> list = new ArrayList<>();
                //1.查询数据
                for (int i = 0; i < 48; i++) {
                    // 48 half-hour buckets. Each covers 29 minutes ((1800 - 60) s) so it ends
                    // before the next bucket begins. A null bucket is skipped, so the list can
                    // hold fewer than 48 entries.
                    TempStatisticsBean tempStatisticsBean = tempDao.queryStatistics2(
                            timesmap,
                            timesmap + i * 30 * 60 * 1000, timesmap + i * 30 * 60 * 1000 + (60 * 30 - 60) * 1000,
                            false//是否过滤
                    );

                    if (tempStatisticsBean != null) {
                        list.add(tempStatisticsBean);
                    }
                }

                //3.平均值  --最大最小值
                maxTemp = tempDao.queryMaxByDate(timesmap);
                minTemp = tempDao.queryMinByDate(timesmap);
                avgTemp = tempDao.getAvgTemp(timesmap);
                recentTemp = tempDao.getRecent(timesmap);

                //4.通知
                Message msg = new Message();
                // Message code 33 tells the handler to draw the temperature chart from this list.
                msg.what = 33;
                msg.obj = list;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**更新血压*/
    private void updateDayBp(List<BpStatisticsBean> bps) {
        if (bps != null && bps.size() > 0) {
            if (isAdded) {
                // Buckets exist for every hour, even when no readings were found. So when maxHigh
                // and maxLow are both 0, the day is treated as empty.
                if (maxHigh == 0 && maxLow == 0) {
                    //更新图表
                    bpv_pressure.setData(null, bpMax, bpMin);
                    // This second call overwrites the first one with the fixed default range
                    // 120/30.
                    bpv_pressure.setData(null, 120, 30);
                    tv_pressure_num.setTextSize(15.8f);
                    tv_pressure_num.setTypeface(null);
                    tv_pressure_num.setText(getMyActivity().getString(R.string.app_empty));
                    tv_max_pressure_num.setText(getMyActivity().getString(R.string.app_empty));

                    tv_pressure_num2.setTextSize(15.8f);
                    tv_pressure_num2.setTypeface(null);
                    tv_pressure_num2.setText(getMyActivity().getString(R.string.app_empty));
                    tv_max_pressure_num2.setText(getMyActivity().getString(R.string.app_empty));
                } else {
                    //更新图表
                    bpv_pressure.setData(bps, bpMax, bpMin);

                    // The "latest" reading is the last element of the day list, so it depends on
                    // queryBetweenTime returning readings in time order.
                    String temp = lastHigh + "/" + lastLow;
                    tv_pressure_num.setTextSize(18.9f);
                    tv_pressure_num.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
                    tv_pressure_num.setText(temp);
                    temp = maxHigh + "/" + maxLow;
                    tv_max_pressure_num.setText(temp);

                    temp = lastHigh + "/" + lastLow;
                    tv_pressure_num2.setTextSize(18.9f);
                    tv_pressure_num2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
                    tv_pressure_num2.setText(temp);
                    temp = maxHigh + "/" + maxLow;
                    tv_max_pressure_num2.setText(temp);
                }
            }
        } else {
            if (isAdded) {
                bpv_pressure.setData(null, 120, 30);
                tv_pressure_num.setTextSize(15.8f);
                tv_pressure_num.setTypeface(null);
                tv_pressure_num.setText(getMyActivity().getString(R.string.app_empty));
                tv_max_pressure_num.setText(getMyActivity().getString(R.string.app_empty));

                tv_pressure_num2.setTextSize(15.8f);
                tv_pressure_num2.setTypeface(null);
                tv_pressure_num2.setText(getMyActivity().getString(R.string.app_empty));
                tv_max_pressure_num2.setText(getMyActivity().getString(R.string.app_empty));
            }
        }
    }

    private void queryDayBp(long timesmap) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (bpd == null) {
                    bpd = new BloodPressureDao(getMyActivity());
                }
                List<BpStatisticsBean> bpBeans = new ArrayList<>();
                // Every hourly result is added, including null ones, so the list always has 24
                // entries, one per hour slot. Each slot covers 59 minutes (3540 s).
                for (int i = 0; i < 24; i++) {
                    BpStatisticsBean bpStatisticsBean = bpd.queryStatistics(timesmap + 60 * 60 * 1000 * i,
                            timesmap + 60 * 60 * 1000 * i + 3540 * 1000);
                    bpBeans.add(bpStatisticsBean);
                }
                // The window ends one minute before midnight of the next day, which is 86400 s
                // minus 60 s after timesmap.
                List<BloodPressureBean> list = bpd.queryBetweenTime(timesmap, timesmap + 86400 * 1000 - 60 * 1000);//这里应该从数据库中查询某一段时间内的数据

                // The chart range starts at 150/50 and only widens to include the actual readings.
                bpMax = 150;
                bpMin = 50;
                maxHigh = 0;
                maxLow = 0;
                lastHigh = 0;
                lastLow = 0;
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        BloodPressureBean bp = list.get(i);
                        int high = bp.getHighPressure();
                        int low = bp.getLowPressure();

                        // The maximum pair is the one with the highest systolic value. Its
                        // diastolic value is kept alongside it, not the day's maximum diastolic.
                        // On ties, the earlier reading wins.
                        if (high > maxHigh) {
                            maxHigh = high;
                            maxLow = low;
                        }

                        bpMax = Math.max(bpMax, high);
                        bpMin = Math.min(bpMin, low);

                        lastHigh = high;
                        lastLow = low;
                    }
                    // Rounds the range outward with a 20-unit margin, e.g. a highest reading of
                    // 150 gives (15 + 2) * 10 = 170 and a lowest of 50 gives (5 - 2) * 10 = 30.
                    bpMax = (bpMax / 10 + 2) * 10;
                    bpMin = (bpMin / 10 - 2) * 10;
                }

                // Message code 11 carries the hourly buckets. The per-reading values travel in
                // fields written just before the send.
                Message msg = new Message();
                msg.what = 11;
                msg.obj = bpBeans;
                handler.sendMessage(msg);
            }
        }).start();
    }
}
