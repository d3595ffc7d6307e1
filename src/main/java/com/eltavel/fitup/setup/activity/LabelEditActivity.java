/*
 * Edits the labels attached to one friend record passed in through the intent, then saves them to
 * the server. Labels live in three structures: labels holds the strings, labels2 holds the chip
 * TextViews shown in fl_label, and labelStates holds each chip's highlight flag. addLabel appends
 * to labels2 and labelStates together, and deletion removes from both at one index. Labels are
 * typed into a trailing EditText or tapped in a cloud of all known labels. ib_comple's enabled
 * state is the dirty flag: any change enables it, a successful save disables it, and leaving while
 * it is enabled asks for confirmation. Every path that closes the screen returns result code 1
 * with the friend bean under "cared".
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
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
import com.eltavel.fitup.setup.model.FriendInfo;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.widget.ConfirmDialog2;
import com.wind.me.xskinloader.SkinManager;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LabelEditActivity extends BaseActivity implements View.OnClickListener {

    private String tag = "LabelEditActivity";
    private ConfirmDialog2 confirmDialog;
    private ImageButton ib_back;
    private ImageButton ib_comple;
    private FlowLayout fl_label;
    /**
     * After initData this is the input box added by initEdittext; every listener reads and clears
     * it.
     */
    private EditText editText;
    /**
     * Chip views currently shown in fl_label, in insertion order; the same index addresses the
     * chip's flag in labelStates.
     */
    final List<TextView> labels2 = new ArrayList<>();
    /**
     * One highlight flag per chip in labels2. A flag is true while its chip is selected and its
     * delete popup is open.
     */
    final List<Boolean> labelStates = new ArrayList<>();
    private FriendInfo careBean;
    /**
     * Label strings being edited. The list starts as the intent's "labels" extra, or empty, and
     * checkSave joins it into the saved value.
     */
    private ArrayList<String> labels;
    /**
     * Every known label offered in the tag cloud; only read here.
     */
    private ArrayList<String> allLabels;
    private TagAdapter allAdapter;
    private TagFlowLayout fl_all_label;
    private PopupWindow popupWindow;
    private View view;
    private Button btn_delete;
    /**
     * Copy of the tag cloud's selected positions, replaced on every selection change.
     */
    final Set<Integer> set = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label_edit);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        setSwipeBackEnable(false);
        // getData must run before initData, which reads labels and allLabels.
        getData();
        initView();
        initData();
        addListener();
    }

    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            careBean = intent.getParcelableExtra("cared");
            labels = intent.getStringArrayListExtra("labels");
            allLabels = intent.getStringArrayListExtra("allLabels");
        }
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        ib_comple = findViewById(R.id.ib_comple);
        fl_label = findViewById(R.id.fl_label);
        fl_all_label = findViewById(R.id.fl_all_label);
    }

    private void initData() {
        // Starts disabled so the screen opens clean; the existing labels added below go straight
        // through addLabel and do not enable it.
        ib_comple.setEnabled(false);
        if (labels == null) {
            labels = new ArrayList<>();
        }
        if (allLabels == null) {
            allLabels = new ArrayList<>();
        }
        for (int i = 0; i < labels.size(); i++) {
            // A throwaway EditText is inflated for each label only to carry the text into
            // addLabel, which reads and clears it. addLabel also skips duplicates, so a repeated
            // label yields one chip.
            editText = (EditText) getLayoutInflater().inflate(R.layout.view_friend_add_label_item, fl_label, false);
            editText.setText(labels.get(i));
            addLabel(editText);
        }
        initEdittext();
        initAllLabelLayout();
    }

    private void initEdittext() {
        // The box is added after the existing chips, and addLabel calls bringToFront on it after
        // each new chip so it stays last in the row.
        editText = (EditText) getLayoutInflater().inflate(R.layout.view_friend_add_label_item, fl_label, false);
        fl_label.addView(editText);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing clears any chip highlight.
                tagNormal();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On any editor action, blank text only clears highlights. Otherwise the trimmed
                // text becomes a chip, and if new it is added to labels and marks the screen
                // dirty; typing " run " adds "run". Returning false leaves the action to default
                // handling as well.
                String str = editText.getText().toString().trim();
                if (TextUtils.isEmpty(str)) {
                    tagNormal();
                } else {
                    addLabel(editText);
                    if (!labels.contains(str)) {
                        ib_comple.setEnabled(true);
                        labels.add(str);
                    }
                }

                return false;
            }
        });
    }

    private void initAllLabelLayout() {
        // Adapter rendering each known label as a TextView in the tag cloud.
        allAdapter = new TagAdapter<String>(allLabels) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.view_friend_label_item2,
                        null, false);
                tv.setText(s);
                return tv;
            }
        };
        fl_all_label.setAdapter(allAdapter);
        // Compares every attached label with every known label and passes each matching cloud
        // position to setSelectedList, then refreshes the cloud.
        for (int i = 0; i < labels.size(); i++) {
            for (int j = 0; j < allLabels.size(); j++) {
                if (labels.get(i).equals(allLabels.get(j))) {
                    allAdapter.setSelectedList(j);
                }
            }
        }
        allAdapter.notifyDataChanged();
        fl_all_label.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // With no labels yet, a tapped cloud label is added through the input box, which
                // creates its chip and its string.
                if (labels.size() == 0) {
                    editText.setText(allLabels.get(position));
                    addLabel(editText);
                    if (!labels.contains(allLabels.get(position))) {
                        ib_comple.setEnabled(true);
                        labels.add(allLabels.get(position));
                    }
                    return false;
                }
                // Tapping a label that is already attached removes it. The loop drops the chip and
                // the string at the same index i from labels2 and labels, relying on both lists
                // being in the same order.
                if (labels.contains(allLabels.get(position))) {
                    for (int i = 0; i < labels.size(); i++) {
                        if (allLabels.get(position).equals(labels.get(i))) {
                            fl_label.removeView(labels2.get(i));
                            labels2.remove(i);
                            labels.remove(i);
                        }
                    }
                    ib_comple.setEnabled(true);
                } else {
                    // An unattached label is added as a chip and appended to labels, and the
                    // screen becomes dirty.
                    editText.setText(allLabels.get(position));
                    addLabel(editText);
                    labels.add(allLabels.get(position));
                    ib_comple.setEnabled(true);
                }
                return false;
            }
        });
        fl_all_label.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                set.clear();
                set.addAll(selectPosSet);
            }
        });
    }

    /**
     * Turns the input box's trimmed text into a chip appended to fl_label, labels2 and
     * labelStates, then clears the box and refocuses it. Blank text adds nothing; text equal to an
     * existing chip only clears the box. It never touches labels, so callers add the string
     * themselves. It returns true on every path, and no caller reads the result.
     */
    private boolean addLabel(EditText editText) {
        String str = editText.getText().toString().trim();
        if (str.equals("")) {
            return true;
        }
        for (TextView labelView : labels2) {
            if (labelView.getText().toString().equals(str)) {
                editText.setText("");
                editText.requestFocus();
                return true;
            }
        }
        final TextView temp = getTag(editText.getText().toString().trim());
        labels2.add(temp);
        labelStates.add(false);
        temp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is looked up on each click rather than captured, because deleting an
                // earlier chip shifts later ones down.
                final int curIndex = labels2.indexOf(temp);
                // The first tap highlights the chip and opens its delete popup; tapping a
                // highlighted chip restores its normal look.
                if (!labelStates.get(curIndex)) {
                    SkinManager.get().setViewBackground(temp, R.drawable.sp_friend_label2);
                    SkinManager.get().setTextViewColor(temp, R.color.nor_cl_friend_label2);
                    labelStates.set(curIndex, true);
                    showPopUp(curIndex);
                } else {
                    SkinManager.get().setViewBackground(temp, R.drawable.sp_friend_label);
                    SkinManager.get().setTextViewColor(temp, R.color.nor_cl_friend_label);
                    labelStates.set(curIndex, false);
                }
            }
        });
        fl_label.addView(temp);
        editText.bringToFront();
        editText.setText("");
        editText.requestFocus();
        return true;
    }


    private void tagNormal() {
        // Restores the normal look of every highlighted chip and clears its flag.
        for (int i = 0; i < labelStates.size(); i++) {
            if (labelStates.get(i)) {
                TextView labelTv = labels2.get(i);
                labelStates.set(i, false);
                SkinManager.get().setViewBackground(labelTv, R.drawable.sp_friend_label);
                SkinManager.get().setTextViewColor(labelTv, R.color.nor_cl_friend_label);
            }
        }
    }

    private TextView getTag(String str) {
        TextView labelTv = (TextView) getLayoutInflater().inflate(R.layout.view_friend_label_item3, fl_label,
                false);
        labelTv.setText(str);
        return labelTv;
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        ib_comple.setOnClickListener(this);
        // Tapping the label area commits any typed text the same way as the editor action.
        fl_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = editText.getText().toString().trim();
                if (TextUtils.isEmpty(str)) {
                    tagNormal();
                } else {
                    addLabel(editText);
                    if (!labels.contains(str)) {
                        ib_comple.setEnabled(true);
                        labels.add(str);
                    }
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                // An enabled complete button means unsaved changes, so the user is asked before
                // leaving.
                if (ib_comple.isEnabled()) {
                    showConfirmDialog();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("cared", careBean);
                    setResult(1, intent);
                    finish();
                }
                break;
            case R.id.ib_comple:
                checkSave(true);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same rule as the back button; returning true consumes
        // the key so the default finish doesn't also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ib_comple.isEnabled()) {
                showConfirmDialog();
            } else {
                Intent intent = new Intent();
                intent.putExtra("cared", careBean);
                setResult(1, intent);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds a one-friend change request carrying the joined labels plus the bean's current note,
     * description and dontShow flag, then sends it. Nothing happens if the logged-in user info or
     * the friend bean is missing.
     */
    private void checkSave(boolean closeAfter) {
        UserInfoResultBean userInfo = ((MyApplication) getApplication()).getUirb();
        if (userInfo != null && careBean != null) {
            String label = "";
            StringBuilder sb = new StringBuilder();
            if (labels != null && labels.size() > 0) {
                for (String str : labels) {
                    if (!(TextUtils.isEmpty(str))) {
                        // Non-empty labels are joined with the separator "#JWAPP#" and the
                        // trailing separator is cut off, so ["run","gym"] gives "run#JWAPP#gym".
                        // The check is > 0 because the buffer always begins with a non-empty
                        // label, never a separator. With no non-empty labels the label stays "".
                        sb.append(str).append("#JWAPP#");
                    }
                }
                if (sb.lastIndexOf("#JWAPP#") > 0) {
                    label = sb.substring(0, sb.lastIndexOf("#JWAPP#"));
                }
            }
            String note = careBean.getNote();
            // Nulls become empty strings so the request never carries a null note or description.
            if (note == null) {
                note = "";
            }

            String description = careBean.getDescription();
            if (description == null) {
                description = "";
            }
            ChangeFriends changeFriends = new ChangeFriends();
            changeFriends.setSessionID(userInfo.getSessionID());
            changeFriends.setUserID(userInfo.getUserID());
            ChangeFriend[] friends = new ChangeFriend[1];
            ChangeFriend changeFriend = new ChangeFriend();
            String userID = careBean.getUserID();
            String subUserID = careBean.getSubUserID();
            // A friend with a subUserID is addressed by it; otherwise the bean's userID is sent.
            if (subUserID != null) {
                changeFriend.setFriendID(subUserID);
            } else {
                changeFriend.setFriendID(userID);
            }
            changeFriend.setNote(note);
            changeFriend.setLabel(label);
            changeFriend.setDescription(description);
            changeFriend.setDontShow(careBean.isDontShow());
            friends[0] = changeFriend;
            changeFriends.setFriends(friends);


            updateFriend(changeFriends, label, closeAfter);
        }
    }

    private void showConfirmDialog() {
        // The dialog is built once and reused. "No" discards the changes and closes with the
        // unmodified bean; "yes" saves and closes only if the save succeeds.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog2(this);
            confirmDialog.setContent(getString(R.string.app_label_confirm));
            confirmDialog.setNegativeOpt(getString(R.string.app_no), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissConfirmDialog();
                    Intent intent = new Intent();
                    intent.putExtra("cared", careBean);
                    setResult(1, intent);
                    finish();
                }
            });
            confirmDialog.setActiveOpt(getString(R.string.app_yes), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissConfirmDialog();
                    checkSave(true);
                }
            });
        }
        confirmDialog.show();
    }

    private void dismissConfirmDialog() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    /**
     * Shows a delete popup above the chip at curIndex. The popup and its view are created once,
     * but both listeners are replaced on every call so they act on the current chip and index.
     */
    private void showPopUp(final int curIndex) {
        final TextView temp = labels2.get(curIndex);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(LabelEditActivity.this, null,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view = getLayoutInflater().inflate(R.layout.view_popup, null);
            btn_delete = view.findViewById(R.id.btn_delete);
            popupWindow.setContentView(view);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The bounds check covers an index that a delete has removed before the popup is
                // dismissed.
                if (labelStates != null && curIndex < labelStates.size()) {
                    SkinManager.get().setViewBackground(temp, R.drawable.sp_friend_label);
                    SkinManager.get().setTextViewColor(temp, R.color.nor_cl_friend_label);
                    labelStates.set(curIndex, false);
                }
            }
        });
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (labels2 != null && curIndex < labels2.size()) {
                    fl_label.removeView(temp);
                    // The chip and its flag are removed at the same index so labels2 and
                    // labelStates stay aligned; the string is removed from labels by value.
                    labels2.remove(curIndex);
                    ib_comple.setEnabled(true);
                    labelStates.remove(curIndex);
                    String str = temp.getText().toString();
                    Logger.i(tag, "str = " + str);
                    if (labels != null && str != null) {
                        labels.remove(str);
                    }
                }
                popupWindow.dismiss();
            }
        });
        // The horizontal offset centres the popup over the chip, and the negative 83 dp vertical
        // offset lifts it above the chip.
        popupWindow.showAsDropDown(temp, (temp.getWidth() - view.getWidth()) / 2,
                -ScreenUtil.dip2px(this, 83));

    }

    /**
     * Sends the change request, showing progress on start and dismissing it on every outcome.
     * Success needs result_code 0: the bean's label is then updated and the dirty flag cleared,
     * and with closeAfterSuccess the screen finishes with the updated bean. A network error, a
     * non-zero code or a failure only shows a toast and leaves the screen dirty, so the user can
     * try again.
     */
    private void updateFriend(ChangeFriends friends, final String label, final boolean closeAfterSuccess) {
        FitupHttpUtil.getInstance((MyApplication) getApplication())
                .changeFriend(friends, new HttpCallBack() {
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
                        BaseResultBean bean = new Gson().fromJson(jsonStr, BaseResultBean.class);
                        if (bean != null && bean.getResult_code() == 0) {
                            showSuccessToast(getString(R.string.app_setting_success));
                            ib_comple.setEnabled(false);
                            if (careBean != null) {
                                careBean.setLabel(label);
                            }
                            if (closeAfterSuccess) {
                                //直接finish

                                Intent intent = new Intent();
                                intent.putExtra("cared", careBean);
                                setResult(1, intent);
                                finish();
                            }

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

    private void delByTest(String key) {
    }
}
