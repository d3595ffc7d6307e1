package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.BaseResultBean;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.login.dao.SubUserInfoDao;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.login.model.SubUserInfo;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoRequestBean;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.adapter.ItemListener;
import com.eltavel.fitup.setup.adapter.MyArgeeAdapter;
import com.eltavel.fitup.setup.adapter.MyCaredAdapter;
import com.eltavel.fitup.setup.adapter.MySubAdapter;
import com.eltavel.fitup.setup.model.ConfirmFriend;
import com.eltavel.fitup.setup.model.DeleteFriend;
import com.eltavel.fitup.setup.model.FriendInfo;
import com.eltavel.fitup.setup.model.QueryFriend;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.widget.EmptyRecyclerView;
import com.eltavel.fitup.widget.FlowLayout;
import com.eltavel.fitup.widget.SwipeItemLayout;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.List;

public class CareActivity extends BaseActivity implements View.OnClickListener {

    private final String tag = "CareActivity";

    /**
     * 返回
     */
    private ImageButton ib_back;
    /**
     * 添加关心的人
     */
    private ImageButton ib_add_care;
    /**
     * 正在被关心的人
     */
    private RecyclerView rcy_sub;
    private MySubAdapter subAdapter;
    private ArrayList<FriendInfo> subDatas;
    /**
     * 正在关心的人为空
     */
    private RelativeLayout rl_empty;
    private Button btn_add_care;
    /**
     * 正在关心的人
     */
    private RelativeLayout rl_cared;
    /**
     * 标签
     */
    private RelativeLayout rl_label;
    private FlowLayout ll_label;
    private EmptyRecyclerView rcy_cared;
    private MyCaredAdapter caredAdapter;
    private ArrayList<FriendInfo> caredDatas;
    /**
     * 查看请求
     */
    private RelativeLayout rl_agree;
    private RecyclerView rcy_argee;
    private MyArgeeAdapter agreeAdapter;
    private List<FriendInfo> agreeDatas;
    /**
     * 将要从服务器取到的所有label
     */
    private ArrayList<String> labels;
    private UserInfoResultDao uDao;
    private SubUserInfoDao subDao;
    private List<SubUserInfo> subUserInfoList;
    private FriendInfo info2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_care);
        // 设置状态栏的颜色
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        initView();
        initData();
        addListener();
    }

    /**
     * Reloads from the server on every return to this screen, so changes made in the add, label or
     * detail screens show up without an explicit result.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MyApplication myApplication = (MyApplication) getApplication();
        UserInfoResultBean uirb = myApplication.getUirb();
        if (uirb != null) {
            UserInfoRequestBean requestBean = new UserInfoRequestBean();
            requestBean.setUserID(uirb.getUserID());
            requestBean.setSessionID(uirb.getSessionID());
            queryMyCare(requestBean);
        }
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        ib_add_care = findViewById(R.id.ib_add_care);
        rcy_sub = findViewById(R.id.rcy_sub);
        rl_empty = findViewById(R.id.rl_empty);
        btn_add_care = findViewById(R.id.btn_add_care);
        rl_cared = findViewById(R.id.rl_cared);
        rl_label = findViewById(R.id.rl_label);
        ll_label = findViewById(R.id.ll_label);
        rcy_cared = findViewById(R.id.rcy_cared);
        rl_agree = findViewById(R.id.rl_agree);
        rcy_argee = findViewById(R.id.rcy_argee);
    }

    /**
     * subUserInfoList is built once here from the logged-in account plus the sub-users stored
     * under it; queryMyCare uses it to sort friends into the sub list or the cared list.
     */
    private void initData() {
        if (subDao == null) {
            subDao = new SubUserInfoDao(this);
        }
        if (uDao == null) {
            uDao = new UserInfoResultDao(this);
        }
        subDatas = new ArrayList<>();
        subUserInfoList = new ArrayList<>();
        MyApplication myApplication = (MyApplication) getApplication();
        UserInfoResultBean uirb = myApplication.getUirb();
        if (uirb != null) {
            info2 = new FriendInfo();
            info2.setUserID(uirb.getUserID());
            info2.setName(getString(R.string.app_me));
            UserInfo userinfo = uirb.getUserinfo();
            // uirb.getUserinfo() is dereferenced without a check, so a stored login with no user
            // info fails here.
            info2.setGender(userinfo.getGender());
            info2.setProfilePhoto(userinfo.getProfilePhoto());
            info2.setBirthday(userinfo.getBirthday());
            info2.setHeight(userinfo.getHeight());
            info2.setWeight(userinfo.getWeight());
            info2.setSkinColor(userinfo.getSkinColor());
            info2.setRecCountry(userinfo.getRecCountry());
            info2.setRecCity(userinfo.getRecCity());
            UserInfoResultBean _uirb = uDao.query();
            if (_uirb != null) {
                Logger.d(tag, "uirb2--" + _uirb.toString());
                UserInfo _userinfo = _uirb.getUserinfo();
                if (_userinfo != null) {
                    SubUserInfo subUserInfo = new SubUserInfo();
                    subUserInfo.setSessionID(_uirb.getSessionID());
                    subUserInfo.setUserID(_uirb.getUserID());
                    // The main account is stored with subUserID equal to its own userID, so a
                    // friend entry pointing at the main account also counts as a sub-user match.
                    subUserInfo.setSubUserID(_uirb.getUserID());
                    subUserInfo.setName(_userinfo.getName());
                    subUserInfo.setGender(_userinfo.getGender());
                    subUserInfo.setProfilePhoto(_userinfo.getProfilePhoto());
                    subUserInfo.setBirthday(_userinfo.getBirthday());
                    subUserInfo.setMaxRate(_userinfo.getMaxRate());
                    subUserInfo.setHeight(_userinfo.getHeight());
                    subUserInfo.setWeight(_userinfo.getWeight());
                    subUserInfo.setTargetWeight(_userinfo.getTargetWeight());
                    subUserInfo.setTargetStep(_userinfo.getTargetStep());
                    subUserInfo.setTargetSleepPeriod(_userinfo.getTargetSleepPeriod());
                    subUserInfo.setTargetKcal(_userinfo.getTargetKcal());
                    subUserInfo.setWakeUpHour(_userinfo.getWakeUpHour());
                    subUserInfo.setWakeUpMinute(_userinfo.getWakeUpMinute());
                    subUserInfo.setSkinColor(_userinfo.getSkinColor());
                    subUserInfoList.add(subUserInfo);
                }
                List<SubUserInfo> query = subDao.query(_uirb.getUserID());
                if (query != null && query.size() > 0) {
                    subUserInfoList.addAll(query);
                }
            }
        }
        rcy_sub.setLayoutManager(new LinearLayoutManager(this));
        subAdapter = new MySubAdapter(CareActivity.this, subDatas);
        rcy_sub.setAdapter(subAdapter);
        rcy_sub.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(CareActivity.this));
        caredDatas = new ArrayList<>();
        agreeDatas = new ArrayList<>();
        labels = new ArrayList<>();
        rcy_cared.setLayoutManager(new LinearLayoutManager(this));
        caredAdapter = new MyCaredAdapter(CareActivity.this, caredDatas);
        rcy_cared.setAdapter(caredAdapter);
        rcy_cared.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(CareActivity.this));
        // rl_empty is shown by the list itself whenever caredDatas is empty.
        rcy_cared.setEmptyView(rl_empty);

        rcy_argee.setLayoutManager(new LinearLayoutManager(this));
        agreeAdapter = new MyArgeeAdapter(CareActivity.this, agreeDatas);
        rcy_argee.setAdapter(agreeAdapter);
        rcy_argee.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(CareActivity.this));
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        ib_add_care.setOnClickListener(this);
        btn_add_care.setOnClickListener(this);
        rl_label.setOnClickListener(this);

        subAdapter.setListener(new ItemListener() {
            @Override
            public void onItemClick(int position) {
                // Guards against a click on a row whose list was cleared by a refresh that
                // finished after the tap.
                if (subDatas != null && position < subDatas.size()) {
                    // Position 0 is the current user's own row (info2, added first on refresh) and
                    // opens CareInfoActivity with isLocal set instead of the friend view.
                    if (position == 0) {
                        FriendInfo friendInfo = subDatas.get(position);
                        toMyHome(friendInfo);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(CareActivity.this, CareInfoActivity.class);
                        intent.putExtra("cared", subDatas.get(position));
                        intent.putExtra("type", 0);
                        intent.putStringArrayListExtra("allLabels", labels);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onItemDelete(int position) {
                MyApplication myApplication = (MyApplication) getApplication();
                UserInfoResultBean uirb = myApplication.getUirb();
                FriendInfo friendInfo = subDatas.get(position);
                if (uirb != null && friendInfo != null) {
                    DeleteFriend deleteFriend = new DeleteFriend();
                    deleteFriend.setUserID(uirb.getUserID());
                    deleteFriend.setSessionID(uirb.getSessionID());
                    deleteFriend.setFriendID(friendInfo.getUserID());
                    deleteCare(deleteFriend, true, position);
                }
            }

            @Override
            public void onItemAgree(int position) {

            }
        });
        caredAdapter.setListener(new ItemListener() {
            @Override
            public void onItemClick(int position) {
                caredAdapter.notifyDataSetChanged();
                agreeAdapter.notifyDataSetChanged();
                Intent intent = new Intent();
                intent.setClass(CareActivity.this, CareInfoActivity.class);
                intent.putExtra("cared", caredDatas.get(position));
                intent.putExtra("type", 0);
                intent.putStringArrayListExtra("allLabels", labels);
                startActivity(intent);
            }

            @Override
            public void onItemDelete(int position) {
                MyApplication myApplication = (MyApplication) getApplication();
                UserInfoResultBean uirb = myApplication.getUirb();
                FriendInfo friendInfo = caredDatas.get(position);
                if (uirb != null && friendInfo != null) {
                    DeleteFriend deleteFriend = new DeleteFriend();
                    deleteFriend.setUserID(uirb.getUserID());
                    deleteFriend.setSessionID(uirb.getSessionID());
                    deleteFriend.setFriendID(friendInfo.getUserID());
                    deleteCare(deleteFriend, false, position);
                }
            }

            @Override
            public void onItemAgree(int position) {

            }
        });
        agreeAdapter.setListener(new ItemListener() {
            @Override
            public void onItemClick(int position) {

            }

            // Swiping delete on a request sends a refusal with agree=false; accepting happens
            // through CareReviewActivity from onItemAgree.
            @Override
            public void onItemDelete(int position) {
                MyApplication myApplication = (MyApplication) getApplication();
                UserInfoResultBean uirb = myApplication.getUirb();
                FriendInfo friendInfo = agreeDatas.get(position);
                if (uirb != null && friendInfo != null) {
                    ConfirmFriend confirmFriend = new ConfirmFriend();
                    confirmFriend.setUserID(uirb.getUserID());
                    confirmFriend.setSessionID(uirb.getSessionID());
                    confirmFriend.setFriendID(friendInfo.getUserID());
                    confirmFriend.setAgree(false);
                    agreeCare(confirmFriend, position);
                }
            }

            @Override
            public void onItemAgree(int position) {
                caredAdapter.notifyDataSetChanged();
                agreeAdapter.notifyDataSetChanged();
                MyApplication myApplication = (MyApplication) getApplication();
                UserInfoResultBean uirb = myApplication.getUirb();
                FriendInfo friendInfo = agreeDatas.get(position);
                if (uirb != null && friendInfo != null) {
                    Intent intent = new Intent();
                    intent.setClass(CareActivity.this, CareReviewActivity.class);
                    intent.putExtra("careUserInfo", friendInfo);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_add_care:
            case R.id.btn_add_care: {
                // 添加关心的人
                caredAdapter.notifyDataSetChanged();
                agreeAdapter.notifyDataSetChanged();
                Intent intent = new Intent();
                intent.setClass(CareActivity.this, AddCareActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.ib_back:
                CareActivity.this.finish();
                break;
            case R.id.rl_label: {
                // 标签
                caredAdapter.notifyDataSetChanged();
                agreeAdapter.notifyDataSetChanged();
                Intent intent = new Intent();
                intent.setClass(CareActivity.this, CareLabelActivity.class);
                // Passes the current cared list and every known tag so the label screen works from
                // the same data this screen shows.
                intent.putParcelableArrayListExtra("caredDatas", caredDatas);
                intent.putStringArrayListExtra("allLabels", labels);
                startActivity(intent);
                break;
            }
        }
    }

    private void toMyHome(FriendInfo friendInfo) {
        caredAdapter.notifyDataSetChanged();
        agreeAdapter.notifyDataSetChanged();
        Intent intent = new Intent();
        intent.setClass(CareActivity.this, CareInfoActivity.class);
        intent.putExtra("isLocal", true);
        intent.putExtra("cared", friendInfo);
        startActivity(intent);
    }

    /**
     * Refreshes all three lists and the label strip from one queryFriend response; no progress
     * dialog is shown, and a failure leaves the old data on screen.
     */
    private void queryMyCare(UserInfoRequestBean requestBean) {
        MyApplication myApplication = (MyApplication) getApplication();
        FitupHttpUtil.getInstance(myApplication).queryFriend(requestBean, new HttpCallBack() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                QueryFriend queryFriend = gson.fromJson(response, QueryFriend.class);
                if (queryFriend != null) {
                    Logger.d(tag, "Friend--" + queryFriend.toString());
                    int result_code = queryFriend.getResult_code();
                    if (result_code == 0) {
                        // A result_code other than 0 leaves all three lists and the label strip
                        // exactly as they were; only a 0 rebuilds them.
                        subDatas.clear();
                        caredDatas.clear();
                        agreeDatas.clear();
                        if (info2 != null) {
                            // info2 is added first so that row 0 of subDatas is always the current
                            // user; the sub list's click handler relies on that position.
                            subDatas.add(info2);
                        }
                        List<FriendInfo> friends = queryFriend.getFriends();
                        List<FriendInfo> incoming = queryFriend.getIncoming();
                        queryFriend.getOutgoing();
                        if (friends != null) {
                            for (FriendInfo friendInfo : friends) {
                                // Only live, mutual friends are listed; deleted entries and
                                // one-way follows are skipped here and never reach subDatas or
                                // caredDatas.
                                if (friendInfo.isDeleted() || !friendInfo.isFriendToo()) {
                                    continue;
                                }
                                String userID = friendInfo.getUserID();
                                String subUserID = friendInfo.getSubUserID();
                                // A friend carrying a subUserID belongs in subDatas only when that
                                // id matches a sub-user stored locally; otherwise it falls through
                                // to caredDatas.
                                if (subUserID != null) {
                                    boolean condition = false;
                                    for (SubUserInfo subUserInfo : subUserInfoList) {
                                        String _subUserID = subUserInfo.getSubUserID();
                                        if (_subUserID != null && subUserID.equals(_subUserID)) {
                                            condition = true;
                                            // The matched friend's userID is overwritten with the
                                            // sub-user id, so a delete from the sub list sends the
                                            // sub-user id as friendID.
                                            friendInfo.setUserID(_subUserID);
                                            subDatas.add(friendInfo);
                                            break;
                                        }
                                    }
                                    if (!condition) {
                                        caredDatas.add(friendInfo);
                                    }
                                } else if (userID != null) {
                                    boolean condition = false;
                                    for (SubUserInfo subUserInfo : subUserInfoList) {
                                        String _subUserID = subUserInfo.getSubUserID();
                                        if (_subUserID != null && userID.equals(_subUserID)) {
                                            condition = true;
                                            subDatas.add(friendInfo);
                                            break;
                                        }
                                    }
                                    if (!condition) {
                                        caredDatas.add(friendInfo);
                                    }
                                }
                            }
                        }
                        if (incoming != null) {
                            for (FriendInfo friendInfo : incoming) {
                                // Incoming requests that are already mutual are left out, so
                                // rl_agree shows only requests still waiting for an answer.
                                if (!friendInfo.isFriendToo()) {
                                    agreeDatas.add(friendInfo);
                                }
                            }
                        }
                        // Labels come from every friend in the response, including deleted and
                        // one-way entries filtered out of the lists above.
                        if (friends != null && friends.size() > 0) {
                            labels.clear();
                            ll_label.removeAllViews();
                            for (FriendInfo friendInfo : friends) {
                                String label = friendInfo.getLabel();
                                if (label != null && !label.isEmpty()) {
                                    // 多个标签以 #JWAPP# 分隔
                                    String[] split = label.split("#JWAPP#");
                                    if (split != null && split.length > 0) {
                                        for (String str : split) {
                                            if (str != null && !str.isEmpty() && !labels.contains(str)) {
                                                labels.add(str);
                                                // One chip view is inflated per distinct tag, and
                                                // labels stays in step with the chips in ll_label
                                                // because both are cleared and refilled together.
                                                View inflateView = LayoutInflater.from(CareActivity.this).inflate(R.layout.view_friend_label_item, null);
                                                TextView tv_friend_label = inflateView.findViewById(R.id.tv_friend_label);
                                                tv_friend_label.setText(str);
                                                ll_label.addView(inflateView);
                                            }
                                        }
                                    }
                                }
                            }
                            if (labels.size() > 0) {
                                rl_label.setVisibility(View.VISIBLE);
                            } else {
                                rl_label.setVisibility(View.GONE);
                            }
                        } else {
                            rl_label.setVisibility(View.GONE);
                        }
                        if (agreeDatas != null && agreeDatas.size() > 0) {
                            rl_agree.setVisibility(View.VISIBLE);
                        } else {
                            rl_agree.setVisibility(View.GONE);
                        }
                        subAdapter.notifyDataSetChanged();
                        caredAdapter.notifyDataSetChanged();
                        agreeAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                Logger.i(tag, "msg=" + msg);
            }

            @Override
            public void onNetWorkError() {
                CareActivity.this.showInfoToast(getString(R.string.app_net_work_error));
            }
        });
    }

    /**
     * Sends one delete request and, on result_code 0, removes the row at position from subDatas
     * when subFlag is true, otherwise from caredDatas.
     */
    private void deleteCare(DeleteFriend deleteFriend, boolean subFlag, int position) {
        MyApplication myApplication = (MyApplication) getApplication();
        FitupHttpUtil.getInstance(myApplication).deleteFriend(deleteFriend, new HttpCallBack() {
            @Override
            public void onStart() {
                showProgress("");
            }

            @Override
            public void onSuccess(String response) {
                Logger.i(tag, "response=" + response);
                dismissProgress();
                Gson gson = new Gson();
                BaseResultBean baseResultBean = gson.fromJson(response, BaseResultBean.class);
                if (baseResultBean != null) {
                    int result_code = baseResultBean.getResult_code();
                    if (result_code == 0) {
                        // subFlag picks which list the position indexes; the position is the one
                        // captured when the delete was requested, so a refresh in between can
                        // shift it.
                        if (subFlag) {
                            subDatas.remove(position);
                            subAdapter.notifyDataSetChanged();
                        } else {
                            caredDatas.remove(position);
                            caredAdapter.notifyDataSetChanged();
                        }
                        // After a delete the labels are rebuilt from caredDatas only, so tags that
                        // belong only to sub-user rows disappear from the strip until the next
                        // full refresh.
                        if (caredDatas != null && caredDatas.size() > 0) {
                            labels.clear();
                            ll_label.removeAllViews();
                            for (FriendInfo friendInfo : caredDatas) {
                                String label = friendInfo.getLabel();
                                if (label != null && !label.isEmpty()) {
                                    String[] split = label.split("#JWAPP#");
                                    if (split != null && split.length > 0) {
                                        for (String str : split) {
                                            if (str != null && !str.isEmpty() && !labels.contains(str)) {
                                                labels.add(str);
                                                View inflateView = LayoutInflater.from(CareActivity.this).inflate(R.layout.view_friend_label_item, null);
                                                TextView tv_friend_label = inflateView.findViewById(R.id.tv_friend_label);
                                                tv_friend_label.setText(str);
                                                ll_label.addView(inflateView);
                                            }
                                        }
                                    }
                                }
                            }
                            if (labels.size() > 0) {
                                rl_label.setVisibility(View.VISIBLE);
                            } else {
                                rl_label.setVisibility(View.GONE);
                            }
                        } else {
                            rl_label.setVisibility(View.GONE);
                        }
                    } else {
                        CareActivity.this.showInfoToast(getString(R.string.app_delete_fail));
                    }
                } else {
                    CareActivity.this.showInfoToast(getString(R.string.app_delete_fail));
                }
            }

            @Override
            public void onFail(String msg) {
                dismissProgress();
                CareActivity.this.showInfoToast(getString(R.string.app_delete_fail));
            }

            @Override
            public void onNetWorkError() {
                dismissProgress();
                CareActivity.this.showInfoToast(getString(R.string.app_net_work_error));
            }
        });
    }

    /**
     * Answers an incoming request; position indexes agreeDatas as it was when the swipe happened.
     */
    private void agreeCare(ConfirmFriend confirmFriend, final int position) {
        MyApplication myApplication = (MyApplication) getApplication();
        FitupHttpUtil.getInstance(myApplication).confirmFriend(confirmFriend, new HttpCallBack() {
            @Override
            public void onStart() {
                showProgress("");
            }

            @Override
            public void onSuccess(String response) {
                Logger.i(tag, "response=" + response);
                dismissProgress();
                Gson gson = new Gson();
                BaseResultBean baseResultBean = gson.fromJson(response, BaseResultBean.class);
                if (baseResultBean != null) {
                    int result_code = baseResultBean.getResult_code();
                    if (result_code == 0) {
                        // Removes the row right away, then re-queries so an accepted or declined
                        // request is reflected in the friend lists.
                        agreeDatas.remove(position);
                        agreeAdapter.notifyDataSetChanged();

                        MyApplication myApplication = (MyApplication) getApplication();
                        UserInfoResultBean uirb = myApplication.getUirb();
                        if (uirb != null) {
                            UserInfoRequestBean requestBean = new UserInfoRequestBean();
                            requestBean.setUserID(uirb.getUserID());
                            requestBean.setSessionID(uirb.getSessionID());
                            queryMyCare(requestBean);
                        }
                    } else {
                        CareActivity.this.showInfoToast(getString(R.string.app_delete_fail));
                    }
                } else {
                    CareActivity.this.showInfoToast(getString(R.string.app_delete_fail));
                }
            }

            @Override
            public void onFail(String msg) {
                dismissProgress();
                CareActivity.this.showInfoToast(getString(R.string.app_delete_fail));
            }

            @Override
            public void onNetWorkError() {
                dismissProgress();
                CareActivity.this.showInfoToast(getString(R.string.app_delete_fail));
                CareActivity.this.showInfoToast(getString(R.string.app_net_work_error));
            }
        });
    }
}
