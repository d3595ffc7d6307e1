/*
 * Reads the friend and the full label list from the starting intent, fills the screen from them,
 * and sends the four taps through one click handler. Saving and deleting both post to the server
 * through FitupHttpUtil with the session held by MyApplication, show a progress indicator while
 * the request runs, and toast the outcome. The friend object is the one piece of state the methods
 * share. The label editor replaces it, a successful save updates its note and hide flag, and
 * back() hands it to the caller. So the back key, the back button and a save all return the latest
 * copy.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.BaseResultBean;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.model.ChangeFriend;
import com.eltavel.fitup.setup.model.ChangeFriends;
import com.eltavel.fitup.setup.model.DeleteFriend;
import com.eltavel.fitup.setup.model.FriendInfo;
import com.eltavel.fitup.widget.ConfirmDialog2;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;

/**
 * Settings for one followed person ("cared" extra): the note shown in place of the name, the
 * labels (edited in LabelEditActivity), whether my data is hidden from them, and removing them.
 * Leaving returns result 1 with the updated friend in "cared", which CareInfoActivity reads.
 * After a delete the care list is brought back, since the friend's screen no longer applies.
 */
public class CareSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Joins the labels inside the friend's single label string. For example, "work#JWAPP#gym" is
     * shown as "work, gym".
     */
    private static final String LABEL_SEPARATOR = "#JWAPP#";

    private ImageButton ib_back;
    private ImageButton ib_comple;
    private TextView tv_name;
    private EditText et_note;
    private RelativeLayout rl_label;
    private TextView tv_label;
    private CheckBox cb_dont_show;
    private Button btn_delete_care;
    private ConfirmDialog2 confirmDialog;

    /**
     * The friend being edited. It is null when the intent lacked it; then the screen stays blank
     * and save and delete return at once.
     */
    private FriendInfo careBean;
    /**
     * Every label the user has, only passed on to LabelEditActivity; it can be null if the intent
     * lacked it.
     */
    private ArrayList<String> allLabels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_care_setting);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // getData must run before initData, which reads careBean. initView must run before
        // initData and addListener, which use the views.
        getData();
        initView();
        initData();
        addListener();
    }

    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            careBean = intent.getParcelableExtra("cared");
            allLabels = intent.getStringArrayListExtra("allLabels");
        }
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        ib_comple = findViewById(R.id.ib_comple);
        tv_name = findViewById(R.id.tv_name);
        et_note = findViewById(R.id.et_note);
        rl_label = findViewById(R.id.rl_label);
        tv_label = findViewById(R.id.tv_label);
        cb_dont_show = findViewById(R.id.cb_dont_show);
        btn_delete_care = findViewById(R.id.btn_delete_care);
    }

    private void initData() {
        if (careBean == null) {
            return;
        }
        tv_name.setText(careBean.getName());
        // A missing note is shown as an empty field.
        et_note.setText(careBean.getNote() == null ? "" : careBean.getNote());
        cb_dont_show.setChecked(careBean.isDontShow());
        showLabels();
    }

    private void showLabels() {
        // An empty list joins to empty text, so a friend with no labels shows nothing here.
        tv_label.setText(TextUtils.join(", ", getLabels()));
    }

    /**
     * Splits the stored label string into its non-empty parts. A null or empty string gives an
     * empty list, and empty pieces from doubled separators are dropped, so "a#JWAPP##JWAPP#b"
     * gives [a, b].
     */
    private ArrayList<String> getLabels() {
        ArrayList<String> labels = new ArrayList<>();
        String label = careBean == null ? null : careBean.getLabel();
        if (label != null && !label.isEmpty()) {
            for (String str : label.split(LABEL_SEPARATOR)) {
                if (!str.isEmpty()) {
                    labels.add(str);
                }
            }
        }
        return labels;
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        ib_comple.setOnClickListener(this);
        rl_label.setOnClickListener(this);
        btn_delete_care.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                back();
                break;
            case R.id.ib_comple:
                save();
                break;
            case R.id.rl_label:
                // Request code 1 is the one onActivityResult matches. The editor gets the current
                // labels to start from and the full list to pick from.
                Intent intent = new Intent(this, LabelEditActivity.class);
                intent.putExtra("cared", careBean);
                intent.putStringArrayListExtra("labels", getLabels());
                intent.putStringArrayListExtra("allLabels", allLabels);
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_delete_care:
                showConfirmDialog();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key also goes through back(), so the caller gets the friend with any
        // label change even when nothing was saved.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // LabelEditActivity saves the labels itself and hands back the updated friend.
        if (requestCode == 1 && resultCode == 1 && data != null) {
            // Only a non-null friend replaces careBean; otherwise the old one and its shown labels
            // stay.
            FriendInfo bean = data.getParcelableExtra("cared");
            if (bean != null) {
                careBean = bean;
                showLabels();
            }
        }
    }

    /**
     * Result 1 with the current friend is returned on every exit except a successful delete.
     */
    private void back() {
        Intent intent = new Intent();
        intent.putExtra("cared", careBean);
        setResult(1, intent);
        finish();
    }

    /**
     * Sends the note and hide flag for this one friend, and resends its current label and
     * description unchanged. Does nothing when no user is logged in or no friend was given.
     */
    private void save() {
        UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
        if (uirb == null || careBean == null) {
            return;
        }
        // Captured as finals before the request, so the callback stores the values that were sent,
        // not what the fields hold when the answer arrives.
        final String note = et_note.getText().toString().trim();
        final boolean dontShow = cb_dont_show.isChecked();
        ChangeFriends changeFriends = new ChangeFriends();
        changeFriends.setSessionID(uirb.getSessionID());
        changeFriends.setUserID(uirb.getUserID());
        ChangeFriend changeFriend = new ChangeFriend();
        // A sub-user ID, when present, is the friend ID, as in LabelEditActivity.
        changeFriend.setFriendID(careBean.getSubUserID() != null ? careBean.getSubUserID() : careBean.getUserID());
        changeFriend.setNote(note);
        // A null label or description is sent as an empty string.
        changeFriend.setLabel(careBean.getLabel() == null ? "" : careBean.getLabel());
        changeFriend.setDescription(careBean.getDescription() == null ? "" : careBean.getDescription());
        changeFriend.setDontShow(dontShow);
        // The request takes an array; here it always holds exactly one friend.
        changeFriends.setFriends(new ChangeFriend[]{changeFriend});

        FitupHttpUtil.getInstance((MyApplication) getApplication()).changeFriend(changeFriends, new HttpCallBack() {
            @Override
            public void onNetWorkError() {
                dismissProgress();
                showInfoToast(getString(R.string.app_net_work_error));
            }

            @Override
            public void onStart() {
                showProgress("");
            }

            @Override
            public void onSuccess(String jsonStr) {
                dismissProgress();
                // Result code 0 means success. A body that parses to null or carries any other
                // code counts as a failure.
                BaseResultBean bean = new Gson().fromJson(jsonStr, BaseResultBean.class);
                if (bean != null && bean.getResult_code() == 0) {
                    showSuccessToast(getString(R.string.app_setting_success));
                    // careBean changes only after the server accepted the change; back() then
                    // returns it to the caller.
                    careBean.setNote(note);
                    careBean.setDontShow(dontShow);
                    back();
                } else {
                    showInfoToast(getString(R.string.app_setting_fail));
                }
            }

            @Override
            public void onFail(String error) {
                dismissProgress();
                showInfoToast(getString(R.string.app_setting_fail));
            }
        });
    }

    private void showConfirmDialog() {
        // The dialog is built once and reused on later taps.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog2(this);
            confirmDialog.setContent(getString(R.string.app_delete_care_des));
            confirmDialog.setNegativeOpt(getString(R.string.app_no), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.setActiveOpt(getString(R.string.app_yes), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the Yes option starts the delete; No just closes the dialog.
                    confirmDialog.dismiss();
                    deleteCare();
                }
            });
        }
        confirmDialog.show();
    }

    private void deleteCare() {
        UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
        if (uirb == null || careBean == null) {
            return;
        }
        DeleteFriend deleteFriend = new DeleteFriend();
        deleteFriend.setUserID(uirb.getUserID());
        deleteFriend.setSessionID(uirb.getSessionID());
        // Same friend ID rule as in save(): the sub-user ID when present, else the user ID.
        deleteFriend.setFriendID(careBean.getSubUserID() != null ? careBean.getSubUserID() : careBean.getUserID());
        FitupHttpUtil.getInstance((MyApplication) getApplication()).deleteFriend(deleteFriend, new HttpCallBack() {
            @Override
            public void onNetWorkError() {
                dismissProgress();
                showInfoToast(getString(R.string.app_net_work_error));
            }

            @Override
            public void onStart() {
                showProgress("");
            }

            @Override
            public void onSuccess(String response) {
                dismissProgress();
                BaseResultBean bean = new Gson().fromJson(response, BaseResultBean.class);
                if (bean != null && bean.getResult_code() == 0) {
                    // Back to the care list, closing this screen and the friend's screen below.
                    Intent intent = new Intent(CareSettingActivity.this, CareActivity.class);
                    // CLEAR_TOP closes the screens above an existing CareActivity, and SINGLE_TOP
                    // reuses that instance instead of creating a new one. No result is set before
                    // finish(), so a screen waiting for a result gets the cancelled code (0), not
                    // 1.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    showInfoToast(getString(R.string.app_delete_fail));
                }
            }

            @Override
            public void onFail(String error) {
                // A server failure and a refused delete both give the same delete-failed toast; a
                // network error gets its own.
                dismissProgress();
                showInfoToast(getString(R.string.app_delete_fail));
            }
        });
    }
}
