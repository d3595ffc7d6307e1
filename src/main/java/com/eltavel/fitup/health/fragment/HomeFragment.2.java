package com.eltavel.fitup.health.fragment;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.fragment.app.Fragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.health.dao.SportStepDao;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.MyViewPager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.model.enums.EFunctionStatus;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Home page fragment. Picks between loading local data, starting a chunked history download or
 * connecting to the device, and refreshes the per-day cards for the selected pager page on resume.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, IBleWriteResponse {

    private Activity myActivity;
    private boolean isAdded;

    private SmartRefreshLayout srl_home;
    private ImageView iv_progress;
    private RelativeLayout rl_connect_status;
    private MyViewPager vp_step_sleep_total;

    private LinearLayout ll_home_chart;
    private LinearLayout ll_home_short;

    private boolean isMertricSystem;

    private MyHandler handler;

    private Timer timer;
    private SportStepDao ssd;

    private int todayStep;
    private float todayCalc;
    private float todayDistance;

    private int target;
    private int targetKcal;

    private List<HomePagerBean> hpbs2;

    private boolean initFlag;
    private int homeType;
    private Devices myDevices;
    private int curTarget;
    private boolean refreshing;
    private boolean autoFlag;
    private boolean paused;

    private ConnectListener connectListener;

    /**
     * The -1 values mark today's step, calorie and distance totals as not yet known until local or
     * device data fills them in.
     */
    private void checkDownload() {
        todayStep = -1;
        todayCalc = -1;
        todayDistance = -1;
        Logger.d("HomeFragment", "getDowload=" + SpUtil.getDowload(getMyActivity()) + "\tgetAutoConnect=" + SpUtil.getAutoConnect(getMyActivity().getApplicationContext()));
        // Every branch loads local data first so the page shows something before any connect or
        // download finishes.
        if (SpUtil.getDowload(getMyActivity().getApplicationContext())) {
            getLocalData();
            if (SpUtil.getAutoConnect(getMyActivity().getApplicationContext())) {
                connectDevice();
            } else {
                MainFragment mainFragment = (MainFragment) getParentFragment();
                mainFragment.disConnected();
            }
        } else {

            MyApplication myApplication = (MyApplication) getMyActivity().getApplication();
            if (myApplication.getUirb() != null) {
                getLocalData();
                if (ssd == null) {
                    ssd = new SportStepDao(getMyActivity());
                }
                // A zero max date means no step rows are stored, so the download reaches back to
                // the fixed start date instead of the last stored day.
                long maxDate = ssd.getMaxDate();
                // no local data yet: download everything since 2018-01-01
                if (maxDate == 0) {
                    long date = DateUtil.getDate("2018-01-01");
                    // Whole days between the two dates; 86400000 ms is one day, and integer
                    // division drops any partial day.
                    int day = (int) ((DateUtil.getDate(DateUtil.getTodayDate()) - date) / 86400000L);
                    startDownload(day);
                } else {
                    int day = (int) ((DateUtil.getDate(DateUtil.getTodayDate()) - maxDate) / 86400000L);
                    startDownload(day);
                }
            } else {
                getLocalData();
                if (SpUtil.getAutoConnect(getMyActivity().getApplicationContext())) {
                    connectDevice();
                } else {
                    MainFragment mainFragment = (MainFragment) getParentFragment();
                    mainFragment.disConnected();
                }
            }
        }
    }

    private int downloadSize;
    private int downLoadIndex;
    private String today;

    /**
     * A day count of zero or less means nothing is missing, so it goes straight to connect or
     * disconnect like the other no-download paths.
     */
    private void startDownload(final int day) {
        if (day > 0) {
            DateUtil.getTodayDate();
            // number of 30-day chunks to download
            downloadSize = day / 30;
            if (day % 30 > 0) {
                downloadSize = downloadSize + 1;
            }
            // Only reachable if day / 30 and day % 30 are both zero, which day > 0 rules out; it
            // keeps at least one chunk.
            if (downloadSize <= 0) {
                downloadSize = 1;
            }
            downLoadIndex = 0;
            downLoad(day);
        } else {
            getLocalData();
            if (SpUtil.getAutoConnect(getMyActivity().getApplicationContext())) {
                connectDevice();
            } else {
                MainFragment mainFragment = (MainFragment) getParentFragment();
                mainFragment.disConnected();
            }
        }
    }

    /**
     * Each timer tick downloads one 30-day chunk, starting after 1 s and then every 60 s. The
     * timer lives in a local variable, so onDestroy's cancel of the field does not stop it. Once
     * the index reaches downloadSize the ticks do nothing, but the timer keeps running.
     */
    private void downLoad(final int day) {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (downLoadIndex >= 0 && downLoadIndex < downloadSize) {
                    if (downLoadIndex == 0)//下载当天以及近30天以内的数据
                    {
                        // The first chunk covers today and up to 30 days back, capped by the
                        // actual gap. For example, a 12-day gap downloads only 12 days.
                        if (day > 30) {
                            downloadDataByDate(true, today, 30);
                        } else {
                            downloadDataByDate(true, today, day);
                        }
                    } else {
                        // Later chunks step back 30 days per index from today, for example index 2
                        // starts 60 days earlier.
                        downloadDataByDate(false, DateUtil.getDateByDate(today, -(downLoadIndex * 30)), 30);
                    }
                    downLoadIndex++;
                }
            }
        }, 1000, 60000);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            Logger.d("pageHidden", "homeFragment show");
        } else {
            Logger.d("pageHidden", "homeFragment hidden");
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        isAdded = true;
        myActivity = activity;
    }

    /**
     * Does nothing until initFlag is set, so it is safe to call before the views exist.
     */
    public void checkResume() {
        if (initFlag) {
            getDevice();

            isMertricSystem = SpUtil.getMertricSystem(getMyActivity().getApplicationContext());
            updateRateStyle();
            updateStyle();

            // 查询当前目标
            queryTodayTarget();

            MyApplication myApplication = (MyApplication) getMyActivity().getApplication();
            Devices myDevices = myApplication.getMyDevices();
            if (myDevices != null) {
                if (myDevices.isConnect()) {
                    String rssi = myDevices.getRssi();
                    // An empty RSSI string would make parseInt throw, so it is mapped to 0.
                    addConnectListener(new DeviceInfoBean(myDevices.getName(), rssi.isEmpty() ? 0 : Integer.parseInt(rssi), myDevices.getMac()));
                    srl_home.setEnableRefresh(true);
                    DeviceFunction functionDeviceSupportData = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                    if (functionDeviceSupportData != null) {
                        boolean subUser = UserManager.getInstance(getMyActivity()).isSubUser();
                        EFunctionStatus earPhone = functionDeviceSupportData.getEarPhone();
                        // Sub-users, and devices without earphone support, skip the ear pairing
                        // check and are shown as simply connected.
                        if (subUser || earPhone != EFunctionStatus.SUPPORT) {
                            ((MainFragment) getParentFragment()).connected();
                        } else {
                            int earPairStatus = DeviceDataManager.getInstance().getEarPairStatus();
                            // Pair statuses 3 and 4 are treated as a failed pairing.
                            if (earPairStatus == 3 || earPairStatus == 4) {
                                //配对耳机失败
                                ((MainFragment) getParentFragment()).pairEarFail();
                            } else {
                                ((MainFragment) getParentFragment()).connected();
                            }
                        }

                    } else {
                        ((MainFragment) getParentFragment()).connected();
                    }
                    rl_connect_status.setVisibility(View.GONE);
                    ((MainFragment) getParentFragment()).setVisible(true);

                    // Avoids starting a second refresh while one is already running. If health
                    // data is already synced, only the step value is polled; otherwise a full
                    // pull-to-refresh is triggered.
                    if (!refreshing) {
                        boolean synced = DeviceDataManager.getInstance().isSyncedHealthData();
                        if (synced) {
                            scheduleSyncStepValue();
                        } else {
                            Logger.i("HomeFragment", "resume refresh ");
                            autoRefresh();
                        }
                    }
                } else {
                    // Only stops the spinner and disables refresh when an automatic refresh was
                    // started, so manual state is left alone.
                    if (autoFlag) {
                        AnimationDrawable drawable = (AnimationDrawable) iv_progress.getDrawable();
                        drawable.stop();
                        srl_home.finishRefresh();
                        srl_home.setEnableRefresh(false);
                        ((MainFragment) getParentFragment()).disConnected();
                    }
                }
            } else {
                if (autoFlag) {
                    AnimationDrawable drawable = (AnimationDrawable) iv_progress.getDrawable();
                    drawable.stop();
                    srl_home.finishRefresh();
                    srl_home.setEnableRefresh(false);
                    ((MainFragment) getParentFragment()).disConnected();
                }
            }
            if (isAdded) {
                // The current pager item indexes hpbs2, so the list must be non-empty and kept in
                // step with the pager's pages.
                if (hpbs2 != null && hpbs2.size() > 0) {
                    int index = vp_step_sleep_total.getCurrentItem();
                    HomePagerBean homePagerBean = hpbs2.get(index);
                    String date = homePagerBean.getDate();
                    if (date != null) {
                        long date1 = DateUtil.getDate(date);
                        // Only the last page, today, gets the current target and a step requery.
                        // Earlier days keep the targets stored with them.
                        if (index == hpbs2.size() - 1) {
                            curTarget = target;
                            homePagerBean.setTarget(target);
                            homePagerBean.setTargetKcal(targetKcal);
                            queryDayStep(date1);
                        }
                        queryDayBp(date1);
                        queryDayTemp(date1);
                        queryDayWeight(date1);

                        queryDayEcg(date);
                        queryDayBadge(date);
                        queryDaySport(date);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("onResume", "HomeFragment onresume");
        paused = false;
        resume();
        Logger.i("HomeFragment", "onResume end");
    }

    private void resume() {
        // A user change forces the full download/connect decision once, then the flag is cleared
        // so later resumes take the lighter path.
        boolean changedUser = UserManager.getInstance(getMyActivity()).isChangedUser();
        if (changedUser) {
            Logger.d("HomeFragment", "changedUser");
            checkDownload();
            UserManager.getInstance(getMyActivity()).setChangedUser(false);
        } else {
            Logger.d("HomeFragment", "noChangedUser");
            checkResume();
        }
        queryHomePermission();
    }

    public void updateStyle() {
        homeType = SpUtil.getSelectHome2(getMyActivity().getApplicationContext());
        if (homeType == 0) {
            ll_home_chart.setVisibility(View.VISIBLE);
            ll_home_short.setVisibility(View.GONE);
        } else {
            ll_home_chart.setVisibility(View.GONE);
            ll_home_short.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops step polling while the page is not visible. onResume clears the flag and
        // reschedules the polling through checkResume.
        paused = true;
        cancelSyncStep();
    }

    /**
     * Clears pending handler messages and unregisters the connect listener so callbacks do not
     * reach a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isAdded = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (timer != null) {
            timer.cancel();
        }
        if (connectListener != null) {
            DeviceOptManager.getInstance(getMyActivity()).removeConnectListener(connectListener);
        }
    }

}
