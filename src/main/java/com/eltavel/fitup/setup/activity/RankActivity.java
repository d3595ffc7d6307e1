/*
 * Shows a step ranking of the user's phone contacts and some extra user IDs. onCreate reads the
 * extra IDs from the intent and the cached user info from MyApplication, whose stepRank decides
 * whether the list, a placeholder or a first-time consent dialog appears. When the feature is on,
 * contacts are read on a QueryThread, which posts message 1 to MyHandler. The handler then calls
 * queryContractByWeb on the main thread, which sends the numbers and IDs to the server and fills
 * the list that RankAdapter shares, sorted by steps. upgrade turns the feature on or off on the
 * server, and like toggles a like on one row.
 */
package com.eltavel.fitup.setup.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.BaseResultBean;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.adapter.RankAdapter;
import com.eltavel.fitup.setup.model.Contract;
import com.eltavel.fitup.setup.model.LikeBean;
import com.eltavel.fitup.setup.model.QueryCareBean;
import com.eltavel.fitup.setup.model.QueryCareResultBean;
import com.eltavel.fitup.setup.model.QueryContractBean;
import com.eltavel.fitup.setup.model.UpdateUserInfoBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.widget.ConfirmDialog2;
import com.eltavel.fitup.widget.RankShellDialog;
import com.eltavel.fitup.widget.TipDialog2;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RankActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag passed to Logger in the query and like callbacks.
     */
    private final String tag = "RankActivity";
    private ImageButton ib_back, ib_more;
    private RecyclerView rcy_rank;
    private RelativeLayout rl_not_open;
    private RankAdapter adapter;

    /**
     * Created in initData; it receives message 1 from the worker thread once contacts have been
     * read.
     */
    private MyHandler handler;
    /**
     * Same list instance that initData hands to RankAdapter, so queryContractByWeb refills it in
     * place rather than replacing it.
     */
    private List<QueryCareBean> ranks;
    /**
     * Deduplicated contacts written by query on the worker thread and read by queryContractByWeb;
     * set to an empty list when contact permission is denied so the server query still runs.
     */
    private List<Contract> contracts;
    /**
     * Normalized numbers, used only by query to skip duplicate phone entries.
     */
    private List<String> numbers;
    /**
     * 0 shows the consent reminder, 1 shows the ranking, and any other value shows the
     * placeholder; upgrade only ever stores 1 or 2.
     */
    private int stepRank = 0;

    private ConfirmDialog2 dialog;
    private TipDialog2 tipDialog;
    private RankShellDialog optDialog;

    /**
     * Extra user IDs from the intent extra "IDs"; may stay null, which getQueryIDs handles.
     */
    private List<String> IDs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: initView must run before initData, which uses rcy_rank, and
        // initData must run before addListener, which dereferences the adapter it creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        getData();
        initView();
        initData();
        addListener();
    }

    private void getData() {
        Intent from = getIntent();
        // If the extra is absent, IDs stays null.
        if (from != null) {
            IDs = from.getStringArrayListExtra("IDs");
        }
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        ib_more = findViewById(R.id.ib_more);
        rcy_rank = findViewById(R.id.rcy_rank);
        rl_not_open = findViewById(R.id.rl_not_open);
    }

    /**
     * A missing uirb, UserInfo or stepRank leaves stepRank at 0 and userID empty, which takes the
     * path that shows the consent reminder.
     */
    private void initData() {
        handler = new MyHandler(this);
        ranks = new ArrayList<>();
        rcy_rank.setLayoutManager(new LinearLayoutManager(this));
        MyApplication application = (MyApplication) getApplication();
        UserInfoResultBean uirb = application.getUirb();
        String userID = "";
        if (uirb != null) {
            userID = uirb.getUserID();
            UserInfo ui = uirb.getUserinfo();
            if (ui != null) {
                Integer sRank = ui.getStepRank();
                if (sRank != null) {
                    stepRank = sRank;
                }
            }
        }
        adapter = new RankAdapter(RankActivity.this, ranks, userID);
        rcy_rank.setAdapter(adapter);
        // With the feature on, the ranking starts with the permission check; otherwise the
        // placeholder is shown and only stepRank 0 asks the user to decide.
        if (stepRank == 1) {
            rcy_rank.setVisibility(View.VISIBLE);
            rl_not_open.setVisibility(View.INVISIBLE);
            checkContractPromission();
        } else {
            rcy_rank.setVisibility(View.INVISIBLE);
            rl_not_open.setVisibility(View.VISIBLE);
            if (stepRank == 0) {//表示从来没这么操作过。
                showFunctionReminder();
            }
        }
    }

    private void checkContractPromission() {
        // Below Android M, permissions are granted at install time, so contacts can be read
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                // Without permission, the explanation dialog is shown first; its button issues the
                // request with code 1.
                showInfoDialog();
            } else {
                queryContract();
            }
        } else {
            queryContract();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 matches the request in showInfoDialog. Both denial and an empty result, as on a
        // cancelled request, still query the server with an empty contact list, so the ranking
        // holds at least the user's own ID and any extra IDs.
        if (requestCode == 1) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    queryContract();
                } else {
                    showInfoToast(getString(R.string.app_contract_permission_not_granted));
                    // contracts must be non-null here, or queryContractByWeb returns early without
                    // querying.
                    if (contracts == null) {
                        contracts = new ArrayList<>();
                    }
                    queryContractByWeb();
                }
            } else {
                showInfoToast(getString(R.string.app_contract_permission_not_granted));
                if (contracts == null) {
                    contracts = new ArrayList<>();
                }
                queryContractByWeb();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending message 1 so queryContractByWeb is not started after the activity is
        // gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        ib_more.setOnClickListener(this);
        adapter.setListener(new RankAdapter.LikeListener() {
            @Override
            public void onLiked(int position) {
                MyApplication application = (MyApplication) getApplication();
                UserInfoResultBean uirb = application.getUirb();
                if (uirb != null) {
                    // Guards against a position that no longer exists after ranks has been cleared
                    // and refilled.
                    if (ranks != null && position < ranks.size()) {
                        QueryCareBean rank = ranks.get(position);
                        like(uirb, rank);
                    } else {
                        showInfoToast(getString(R.string.app_like_fail));
                    }
                } else {
                    showInfoToast(getString(R.string.app_like_fail));
                }
            }
        });
    }

    /**
     * flag is the current stepRank: 1 offers closing through upgrade(2), and any other value
     * offers opening through upgrade(1). The dialog is reused, but the listener is replaced on
     * each call so it captures the current flag.
     */
    private void showOptDialog(final int flag) {
        if (optDialog == null) {
            optDialog = new RankShellDialog(this);
        }
        if (flag == 1) {
            optDialog.setStatus(getString(R.string.app_rank_function_open), getString(R.string.app_function_close));
        } else {
            optDialog.setStatus(getString(R.string.app_rank_function_close), getString(R.string.app_function_open));
        }
        optDialog.setListener(new RankShellDialog.RankShellListener() {
            @Override
            public void onOpt() {
                if (flag == 1) {
                    upgrade(2);
                } else {
                    upgrade(1);
                }
            }

            @Override
            public void onCancel() {

            }
        });
        optDialog.show();
    }


    private void showFunctionReminder() {
        // Built only once; Disagree stores 2 and Agree stores 1, each after closing the dialog.
        if (dialog == null) {
            dialog = new ConfirmDialog2(this);
            dialog.setContent(getString(R.string.app_rank_function_des));
            dialog.setNegativeOpt(getString(R.string.app_rank_disagree), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissFunctionDialog();
                    upgrade(2);
                }
            });
            dialog.setActiveOpt(getString(R.string.app_argee), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissFunctionDialog();
                    upgrade(1);
                }
            });
        }
        dialog.show();
    }

    private void dismissFunctionDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    private void showInfoDialog() {
        if (tipDialog == null) {
            tipDialog = new TipDialog2(this);
            tipDialog.setContent(getString(R.string.app_rank_contract_des));
            tipDialog.setOpt(getString(R.string.app_spo2_i_get), getString(R.string.app_permission_pro), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissInfoDialog();
                    // Request code 1 must stay in step with the check in
                    // onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(RankActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, 1);
                }
            });
        }
        tipDialog.show();
    }

    private void dismissInfoDialog() {
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back closes the screen; More opens the open/close option dialog for the current state.
        if (id == R.id.ib_back) {
            finish();
        } else if (id == R.id.ib_more) {
            showOptDialog(stepRank);
        }
    }

    /**
     * Sends the new stepRank to the server and changes the cached UserInfo and the screen only
     * when result_code is 0, so a failure leaves local state as it was. Nothing happens when no
     * user info is cached.
     */
    private void upgrade(final int status) {
        MyApplication application = (MyApplication) getApplication();
        final UserInfoResultBean uirb = application.getUirb();
        if (uirb != null) {
            UserInfo userInfo = uirb.getUserinfo();
            // A missing UserInfo is created and attached to uirb, so both the clone and the
            // success path have an object to work on.
            if (userInfo == null) {
                userInfo = new UserInfo();
                uirb.setUserinfo(userInfo);
            }
            // The setters below act on the object returned by clone, not on the cached userInfo,
            // which is updated only after the server accepts the change.
            UserInfo temp = (UserInfo) userInfo.clone();
            temp.setName(null);
            temp.setStepRank(status);
            UpdateUserInfoBean bean = new UpdateUserInfoBean();
            bean.setSessionID(uirb.getSessionID());
            bean.setUserID(uirb.getUserID());
            bean.setUserinfo(temp);
            FitupHttpUtil.getInstance((MyApplication) getApplication()).updateUserInfo(bean, new HttpCallBack() {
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
                    BaseResultBean baseResultBean = gson.fromJson(s, BaseResultBean.class);
                    // A null parse result or a non-zero result_code is reported as a failed
                    // setting.
                    if (baseResultBean != null && baseResultBean.getResult_code() == 0) {
                        showSuccessToast(getString(R.string.app_setting_success));
                        UserInfo info = uirb.getUserinfo();
                        if (info == null) {
                            info = new UserInfo();
                            info.setStepRank(status);
                            uirb.setUserinfo(info);
                        } else {
                            info.setStepRank(status);
                        }
                        MyApplication application = (MyApplication) getApplication();
                        application.setUirb(uirb);
                        // Opening the feature, for example after Agree in the reminder, starts the
                        // permission and contact flow right away.
                        if (status == 1) {
                            stepRank = 1;
                            rcy_rank.setVisibility(View.VISIBLE);
                            rl_not_open.setVisibility(View.INVISIBLE);
                            checkContractPromission();
                        } else {
                            stepRank = 2;
                            rcy_rank.setVisibility(View.INVISIBLE);
                            rl_not_open.setVisibility(View.VISIBLE);
                        }
                    } else {
                        showInfoToast(getString(R.string.app_setting_fail));
                    }
                }

                @Override
                public void onFail(String s) {
                    dismissProgress();
                    showInfoToast(getString(R.string.app_setting_fail));
                }
            });
        }
    }

    /**
     * The two branches differ only in opcode: -1 when the row is already liked, to unlike it, and
     * 1 otherwise. The date is today's date from DateUtil.
     */
    private void like(UserInfoResultBean uirb, final QueryCareBean rank) {
        LikeBean bean;
        if (rank.isLiked()) {
            bean = new LikeBean();
            bean.setSessionID(uirb.getSessionID());
            bean.setUserID(uirb.getUserID());
            bean.setWho(rank.getUserID());
            bean.setOpcode(-1);
            bean.setDatestr(DateUtil.getTodayDate());
        } else {
            bean = new LikeBean();
            bean.setSessionID(uirb.getSessionID());
            bean.setUserID(uirb.getUserID());
            bean.setWho(rank.getUserID());
            bean.setOpcode(1);
            bean.setDatestr(DateUtil.getTodayDate());
        }
        FitupHttpUtil.getInstance((MyApplication) getApplication()).like(bean, new HttpCallBack() {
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
                Logger.i(tag, "like response=" + response);
                dismissProgress();
                // The response body is only logged; any success flips the local state. For
                // example, a liked row with 5 likes becomes unliked with 4, based on isLiked when
                // the response arrives.
                if (rank.isLiked()) {
                    rank.setLiked(false);
                    rank.setLikes(rank.getLikes() - 1);
                    adapter.notifyDataSetChanged();
                } else {
                    rank.setLiked(true);
                    rank.setLikes(rank.getLikes() + 1);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(String s) {
                Logger.i(tag, "like fail");
                dismissProgress();
                showInfoToast(getString(R.string.app_like_fail));
            }
        });
    }

    /**
     * Holds the activity weakly so a queued message does not keep it alive. Because it is built on
     * the main thread in initData, message 1 makes queryContractByWeb run there.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<RankActivity> reference;

        MyHandler(RankActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final RankActivity activity = reference.get();
            if (activity != null) {
                if (msg.what == 1) {
                    activity.queryContractByWeb();
                }
            }
        }
    }

    /**
     * Runs query off the main thread so the contacts provider is not read on the UI thread; the
     * weak reference means a destroyed and collected activity is skipped.
     */
    private static class QueryThread extends Thread {
        private final WeakReference<RankActivity> reference;

        QueryThread(RankActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            super.run();
            final RankActivity activity = reference.get();
            if (activity != null) {
                activity.query();
            }
        }
    }

    /**
     * The progress shown here is dismissed later by queryContractByWeb or its callbacks.
     */
    private synchronized void queryContract() {
        showProgress("");
        QueryThread thread = new QueryThread(this);
        thread.start();
    }

    /**
     * Runs on QueryThread. It reads every phone row, skips null, empty or "null" numbers, and
     * strips spaces and hyphens before deduplicating. For example, "555 123-4567" and "5551234567"
     * give one entry named after the first row seen.
     */
    private void query() {
        ContentResolver resolver = getContentResolver();
        Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        // contracts is reused and cleared, so a second run does not append to the previous
        // results.
        if (contracts == null) {
            contracts = new ArrayList<>();
        } else {
            contracts.clear();
        }
        numbers = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String phone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                if (phone != null && !phone.isEmpty() && !phone.equalsIgnoreCase("null")) {
                    phone = phone.replaceAll(" ", "");
                    phone = phone.replaceAll("-", "");
                    if (!numbers.contains(phone)) {
                        numbers.add(phone);
                        Contract contract = new Contract();
                        contract.setName(contactName);
                        contract.setPhone(phone);
                        contracts.add(contract);
                    }
                }
            }
            cursor.close();
        }
        Logger.i(tag, "contracts=" + contracts.toString());
        // Hands off to the main thread through MyHandler, which calls queryContractByWeb.
        handler.sendEmptyMessage(1);
    }

    // Sends the contact numbers and the extra user IDs to the server to load the step ranking
    private void queryContractByWeb() {
        MyApplication application = (MyApplication) getApplication();
        UserInfoResultBean resultBean = application.getUirb();
        // Both early returns close the progress indicator that queryContract may have opened.
        if (resultBean == null) {
            dismissProgress();
            return;
        }
        if (contracts == null) {
            dismissProgress();
            return;
        }
        // Has the same length as contracts; an entry stays null when that contact has no usable
        // number.
        String[] usernames = new String[contracts.size()];
        for (int i = 0; i < contracts.size(); i++) {
            Contract contract = contracts.get(i);
            if (contract != null) {
                String number = contract.getPhone();
                if (number != null && !number.isEmpty()) {
                    number = number.replaceAll(" ", "");
                    number = number.replaceAll("-", "");
                    usernames[i] = number;
                }
            }
        }
        UserManager.getInstance(this).isSubUser();
        QueryContractBean bean = new QueryContractBean();
        bean.setUserID(resultBean.getUserID());
        bean.setSessionID(resultBean.getSessionID());
        bean.setQueryUsernames(usernames);
        // The user's own ID always leads the ID list, followed by any extra IDs.
        bean.setQueryUserIDs(getQueryIDs(resultBean.getUserID()));
        bean.setDatestr(DateUtil.getTodayDate());
        FitupHttpUtil.getInstance((MyApplication) getApplication()).queryContract(bean, new HttpCallBack() {
            @Override
            public void onNetWorkError() {
                dismissProgress();
                showInfoToast(getString(R.string.app_net_work_error));
            }

            // No progress is shown here; on the contact path, queryContract has already shown it.
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String s) {
                dismissProgress();
                Logger.i(tag, "response=" + s);
                Gson gson = new Gson();
                QueryCareResultBean resultBean = gson.fromJson(s, QueryCareResultBean.class);
                if (resultBean != null && resultBean.getResult_code() == 0) {
                    QueryCareBean[] queryCares = resultBean.getData();
                    // A null or empty data array leaves the previous ranking unchanged.
                    if (queryCares != null && queryCares.length > 0) {
                        if (ranks == null) {
                            ranks = new ArrayList<>();
                        } else {
                            ranks.clear();
                        }
                        Collections.addAll(ranks, queryCares);
                        // Sorts by steps in descending order, so the list shows the highest step
                        // count first.
                        Collections.sort(ranks, new MyCompartor());
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFail(String s) {
                Logger.i(tag, "query contract fail");
                dismissProgress();
                showInfoToast(getString(R.string.app_get_rank_fail));
            }
        });
    }

    /**
     * Builds the user's own ID followed by IDs in order, for example "A" with [B, C] gives [A, B,
     * C]; null or empty IDs give just [A]. Duplicates are kept.
     */
    private String[] getQueryIDs(String myId) {
        if (IDs != null && IDs.size() > 0) {
            Logger.i(tag, "size = " + IDs.size());
            String[] queryIDs = new String[IDs.size() + 1];
            queryIDs[0] = myId;
            for (int i = 0; i < IDs.size(); i++) {
                queryIDs[i + 1] = IDs.get(i);
            }
            return queryIDs;
        } else {
            return new String[]{myId};
        }
    }

    /**
     * Orders by steps in descending order: with 300 and 500, 500 comes first. Integer.compare with
     * the arguments swapped avoids the overflow that subtraction could cause.
     */
    private class MyCompartor implements Comparator<QueryCareBean> {

        @Override
        public int compare(QueryCareBean o1, QueryCareBean o2) {
            int s1 = o1.getSteps();
            int s2 = o2.getSteps();
            return Integer.compare(s2, s1);
        }
    }
}
