/*
 * Lists users in a RecyclerView. The users come from a FindUserResult passed in the "data" extra,
 * and each row can open a care request. onCreate must read the intent (getData) before initData
 * copies its users into the adapter's list, and initData must create the adapter before
 * addListener registers callbacks on it. A side index view scrolls the list to the first row for a
 * touched label. A full-screen search dialog filters the same users locally and hands the matches
 * to CareSearchResultActivity. Tapping add care stores the row position and opens
 * SendCareActivity. sendCare uses that stored position after a successful server reply to change
 * that row's status.
 */
package com.eltavel.fitup.setup.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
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
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.adapter.ContactAdapter;
import com.eltavel.fitup.setup.model.FindUserInfo;
import com.eltavel.fitup.setup.model.FindUserResult;
import com.eltavel.fitup.setup.model.SendCareBean;
import com.eltavel.fitup.utils.InputMethodUtils;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.widget.ContactSideView;
import com.eltavel.fitup.widget.FullDialog;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhoneContractActivity extends BaseActivity implements View.OnClickListener {
    private final String tag = "PhoneContractActivity";
    /**
     * This stays null when the intent has no "data" extra. initData and the search both check for
     * null before reading it.
     */
    private FindUserResult userResult;
    private ContactAdapter adapter;
    /**
     * This list backs the adapter and holds a copy of the users array in its original order.
     */
    private List<FindUserInfo> datas;
    /**
     * Stays "" when the application has no user info or no user object, and is passed to the
     * adapter either way.
     */
    private String selfPhoto = "";
    //控件
    private RelativeLayout rl_toolbar;//标题栏
    private ImageButton ib_back;//返回
    private ContactSideView csv;
    //搜索界面
    private Dialog searchDialog;
    private EditText et_search;//搜索框
    private ImageButton ib_clear;
    private RecyclerView rcy_contract;
    /**
     * Used only for the delayed keyboard show and hide runs.
     */
    private MyHandler handler;
    private LinearLayoutManager layoutManager;
    //关爱发送状态
    private int position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_contract);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        getData();
        initView();
        initData();
        addListener();
    }

    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            // getParcelableExtra returns null when the extra is missing, which leaves an empty
            // list.
            userResult = intent.getParcelableExtra("data");
        }
    }

    private void initView() {
        rl_toolbar = findViewById(R.id.rl_toolbar);
        ib_back = findViewById(R.id.ib_back);
        rcy_contract = findViewById(R.id.rcy_contract);
        csv = findViewById(R.id.csv);
    }

    private void initData() {
        handler = new MyHandler(this);
        UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
        if (uirb != null) {
            UserInfo userinfo = uirb.getUserinfo();
            if (userinfo != null) {
                selfPhoto = userinfo.getProfilePhoto();
            }
        }
        datas = new ArrayList<>();
        if (userResult != null) {
            FindUserInfo[] users = userResult.getUsers();
            if (users != null && users.length != 0) {
                // The array's elements are copied into the mutable list the adapter reads. A null
                // or empty array leaves datas empty.
                Collections.addAll(datas, users);
            }
        }
        adapter = new ContactAdapter(PhoneContractActivity.this, datas, selfPhoto);
        layoutManager = new LinearLayoutManager(PhoneContractActivity.this);
        rcy_contract.setLayoutManager(layoutManager);
        rcy_contract.setAdapter(adapter);
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        adapter.setListener(new ContactAdapter.ContractListener() {
            @Override
            public void onSearch() {
                showSearchDialog();
            }

            @Override
            public void onAddCare(int pos, String userId, String userName) {
                UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
                if (uirb != null) {
                    position = pos;
                    Logger.i(tag, "pos=" + pos);
                    FindUserInfo cared = new FindUserInfo();
                    cared.setUserID(userId);
                    cared.setName(userName);
                    Intent intent = new Intent();
                    intent.setClass(PhoneContractActivity.this, SendCareActivity.class);
                    intent.putExtra("cared", cared);
                    startActivity(intent);
                }
            }
        });
        csv.setListener(new ContactSideView.SideListener() {
            @Override
            public void onSideTouch(String label) {
                // getScrollPosition turns the touched label into an adapter index, and offset 0
                // places that row at the top of the list.
                layoutManager.scrollToPositionWithOffset(adapter.getScrollPosition(label), 0);
            }
        });
    }

    //发送关爱
    private void sendCare(SendCareBean caredId) {
        // onStart shows the progress indicator, and each of the other three callbacks dismisses it
        // first. A reply counts as success only when it parses to a bean with result_code 0. For
        // example, result_code 0 shows the success toast and updates the row at position. A
        // result_code of 1, or a null bean, shows the failure toast.
        FitupHttpUtil.getInstance((MyApplication) getApplication()).sendCare(caredId, new HttpCallBack() {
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
            public void onSuccess(String result) {
                dismissProgress();
                Gson gson = new Gson();
                BaseResultBean baseResultBean = gson.fromJson(result, BaseResultBean.class);
                if (baseResultBean != null) {
                    int code = baseResultBean.getResult_code();
                    if (code == 0) {
                        showSuccessToast(getString(R.string.app_send_care_success));
                        adapter.changeStatus(position);
                    } else {
                        showInfoToast(getString(R.string.app_send_care_fail));
                    }
                } else {
                    showInfoToast(getString(R.string.app_send_care_fail));
                }
            }

            @Override
            public void onFail(String errorMsg) {
                dismissProgress();
                showInfoToast(getString(R.string.app_send_care_fail));
            }
        });
    }

    private void showSearchDialog() {
        // Views and listeners are set up only once. Later calls skip this block and only reset the
        // text and show the dialog.
        if (searchDialog == null) {
            searchDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_search, null);
            et_search = view.findViewById(R.id.et_search);
            Button bnt_cancel = view.findViewById(R.id.bnt_cancel);
            ib_clear = view.findViewById(R.id.ib_search_clear);
            View viewBlank = view.findViewById(R.id.view);
            // The clear button stays hidden until there is text. onTextChanged shows it for
            // non-empty text and hides it again when the text becomes empty.
            ib_clear.setVisibility(View.INVISIBLE);
            //添加监听器
            et_search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String content = s.toString();
                    if (!content.isEmpty()) {
                        ib_clear.setVisibility(View.VISIBLE);
                    } else {
                        ib_clear.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the keyboard's search action triggers a query, and blank input does
                    // nothing. Returning false leaves the event unconsumed.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        String content = v.getText().toString();

                        if (!content.isEmpty()) {
                            //隐藏对话框
                            dismissSearchDialog();
                            //数据查询
                            if (userResult != null) {
                                // Each user is matched against the full userResult array, not
                                // against datas. The name used is subName when that is non-empty,
                                // and otherwise the name. A user matches when this name or the
                                // username contains the query as a case-sensitive substring. For
                                // example, query "an" with name "Anna" and username "dan01"
                                // matches only through "dan01".
                                FindUserInfo[] info = userResult.getUsers();
                                List<FindUserInfo> results = new ArrayList<>();
                                if (info != null) {
                                    for (FindUserInfo i : info) {
                                        String name = i.getName();
                                        String subName = i.getSubUserName();
                                        if (subName != null && !subName.isEmpty()) {
                                            name = subName;
                                        }
                                        String username = i.getUsername();
                                        //通过名字和USERNAME查询
                                        if ((name != null && name.contains(content)) || (username != null && username.contains(content))) {
                                            results.add(i);
                                        }
                                    }
                                }
                                //搜索结果界面
                                Intent intent = new Intent();
                                intent.setClass(PhoneContractActivity.this, CareSearchResultActivity.class);
                                intent.putExtra("type", 2);
                                intent.putExtra("content", content);
                                Bundle bundle = new Bundle();
                                // The cast holds because results was created as an ArrayList.
                                bundle.putParcelableArrayList("datas", (ArrayList<FindUserInfo>) results);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                // With no userResult, the results screen still opens, with the
                                // query and an empty list.
                                List<FindUserInfo> results = new ArrayList<>();
                                //搜索结果界面
                                Intent intent = new Intent();
                                intent.setClass(PhoneContractActivity.this, CareSearchResultActivity.class);
                                intent.putExtra("type", 2);
                                intent.putExtra("content", content);
                                Bundle bundle = new Bundle();
                                bundle.putParcelableArrayList("datas", (ArrayList<FindUserInfo>) results);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        }
                    }
                    return false;
                }
            });
            ib_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    et_search.setText("");
                    ib_clear.setVisibility(View.INVISIBLE);
                }
            });
            bnt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //隐藏键盘
                    dismissSearchDialog();
                }
            });
            viewBlank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //取消会话
                    dismissSearchDialog();
                }
            });
            searchDialog.setContentView(view);
            // Back or outside cancel also goes through dismissSearchDialog, so the toolbar comes
            // back and the keyboard is hidden.
            searchDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dismissSearchDialog();
                }
            });
        }
        // The text is cleared on each open so the previous query doesn't show, and the field gets
        // focus so it can take keyboard input.
        et_search.setText("");
        et_search.requestFocus();
        searchDialog.show();
        // The toolbar is hidden while the dialog covers the screen. dismissSearchDialog makes it
        // visible again.
        rl_toolbar.setVisibility(View.GONE);
        //打开键盘延迟200
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodUtils.showInputMethod(PhoneContractActivity.this);
            }
        }, 200);
    }

    private void dismissSearchDialog() {
        if (searchDialog != null) {
            searchDialog.dismiss();
        }
        // The toolbar is restored even when the dialog was never created.
        rl_toolbar.setVisibility(View.VISIBLE);
        //隐藏键盘
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodUtils.hideInputMethod(PhoneContractActivity.this);
            }
        }, 200);
    }

    /**
     * Keeps the activity only through a WeakReference and doesn't override message handling. Only
     * the Runnables posted through postDelayed run on it.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<PhoneContractActivity> reference;

        MyHandler(PhoneContractActivity activity) {
            reference = new WeakReference<>(activity);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener. The search dialog's controls have
        // their own listeners.
        if (v.getId() == R.id.ib_back) {
            finish();
        }
    }
}
