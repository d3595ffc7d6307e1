/*
 * Groups the user's cared-for friends by label and shows one row per label, and each row can be
 * opened or swiped away. Friends first come from the launching intent and are grouped in onCreate
 * through dearLabel. onResume then asks the server for the friend list and rebuilds careLabelList,
 * allLabels and maps from that reply, so after each resume the rows follow the server. A label
 * string holds several names joined by "#JWAPP#", and a friend appears under every name in it.
 * Deleting a row sends each member with that name stripped from its label string, and the row is
 * dropped only when the server returns result code 0.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.BaseResultBean;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.login.model.UserInfoRequestBean;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.adapter.CareLabelAdapter;
import com.eltavel.fitup.setup.model.CareLabel;
import com.eltavel.fitup.setup.model.ChangeFriend;
import com.eltavel.fitup.setup.model.ChangeFriends;
import com.eltavel.fitup.setup.model.FriendInfo;
import com.eltavel.fitup.setup.model.QueryFriend;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.widget.SwipeItemLayout;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CareLabelActivity extends BaseActivity implements View.OnClickListener {
    private String tag = CareLabelActivity.class.getSimpleName();
    private ImageButton ib_back;
    private RecyclerView rcy_care;
    private CareLabelAdapter adapter;
    /**
     * Rows shown by the adapter. The adapter holds this same list, so the list is cleared and
     * refilled in place and then notifyDataSetChanged is called, rather than assigning a new list.
     */
    private List<CareLabel> careLabelList;
    /**
     * Comes from the launching intent and may be null. The refresh in onResume creates it when it
     * is null before calling clear() on it.
     */
    private ArrayList<FriendInfo> caredDatas;
    /**
     * Maps each label name to the friends carrying it and is rebuilt from scratch on each grouping
     * pass. HashMap keeps no order, so the row order of careLabelList can differ between rebuilds.
     */
    private Map<String, List<FriendInfo>> maps;
    /**
     * Distinct non-empty label names across all friends, passed on to the detail screen. Only
     * queryMyCare fills it, so it stays empty until the first successful reply.
     */
    private ArrayList<String> allLabels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_care_label);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // getData must run before initData because dearLabel groups the friends read from the
        // intent. initData must come before addListener, which attaches to the adapter that
        // initData creates.
        getData();
        initView();
        initData();
        addListener();
    }

    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            this.caredDatas = intent.getParcelableArrayListExtra("caredDatas");
        }
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        rcy_care = findViewById(R.id.rcy_care);
    }

    private void initData() {
        careLabelList = new ArrayList<>();
        allLabels = new ArrayList<>();
        dearLabel();
        rcy_care.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CareLabelAdapter(this, careLabelList);
        rcy_care.setAdapter(adapter);
        rcy_care.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
    }

    /**
     * Builds one CareLabel per distinct name found in caredDatas. Example: friend A with
     * "x#JWAPP#y" and friend B with "y" give maps {x:[A], y:[A,B]} and two rows. A friend with a
     * null or empty label adds no row, and a null or empty caredDatas leaves careLabelList empty.
     */
    private void dearLabel() {
        if (caredDatas != null && caredDatas.size() > 0) {
            maps = new HashMap<>();
            for (FriendInfo friendInfo : caredDatas) {
                String label = friendInfo.getLabel();
                if (label != null && !label.isEmpty()) {
                    String[] labels = label.split("#JWAPP#");
                    if (labels != null && labels.length > 0) {
                        for (String jl : labels) {
                            List<FriendInfo> list = maps.get(jl);
                            // A new list is created only when the key is absent or its list is
                            // empty. Otherwise the friend is appended only if contains does not
                            // already find it, so a name repeated within one label string does not
                            // list the same friend twice.
                            if (list != null && list.size() > 0) {
                                if (!list.contains(friendInfo)) {
                                    list.add(friendInfo);
                                    maps.put(jl, list);
                                }
                            } else {
                                List<FriendInfo> friendInfos = new ArrayList<>();
                                friendInfos.add(friendInfo);
                                maps.put(jl, friendInfos);
                            }
                        }
                    }
                } else {
                    Log.i(tag, "label = null");
                }
            }

            for (Map.Entry<String, List<FriendInfo>> entry : maps.entrySet()) {
                CareLabel careLabel = new CareLabel();
                careLabel.setLabel(entry.getKey());
                Logger.i(tag, entry.getKey());
                careLabel.setFriendInfoList(entry.getValue());
                careLabelList.add(careLabel);
            }
        }
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        adapter.setListener(new CareLabelAdapter.ItemClickListener() {

            @Override
            public void onItemClick(int pos) {
                // A position past the end of the list is ignored instead of opening a detail
                // screen.
                if (careLabelList == null || pos >= careLabelList.size())
                    return;
                CareLabel careLabel = careLabelList.get(pos);
                Intent intent = new Intent();
                intent.setClass(CareLabelActivity.this, CareLabelInfoActivity.class);
                intent.putStringArrayListExtra("allLabels", allLabels);
                // The whole CareLabel, including its friend list, goes to the detail screen as a
                // parcelable extra.
                intent.putExtra("label", careLabel);
                startActivity(intent);
            }

            @Override
            public void onItemDelete(int pos) {
                // Builds one ChangeFriend per member of the swiped label, so the server drops this
                // label name from every member in a single request. Nothing is sent when no user
                // is logged in or the label has no friend list.
                CareLabel careLabel = careLabelList.get(pos);
                String label = careLabel.getLabel();
                List<FriendInfo> friendInfoList = careLabel.getFriendInfoList();
                MyApplication myapp = (MyApplication) CareLabelActivity.this.getApplication();
                UserInfoResultBean uirb = myapp.getUirb();
                if (uirb != null && friendInfoList != null) {
                    ChangeFriends changeFriends = new ChangeFriends();
                    changeFriends.setSessionID(uirb.getSessionID());
                    changeFriends.setUserID(uirb.getUserID());
                    int count = friendInfoList.size();
                    ChangeFriend[] friendsInfo = new ChangeFriend[count];
                    for (int i = 0; i < count; i++) {
                        FriendInfo friendInfo = friendInfoList.get(i);
                        ChangeFriend changeFriend = new ChangeFriend();
                        String userID = friendInfo.getUserID();
                        String subUserID = friendInfo.getSubUserID();
                        // The sub-user ID, when present, is the ID sent for this friend. Otherwise
                        // the friend's own user ID is used.
                        if (subUserID != null) {
                            changeFriend.setFriendID(subUserID);
                        } else {
                            changeFriend.setFriendID(userID);
                        }
                        changeFriend.setNote(friendInfo.getNote());
                        String label2 = friendInfo.getLabel();
                        String lbel = "";
                        if (label2 != null) {
                            String[] labels = label2.split("#JWAPP#");
                            if (labels != null && labels.length > 0) {
                                StringBuilder stringBuilder = new StringBuilder();
                                for (String jl : labels) {
                                    // Drops the deleted name, ignoring case, and rejoins the rest.
                                    // Example: deleting "b" from "a#JWAPP#b#JWAPP#c" builds
                                    // "a#JWAPP#c#JWAPP#", and cutting at the last separator leaves
                                    // "a#JWAPP#c". If "b" was the only name, the builder stays
                                    // empty, lastIndexOf returns -1 and the empty string is sent.
                                    if (!jl.equalsIgnoreCase(label)) {
                                        stringBuilder.append(jl).append("#JWAPP#");
                                    }
                                }
                                int lastIndex = stringBuilder.lastIndexOf("#JWAPP#");
                                if (lastIndex != -1) {
                                    lbel = stringBuilder.substring(0, lastIndex);
                                }
                            }
                        }
                        changeFriend.setLabel(lbel);
                        changeFriend.setDescription(friendInfo.getDescription());
                        changeFriend.setDontShow(friendInfo.isDontShow());
                        friendsInfo[i] = changeFriend;
                        // The local FriendInfo takes the stripped label at once, before the server
                        // has answered.
                        friendInfo.setLabel(lbel);
                    }
                    changeFriends.setFriends(friendsInfo);
                    updateFriend(changeFriends,pos);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and each time the screen comes back to the front, for example on
        // return from the detail screen, so server data replaces the intent data. Without a
        // logged-in user no query is made and the grouping from the intent stays.
        MyApplication myapp = (MyApplication) CareLabelActivity.this.getApplication();
        UserInfoResultBean uirb = myapp.getUirb();
        if (uirb != null) {
            UserInfoRequestBean userInfoBean = new UserInfoRequestBean();
            userInfoBean.setUserID(uirb.getUserID());
            userInfoBean.setSessionID(uirb.getSessionID());
            queryMyCare(userInfoBean);
        }
    }

    private void updateFriend(ChangeFriends bean, final int pos) {
        // The row is captured now so that the reply removes this object rather than whatever sits
        // at pos later.
        final CareLabel target = careLabelList.get(pos);
        FitupHttpUtil.getInstance((MyApplication) getApplication()).changeFriend(bean, new HttpCallBack() {
            @Override
            public void onStart() {
                showProgress("");
            }

            @Override
            public void onNetWorkError() {
                dismissProgress();
                showInfoToast(getString(R.string.app_net_work_error));
            }

            @Override
            public void onSuccess(String msg) {
                dismissProgress();
                BaseResultBean baseResultBean = new Gson().fromJson(msg, BaseResultBean.class);
                // Only result code 0 counts as success. Any other code, or a reply that parses to
                // null, leaves the list untouched.
                if (baseResultBean != null && baseResultBean.getResult_code() == 0) {
                    showSuccessToast(getString(R.string.app_setting_success));
                    // The swiped label is removed, even if the list shifted before this response.
                    careLabelList.remove(target);
                    adapter.notifyDataSetChanged();
                } else {
                    showInfoToast(getString(R.string.app_setting_fail));
                }
            }

            @Override
            public void onFail(String msg) {
                dismissProgress();
                showInfoToast(getString(R.string.app_setting_fail));
            }
        });
    }

    private void queryMyCare(final UserInfoRequestBean bean) {
        MyApplication myApp = (MyApplication) getApplication();
        FitupHttpUtil util = FitupHttpUtil.getInstance(myApp);
        util.queryFriend(bean, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onSuccess(String msg) {
                QueryFriend friend = new Gson().fromJson(msg, QueryFriend.class);
                if (friend != null && friend.getResult_code() == 0) {
                    // caredDatas is refilled from the server's friends list only. The incoming and
                    // outgoing lists are not used.
                    if (caredDatas == null) {
                        caredDatas = new ArrayList<>();
                    }
                    caredDatas.clear();
                    List<FriendInfo> friends = friend.getFriends();
                    if (friends != null) {
                        for (FriendInfo friendInfo : friends) {
                            String uid = friendInfo.getUserID();
                            // Entries with a null user ID, or with the logged-in user's own ID,
                            // are left out of the cared list.
                            if (uid != null && !uid.equals(bean.getUserID())) {
                                caredDatas.add(friendInfo);
                            }
                        }
                    }
                    if (caredDatas != null && caredDatas.size() > 0) {
                        // allLabels, careLabelList and maps are all reset here, so names and rows
                        // from an earlier reply or from the intent do not linger.
                        allLabels.clear();
                        careLabelList.clear();
                        maps = new HashMap<>();
                        for (FriendInfo friendInfo : caredDatas) {
                            String label = friendInfo.getLabel();
                            if (label != null && !label.isEmpty()) {
                                String[] labels = label.split("#JWAPP#");
                                if (labels != null && labels.length > 0) {
                                    for (String jl : labels) {
                                        // Empty pieces, such as the one produced by a label that
                                        // starts with the separator, are kept out of allLabels.
                                        // They are still grouped in maps below and so can produce
                                        // a row.
                                        if (jl != null && !jl.isEmpty() && !allLabels.contains(jl)) {
                                            allLabels.add(jl);
                                        }
                                        List<FriendInfo> list = maps.get(jl);
                                        if (list != null && list.size() > 0) {
                                            if (!list.contains(friendInfo)) {
                                                list.add(friendInfo);
                                                maps.put(jl, list);
                                            }
                                        } else {
                                            List<FriendInfo> friendInfos = new ArrayList<>();
                                            friendInfos.add(friendInfo);
                                            maps.put(jl, friendInfos);
                                        }
                                    }
                                }
                            } else {
                                Log.i(tag, "label = null");
                            }
                        }

                        for (Map.Entry<String, List<FriendInfo>> entry : maps.entrySet()) {
                            CareLabel careLabel = new CareLabel();
                            careLabel.setLabel(entry.getKey());
                            Logger.i(tag, entry.getKey());
                            careLabel.setFriendInfoList(entry.getValue());
                            careLabelList.add(careLabel);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // A successful reply with no remaining friends empties the rows. In this
                        // case allLabels keeps its previous contents.
                        careLabelList.clear();
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                // Failures are only logged. Both this callback and a network error leave the
                // current rows as they are.
                Logger.i(tag, "msg=" + msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                this.finish();
                break;
        }
    }

}
