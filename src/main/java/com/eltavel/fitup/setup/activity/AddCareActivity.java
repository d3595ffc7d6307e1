/*
 * Lets the user find someone to add in three ways: a full-screen search box, a QR-code scan, or
 * matching phone contacts against the server. Typed text opens CareSearchResultActivity with type
 * 0, and a scanned uid opens it with type 1. For contacts, the permission check leads to
 * queryContract, which starts QueryContractThread to fill the shared contracts list off the main
 * thread. That thread posts message 1 to MyHandler, which calls queryContractByWeb on the main
 * thread to send the numbers and open PhoneContractActivity with the parsed reply. The handler
 * also runs the delayed keyboard show and hide, so it must exist before any click is handled.
 */
package com.eltavel.fitup.setup.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.zxing.activity.CaptureActivity;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.model.CheckContacts;
import com.eltavel.fitup.setup.model.Contract;
import com.eltavel.fitup.setup.model.FindUserInfo;
import com.eltavel.fitup.setup.model.FindUserResult;
import com.eltavel.fitup.utils.InputMethodUtils;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.TipDialog2;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;

public class AddCareActivity extends BaseActivity implements View.OnClickListener {
    private final String tag = "AddCareActivity";
    /**
     * Created in initData. It carries the contacts-done message and the 200 ms keyboard runnables,
     * and onDestroy clears it.
     */
    private MyHandler handler;
    /**
     * Hidden while the search dialog is open and shown again by dismissSearchDialog.
     */
    private RelativeLayout rl_toolbar;
    private ImageButton ib_back;
    private RelativeLayout rl_search;
    private RelativeLayout rl_contract;
    private RelativeLayout rl_qr_code_scan;

    /**
     * Built lazily on the first search tap and then reused; et_search and ib_clear are views
     * inside it.
     */
    private Dialog searchDialog;
    private EditText et_search;
    private ImageButton ib_clear;

    // 联系人
    private List<Contract> contracts;
    /**
     * Non-null only while a permission explanation is pending; dismissInfoDialog sets it back to
     * null so the next request builds a dialog with its own text and request code.
     */
    private TipDialog2 tipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_care);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // initView must run before addListener because the listeners attach to the views it finds,
        // and initData creates the handler before any click can use it.
        initView();
        initData();
        addListener();
    }

    private void initView() {
        rl_toolbar = findViewById(R.id.rl_toolbar);
        ib_back = findViewById(R.id.ib_back);
        rl_search = findViewById(R.id.rl_search);
        rl_contract = findViewById(R.id.rl_contract);
        rl_qr_code_scan = findViewById(R.id.rl_qr_code_scan);
    }

    private void initData() {
        handler = new MyHandler(this);
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        rl_search.setOnClickListener(this);
        rl_contract.setOnClickListener(this);
        rl_qr_code_scan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_search:
                // The toolbar is hidden before the dialog appears; each close path goes through
                // dismissSearchDialog, which makes it visible again.
                rl_toolbar.setVisibility(View.GONE);
                showSearchDialog();
                break;
            case R.id.rl_contract:
                //读取联系人
                checkContractPromission();
                break;
            case R.id.rl_qr_code_scan:
                checkCameraPromission();
                break;
        }
    }

    /**
     * From API 23 the camera needs a runtime grant; below that the scanner opens directly. Request
     * code 2 marks this permission in onRequestPermissionsResult, and the scanner is started with
     * request code 1, which onActivityResult matches.
     */
    private void checkCameraPromission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                showInfoDialog(getString(R.string.app_permission10_des),new String[]{Manifest.permission.CAMERA}, 2);
            }else{
                Intent intent = new Intent();
                intent.setClass(this, CaptureActivity.class);
                intent.putExtra("type",0);
                startActivityForResult(intent,1);
            }
        }else{
            Intent intent = new Intent();
            intent.setClass(this, CaptureActivity.class);
            intent.putExtra("type",0);
            startActivityForResult(intent,1);
        }
    }

    /**
     * Shows an explanation first, and the system prompt only comes after the user taps its button.
     * If tipDialog still exists it is shown again as built, keeping the content, permissions and
     * request code from when it was created.
     */
    private void showInfoDialog(String content,String[] permissions, int requestCode) {
        if(tipDialog == null){
            tipDialog = new TipDialog2(this);
            tipDialog.setContent(content);
            tipDialog.setOpt(getString(R.string.app_spo2_i_get),getString(R.string.app_permission_pro), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissInfoDialog();
                    // The dialog is dismissed and nulled before the request, so a later denial and
                    // retry builds a new dialog.
                    ActivityCompat.requestPermissions(AddCareActivity.this,permissions, requestCode);
                }
            });
        }
        tipDialog.show();
    }

    private void dismissInfoDialog() {
        if(tipDialog != null){
            tipDialog.dismiss();
            tipDialog = null;
        }
    }

    /**
     * Request code 1 marks the contacts permission; if it is already granted, or the API level is
     * below 23, the contact query starts at once.
     */
    private void checkContractPromission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                showInfoDialog(getString(R.string.app_friend_contract_des),new String[]{Manifest.permission.READ_CONTACTS}, 1);
            }else{
                queryContract();
            }
        }else{
          queryContract();
        }
    }

    /**
     * Code 1 is contacts and code 2 is the camera, matching the check methods. Only the first
     * grant is read because each request asks for one permission, and an empty result array is
     * handled as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == 1){
            if(grantResults.length > 0){
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                   queryContract();
                }else{
                    showInfoToast(getString(R.string.app_contract_permission_not_granted));
                }
            }else{
                showInfoToast(getString(R.string.app_contract_permission_not_granted));
            }
        }else if(requestCode == 2){
            if(grantResults.length > 0){
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    // Builds the same scanner intent as checkCameraPromission, so the scan result
                    // arrives in onActivityResult under request code 1.
                    Intent intent = new Intent();
                    intent.setClass(this, CaptureActivity.class);
                    intent.putExtra("type",0);
                    startActivityForResult(intent,1);
                }else{
                    showInfoToast(getString(R.string.app_camer_permission_not_granted));
                }
            }else{
                showInfoToast(getString(R.string.app_camer_permission_not_granted));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the scanner launch. Only result code 161 is acted on and any other
        // result is ignored; the uid extra is forwarded as content with type 1.
        if(requestCode == 1){
            //扫描返回的二维码
            if(resultCode == 161){
                String result = data.getStringExtra("uid");
                Intent intent = new Intent();
                intent.setClass(this, CareSearchResultActivity.class);
                intent.putExtra("type",1);
                intent.putExtra("content",result);
                startActivity(intent);
            }
        }
    }

    /**
     * Static, holding only a weak reference, so a queued message does not keep a finished activity
     * reachable. It was created on the main thread in onCreate, so handleMessage runs there even
     * though message 1 is sent from the worker thread.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<AddCareActivity> reference;

        MyHandler(AddCareActivity act) {
            reference = new WeakReference<AddCareActivity>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final AddCareActivity act = reference.get();
            if (act != null) {
                // Message 1 is the only one handled. The posted keyboard Runnables are dispatched
                // as callbacks and never reach this method.
                if (msg.what == 1) {
                    act.queryContractByWeb();
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops a pending contacts message and any queued keyboard runnables, so none of them
            // touch the activity after destroy.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Runs the contacts read off the main thread; if the activity has already been collected when
     * run starts, it does nothing.
     */
    private static class QueryContractThread extends Thread {
        private final WeakReference<AddCareActivity> reference;

        QueryContractThread(AddCareActivity act) {
            reference = new WeakReference<AddCareActivity>(act);
        }

        @Override
        public void run() {
            super.run();
            final AddCareActivity act = reference.get();
            if (act != null) {
                act.QuerContract();
            }
        }
    }

    /**
     * Shows an empty progress indicator, which queryContractByWeb or its callbacks dismiss on
     * every exit path.
     */
    private synchronized void queryContract() {
        showProgress("");
        new QueryContractThread(this).start();
    }

    /**
     * Reads every phone row, one row per number, so a contact with two numbers gives two rows.
     * Numbers are normalized by removing spaces and hyphens. Empty, null or literal "null" values
     * are skipped, and a duplicate keeps the first name seen. For example, "138 0013-8000" and
     * "13800138000" both become "13800138000", so the second row is dropped.
     */
    private void QuerContract() {
        ContentResolver cr = getContentResolver();
        Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        if (contracts == null) {
            contracts = new ArrayList<>();
        }
        // Cleared on each run so repeated taps replace the list instead of adding to it.
        contracts.clear();
        List<String> phoneList = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String contractName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String phone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                if (phone == null || phone.isEmpty() || phone.equalsIgnoreCase("null")) {
                    continue;
                }

                phone = phone.replaceAll(" ", "");
                phone = phone.replaceAll("-", "");

                if (phoneList.contains(phone)) {
                    continue;
                }

                phoneList.add(phone);

                Contract contract = new Contract();
                contract.setName(contractName);
                contract.setPhone(phone);
                contracts.add(contract);
            }
            cursor.close();
        }
        // Sent even when the cursor is null, so the web step still runs and dismisses the progress
        // indicator.
        handler.sendEmptyMessage(1);
    }

    /**
     * Runs on the main thread. It returns early, dismissing progress, when there is no logged-in
     * user info or no contact list. Otherwise it sends the numbers with the session and opens
     * PhoneContractActivity with the reply.
     */
    private void queryContractByWeb() {
        UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();//获取用户信息
        if (null == uirb) {
            dismissProgress();
            return;
        }

        if (contracts == null) {
            dismissProgress();
            return;
        }

        // Index-aligned with contracts; a slot stays null only for an entry without a phone, which
        // QuerContract already filters out.
        String[] names = new String[contracts.size()];
        for (int i = 0; i < contracts.size(); i++) {
            Contract contract = contracts.get(i);

            if (contract != null) {
                String p = contract.getPhone();
                if (p != null && !p.isEmpty()) {
                    names[i] = p;
                }
            }
        }

        CheckContacts checkContacts = new CheckContacts();
        checkContacts.setUserID(uirb.getUserID());
        checkContacts.setSessionID(uirb.getSessionID());
        checkContacts.setUsernames(names);
        // No user IDs are sent; the match is made on phone numbers alone, passed as usernames.
        String[] ids = new String[0];
        checkContacts.setUserIDs(ids);

        // Every callback except onStart dismisses the progress indicator.
        FitupHttpUtil.getInstance(((MyApplication) getApplication())).checkContacts(checkContacts, new HttpCallBack() {
            @Override
            public void onNetWorkError() {
                Logger.i(tag, "net work error");
                dismissProgress();
                showInfoToast(getString(R.string.app_net_work_error));
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String responseMsg) {
                dismissProgress();
                Logger.i(tag, "response=" + responseMsg);
                Intent intent = new Intent();
                intent.setClass(AddCareActivity.this, PhoneContractActivity.class);

                Gson gson = new Gson();
                // A reply whose result code is 0 carries users whose username is one of the
                // submitted phone numbers.
                FindUserResult rs = gson.fromJson(responseMsg, FindUserResult.class);
                if (rs != null) {
                    //根据结果返回对应名字
                    if (rs.getResult_code() == 0) {
                        // Each returned user gets the local contact name whose stored phone equals
                        // its username. For example, username "13800138000" takes the name saved
                        // with that number, and the first matching contact wins.
                        List<FindUserInfo> infos = Arrays.asList(rs.getUsers());
                        for (FindUserInfo info : infos) {
                            String p = info.getUsername();
                            for (int i = 0; i < contracts.size(); i++) {
                                Contract contract = contracts.get(i);
                                if (p.equals(contract.getPhone())) {
                                    info.setName(contract.getName());
                                    break;
                                }
                            }
                        }
                        final Bundle bundle = new Bundle();
                        bundle.putParcelable("data", rs);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        // On a non-zero result code, or when parsing gives null,
                        // PhoneContractActivity still opens but receives null under "data".
                        final Bundle bundle = new Bundle();
                        bundle.putParcelable("data", null);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else {
                    final Bundle bundle = new Bundle();
                    bundle.putParcelable("data", null);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }

            @Override
            public void onFail(String reason) {
                Logger.i(tag, "query contract fail");
                dismissProgress();
                showInfoToast(getString(R.string.app_query_contract_fail));
            }
        });
    }

    /**
     * The first call builds the dialog and wires its listeners, and later calls only reset and
     * show it. The keyboard is requested 200 ms after show, after the dialog has appeared.
     */
    private void showSearchDialog() {
        if (searchDialog == null) {
            searchDialog = new FullDialog(this);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.view_search, null);
            et_search = dialogView.findViewById(R.id.et_search);
            Button bnt_cancel = dialogView.findViewById(R.id.bnt_cancel);
            ib_clear = dialogView.findViewById(R.id.ib_search_clear);
            View view = dialogView.findViewById(R.id.view);
            ib_clear.setVisibility(View.INVISIBLE);

            et_search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The clear button is visible only while the field holds text.
                    if (!s.toString().isEmpty()) {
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
                    // Only the search action with non-empty text leaves the dialog; empty text
                    // keeps it open. Returning false leaves the editor's default handling of the
                    // action in place.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        String searchContent = v.getText().toString();
                        if (!searchContent.isEmpty()) {
                            dismissSearchDialog();
                            Intent intent = new Intent();
                            intent.setClass(AddCareActivity.this, CareSearchResultActivity.class);
                            intent.putExtra("type", 0);
                            intent.putExtra("content", searchContent);
                            startActivity(intent);
                        }

                    }
                    return false;
                }
            });

            ib_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setText("") also triggers onTextChanged, which hides the button as well.
                    et_search.setText("");
                    ib_clear.setVisibility(View.INVISIBLE);
                }
            });

            bnt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissSearchDialog();
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissSearchDialog();
                }
            });

            searchDialog.setContentView(dialogView);
            // Back and outside-cancel also go through dismissSearchDialog, so the toolbar returns
            // on those paths too.
            searchDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dismissSearchDialog();
                }
            });
        }
        // Clears text from the previous open and focuses the field before the keyboard is
        // requested.
        et_search.setText("");
        et_search.requestFocus();

        searchDialog.show();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodUtils.showInputMethod(AddCareActivity.this);
            }
        }, 200);
    }

    /**
     * Every close path restores the toolbar; the keyboard is hidden 200 ms later through the
     * handler, after the dismissal has run.
     */
    private void dismissSearchDialog() {
        if (searchDialog != null) {
            searchDialog.dismiss();
        }
        rl_toolbar.setVisibility(View.VISIBLE);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodUtils.hideInputMethod(AddCareActivity.this);
            }
        }, 200);
    }
}
