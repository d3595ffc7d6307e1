package com.eltavel.fitup.health.fragment;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.health.activity.MainActivity;
import com.eltavel.fitup.health.dao.SleepDataDao;
import com.eltavel.fitup.health.dao.SportStepDao;
import com.eltavel.fitup.health.model.DevFunBean;
import com.eltavel.fitup.health.model.DownloadDataBean;
import com.eltavel.fitup.health.model.EcgData;
import com.eltavel.fitup.health.model.GetDataByDateBean;
import com.eltavel.fitup.health.model.GetDataByDateResultBean;
import com.eltavel.fitup.health.model.HealthDataFilter;
import com.eltavel.fitup.health.model.HomeBpBean;
import com.eltavel.fitup.health.model.HomeHrvBean;
import com.eltavel.fitup.health.model.HomeRateBean;
import com.eltavel.fitup.health.model.HomeSleepBean;
import com.eltavel.fitup.health.model.HomeSpo2Bean;
import com.eltavel.fitup.health.model.HomeStepBean;
import com.eltavel.fitup.health.model.HomeTempBean;
import com.eltavel.fitup.health.model.QueryTime;
import com.eltavel.fitup.health.model.SleepDataBean;
import com.eltavel.fitup.health.model.SportStepBean;
import com.eltavel.fitup.health.model.UserDataDayBean;
import com.eltavel.fitup.health.util.DownloadDataUtils;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.SleepView;
import com.eltavel.fitup.widget.StepView;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class HomeFragment extends Fragment implements View.OnClickListener, IBleWriteResponse {
    private TextView tv_status;
    private TextView tv_time;

    private TextView tv_status2;
    private TextView tv_time2;

    private TextView tv_target_step_num;
    private TextView tv_percent;
    private TextView tv_percent2;
    private TextView tv_target_step_num2;

    private boolean isAdded;

    private StepView sv_step;

    private SleepView sv_sleep;
    private TextView tv_fall_sleep;
    private TextView tv_wake_up;

    private int target;
    private int step;
    private int curTarget;

    private int span;
    private int stepMax;

    private int span2;
    private int sleepType;
    private int accurateType;




    private MyHandler handler;


    private SportStepDao ssd;

    private SleepDataDao sdd;




    private void downloadDataByDate(boolean autoConnect, String date, int days) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
        // Without a logged-in user nothing is requested and no handler message is sent, so any
        // progress shown by the caller stays visible.
        if (uirb != null) {

            QueryTime queryTime = new QueryTime();
            {
                Date endDate = null;
                try {
                    endDate = sdf.parse(date);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If the date cannot be parsed, queryTime stays empty and the request is still
                // sent with no time bounds.
                if (endDate != null) {
                    final long et = endDate.getTime() / 1000L;
                    final long endTime = et + 24 * 60 * 60;
                    // The window covers the given day and the days-1 days before it, in epoch
                    // seconds. For date 2000-01-10 with days=3, it runs from the start of the 8th
                    // up to, but not including, the start of the 11th. The date is parsed in the
                    // device's default time zone.
                    final long st = endTime - days * 24 * 60 * 60L;

                    queryTime.set$lt(endTime);
                    queryTime.set$gte(st);
                }
            }

            //json
            GetDataByDateBean gdbdb = new GetDataByDateBean();
            gdbdb.setSessionID(uirb.getSessionID());
            gdbdb.setUserID(uirb.getUserID());
            gdbdb.setT(queryTime);

            HealthDataFilter hdfl = new HealthDataFilter();
            hdfl.setT(queryTime);

            gdbdb.setFilter(hdfl);

            gdbdb.setDays(days);

            //GetDataByDateBean转好json格式后，上传到服务器
            FitupHttpUtil.getInstance((MyApplication) getMyActivity().getApplication()).getDataByDate2(gdbdb, new HttpCallBack() {
                @Override
                public void onSuccess(String response) {
                    parseDownloadData(response,autoConnect,date);
                }

                @Override
                public void onStart() {
                    Logger.i("HomeFragment", "onStart");
                    Message msg = new Message();
                    msg.what = 24;
                    msg.obj = autoConnect;
                    handler.sendMessage(msg);
                }

                @Override
                public void onNetWorkError() {
                    Logger.i("HomeFragment", "onNetWorkError");
                    Message msg = new Message();
                    // A network error and a failure both map to message 3, the same "done, go
                    // connect" path a successful save uses, so the app still moves on to
                    // connecting.
                    msg.what = 3;
                    msg.obj = autoConnect;
                    handler.sendMessage(msg);
                }

                @Override
                public void onFail(String errorMsg) {
                    Logger.i("HomeFragment", "onFail");
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = autoConnect;
                    handler.sendMessage(msg);
                }
            });
        }
    }


    private void checkShoProgress(boolean autoConnect) {
        if (autoConnect) {
            ((MainActivity) getMyActivity()).showProgress(getMyActivity().getString(R.string.app_sync_data));
        }
    }

    /**
     * Only an auto-connect run dismisses the progress, reloads local data and then either connects
     * or marks the parent as disconnected. A manual run does nothing here.
     */
    private void goConnect(boolean autoConnect) {

        if (autoConnect) {
            ((MainActivity) getMyActivity()).dismissProgress();
            getLocalData();

            if (SpUtil.getAutoConnect(getMyActivity().getApplicationContext())) {
                connectDevice();
            } else {
                ((MainFragment) getParentFragment()).disConnected();
            }
        }
    }

    /**
     * start translate data in thread.
     */
    private void parseDownloadData(final String response, boolean autoConnect, final String date) {

        // Parsing and saving run off the main thread; every outcome is reported back through
        // handler, because views may only be touched on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (response == null) {
                    Logger.i("HomeFragment", "response is null");
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = autoConnect;
                    handler.sendMessage(msg);
                    return;
                }

                //beg eof logic
                int indexBeg = response.indexOf("BEG");
                int endBeg = response.indexOf("EOF");
                // endBeg must be above 3 so that the substring below has a non-negative end. A
                // response with "EOF" but no "BEG" still fails here, because indexBeg is -1.
                if (indexBeg < 0 || endBeg <= 3) {
                    Logger.i("HomeFragment", "no beg and eof");

                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = autoConnect;
                    handler.sendMessage(msg);
                    return;
                }

                //parse
                String body = response.substring(indexBeg + 3, endBeg - 1);

                //gson parse
                StringBuffer sb = new StringBuffer();
                // The body is a comma-separated run of objects, so it is wrapped in brackets to
                // make it a JSON array that Gson can read as a list.
                sb.append("[");
                sb.append(body);
                sb.append("]");

                Gson gson = new Gson();
                List<DownloadDataBean> downloadDataBeans = gson.fromJson(sb.toString(),
                        new TypeToken<List<DownloadDataBean>>() {
                        }.getType());

                //null
                if (downloadDataBeans == null || downloadDataBeans.size() <= 0) {
                    Logger.i("HomeFragment", "downloadDataBeans is null");
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = autoConnect;
                    handler.sendMessage(msg);
                    return;
                }

                // Only an auto-connect download is saved through translateData2, which later sends
                // message 3 with true so goConnect runs. The other path hands the beans to
                // DownloadDataUtils and sends no message from here.
                if (autoConnect) {
                    //update data
                    translateData2(downloadDataBeans);

                    //success
                    SpUtil.setLastDowloadDate(getMyActivity().getApplicationContext(), date);
                    SpUtil.setDowload(getMyActivity().getApplicationContext(), true);
                } else {
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).
                            translateData3(downloadDataBeans);
                }

            }
        }).start();
    }


    private void translateData(final GetDataByDateResultBean gdbd) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                List<UserDataDayBean> userDataDayBeans = gdbd.getData();
                if (userDataDayBeans != null && userDataDayBeans.size() > 0) {

                    // This must match the number of save calls below. Each save is expected to
                    // count the latch down once. A save that never counts down leaves await()
                    // blocked, so message 3 is never sent.
                    int totalThreads = 9;
                    CountDownLatch countDownLatch = new CountDownLatch(totalThreads);

                    ArrayList<HomeStepBean> homeStepBeans = new ArrayList<>();
                    ArrayList<HomeSleepBean> homeSleepBeans = new ArrayList<>();
                    ArrayList<HomeRateBean> homeRateBeans = new ArrayList<>();
                    ArrayList<HomeBpBean> homeBpBeans = new ArrayList<>();
                    ArrayList<HomeSpo2Bean> homeSpo2Beans = new ArrayList<>();
                    ArrayList<HomeHrvBean> homeHrvBeans = new ArrayList<>();
                    ArrayList<DevFunBean> funBeans = new ArrayList<>();
                    ArrayList<EcgData> ecgDatas = new ArrayList<>();
                    ArrayList<HomeTempBean> homeTempBeans = new ArrayList<>();

                    long st = System.currentTimeMillis();

                    // dearDlownload fills the nine lists in place. The saves read them afterwards,
                    // so the order matters.
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).
                            dearDlownload(userDataDayBeans, homeStepBeans, homeSleepBeans, homeRateBeans,
                                    homeBpBeans, homeSpo2Beans, homeHrvBeans, funBeans, ecgDatas, homeTempBeans);

                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).
                            saveStep(homeStepBeans, countDownLatch);

                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).
                            saveSleep(homeSleepBeans, countDownLatch);

                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).
                            saveRate(homeRateBeans, countDownLatch);

                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).
                            saveBp(homeBpBeans, countDownLatch);

                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).
                            saveSpo2(homeSpo2Beans, countDownLatch);

                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).
                            saveHrv(homeHrvBeans, countDownLatch);

                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).
                            saveDevFun(funBeans, countDownLatch);

                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).
                            saveEcg(ecgDatas, countDownLatch);

                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).
                            saveTemp(homeTempBeans, countDownLatch);

                    try {
                        // If await() is interrupted, the code still falls through and sends
                        // message 3 while saves may still be running.
                        countDownLatch.await();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        long et = System.currentTimeMillis();
                        Logger.i("HomeFragment", "save seconds=" + (et - st) / 1000);
                    }

                }

                //send to goConnected
                Message msg = new Message();
                msg.what = 3;
                msg.obj = true;
                handler.sendMessage(msg);

            }
        }).start();
    }

    private void translateData2(final List<DownloadDataBean> downloadDataBeans) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (downloadDataBeans != null && downloadDataBeans.size() > 0) {

                    // This has the same latch contract as translateData: nine saves, and each must
                    // count down once.
                    int totalThreads = 9;
                    CountDownLatch countDownLatch = new CountDownLatch(totalThreads);

                    ArrayList<HomeStepBean> homeStepBeans = new ArrayList<>();
                    ArrayList<HomeSleepBean> homeSleepBeans = new ArrayList<>();
                    ArrayList<HomeRateBean> homeRateBeans = new ArrayList<>();
                    ArrayList<HomeBpBean> homeBpBeans = new ArrayList<>();
                    ArrayList<HomeSpo2Bean> homeSpo2Beans = new ArrayList<>();
                    ArrayList<HomeHrvBean> homeHrvBeans = new ArrayList<>();
                    ArrayList<DevFunBean> funBeans = new ArrayList<>();
                    ArrayList<EcgData> ecgDatas = new ArrayList<>();
                    ArrayList<HomeTempBean> homeTempBeans = new ArrayList<>();

                    long st = System.currentTimeMillis();

                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).
                            dearDlownload2(downloadDataBeans, homeStepBeans, homeSleepBeans, homeRateBeans,
                                    homeBpBeans, homeSpo2Beans, homeHrvBeans, funBeans, ecgDatas, homeTempBeans);

                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).
                            saveStep(homeStepBeans, countDownLatch);

                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).
                            saveSleep(homeSleepBeans, countDownLatch);

                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).
                            saveRate(homeRateBeans, countDownLatch);

                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).
                            saveBp(homeBpBeans, countDownLatch);

                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).
                            saveSpo2(homeSpo2Beans, countDownLatch);

                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).
                            saveHrv(homeHrvBeans, countDownLatch);

                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).
                            saveDevFun(funBeans, countDownLatch);

                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).
                            saveEcg(ecgDatas, countDownLatch);

                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).
                            saveTemp(homeTempBeans, countDownLatch);

                    try {
                        countDownLatch.await();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        long et = System.currentTimeMillis();
                        Logger.i("HomeFragment", "save seconds=" + (et - st) / 1000);
                    }

                }

                //send to goConnected
                Message msg = new Message();
                msg.what = 3;
                msg.obj = true;
                handler.sendMessage(msg);

            }
        }).start();
    }

    private void updateDayStep(List<SportStepBean> sportBeans) {

        if (sportBeans != null && sportBeans.size() > 0) {
            if (isAdded) {
                // A span of 3600 selects drawing mode 1; every other span uses mode 0.
                if (span == 3600) {
                    sv_step.setData(1, sportBeans, stepMax);
                } else {
                    sv_step.setData(0, sportBeans, stepMax);
                }

                sv_step.startDraw();

                //部分刷新
                if (curTarget <= 0)
                    curTarget = target;
                float percent = FloatUtil.parser2Round((float) step / (float) curTarget);
                // The ratio is rounded by FloatUtil first, then scaled. With 4500 steps and a
                // target of 6000 the ratio is 0.75, shown as 75. It can go above 100.
                int tmpPercent = (int) (percent * 100);

                tv_percent.setText(getString(R.string.app_percent_pre) + tmpPercent + getString(R.string.app_percent_suf));
                tv_target_step_num.setText(curTarget + "");

                tv_percent2.setText(getString(R.string.app_percent_pre) + tmpPercent + getString(R.string.app_percent_suf));
                tv_target_step_num2.setText(curTarget + "");

            }
        } else {
            if (isAdded) {
                // When there is no data, the chart is drawn empty with a fixed maximum of 2000.
                sv_step.setData(0, null, 2000);
                sv_step.startDraw();
                tv_percent.setText(getString(R.string.app_percent_pre) + 0 + getString(R.string.app_percent_suf));
                tv_target_step_num.setText(target + "");

                tv_percent2.setText(getString(R.string.app_percent_pre) + 0 + getString(R.string.app_percent_suf));
                tv_target_step_num2.setText(target + "");
            }
        }
    }

    private void queryDayStep(final long t) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ssd == null) {
                    ssd = new SportStepDao(getMyActivity());
                }

                List<SportStepBean> sportBeans = ssd.queryByDate(t);
                //analyse first
                span = ssd.querySpanByDate(t);

                if (sportBeans != null && sportBeans.size() > 0) {

                    stepMax = 0;
                    for (SportStepBean ssb : sportBeans) {
                        stepMax = Math.max(stepMax, ssb.getStep());
                    }
                    // The peak is rounded up to the next whole thousand, and always adds a step.
                    // For example 3250 becomes 4000, and 3000 also becomes 4000, so the top bar
                    // never touches the edge. With no data, stepMax keeps its previous value.
                    stepMax = (stepMax / 1000 + 1) * 1000;
                }

                Message msg = new Message();
                msg.what = 8;
                msg.obj = sportBeans;
                handler.sendMessage(msg);

            }
        }).start();
    }

    private void updateDaySleep(List<SleepDataBean> sleepDataBeans) {
        if (sleepDataBeans != null && sleepDataBeans.size() > 0) {
            if (isAdded) {
                // sleepType 1 picks modes 2 or 3 from accurateType. Any other type picks modes 1
                // or 0 from span2.
                if (sleepType == 1) {
                    if (accurateType == 1) {
                        sv_sleep.setData(2, sleepDataBeans);
                    } else {
                        sv_sleep.setData(3, sleepDataBeans);
                    }
                } else {
                    if (span2 == 1) {
                        sv_sleep.setData(1, sleepDataBeans);
                    } else {
                        sv_sleep.setData(0, sleepDataBeans);
                    }
                }

                //status
                int maxStatus = 0;
                for (SleepDataBean sdb : sleepDataBeans) {
                    if (sdb != null) {
                        maxStatus = Math.max(maxStatus, sdb.getSleepQulity());
                    }
                }
                if (maxStatus == 5) {
                    tv_status.setText(getMyActivity().getString(R.string.app_perfet));
                    tv_status2.setText(getMyActivity().getString(R.string.app_perfet));
                } else if (maxStatus == 4) {
                    tv_status.setText(getMyActivity().getString(R.string.app_well));
                    tv_status2.setText(getMyActivity().getString(R.string.app_well));
                } else if (maxStatus == 3) {
                    tv_status.setText(getMyActivity().getString(R.string.app_good));
                    tv_status2.setText(getMyActivity().getString(R.string.app_good));
                } else if (maxStatus == 2) {
                    tv_status.setText(getMyActivity().getString(R.string.app_general));
                    tv_status2.setText(getMyActivity().getString(R.string.app_general));
                } else {
                    tv_status.setText(getMyActivity().getString(R.string.app_poor));
                    tv_status2.setText(getMyActivity().getString(R.string.app_poor));
                }

                //time
                int sleepTime = 0;
                for (SleepDataBean sdb : sleepDataBeans) {
                    // Only deep sleep minutes are summed here. A null entry throws on this line,
                    // even though the loop above skips nulls.
                    sleepTime += sdb.getDeepSleepTime();
                }
                // Minutes are split into hours and minutes, for example 135 becomes 2 h 15 min.
                int sh = sleepTime / 60;
                int sm = sleepTime % 60;

                tv_time.setText(sh + " " + getMyActivity().getString(R.string.app_sleep_hour_unit) + " " + sm + " " +
                        getMyActivity().getString(R.string.app_sleep_min_unit));
                tv_time2.setText(sh + " " + getMyActivity().getString(R.string.app_sleep_hour_unit) + " " + sm + " " +
                        getMyActivity().getString(R.string.app_sleep_min_unit));

                //begin and end
                tv_fall_sleep.setText(DateUtil.formatHm(sleepDataBeans.get(0).getSleepDown()));
                tv_wake_up.setText(DateUtil.formatHm(sleepDataBeans.get(sleepDataBeans.size() - 1).getSleepUp()));

            }
        } else {
            if (isAdded) {
                sv_sleep.setData(0, null);
                tv_status.setText(getMyActivity().getString(R.string.app_empty));
                tv_time.setText(getMyActivity().getString(R.string.app_empty));
                tv_fall_sleep.setText("00:00");
                tv_wake_up.setText("00:00");

                tv_status2.setText(getMyActivity().getString(R.string.app_empty));
                tv_time2.setText(getMyActivity().getString(R.string.app_empty));
            }
        }
    }

    private void queryDaySleep(final long t, final boolean isSync) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (sdd == null) {
                    sdd = new SleepDataDao(getMyActivity());
                }

                long ptime = t;
                if (!isSync) {
                    // Unless this is a sync, the query uses the previous day, one day earlier in
                    // milliseconds, so the sleep that ended this morning is shown.
                    ptime -= 24 * 60 * 60 * 1000;
                }

                List<SleepDataBean> sleepDataBeans = sdd.queryByDate(ptime);
                //analy first
                sleepType = sdd.queryTypeByDate(ptime);
                span2 = sdd.querySpanByDate(ptime);

                accurateType = sdd.queryAccurateType(ptime);

                Message msg = new Message();
                msg.what = 9;
                msg.obj = sleepDataBeans;
                handler.sendMessage(msg);
            }
        }).start();
    }

}
