package com.eltavel.fitup.health.fragment;

import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.eltavel.fitup.R;
import com.eltavel.fitup.health.activity.MainActivity;
import com.eltavel.fitup.health.adapter.HomeBadgeAdapter;
import com.eltavel.fitup.health.adapter.HomeSportAdapter;
import com.eltavel.fitup.health.dao.EcgDao;
import com.eltavel.fitup.health.dao.HrvDao;
import com.eltavel.fitup.health.dao.Spo2Dao;
import com.eltavel.fitup.health.model.EcgData;
import com.eltavel.fitup.health.model.HomeSpo2Bean;
import com.eltavel.fitup.health.model.HrvStatisticsBean;
import com.eltavel.fitup.health.model.Spo2StatisticsBean;
import com.eltavel.fitup.health.model.WeightInfoBean;
import com.eltavel.fitup.login.dao.VisitInfoDao;
import com.eltavel.fitup.setup.dao.BadgeDao;
import com.eltavel.fitup.setup.model.Badge;
import com.eltavel.fitup.sport.dao.SportDataDao;
import com.eltavel.fitup.sport.model.SportInfoBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.EcgPreview;
import com.eltavel.fitup.widget.HrvView;
import com.eltavel.fitup.widget.Spo2View;
import com.eltavel.fitup.widget.Spo2View2;
import com.eltavel.fitup.widget.WeightPreviewView;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements View.OnClickListener, IBleWriteResponse {

    private VisitInfoDao dao;
    private HrvDao hrvDao;
    private EcgDao ecgDao;
    private Spo2Dao spo2Dao;
    private BadgeDao badgeDao;
    private SportDataDao sdd2;
    private RelativeLayout rl_badge, rl_sport;
    private TextView tv_spo2_num, tv_spo2_num2, tv_spo2_num3, tv_spo2_num4;
    private TextView tv_sum_apnea_num, tv_sum_apnea_num2, tv_sum_apnea_num3, tv_sum_apnea_num4;
    private Spo2View sp_spo2;
    private Spo2View2 sp_spo23;

    private TextView tv_hrv_num, tv_hrv_num2;
    private TextView tv_avg_hrv_value, tv_avg_hrv_value2;
    private EcgPreview efv_ecg;
    private HrvView hv_hrv;

    private TextView tv_ecg_avage_num;
    private TextView tv_ecg_avage_num2;

    private TextView tv_weight_num, tv_weight_num2;
    private TextView tv_recorder_date_num, tv_recorder_date_num2;
    private TextView tv_weight_unit, tv_weight_unit2;
    private WeightPreviewView wpv_weight;
    private WeightInfoBean weightInfo;
    private List<WeightInfoBean> weightInfoList;

    private HomeBadgeAdapter badgeAdapter;
    private HomeSportAdapter sportAdapter;
    private List<Badge> badges;
    private List<SportInfoBean> sports;

    private int avgSpo2, sumApnea, avgHrv, lastSpo2, lastSpo2High, lastSpo2Low;
    private int healthIndex1;
    private boolean isMertricSystem;

    private MyHandler handler;

    /**
     * Fills both SpO2 text views from avgSpo2 and sumApnea, which the query thread sets before
     * posting; does nothing once the fragment has no activity.
     */
    private void updateDaySpo2(List<Spo2StatisticsBean> list, boolean isFullSpo2) {
        MainActivity activity = (MainActivity) getMyActivity();
        if (activity == null) {
            return;
        }
        if (list == null || list.size() <= 0) {
            sp_spo2.setData(null, false);
            tv_spo2_num.setTextSize(15.8f);
            tv_spo2_num.setTypeface(null);
            tv_spo2_num.setText(activity.getString(R.string.app_empty));

            tv_sum_apnea_num.setText("0");
            tv_spo2_num2.setTextSize(15.8f);
            tv_spo2_num2.setTypeface(null);
            tv_spo2_num2.setText(activity.getString(R.string.app_empty));
            tv_sum_apnea_num2.setText("0");


        } else {
            // The chart is cleared whenever the average is not positive, even if slot statistics
            // exist.
            if (avgSpo2 <= 0) {
                sp_spo2.setData(null, false);
            } else {
                sp_spo2.setData(list, isFullSpo2);
            }
            if (avgSpo2 > 0) {
                tv_spo2_num.setTextSize(18.9f);
                tv_spo2_num.setTypeface(TypeFaceUtil.getInstance(activity).getDiont_medium());
                tv_spo2_num.setText(activity.getString(R.string.app_percent_pre) + avgSpo2 + activity.getString(R.string.app_percent_suf));
                tv_spo2_num2.setTextSize(18.9f);
                tv_spo2_num2.setTypeface(TypeFaceUtil.getInstance(activity).getDiont_medium());
                tv_spo2_num2.setText(activity.getString(R.string.app_percent_pre) + avgSpo2 + activity.getString(R.string.app_percent_suf));
            } else {
                tv_spo2_num.setTextSize(15.8f);
                tv_spo2_num.setTypeface(null);
                tv_spo2_num.setText(activity.getString(R.string.app_empty));
                tv_spo2_num2.setTextSize(15.8f);
                tv_spo2_num2.setTypeface(null);
                tv_spo2_num2.setText(activity.getString(R.string.app_empty));
            }
            tv_sum_apnea_num.setText(sumApnea + "");
            tv_sum_apnea_num2.setText(sumApnea + "");

        }
    }

    /**
     * Shows the latest reading: a single value when lastSpo2 is positive, otherwise a "high-low"
     * range when both bounds are positive, otherwise the empty placeholder.
     */
    private void updateDaySpo23(List<Spo2StatisticsBean> list) {
        MainActivity activity = (MainActivity) getMyActivity();
        if (activity == null) {
            return;
        }
        if (list != null && list.size() > 0) {
            if (lastSpo2 > 0) {
                String avgSpo2Value = activity.getString(R.string.app_percent_pre) + lastSpo2 + activity.getString(R.string.app_percent_suf);

                tv_spo2_num3.setTextSize(18.9f);
                tv_spo2_num3.setTypeface(TypeFaceUtil.getInstance(activity).getDiont_medium());
                tv_spo2_num3.setText(avgSpo2Value);


                tv_spo2_num4.setTextSize(18.9f);
                tv_spo2_num4.setTypeface(TypeFaceUtil.getInstance(activity).getDiont_medium());
                tv_spo2_num4.setText(avgSpo2Value);
                sp_spo23.setData(list);
            } else if (lastSpo2High > 0 && lastSpo2Low > 0) {
                String highSpo2Value = activity.getString(R.string.app_percent_pre) + lastSpo2High + activity.getString(R.string.app_percent_suf);
                // The leading "-" joins the two values into a range, e.g. high 98 and low 94
                // display as "98%-94%" with the percent affixes from resources.
                String lowSpo2Value = "-" + activity.getString(R.string.app_percent_pre) + lastSpo2Low + activity.getString(R.string.app_percent_suf);
                tv_spo2_num3.setTextSize(18.9f);
                tv_spo2_num3.setTypeface(TypeFaceUtil.getInstance(activity).getDiont_medium());
                tv_spo2_num3.setText(highSpo2Value + lowSpo2Value);

                tv_spo2_num4.setTextSize(18.9f);
                tv_spo2_num4.setTypeface(TypeFaceUtil.getInstance(activity).getDiont_medium());
                tv_spo2_num4.setText(highSpo2Value + lowSpo2Value);


                sp_spo23.setData(list);
            } else {
                sp_spo23.setData(null);
                tv_spo2_num3.setTextSize(15.8f);
                tv_spo2_num3.setTypeface(null);
                tv_spo2_num3.setText(activity.getString(R.string.app_empty));

                tv_spo2_num4.setTextSize(15.8f);
                tv_spo2_num4.setTypeface(null);
                tv_spo2_num4.setText(activity.getString(R.string.app_empty));
            }
        } else {
            sp_spo23.setData(null);
            tv_spo2_num3.setTextSize(15.8f);
            tv_spo2_num3.setTypeface(null);
            tv_spo2_num3.setText(activity.getString(R.string.app_empty));
            // The apnea counters 3 and 4 are reset only when the list is empty; the other branches
            // leave their text unchanged.
            tv_sum_apnea_num3.setText("0");
            tv_spo2_num4.setTextSize(15.8f);
            tv_spo2_num4.setTypeface(null);
            tv_spo2_num4.setText(activity.getString(R.string.app_empty));
            tv_sum_apnea_num4.setText("0");
        }
    }

    private void queryDaySpo2(String today, boolean isFull) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (spo2Dao == null) {
                    spo2Dao = new Spo2Dao(getMyActivity());
                }
                List<Spo2StatisticsBean> list = new ArrayList<>();
                long timeStart = DateUtil.getDate(today);
                // Slots are 10 minutes each: 42 slots cover the first 7 hours, 144 cover the whole
                // 24-hour day.
                int nx = isFull ? 144 : 42;
                Logger.i("HomeFragment", "full Spo2 " + isFull);
                // Each slot spans 9 minutes from its start, e.g. slot 3 queries timeStart+30min to
                // timeStart+39min; slots with no result are skipped, so list positions do not map
                // to slot indexes.
                for (int i = 0; i < nx; i++) {
                    Spo2StatisticsBean statisticsBean;
                    if (i >= 42) {
                        // From slot 42 on (7 hours at 10-minute slots) the last argument is 90
                        // instead of 75; the 42-slot partial query never reaches this branch, so
                        // it only differs in the 144-slot full-day run.
                        statisticsBean = spo2Dao.queryStatistics(timeStart + 10 * 60 * 1000L * i, timeStart + 10 * 60 * 1000L * i + 9 * 60 * 1000L, 90);
                    } else {
                        statisticsBean = spo2Dao.queryStatistics(timeStart + 10 * 60 * 1000L * i, timeStart + 10 * 60 * 1000L * i + 9 * 60 * 1000L, 75);
                    }

                    if (statisticsBean == null) {
                        continue;
                    }
                    list.add(statisticsBean);
                    Logger.i("HomeFragment", statisticsBean.toString());
                }

                // avgSpo2 and sumApnea are written on this worker thread and read by the update
                // methods after the handler message arrives; they must be set before sendMessage
                // so the UI sees the values for this query.
                avgSpo2 = (int) Math.round(spo2Dao.queryAvgSpo2(today));
                // Apnea is summed over the first 7 hours only, whether or not the full day was
                // queried.
                sumApnea = (int) Math.round(spo2Dao.querySumApnea(timeStart, timeStart + 7 * 60 * 60 * 1000L));
                Message message = new Message();
                // 18: full-day data, 12: first 7 hours only
                if (isFull) {
                    message.what = 18;
                } else {
                    message.what = 12;
                }
                message.obj = list;
                handler.sendMessage(message);
            }
        }).start();
    }

    private void queryDaySpo22(String today) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (spo2Dao == null) {
                    spo2Dao = new Spo2Dao(getMyActivity());
                }
                List<Spo2StatisticsBean> list = new ArrayList<>();
                long timeStart = DateUtil.getDate(today);
                // 24 hourly slots, each from the hour start to 59 minutes later; empty hours are
                // skipped.
                for (int i = 0; i < 24; i++) {
                    Spo2StatisticsBean statisticsBean = spo2Dao.queryStatistics3(timeStart + 3600 * 1000 * i, timeStart + 3600 * 1000 * i + 59 * 60 * 1000L);
                    if (statisticsBean == null) {
                        continue;
                    }
                    list.add(statisticsBean);
                }
                // The last-reading fields are reset to 0 when no reading exists so stale values
                // from an earlier day are not shown.
                HomeSpo2Bean spo2Bean = spo2Dao.queryLast(today);
                if (spo2Bean != null) {
                    lastSpo2 = spo2Bean.getOxygenValue();
                    lastSpo2High = spo2Bean.getHighValue();
                    lastSpo2Low = spo2Bean.getLowValue();
                } else {
                    lastSpo2 = 0;
                    lastSpo2High = 0;
                    lastSpo2Low = 0;
                }
                Message message = new Message();
                message.what = 39;
                message.obj = list;
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * The HRV numbers are shown only when both the index and the average are positive; otherwise
     * "--" and the empty placeholder are used.
     */
    private void updateDayHrv(List<HrvStatisticsBean> obj) {
        if (obj != null && obj.size() > 0) {
            if (healthIndex1 > 0 && avgHrv > 0) {
                tv_hrv_num.setTextSize(18.9f);
                tv_hrv_num.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
                tv_hrv_num.setText(healthIndex1 + "");
                tv_avg_hrv_value.setText(avgHrv + "");
            } else {
                tv_hrv_num.setTextSize(15.8f);
                tv_hrv_num.setTypeface(null);
                tv_hrv_num.setText(getMyActivity().getString(R.string.app_empty));
                tv_avg_hrv_value.setText("--");
            }
            if (healthIndex1 > 0 && avgHrv > 0) {
                tv_hrv_num2.setTextSize(18.9f);
                tv_hrv_num2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
                tv_hrv_num2.setText(healthIndex1 + "");
                tv_avg_hrv_value2.setText(avgHrv + "");
            } else {
                tv_hrv_num2.setTextSize(15.8f);
                tv_hrv_num2.setTypeface(null);
                tv_hrv_num2.setText(getMyActivity().getString(R.string.app_empty));
                tv_avg_hrv_value2.setText("--");
            }

            // A positive average is required before drawing, even if slot statistics exist.
            if (avgHrv <= 0) {
                hv_hrv.setData(null);
            } else {
                hv_hrv.setData(obj);
            }

        } else {
            hv_hrv.setData(null);
            tv_hrv_num.setTextSize(15.8f);
            tv_hrv_num.setTypeface(null);
            tv_hrv_num.setText(getMyActivity().getString(R.string.app_empty));
            tv_avg_hrv_value.setText("--");
            tv_hrv_num2.setTextSize(15.8f);
            tv_hrv_num2.setTypeface(null);
            tv_hrv_num2.setText(getMyActivity().getString(R.string.app_empty));
            tv_avg_hrv_value2.setText("--");
        }
    }

    private void updateDayEcg(EcgData ecgData) {
        if (ecgData != null) {
            tv_ecg_avage_num.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
            tv_ecg_avage_num.setTextSize(18.9f);
            tv_ecg_avage_num.setText(DateUtil.formatHms(ecgData.getT()));
            tv_ecg_avage_num2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
            tv_ecg_avage_num2.setTextSize(18.9f);
            tv_ecg_avage_num2.setText(DateUtil.formatHms(ecgData.getT()));
            List<Integer> filterSigns = ecgData.getFilterSigns();
            int posCount = 0;
            int pos = 0;
            int negCount = 0;
            int neg = 0;
            // Only samples strictly inside (-3000, 3000) and non-zero are counted; larger
            // magnitudes and zeros are ignored for the scale.
            for (int integer : filterSigns) {
                if (integer > 0 && integer < 3000) {
                    pos += integer;
                    posCount++;
                } else if (integer < 0 && integer > -3000) {
                    neg += integer;
                    negCount++;
                }

            }
            // Integer means of each sign; a sign with no samples contributes 0, avoiding division
            // by zero.
            pos = posCount > 0 ? pos / posCount : 0;
            neg = negCount > 0 ? neg / negCount : 0;
            // The scale is half the larger absolute mean, e.g. means 800 and -600 give 400; with
            // no usable samples it falls back to 200.
            int adc = Math.max(Math.abs(pos), Math.abs(neg));
            if (adc > 0) {
                adc = adc / 2;
            } else {
                adc = 200;
            }
            efv_ecg.setAdc(filterSigns, adc);
        } else {
            efv_ecg.setAdc(new ArrayList<>(), 200);
            tv_ecg_avage_num.setTextSize(15.8f);
            tv_ecg_avage_num.setTypeface(null);
            tv_ecg_avage_num.setText(getMyActivity().getString(R.string.app_empty));
            tv_ecg_avage_num2.setTextSize(15.8f);
            tv_ecg_avage_num2.setTypeface(null);
            tv_ecg_avage_num2.setText(getMyActivity().getString(R.string.app_empty));
        }
    }
    private void queryDayHrv(String today) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (hrvDao == null) {
                    hrvDao = new HrvDao(getMyActivity());
                }
                long timeStart = DateUtil.getDate(today);
                List<HrvStatisticsBean> list = new ArrayList<>();
                // 21 slots of 20 minutes cover the first 7 hours; each slot spans 19 minutes from
                // its start.
                for (int i = 0; i < 21; i++) {
                    HrvStatisticsBean statisticsBean = hrvDao.queryStatistics(timeStart + 20 * 60 * 1000L * i, timeStart + 20 * 60 * 1000L * i + 19 * 60 * 1000L, false);
                    if (statisticsBean == null) {
                        continue;
                    }
                    list.add(statisticsBean);
                }
                // The average and the index use the same 7-hour window as the slots.
                avgHrv = (int) Math.round(hrvDao.queryAvgHrv(timeStart, timeStart + 7 * 60 * 60 * 1000L));
                healthIndex1 = hrvDao.queryIndex(timeStart, timeStart + 7 * 60 * 60 * 1000L);
                Message message = new Message();
                message.what = 13;
                message.obj = list;
                handler.sendMessage(message);
            }
        }).start();
    }

    private void queryDayEcg(String today) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ecgDao == null) {
                    ecgDao = new EcgDao(getMyActivity());
                }
                EcgData ecgData = ecgDao.queryLast(today);
                Message message = new Message();
                message.what = 17;
                message.obj = ecgData;
                handler.sendMessage(message);
            }
        }).start();
    }








    private void queryDayBadge(String today) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (badgeDao == null) {
                    badgeDao = new BadgeDao(getMyActivity());
                }
                List<Badge> obj = badgeDao.query(today);
                Message message = new Message();
                message.what = 22;
                message.obj = obj;
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * The badge row is hidden when empty but the old list and adapter contents are kept.
     */
    private void updateBadge(List<Badge> obj) {
        if (obj != null && obj.size() > 0) {
            rl_badge.setVisibility(View.VISIBLE);
            badges.clear();
            badges.addAll(obj);
            badgeAdapter.notifyDataSetChanged();
        } else {
            rl_badge.setVisibility(View.GONE);
        }
    }

    private void queryDaySport(String today) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (sdd2 == null) {
                    sdd2 = new SportDataDao(getMyActivity());
                }
                List<SportInfoBean> obj = sdd2.queryByDate(today);
                Message message = new Message();
                message.what = 23;
                message.obj = obj;
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Unlike badges, an empty result also clears the adapter so no stale sports remain.
     */
    private void updateSport(List<SportInfoBean> obj) {
        if (obj != null && obj.size() > 0) {
            rl_sport.setVisibility(View.VISIBLE);
            sports.clear();
            sports.addAll(obj);
            sportAdapter.notifyDataSetChanged();
        } else {
            rl_sport.setVisibility(View.GONE);
            sports.clear();
            sportAdapter.notifyDataSetChanged();
        }
    }
    private void updateDayWeight() {
        tv_weight_unit.setVisibility(View.VISIBLE);
        tv_weight_num.setTextSize(18.9f);
        tv_weight_num.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
        tv_weight_unit2.setVisibility(View.VISIBLE);
        tv_weight_num2.setTextSize(18.9f);
        tv_weight_num2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
        if (weightInfoList != null) {
            int size = weightInfoList.size();
            // show at most the last 7 records
            int start = size - 7;
            if (start < 0) {
                start = 0;
            }
            List<WeightInfoBean> infoBeans = weightInfoList.subList(start, size);
            // min starts at -1 as a "no value yet" marker, so the first weight seeds it.
            float max = 0, min = -1;
            for (WeightInfoBean info : infoBeans) {
                max = Math.max(max, info.getWeight());
                if (min == -1) {
                    min = info.getWeight();
                } else {
                    min = Math.min(min, info.getWeight());
                }
            }
            // Pads the chart range by 10% above and below, e.g. weights 60 and 70 give a range of
            // 54 to 77; with no positive minimum the lower bound falls back to 20.
            max = max > 0 ? max * 1.1f : max;
            min = min > 0 ? min * 0.9f : 20;
            wpv_weight.setData(infoBeans, max, min);
        } else {
            // Default chart range when no records are loaded.
            wpv_weight.setData(null, 100, 20);
        }

        if (weightInfo != null) {
            // The stored weight is in kilograms and is converted to pounds for display only when
            // the metric flag is off.
            if (isMertricSystem) {
                tv_weight_unit.setText(getMyActivity().getString(R.string.app_weight_unit));
                tv_weight_num.setText(FloatUtil.parser1Round(weightInfo.getWeight()) + "");
                tv_weight_unit2.setText(getMyActivity().getString(R.string.app_weight_unit));
                tv_weight_num2.setText(FloatUtil.parser1Round(weightInfo.getWeight()) + "");
            } else {
                tv_weight_unit.setText(getMyActivity().getString(R.string.app_weight_unit2));
                tv_weight_num.setText(FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(weightInfo.getWeight())) + "");
                tv_weight_unit2.setText(getMyActivity().getString(R.string.app_weight_unit2));
                tv_weight_num2.setText(FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(weightInfo.getWeight())) + "");
            }

            // The record time is stored in seconds and is multiplied by 1000 to get milliseconds.
            tv_recorder_date_num.setText(DateUtil.toDate(weightInfo.getT() * 1000L));
            tv_recorder_date_num2.setText(DateUtil.toDate(weightInfo.getT() * 1000L));
        } else {
            tv_weight_unit.setVisibility(View.GONE);
            tv_weight_num.setTextSize(15.8f);
            tv_weight_num.setTypeface(null);

            tv_weight_num.setText(getMyActivity().getString(R.string.app_empty));
            tv_recorder_date_num.setText(getMyActivity().getString(R.string.app_empty));
            tv_weight_unit2.setVisibility(View.GONE);
            tv_weight_num2.setTextSize(15.8f);
            tv_weight_num2.setTypeface(null);

            tv_weight_num2.setText(getMyActivity().getString(R.string.app_empty));
            tv_recorder_date_num2.setText(getMyActivity().getString(R.string.app_empty));
        }
    }
}
