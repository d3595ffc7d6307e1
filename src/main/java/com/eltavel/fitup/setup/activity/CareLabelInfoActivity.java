/*
 * Shows the members of one label, lets the user rename the label and remove members from it, and
 * sends each change to the server. The CareLabel and the full list of label names arrive in the
 * intent: the name field starts with the label's name and its members fill the list. Each edit
 * restarts a one-second timer whose Runnable sends message 1 to MyHandler, which calls endInput
 * and so updateLabel to rewrite every member's label string. Removing a member sends just that
 * friend with the name stripped, and the row leaves infoList only after the server returns result
 * code 0.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.adapter.ItemListener;
import com.eltavel.fitup.setup.adapter.MyCaredAdapter;
import com.eltavel.fitup.setup.model.CareLabel;
import com.eltavel.fitup.setup.model.ChangeFriend;
import com.eltavel.fitup.setup.model.ChangeFriends;
import com.eltavel.fitup.setup.model.FriendInfo;
import com.eltavel.fitup.widget.SwipeItemLayout;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CareLabelInfoActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton ib_back;
    private EditText et_label;
    private ImageButton ib_clear;
    private TextView tv_health_data;
    private RecyclerView rcy_member;
    private RelativeLayout rl_label;
    /**
     * Label as parceled by the caller. Its name is read on each save and removal but never changed
     * here, so every rename starts from the name the screen opened with.
     */
    private CareLabel label;
    /**
     * Members of the label. The adapter shares this list, so removals are made on it directly. It
     * is never null after initData.
     */
    private List<FriendInfo> infoList;
    private Handler handler;
    private Runnable runnable;
    /**
     * All label names. This screen only passes them on to the member detail screen.
     */
    private ArrayList<String> allLabels;
    private MyCaredAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_care_label_info);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        getData();
        initView();
        initData();
        addListener();
    }

    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            this.label = intent.getParcelableExtra("label");
            this.allLabels = intent.getStringArrayListExtra("allLabels");
        }
    }

    private void initView() {
        rl_label = findViewById(R.id.rl_label);
        ib_back = findViewById(R.id.ib_back);
        et_label = findViewById(R.id.et_label);
        ib_clear = findViewById(R.id.ib_clear);
        tv_health_data = findViewById(R.id.tv_health_data);
        rcy_member = findViewById(R.id.rcy_member);
    }

    private void initData() {
        if (label != null) {
            String labelName = label.getLabel();
            if (labelName != null && !labelName.isEmpty()) {
                // The text is set before addListener attaches the TextWatcher, so filling in the
                // starting name does not schedule a save.
                et_label.setText(labelName);
                ib_clear.setVisibility(View.VISIBLE);
            } else {
                et_label.setText("");
                ib_clear.setVisibility(View.INVISIBLE);
            }
            infoList = label.getFriendInfoList();
        } else {
            et_label.setText("");
            ib_clear.setVisibility(View.INVISIBLE);
        }
        if (infoList == null) {
            infoList = new ArrayList<>();
        }
        // The header shows the member count. For example, three members give the string resource
        // followed by " (3)".
        tv_health_data.setText(getString(R.string.app_lebel_member) + " (" + infoList.size() + ")");
        rcy_member.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyCaredAdapter(this, infoList);
        rcy_member.setAdapter(adapter);
        rcy_member.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        // handler and runnable must exist before addListener runs, because every text change posts
        // runnable on handler.
        handler = new MyHandler(this);
        runnable = new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        };
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        ib_clear.setOnClickListener(this);
        et_label.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().isEmpty()) {
                    ib_clear.setVisibility(View.VISIBLE);
                } else {
                    ib_clear.setVisibility(View.INVISIBLE);
                }
                // Debounce: save the label one second after the last edit
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 1000);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        adapter.setListener(new ItemListener() {
            @Override
            public void onItemClick(int pos) {
                Intent intent = new Intent();
                intent.setClass(CareLabelInfoActivity.this, CareInfoActivity.class);
                // Request code 1 ties the member detail screen to onActivityResult below.
                intent.putExtra("cared", (Parcelable) infoList.get(pos));
                intent.putExtra("type", 1);
                intent.putStringArrayListExtra("allLabels", allLabels);
                startActivityForResult(intent, 1);
            }

            @Override
            public void onItemDelete(int pos) {
                FriendInfo friendInfo = infoList.get(pos);
                // This local name, which shadows the field, is the screen's label name, and it is
                // the name stripped from the member's label string.
                String label = CareLabelInfoActivity.this.label.getLabel();
                MyApplication myapp = (MyApplication) CareLabelInfoActivity.this.getApplication();
                UserInfoResultBean uirb = myapp.getUirb();
                if (uirb != null && infoList != null) {
                    ChangeFriends changeFriends = new ChangeFriends();
                    changeFriends.setSessionID(uirb.getSessionID());
                    changeFriends.setUserID(uirb.getUserID());
                    int count = 1;
                    ChangeFriend[] friendsInfo = new ChangeFriend[count];
                    ChangeFriend changeFriend = new ChangeFriend();
                    String userID = friendInfo.getUserID();
                    String subUserID = friendInfo.getSubUserID();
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
                                // Case is ignored when stripping. Example: screen label "work" and
                                // member label "Work#JWAPP#gym" send "gym". A member whose only
                                // label matches sends the empty string.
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
                    friendsInfo[0] = changeFriend;
                    changeFriends.setFriends(friendsInfo);
                    updateFriend(changeFriends, true, pos);
                }
            }

            @Override
            public void onItemAgree(int pos) {

            }
        });

    }

    private void endInput() {
        updateLabel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1 from the member detail screen also closes this screen. That returns the
        // user to the label list, whose onResume reloads from the server.
        if (requestCode == 1 && resultCode == 1) {
            finish();
        }
    }

    /**
     * Sends every member with each exact match of the original name replaced by the field's text.
     * Example: label "work", member "work#JWAPP#gym" and field "job" send "job#JWAPP#gym". Local
     * labels are not rewritten, so a later edit to "jobs" is again computed from "work#JWAPP#gym".
     * Nothing is sent without a logged-in user.
     */
    private void updateLabel() {
        String oldLabel = label.getLabel();
        String newLabel = et_label.getText().toString();
        MyApplication myapp = (MyApplication) CareLabelInfoActivity.this.getApplication();
        UserInfoResultBean uirb = myapp.getUirb();
        if (uirb != null && infoList != null) {
            ChangeFriends changeFriends = new ChangeFriends();
            changeFriends.setSessionID(uirb.getSessionID());
            changeFriends.setUserID(uirb.getUserID());
            int count = infoList.size();
            ChangeFriend[] friendsInfo = new ChangeFriend[count];
            for (int i = 0; i < count; i++) {
                FriendInfo friendInfo = infoList.get(i);
                ChangeFriend changeFriend = new ChangeFriend();
                String userID = friendInfo.getUserID();
                String subUserID = friendInfo.getSubUserID();
                if (subUserID != null) {
                    changeFriend.setFriendID(subUserID);
                } else {
                    changeFriend.setFriendID(userID);
                }
                String label2 = friendInfo.getLabel();
                String lbel = "";
                if (label2 != null) {
                    String[] labels = label2.split("#JWAPP#");
                    if (labels != null && labels.length > 0) {
                        StringBuilder stringBuilder = new StringBuilder();
                        for (String jl : labels) {
                            // Unlike removal, the match here is case-sensitive.
                            if (jl.equals(oldLabel)) {
                                stringBuilder.append(newLabel).append("#JWAPP#");
                            } else {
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
                changeFriend.setNote(friendInfo.getNote());
                changeFriend.setDescription(friendInfo.getDescription());
                changeFriend.setDontShow(friendInfo.isDontShow());
                friendsInfo[i] = changeFriend;
            }
            changeFriends.setFriends(friendsInfo);
            updateFriend(changeFriends, false, 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                this.finish();
                break;
            case R.id.ib_clear:
                // Clearing goes through the TextWatcher just like typing, so it also schedules a
                // save with the empty name.
                et_label.setText("");
                break;
        }
    }

    /**
     * Holds the activity only weakly, so a queued message does not keep a closed activity from
     * being collected.
     */
    private static class MyHandler extends Handler {
        private WeakReference<CareLabelInfoActivity> reference;


        public MyHandler(CareLabelInfoActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CareLabelInfoActivity activity = reference.get();
            if (msg.what == 1) {
                // Message 1 is the only one handled. It comes from runnable after the one-second
                // delay.
                activity.endInput();
            }
        }
    }

    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    android.content.Context.INPUT_METHOD_SERVICE);
            //隐藏软键盘
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void updateFriend(ChangeFriends bean, final boolean isDelete, final int pos) {
        // For a removal, the member is captured before the request so that the reply removes this
        // object even if positions have changed. For a rename, pos is ignored and target stays
        // null.
        final FriendInfo target = isDelete ? infoList.get(pos) : null;
        FitupHttpUtil.getInstance((MyApplication) getApplication()).changeFriend(bean, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNetWorkError() {
                showInfoToast(getString(R.string.app_net_work_error));
            }

            @Override
            public void onSuccess(String msg) {
                BaseResultBean baseResultBean = new Gson().fromJson(msg, BaseResultBean.class);
                // Only result code 0 is success. A rename changes no local data, while a removal
                // updates the list and the count below.
                if (baseResultBean != null && baseResultBean.getResult_code() == 0) {
                    showSuccessToast(getString(R.string.app_setting_success));

                    if (isDelete) {
                        // The swiped member is only removed once the server confirms, and then
                        // the member count is shown again.
                        infoList.remove(target);
                        adapter.notifyDataSetChanged();
                        tv_health_data.setText(getString(R.string.app_lebel_member) + " (" + infoList.size() + ")");
                    }

                } else {
                    showInfoToast(getString(R.string.app_setting_fail));
                }
            }

            @Override
            public void onFail(String msg) {
                // Failures and network errors only show a toast. The list and the name field keep
                // their current state.
                showInfoToast(getString(R.string.app_setting_fail));
            }
        });
    }

}
