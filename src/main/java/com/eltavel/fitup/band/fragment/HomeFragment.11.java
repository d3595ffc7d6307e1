/*
 * Loads one day of sleep, heart-rate, blood-pressure and blood-oxygen records from their DAOs on
 * background threads and shows them in the home screen charts and text views. Each query method
 * builds a list of per-slot statistics on a new thread and stores the summary numbers it derives
 * in instance fields. It then posts the list to the handler in a Message tagged with what code 9,
 * 10, 11, 12 or 18. The update methods take such a list and read those same fields, so the fields
 * must be written before sendMessage is called. Every metric is written to a pair of text views,
 * one with a 2 suffix, and both are kept in step.
 */
package com.eltavel.fitup.band.fragment;

import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;
import com.eltavel.fitup.R;
import com.eltavel.fitup.band.bean.BloodPressureBean;
import com.eltavel.fitup.band.bean.BpStatisticsBean;
import com.eltavel.fitup.band.bean.HrStatisticsBean;
import com.eltavel.fitup.band.bean.SleepDataBean;
import com.eltavel.fitup.band.bean.Spo2StatisticsBean;
import com.eltavel.fitup.band.dao.BloodPressureDao;
import com.eltavel.fitup.band.dao.HeartRateDao;
import com.eltavel.fitup.band.dao.SleepDataDao;
import com.eltavel.fitup.band.dao.Spo2Dao;
import com.eltavel.fitup.setup.dao.VisitInfoDao;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.BloodPressureView;
import com.eltavel.fitup.widget.HeartRateView;
import com.eltavel.fitup.widget.HeartRateView3;
import com.eltavel.fitup.widget.SleepView;
import com.eltavel.fitup.widget.Spo2View;
import com.umeng.socialize.UMShareListener;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the DAOs, chart widgets, text views and summary fields shared between the worker-thread
 * queries and the update methods.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, IBleWriteResponse, UMShareListener {

    /**
     * 更新小睡眠数据
     */
    private void updateDaySleep(List<SleepDataBean> dataBeans) {
        // A null or empty list falls to the else branch, which resets the chart and shows the
        // empty string with 00:00 times.
        if (dataBeans != null && dataBeans.size() > 0) {
            // The isAdded guard runs before any view or getMyActivity access, so a list that
            // arrives when isAdded is false changes nothing.
            if (!isAdded) return;
            // The chart mode comes from sleepType, accurateType and span2, which queryDaySleep
            // sets before posting the list: modes 2 or 3 when sleepType is 1, otherwise 1 or 0 by
            // span2.
            if (sleepType == 1) {
                //精准睡眠
                if (accurateType == 1) {
                    sv_sleep.setData(2, dataBeans);
                } else {
                    sv_sleep.setData(3, dataBeans);
                }
            } else {
                if (span2 == 1) {
                    sv_sleep.setData(1, dataBeans);
                } else {
                    sv_sleep.setData(0, dataBeans);
                }
            }
            // The status label reflects the best quality value found across all segments, not an
            // average; null entries are skipped here.
            int maxQulity = 0;
            for (SleepDataBean sleepDataBean : dataBeans) {
                if (sleepDataBean != null) {
                    maxQulity = Math.max(maxQulity, sleepDataBean.getSleepQulity());
                }
            }
            // The mapping is 5, 4, 3, 2 to perfect, well, good and general; any other maximum,
            // including 0 or values above 5, shows poor.
            if (maxQulity == 5) {
                tv_status.setText(getMyActivity().getString(R.string.app_perfet));
                tv_status2.setText(getMyActivity().getString(R.string.app_perfet));
            } else if (maxQulity == 4) {
                tv_status.setText(getMyActivity().getString(R.string.app_well));
                tv_status2.setText(getMyActivity().getString(R.string.app_well));
            } else if (maxQulity == 3) {
                tv_status.setText(getMyActivity().getString(R.string.app_good));
                tv_status2.setText(getMyActivity().getString(R.string.app_good));
            } else if (maxQulity == 2) {
                tv_status.setText(getMyActivity().getString(R.string.app_general));
                tv_status2.setText(getMyActivity().getString(R.string.app_general));
            } else {
                tv_status.setText(getMyActivity().getString(R.string.app_poor));
                tv_status2.setText(getMyActivity().getString(R.string.app_poor));
            }

            // Sums only the deep-sleep minutes of every segment, and that sum is the total shown.
            int duration_sum = 0;
            for (SleepDataBean sleepDataBean : dataBeans) {
                duration_sum += sleepDataBean.getDeepSleepTime();
            }
            // Splits minutes into hours and remainder, e.g. 135 gives 2 hours and 15 minutes.
            int hour_sum = duration_sum / 60;
            int min_sum = duration_sum % 60;
            tv_time.setText(hour_sum + " " +
                    getMyActivity().getString(R.string.app_sleep_hour_unit) + " " +
                    min_sum + " " + getMyActivity().getString(R.string.app_sleep_min_unit));

            tv_time2.setText(hour_sum + " " +
                    getMyActivity().getString(R.string.app_sleep_hour_unit) + " " +
                    min_sum + " " + getMyActivity().getString(R.string.app_sleep_min_unit));

            // Fall-asleep time is taken from the first segment and wake-up from the last, so the
            // list is expected in time order.
            tv_fall_sleep.setText(DateUtil.formatHm(dataBeans.get(0).getSleepDown()));
            tv_wake_up.setText(DateUtil.formatHm(dataBeans.get(dataBeans.size() - 1).getSleepUp()));

        } else {
            if (!isAdded) return;
            // Mode 0 with a null list clears the sleep chart.
            sv_sleep.setData(0, null);
            tv_status.setText(getMyActivity().getString(R.string.app_empty));
            tv_time.setText(getMyActivity().getString(R.string.app_empty));
            tv_fall_sleep.setText("00:00");
            tv_wake_up.setText("00:00");

            tv_status2.setText(getMyActivity().getString(R.string.app_empty));
            tv_time2.setText(getMyActivity().getString(R.string.app_empty));
        }
    }


    /**
     * 查询数据库睡眠数据
     */
    private void queryDaySleep(final long t, final boolean todayFlag) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The DAO is created lazily on the worker thread at the first query and reused
                // afterwards.
                if (sdd == null) {
                    sdd = new SleepDataDao(getMyActivity());
                }
                long finalT = t;
                // When todayFlag is false the query date moves back one day, e.g. t minus
                // 86,400,000 ms.
                if (!todayFlag) {
                    finalT = finalT - 24 * 60 * 60 * 1000;
                }
                List<SleepDataBean> stepDataList = sdd.queryByDate(finalT);
                // sleepType, span2 and accurateType are shared fields read later by
                // updateDaySleep, so they are set before the message is sent.
                sleepType = sdd.queryTypeByDate(finalT);
                span2 = sdd.querySpanByDate(finalT);
                accurateType = sdd.queryAccurateType(finalT);
                Message message = new Message();
                message.obj = stepDataList;
                // what = 9 tags this message as the sleep result.
                message.what = 9;
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * 更新心率柱状图和心率数据图
     *
     * @param beans list
     */
    private void updateDayRate(List<HrStatisticsBean> beans) {
        if (beans != null && beans.size() > 0) {
            if (!isAdded) return;
            // The chart receives the average, the padded max and min axis bounds computed in
            // queryDayRate, and maxRate.
            hrv_rate.setHrbs(beans, rateAverage, rateMax, rateMin, maxRate);

            // With data the number uses the larger size and the medium typeface; the empty branch
            // switches back to 15.8 and the default typeface.
            tv_rate_num.setTextSize(18.9f);
            tv_rate_num.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDinot_medium());
            tv_rate_num.setText(rateAverage + "");
            tv_rate_unit.setVisibility(View.VISIBLE);
            tv_recent_rate_num.setText(rateRecent + " " + getMyActivity().getString(R.string.app_limit_unit));

            tv_rate_num2.setTextSize(18.9f);
            tv_rate_num2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDinot_medium());
            tv_rate_num2.setText(rateAverage + "");
            tv_rate_unit2.setVisibility(View.VISIBLE);
            tv_recent_rate_num2.setText(rateRecent + " " + getMyActivity().getString(R.string.app_limit_unit));

        } else {
            if (!isAdded) return;
            // With no data the chart is cleared and given a fixed 40 to 160 range.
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

    /**
     * 更新心率柱状图和心率数据图
     *
     * @param beans list
     */
    private void updateDayRate2(List<HrStatisticsBean> beans) {
        if (beans != null && beans.size() > 0) {
            if (!isAdded) return;
            // Same as updateDayRate, but the chart drawn is hrv_rate2; the text views updated are
            // the same four.
            hrv_rate2.setHrbs(beans, rateAverage, rateMax, rateMin, maxRate);

            tv_rate_num.setTextSize(18.9f);
            tv_rate_num.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDinot_medium());
            tv_rate_num.setText(rateAverage + "");
            tv_rate_unit.setVisibility(View.VISIBLE);
            tv_recent_rate_num.setText(rateRecent + " " + getMyActivity().getString(R.string.app_limit_unit));

            tv_rate_num2.setTextSize(18.9f);
            tv_rate_num2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDinot_medium());
            tv_rate_num2.setText(rateAverage + "");
            tv_rate_unit2.setVisibility(View.VISIBLE);
            tv_recent_rate_num2.setText(rateRecent + " " + getMyActivity().getString(R.string.app_limit_unit));

        } else {
            if (!isAdded) return;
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


    /**
     * 查询数据库心率
     */
    private void queryDayRate(final long t) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Lazily creates the heart-rate DAO on the worker thread.
                if (hrd == null) {
                    hrd = new HeartRateDao(getMyActivity());
                }
                //心率和
                rateSum = 0;
                //心率最大值
                rateMax = 0;
                //心率最低值
                rateMin = 0;
                //心率平均值
                rateAverage = 0;
                //最近一次
                rateRecent = 0;
                // Rate style 1 groups the day into 24 hourly buckets; any other style uses 144
                // ten-minute buckets.
                if (SpUtil.getRateStyle(getMyActivity().getApplicationContext()) == 1) {
                    List<HrStatisticsBean> statisticsBeanList = new ArrayList<>();
                    for (int i = 0; i < 24; i++) {
                        // Bucket i runs from i hours after t to 59 minutes later, e.g. i = 3
                        // covers 3:00 to 3:59 past the start.
                        HrStatisticsBean beanLine = hrd.queryStatistics(
                                t + i * 60 * 60 * 1000,
                                t + i * 60 * 60 * 1000 + 59 * 60 * 1000);
                        // Only buckets with a positive average are kept, so the list may hold
                        // fewer than 24 entries.
                        if (beanLine != null && beanLine.getAvgHr() > 0) {
                            // The first kept bucket seeds max, min and sum; an empty list would
                            // otherwise leave rateMin at 0 and pull every later min down to it.
                            if (statisticsBeanList.isEmpty()) {
                                rateMax = beanLine.getMax();
                                rateMin = beanLine.getMin();
                                rateSum = beanLine.getAvgHr();
                            } else {
                                rateSum = rateSum + (int) (beanLine.getAvgHr());
                                rateMax = Math.max((int) (rateMax), beanLine.getMax());
                                rateMin = Math.min((int) (rateMin), beanLine.getMin());
                            }
                            statisticsBeanList.add(beanLine);
                        }
                    }

                    // The displayed average and the most recent value come from the DAO for the
                    // whole day, not from the kept buckets.
                    rateAverage = hrd.getAvgRate(t);
                    rateRecent = hrd.getRecent(t);
                    // Rounds down to a tens value and pads by 20, e.g. a max of 127 gives (12 + 2)
                    // * 10 = 140.
                    rateMax = (rateMax / 10 + 2) * 10;
                    // Pads the min the same way below, e.g. 58 gives (5 - 2) * 10 = 30; with no
                    // buckets both stay at the reset 0 and become 20 and -20.
                    rateMin = (rateMin / 10 - 2) * 10;
                    Message message = new Message();
                    message.obj = statisticsBeanList;
                    // what = 10 tags this message as the heart-rate result.
                    message.what = 10;
                    handler.sendMessage(message);
                } else {
                    List<HrStatisticsBean> statisticsBeanList = new ArrayList<>();
                    for (int i = 0; i < 24 * 6; i++) {
                        // Bucket i spans 10 minutes from i * 10 minutes after t, e.g. i = 5 covers
                        // minutes 50 to 59.
                        HrStatisticsBean beanLine = hrd.queryStatistics(
                                t + i * 10 * 60 * 1000,
                                t + i * 10 * 60 * 1000 + 9 * 60 * 1000);
                        if (beanLine != null && beanLine.getAvgHr() > 0) {
                            if (statisticsBeanList.isEmpty()) {
                                rateMax = beanLine.getMax();
                                rateMin = beanLine.getMin();
                                rateSum = beanLine.getAvgHr();
                            } else {
                                rateSum = rateSum + (int) (beanLine.getAvgHr());
                                rateMax = Math.max((int) (rateMax), beanLine.getMax());
                                rateMin = Math.min((int) (rateMin), beanLine.getMin());
                            }
                            statisticsBeanList.add(beanLine);
                        }
                    }
                    rateAverage = hrd.getAvgRate(t);
                    rateRecent = hrd.getRecent(t);
                    rateMax = (rateMax / 10 + 2) * 10;
                    rateMin = (rateMin / 10 - 2) * 10;
                    Message message = new Message();
                    message.obj = statisticsBeanList;
                    message.what = 10;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * Shows the hourly blood-pressure chart with the most recent and the highest reading, using
     * the fields queryDayBp set before posting.
     */
    private void updateDayBp(List<BpStatisticsBean> beans) {
        if (beans != null && beans.size() > 0) {
            if (!isAdded) return;
            // maxHigh and maxLow both 0 means the day had no readings, even though the bucket list
            // always holds 24 entries.
            if (maxHigh == 0 && maxLow == 0) {
                bpv_pressure.setData(null, bpMax, bpMin);
                // The chart ends up cleared with a 130 to 30 range.
                bpv_pressure.setData(null, 130, 30);

                tv_pressure_num.setTextSize(15.8f);
                tv_pressure_num.setTypeface(null);
                tv_pressure_num.setText(getMyActivity().getString(R.string.app_empty));
                tv_max_pressure_num.setText(getMyActivity().getString(R.string.app_empty));

                tv_pressure_num2.setTextSize(15.8f);
                tv_pressure_num2.setTypeface(null);
                tv_pressure_num2.setText(getMyActivity().getString(R.string.app_empty));
                tv_max_pressure_num2.setText(getMyActivity().getString(R.string.app_empty));

            } else {
                bpv_pressure.setData(beans, bpMax, bpMin);

                // Text shows systolic over diastolic, e.g. 120/80.
                String recent = lastHigh + "/" + lastLow;
                tv_pressure_num.setTextSize(18.9f);
                tv_pressure_num.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDinot_medium());
                tv_pressure_num.setText(recent);
                String max = maxHigh + "/" + maxLow;
                tv_max_pressure_num.setText(max);

                tv_pressure_num2.setTextSize(18.9f);
                tv_pressure_num2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDinot_medium());
                tv_pressure_num2.setText(recent);
                tv_max_pressure_num2.setText(max);
            }
        } else {
            if (!isAdded) return;
            bpv_pressure.setData(null, 130, 30);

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

    /**
     * Builds 24 hourly blood-pressure buckets and derives the chart bounds and the latest and
     * highest readings for the day starting at t.
     */
    private void queryDayBp(final long t) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (bpd == null) {
                    bpd = new BloodPressureDao(getMyActivity());
                }
                List<BpStatisticsBean> statisticsBeanList = new ArrayList<>();
                for (int i = 0; i < 24; i++) {
                    BpStatisticsBean beanLine = bpd.queryStatistics(
                            t + i * 60 * 60 * 1000,
                            t + i * 60 * 60 * 1000 + 59 * 60 * 1000);
                    // Every bucket is added, including null results, so the list has exactly 24
                    // slots with one per hour.
                    statisticsBeanList.add(beanLine);
                }

                List<BloodPressureBean> listAll = bpd.queryByDate(t);
                // The axis starts at 150 over 50 so the chart range is at least that wide;
                // readings outside it widen it.
                bpMax = 150;
                bpMin = 50;
                maxHigh = 0;
                maxLow = 0;
                lastHigh = 0;
                lastLow = 0;
                // With no readings bpMax and bpMin stay at 150 and 50 without the rounding below.
                if (listAll != null && listAll.size() > 0) {
                    for (int i = 0; i < listAll.size(); i++) {
                        BloodPressureBean bean = listAll.get(i);
                        int high = bean.getHighPressure();
                        int low = bean.getLowPressure();
                        // Keeps the pair from the reading with the strictly highest systolic
                        // value; on a tie the earlier reading stays.
                        if (high > maxHigh) {
                            maxHigh = high;
                            maxLow = low;
                        }
                        bpMax = Math.max(bpMax, high);
                        bpMin = Math.min(bpMin, low);

                        // After the loop these hold the last reading in list order.
                        lastHigh = high;
                        lastLow = low;
                    }

                    // Rounds out with a 20 margin, e.g. 150 gives 170 and 50 gives 30.
                    bpMax = (bpMax / 10 + 2) * 10;
                    bpMin = (bpMin / 10 - 2) * 10;
                }

                Message message = new Message();
                message.obj = statisticsBeanList;
                // what = 11 tags this message as the blood-pressure result.
                message.what = 11;
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * 更新血氧图标和数据
     *
     * @param beans     Spo2StatisticsList
     * @param todayFlag todayFlag
     */
    private void updateDaySpo2(List<Spo2StatisticsBean> beans, boolean todayFlag) {
        if (beans != null && beans.size() > 0) {
            Logger.i("HomeFragment", "spo2StatisticsBeans = " + beans.size());
            // A list with entries still shows an empty chart when the day's average is not
            // positive.
            if (avgSpo2 <= 0) {
                sp_spo2.setData(null, false);
            } else {
                sp_spo2.setData(beans, todayFlag);
            }
            if (avgSpo2 > 0) {
                tv_spo2_num.setTextSize(18.9f);
                tv_spo2_num.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDinot_medium());
                tv_spo2_num.setText(avgSpo2 + "%");

                tv_spo2_num2.setTextSize(18.9f);
                tv_spo2_num2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDinot_medium());
                tv_spo2_num2.setText(avgSpo2 + "%");
            } else {
                tv_spo2_num.setTextSize(15.8f);
                tv_spo2_num.setTypeface(null);
                tv_spo2_num.setText(getMyActivity().getString(R.string.app_empty));

                tv_spo2_num2.setTextSize(15.8f);
                tv_spo2_num2.setTypeface(null);
                tv_spo2_num2.setText(getMyActivity().getString(R.string.app_empty));
            }
            // The apnea count is shown whenever buckets exist, even when the average is empty.
            tv_sum_apnea_num.setText(sumApnea + "");
            tv_sum_apnea_num2.setText(sumApnea + "");
        } else {
            sp_spo2.setData(null, false);
            tv_spo2_num.setTextSize(15.8f);
            tv_spo2_num.setTypeface(null);
            tv_spo2_num.setText(getMyActivity().getString(R.string.app_empty));
            // With no buckets the apnea count is shown as 0 rather than the empty string.
            tv_sum_apnea_num.setText("0");

            tv_spo2_num2.setTextSize(15.8f);
            tv_spo2_num2.setTypeface(null);
            tv_spo2_num2.setText(getMyActivity().getString(R.string.app_empty));
            tv_sum_apnea_num2.setText("0");
        }
    }

    /**
     * 查询数据库血氧
     *
     * @param d         date
     * @param todayFlag todayFlag
     */
    private void queryDaySpo2(final String d, final boolean todayFlag) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (spo2Dao == null) {
                    spo2Dao = new Spo2Dao(getMyActivity());
                }

                List<Spo2StatisticsBean> spo2StatisticsList = new ArrayList<>();

                // DateUtil.getDate turns the date string into the start time in milliseconds that
                // the buckets are measured from.
                long startTime = DateUtil.getDate(d);

                // 144 ten-minute buckets cover a full day; a day other than today covers only 42,
                // the first 7 hours.
                int timeCount = 144;
                if (!todayFlag) {
                    timeCount = 7 * 6;
                }
                for (int i = 0; i < timeCount; i++) {
                    Spo2StatisticsBean line = spo2Dao.queryStatistics(
                            startTime + i * 10 * 60 * 1000,
                            startTime + i * 10 * 60 * 1000 + 9 * 60 * 1000);
                    // Null buckets are skipped, so the list can be shorter than timeCount.
                    if (line == null) continue;
                    spo2StatisticsList.add(line);
                }
                avgSpo2 = Math.round(spo2Dao.queryAvgSpo2(d));
                // Apnea events are summed over the first 7 hours after startTime, whichever day is
                // shown.
                sumApnea = Math.round(spo2Dao.querySumApnea(startTime, startTime + 7 * 60 * 60 * 1000));
                Message message = new Message();
                // The what code tells the two cases apart: 18 for today, 12 otherwise.
                if (todayFlag) {
                    message.what = 18;
                } else {
                    message.what = 12;
                }
                message.obj = spo2StatisticsList;
                handler.sendMessage(message);

            }
        }).start();
    }

    private VisitInfoDao dao;
    /**
     * Blood-pressure summary from queryDayBp plus the sleep type from queryDaySleep; written on
     * worker threads and read by the update methods.
     */
    private int maxHigh, maxLow, lastHigh, lastLow, bpMax, bpMin, sleepType;
    /**
     * Heart-rate summary from queryDayRate; rateMax and rateMin hold the padded chart bounds after
     * a query, not the raw extremes.
     */
    private int rateSum, rateMax, rateMin, rateAverage, rateRecent;
    /**
     * sumApnea and avgSpo2 come from queryDaySpo2; span2 and accurateType choose the sleep chart
     * mode.
     */
    private int sumApnea, span2, accurateType, avgSpo2;
    /**
     * Passed unchanged to both heart-rate charts; it is not assigned in the code shown.
     */
    private int maxRate;
    private HeartRateDao hrd;
    private HeartRateView hrv_rate;
    private HeartRateView3 hrv_rate2;
    private BloodPressureDao bpd;
    private BloodPressureView bpv_pressure;
    private SleepDataDao sdd;
    private SleepView sv_sleep;
    private Spo2Dao spo2Dao;
    private Spo2View sp_spo2;

    private TextView tv_time;
    private TextView tv_status;
    private TextView tv_fall_sleep;
    private TextView tv_wake_up;

    private TextView tv_time2;
    private TextView tv_status2;
    private TextView tv_rate_num;
    private TextView tv_rate_num2;
    private TextView tv_recent_rate_num;
    private TextView tv_recent_rate_num2;
    private TextView tv_spo2_num;
    private TextView tv_spo2_num2;
    private TextView tv_sum_apnea_num;
    private TextView tv_sum_apnea_num2;
    private TextView tv_pressure_num;
    private TextView tv_pressure_num2;
    private TextView tv_max_pressure_num;
    private TextView tv_max_pressure_num2;

    private TextView tv_rate_unit, tv_rate_unit2;
    /**
     * Checked by the sleep, heart-rate and blood-pressure updates before touching views.
     */
    private boolean isAdded;
    /**
     * Receives the result messages posted from the worker threads.
     */
    private MyHandler handler;
}
