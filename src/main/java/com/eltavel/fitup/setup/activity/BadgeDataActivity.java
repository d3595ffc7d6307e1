/*
 * Lists the badge records returned by BadgeDao.query(), grouped by date string with one section
 * per date, under a back button. initData binds an empty list to BadgeDataAdapter and registers an
 * empty-state view. loadData then queries and groups the records on a worker thread and hands the
 * groups to the main thread through MyHandler, which refreshes the adapter. Tapping a badge inside
 * a date group opens BadgeInfoActivity for that record.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.setup.adapter.BadgeDataAdapter;
import com.eltavel.fitup.setup.dao.BadgeDao;
import com.eltavel.fitup.setup.model.Badge;
import com.eltavel.fitup.setup.model.BadgeInfo;
import com.eltavel.fitup.setup.model.BadgeStatisticsBean;
import com.eltavel.fitup.widget.EmptyRecyclerView;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BadgeDataActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_back;
    private EmptyRecyclerView rcy_badge;
    private RelativeLayout rl_empty;
    private BadgeDao badgeDao;
    private List<Badge> badges;
    /**
     * Created on the main thread in initData, so both the Runnable posted to it and its messages
     * run on the main thread.
     */
    private MyHandler handler;
    private BadgeDataAdapter adapter;
    /**
     * The adapter's backing list. Only its contents are replaced and it is never reassigned, so
     * the adapter and the click handler always see the same instance.
     */
    private List<BadgeStatisticsBean> badgeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_badge_data);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        initView();
        initData();
        addListener();
    }

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        rcy_badge = (EmptyRecyclerView) findViewById(R.id.rcy_badge);
        rl_empty = (RelativeLayout) findViewById(R.id.rl_empty);
    }

    private void initData() {
        // The handler must exist before loadData starts the worker thread, which posts through it.
        handler = new MyHandler(this);
        badgeList = new ArrayList<>();
        adapter = new BadgeDataAdapter(this, badgeList, new BadgeDataAdapter.ClickListener() {
            @Override
            public void onItemClick(int parentP, int childP) {
                // Both indexes are bounds-checked because the list can be replaced with loaded
                // results between binding and the click.
                if (badgeList != null && parentP < badgeList.size()) {
                    List<Badge> badges = badgeList.get(parentP).getBadges();
                    if (badges != null && childP < badges.size()) {
                        Badge badge = badges.get(childP);
                        // Only id and lastT are set here; num is not set, unlike the cells built
                        // in BadgeActivity.
                        BadgeInfo badgeInfo = new BadgeInfo();
                        badgeInfo.setID(badge.getBadgeID());
                        badgeInfo.setLastT(badge.getT());
                        Intent intent = new Intent();
                        intent.setClass(BadgeDataActivity.this, BadgeInfoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("badge", badgeInfo);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }

            }
        });
        rcy_badge.setLayoutManager(new LinearLayoutManager(this));
        rcy_badge.setAdapter(adapter);
        // rl_empty is registered as the empty view. When the query returns null or no records, no
        // update is posted and the list stays empty.
        rcy_badge.setEmptyView(rl_empty);
        loadData();
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
    }

    private void loadData() {
        // The query runs off the main thread. Groups are built in a separate list and copied into
        // badgeList, the adapter's own backing list, on the main thread before the adapter is
        // notified.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (badgeDao == null) {
                    badgeDao = new BadgeDao(BadgeDataActivity.this);
                }
                badges = badgeDao.query();
                String date;
                if (badges != null && badges.size() > 0) {
                    final List<BadgeStatisticsBean> result = new ArrayList<>();
                    // group badges by their date string
                    for (Badge badge : badges) {
                        date = badge.getDatestr();
                        boolean isExist = false;
                        // A linear search over the groups built so far. Groups keep the order in
                        // which their first record appears, and records keep query order within
                        // each group; for example, dates A, B, A give group A with two records,
                        // then group B with one.
                        for (int i = 0; i < result.size(); i++) {
                            BadgeStatisticsBean badgeStatisticsBean = result.get(i);
                            if (badgeStatisticsBean.getDate().equals(date)) {
                                isExist = true;
                                List<Badge> b = badgeStatisticsBean.getBadges();
                                // A group created below always holds a list, so this null branch
                                // only covers beans whose list was never set.
                                if (b == null) {
                                    b = new ArrayList<>();
                                    b.add(badge);
                                } else {
                                    b.add(badge);
                                }
                                badgeStatisticsBean.setBadges(b);
                                break;
                            }
                        }
                        if (!isExist) {
                            BadgeStatisticsBean badgeStatisticsBean = new BadgeStatisticsBean();
                            badgeStatisticsBean.setDate(date);
                            List<Badge> b = new ArrayList<>();
                            b.add(badge);
                            badgeStatisticsBean.setBadges(b);
                            result.add(badgeStatisticsBean);
                        }
                    }
                    // post and sendEmptyMessage queue on the same looper in call order, so the
                    // copy into badgeList runs before message 1 triggers notifyDataSetChanged.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            badgeList.clear();
                            badgeList.addAll(result);
                        }
                    });
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    private void update() {
        adapter.notifyDataSetChanged();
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
     * Holds the activity weakly, so the handler itself does not keep a finished activity alive; a
     * message that arrives after the activity has been collected is dropped.
     */
    public static class MyHandler extends Handler {
        private final WeakReference<BadgeDataActivity> reference;

        public MyHandler(BadgeDataActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BadgeDataActivity activity = reference.get();
            if (activity == null) {
                return;
            }
            // Only what == 1 is handled; it refreshes the adapter after the posted copy has run.
            switch (msg.what) {
                case 1:
                    activity.update();
                    break;
            }
        }
    }
}
