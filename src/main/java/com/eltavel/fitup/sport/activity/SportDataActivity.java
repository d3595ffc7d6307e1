/*
 * Shows the locally stored sport records as a list of date groups and lets the user expand, open
 * or delete single records. On create, a background thread reads every record through
 * SportDataDao, groups them by date string, sorts the groups newest first and fills the list the
 * adapter already holds. It then posts message 1 to MyHandler, which refreshes the adapter on the
 * main thread. The adapter's click callbacks change that same list in place. A delete removes the
 * record from the local store first and then, when a user session exists, sends a delete request
 * to the server.
 */
package com.eltavel.fitup.sport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.sport.adapter.SportAdapter;
import com.eltavel.fitup.sport.adapter.SportClickListener;
import com.eltavel.fitup.sport.dao.SportDataDao;
import com.eltavel.fitup.sport.model.DeleteSportBean;
import com.eltavel.fitup.sport.model.SportDataItemBean;
import com.eltavel.fitup.sport.model.SportInfoBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.widget.EmptyRecyclerView;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 运动数据
 */

public class SportDataActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag passed to Logger for the delete request callbacks.
     */
    private final String tag = "SportDataActivity";

    private ImageButton ib_back;

    private EmptyRecyclerView rcy_sport_data;

    private RelativeLayout rl_empty;

    private Handler handler;

    private SportAdapter sportAdapter;

    /**
     * Date groups shown by the adapter. The adapter is built with this exact list instance, so
     * reloads clear and refill it rather than replacing it.
     */
    private List<SportDataItemBean> sdibs;

    /**
     * Created lazily by whichever path needs it first, either the loader thread or a delete.
     */
    private SportDataDao sdd;

    /**
     * Number of records in the last applied load, used to skip refreshing the adapter when a
     * reload finds the same count.
     */
    private int itemCount = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_data);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // Views must be looked up before initData, which attaches the adapter and empty view to
        // them.
        initView();
        initData();
        addListener();
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        rcy_sport_data = findViewById(R.id.rcy_sport_data);
        rl_empty = findViewById(R.id.rl_empty);
    }

    private void initData() {
        handler = new MyHandler(this);
        sdibs = new ArrayList<>();
        itemCount = 0;
        rcy_sport_data.setLayoutManager(new LinearLayoutManager(this));
        sportAdapter = new SportAdapter(this, sdibs);
        // In each callback pos1 indexes a date group in sdibs and pos2 indexes a record inside
        // that group's sports list. Indexes past the end are ignored.
        sportAdapter.setListener(new SportClickListener() {
            @Override
            public void onItemShortClick(int pos1, int pos2) {
                if (pos1 < sdibs.size()) {
                    SportDataItemBean sdib = sdibs.get(pos1);
                    List<SportInfoBean> sibs = sdib.getSports();
                    if (pos2 < sibs.size()) {
                        SportInfoBean sib = sibs.get(pos2);
                        // Flips the record's show flag and redraws the whole list so the adapter
                        // picks up the new state.
                        boolean show = sib.isShow();
                        show = !show;
                        sib.setShow(show);
                        sibs.set(pos2, sib);
                        sdib.setSports(sibs);
                        sdibs.set(pos1, sdib);
                        sportAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onItemInfoClick(int pos1, int pos2) {
                if (pos1 < sdibs.size()) {
                    SportDataItemBean sdib = sdibs.get(pos1);
                    List<SportInfoBean> sibs = sdib.getSports();
                    if (pos2 < sibs.size()) {
                        SportInfoBean sib = sibs.get(pos2);
                        Intent intent = new Intent();
                        intent.setClass(SportDataActivity.this, SportInfoDataActivity.class);
                        Bundle bundle = new Bundle();
                        // The record is handed to SportInfoDataActivity as a Parcelable extra
                        // under the key "info".
                        bundle.putParcelable("info", sib);
                        intent.putExtras(bundle);
                        startActivity(intent);

                    }
                }
            }

            @Override
            public void onItemDelete(int pos1, int pos2) {
                if (pos1 < sdibs.size()) {
                    SportDataItemBean sdib = sdibs.get(pos1);
                    List<SportInfoBean> sibs = sdib.getSports();
                    if (pos2 < sibs.size()) {
                        SportInfoBean sib = sibs.get(pos2);
                        if (sdd == null) {
                            sdd = new SportDataDao(SportDataActivity.this);
                        }
                        // The local row is deleted by the record's t value before the in-memory
                        // list changes, so the store and the list stay in step.
                        sdd.delete(sib.getT());
                        sibs.remove(pos2);
                        // A group whose last record was removed is dropped so that no empty date
                        // header remains.
                        if (sibs.size() > 0) {
                            sdibs.set(pos1, sdib);
                        } else {
                            sdibs.remove(pos1);
                        }
                        sportAdapter.notifyDataSetChanged();

                        // The server is told about the delete only when the application holds user
                        // info. Without it the delete stays local.
                        UserInfoResultBean uirb = ((MyApplication)getApplication()).getUirb();
                        if (uirb != null) {
                            DeleteSportBean dsb = new DeleteSportBean();
                            dsb.setSessionID(uirb.getSessionID());
                            dsb.setUserID(uirb.getUserID());
                            dsb.setSportType(sib.getSportType());
                            dsb.setT(sib.getT());
                            deleteSportData(dsb);
                        }
                    }
                }
            }
        });
        rcy_sport_data.setAdapter(sportAdapter);
        rcy_sport_data.setEmptyView(rl_empty);

        getLocalSportData();
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
    }

    /**
     * Runs the load on a new thread. For example, records dated A, A, B become two groups: A
     * holding two records and B holding one, each group given t from its date.
     */
    private synchronized void getLocalSportData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (sdd == null) {
                    sdd = new SportDataDao(SportDataActivity.this);
                }
                List<SportInfoBean> sibs = sdd.queryAll();
                List<SportDataItemBean> sdibs2 = new ArrayList<>();
                int itemCount2 = 0;
                if (sibs != null && sibs.size() > 0) {
                    itemCount2 += sibs.size();
                    for (SportInfoBean sib : sibs) {
                        String date = sib.getDatestr();
                        String today = DateUtil.getTodayDate();
                        // Records from today's date start with show set to true. All other records
                        // keep the flag as stored.
                        if (date.equals(today)) {
                            sib.setShow(true);
                        }
                        boolean itemExist = false;
                        // Linear search for an existing group with the same date string. The first
                        // match gets the record and the search stops.
                        for (int a = 0; a < sdibs2.size(); a++) {
                            SportDataItemBean sdib2 = sdibs2.get(a);
                            if (sdib2.getDate().equals(date)) {
                                List<SportInfoBean> sibs2 = sdib2.getSports();
                                if (sibs2 == null) {
                                    sibs2 = new ArrayList<>();
                                    sibs2.add(sib);
                                } else {
                                    sibs2.add(sib);
                                }
                                sdib2.setSports(sibs2);
                                itemExist = true;
                                break;
                            }
                        }
                        if (!itemExist) {
                            SportDataItemBean sdib2 = new SportDataItemBean();
                            sdib2.setDate(date);
                            // The group's t is parsed from the date string. SportDateCompare sorts
                            // on this value.
                            sdib2.setT(DateUtil.getDate(date));
                            List<SportInfoBean> sibs2 = new ArrayList<>();
                            sibs2.add(sib);
                            sdib2.setSports(sibs2);
                            sdibs2.add(sdib2);
                        }
                    }
                }

                // When the count matches the previous load, nothing is copied or redrawn.
                // Initially itemCount is 0, so an empty store posts no message.
                if (itemCount2 != itemCount) {
                    Collections.sort(sdibs2, new SportDateCompare());
                    if (sdibs == null) {
                        sdibs = new ArrayList<>();
                    }
                    sdibs.clear();
                    sdibs.addAll(sdibs2);
                    // Views may only be touched on the main thread, so this thread only posts
                    // message 1 and MyHandler calls notifyDataSetChanged.
                    handler.sendEmptyMessage(1);
                    itemCount = itemCount2;
                }
            }
        }).start();
    }

    /**
     * Sends the delete to the server. Every callback only logs, and no result changes the list.
     */
    private void deleteSportData(DeleteSportBean dsb) {
        FitupHttpUtil.getInstance((MyApplication)getApplication()).deleteSportData(dsb, new HttpCallBack() {
            @Override
            public void onStart() {
                Logger.i(tag, "delete sportData start");
            }

            @Override
            public void onSuccess(String result) {
                Logger.i(tag, "delete sportData result = " + result);
            }

            @Override
            public void onFail(String result) {
                Logger.i(tag, "delete sportData fail");
            }

            @Override
            public void onNetWorkError() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
        }
    }

    /**
     * Orders groups by t in descending order. For t values 100 and 200, Long.compare(200, 100)
     * returns 1, so the group with 200 comes first.
     */
    private class SportDateCompare implements Comparator<SportDataItemBean> {

        @Override
        public int compare(SportDataItemBean o1, SportDataItemBean o2) {
            long t1 = o1.getT();
            long t2 = o2.getT();
            return Long.compare(t2, t1);
        }
    }

    /**
     * Holds the activity only through a WeakReference, so a pending message does not keep a
     * finished activity alive. Messages arriving after it is collected are ignored.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<SportDataActivity> reference;

        MyHandler (SportDataActivity sda) {
            reference = new WeakReference<>(sda);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            SportDataActivity sda = reference.get();
            if (sda != null) {
                switch (msg.what) {
                    case 1:
                        sda.sportAdapter.notifyDataSetChanged();
                        break;
                }
            }
        }
    }
}
