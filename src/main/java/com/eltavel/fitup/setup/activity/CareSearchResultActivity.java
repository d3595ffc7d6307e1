/*
 * Shows the users found by a care search and lets the signed-in user open SendCareActivity for one
 * of them. The "type" extra picks the source: 0 sends the "content" text as a FindUser search, 1
 * sends it as a single user ID in a CheckContacts query, and any other value shows the "datas"
 * list passed in the intent. initData runs from onResume rather than onCreate, so the list is
 * rebuilt every time the screen returns to the foreground, for example after coming back from
 * SendCareActivity. For types 0 and 1 the request is also sent again at that point. Results land
 * in the shared datas field, which each row's add handler reads by index.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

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
import com.eltavel.fitup.setup.adapter.QueryCareAdapter;
import com.eltavel.fitup.setup.model.CheckContacts;
import com.eltavel.fitup.setup.model.FindUser;
import com.eltavel.fitup.setup.model.FindUserInfo;
import com.eltavel.fitup.setup.model.FindUserResult;
import com.eltavel.fitup.setup.model.SendCareBean;
import com.eltavel.fitup.utils.Logger;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.List;

public class CareSearchResultActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Log tag passed to Logger in the query callbacks.
     */
    private final String tag = "CareSearchResultActivity";

    private ImageButton ib_back;
    private RecyclerView rcy_care;
    private RelativeLayout rl_empty;

    private QueryCareAdapter adapter;
    /**
     * Filled from the intent for the pass-through case and replaced with a new list after each
     * successful query; the row handlers read this field at tap time rather than a copy.
     */
    private List<FindUserInfo> datas;

    /**
     * Defaults to 0 when the extra is missing, so a caller that omits it gets a text search.
     */
    private int type;
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_care_search_result);
        SkinManager.get().setWindowStatusBarColor(getWindow(),R.color.nor_cl_normal_status_bar);

        // Views are bound here, and initData waits for onResume, which runs after onCreate, so the
        // views exist by the time results arrive.
        getData();
        initView();
        addListener();
    }

    private void getData(){
        Intent intent = getIntent();
        if(intent!=null){
            type = intent.getIntExtra("type",0);
            content = intent.getStringExtra("content");
            Bundle b = intent.getExtras();
            if(b!=null){
                datas = b.getParcelableArrayList("datas");
            }
        }
    }

    private void initView(){
        ib_back = (ImageButton)findViewById(R.id.ib_back);
        rcy_care = (RecyclerView)findViewById(R.id.rcy_care);
        rl_empty = (RelativeLayout)findViewById(R.id.rl_empty);
    }

    private void initData(){
        // Every branch needs the stored login session; without one, nothing is requested and
        // neither the list nor the placeholder is toggled.
        if(type==0){
            UserInfoResultBean loginData = ((MyApplication) getApplication()).getUirb();
            if (loginData != null){
                FindUser findUser = new FindUser();

                findUser.setUserID(loginData.getUserID());
                findUser.setSessionID(loginData.getSessionID());
                findUser.setStr(content);

                queryUserByWeb(findUser);
            }
        }else if(type==1){
            UserInfoResultBean loginData = ((MyApplication) getApplication()).getUirb();
            if (loginData != null){
                CheckContacts checkContacts = new CheckContacts();
                checkContacts.setUserID(loginData.getUserID());
                checkContacts.setSessionID(loginData.getSessionID());
                // The contacts query is sent with no usernames and the entered content as its only
                // user ID.
                checkContacts.setUsernames(new String[]{});
                checkContacts.setUserIDs(new String[]{content});

                queryContractByWeb(checkContacts);
            }
        }else{
            UserInfoResultBean loginData = ((MyApplication) getApplication()).getUirb();
            if (loginData != null){
                // A null or empty passed-in list shows the empty placeholder instead of the
                // RecyclerView.
                if(datas!=null&&datas.size()>0){
                    showEmpty(View.VISIBLE,View.INVISIBLE);
                    adapter = new QueryCareAdapter(CareSearchResultActivity.this,datas,loginData.getUserID());
                    adapter.setHandler(new QueryCareAdapter.queryHandler() {
                        @Override
                        public void onAddCared(int idx) {
                            // The tapped index is checked against the current list size before
                            // use, because datas may have been replaced since the adapter was
                            // built.
                            if(datas!=null&&idx<datas.size()){
                                UserInfoResultBean loginData = ((MyApplication) getApplication()).getUirb();
                                if(loginData!=null){
                                    FindUserInfo user = datas.get(idx);
                                    Intent intent = new Intent();
                                    intent.setClass(CareSearchResultActivity.this,SendCareActivity.class);
                                    // The chosen FindUserInfo travels under "cared"; the login
                                    // check only decides whether to navigate, and the session
                                    // itself is not passed on.
                                    intent.putExtra("cared",user);
                                    startActivity(intent);
                                }
                            }
                        }
                    });
                    // A fresh layout manager and adapter are attached on every resume, replacing
                    // those from the previous pass.
                    rcy_care.setLayoutManager(new LinearLayoutManager(this));
                    rcy_care.setAdapter(adapter);
                }else{
                    showEmpty(View.INVISIBLE,View.VISIBLE);
                }
            }
        }
    }

    private void addListener(){
        ib_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_back:
                finish();
                break;
        }
    }

    /**
     * Rerunning initData here refreshes the results each time the screen is shown again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Sends the text search. A list is shown only when the response parses, has result code 0 and
     * holds at least one user; every other outcome, including network error and failure, shows the
     * placeholder.
     */
    private void queryUserByWeb(final FindUser findUser){
        FitupHttpUtil.getInstance((MyApplication)getApplication()).findUser(findUser, new HttpCallBack() {
            @Override
            public void onNetWorkError() {
                dismissProgress();
                showInfoToast(getString(R.string.app_net_work_error));
                showEmpty(View.INVISIBLE,View.VISIBLE);
            }

            @Override
            public void onStart() {
                showProgress("");
            }

            @Override
            public void onSuccess(String s) {
                dismissProgress();
                // A parse result of null, such as from an empty body, falls through to the
                // placeholder branch below.
                FindUserResult qcrb = new Gson().fromJson(s,FindUserResult.class);
                if(qcrb!=null){
                    int rc = qcrb.getResult_code();
                    if(rc==0){
                        FindUserInfo[] ufs = qcrb.getUsers();
                        if(ufs!=null&&ufs.length>0){
                            Logger.i(tag,"data size="+ufs.length);
                            // The response array is copied into a new list that replaces datas, so
                            // handlers from earlier adapters also read the newest results.
                            datas = new ArrayList<>();
                            for(FindUserInfo f:ufs){
                                datas.add(f);
                            }

                            if(datas.size()>0){
                                showEmpty(View.VISIBLE,View.INVISIBLE);
                                // The adapter gets the requesting user's ID from the FindUser that
                                // was sent, not a fresh read of the login session.
                                adapter = new QueryCareAdapter(CareSearchResultActivity.this,datas,findUser.getUserID());
                                adapter.setHandler(new QueryCareAdapter.queryHandler() {
                                    @Override
                                    public void onAddCared(int idx) {
                                        if(datas!=null&&idx<datas.size()){
                                            UserInfoResultBean loginData = ((MyApplication) getApplication()).getUirb();
                                            if(loginData!=null){
                                                FindUserInfo user = datas.get(idx);
                                                Intent intent = new Intent();
                                                intent.setClass(CareSearchResultActivity.this,SendCareActivity.class);
                                                intent.putExtra("cared",user);
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                });
                                rcy_care.setLayoutManager(new LinearLayoutManager(CareSearchResultActivity.this));
                                rcy_care.setAdapter(adapter);
                            }else{
                                Logger.i(tag,"data size is 0");
                                showEmpty(View.INVISIBLE,View.VISIBLE);
                            }
                        }else{
                            Logger.i(tag,"data size is 0");
                            showEmpty(View.INVISIBLE,View.VISIBLE);
                        }
                    }else{
                        Logger.i(tag,"qcrb is null");
                        showEmpty(View.INVISIBLE,View.VISIBLE);
                    }

                }else{
                    showEmpty(View.INVISIBLE,View.VISIBLE);
                }
            }

            @Override
            public void onFail(String s) {
                dismissProgress();
                // A server-side failure shows only the placeholder, while a network error also
                // shows a toast.
                showEmpty(View.INVISIBLE,View.VISIBLE);
            }
        });
    }

    /**
     * Same result handling as queryUserByWeb, but the request goes to the checkContacts call and
     * the adapter takes the user ID from the CheckContacts that was sent.
     */
    private void queryContractByWeb(final CheckContacts checkContacts){
        FitupHttpUtil.getInstance((MyApplication)getApplication()).checkContacts(checkContacts, new HttpCallBack() {
            @Override
            public void onNetWorkError() {
                dismissProgress();
                showInfoToast(getString(R.string.app_net_work_error));
                showEmpty(View.INVISIBLE,View.VISIBLE);
            }

            @Override
            public void onStart() {
                showProgress("");
            }

            @Override
            public void onSuccess(String s) {
                dismissProgress();
                // Parsed into the same FindUserResult type as the text search, so both queries
                // feed the same adapter and row handler.
                FindUserResult qcrb = new Gson().fromJson(s,FindUserResult.class);
                if(qcrb!=null){
                    int rc = qcrb.getResult_code();
                    if(rc==0){
                        FindUserInfo[] ufs = qcrb.getUsers();
                        if(ufs!=null&&ufs.length>0){
                            Logger.i(tag,"data size="+ufs.length);
                            datas = new ArrayList<>();
                            for(FindUserInfo f:ufs){
                                datas.add(f);
                            }

                            if(datas.size()>0){
                                showEmpty(View.VISIBLE,View.INVISIBLE);
                                adapter = new QueryCareAdapter(CareSearchResultActivity.this,datas,checkContacts.getUserID());
                                adapter.setHandler(new QueryCareAdapter.queryHandler() {
                                    @Override
                                    public void onAddCared(int idx) {
                                        if(datas!=null&&idx<datas.size()){
                                            UserInfoResultBean loginData = ((MyApplication) getApplication()).getUirb();
                                            if(loginData!=null){
                                                FindUserInfo user = datas.get(idx);
                                                Intent intent = new Intent();
                                                intent.setClass(CareSearchResultActivity.this,SendCareActivity.class);
                                                intent.putExtra("cared",user);
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                });
                                rcy_care.setLayoutManager(new LinearLayoutManager(CareSearchResultActivity.this));
                                rcy_care.setAdapter(adapter);
                            }else{
                                Logger.i(tag,"data size is 0");
                                showEmpty(View.INVISIBLE,View.VISIBLE);
                            }
                        }else{
                            Logger.i(tag,"data size is 0");
                            showEmpty(View.INVISIBLE,View.VISIBLE);
                        }
                    }else{
                        Logger.i(tag,"qcrb is null");
                        showEmpty(View.INVISIBLE,View.VISIBLE);
                    }

                }else{
                    showEmpty(View.INVISIBLE,View.VISIBLE);
                }
            }

            @Override
            public void onFail(String s) {
                dismissProgress();
                showEmpty(View.INVISIBLE,View.VISIBLE);
            }
        });
    }

    /**
     * The first argument applies to the result list and the second to the empty placeholder; every
     * call passes one VISIBLE and one INVISIBLE, so exactly one of the two shows, and INVISIBLE
     * keeps the hidden view's layout space.
     */
    private void showEmpty(int listV,int empV) {
        rcy_care.setVisibility(listV);
        rl_empty.setVisibility(empV);
    }

    private void sendCare(SendCareBean sendCare){
        FitupHttpUtil.getInstance((MyApplication)getApplication()).sendCare(sendCare, new HttpCallBack() {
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
                BaseResultBean brb = new Gson().fromJson(s,BaseResultBean.class);
                if(brb!=null&&brb.getResult_code()==0){
                    showSuccessToast(getString(R.string.app_send_care_success));
                }else{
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
