/*
 * Lets the signed-in user send a care request to the person passed in the launching intent. It
 * prefills the requester and display-name fields and collects free-text labels before posting.
 * Labels are typed into one edit box inside a flow layout, and pressing the editor action or
 * tapping the layout turns the text into a tag view. Three structures track tags: labels2 holds
 * tag views, labelStates holds each tag's selected flag at the same index, and labels holds the
 * distinct strings that are sent. Tapping a tag selects it and opens a popup whose delete button
 * removes it from all three. Send joins the labels and posts a SendFriend request, closing the
 * screen on success.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.BaseResultBean;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.model.FindUserInfo;
import com.eltavel.fitup.setup.model.SendFriend;
import com.eltavel.fitup.utils.ScreenUtil;
import com.wind.me.xskinloader.SkinManager;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @Fuction: 关心发送
 */
public class SendCareActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_back;
    private EditText et_care_request;
    private EditText et_care_name;
    private FlowLayout fl_label;
    private EditText et_care_des;
    private Button btn_care_send;

    /**
     * The single input box, which stays inside the flow layout alongside the tags; addLabel moves
     * it back to the end after each new tag.
     */
    private EditText editText;
    private PopupWindow popupWindow;
    private Button btn_delete;
    /**
     * Distinct label strings in insertion order; the send action joins these, not the tag views.
     */
    private ArrayList<String> labels;
    /**
     * labels2 and labelStates are parallel lists, so every add or remove must touch both to keep
     * index i referring to the same tag.
     */
    final List<TextView> labels2 = new ArrayList<>();
    final List<Boolean> labelStates = new ArrayList<>();

    /**
     * Read from the "cared" extra; when it is null, the name fields stay empty and pressing send
     * builds no request.
     */
    private FindUserInfo caredUser;
    /**
     * Popup content, inflated once together with the popup and reused.
     */
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_care);
        //设置颜色
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // getData must run before initData because initData reads caredUser, and initView must run
        // before it because it fills the views.
        getData();
        initView();
        initData();
        addListener();

    }

    /**
     * Function 获取数据
     */
    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            caredUser = intent.getParcelableExtra("cared");//接收关心的人对象

        }
    }

    /**
     * Function ：初始化视图
     */
    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        et_care_request = findViewById(R.id.et_care_request);
        et_care_name = findViewById(R.id.et_care_name);
        fl_label = findViewById(R.id.fl_label);
        et_care_des = findViewById(R.id.et_care_des);
        btn_care_send = findViewById(R.id.btn_care_send);
    }

    /**
     * Function : 初始化数据
     */
    private void initData() {
        if (caredUser != null) {
            String userName = caredUser.getName();
            String subUserName = caredUser.getSubUserName();
            String showName;
            // A non-empty sub-user name wins; a null or empty one falls back to the account name.
            if (subUserName != null && !subUserName.isEmpty()) {
                showName = subUserName;
            } else {
                showName = userName;
            }
            et_care_name.setText(showName);
        }
        //获取当前登陆的用户对象
        UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
        // The requester field is prefilled with the signed-in user's name only when a cared user
        // is also present.
        if (uirb != null && caredUser != null) {
            UserInfo userinfo = uirb.getUserinfo();
            if (userinfo != null) {
                String name = userinfo.getName();
                if (name != null) {
                    et_care_request.setText(name);
                }
            }
        }
        labels = new ArrayList<>();

        // Called after labels is created, so the box and its listeners exist once setup ends.
        initEdittext();
    }


    /**
     * Function ：初始化标签编辑框
     */
    private void initEdittext() {
        // Inflated against fl_label without attaching, so it gets the flow layout's params, then
        // added explicitly.
        editText = (EditText) getLayoutInflater().inflate(R.layout.view_friend_add_label_item, fl_label, false);
        fl_label.addView(editText);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Any typing clears every tag's selected highlight.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //输入的变化
                tagNormal();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Trimmed, so whitespace-only input counts as empty and only clears selections.
                String curString = editText.getText().toString().trim();
                if (TextUtils.isEmpty(curString)) {
                    tagNormal();
                } else {
                    // addLabel empties the box, so curString is read beforehand to record the
                    // label.
                    addLabel(editText);
                    if (!labels.contains(curString)) {
                        labels.add(curString);
                    }
                }
                // Returning false leaves the event unconsumed, so the default editor action still
                // runs.
                return false;
            }
        });
    }

    /**
     * Function : 添加标签
     */
    private boolean addLabel(final EditText curEditText) {
        // Empty text creates nothing; text equal to an existing tag's text (exact, case-sensitive
        // match) only clears and refocuses the box.
        String curString = curEditText.getText().toString().trim();
        if (curString.equals("")) {
            return true;
        } else {
            for (TextView label : labels2) {
                String string = label.getText().toString();
                if (string.equals(curString)) {
                    curEditText.setText("");
                    curEditText.requestFocus();
                    return true;
                }
            }
        }
        final TextView temp = getTag(curEditText.getText().toString().trim());
        labels2.add(temp);
        // The new tag starts unselected, and its flag is appended at the same index as its view.
        labelStates.add(false);

        temp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is looked up at click time because deleting earlier tags shifts
                // positions.
                int curIndex = labels2.indexOf(temp);
                boolean curLabelState = labelStates.get(curIndex);
                // Toggles the tag: an unselected tag is highlighted and opens the delete popup,
                // while a selected one returns to the normal look.
                if (!curLabelState) {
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
        // bringToFront moves the input box to the last child of the flow layout, so it follows the
        // newest tag.
        curEditText.bringToFront();
        curEditText.setText("");
        curEditText.requestFocus();
        return true;
    }

    /**
     * Function ：标签状态恢复初始状态,清除所有点击按钮状态
     */
    private void tagNormal() {
        // Resets each selected tag to the normal background and colour and sets its flag to false.
        int len = labelStates.size();
        TextView tagContainer;
        for (int i = 0; i < len; i++) {
            boolean curBoolean = labelStates.get(i);
            if (curBoolean) {
                tagContainer = labels2.get(i);
                labelStates.set(i, false);
                SkinManager.get().setViewBackground(tagContainer, R.drawable.sp_friend_label);
                SkinManager.get().setTextViewColor(tagContainer, R.color.nor_cl_friend_label);
            }
        }
    }

    /****
     * Fuction : 获取标签对象
     */
    private TextView getTag(String s) {
        TextView tag = (TextView) getLayoutInflater().inflate(R.layout.view_friend_label_item3, fl_label, false);
        tag.setText(s);
        return tag;
    }

    /**
     * Function ： 添加监听
     */
    private void addListener() {
        ib_back.setOnClickListener(this);
        fl_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the layout behaves like the editor action: pending text becomes a tag,
                // and empty text clears selections.
                String curString = editText.getText().toString().trim();
                if (TextUtils.isEmpty(curString)) {
                    //输入框为空时恢复所有标签的正常状态
                    tagNormal();
                } else {
                    addLabel(editText);
                    if (!labels.contains(curString)) {
                        labels.add(curString);
                    }
                }
            }
        });

        btn_care_send.setOnClickListener(this);
    }

    /**
     * Function ：弹出pop
     */
    private void showPopUp(final int curIndex) {
        // temp and curIndex are captured by the listeners below, which are set again on every show
        // so they refer to the tapped tag.
        final TextView temp = labels2.get(curIndex);
        // The popup and its content view are built only on first use and reused afterwards.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(this, null, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            view = getLayoutInflater().inflate(R.layout.view_popup, null);
            btn_delete = view.findViewById(R.id.btn_delete);
            popupWindow.setContentView(view);
            popupWindow.setOutsideTouchable(true);//设置点击其他的地方可以隐藏popupWindow
            popupWindow.setBackgroundDrawable(new BitmapDrawable());//设置一个透明的背景，如果不设置点击外部无法隐藏popupWindow
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //弹窗消失时把该标签恢复为正常状态
                if (labelStates != null && curIndex < labelStates.size()) {
                    SkinManager.get().setViewBackground(temp, R.drawable.sp_friend_label);
                    SkinManager.get().setTextViewColor(temp, R.color.nor_cl_friend_label);
                    labelStates.set(curIndex, false);
                }
            }
        });

        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (labels2 != null && curIndex < labels2.size()) {
                    fl_label.removeView(temp);
                    // Removes by position from both parallel lists; labels is cleaned by string
                    // value instead.
                    labels2.remove(curIndex);
                    labelStates.remove(curIndex);
                    String curString = temp.getText().toString();
                    if (labels != null && curString != null) {
                        labels.remove(curString);
                    }
                }
                // Dismissing also fires the dismiss listener set above.
                popupWindow.dismiss();
            }
        });
        // Centres the popup horizontally over the tag: a 200px tag and a 120px popup view give
        // offsetX = 40.
        int offsetX = (temp.getWidth() - view.getWidth()) / 2;
        int offsetY = ScreenUtil.dip2px(this, 83);
        // The negative y offset places the popup 83dp above the tag's bottom edge instead of below
        // it.
        popupWindow.showAsDropDown(temp, offsetX, -offsetY);
    }

    /**
     * Function ：点击事件
     */

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_care_send:
                UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
                // The request text comes from the requester field and the note from the
                // display-name field.
                String content = et_care_request.getText().toString();
                String note = et_care_name.getText().toString();
                StringBuilder stringBuilder = new StringBuilder();
                String labelString = "";
                // Non-empty labels are joined with the separator, e.g. "run" and "swim" build
                // "run#JWAPP#swim#JWAPP#".
                if (labels != null && labels.size() > 0) {
                    for (String curString : labels) {
                        if (!TextUtils.isEmpty(curString)) {
                            stringBuilder.append(curString).append("#JWAPP#");
                        }
                    }
                    // Cuts at the last separator to drop the trailing one: "run#JWAPP#swim#JWAPP#"
                    // becomes "run#JWAPP#swim".
                    int endIndex = stringBuilder.lastIndexOf("#JWAPP#");
                    labelString = stringBuilder.substring(0, endIndex);
                }
                String description = et_care_des.getText().toString();
                // With no signed-in user or no cared user, nothing is sent and no message is
                // shown.
                if (uirb != null && caredUser != null) {
                    SendFriend sendFriend = new SendFriend();
                    sendFriend.setUserID(uirb.getUserID());
                    sendFriend.setSessionID(uirb.getSessionID());
                    String userID = caredUser.getUserID();
                    String subUserID = caredUser.getSubUserID();
                    // Any non-null sub-user ID is used as the friend ID, even an empty one; only
                    // null falls back to the user ID.
                    if (subUserID != null) {
                        sendFriend.setFriendID(subUserID);
                    } else {
                        sendFriend.setFriendID(userID);
                    }
                    sendFriend.setContent(content);
                    sendFriend.setNote(note);
                    sendFriend.setLabel(labelString);
                    sendFriend.setDescription(description);

                    sendCare(sendFriend);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Function : 发送关心
     */
    private void sendCare(SendFriend sendFriend) {
        // onStart shows the progress dialog, and each outcome callback dismisses it before showing
        // its toast.
        FitupHttpUtil.getInstance((MyApplication) getApplication()).sendFriend(sendFriend, new HttpCallBack() {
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
            public void onSuccess(String s) {
                dismissProgress();
                Gson gson = new Gson();
                BaseResultBean brb = gson.fromJson(s, BaseResultBean.class);
                // Code 0 shows success and closes the screen; code 35 gets its own info message;
                // any other code or an unparsed null result shows the generic failure.
                if (brb != null && brb.getResult_code() == 0) {
                    showSuccessToast(getString(R.string.app_send_care_success));
                    finish();
                } else if (brb != null && brb.getResult_code() == 35) {
                    showInfoToast(getString(R.string.app_friend_send_much));
                } else {
                    showInfoToast(getString(R.string.app_send_care_fail));
                }
            }

            @Override
            public void onFail(String s) {
                dismissProgress();
                showInfoToast(getString(R.string.app_send_care_fail));
            }
        });
    }
}
