/*
 * Shows one day's statistics for the metric chosen by the type extra, as a list of time slots, and
 * lets the user step between days without going past today. onCreate reads date and type. show()
 * sets the navigation controls, and queryHrv() builds the slot list from Spo2Dao on a worker
 * thread, using hourly ranges for type 6 and ten-minute slots for the others. Every query is
 * numbered through queryGen, and MyHandler applies a result through update() only when its number
 * is the latest. Tapping a row reads that slot's readings on the calling thread and shows them in
 * a reusable full-screen dialog, with max, min and average taken from valueOf().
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.health.adapter.Spo2InfoAdapter;
import com.eltavel.fitup.health.adapter.Spo2InfoListAdapter;
import com.eltavel.fitup.health.dao.Spo2Dao;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.health.model.HomeSpo2Bean;
import com.eltavel.fitup.health.model.Spo2StatisticsBean;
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

/**
 * 描述：血氧记录 (the day's SpO2 records of one metric; opened from Spo2Fragment / Spo2Fragment2
 * with the shown "date" and "type": 0 apnea, 1 SpO2, 2 respiration rate, 3 hypoxia time,
 * 4 cardiac load, 5 sleep activity, 6 hourly SpO2 range)
 */
public class Spo2InfoDataActivity extends BaseActivity implements View.OnClickListener{

    private ImageButton ib_back;
    private DateMoveView dmv_hrv_info;
    private ImageButton ib_hrv_today;
    private TextView tv_hrv_turn_left,tv_hrv_date, tv_hrv_turn_right;
    private EmptyRecyclerView rcy_hrv_info;
    private View rl_no_data;
    
    private TextView tv_max_value, tv_min_value, tv_avg_value;
    private EmptyRecyclerView rcy_info_list;
    
    private String today;
    /**
     * Falls back to 1 when the intent has no type extra. It is fixed while the screen is open and
     * is passed to both adapters, to slotSpan() and to valueOf().
     */
    private int type;
    private View view_empty;
    private Spo2InfoAdapter adapter;
    private Handler myHandler;
    private FullDialog infoListDialog;
    private DateDialog dateDialog;
    private DateDialog2 dateDialog2;
    private String curDate;
    private Spo2Dao spo2Dao;
    private List<String> hasDataList;
    /**
     * Counts the queries started so far. queryHrv() increments it on the UI thread, and MyHandler
     * compares it on the same thread, so only the newest query's result is shown.
     */
    private int queryGen;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spo2_info_data);

        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);

        // getData() must run before initData(), because initData() falls back to today only when
        // the intent gave no date or an empty one.
        getData();

        initView();

        initData();

        addListener();
    }

    private void getData() {

        Intent intent = getIntent();
        if (intent != null) {

            // curDate stays null when the extra is missing; initData() replaces null with today.
            curDate = intent.getStringExtra("date");
            type = intent.getIntExtra("type", 1);
        }
    }

    private void initView() {

        ib_back = this.findViewById(R.id.ib_back);
        dmv_hrv_info = this.findViewById(R.id.dmv_hrv_info);
        ib_hrv_today = this.findViewById(R.id.ib_hrv_today);
        tv_hrv_date = this.findViewById(R.id.tv_hrv_date);
        tv_hrv_turn_left = this.findViewById(R.id.tv_hrv_turn_left);
        tv_hrv_turn_right = this.findViewById(R.id.tv_hrv_turn_right);
        rcy_hrv_info = this.findViewById(R.id.rcy_hrv_info);
        view_empty = this.findViewById(R.id.rl_empty);
    }

    private void initData() {

        myHandler = new MyHandler(this);
        List<Spo2StatisticsBean> statisticsBeans = new ArrayList<>();
        // The first adapter starts with an empty list. The slot rows arrive through update() once
        // the first query finishes.
        adapter = new Spo2InfoAdapter(this, statisticsBeans, type);
        rcy_hrv_info.setLayoutManager(new LinearLayoutManager(this));
        rcy_hrv_info.setAdapter(adapter);
        adapter.setItemClickListener(new Spo2InfoAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, long time) {

                // A tapped row opens the readings of that slot, the same window queryHrv() used
                // to build the row.
                queryInfoList(time, time + slotSpan());
            }
        });
        rcy_hrv_info.setEmptyView(view_empty);

        // today is read once when the screen opens, and it stays fixed while the screen is open.
        today = DateUtil.getTodayDate();
        if (curDate == null) {
            curDate = today;
        }else if (curDate.isEmpty()) {
            curDate = today;
        }

        if (spo2Dao == null) {
            spo2Dao = new Spo2Dao(this);
        }

        // Dates that have stored SpO2 data. This list is passed only to the first date
        // dialog, which onClick never opens.
        hasDataList = spo2Dao.queryHasDataDate();

        show(curDate);
    }

    private void addListener() {

        ib_back.setOnClickListener(this);

        dmv_hrv_info.setListener(new CustomCalendarTouchListener() {
            @Override
            public void onLeftMove() {

                // A swipe to the left moves forward one day only while the right arrow is enabled.
                // show() enables that arrow only when curDate is before today, so a swipe never
                // moves past today.
                if (tv_hrv_turn_right.isEnabled()) {
                    String date = DateUtil.getDateByDate(curDate, 1);
                    if (!date.isEmpty()) {
                        curDate = date;
                        show(curDate);
                    }
                }
            }

            @Override
            public void onRightMove() {

                // A swipe to the right moves back one day, with no lower limit.
                String date = DateUtil.getDateByDate(curDate, -1);
                if (!date.isEmpty()) {
                    curDate = date;
                    show(curDate);
                }
            }

            // On this screen, taps and date picks on the swipe view do nothing.
            @Override
            public void onClick() {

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

    /**
     * Sets the navigation state before it loads data. The "back to today" button is hidden, and
     * the right arrow is disabled and drawn with the disabled colour, when the date is today or
     * later. The arrow is enabled only for earlier dates.
     */
    private void show(String curDate) {

        if (curDate.equals(today)) {
            // 不显示回到今日
            ib_hrv_today.setVisibility(View.INVISIBLE);
            SkinManager.get().setTextViewColor(tv_hrv_turn_right, R.color.nor_cl_spo2_title_enable);
            tv_hrv_turn_right.setEnabled(false);
        }else {
            ib_hrv_today.setVisibility(View.VISIBLE);
            // getDate turns both dates into comparable longs. Yesterday gives d1 < d2 and enables
            // the arrow. A later date, for example one passed in as the date extra, falls to the
            // else branch.
            long d1 = DateUtil.getDate(curDate);
            long d2 = DateUtil.getDate(today);
            if (d1 < d2) {
                SkinManager.get().setTextViewColor(tv_hrv_turn_right, R.color.nor_cl_spo2_title);
                tv_hrv_turn_right.setEnabled(true);
            }else {
                SkinManager.get().setTextViewColor(tv_hrv_turn_right, R.color.nor_cl_spo2_title_enable);
                tv_hrv_turn_right.setEnabled(false);
            }
        }

        // 更新日期
        tv_hrv_date.setText(DateUtil.toDate3(this, DateUtil.getDate(curDate)));

        queryHrv(curDate);
    }

    /**
     * Builds a new adapter for every date instead of changing the existing list. The click
     * listener has to be set again each time, because it belongs to the adapter.
     */
    private void update(List<Spo2StatisticsBean> statisticsBeans) {

        adapter = new Spo2InfoAdapter(this, statisticsBeans, type);
        rcy_hrv_info.setAdapter(adapter);
        adapter.setItemClickListener(new Spo2InfoAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, long time) {

                queryInfoList(time, time + slotSpan());
            }
        });
    }

    private void queryHrv(String date) {

        // The number is taken before the thread starts, so each worker carries its own value in
        // gen even after later queries raise queryGen.
        final int gen = ++queryGen;
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Runs on a worker thread, so the DAO may be created here if the UI thread has not
                // created it yet.
                if (spo2Dao == null) {
                    spo2Dao = new Spo2Dao(Spo2InfoDataActivity.this);
                }
                List<Spo2StatisticsBean> statisticsBeans = new ArrayList<>();
                long currentDayStartTime = DateUtil.getDate(date);
                // Type 6 lists 24 hourly ranges, the other types 144 ten-minute slots, latest
                // first; each slot ends one minute before the next begins. Empty slots are left
                // out.
                long step = type == 6 ? 60 * 60 * 1000L : 10 * 60 * 1000L;
                int count = type == 6 ? 24 : 144;
                for (int i = count - 1; i >= 0; i--) {

                    // Example for a ten-minute type: i = 143 gives start + 85,800,000 ms, which is
                    // 23:50, and the window ends at 23:59. i = 0 covers 00:00 to 00:09 and is
                    // added last.
                    long time = currentDayStartTime + i * step;
                    if (type == 6) {
                        Spo2StatisticsBean statisticsBean = spo2Dao.queryStatistics3(time, time + slotSpan());
                        // An hour is kept for type 6 only when its maximum is above 0.
                        if (statisticsBean.getMaxValue() > 0) {
                            statisticsBeans.add(statisticsBean);
                        }
                    } else {
                        // Every stored reading counts (SpO2 floor 0).
                        Spo2StatisticsBean statisticsBean = spo2Dao.queryStatistics(time, time + slotSpan(), 0);
                        // The other types keep every non-null slot result, even one whose values
                        // are all 0.
                        if (statisticsBean != null) {
                            statisticsBeans.add(statisticsBean);
                        }
                    }
                }
                // The result is handed back through myHandler with what = 1, so update() and the
                // RecyclerView work run on the thread that built the handler in initData(), not on
                // this worker.
                Message msg = new Message();
                msg.what = 1;
                // arg1 carries the query's number, and MyHandler checks it against queryGen. No
                // date is attached.
                msg.arg1 = gen;
                msg.obj = statisticsBeans;
                myHandler.sendMessage(msg);
            }
        }).start();
    }

    private void queryInfoList(long time1, long time2) {

        if (spo2Dao == null) {
            spo2Dao = new Spo2Dao(Spo2InfoDataActivity.this);
        }
        // This read runs on the calling thread, which is the UI thread for row taps.
        List<HomeSpo2Bean> datas = spo2Dao.queryList2(time1, time2);
        // The dialog and its views are inflated once and reused. The tv_*_value fields,
        // rcy_info_list and rl_no_data are set only here, so they are null until the first row
        // tap.
        if (infoListDialog == null) {

            infoListDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_hrv_info_list, null);
            View vw = view.findViewById(R.id.view);

            tv_max_value = view.findViewById(R.id.tv_max_value);
            tv_min_value = view.findViewById(R.id.tv_min_value);
            tv_avg_value = view.findViewById(R.id.tv_avg_value);
            rcy_info_list = view.findViewById(R.id.rcy_info_list);
            rl_no_data = view.findViewById(R.id.rl_no_data);

            tv_max_value.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
            tv_min_value.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
            tv_avg_value.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());

            vw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissListDialog();
                }
            });

            infoListDialog.setContentView(view);
        }

        // The list adapter also gets type, and it is rebuilt each time the dialog opens, while the
        // dialog and its RecyclerView are reused.
        Spo2InfoListAdapter adapter = new Spo2InfoListAdapter(this, datas, type);
        rcy_info_list.setLayoutManager(new LinearLayoutManager(this));
        rcy_info_list.setAdapter(adapter);
        rcy_info_list.setEmptyView(rl_no_data);

        int maxValue = 0;
        int minValue = 0;
        int avgValue = 0;
        // any decides between a number and "--", not the values themselves. So a metric whose real
        // values are 0, for example an apnea result of 0, still prints 0.
        boolean any = false;

        // Max, min and average of this type's value over the slot's readings; readings without
        // a SpO2 value are left out. With none, all three are shown as "--".
        if (datas != null && datas.size() > 0) {

            int sum = 0;
            int count = 0;
            for (int i = 0; i < datas.size(); i++) {

                HomeSpo2Bean bean = datas.get(i);
                // The filter is always the oxygen value, whichever metric this screen shows.
                if (bean.getOxygenValue() <= 0) {
                    continue;
                }
                // Example for type 2: readings (oxygen 96, rate 14), (0, 20) and (95, 16) use 14
                // and 16. That gives max 16, min 14 and average 15. The middle reading is skipped
                // because its oxygen is 0.
                int val = valueOf(bean);
                // Min starts at 0, so the first counted reading seeds it. Without this, Math.min
                // would keep the 0.
                if (count == 0) {
                    minValue = val;
                }
                maxValue = Math.max(maxValue, val);
                minValue = Math.min(minValue, val);
                sum += val;
                count++;
            }
            if (count > 0) {
                any = true;
                // The division is done in float and then rounded: a sum of 29 over 2 readings
                // gives 14.5 and shows 15.
                avgValue = Math.round((float) sum / count);
            }
        }

        tv_max_value.setText(any ? maxValue + "" : "--");
        tv_min_value.setText(any ? minValue + "" : "--");
        tv_avg_value.setText(any ? avgValue + "" : "--");

        infoListDialog.show();
    }

    /** A slot minus its last minute: 59 minutes for type 6, 9 minutes for the others. */
    private long slotSpan() {
        return type == 6 ? 3540000L : 540000L;
    }

    /** The reading's value for this screen's type. */
    private int valueOf(HomeSpo2Bean bean) {
        switch (type) {
            case 0:
                return bean.getApneaResult();
            case 2:
                return bean.getRespirationRate();
            case 3:
                return bean.getHypoxiaTime();
            case 4:
                return bean.getCardiacLoad();
            case 5:
                return bean.getSportValue();
            // Type 1, type 6 and any other value use the oxygen value.
            default:
                return bean.getOxygenValue();
        }
    }

    private void dismissListDialog() {

        if (infoListDialog != null) {
            infoListDialog.dismiss();
        }
    }

    private void showDateDialog(String curDate, List<String> hasDataList) {

        // The dialog and its listener are created once. The listener compares the chosen date with
        // today and rejects later dates with a toast.
        if (dateDialog == null) {
            dateDialog = new DateDialog(this, today);
            dateDialog.setListener(new DateDialog.DateListener() {
                @Override
                public void onDateSelect(String date, int year, int month, int day) {

                    long d1 = DateUtil.getDate(date);
                    long d2 = DateUtil.getDate(today);
                    if (d1 > d2) {
                        // 日期超过今天
                        showInfoToast(getString(R.string.app_day_no_data));
                    }else {
                        Spo2InfoDataActivity.this.curDate = date;
                        show(Spo2InfoDataActivity.this.curDate);
                    }
                }
            });
        }

        // The data list and the current date are pushed each time the dialog opens, so a reused
        // dialog reflects the current state.
        dateDialog.setHasDataList(hasDataList);
        dateDialog.setCurDate(curDate);
        dateDialog.show();
    }

    private void showDateDialog2(String curDate, String todayDate) {

        // The listener captures todayDate when the dialog is first built. Later calls pass the
        // same fixed today, so the captured value stays valid.
        if (dateDialog2 == null) {
            dateDialog2 = new DateDialog2(this, todayDate);
            dateDialog2.setListener(new DateDialog2.DateListener() {
                @Override
                public void onDateSelect(String date, int year, int month, int day) {

                    // The dialog is closed before the chosen date is checked, so it also closes
                    // when a future date is rejected.
                    dismissDateDialog2();
                    long d1 = DateUtil.getDate(date);
                    long d2 = DateUtil.getDate(todayDate);
                    if (d1 > d2) {
                        // 日期超过今天
                        showInfoToast(getString(R.string.app_day_no_data));
                    }else {
                        Spo2InfoDataActivity.this.curDate = date;
                        show(Spo2InfoDataActivity.this.curDate);
                    }
                }
            });
        }

        // Copies homePagerBeans into a new map before handing it to the dialog, so the dialog gets
        // its own map object.
        Map<String, HomePagerBean> hasDataList = new HashMap<>();
        hasDataList.putAll(DeviceDataManager.getInstance().homePagerBeans);
        dateDialog2.setHasDataList(hasDataList, DeviceDataManager.getInstance().stepFlag);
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

        int id = v.getId();
        switch (id) {

            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_hrv_date:
                // Falls back to today when curDate is empty.
                showDateDialog2(curDate.isEmpty() ? today : curDate, today);
                break;
            case R.id.tv_hrv_turn_left:

                // The left arrow always moves back one day. The move is skipped when
                // DateUtil.getDateByDate returns an empty string.
                String date = DateUtil.getDateByDate(curDate, -1);
                if (!date.isEmpty()) {
                    curDate = date;
                    show(curDate);
                }
                break;
            case R.id.tv_hrv_turn_right:

                // Only an enabled view gets clicks, and show() enables this arrow only before
                // today, so this step never goes past today.
                date = DateUtil.getDateByDate(curDate, 1);
                if (!date.isEmpty()) {
                    curDate = date;
                    show(curDate);
                }
                break;
            case R.id.ib_hrv_today:

                // 回到今日
                if (!curDate.equals(today)) {
                    curDate = today;
                    show(curDate);
                }
                break;

        }
    }

    /**
     * Holds the activity only through a WeakReference, so a query that finishes after the activity
     * is gone does not keep it alive. In that case the result is dropped.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<Spo2InfoDataActivity> reference;

        public MyHandler(Spo2InfoDataActivity activity) {

            reference = new WeakReference<Spo2InfoDataActivity>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            final Spo2InfoDataActivity activity = reference.get();
            if (activity == null) {
                return;
            }
            int what = msg.what;
            switch (what) {

                // what = 1 is the only message queryHrv() sends. Its obj is the list of slot
                // statistics for the date being shown.
                case 1:

                    // A result whose number differs from queryGen came from an earlier query and
                    // is dropped. Example: stepping back one day and then another starts queries 2
                    // and 3. If query 2 finishes last, its arg1 of 2 differs from queryGen 3, so
                    // the list keeps query 3's rows.
                    if (msg.arg1 != activity.queryGen) {
                        break;
                    }
                    // The cast holds because queryHrv() always puts an ArrayList of
                    // Spo2StatisticsBean in obj.
                    List<Spo2StatisticsBean> statisticsBeans = (List<Spo2StatisticsBean>) msg.obj;
                    activity.update(statisticsBeans);
                    break;
            }
        }
    }
}
