/*
 * Shows stored fatigue test results grouped into one row per day, and each row expands or
 * collapses when touched. At creation the activity binds a FatigueDayAdapter to an empty day list.
 * getFatigue then reads every record from FatigueDao, buckets records with equal date values into
 * FatigueDayBean entries, and refreshes the adapter. Touching a row flips that day's show flag and
 * redraws the list, and the back button closes the screen.
 */
package com.eltavel.fitup.device.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.device.dao.FatigueDao;
import com.eltavel.fitup.device.model.FatigueBean;
import com.eltavel.fitup.device.model.FatigueDayBean;
import com.eltavel.fitup.setup.adapter.FatigueDayAdapter;
import com.eltavel.fitup.utils.Logger;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.List;

public class FatigueListActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_back;
    private RecyclerView rcy_fatigue_list;

    //data
    private List<FatigueDayBean> days;
    private FatigueDayAdapter adapter;
    private FatigueDao fDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fatigue_list);

        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_fatigue_status_bar);

        initView();
        initData();
        addListener();
    }

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        rcy_fatigue_list = (RecyclerView) findViewById(R.id.rcy_fatigue_list);
    }

    private void initData() {
        days = new ArrayList<>();

        rcy_fatigue_list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FatigueDayAdapter(this, days);
        rcy_fatigue_list.setAdapter(adapter);

        // getFatigue must run after the adapter is created and set, because it ends by calling
        // adapter.notifyDataSetChanged().
        getFatigue();

    }

    private void addListener() {
        ib_back.setOnClickListener(this);

        adapter.setListener(new FatigueDayAdapter.TouchListener() {
            @Override
            public void onTouch(int pos) {
                // Out-of-range positions are ignored; for example, a touch reporting position 5
                // while only 3 days exist returns with no change.
                if (days == null || pos >= days.size())
                    return;
                FatigueDayBean day = days.get(pos);
                if (day != null) {
                    // Flipping the flag is the only state change, and notifyDataSetChanged redraws
                    // every row so the adapter can show or hide that day's records.
                    day.setShowFlag(!day.isShowFlag());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
        }
    }

    private void getFatigue() {
        if (fDao == null)
            fDao = new FatigueDao(this);

        List<FatigueBean> fatigues = fDao.queryAll();

        if (fatigues != null && fatigues.size() > 0) {

            Logger.i("FatigueListActivity", "fatigues size =" + fatigues.size());

            // days is created in initData, so in practice this clears in place and keeps the list
            // object that was handed to the adapter.
            if (days == null)
                days = new ArrayList<>();
            else
                days.clear();

            for (FatigueBean fBean : fatigues) {
                boolean flag = false;
                long date = fBean.getDate();

                // A linear scan finds a group with the same date. With record dates A, B, A, the
                // third record joins the first group, giving two days holding 2 and 1 records.
                for (FatigueDayBean day : days) {
                    if (date == day.getDate()) {
                        List<FatigueBean> dataList = day.getDatas();
                        if (dataList == null) {
                            dataList = new ArrayList<FatigueBean>();
                            dataList.add(fBean);
                            day.setDatas(dataList);
                        } else {
                            dataList.add(fBean);
                        }

                        // Any group that receives another record is collapsed again.
                        day.setShowFlag(false);

                        flag = true;
                    }
                }

                // No group matched this date, so a new collapsed group starts with this single
                // record.
                if (!flag) {
                    //add list
                    FatigueDayBean day = new FatigueDayBean();
                    day.setDate(date);
                    List<FatigueBean> dayList = new ArrayList<>();
                    dayList.add(fBean);
                    day.setDatas(dayList);
                    day.setShowFlag(false);

                    days.add(day);
                }

            }

            adapter.notifyDataSetChanged();

        } else {
            // With no records the list keeps what it held, which is empty on first load, and no
            // refresh is issued.
            Logger.i("FatigueListActivity", "fatigues size = 0");
        }
    }

}
