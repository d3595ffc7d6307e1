package com.eltavel.fitup.health.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.BlueToothConnectService;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.health.activity.MainActivity;
import com.eltavel.fitup.health.adapter.HomePagerAdapter;
import com.eltavel.fitup.health.dao.WeightListDao;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.health.model.WeightInfoBean;
import com.eltavel.fitup.health.util.DataUtils;
import com.eltavel.fitup.login.dao.VisitInfoDao;
import com.eltavel.fitup.setup.dao.BadgeDao;
import com.eltavel.fitup.setup.model.Badge;
import com.eltavel.fitup.sport.dao.SportDataDao;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.widget.DateDialog;
import com.eltavel.fitup.widget.DateDialog2;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.MyViewPager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.wind.me.xskinloader.SkinManager;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends Fragment implements View.OnClickListener, IBleWriteResponse {

    private boolean isAdded;
    //历史数据列表
    private List<HomePagerBean> hpbs2;
    private MyViewPager vp_step_sleep_total;
    private HomePagerAdapter adapter;
    private RelativeLayout rl_bp, rl_hrv, rl_spo2h, rl_ecg, rl_bp2, rl_hrv2, rl_spo2h2,
            rl_ecg2, rl_spo2h3, rl_spo2h4, rl_weight, rl_temp, rl_temp2;
    private FrameLayout rl_spo2;
    private RelativeLayout rl_spo22;
    private TextView tv_sum_apnea_num3, tv_sum_apnea_unit3, tv_sum_apnea_num4, tv_sum_apnea_unit4;

    private int homeType;//首页类型
    private Dialog homeStyleDialog;
    private RelativeLayout rl_style1, rl_style2;
    private RadioButton ib_home_chart, ib_home_short;
    private VisitInfoDao dao;

    private List<String> hasDataList;
    private DateDialog dateDialog;
    private DateDialog2 dateDialog2;
    private boolean isMertricSystem; //是否公制系统,公制为true，英制为false
    private BadgeDao badgeDao;
    private SportDataDao sdd2;
    private WeightInfoBean weightInfo;
    private List<WeightInfoBean> weightInfoList;
    private WeightListDao weightDao;
    private MyHandler handler;

    /**
     * 查询某日体重数据
     *
     * @param t
     */
    private void queryDayWeight(final long t) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The DAO is created lazily on the worker thread, so two quick calls may each see
                // null and each build one.
                if (weightDao == null) {
                    weightDao = new WeightListDao(getMyActivity());
                }
                // Takes the start of the chosen day in milliseconds, moves one day (86400000 ms)
                // ahead and converts to seconds, so the query covers up to the end of that day.
                // Example: t = 1,000,000,000 gives (1,000,000,000 + 86,400,000) / 1000 = 1,086,400
                // seconds.
                long time = (t + 86400000L) / 1000L;
                weightInfo = weightDao.queryLast(time);
                weightInfoList = weightDao.queryUnitEnd(time);

                // Runs on a worker thread, so the results are only stored in fields here; message
                // 14 hands them back to the handler, which is the place to touch views.
                handler.sendEmptyMessage(14);
            }
        }).start();
    }

    /**
     * Refreshes every card for the page at position; position must be a valid index into hpbs2.
     * The step, sleep and rate queries always run, while the others run only when the bean reports
     * support.
     */
    private void update(int position) {
        HomePagerBean bean = hpbs2.get(position);
        String date = bean.getDate();
        long t = DateUtil.getDate(date);
        queryGeneralInfo(bean);
        adapter.notifyDataSetChanged();
        queryDayStep(t);
        queryDaySleep(t, true);
        queryDayRate(t);
        boolean bloodPressure = false;
        boolean hrv = false;
        boolean spo2 = false;
        boolean ecg = false;
        boolean temp = false;

        if (bean.isSupportBp()) {
            rl_bp.setVisibility(View.VISIBLE);
            rl_bp2.setVisibility(View.VISIBLE);
            queryDayBp(t);
            bloodPressure = true;
        } else {
            // Hiding happens only after the fragment has been added, while showing always happens,
            // so an unsupported card keeps its layout visibility until then.
            if (isAdded) {
                rl_bp.setVisibility(View.GONE);
                rl_bp2.setVisibility(View.GONE);
            }
        }
        // Cards alternate between the deep and light drawables. The HRV card is light when the
        // blood pressure card sits above it and deep when it is the first card.
        if (bean.isSupportHrv()) {
            if (bloodPressure) {
                SkinManager.get().setViewBackground(rl_hrv, R.drawable.st_home_low);
            } else {
                SkinManager.get().setViewBackground(rl_hrv, R.drawable.st_home_deep);
            }
            rl_hrv.setVisibility(View.VISIBLE);
            rl_hrv2.setVisibility(View.VISIBLE);
            queryDayHrv(date);
            hrv = true;
        } else {
            if (isAdded) {
                rl_hrv.setVisibility(View.GONE);
                rl_hrv2.setVisibility(View.GONE);
            }
        }
        // The SpO2 card takes the shade opposite to the card before it. With both blood pressure
        // and HRV shown, two flips return it to deep.
        if (bean.isSupportSpo2() || bean.isSupportRtkSpo2()) {
            if (bloodPressure) {
                if (hrv) {
                    SkinManager.get().setViewBackground(rl_spo2, R.drawable.st_home_deep);
                } else {
                    SkinManager.get().setViewBackground(rl_spo2, R.drawable.st_home_low);
                }
            } else {
                if (hrv) {
                    SkinManager.get().setViewBackground(rl_spo2, R.drawable.st_home_low);
                } else {
                    SkinManager.get().setViewBackground(rl_spo2, R.drawable.st_home_deep);
                }
            }
            rl_spo2.setVisibility(View.VISIBLE);
            rl_spo22.setVisibility(View.VISIBLE);
            spo2 = true;
            Logger.i("HomeFragment", "full spo2 " + bean.isSupportFullSpo2());
            // Realtek-style SpO2 uses the alternate views and a fixed 99 to 95 percent label
            // instead of the day's values, and loads its data by a separate query.
            if (bean.isSupportRtkSpo2()) {
                rl_spo2h.setVisibility(View.INVISIBLE);
                rl_spo2h3.setVisibility(View.VISIBLE);
                rl_spo2h2.setVisibility(View.INVISIBLE);
                rl_spo2h4.setVisibility(View.VISIBLE);
                String max = getString(R.string.app_percent_pre) + "99" + getString(R.string.app_percent_suf);
                String min = "-" + getString(R.string.app_percent_pre) + "95" + getString(R.string.app_percent_suf);
                tv_sum_apnea_num3.setText(max);
                tv_sum_apnea_unit3.setText(min);
                tv_sum_apnea_num4.setText(max);
                tv_sum_apnea_unit4.setText(min);
                queryDaySpo22(date);
            } else {
                rl_spo2h.setVisibility(View.VISIBLE);
                rl_spo2h3.setVisibility(View.INVISIBLE);
                rl_spo2h2.setVisibility(View.VISIBLE);
                rl_spo2h4.setVisibility(View.INVISIBLE);
                queryDaySpo2(date, bean.isSupportFullSpo2());
            }
        } else {
            if (isAdded) {
                rl_spo2.setVisibility(View.GONE);
                rl_spo22.setVisibility(View.GONE);
            }
        }

        // The nested branches reduce to the parity of the visible cards before ECG: an even count
        // (including zero) gives deep and an odd count gives light. Adding a card above means
        // updating this table and the ones after it.
        if (bean.isSupportEcg()) {
            if (bloodPressure) {
                if (hrv) {
                    if (spo2) {
                        SkinManager.get().setViewBackground(rl_ecg, R.drawable.st_home_low);
                    } else {
                        SkinManager.get().setViewBackground(rl_ecg, R.drawable.st_home_deep);
                    }
                } else {
                    if (spo2) {
                        SkinManager.get().setViewBackground(rl_ecg, R.drawable.st_home_deep);
                    } else {
                        SkinManager.get().setViewBackground(rl_ecg, R.drawable.st_home_low);
                    }
                }
            } else {
                if (hrv) {
                    if (spo2) {
                        SkinManager.get().setViewBackground(rl_ecg, R.drawable.st_home_deep);
                    } else {
                        SkinManager.get().setViewBackground(rl_ecg, R.drawable.st_home_low);
                    }
                } else {
                    if (spo2) {
                        SkinManager.get().setViewBackground(rl_ecg, R.drawable.st_home_low);
                    } else {
                        SkinManager.get().setViewBackground(rl_ecg, R.drawable.st_home_deep);
                    }
                }
            }
            rl_ecg.setVisibility(View.VISIBLE);
            rl_ecg2.setVisibility(View.VISIBLE);
            queryDayEcg(date);
            ecg = true;
        } else {
            if (isAdded) {
                rl_ecg.setVisibility(View.GONE);
                rl_ecg2.setVisibility(View.GONE);
            }
        }

        // Same parity rule as the ECG card, now over four earlier flags: even count gives deep and
        // odd gives light.
        if (bean.isSupportTemp()) {
            if (bloodPressure) {
                if (hrv) {
                    if (spo2) {
                        if (ecg) {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_deep);
                        } else {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_low);
                        }
                    } else {
                        if (ecg) {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_low);
                        } else {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_deep);
                        }
                    }
                } else {
                    if (spo2) {
                        if (ecg) {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_low);
                        } else {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_deep);
                        }
                    } else {
                        if (ecg) {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_deep);
                        } else {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_low);
                        }
                    }
                }
            } else {
                if (hrv) {
                    if (spo2) {
                        if (ecg) {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_low);
                        } else {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_deep);
                        }
                    } else {
                        if (ecg) {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_deep);
                        } else {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_low);
                        }
                    }
                } else {
                    if (spo2) {
                        if (ecg) {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_deep);
                        } else {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_low);
                        }
                    } else {
                        if (ecg) {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_low);
                        } else {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_deep);
                        }
                    }
                }
            }
            rl_temp.setVisibility(View.VISIBLE);
            rl_temp2.setVisibility(View.VISIBLE);
            queryDayTemp(t);

            temp = true;
        } else {
            if (isAdded) {
                rl_temp.setVisibility(View.GONE);
                rl_temp2.setVisibility(View.GONE);
            }
        }
        // Counts the cards shown above the weight card; it must run after every support check has
        // set its flag.
        int add = 0;
        if (bloodPressure) {
            add++;
        }
        if (hrv) {
            add++;
        }
        if (spo2) {
            add++;
        }
        if (ecg) {
            add++;
        }
        if (temp) {
            add++;
        }

        // Each visible card before the weight card flips the shade, so its parity decides the
        // weight card's background. Example: blood pressure, SpO2 and temperature shown gives add
        // = 3, odd, so it gets the light drawable.
        if (add % 2 == 0) {
            SkinManager.get().setViewBackground(rl_weight, R.drawable.st_home_deep);
        } else {
            SkinManager.get().setViewBackground(rl_weight, R.drawable.st_home_low);
        }
        queryDayWeight(t);
        queryDayBadge(date);
        queryDaySport(date);
    }

    /**
     * 显示图标选择对话框
     */
    private void showStyleDialog(final int style) {
        // The dialog and its views are built once and reused, so the view fields stay valid
        // between calls.
        if (homeStyleDialog == null) {
            homeStyleDialog = new FullDialog(getMyActivity());
            View v = LayoutInflater.from(getMyActivity()).inflate(R.layout.view_home_style, null);
            View view = v.findViewById(R.id.view);
            rl_style1 = v.findViewById(R.id.rl_style1);
            ib_home_chart = v.findViewById(R.id.ib_home_chart);
            rl_style2 = v.findViewById(R.id.rl_style2);
            ib_home_short = v.findViewById(R.id.ib_home_short);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissStyleDialog();
                }
            });
            homeStyleDialog.setContentView(v);
            homeStyleDialog.setCanceledOnTouchOutside(false);
        }
        // Listeners are set again on every show so they capture the current style; tapping the
        // option already chosen does nothing.
        ib_home_chart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only switches from style 1 to type 0; the saved setting, button states and skins
                // change together before the dialog closes and the page is redrawn.
                if (style == 1) {
                    homeType = 0;
                    SpUtil.setSelectHome2(getMyActivity().getApplicationContext(), homeType);
                    ib_home_chart.setEnabled(false);
                    ib_home_short.setEnabled(true);
                    SkinManager.get().setTextViewColor(ib_home_chart, R.color.nor_cl_setting_select);
                    SkinManager.get().setTextViewColor(ib_home_short, R.color.nor_cl_setting_normal);
                    SkinManager.get().setViewBackground(rl_style1, R.drawable.sp_style_left_select);
                    SkinManager.get().setViewBackground(rl_style2, R.drawable.sp_style_right_normal);
                    dismissStyleDialog();
                    updateStyle();
                }
            }
        });
        ib_home_short.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the chart button: only switches from style 0 to type 1.
                if (style == 0) {
                    homeType = 1;
                    SpUtil.setSelectHome2(getMyActivity().getApplicationContext(), homeType);
                    ib_home_chart.setEnabled(true);
                    ib_home_short.setEnabled(false);
                    SkinManager.get().setTextViewColor(ib_home_chart, R.color.nor_cl_setting_normal);
                    SkinManager.get().setTextViewColor(ib_home_short, R.color.nor_cl_setting_select);
                    SkinManager.get().setViewBackground(rl_style1, R.drawable.sp_style_left_normal);
                    SkinManager.get().setViewBackground(rl_style2, R.drawable.sp_style_right_select);
                    dismissStyleDialog();
                    updateStyle();
                }
            }
        });
        // Sets the initial selection from style, where 0 marks the chart option and any other
        // value marks the short option.
        if (style == 0) {
            ib_home_chart.setEnabled(false);
            ib_home_short.setEnabled(true);
            SkinManager.get().setTextViewColor(ib_home_chart, R.color.nor_cl_setting_select);
            SkinManager.get().setTextViewColor(ib_home_short, R.color.nor_cl_setting_normal);
            SkinManager.get().setViewBackground(rl_style1, R.drawable.sp_style_left_select);
            SkinManager.get().setViewBackground(rl_style2, R.drawable.sp_style_right_normal);
        } else {
            ib_home_chart.setEnabled(true);
            ib_home_short.setEnabled(false);
            SkinManager.get().setTextViewColor(ib_home_chart, R.color.nor_cl_setting_normal);
            SkinManager.get().setTextViewColor(ib_home_short, R.color.nor_cl_setting_select);
            SkinManager.get().setViewBackground(rl_style1, R.drawable.sp_style_left_normal);
            SkinManager.get().setViewBackground(rl_style2, R.drawable.sp_style_right_select);
        }
        homeStyleDialog.show();
    }

    /**
     * 隐藏图标选择对话框
     */
    private void dismissStyleDialog() {
        if (homeStyleDialog != null) {
            homeStyleDialog.dismiss();
        }
    }

    /**
     * 显示时间对话框
     *
     * @param curDate
     */
    private void showDateDialog(String curDate, String unit) {
        if (dateDialog == null) {
            dateDialog = new DateDialog(getMyActivity(), unit);
            dateDialog.setListener(new DateDialog.DateListener() {
                @Override
                public void onDateSelect(String date, int unit, int text, int flag) {
                    boolean hasData = false;
                    // Jumps the pager to the first page whose date matches; when none matches, a
                    // no-data toast is shown and the dialog stays open.
                    for (int i = 0; i < hpbs2.size(); i++) {
                        if (date.equals(hpbs2.get(i).getDate())) {
                            vp_step_sleep_total.setCurrentItem(i);
                            hasData = true;
                            break;
                        }
                    }
                    if (!hasData) {
                        ((MainActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_day_no_data));
                    }
                }
            });
        }
        dateDialog.setHasDataList(hasDataList);
        dateDialog.setCurDate(curDate);
        dateDialog.show();
    }

    private void showDateDialog2(String curDate, String unit) {
        if (dateDialog2 == null) {
            dateDialog2 = new DateDialog2(getMyActivity(), unit);
            dateDialog2.setListener(new DateDialog2.DateListener() {
                @Override
                public void onDateSelect(String date, int unit, int text, int flag) {
                    boolean hasData = false;
                    // Unlike the first date dialog, this one closes itself when a matching page is
                    // found.
                    for (int i = 0; i < hpbs2.size(); i++) {
                        if (date.equals(hpbs2.get(i).getDate())) {
                            vp_step_sleep_total.setCurrentItem(i);
                            hasData = true;
                            dismissDateDialog2();
                            break;
                        }
                    }
                    if (!hasData) {
                        ((MainActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_day_no_data));
                    }
                }
            });
        }
        // Hands the dialog a copy of the shared map, so later changes to the manager's map do not
        // show up in the dialog.
        Map<String, HomePagerBean> homePagerBeans = new HashMap<>();
        homePagerBeans.putAll(DeviceDataManager.getInstance().homePagerBeans);
        dateDialog2.setHasDataList(homePagerBeans, DeviceDataManager.getInstance().stepFlag);
        dateDialog2.setCurDate(curDate);
        dateDialog2.show();
    }

    /**
     * 关闭时间对话框
     */
    private void dismissDateDialog2() {
        if (dateDialog2 != null && dateDialog2.isShowing()) {
            dateDialog2.dismiss();
        }
    }

    /**
     * 关闭当前设备
     */
    private void disConnect() {
        //关闭自动连接服务
        Intent intent = new Intent(getMyActivity().getApplication(), BlueToothConnectService.class);
        intent.putExtra("cmd", "disconnect");
        getMyActivity().startService(intent);

        // Marks the app's device as disconnected right away instead of waiting for the service,
        // then clears the cached device data.
        Devices devices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
        if (devices != null) {
            devices.setConnect(false);
        }
        DeviceDataManager.getInstance().setConnecting(false);
        DeviceDataManager.getInstance().clearDeviceData();
    }

    /**
     * Awards badge 7 once per week when sport was recorded on more than three days of the week
     * holding ts. ts is in seconds, so it is multiplied by 1000 for the badge.
     */
    private void queryWeekExercise(long ts) {
        long date = DateUtil.getWeekFirstDay(DateUtil.toDate(ts));
        // Week end is the first day plus seven days in milliseconds: 7 * 86400 * 1000 =
        // 604,800,000, which still fits in an int.
        long endDate = date + 7 * 86400 * 1000;
        if (badgeDao == null) {
            badgeDao = new BadgeDao(getMyActivity());
        }
        if (sdd2 == null) {
            sdd2 = new SportDataDao(getMyActivity());
        }
        List<Badge> badges = badgeDao.query(7, date, endDate);
        // An existing badge 7 in this week stops a second award.
        if (badges == null || badges.size() <= 0) {
            List<String> dates = sdd2.queryDay(date, endDate);
            if (dates != null) {
                int size = dates.size();
                // Needs at least four distinct days; exactly three does not count.
                if (size > 3) {
                    Badge badge = new Badge();
                    badge.setBadgeID(7);
                    badge.setDatestr(DateUtil.toDate(ts * 1000));
                    badge.setT(ts * 1000);
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge);
                    showBadge(badge);

                }
            }
        }
    }

    /**
     * Awards a distance badge each time 100 units of running are reached: badge 8 counts
     * kilometres in metric, badge 13 counts miles in imperial.
     */
    private void queryRunDistance() {
        if (badgeDao == null) {
            badgeDao = new BadgeDao(getMyActivity());
        }
        if (sdd2 == null) {
            sdd2 = new SportDataDao(getMyActivity());
        }
        if (isMertricSystem) {
            List<Badge> badges = badgeDao.query(8);
            if (badges != null && badges.size() > 0) {
                // Counts distance only since the newest badge of this kind, so each award starts a
                // new 100-unit stretch; this relies on the query returning badges oldest first.
                long start = badges.get(badges.size() - 1).getT();
                float distance = sdd2.queryRunDistance(start);
                if (distance >= 100) {
                    Badge badge = new Badge();
                    badge.setBadgeID(8);
                    badge.setDatestr(DateUtil.getTodayDate());
                    badge.setT(DateUtil.getCurTime());
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge);
                    showBadge(badge);

                }
            } else {
                // With no earlier badge, all recorded running distance counts.
                float distance = sdd2.queryRunDistance();
                if (distance >= 100) {
                    Badge badge = new Badge();
                    badge.setBadgeID(8);
                    badge.setDatestr(DateUtil.getTodayDate());
                    badge.setT(DateUtil.getCurTime());
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge);
                    showBadge(badge);
                }
            }
        } else {
            List<Badge> badges = badgeDao.query(13);
            if (badges != null && badges.size() > 0) {
                long start = badges.get(badges.size() - 1).getT();
                float distance = sdd2.queryRunDistance(start);
                // Stored distance is in kilometres and is converted so the 100 limit means 100
                // miles.
                distance = SportMathConvetUtil.parseKm2Mile(distance);
                if (distance >= 100) {
                    Badge badge = new Badge();
                    badge.setBadgeID(13);
                    badge.setDatestr(DateUtil.getTodayDate());
                    badge.setT(DateUtil.getCurTime());
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge);
                    showBadge(badge);
                }
            } else {
                float distance = SportMathConvetUtil.parseKm2Mile(sdd2.queryRunDistance());
                if (distance >= 100) {
                    Badge badge = new Badge();
                    badge.setBadgeID(13);
                    badge.setDatestr(DateUtil.getTodayDate());
                    badge.setT(DateUtil.getCurTime());
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge);
                    showBadge(badge);
                }
            }
        }

    }
}
