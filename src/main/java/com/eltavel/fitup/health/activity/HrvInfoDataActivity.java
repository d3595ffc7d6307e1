/*
 * Shows one day's HRV statistics as a list of 20-minute slots and lets the user move between days
 * by swiping, using the arrow labels, the today button or a date picker. onCreate reads the
 * requested date, binds the views, sets up the adapter and DAO, then calls show. show refreshes
 * the navigation controls and starts queryHrv on a background thread, whose result comes back
 * through MyHandler on the main thread and is dropped if curDate has changed meanwhile. Tapping a
 * slot runs queryInfoList, which fills a reusable full-screen dialog with that slot's readings and
 * their max, min and average.
 */
package com.eltavel.fitup.health.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.health.adapter.HrvInfoAdapter;
import com.eltavel.fitup.health.adapter.HrvInfoListAdapter;
import com.eltavel.fitup.health.dao.HrvDao;
import com.eltavel.fitup.health.model.HomeHrvBean;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.health.model.HrvStatisticsBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.CustomCalendarTouchListener;
import com.eltavel.fitup.widget.DateDialog;
import com.eltavel.fitup.widget.DateDialog2;
import com.eltavel.fitup.widget.DateMoveView;
import com.eltavel.fitup.widget.EmptyRecyclerView;
import com.eltavel.fitup.widget.FullDialog;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HrvInfoDataActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton ib_back;

    private DateMoveView dmv_hrv_info;
    private ImageButton ib_hrv_today;
    private TextView tv_hrv_date;
    private TextView tv_hrv_turn_left;
    private TextView tv_hrv_turn_right;
    private EmptyRecyclerView rcy_hrv_info;

    private View view_empty;

    private HrvInfoAdapter adapter;

    /**
     * Dates the DAO reports as having HRV data, loaded once in initData and given to DateDialog by
     * showDateDialog.
     */
    private List<String> hasDataList;
    private HrvDao hrvDao;
    /**
     * Date currently displayed, as the string form DateUtil parses; compared with today and with
     * the date carried in each handler message.
     */
    private String curDate;
    private String today;
    private DateDialog dateDialog;
    private DateDialog2 dateDialog2;

    /**
     * Built lazily on the first slot tap and reused; the view fields below are assigned only when
     * it is built, so they stay null until then.
     */
    private FullDialog infoListDialog;
    private TextView tv_max_value;
    private TextView tv_min_value;
    private TextView tv_avg_value;
    private EmptyRecyclerView rcy_info_list;
    private View rl_no_data;


    private Handler myHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hrv_info_data);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        getData();
        initView();
        initData();
        addListener();
    }

    private void getData() {
        Intent intent = this.getIntent();
        if (intent != null) {
            curDate = intent.getStringExtra("date");
        }
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        dmv_hrv_info = findViewById(R.id.dmv_hrv_info);
        ib_hrv_today = findViewById(R.id.ib_hrv_today);
        tv_hrv_date = findViewById(R.id.tv_hrv_date);
        tv_hrv_turn_left = findViewById(R.id.tv_hrv_turn_left);
        tv_hrv_turn_right = findViewById(R.id.tv_hrv_turn_right);
        rcy_hrv_info = findViewById(R.id.rcy_hrv_info);
        view_empty = findViewById(R.id.rl_empty);
    }

    private void initData() {
        // Created on the main thread in onCreate, so messages sent from query threads are handled
        // on the main thread. It must exist before show(curDate) below starts the first query.
        myHandler = new MyHandler(this);

        List<HrvStatisticsBean> list = new ArrayList<>();
        // Starts with an empty list; update swaps in a new adapter when query results arrive.
        adapter = new HrvInfoAdapter(this, list);
        rcy_hrv_info.setLayoutManager(new LinearLayoutManager(this));
        rcy_hrv_info.setAdapter(adapter);
        adapter.setItemClickListener(new HrvInfoAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, long time) {
                long startTime = time;
                // The window ends 19 minutes after the tapped slot's start, matching the slot
                // bounds in queryHrv: a slot starting 40 minutes into the day covers minutes 40 to
                // 59.
                long endTime = time + 19 * 60 * 1000;
                queryInfoList(startTime, endTime);
            }
        });
        rcy_hrv_info.setEmptyView(view_empty);

        today = DateUtil.getTodayDate();
        // A missing extra (null) and an empty string both fall back to today.
        if (null == curDate) {
            curDate = today;
        } else if (curDate.isEmpty()) {
            curDate = today;
        }

        if (hrvDao == null) {
            hrvDao = new HrvDao(this);
        }
        hasDataList = hrvDao.queryHasDataDate();
        show(curDate);
    }

    private void addListener() {
        ib_back.setOnClickListener(this);

        dmv_hrv_info.setListener(new CustomCalendarTouchListener() {
            @Override
            public void onClick() {

            }

            @Override
            public void onLeftMove() {
                if (tv_hrv_turn_right.isEnabled()) {
                    String tempDate = DateUtil.getDateByDate(curDate, 1);
                    if (!tempDate.isEmpty()) {
                        curDate = tempDate;
                        show(curDate);
                    }
                }
            }

            @Override
            public void onRightMove() {
                String tempDate = DateUtil.getDateByDate(curDate, -1);
                if (!tempDate.isEmpty()) {
                    curDate = tempDate;
                    show(curDate);
                }
            }

            @Override
            public void onDateSelected(int year, int month, int day) {
            }
        });
        tv_hrv_date.setOnClickListener(this);
        tv_hrv_turn_left.setOnClickListener(this);
        tv_hrv_turn_right.setOnClickListener(this);
        ib_hrv_today.setOnClickListener(this);
    }

    private void show(String date) {
        // The today button is hidden only on exactly today. The right arrow is disabled on today
        // and on any later date, so forward navigation stops at today.
        if (date.equals(today)) {
            ib_hrv_today.setVisibility(View.INVISIBLE);
            SkinManager.get().setTextViewColor(tv_hrv_turn_right, R.color.nor_cl_spo2_title_enable);
            tv_hrv_turn_right.setEnabled(false);
        } else {
            ib_hrv_today.setVisibility(View.VISIBLE);
            // Compares the long values DateUtil.getDate returns for both strings.
            if (DateUtil.getDate(date) < DateUtil.getDate(today)) {
                SkinManager.get().setTextViewColor(tv_hrv_turn_right, R.color.nor_cl_spo2_title);
                tv_hrv_turn_right.setEnabled(true);
            } else {
                SkinManager.get().setTextViewColor(tv_hrv_turn_right, R.color.nor_cl_spo2_title_enable);
                tv_hrv_turn_right.setEnabled(false);
            }
        }
        tv_hrv_date.setText(DateUtil.toDate3(this, DateUtil.getDate(date)));
        queryHrv(date);
    }

    /**
     * Replaces the adapter rather than updating its list. A new adapter has no click listener, so
     * the same 19-minute slot handler must be attached again.
     */
    private void update(List<HrvStatisticsBean> list) {
        adapter = new HrvInfoAdapter(this, list);
        rcy_hrv_info.setAdapter(adapter);
        adapter.setItemClickListener(new HrvInfoAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, long time) {
                long startTime = time;
                long endTime = time + 19 * 60 * 1000;
                queryInfoList(startTime, endTime);
            }
        });
    }

    /**
     * Runs the DAO queries on a new thread and posts the result with what = 1 and the queried date
     * in the message bundle, so the handler can discard results for a date that is no longer
     * shown.
     */
    private void queryHrv(String date) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (hrvDao == null) {
                    hrvDao = new HrvDao(HrvInfoDataActivity.this);
                }
                List<HrvStatisticsBean> list = new ArrayList<>();
                long dailyMillis = DateUtil.getDate(date);
                long startTime = dailyMillis;
                long endTime;
                // One statistics entry per 20-minute slot, latest slot first
                for (int i = 20; i >= 0; i--) {
                    // The offset is computed in int: at i = 20 it is 20*20*60*1000 = 24,000,000
                    // ms, which is 400 minutes after dailyMillis, with the end at 419 minutes. The
                    // 21 iterations cover offsets from 0 to 419 minutes. Slots with no statistics
                    // are skipped, so the list can be shorter than 21 entries.
                    startTime = dailyMillis + i * 20 * 60 * 1000;
                    endTime = startTime + 19 * 60 * 1000;
                    HrvStatisticsBean item = hrvDao.queryStatistics(startTime, endTime, false);
                    if (item != null) {
                        list.add(item);
                    }
                }
                Message message = new Message();
                message.what = 1;
                message.obj = list;
                message.getData().putString("date", date);
                myHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Runs on the calling thread, which is the main thread when it comes from an adapter click.
     * The DAO read therefore happens before the dialog is shown.
     */
    private void queryInfoList(long startTime, long endTime) {
        if (hrvDao == null) {
            hrvDao = new HrvDao(this);
        }
        List<HomeHrvBean> list = hrvDao.queryList(startTime, endTime);

        if (infoListDialog == null) {
            infoListDialog = new FullDialog(this);
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.view_hrv_info_list, null);
            View viewTemp = view.findViewById(R.id.view);
            tv_max_value = view.findViewById(R.id.tv_max_value);
            tv_min_value = view.findViewById(R.id.tv_min_value);
            tv_avg_value = view.findViewById(R.id.tv_avg_value);
            rcy_info_list = view.findViewById(R.id.rcy_info_list);
            rl_no_data = view.findViewById(R.id.rl_no_data);
            tv_max_value.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
            tv_min_value.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
            tv_avg_value.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
            viewTemp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissListDialog();
                }
            });
            infoListDialog.setContentView(view);
        }

        // A new adapter and layout manager are set on each tap, so the dialog always shows only
        // the latest slot.
        HrvInfoListAdapter adapter = new HrvInfoListAdapter(this, list);
        rcy_info_list.setLayoutManager(new LinearLayoutManager(this));
        rcy_info_list.setAdapter(adapter);
        rcy_info_list.setEmptyView(rl_no_data);
        int max = 0;
        int min = 0;
        int avg = 0;
        if (list != null && list.size() > 0) {
            float sum = 0.0f;
            int count = 0;
            for (int i = 0; i < list.size(); i++) {
                HomeHrvBean bean = list.get(i);
                int value = bean.getHrvValue();
                // Only positive readings count toward the statistics. min starts at 0 and is
                // seeded by the first positive value, because Math.min against 0 would otherwise
                // keep it at 0. For example, readings 0, 45, 30 and 60 give max 60, min 30, sum
                // 135 and count 3.
                if (value > 0) {
                    if (min == 0) {
                        min = value;
                    }
                    max = Math.max(max, value);
                    min = Math.min(min, value);
                    sum += value;
                    count++;
                }
            }

            if (count > 0) {
                // Float division is followed by rounding: 45 and 46 average to 45.5, which rounds
                // to 46. In the earlier example, 135 / 3 gives 45.
                avg = Math.round(sum / count);
            }
        }
        // A zero result means there were no positive readings, so "--" is shown instead of 0.
        if (max > 0) {
            tv_max_value.setText(max + "");
        } else {
            tv_max_value.setText("--");
        }
        if (min > 0) {
            tv_min_value.setText(min + "");
        } else {
            tv_min_value.setText("--");
        }
        if (avg > 0) {
            tv_avg_value.setText(avg + "");
        } else {
            tv_avg_value.setText("--");
        }
        infoListDialog.show();
    }

    private void dismissListDialog() {
        if (infoListDialog != null) {
            infoListDialog.dismiss();
        }
    }

    /**
     * The dialog is built once with today. Its listener rejects dates after today with a toast,
     * and otherwise makes the picked date current and shows it.
     */
    private void showDateDialog(String curDate, List<String> hasDataList) {
        if (dateDialog == null) {
            dateDialog = new DateDialog(this, today);
            dateDialog.setListener(new DateDialog.DateListener() {
                @Override
                public void onDateSelect(String date, int year, int month, int day) {
                    long dateTime = DateUtil.getDate(date);
                    long todayTime = DateUtil.getDate(today);
                    if (dateTime > todayTime) {
                        showInfoToast(getString(R.string.app_day_no_data));
                    } else {
                        HrvInfoDataActivity.this.curDate = date;
                        show(HrvInfoDataActivity.this.curDate);
                    }
                }
            });
        }
        dateDialog.setHasDataList(hasDataList);
        dateDialog.setCurDate(curDate);
        dateDialog.show();
    }

    /**
     * Same date check as showDateDialog, but this dialog dismisses itself first. The listener is
     * registered only on the first call, so it keeps the today value passed then.
     */
    private void showDateDialog2(String curDate, String today) {
        if (dateDialog2 == null) {
            dateDialog2 = new DateDialog2(this, today);
            dateDialog2.setListener(new DateDialog2.DateListener() {
                @Override
                public void onDateSelect(String date, int year, int month, int day) {
                    dismissDateDialog2();
                    long dateTime = DateUtil.getDate(date);
                    long todayTime = DateUtil.getDate(today);
                    if (dateTime > todayTime) {
                        showInfoToast(getString(R.string.app_day_no_data));
                    } else {
                        HrvInfoDataActivity.this.curDate = date;
                        show(HrvInfoDataActivity.this.curDate);
                    }
                }
            });
        }
        // The manager's homePagerBeans are copied into a new map, so the dialog receives a
        // separate map object together with the manager's stepFlag.
        Map<String, HomePagerBean> beanMap = new HashMap<String, HomePagerBean>();
        beanMap.putAll(DeviceDataManager.getInstance().homePagerBeans);
        dateDialog2.setHasDataList(beanMap, DeviceDataManager.getInstance().stepFlag);
        dateDialog2.setCurDate(curDate);
        dateDialog2.show();
    }

    private void dismissDateDialog2() {
        if (dateDialog2 != null && dateDialog2.isShowing()) {
            dateDialog2.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_hrv_today:
                // Skips the reload when today is already shown.
                if (!curDate.equals(today)) {
                    curDate = today;
                    show(curDate);
                }
                break;
            case R.id.tv_hrv_date:
                String tempDate = "";
                if (curDate.isEmpty()) {
                    tempDate = today;
                } else {
                    tempDate = curDate;
                }
                showDateDialog2(tempDate, today);
                break;
            case R.id.tv_hrv_turn_left:
                tempDate = DateUtil.getDateByDate(curDate, -1);
                if (!tempDate.isEmpty()) {
                    curDate = tempDate;
                    show(curDate);
                }
                break;
            case R.id.tv_hrv_turn_right:
                tempDate = DateUtil.getDateByDate(curDate, 1);
                if (!tempDate.isEmpty()) {
                    curDate = tempDate;
                    show(curDate);
                }
                break;
        }
    }

    /**
     * Static, and holds the activity through a WeakReference, so a pending message does not keep a
     * finished activity reachable. Messages arriving after the activity is collected are ignored.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<HrvInfoDataActivity> reference;

        public MyHandler(HrvInfoDataActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            HrvInfoDataActivity activity = reference.get();

            // Results for any date other than curDate are discarded. For example, after two quick
            // swipes, the first thread's result carries a date that no longer matches and is
            // dropped.
            if (activity != null && msg.what == 1 && activity.curDate.equals(msg.getData().getString("date"))) {
                // The cast matches what queryHrv sends with what = 1, which is an ArrayList of
                // HrvStatisticsBean.
                List<HrvStatisticsBean> list = (List<HrvStatisticsBean>) msg.obj;
                activity.update(list);
            }
        }
    }
}
