/*
 * Fills the home screen's health cards for the day chosen in a date pager: HRV, ECG, weight,
 * badges and sports, plus showing or hiding the BP and SpO2 cards. update(in) reads the page at
 * index in from hpbs2, shows only the cards the page says are supported, and starts one query per
 * card. HRV, ECG and weight are read on worker threads and come back through the handler as
 * messages 13, 17 and 14. Badges and sports are queried inline on the caller's thread. The fields
 * avgHrv, healthIndex1 and weightInfo pass results from the queries to the update methods, and
 * hrvQueryGen drops HRV results that have gone stale.
 */
package com.eltavel.fitup.band.fragment;
import android.app.Dialog;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.eltavel.fitup.R;
import com.eltavel.fitup.band.activity.MainActivity;
import com.eltavel.fitup.band.adapter.HomeBadgeAdapter;
import com.eltavel.fitup.band.adapter.HomePagerAdapter;
import com.eltavel.fitup.band.adapter.HomeSportAdapter;
import com.eltavel.fitup.band.bean.EcgData;
import com.eltavel.fitup.band.bean.HomePagerBean;
import com.eltavel.fitup.band.bean.HrvStatisticsBean;
import com.eltavel.fitup.band.dao.EcgDao;
import com.eltavel.fitup.band.dao.HrvDao;
import com.eltavel.fitup.setup.bean.Badge;
import com.eltavel.fitup.setup.bean.WeightInfoBean;
import com.eltavel.fitup.setup.dao.BadgeDao;
import com.eltavel.fitup.setup.dao.VisitInfoDao;
import com.eltavel.fitup.setup.dao.WeightListDao;
import com.eltavel.fitup.sport.Dao.SportDataDao;
import com.eltavel.fitup.sport.bean.SportInfoBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.DateDialog;
import com.eltavel.fitup.widget.EcgPreview;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.HrvView;
import com.eltavel.fitup.widget.MyViewPager;
import com.umeng.socialize.UMShareListener;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.wind.me.xskinloader.SkinManager;
import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements View.OnClickListener, IBleWriteResponse, UMShareListener {


    private RelativeLayout rl_hrv;
    private RelativeLayout rl_hrv2;
    private TextView tv_hrv_num;//心率变异性指数
    private TextView tv_avg_hrv_value;//平均心率变异性

    private TextView tv_hrv_num2;//心率变异性指数
    private TextView tv_avg_hrv_value2;//平均心率变异性

    private RelativeLayout rl_ecg;
    private RelativeLayout rl_ecg2;
    private TextView tv_ecg_avage_num;//最后一次心电时间
    private TextView tv_ecg_avage_num2;//最后一次心电时间
    private EcgPreview efv_ecg;//最后一次心电波形

    private TextView tv_weight_num2;//体重
    private TextView tv_weight_unit2;//体重单位
    private TextView tv_recorder_date_num2;//体重记录日期

    private RelativeLayout rl_badge;
    /**
     * Backing list for badgeAdapter; it is changed in place and then the adapter is notified, so
     * the list object must never be replaced.
     */
    private List<Badge> badges;
    private HomeBadgeAdapter badgeAdapter;

    private RelativeLayout rl_sport;
    /**
     * Backing list for sportAdapter, changed in place the same way as badges.
     */
    private List<SportInfoBean> sports;
    private HomeSportAdapter sportAdapter;

    private DateDialog dateDialog;

    private HomePagerAdapter adapter;
    private MyHandler handler;
    /**
     * One entry per pager page, with the same index. update(in) reads hpbs2.get(in), and the date
     * dialog turns a date back into that index for setCurrentItem.
     */
    private List<HomePagerBean> hpbs2;


    /**
     * In update, unsupported cards are set GONE only while this is true; making cards visible does
     * not check it.
     */
    private boolean isAdded;


    private RadioButton ib_home_chart;
    private RadioButton ib_home_short;


    private Dialog homeStyleDialog;

    /**
     * 0 or 1: the chart or short home style. The style dialog saves it through
     * SpUtil.setSelectHome2.
     */
    private int homeType;

    /**
     * When false, updateDayWeight converts the stored weight to pounds before showing it.
     */
    private boolean isMertricSystem;


    private VisitInfoDao dao;


    private SportDataDao sdd2;


    private HrvView hv_hrv;

    /**
     * Rounded average HRV over the first 7 hours of the selected day, set on the handler just
     * before message 13 is delivered.
     */
    private int avgHrv;

    /**
     * Raised by each queryDayHrv call. A result is applied only if no newer call has started since
     * its own.
     */
    private int hrvQueryGen;

    private HrvDao hrvDao;

    private EcgDao ecgDao;

    private WeightListDao weightDao;

    /**
     * Written by the queryDayWeight worker thread and read by updateDayWeight after message 14. It
     * is null when no record was found.
     */
    private WeightInfoBean weightInfo;

    private BadgeDao badgeDao;

    /**
     * Index from hrvDao.queryIndex for the same 7-hour window as avgHrv. Shown only when both
     * values are above zero.
     */
    private int healthIndex1;
    private MyViewPager vp_step_sleep_total;
    private RelativeLayout rl_spo2;
    private RelativeLayout rl_spo22;
    private RelativeLayout rl_bp;
    private RelativeLayout rl_bp2;
    private RelativeLayout rl_style1;
    private RelativeLayout rl_style2;

    /**
     * List handed to the date dialog on each show.
     */
    private List<String> hasDataList;

    /**
     * Receives the 20-minute slot statistics from queryDayHrv. It reads avgHrv and healthIndex1,
     * which queryDayHrv writes before delivering message 13.
     */
    private void updateDayHrv(List<HrvStatisticsBean> hrvDatas) {
        // Each branch that shows a number also sets the 18.9 medium typeface, and each placeholder
        // branch sets 15.8 with the default typeface; keep each pair together.
        if (hrvDatas != null && hrvDatas.size() > 0) {
            // The index needs both values to be positive. avgHrv is still written as a number even
            // when the index shows the empty placeholder.
            if (healthIndex1 > 0 && avgHrv > 0) {
                tv_hrv_num.setTextSize(18.9f);
                tv_hrv_num.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDinot_medium());
                tv_hrv_num.setText(healthIndex1 + "");
            } else {
                tv_hrv_num.setTextSize(15.8f);
                tv_hrv_num.setTypeface(null);
                tv_hrv_num.setText(getMyActivity().getString(R.string.app_empty));
            }
            tv_avg_hrv_value.setText(avgHrv + "");

            if (healthIndex1 > 0 && avgHrv > 0) {
                tv_hrv_num2.setTextSize( 18.9f);
                tv_hrv_num2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDinot_medium());
                tv_hrv_num2.setText(healthIndex1 + "");
            } else {
                tv_hrv_num2.setTextSize( 15.8f);
                tv_hrv_num2.setTypeface(null);
                tv_hrv_num2.setText(getMyActivity().getString(R.string.app_empty));
            }
            tv_avg_hrv_value2.setText(avgHrv + "");
            // The chart is cleared when the average is zero or less, even if some slots returned
            // statistics.
            if (avgHrv <= 0) {
                hv_hrv.setData(null);
            } else {
                hv_hrv.setData(hrvDatas);
            }
        } else {
            // No slots at all: both views show the placeholder and an average of 0, whatever
            // avgHrv holds.
            hv_hrv.setData(null);
            tv_hrv_num.setTextSize(15.8f);
            tv_hrv_num.setTypeface(null);
            tv_hrv_num.setText(getMyActivity().getString(R.string.app_empty));
            tv_avg_hrv_value.setText(0 + "");

            tv_hrv_num2.setTextSize(15.8f);
            tv_hrv_num2.setTypeface(null);
            tv_hrv_num2.setText(getMyActivity().getString(R.string.app_empty));
            tv_avg_hrv_value2.setText(0 + "");
        }
    }

    /**
     * Shows the time of the day's last ECG and draws its filtered samples, giving the preview a
     * scale worked out from the samples themselves. A null record resets the preview to an empty
     * list with scale 200 and shows placeholders.
     */
    private void updateDayEcg(EcgData data) {

        if (data != null) {

            tv_ecg_avage_num.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDinot_medium());
            tv_ecg_avage_num.setTextSize( 18.9f);
            tv_ecg_avage_num.setText(DateUtil.formatHms(data.getT()));
            tv_ecg_avage_num2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDinot_medium());
            tv_ecg_avage_num2.setTextSize( 18.9f);
            tv_ecg_avage_num2.setText(DateUtil.formatHms(data.getT()));


            List<Integer> list = data.getFilterSigns();

            int avg_p = 0;
            int avg_plus = 0;
            int total_plus = 0;

            int avg_n = 0;
            int avg_minus = 0;
            int total_minus = 0;
            // Samples are averaged separately by sign, and only those with a magnitude under 3000
            // count. Zero and out-of-range samples are skipped but are still passed to the
            // preview.
            for (int s : list) {
                if (s > 0 && s < 3000) {
                    avg_plus++;
                    total_plus += s;
                } else if (s < 0 && s > -3000) {
                    avg_minus++;
                    total_minus += s;
                }
            }

            // The guards prevent division by zero. Integer division truncates, so positive [1000,
            // 2000] gives 3000/2 = 1500.
            if (avg_plus > 0) {
                avg_p = total_plus / (avg_plus);
            }
            if (avg_minus > 0) {
                avg_n = total_minus / (avg_minus);
            }
            // Half the larger average magnitude. For samples 1000, 2000, -600 and 5000, avg_p is
            // 1500 and avg_n is -600, and 5000 is ignored, so the scale is 750.
            int max_avg = Math.max(Math.abs(avg_p), Math.abs(avg_n));
            if (max_avg > 0) {
                max_avg = max_avg / 2;

            } else {
                // Applies when no sample fell in range, for example an empty list, so the scale is
                // never 0.
                max_avg = 200;
            }
            efv_ecg.setAdc(list, max_avg);
        } else {
            efv_ecg.setAdc(new ArrayList<Integer>(), 200);
            tv_ecg_avage_num.setTextSize( 15.8f);
            tv_ecg_avage_num.setTypeface(null);
            tv_ecg_avage_num.setText(getMyActivity().getString(R.string.app_empty));
            tv_ecg_avage_num2.setTextSize( 15.8f);
            tv_ecg_avage_num2.setTypeface(null);
            tv_ecg_avage_num2.setText(getMyActivity().getString(R.string.app_empty));
        }
    }


    /**
     * Queries run on their own thread. On the main thread, and only for the latest request, it
     * writes avgHrv and healthIndex1 before delivering message 13, and updateDayHrv relies on that
     * order.
     */
    private void queryDayHrv(final String date) {
        // Incremented on the calling thread before the worker starts, so a later call makes every
        // earlier result stale.
        final int gen = ++hrvQueryGen;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (hrvDao == null) {
                    hrvDao = new HrvDao(getMyActivity());
                }
                long dd = DateUtil.getDate(date);
                // 21 slots of 20 minutes covering the first 7 hours of the day
                List<HrvStatisticsBean> statisticsBeens = new ArrayList<>();
                for (int j = 0; j < 21; j++) {
                    // Slot j runs from dd + j*1,200,000 ms to 1,140,000 ms later, so a minute
                    // before the next slot. For j = 2 that is 40 min to 59 min; the last slot, j =
                    // 20, starts at 6 h 40 min.
                    HrvStatisticsBean statisticsBean = hrvDao.queryStatistics(dd + j * 20 * 60 * 1000, dd + j * 20 * 60 * 1000 + (20 * 60 - 60) * 1000);
                    if (statisticsBean != null) {
                        statisticsBeens.add(statisticsBean);
                    }
                }

                // The 25,200,000 ms window covers the day's first 7 hours, the same span as the 21
                // slots.
                final int avg = Math.round(hrvDao.queryAvgHrv(dd, dd + (7 * 3600) * 1000));
                final int index = hrvDao.queryIndex(dd, dd + (7 * 3600) * 1000);
                final Message msg = new Message();
                msg.what = 13;
                msg.obj = statisticsBeens;
                // The fields are written inside the posted runnable rather than on the worker, so
                // they change together with the message handling. dispatchMessage runs the
                // handler's handling at once instead of queueing the message.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: the user moves from day A (gen 1) to day B (gen 2). If A's
                        // result arrives afterwards it fails this check and is dropped.
                        if (gen != hrvQueryGen) {
                            return;
                        }
                        avgHrv = avg;
                        healthIndex1 = index;
                        handler.dispatchMessage(msg);
                    }
                });


            }
        }).start();

    }

    /**
     * Reads the last ECG record for the date string on a worker thread. There is no generation
     * check here, unlike queryDayHrv.
     */
    private void queryDayEcg(final String date) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ecgDao == null) {
                    ecgDao = new EcgDao(getMyActivity());
                }
                EcgData data = ecgDao.queryLast(date);
                Message msg = new Message();
                msg.what = 17;
                msg.obj = data;
                // Message 17 carries the EcgData, which may be null when the date has no record.
                handler.sendMessage(msg);

            }
        }).start();


    }


    /**
     * Runs the database query on the caller's thread, unlike the HRV, ECG and weight queries.
     */
    private void queryDayBadge(String date) {
        if (badgeDao == null) {
            badgeDao = new BadgeDao(getMyActivity());
        }
        List<Badge> list = badgeDao.query(date);
        if (list != null && list.size() > 0) {
            rl_badge.setVisibility(View.VISIBLE);
            badges.clear();
            badges.addAll(list);
            badgeAdapter.notifyDataSetChanged();

        } else {
            // The card is hidden, but badges keeps the previous day's entries.
            rl_badge.setVisibility(View.GONE);
        }

    }

    /**
     * Synchronous, like queryDayBadge. The card is shown only when the date has at least one sport
     * record.
     */
    private void queryDaySport(String date) {
        if (sdd2 == null) {
            sdd2 = new SportDataDao(getMyActivity());
        }
        List<SportInfoBean> dataBeens = sdd2.queryByDate(date);
        if (dataBeens != null && dataBeens.size() > 0) {
            rl_sport.setVisibility(View.VISIBLE);
            sports.clear();
            sports.addAll(dataBeens);

            sportAdapter.notifyDataSetChanged();

        } else {
            // Also empties the list and notifies the adapter, so no earlier day's rows stay bound.
            rl_sport.setVisibility(View.GONE);
            sports.clear();
            sportAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads weightInfo as set by the last finished queryDayWeight. The unit view and medium
     * typeface are set first and then undone in the null branch.
     */
    private void updateDayWeight() {

        tv_weight_unit2.setVisibility(View.VISIBLE);
        tv_weight_num2.setTextSize( 18.9f);
        tv_weight_num2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDinot_medium());
        if (weightInfo != null) {
            // Metric shows the stored value as it is; otherwise it goes through parseKg2lb and
            // parser1, so the stored value is taken to be kilograms.
            if (isMertricSystem) {
                tv_weight_unit2.setText(getMyActivity().getString(R.string.app_weight_unit));
                tv_weight_num2.setText(weightInfo.getWeight() + "");
            } else {
                tv_weight_unit2.setText(getMyActivity().getString(R.string.app_weight_unit2));
                tv_weight_num2.setText(FloatUtil.parser1(SportMathConvetUtil.parseKg2lb(weightInfo.getWeight())) + "");

            }
            tv_recorder_date_num2.setText(weightInfo.getDatestr());
        } else {
            // No record: the unit is hidden and the number and date both show the placeholder
            // text.
            tv_weight_unit2.setVisibility(View.GONE);
            tv_weight_num2.setTextSize( 15.8f);
            tv_weight_num2.setTypeface(null);
            tv_weight_num2.setText(getMyActivity().getString(R.string.app_empty));
            tv_recorder_date_num2.setText(getMyActivity().getString(R.string.app_empty));
        }
    }

    /**
     * t is the start of the selected day in milliseconds, as update passes it.
     */
    private void queryDayWeight(final long t) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (weightDao == null) {
                    weightDao = new WeightListDao(getMyActivity());
                }

                // Adds 86,400,000 ms to reach the end of the day, then divides by 1000, so the DAO
                // gets seconds.
                weightInfo = weightDao.queryLast((t + 24 * 3600 * 1000) / 1000);

                // The empty message 14 only signals; the result travels through the weightInfo
                // field.
                handler.sendEmptyMessage(14);
            }
        }).start();

    }


    /**
     * Starts every query for the page at index in. The card backgrounds depend on the order here:
     * BP, then HRV, then SpO2, then ECG.
     */
    private void update(int in) {


        // in must be a valid index into hpbs2.
        HomePagerBean bean = hpbs2.get(in);
        String date = bean.getDate();
        long dd = DateUtil.getDate(date);
        queryGeneralInfo(bean);
        adapter.notifyDataSetChanged();

        queryDayStep(dd);
        queryDaySleep(dd, true);
        queryDayRate(dd);

        boolean isBp = false;
        boolean isHrv = false;
        boolean isSpo2 = false;

        if (bean.isSupportBp()) {
            rl_bp.setVisibility(View.VISIBLE);
            rl_bp2.setVisibility(View.VISIBLE);
            isBp = true;
            queryDayBp(dd);

        } else {
            // Hiding is skipped while isAdded is false, so the card keeps whatever visibility it
            // had.
            if (isAdded) {
                rl_bp.setVisibility(View.GONE);
                rl_bp2.setVisibility(View.GONE);
            }
        }
        // Each shown card among HRV, SpO2 and ECG gets st_home_deep when an even number of the
        // earlier cards (BP, HRV, SpO2) are shown, and st_home_low when an odd number are, so the
        // colours alternate.
        if (bean.isSupportHrv()) {
            if (isBp) {
                SkinManager.get().setViewBackground(rl_hrv, R.drawable.st_home_low);
            } else {
                SkinManager.get().setViewBackground(rl_hrv, R.drawable.st_home_deep);
            }
            rl_hrv.setVisibility(View.VISIBLE);
            rl_hrv2.setVisibility(View.VISIBLE);
            isHrv = true;
            queryDayHrv(date);

        } else {
            if (isAdded) {
                rl_hrv.setVisibility(View.GONE);
                rl_hrv2.setVisibility(View.GONE);
            }

        }

        if (bean.isSupportSpo2()) {
            if (isBp) {
                if (isHrv) {
                    SkinManager.get().setViewBackground(rl_spo2, R.drawable.st_home_deep);
                } else {
                    SkinManager.get().setViewBackground(rl_spo2, R.drawable.st_home_low);
                }

            } else {
                if (isHrv) {
                    SkinManager.get().setViewBackground(rl_spo2, R.drawable.st_home_low);
                } else {
                    SkinManager.get().setViewBackground(rl_spo2, R.drawable.st_home_deep);
                }
            }
            rl_spo2.setVisibility(View.VISIBLE);
            rl_spo22.setVisibility(View.VISIBLE);
            Logger.i("HomeFragment", "full spo2 "+bean.isSupportFullSpo2());
            queryDaySpo2(date, bean.isSupportFullSpo2());
            isSpo2 = true;
        } else {
            if (isAdded) {

                rl_spo2.setVisibility(View.GONE);
                rl_spo22.setVisibility(View.GONE);
            }

        }

        // Example: BP off, HRV on, SpO2 on means two earlier cards are shown, which is even, so
        // st_home_deep.
        if (bean.isSupportEcg()) {
            if (isBp) {
                if (isHrv) {
                    if (isSpo2) {
                        SkinManager.get().setViewBackground(rl_ecg, R.drawable.st_home_low);
                    } else {
                        SkinManager.get().setViewBackground(rl_ecg, R.drawable.st_home_deep);
                    }
                } else {

                    if (isSpo2) {
                        SkinManager.get().setViewBackground(rl_ecg, R.drawable.st_home_deep);
                    } else {
                        SkinManager.get().setViewBackground(rl_ecg, R.drawable.st_home_low);
                    }

                }
            } else {
                if (isHrv) {
                    if (isSpo2) {
                        SkinManager.get().setViewBackground(rl_ecg, R.drawable.st_home_deep);
                    } else {
                        SkinManager.get().setViewBackground(rl_ecg, R.drawable.st_home_low);
                    }
                } else {
                    if (isSpo2) {
                        SkinManager.get().setViewBackground(rl_ecg, R.drawable.st_home_low);
                    } else {
                        SkinManager.get().setViewBackground(rl_ecg, R.drawable.st_home_deep);
                    }
                }
            }

            rl_ecg.setVisibility(View.VISIBLE);
            rl_ecg2.setVisibility(View.VISIBLE);
            queryDayEcg(date);
        } else {
            if (isAdded) {
                rl_ecg.setVisibility(View.GONE);
                rl_ecg2.setVisibility(View.GONE);
            }

        }

        // Weight always runs on a worker, while badges and sports run inline, so those two cards
        // are filled before this method returns.
        queryDayWeight(dd);
        queryDayBadge(date);
        queryDaySport(date);

    }


    /**
     * style is the current home type: 0 for chart, 1 for short. The dialog and its views are built
     * on the first call and kept in fields.
     */
    private void showStyleDialog(final int style) {
        // The inflated background view dismisses the dialog when tapped.
        if (homeStyleDialog == null) {
            homeStyleDialog = new FullDialog(getMyActivity());

            View view = LayoutInflater.from(getMyActivity()).inflate(R.layout.view_home_style, null);
            View v = view.findViewById(R.id.view);
            rl_style1 = (RelativeLayout) view.findViewById(R.id.rl_style1);
            ib_home_chart = (RadioButton) view.findViewById(R.id.ib_home_chart);
            rl_style2 = (RelativeLayout) view.findViewById(R.id.rl_style2);
            ib_home_short = (RadioButton) view.findViewById(R.id.ib_home_short);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissStyleDialog();
                }
            });
            homeStyleDialog.setContentView(view);

        }

        // The listeners are set again on every call so that they capture this call's style. The
        // chart button acts only when the current style is 1.
        ib_home_chart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the new type, swaps the enabled state, colours and backgrounds, then
                // dismisses and calls updateStyle.
                if (style == 1) {
                    homeType = 0;
                    SpUtil.setSelectHome2(getMyActivity().getApplicationContext(), homeType);
                    ib_home_chart.setEnabled(false);
                    ib_home_short.setEnabled(true);


                    ib_home_chart.setTextColor(getResources().getColor(R.color.nor_cl_setting_select));
                    ib_home_short.setTextColor(getResources().getColor(R.color.nor_cl_setting_normal));

                    rl_style1.setBackgroundResource(R.drawable.sp_style_left_select);
                    rl_style2.setBackgroundResource(R.drawable.sp_style_right_normal);
                    dismissStyleDialog();
                    updateStyle();

                }

            }
        });

        ib_home_short.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (style == 0) {
                    homeType = 1;
                    SpUtil.setSelectHome2(getMyActivity().getApplicationContext(), homeType);
                    ib_home_chart.setEnabled(true);
                    ib_home_short.setEnabled(false);

                    ib_home_chart.setTextColor(getResources().getColor(R.color.nor_cl_setting_normal));
                    ib_home_short.setTextColor(getResources().getColor(R.color.nor_cl_setting_select));
                    rl_style1.setBackgroundResource(R.drawable.sp_style_left_normal);
                    rl_style2.setBackgroundResource(R.drawable.sp_style_right_select);
                    dismissStyleDialog();
                    updateStyle();

                }

            }
        });
        // The button for the current style starts disabled and highlighted, so tapping it does
        // nothing.
        if (style == 0) {
            ib_home_chart.setEnabled(false);
            ib_home_short.setEnabled(true);


            ib_home_chart.setTextColor(getResources().getColor(R.color.nor_cl_setting_select));
            ib_home_short.setTextColor(getResources().getColor(R.color.nor_cl_setting_normal));

            rl_style1.setBackgroundResource(R.drawable.sp_style_left_select);
            rl_style2.setBackgroundResource(R.drawable.sp_style_right_normal);

        } else {
            ib_home_chart.setEnabled(true);
            ib_home_short.setEnabled(false);
            ib_home_chart.setTextColor(getResources().getColor(R.color.nor_cl_setting_normal));
            ib_home_short.setTextColor(getResources().getColor(R.color.nor_cl_setting_select));
            rl_style1.setBackgroundResource(R.drawable.sp_style_left_normal);
            rl_style2.setBackgroundResource(R.drawable.sp_style_right_select);
        }


        homeStyleDialog.show();

    }

    /**
     * Null-checked because it can run before showStyleDialog has ever built the dialog.
     */
    private void dismissStyleDialog() {
        if (homeStyleDialog != null) {
            homeStyleDialog.dismiss();
        }
    }

    /**
     * The dialog is created once, so style takes effect only on the first call. curDate and
     * hasDataList are refreshed on every call.
     */
    private void showDateDialog(String curDate, String style) {
        if (dateDialog == null) {
            dateDialog = new DateDialog(getMyActivity(), style);
            dateDialog.setListener(new DateDialog.DateListener() {

                @Override
                public void onDateSelect(String date88, int year, int month, int day) {
                    boolean isExit = false;
                    // Exact string match against each page's date; the first match moves the pager
                    // to that index.
                    for (int i = 0; i < hpbs2.size(); i++) {
                        if (date88.equals(hpbs2.get(i).getDate())) {
                            isExit = true;
                            vp_step_sleep_total.setCurrentItem(i);
                            break;
                        }

                    }
                    // A date with no page leaves the pager where it is and shows a toast, which
                    // needs the host to be a MainActivity.
                    if (!isExit) {
                        ((MainActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_day_no_data));
                    }

                }
            });

        }
        dateDialog.setHasDataList(hasDataList);
        dateDialog.setCurDate(curDate);
        dateDialog.show();
    }


}
