/*
 * Shows a pending care request from another user and lets the signed-in user accept it. onCreate
 * reads the requester from the intent, binds the views, fills them, then wires the clicks; getData
 * has to run before initData because initData reads careUserInfo. Accepting builds a ConfirmFriend
 * from the stored login session and the requester's ID and posts it through FitupHttpUtil. The
 * screen closes only when the server answers with result code 0.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.BaseResultBean;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.model.ConfirmFriend;
import com.eltavel.fitup.setup.model.FriendInfo;
import com.eltavel.fitup.utils.ImageUtil;
import com.eltavel.fitup.widget.RoundedImageView;
import com.wind.me.xskinloader.SkinManager;

public class CareReviewActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_back;
    private RoundedImageView riv_avatar;
    private TextView tv_name;
    private TextView tv_county_city;
    private TextView tv_care_request;
    private Button btn_accept;

    /**
     * Requester passed by the caller under the "careUserInfo" extra; if it is absent this stays
     * null, nothing is filled in and the accept button does nothing.
     */
    private FriendInfo careUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_care_review);
        SkinManager.get().setWindowStatusBarColor(getWindow(),R.color.nor_cl_normal_status_bar);
        getData();

        initView();
        initData();
        addListener();
    }

    private void getData(){
        Intent intent = getIntent();
        if(intent!=null){
            careUserInfo = intent.getParcelableExtra("careUserInfo");
        }
    }

    private void initView(){
        ib_back = (ImageButton)findViewById(R.id.ib_back);
        riv_avatar = (RoundedImageView)findViewById(R.id.riv_avatar);
        tv_name = (TextView)findViewById(R.id.tv_name);
        tv_county_city = (TextView)findViewById(R.id.tv_county_city);
        tv_care_request = (TextView)findViewById(R.id.tv_care_request);
        btn_accept = (Button)findViewById(R.id.btn_accept);
    }

    private void initData(){
        if(careUserInfo!=null){
            ImageUtil.showImage(this,careUserInfo.getProfilePhoto(),riv_avatar);
            String name = careUserInfo.getName();
            String subName = careUserInfo.getSubUserName();
            String finName;
            // The sub-user name wins when it has text, so a subName of "" or null shows the main
            // name instead.
            if(subName!=null&&!subName.isEmpty()){
                finName = subName;
            }else{
                finName = name;
            }
            tv_name.setText(finName);
            // Builds "Country . City" from whichever parts have text; country "France" with an
            // empty city gives "France . ", while only a city gives just the city.
            String getSubCouCity = "";
            if(careUserInfo.getRecCountry()!=null&&!careUserInfo.getRecCountry().isEmpty()){
                getSubCouCity += careUserInfo.getRecCountry()+" . ";
            }
            if(careUserInfo.getRecCity()!=null&&!careUserInfo.getRecCity().isEmpty()){
                getSubCouCity += careUserInfo.getRecCity();
            }
            tv_county_city.setText(getSubCouCity);
            String[] fa = careUserInfo.getContent();
            StringBuffer sb = new StringBuffer();
            if(fa!=null&&fa.length>0){
                for(String s:fa){
                    // Null, empty and literal "null" entries are dropped, and every kept entry
                    // ends with a newline; a null or empty array leaves the layout's own text in
                    // place.
                    if(s!=null&&!s.isEmpty()&&!s.equalsIgnoreCase("null")){
                        sb.append(s).append("\n");
                    }
                }

                tv_care_request.setText(sb.toString());
            }
        }
    }

    private void addListener(){
        ib_back.setOnClickListener(this);
        btn_accept.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_accept:

                // Both the login session and the requester are needed to build the request, so a
                // tap without either one sends nothing.
                UserInfoResultBean loginData = ((MyApplication) getApplication()).getUirb();
                if (loginData != null&&careUserInfo!=null){
                    ConfirmFriend confirmFriend = new ConfirmFriend();
                    confirmFriend.setUserID(loginData.getUserID());
                    confirmFriend.setSessionID(loginData.getSessionID());
                    String userID = careUserInfo.getUserID();
                    String subUserID = careUserInfo.getSubUserID();
                    // A null or empty sub-user ID falls back to the user ID.
                    if(subUserID!=null&&!subUserID.isEmpty()){
                        confirmFriend.setFriendID(subUserID);
                    }else{
                        confirmFriend.setFriendID(userID);
                    }
                    // This screen only ever sends an acceptance, never a refusal.
                    confirmFriend.setAgree(true);
                    agreeCare(confirmFriend);
                }
                break;
        }
    }

    private void agreeCare(ConfirmFriend confirmFriend){
        FitupHttpUtil.getInstance((MyApplication)getApplication()).confirmFriend(confirmFriend, new HttpCallBack() {
            @Override
            public void onNetWorkError() {
                dismissProgress();
                showInfoToast(getString(R.string.app_net_work_error));
            }

            @Override
            public void onStart() {
                // The progress shown here is dismissed in each of the other three callbacks,
                // whatever the outcome.
                showProgress("");
            }

            @Override
            public void onSuccess(String s) {
                dismissProgress();
                BaseResultBean brb = new Gson().fromJson(s,BaseResultBean.class);
                // A body that parses to null or carries any code other than 0 counts as failure,
                // and the screen stays open so the user can tap accept again.
                if(brb!=null&&brb.getResult_code()==0){
                    showSuccessToast(getString(R.string.app_accept_success));
                    finish();
                }else{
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
