package com.eltavel.fitup.health.fragment;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.health.adapter.HomePagerAdapter;
import com.eltavel.fitup.health.dao.SleepDataDao;
import com.eltavel.fitup.health.dao.SportStepDao;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.health.model.SleepDataBean;
import com.eltavel.fitup.health.model.SportStepBean;
import com.eltavel.fitup.health.util.DataUtils;
import com.eltavel.fitup.setup.dao.BadgeDao;
import com.eltavel.fitup.setup.model.Badge;
import com.eltavel.fitup.sport.dao.SportDataDao;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.widget.BloodPressureView;
import com.eltavel.fitup.widget.HeartRateView;
import com.eltavel.fitup.widget.HeartRateView3;
import com.eltavel.fitup.widget.HomePagerIndicator2;
import com.eltavel.fitup.widget.HrvView;
import com.eltavel.fitup.widget.MyViewPager;
import com.eltavel.fitup.widget.SleepView;
import com.eltavel.fitup.widget.Spo2View;
import com.eltavel.fitup.widget.StepView;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import java.util.List;

public class HomeFragment extends Fragment implements View.OnClickListener, IBleWriteResponse {

    private int target;
    private float targetSleep;
    private int targetKcal;
    private int maxRate;

    private HomePagerAdapter adapter;
    private List<HomePagerBean> hpbs2;

    private RadioButton rb_date;
    private ImageButton ib_left, ib_right, ib_today;
    private MyViewPager vp_step_sleep_total;
    private HomePagerIndicator2 hpi_home;

    private StepView sv_step;
    private TextView tv_percent, tv_percent2;
    private TextView tv_target_step_num, tv_target_step_num2;
    private SleepView sv_sleep;
    private TextView tv_status, tv_status2;
    private TextView tv_time, tv_time2;
    private TextView tv_fall_sleep, tv_wake_up;
    private HeartRateView hrv_rate;
    private HeartRateView3 hrv_rate2;
    private TextView tv_rate_num, tv_rate_num2;
    private TextView tv_rate_unit, tv_rate_unit2;
    private TextView tv_recent_rate_num, tv_recent_rate_num2;
    private BloodPressureView bpv_pressure;
    private TextView tv_pressure_num, tv_pressure_num2;
    private TextView tv_max_pressure_num, tv_max_pressure_num2;
    private HrvView hv_hrv;
    private TextView tv_hrv_num, tv_hrv_num2;
    private TextView tv_avg_hrv_value, tv_avg_hrv_value2;
    private Spo2View sp_spo2;
    private TextView tv_spo2_num, tv_spo2_num2;
    private TextView tv_sum_apnea_num, tv_sum_apnea_num2;

    private SportStepDao ssd;
    private SleepDataDao sdd;
    private SportDataDao sdd2;
    private BadgeDao badgeDao;
    private String today;
    private boolean isAdded;
    private MyHandler handler;

    /**
     * Checks the goal badges of the last days, saves the newly earned ones and notifies them
     */
    private void queryGoal(int days) {
        Logger.i("HomeFragment", "query goal ");
        new Thread(new Runnable() {
            @Override
            public void run() {
                Logger.i("HomeFragment", "days = " + days);

                // The DAOs are created lazily on this worker thread the first time they are
                // needed. Later calls reuse the same instances.
                if (badgeDao == null)
                    badgeDao = new BadgeDao(getMyActivity());// 徽章DAO层
                if (ssd == null)
                    ssd = new SportStepDao(getMyActivity());// 计步DAO层
                if (sdd == null)
                    sdd = new SleepDataDao(getMyActivity()); // 睡眠DAO层
                if (sdd2 == null)
                    sdd2 = new SportDataDao(getMyActivity());// 运动数据DAO层

                Badge badge1, badge2, badge3, badge4, badge5, badge6;
                badge1 = badge2 = badge3 = badge4 = badge5 = badge6 = null;
                // The streak badges (badge1, badge6, badge2) are not reset at the start of each
                // pass. A streak earned on an earlier day is still notified after the loop. badge3
                // to badge5 are reassigned on every pass, so after the loop they only reflect the
                // last day, which is today.
                for (int i = days; i > 0; i--) {
                    // 查询记录
                    long date = DateUtil.getDate(DateUtil.getTodayDate());// 今天凌晨0点的时间戳
                    // With i counting down from days to 1, the window walks from the oldest day to
                    // today. For i = 1 the end is tomorrow's midnight and the window is today; for
                    // i = 2 it is yesterday; for i = 3 the day before.
                    long todayEnd = date + (2 - i) * 24 * 60 * 60 * 1000L;// 当天结束时的时间戳
                    long todayStart = todayEnd - 24 * 60 * 60 * 1000;// 当天开始的时间戳：结束时间减去24小时

                    Logger.i("HomeFragment", "end = " + DateUtil.toDate(todayEnd) + "start = " + DateUtil.toDate(todayStart));
                    // Each daily badge is checked only when no record of that badge already exists
                    // inside the day window. Rerunning over the same days therefore does not save
                    // the same badge twice.
                    List<Badge> badges1 = badgeDao.query(1, todayStart, todayEnd);
                    List<Badge> badges2 = badgeDao.query(2, todayStart, todayEnd);
                    List<Badge> badges3 = badgeDao.query(3, todayStart, todayEnd);
                    List<SportStepBean> sps = ssd.queryBetweenDate(todayStart, todayEnd);
                    // 1.热量徽章 kcal
                    if (badges1 == null || badges1.size() <= 0) {
                        float kcal = 0;
                        if (sps != null && sps.size() > 0) {
                            for (SportStepBean sportStepBean : sps) {
                                kcal += sportStepBean.getCalcValue();
                            }
                        }
                        // Calories from step records and from sport records are added together
                        // before comparing with targetKcal. Reaching the target exactly counts as
                        // earned.
                        if (kcal + sdd2.queryKcalCount2(DateUtil.toDate(todayStart)) >= targetKcal) {
                            badge3 = new Badge();
                            badge3.setBadgeID(1);
                            badge3.setDatestr(DateUtil.toDate(todayStart));
                            // The badge earned today is stamped with the current time. Badges for
                            // past days are stamped at noon of that day, which is todayStart plus
                            // 12 hours.
                            if (i == 1) {
                                // 按获得徽章时间显示
                                badge3.setT(DateUtil.getCurTime());
                            } else {
                                // 按当天中午时间显示
                                badge3.setT(todayStart + 12 * 60 * 60 * 1000);
                            }
                            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge3);
                        } else {
                            badge3 = null;
                        }
                    } else {
                        badge3 = null;
                    }

                    // 2.目标达成流程
                    if (badges2 == null || badges2.size() <= 0) {
                        int step = 0;
                        if (sps != null && sps.size() > 0) {
                            for (SportStepBean sportStepBean : sps) {
                                step += sportStepBean.getStep();
                            }
                        }
                        // Reaching the step target exactly counts as earned, because the
                        // comparison uses >=.
                        if (step >= target) {
                            badge4 = new Badge();
                            badge4.setBadgeID(2);
                            badge4.setDatestr(DateUtil.toDate(todayStart));
                            if (i == 1) {
                                // 按获得徽章时间显示
                                badge4.setT(DateUtil.getCurTime());
                            } else {
                                // 按当天中午时间显示
                                badge4.setT(todayStart + 12 * 60 * 60 * 1000);
                            }
                            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge4);
                        } else {
                            badge4 = null;
                        }
                    } else {
                        badge4 = null;
                    }

                    // 3.睡眠徽章流程
                    if (badges3 == null || badges3.size() <= 0) {
                        // Sleep is looked up by the day's start time only, not by the start and
                        // end of the window.
                        List<SleepDataBean> sbs = sdd.queryByDate(todayStart);
                        int total = 0;
                        if (sbs != null && sbs.size() > 0) {
                            for (SleepDataBean sleepDataBean : sbs) {
                                total += sleepDataBean.getAllSleepTime();
                            }
                        }
                        // targetSleep is multiplied by 60 before comparing with the summed
                        // getAllSleepTime values. Unlike the other two badges, this one needs the
                        // total to be strictly greater than the target.
                        if (total > targetSleep * 60) {
                            badge5 = new Badge();
                            badge5.setBadgeID(3);
                            badge5.setDatestr(DateUtil.toDate(todayStart));
                            if (i == 1) {
                                // 按获得徽章时间显示
                                badge5.setT(DateUtil.getCurTime());
                            } else {
                                // 按当天中午时间显示
                                badge5.setT(todayStart + 12 * 60 * 60 * 1000);
                            }
                            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge5);
                        } else {
                            badge5 = null;
                        }
                    } else {
                        badge5 = null;
                    }
                    // The streak check runs only for a badge that was newly earned in this pass.
                    // Days that already had the badge skip it.
                    if (badge3 != null) {
                        // 连续徽章流程
                        // 判断当天的0点向前是否连续21天获得徽章（向前查询三周）
                        long startQueryTime = todayStart - 24 * 60 * 60 * 1000 * 7 * 3;
                        long endQueryTime = todayStart + 24 * 60 * 60 * 1000;
                        List<Long> badgeDates = badgeDao.queryDate(1, startQueryTime, endQueryTime);
                        Logger.i("HomeFragment", "startT =" + DateUtil.toDate(startQueryTime) + "endT" + DateUtil.toDate(endQueryTime));
                        Logger.i("HomeFragment", "badgeDates size1=" + badgeDates.size());
                        // Each miss resets the count, so the result is the length of the unbroken
                        // run ending on the 21st checked day. Example: if days 1 to 10 are missing
                        // and days 11 to 21 are present, the count is 11. If only day 21 is
                        // missing, the count is 0.
                        int continueCount = 0;
                        if (badgeDates != null && badgeDates.size() > 0) {
                            // The dates list has to contain values exactly equal to startQueryTime
                            // plus whole days. Each stored badge date must therefore fall on the
                            // same midnight grid as todayStart.
                            for (int j = 1; j <= 21; j++) {
                                // 如果没有这一天的记录，重新计数
                                if (badgeDates.contains(startQueryTime + j * 24 * 60 * 60 * 1000L)) {
                                    continueCount++;
                                } else {
                                    continueCount = 0;
                                }
                            }
                        }
                        Logger.i("HomeFragment", "continueCount 1 = " + continueCount);
                        // 有连续徽章
                        if (continueCount == 21) {
                            badge1 = new Badge();
                            badge1.setBadgeID(6);
                            badge1.setDatestr(DateUtil.toDate(todayStart));
                            if (i == 1) {
                                // 按获得徽章时间显示
                                badge1.setT(DateUtil.getCurTime());
                            } else {
                                // 按当天中午时间显示
                                badge1.setT(todayStart + 12 * 60 * 60 * 1000);
                            }
                            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge1);
                        } else if (continueCount == 7) {
                            badge6 = new Badge();
                            badge6.setBadgeID(5);
                            badge6.setDatestr(DateUtil.toDate(todayStart));
                            if (i == 1) {
                                // 按获得徽章时间显示
                                badge6.setT(DateUtil.getCurTime());
                            } else {
                                // 按当天中午时间显示
                                badge6.setT(todayStart + 12 * 60 * 60 * 1000);
                            }
                            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge6);
                        } else if (continueCount == 3) {
                            badge2 = new Badge();
                            badge2.setBadgeID(4);
                            badge2.setDatestr(DateUtil.toDate(todayStart));
                            if (i == 1) {
                                // 按获得徽章时间显示
                                badge2.setT(DateUtil.getCurTime());
                            } else {
                                // 按当天中午时间显示
                                badge2.setT(todayStart + 12 * 60 * 60 * 1000);
                            }
                            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge2);
                        }
                    }
                    // This is the same streak check as the one for the calorie badge, applied to
                    // the step-goal badge. It uses its own set of badge IDs for 3, 7 and 21 days.
                    if (badge4 != null) {
                        // 判断当天的0点向前是否连续21天获得徽章
                        long startQueryTime = todayStart - 24 * 60 * 60 * 1000 * 7 * 3;
                        long endQueryTime = todayStart + 24 * 60 * 60 * 1000;
                        List<Long> badgeDates = badgeDao.queryDate(2, startQueryTime, endQueryTime);
                        Logger.i("HomeFragment", "badgeDates size2=" + badgeDates.size());
                        int continueCount = 0;
                        if (badgeDates != null && badgeDates.size() > 0) {
                            for (int j = 1; j <= 21; j++) {
                                // 如果没有这一天的记录，重新计数
                                if (badgeDates.contains(j * 24 * 60 * 60 * 1000L + startQueryTime)) {
                                    continueCount++;
                                } else {
                                    continueCount = 0;
                                }
                            }
                        }
                        Logger.i("HomeFragment", "continueCount 2 = " + continueCount);
                        // 有连续徽章
                        if (continueCount == 21) {
                            // The step-goal streaks reuse the badge1, badge6 and badge2 variables.
                            // A streak found later in the same pass overwrites one found earlier,
                            // and only the last one found is notified.
                            badge1 = new Badge();
                            badge1.setBadgeID(17);
                            badge1.setDatestr(DateUtil.toDate(todayStart));
                            if (i == 1) {
                                // 按获得徽章时间显示
                                badge1.setT(DateUtil.getCurTime());
                            } else {
                                // 按当天中午时间显示
                                badge1.setT(todayStart + 12 * 60 * 60 * 1000);
                            }
                            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge1);
                        } else if (continueCount == 7) {
                            badge6 = new Badge();
                            badge6.setBadgeID(16);
                            badge6.setDatestr(DateUtil.toDate(todayStart));
                            if (i == 1) {
                                // 按获得徽章时间显示
                                badge6.setT(DateUtil.getCurTime());
                            } else {
                                // 按当天中午时间显示
                                badge6.setT(todayStart + 12 * 60 * 60 * 1000);
                            }
                            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge6);
                        } else if (continueCount == 3) {
                            badge2 = new Badge();
                            badge2.setBadgeID(15);
                            badge2.setDatestr(DateUtil.toDate(todayStart));
                            if (i == 1) {
                                // 按获得徽章时间显示
                                badge2.setT(DateUtil.getCurTime());
                            } else {
                                // 按当天中午时间显示
                                badge2.setT(todayStart + 12 * 60 * 60 * 1000);
                            }
                            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge2);
                        }
                    }
                    // This is the same streak check again, applied to the sleep badge. It also has
                    // its own set of badge IDs for 3, 7 and 21 days.
                    if (badge5 != null) {
                        // 判断当天的0点向前是否连续21天获得徽章
                        long startQueryTime = todayStart - 24 * 60 * 60 * 1000 * 7 * 3;
                        long endQueryTime = todayStart + 24 * 60 * 60 * 1000;
                        List<Long> badgeDates = badgeDao.queryDate(3, startQueryTime, endQueryTime);
                        Logger.i("HomeFragment", "badgeDates size3=" + badgeDates.size());
                        int continueCount = 0;
                        if (badgeDates != null && badgeDates.size() > 0) {
                            for (int j = 1; j <= 21; j++) {
                                // 如果没有这一天的记录，重新计数
                                if (badgeDates.contains(j * 24 * 60 * 60 * 1000L + startQueryTime)) {
                                    continueCount++;
                                } else {
                                    continueCount = 0;
                                }
                            }
                        }
                        Logger.i("HomeFragment", "continueCount 3 = " + continueCount);
                        // 有连续徽章
                        if (continueCount == 21) {
                            badge1 = new Badge();
                            badge1.setBadgeID(20);
                            badge1.setDatestr(DateUtil.toDate(todayStart));
                            if (i == 1) {
                                // 按获得徽章时间显示
                                badge1.setT(DateUtil.getCurTime());
                            } else {
                                // 按当天中午时间显示
                                badge1.setT(todayStart + 12 * 60 * 60 * 1000);
                            }
                            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge1);
                        } else if (continueCount == 7) {
                            badge6 = new Badge();
                            badge6.setBadgeID(19);
                            badge6.setDatestr(DateUtil.toDate(todayStart));
                            if (i == 1) {
                                // 按获得徽章时间显示
                                badge6.setT(DateUtil.getCurTime());
                            } else {
                                // 按当天中午时间显示
                                badge6.setT(todayStart + 12 * 60 * 60 * 1000);
                            }
                            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge6);
                        } else if (continueCount == 3) {
                            badge2 = new Badge();
                            badge2.setBadgeID(18);
                            badge2.setDatestr(DateUtil.toDate(todayStart));
                            if (i == 1) {
                                // 按获得徽章时间显示
                                badge2.setT(DateUtil.getCurTime());
                            } else {
                                // 按当天中午时间显示
                                badge2.setT(todayStart + 12 * 60 * 60 * 1000);
                            }
                            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge2);
                        }
                    }
                }
                // 连续徽章提醒优先
                if (badge1 != null || badge6 != null || badge2 != null) {
                    if (badge1 != null) {
                        // Every badge notification uses message what = 16 and carries the Badge in
                        // obj. The handler receives one message per badge.
                        Message msg = new Message();
                        msg.what = 16;
                        msg.obj = badge1;
                        handler.sendMessage(msg);
                    }
                    if (badge6 != null) {
                        Message msg = new Message();
                        msg.what = 16;
                        msg.obj = badge6;
                        handler.sendMessage(msg);
                    }
                    if (badge2 != null) {
                        Message msg = new Message();
                        msg.what = 16;
                        msg.obj = badge2;
                        handler.sendMessage(msg);
                    }
                } else {
                    // 徽章获得提醒
                    if (badge3 != null) {
                        Message msg = new Message();
                        msg.what = 16;
                        msg.obj = badge3;
                        handler.sendMessage(msg);
                    }
                    if (badge4 != null) {
                        Message msg = new Message();
                        msg.what = 16;
                        msg.obj = badge4;
                        handler.sendMessage(msg);
                    }

                    if (badge5 != null) {
                        Message msg = new Message();
                        msg.what = 16;
                        msg.obj = badge5;
                        handler.sendMessage(msg);
                    }
                }
            }
        }).start();

    }

    /**
     * Shows the pager data with the newest day selected. An empty or null list resets every card
     * to its empty state.
     */
    private void updateData(List<HomePagerBean> data) {
        if (data != null && data.size() > 0) {
            // The adapter holds hpbs2 directly, so the list is refilled in place rather than
            // replaced, and the adapter is notified afterwards.
            hpbs2.clear();
            hpbs2.addAll(data);
            adapter.notifyDataSetChanged();
            // The last entry is taken as the most recent day, so the pager opens on it.
            vp_step_sleep_total.setCurrentItem(hpbs2.size() - 1);
            // The indicator is attached again after the data changes, so its page count matches
            // the new list.
            hpi_home.setViewPager(vp_step_sleep_total);

            // The date shown in the title comes from that last entry. The same text is passed to
            // the parent fragment, which must be a MainFragment.
            String date = hpbs2.get(hpbs2.size() - 1).getDate();
            String date2 = DateUtil.formatMd3(getMyActivity(), DateUtil.getDate(date));
            rb_date.setText(date2);
            ((MainFragment) getParentFragment()).setHomeTitle(date2);

            //如果是当天，把今天按钮隐藏
            if (date.equals(today)) {
                ib_today.setVisibility(View.INVISIBLE);
            } else {
                ib_today.setVisibility(View.VISIBLE);
            }
            // Going back is only possible when there is more than one page. Going forward is
            // always disabled, because the selected page is the last one.
            if (hpbs2.size() > 1) {
                ib_left.setEnabled(true);
            } else {
                ib_left.setEnabled(false);
            }
            ib_right.setEnabled(false);
            // The card views are only refreshed when isAdded is set. Before that, only the pager,
            // the title and the buttons change.
            if (isAdded) {
                update(hpbs2.size() - 1);
            }
        } else {
            // With no data, nothing is reset unless isAdded is set. Any earlier contents stay on
            // screen until then.
            if (isAdded) {
                hpbs2.clear();
                adapter.notifyDataSetChanged();
                vp_step_sleep_total.setCurrentItem(0);
                hpi_home.setViewPager(vp_step_sleep_total);
                ib_left.setEnabled(false);
                ib_right.setEnabled(false);
                // The step ring is drawn with zero steps and a scale of 2000, and the percentage
                // is shown as 0.
                sv_step.setData(0, null, 2000);
                sv_step.startDraw();
                tv_percent.setText(getString(R.string.app_percent_pre) + "0" + getString(R.string.app_percent_suf));
                tv_target_step_num.setText(target + "");
                tv_percent2.setText(getString(R.string.app_percent_pre) + "0" + getString(R.string.app_percent_suf));
                tv_target_step_num2.setText(target + "");
                sv_sleep.setData(0, null);
                tv_status.setText(getMyActivity().getString(R.string.app_empty));
                tv_time.setText(getMyActivity().getString(R.string.app_empty));
                tv_fall_sleep.setText("00:00");// 入睡时间，起床时间
                tv_wake_up.setText("00:00");
                tv_status2.setText(getMyActivity().getString(R.string.app_empty));
                tv_time2.setText(getMyActivity().getString(R.string.app_empty));
                // The heart rate charts are cleared but keep a fixed 40 to 160 range and the
                // user's maxRate, so the empty axes still show that range.
                hrv_rate.setHrbs(null, 0, 160, 40, maxRate);
                hrv_rate2.setHrbs(null, 0, 160, 40, maxRate);
                // The number fields switch to the smaller, plain style used for the empty
                // placeholder text. A non-empty update is expected to restore its own size and
                // style.
                tv_rate_num.setTextSize(15.8f);// 将平均心率字体大小设为15.8sp
                tv_rate_num.setTypeface(null);// 将平均心率字体样式设为正常
                tv_rate_num.setText(getMyActivity().getString(R.string.app_empty));
                tv_rate_unit.setVisibility(View.GONE);
                tv_recent_rate_num.setText(getMyActivity().getString(R.string.app_empty));
                tv_rate_num2.setTextSize(15.8f);// 将平均心率字体大小设为15.8sp
                tv_rate_num2.setTypeface(null);// 将平均心率字体样式设为正常
                tv_rate_num2.setText(getMyActivity().getString(R.string.app_empty));
                tv_rate_unit2.setVisibility(View.GONE);
                tv_recent_rate_num2.setText(getMyActivity().getString(R.string.app_empty));
                // The pressure chart is cleared with fixed values of 120 and 30.
                bpv_pressure.setData(null, 120, 30);
                tv_pressure_num.setTextSize(15.8f);// 将压力值字体大小设为15.8sp
                tv_pressure_num.setTypeface(null);// 将实时压力值字体样式设为正常
                tv_pressure_num.setText(getMyActivity().getString(R.string.app_empty));
                tv_max_pressure_num.setText(getMyActivity().getString(R.string.app_empty));
                tv_pressure_num2.setTextSize(15.8f);// 将压力值字体大小设为15.8sp
                tv_pressure_num2.setTypeface(null);// 将实时压力值字体样式设为正常
                tv_pressure_num2.setText(getMyActivity().getString(R.string.app_empty));
                tv_max_pressure_num2.setText(getMyActivity().getString(R.string.app_empty));
                hv_hrv.setData(null);
                tv_hrv_num.setTextSize(15.8f);// 将HRV值字体大小设为15.8sp
                tv_hrv_num.setTypeface(null);// 将实时HRV值字体样式设为正常
                tv_hrv_num.setText(getMyActivity().getString(R.string.app_empty));
                tv_avg_hrv_value.setText("--");
                tv_hrv_num2.setTextSize(15.8f);// 将HRV值字体大小设为15.8sp
                tv_hrv_num2.setTypeface(null);// 将实时HRV值字体样式设为正常
                tv_hrv_num2.setText(getMyActivity().getString(R.string.app_empty));
                tv_avg_hrv_value2.setText("--");
                sp_spo2.setData(null, false);
                tv_spo2_num.setTextSize(15.8f);// 将血氧值字体大小设为15.8sp
                tv_spo2_num.setTypeface(null);// 将血氧值字体样式设为正常
                tv_spo2_num.setText(getMyActivity().getString(R.string.app_empty));
                tv_sum_apnea_num.setText("0");
                tv_spo2_num2.setTextSize(15.8f);// 将血氧值字体大小设为15.8sp
                tv_spo2_num2.setTypeface(null);// 将血氧值字体样式设为正常
                tv_spo2_num2.setText(getMyActivity().getString(R.string.app_empty));
                tv_sum_apnea_num2.setText("0");
            }
        }
    }
}
