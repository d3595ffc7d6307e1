/*
 * Shows one day's blood pressure as 24 hourly statistics and lets the user move between days by
 * swiping, by arrow buttons, by a return-to-today button or by picking a date in a calendar
 * dialog. Each day change goes through show, which updates the date header and the right-arrow
 * state and then calls queryBp. queryBp reads the hourly buckets on a background thread and posts
 * them to MyHandler. The handler passes only the newest result to update, which rebuilds the list
 * and the daily high and low ranges. Tapping an hour opens a dialog that loads and summarises that
 * hour's single readings.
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
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.health.adapter.BpInfoAdapter;
import com.eltavel.fitup.health.adapter.BpListAdapter;
import com.eltavel.fitup.health.dao.BloodPressureDao;
import com.eltavel.fitup.health.model.BloodPressureBean;
import com.eltavel.fitup.health.model.BpStatisticsBean;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.utils.DateUtil;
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

/**
 * 血压详情界面
 */
public class BpInfoDataActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_back;
    private DateMoveView dmv_bp_info;//左右滑动绑定的view（获取左右滑动的接口）
    private ImageButton ib_bp_today;//返回现在
    private TextView tv_bp_date;//当前日期文本信息

    private TextView tv_bp_turn_left;//切换到前一天数据
    private TextView tv_bp_turn_right;//切换到后一天数据

    private TextView tv_high_value;
    private TextView tv_low_value;

    /**
     * Date string for the day on screen. It comes from the "date" intent extra or falls back to
     * today, and it is passed back into DateUtil for parsing and for stepping one day.
     */
    private String curDate;
    /**
     * Set once in initData from DateUtil.getTodayDate. It is compared with curDate as a string, so
     * both must use the same DateUtil format.
     */
    private String today;


    private TextView tv_bp_empty;
    private TextView tv_list_high_value;
    private TextView tv_list_low_value;

    private EmptyRecyclerView rcy_bp_info;
    private RecyclerView rcy_bp_list;

    private View view_empty;
    private FullDialog bpListDialog;

    private DateDialog dateDialog;
    private DateDialog2 dateDialog2;
    /**
     * Dates that have readings, loaded once in initData and handed to DateDialog to mark calendar
     * days.
     */
    private List<String> hasDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bp_info_data);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // The order matters: getData must fill curDate before initData applies its today fallback,
        // and initView must find the views before initData and addListener use them.
        getData();
        initView();
        initData();
        addListener();
    }

    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The extra may be absent or empty; initData replaces either case with today.
            curDate = intent.getStringExtra("date");
        }
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        dmv_bp_info = findViewById(R.id.dmv_bp_info);
        ib_bp_today = findViewById(R.id.ib_bp_today);

        tv_bp_date = findViewById(R.id.tv_bp_date);

        tv_bp_turn_left = findViewById(R.id.tv_bp_turn_left);
        tv_bp_turn_right = findViewById(R.id.tv_bp_turn_right);

        tv_high_value = findViewById(R.id.tv_high_value);
        tv_low_value = findViewById(R.id.tv_low_value);

        rcy_bp_info = findViewById(R.id.rcy_bp_info);
        view_empty = findViewById(R.id.rl_empty);
    }

    /**
     * Created lazily wherever it is first needed, including on queryBp's worker thread, so every
     * user checks for null first.
     */
    private BloodPressureDao bpDao;
    private Handler myHandler;
    private BpInfoAdapter adapter;
    /**
     * Raised on the UI thread for each query and sent with its message. MyHandler compares the two
     * to drop results of older queries.
     */
    private int queryGeneration;


    /**
     * 初始化
     */
    private void initData() {
        // The handler binds to the looper of the thread that creates it. onCreate runs on the main
        // thread, so update runs there too.
        myHandler = new MyHandler(this);
        List<BpStatisticsBean> tempList = new ArrayList<>();
        adapter = new BpInfoAdapter(this, tempList);
        adapter.setListener(new BpInfoAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, long time) {
                // The end lies 3,540,000 ms (59 minutes) after the bucket start, the same window
                // queryBp uses. For example, a bucket starting at 08:00 lists readings up to
                // 08:59.
                showBpListDialog(time, 60 * 59 * 1000 + time);
            }
        });
        rcy_bp_info.setLayoutManager(new LinearLayoutManager(this));
        rcy_bp_info.setAdapter(adapter);
        rcy_bp_info.setEmptyView(view_empty);

        today = DateUtil.getTodayDate();
        if (curDate == null) {
            curDate = today;
        } else {
            if (curDate.isEmpty()) {
                curDate = today;
            }
        }

        if (bpDao == null) {
            bpDao = new BloodPressureDao(this);
        }
        hasDataList = bpDao.queryHasDataDate();

        // This starts the first background query. The list stays empty until that result arrives.
        show(curDate);

    }

    private void addListener() {
        ib_back.setOnClickListener(this);

        //左右滑动
        dmv_bp_info.setListener(new CustomCalendarTouchListener() {
            @Override
            public void onLeftMove() {
                // Moving forward is allowed only while show has left the right arrow enabled, that
                // is, when the shown date is before today.
                if (tv_bp_turn_right.isEnabled()) {
                    String date = DateUtil.getDateByDate(curDate, 1);
                    // An empty string from getDateByDate means no valid date, so the current day
                    // is kept.
                    if (!date.isEmpty()) {
                        curDate = date;
                        show(curDate);
                    }
                }
            }

            @Override
            public void onRightMove() {
                // Moving back has no lower limit; any past day can be reached.
                String date = DateUtil.getDateByDate(curDate, -1);
                if (!date.isEmpty()) {
                    curDate = date;
                    show(curDate);
                }
            }

            @Override
            public void onClick() {

            }

            @Override
            public void onDateSelected(int year, int month, int day) {
            }
        });

        tv_bp_date.setOnClickListener(this);

        tv_bp_turn_left.setOnClickListener(this);
        tv_bp_turn_right.setOnClickListener(this);


        ib_bp_today.setOnClickListener(this);

    }

    /**
     * 显示并设置当前日期的血压值
     *
     * @param date 日期
     */
    private void show(String date) {
        // Today disables the right arrow because there is no later day to show.
        if (date.equals(today)) {
            ib_bp_today.setVisibility(View.INVISIBLE);//如果当天，隐藏返回当天按钮
            /**设置右按钮日期不能选*/
            SkinManager.get().setTextViewColor(tv_bp_turn_right, R.color.nor_cl_spo2_title_enable);
            tv_bp_turn_right.setEnabled(false);
        } else {
            ib_bp_today.setVisibility(View.VISIBLE);//不是当天，显示返回当天按钮
            // The timestamps from DateUtil.getDate decide whether the date is past or future. A
            // future date, possible through the intent extra, also disables the right arrow.
            if (DateUtil.getDate(date) < DateUtil.getDate(today)) {
                //在今天之前，可进行右向后一天日期切换
                /**设置右按钮日期可以选*/
                SkinManager.get().setTextViewColor(tv_bp_turn_right, R.color.nor_cl_spo2_title);
                tv_bp_turn_right.setEnabled(true);
            } else {
                //在今天之后，不可往右向后一天日期切换
                /**设置右按钮日期不能选*/
                SkinManager.get().setTextViewColor(tv_bp_turn_right, R.color.nor_cl_spo2_title_enable);
                tv_bp_turn_right.setEnabled(false);
            }
        }
        long newDate = DateUtil.getDate(date);
        String s = DateUtil.toDate3(this, newDate);
        tv_bp_date.setText(s);//显示日期

        // This returns at once. The list and the totals change later, when MyHandler delivers the
        // result.
        queryBp(date);
    }

    /**
     * Each call creates a new adapter and re-attaches the click listener, so the list always shows
     * the latest query. The daily maximum pair comes from the bucket with the highest maxHigh,
     * using that bucket's own maxLow. The minimum pair comes from the bucket with the lowest
     * nonzero minLow. For example, buckets (130/85, min 115/75) and (140/90, min 120/70) give high
     * "140-120" and low "90-70".
     */
    private void update(List<BpStatisticsBean> tempList) {

        adapter = new BpInfoAdapter(this, tempList);
        rcy_bp_info.setAdapter(adapter);

        adapter.setListener(new BpInfoAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, long time) {
                showBpListDialog(time, 60 * 59 * 1000 + time);
            }
        });

        if (tempList != null && tempList.size() > 0) {
            int currentHighPressureMaxValue = 0;
            int currentLowPressureMaxValue = 0;
            int currentHighPressureMinValue = 0;
            int currentLowPressureMinValue = 0;

            for (int i = 0; i < tempList.size(); i++) {
                BpStatisticsBean bpStatisticsBean = tempList.get(i);
                // Entries may be null, and these are skipped.
                if (bpStatisticsBean != null) {
                    int highPressureMaxValue = bpStatisticsBean.getMaxHigh();
                    int lowPressureMaxValue = bpStatisticsBean.getMaxLow();
                    int highPressureMinValue = bpStatisticsBean.getMinHigh();
                    int lowPressureMinValue = bpStatisticsBean.getMinLow();

                    // A strict comparison keeps the first of equal peaks. Buckets run from hour 23
                    // down to hour 0, so the latest hour wins ties.
                    if (highPressureMaxValue > currentHighPressureMaxValue) {
                        currentHighPressureMaxValue = highPressureMaxValue;
                        currentLowPressureMaxValue = lowPressureMaxValue;
                    }

                    // A zero minimum means the bucket has no readings. It is skipped so that it
                    // cannot become the day's minimum.
                    if (highPressureMinValue != 0 && lowPressureMinValue != 0) {
                        // Both values at zero means no minimum is set yet, so the first bucket
                        // with data seeds it.
                        if (currentHighPressureMinValue == 0 && currentLowPressureMinValue == 0) {
                            currentHighPressureMinValue = highPressureMinValue;
                            currentLowPressureMinValue = lowPressureMinValue;
                        } else if (lowPressureMinValue < currentLowPressureMinValue) {
                            currentHighPressureMinValue = highPressureMinValue;
                            currentLowPressureMinValue = lowPressureMinValue;
                        }
                    }
                }
            }
            // Only when every tracked value stays zero does the summary show dashes instead of
            // "0-0".
            if (currentHighPressureMaxValue <= 0 && currentHighPressureMinValue <= 0 && currentLowPressureMaxValue <= 0 && currentLowPressureMinValue <= 0) {
                tv_high_value.setText("--");
                tv_low_value.setText("--");
            } else {
                tv_high_value.setText(currentHighPressureMaxValue + "-" + currentHighPressureMinValue);
                tv_low_value.setText(currentLowPressureMaxValue + "-" + currentLowPressureMinValue);
            }
        } else {
            tv_high_value.setText("--");
            tv_low_value.setText("--");
        }

    }


    private void queryBp(final String date) {
        // Each date change starts a new thread. Only the result of the latest query is passed to
        // update; results of earlier queries are dropped.
        final int generation = ++queryGeneration;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (bpDao == null) {
                    bpDao = new BloodPressureDao(BpInfoDataActivity.this);
                }
                long timeStamp = DateUtil.getDate(date);
                List<BpStatisticsBean> tempList = new ArrayList<>();
                // Builds 24 hourly windows from the day's midnight timestamp, from hour 23 down to
                // hour 0, so list index 0 is 23:00–23:59. The int product reaches at most
                // 82,800,000 ms and does not overflow.
                for (int i = 23; i >= 0; i--) {
                    // The 3,540,000 ms offset makes each window 59 minutes, matching the range
                    // that the item click passes to showBpListDialog.
                    BpStatisticsBean bpStatisticsBean = bpDao.queryStatistics(timeStamp + i * 60 * 60 * 1000, timeStamp + i * 60 * 60 * 1000 + 3540000);
                    tempList.add(bpStatisticsBean);
                }
                // Message code 1 is the only case MyHandler handles. arg1 carries the generation
                // so that the handler can tell which query the result belongs to.
                Message message = new Message();
                message.what = 1;
                message.arg1 = generation;
                message.obj = tempList;
                myHandler.sendMessage(message);
            }
        }).start();
    }


    /**
     * Static with a weak reference, so pending messages do not keep a finished activity alive. If
     * the activity has been collected, the message is ignored.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<BpInfoDataActivity> reference;

        public MyHandler(BpInfoDataActivity activity) {
            this.reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BpInfoDataActivity activity = reference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // A newer date change has raised queryGeneration since this query started, so
                    // this result is discarded rather than overwriting the newer day.
                    if (msg.arg1 != activity.queryGeneration) {
                        break;
                    }
                    List<BpStatisticsBean> tempList = (List<BpStatisticsBean>) msg.obj;
                    activity.update(tempList);
                    break;
            }
        }
    }

    /**
     * 显示血压单次记录列表
     *
     * @param startTime 开始时间戳
     * @param endTime   结束时间戳
     */
    private void showBpListDialog(long startTime, long endTime) {
        if (bpDao == null) {
            bpDao = new BloodPressureDao(this);
        }
        List<BloodPressureBean> tempList = bpDao.queryBetweenTime(startTime, endTime);

        if (bpListDialog == null) {
            bpListDialog = new FullDialog(this);
            View bpListView = LayoutInflater.from(this).inflate(R.layout.view_bp_list, null);
            tv_list_high_value = bpListView.findViewById(R.id.tv_high_value);
            tv_list_low_value = bpListView.findViewById(R.id.tv_low_value);
            rcy_bp_list = bpListView.findViewById(R.id.rcv_bp_list);

            tv_bp_empty = bpListView.findViewById(R.id.tv_bp_empty);
            View view = bpListView.findViewById(R.id.view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissBpListDialog();
                }
            });
            bpListDialog.setContentView(bpListView);
        }
        BpListAdapter listAdapter = new BpListAdapter(this, tempList);
        rcy_bp_list.setLayoutManager(new LinearLayoutManager(this));
        rcy_bp_list.setAdapter(listAdapter);

        if (tempList != null && tempList.size() > 0) {
            int maxHigh = 0;
            int maxLow = 0;
            int minHigh = 0;
            int minLow = 0;
            for (BloodPressureBean bean : tempList) {
                int highPressure = bean.getHighPressure();
                int lowPressure = bean.getLowPressure();

                // Zero serves as "not yet set", so the first reading seeds the minimum and later
                // readings narrow it with Math.min.
                if (minHigh == 0) {
                    minHigh = highPressure;
                } else {
                    minHigh = Math.min(minHigh, highPressure);
                }

                if (minLow == 0) {
                    minLow = lowPressure;
                } else {
                    minLow = Math.min(minLow, lowPressure);
                }

                maxHigh = Math.max(maxHigh, highPressure);

                maxLow = Math.max(maxLow, lowPressure);
            }
            // INVISIBLE hides the empty-state text but keeps the space it takes in the layout.
            tv_bp_empty.setVisibility(View.INVISIBLE);
            tv_list_high_value.setText(maxHigh + "-" + minHigh);
            tv_list_low_value.setText(maxLow + "-" + minLow);
        } else {
            tv_bp_empty.setVisibility(View.VISIBLE);
            tv_list_high_value.setText("--");
            tv_list_low_value.setText("--");
        }
        bpListDialog.show();
    }

    /**
     * 取消血压记录列表Dialog
     */
    private void dismissBpListDialog() {
        if (bpListDialog != null && bpListDialog.isShowing()) {
            bpListDialog.dismiss();
        }
    }


    /**
     * The dialog is built once, with the value of today at that time. Later calls only refresh the
     * marked dates and the preselected day.
     */
    private void showDateDialog(String date, List<String> hasDataList) {
        if (dateDialog == null) {
            dateDialog = new DateDialog(this, today);
            dateDialog.setListener(new DateDialog.DateListener() {
                @Override
                public void onDateSelect(String date, int year, int month, int day) {
                    long newDate = DateUtil.getDate(date);
                    // Dates after today are refused with a toast, and curDate stays unchanged.
                    if (newDate > DateUtil.getDate(today)) {
                        showInfoToast(getString(R.string.app_day_no_data));
                    } else {
                        curDate = date;
                        show(curDate);
                    }
                }
            });
        }
        dateDialog.setHasDataList(hasDataList);
        dateDialog.setCurDate(date);
        dateDialog.show();
    }

    /**
     * The today parameter shadows the field. The listener captures the value from the first call,
     * because the dialog and its listener are created only once.
     */
    private void showDateDialog2(String date, String today) {
        if (dateDialog2 == null) {
            dateDialog2 = new DateDialog2(this, today);
            dateDialog2.setListener(new DateDialog2.DateListener() {
                @Override
                public void onDateSelect(String date, int year, int month, int day) {
                    // The dialog closes before the check, so a refused future date still closes it
                    // and then shows the toast.
                    dismissDateDialog2();
                    long newDate = DateUtil.getDate(date);
                    if (newDate > DateUtil.getDate(today)) {
                        showInfoToast(getString(R.string.app_day_no_data));
                    } else {
                        curDate = date;
                        show(curDate);
                    }
                }
            });
        }

        /**复制主页数据用于标记有数据的日期*/
        Map<String, HomePagerBean> mListHomes = new HashMap<String, HomePagerBean>();
        // The entries are copied into a new map, so later changes to DeviceDataManager's map do
        // not alter what this dialog was given.
        mListHomes.putAll(DeviceDataManager.getInstance().homePagerBeans);

        dateDialog2.setHasDataList(mListHomes, DeviceDataManager.getInstance().stepFlag);
        dateDialog2.setCurDate(date);
        dateDialog2.show();
    }

    private void dismissDateDialog2() {
        if (dateDialog2 != null && dateDialog2.isShowing()) {
            dateDialog2.dismiss();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_bp_today:
                // 跳转到今日数据
                if (!curDate.equals(today)) {
                    curDate = today;
                    show(curDate);
                }
                break;
            case R.id.tv_bp_date:
                // The fallback to today covers an empty curDate, even though initData already
                // replaces one.
                showDateDialog2(curDate.isEmpty() ? today : curDate, today);
                break;

            case R.id.tv_bp_turn_left:
                // Like a right swipe, this step has no lower date limit.
                String date1 = DateUtil.getDateByDate(curDate, -1);//获取当前的前一天
                if (!date1.isEmpty()) {
                    curDate = date1;
                    show(curDate);
                }
                break;

            case R.id.tv_bp_turn_right:
                // Reachable only while show keeps this arrow enabled, so the step never goes past
                // today.
                String date2 = DateUtil.getDateByDate(curDate, 1);//获取当前的下一天
                if (!date2.isEmpty()) {
                    curDate = date2;
                    show(curDate);
                }
                break;
        }
    }
}
