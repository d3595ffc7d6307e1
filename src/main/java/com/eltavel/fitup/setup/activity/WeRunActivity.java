/*
 * Binds the currently connected device to a remote account by chaining three HTTP requests: fetch
 * an access token, request a device ID for a fixed product, then upload the device description.
 * Each step starts the next one only from its success callback, and each step passes along the
 * token, product ID and MAC. A progress dialog is shown when the first request starts, and it is
 * dismissed only when the chain reaches a final outcome. Every failure path re-enables the bind
 * button and shows a toast. Only a fully successful upload stores the MAC through SpUtil, and
 * initData reads that stored MAC on later visits to decide whether the button shows the bound
 * state.
 */
package com.eltavel.fitup.setup.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.DeviceInfo;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.device.model.UploadDeviceBean;
import com.eltavel.fitup.device.model.UploadDeviceInfo;
import com.eltavel.fitup.device.model.UploadDeviceResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.model.GetDeviceIDResultBean;
import com.eltavel.fitup.setup.model.GetTokenResultBean;
import com.eltavel.fitup.setup.model.WeRunResultBean;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.wind.me.xskinloader.SkinManager;

/**
 * Screen with a back button and a single bind button whose text, colour and enabled flag all
 * reflect the binding state.
 */
public class WeRunActivity extends BaseActivity implements View.OnClickListener{
    private ImageButton ib_back;
    private Button btn_bind;
    /**
     * Log tag passed to every Logger call in this class, including the calls inside the anonymous
     * callbacks.
     */
    private final String tag = "WeRunActivity";
    /**
     * Sent as the product ID in the device-ID request and then copied into the upload bean, so
     * both requests always carry the same value.
     */
    private final String PRODUCTID = "24573";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_sport);
        SkinManager.get().setWindowStatusBarColor( getWindow(),R.color.nor_cl_normal_status_bar);
        initView();
        initData();
        addListener();
    }

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        btn_bind = (Button) findViewById(R.id.btn_bind);
    }

    /**
     * Shows the bound and disabled state only when three things hold: a MAC is stored, a connected
     * device record exists, and its MAC equals the stored one exactly. Every other case falls
     * through to the enabled bind state. For example, a stored "AA:BB" with a device MAC of
     * "AA:BB" disables the button, while a device MAC of "CC:DD" leaves it enabled.
     */
    private void initData() {
        String mac = SpUtil.getWeRunMac(getApplicationContext());
        if(mac == null || mac.isEmpty()){
            btn_bind.setText(getString(R.string.app_bind));
            SkinManager.get().setTextViewColor(btn_bind, R.color.nor_cl_setting_opt);
            btn_bind.setEnabled(true);
            return;
        }
        // The device record lives on the application object and is shared across screens, so it
        // can be null when no device has been set up.
        Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
        if(myDevices == null){
            btn_bind.setText(getString(R.string.app_bind));
            SkinManager.get().setTextViewColor(btn_bind, R.color.nor_cl_setting_opt);
            btn_bind.setEnabled(true);
            return;
        }
        String weRunMac = myDevices.getMac();
        if(weRunMac == null || weRunMac.isEmpty()){
            btn_bind.setText(getString(R.string.app_bind));
            SkinManager.get().setTextViewColor(btn_bind, R.color.nor_cl_setting_opt);
            btn_bind.setEnabled(true);
            return;
        }
        // The comparison is case-sensitive and keeps the colons, so it only matches when both
        // sides use the same format; the stored value comes from the success path in uploadDevice.
        if(weRunMac.equals(mac)) {
            btn_bind.setText(getString(R.string.app_binded));
            SkinManager.get().setTextViewColor(btn_bind, R.color.nor_cl_setting_opt_enable);
            btn_bind.setEnabled(false);
            return;
        }
        btn_bind.setText(getString(R.string.app_bind));
        SkinManager.get().setTextViewColor(btn_bind, R.color.nor_cl_setting_opt);
        btn_bind.setEnabled(true);
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        btn_bind.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Only the two views registered in addListener reach this switch. Any other ID does
        // nothing.
        switch (v.getId()){
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_bind:
                bindWeChat();
                break;
        }
    }

    /**
     * Entry point of the bind chain. A missing or disconnected device, or an empty MAC, only
     * writes a log line: no toast appears and the button stays as it was.
     */
    private void bindWeChat() {
        Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
        if(myDevices == null || myDevices.isConnect() == false){
           Logger.i(tag,"device not connect");
           return;
        }
        String mac = myDevices.getMac();
        if(mac == null || mac.isEmpty()){
            Logger.i(tag,"mac is empty");
            return;
        }
        getAccesToken(mac);
    }

    /**
     * First step of the chain. The MAC is final so the anonymous callback can capture it and pass
     * it on to getDeviceID.
     */
    private void getAccesToken(final String mac) {
        FitupHttpUtil.getInstance((MyApplication)getApplication()).getAccessToken(
                "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET",
                new HttpCallBack() {
                    @Override
                    public void onStart() {
                        // Disabling the button here blocks a second tap from starting a parallel
                        // chain. It stays disabled until some terminal callback in the chain
                        // re-enables it.
                        Logger.i(tag,"onStart");
                        showProgress("");
                        SkinManager.get().setTextViewColor(btn_bind, R.color.nor_cl_setting_opt_enable);
                        btn_bind.setEnabled(false);
                    }
                    @Override
                    public void onSuccess(String result) {
                        Logger.i(tag,"onSuccess");
                        // An empty body is treated the same as a failed request: the progress
                        // dialog closes and the user can retry.
                        if(result == null || result.isEmpty()){
                            Logger.i(tag,"response is empty");
                            dismissProgress();
                            showInfoToast(getString(R.string.app_bind_fail));
                            SkinManager.get().setTextViewColor(btn_bind, R.color.nor_cl_setting_opt);
                            btn_bind.setEnabled(true);
                            return;
                        }
                        Gson gson = new Gson();
                        GetTokenResultBean getTokenResultBean = gson.fromJson(result, GetTokenResultBean.class);
                        if(getTokenResultBean == null){
                            Logger.i(tag,"token is null");
                            dismissProgress();
                            showInfoToast(getString(R.string.app_bind_fail));
                            SkinManager.get().setTextViewColor(btn_bind, R.color.nor_cl_setting_opt);
                            btn_bind.setEnabled(true);
                        }else {
                            Logger.i(tag,"token is not null");
                            String accessToken = getTokenResultBean.getAccess_token();
                            // Only a null token is rejected. An empty string is passed on, and
                            // getDeviceID's response then decides the outcome.
                            if(accessToken == null){
                                Logger.i(tag,"accessToken is null");
                                dismissProgress();
                                showInfoToast(getString(R.string.app_bind_fail));
                                SkinManager.get().setTextViewColor(btn_bind, R.color.nor_cl_setting_opt);
                                btn_bind.setEnabled(true);
                                return;
                            }
                            Logger.i(tag,"accessToken is  not null");
                            // The progress dialog stays open across this hand-off, because the
                            // later onStart callbacks only log and never show the dialog again.
                            getDeviceID(accessToken,PRODUCTID,mac);
                        }
                    }
                    @Override
                    public void onNetWorkError() {
                        // A network error gets its own toast text. Every other failure in the
                        // chain shows the generic bind-failure text.
                        dismissProgress();
                        showInfoToast(getString(R.string.app_net_work_error));
                        SkinManager.get().setTextViewColor(btn_bind, R.color.nor_cl_setting_opt);
                        btn_bind.setEnabled(true);
                    }
                    @Override
                    public void onFail(String message) {
                        Logger.i(tag,"onFail");
                        dismissProgress();
                        showInfoToast(getString(R.string.app_bind_fail));
                        SkinManager.get().setTextViewColor(btn_bind, R.color.nor_cl_setting_opt);
                        btn_bind.setEnabled(true);
                    }
                });
    }
    /**
     * Second step. It succeeds only when the body is non-empty, parses into a bean, contains a
     * resp_msg and that resp_msg has errcode 0. A missing resp_msg counts as a failure, just like
     * a non-zero errcode.
     */
    private void getDeviceID(final String accessToken,final String productID, final String mac) {
        Logger.i(tag,"get deviceID");
        FitupHttpUtil.getInstance((MyApplication)getApplication()).getDeviceID(accessToken, productID,
                new HttpCallBack() {
                    @Override
                    public void onStart() {
                        Logger.i(tag,"getDevice onstart");
                    }
                    @Override
                    public void onSuccess(String result) {
                        Logger.i(tag,"getDevice onSuccess"+result);
                        if(result == null || result.isEmpty()){
                            dismissProgress();
                            showInfoToast(getString(R.string.app_bind_fail));
                            SkinManager.get().setTextViewColor(btn_bind, R.color.nor_cl_setting_opt);
                            btn_bind.setEnabled(true);
                            return;
                        }
                        Gson gson = new Gson();
                        GetDeviceIDResultBean getDeviceIDResultBean = null;
                        getDeviceIDResultBean = gson.fromJson(result, GetDeviceIDResultBean.class);
                        if(getDeviceIDResultBean == null){
                            dismissProgress();
                            showInfoToast(getString(R.string.app_bind_fail));
                            SkinManager.get().setTextViewColor(btn_bind, R.color.nor_cl_setting_opt);
                            btn_bind.setEnabled(true);
                        }else {
                            // resp_msg holds the status for this call, while the device ID itself
                            // is read from the top level of the same response.
                            WeRunResultBean resp_msg = getDeviceIDResultBean.getResp_msg();
                            if(resp_msg != null){
                                int errcode = resp_msg.getErrcode();
                                if(errcode != 0){
                                    dismissProgress();
                                    showInfoToast(getString(R.string.app_bind_fail));
                                    SkinManager.get().setTextViewColor(btn_bind, R.color.nor_cl_setting_opt);
                                    btn_bind.setEnabled(true);
                                    return;
                                }
                            }else {
                                dismissProgress();
                                showInfoToast(getString(R.string.app_bind_fail));
                                SkinManager.get().setTextViewColor(btn_bind, R.color.nor_cl_setting_opt);
                                btn_bind.setEnabled(true);
                                return;
                            }
                            // Builds a single-entry device list. device_num "1" matches the array
                            // length of 1.
                            String deviceID = getDeviceIDResultBean.getDeviceid();
                            UploadDeviceBean bean = new UploadDeviceBean();
                            bean.setProduct_id(productID);
                            bean.setDevice_num("1");
                            bean.setOp_type("1");
                            DeviceInfo[] deviceInfos = new DeviceInfo[1];
                            DeviceInfo deviceInfo = new DeviceInfo();
                            deviceInfo.setId(deviceID);
                            // The colons are stripped only in the uploaded copy, so "AA:BB:CC" is
                            // sent as "AABBCC". The mac variable keeps its colons for the later
                            // SpUtil write.
                            deviceInfo.setMac(mac.replaceAll(":",""));
                            // These descriptor fields are fixed constants, sent unchanged for
                            // every bind. Only the ID and the MAC vary between devices.
                            deviceInfo.setConnect_protocol("3");
                            deviceInfo.setAuth_key("");
                            deviceInfo.setClose_strategy("1");
                            deviceInfo.setConn_strategy("1");
                            deviceInfo.setCrypt_method("0");
                            deviceInfo.setAuth_ver("0");
                            deviceInfo.setManu_mac_pos("-1");
                            deviceInfo.setSer_mac_pos("-2");
                            deviceInfo.setBle_simple_protocol("1");
                            deviceInfos[0] = deviceInfo;
                            bean.setDevice_list(deviceInfos);
                            // The token from the first step is reused here, so the whole chain
                            // runs under a single token fetch.
                            uploadDevice(accessToken,bean,mac);
                        }
                    }
                    @Override
                    public void onNetWorkError() {
                        dismissProgress();
                        showInfoToast(getString(R.string.app_net_work_error));
                        SkinManager.get().setTextViewColor(btn_bind, R.color.nor_cl_setting_opt);
                        btn_bind.setEnabled(true);
                    }
                    @Override
                    public void onFail(String message) {
                        Logger.i(tag,"getDevice onFail");
                        dismissProgress();
                        showInfoToast(getString(R.string.app_bind_fail));
                        SkinManager.get().setTextViewColor(btn_bind, R.color.nor_cl_setting_opt);
                        btn_bind.setEnabled(true);
                    }
                });
    }
    /**
     * Final step. Success needs four things: a non-empty body, a parsed bean, a top-level errcode
     * of 0, and a non-empty resp array whose first entry is non-null and has an accepted errcode.
     */
    private void uploadDevice(String accessToken, UploadDeviceBean bean,final String mac) {
        FitupHttpUtil.getInstance((MyApplication)getApplication()).uploadDeviceInfo(accessToken,bean,
                new HttpCallBack() {
                    @Override
                    public void onStart() {
                        Logger.i(tag,"uploadDevice onStart");
                    }
                    @Override
                    public void onSuccess(String result) {
                        Logger.i(tag,"uploadDevice onSuccess"+result);
                        if(result == null || result.isEmpty()){
                            dismissProgress();
                            showInfoToast(getString(R.string.app_bind_fail));
                            SkinManager.get().setTextViewColor(btn_bind, R.color.nor_cl_setting_opt);
                            btn_bind.setEnabled(true);
                            return;
                        }
                        Gson gson = new Gson();
                        UploadDeviceResultBean getDeviceIDResultBean = null;
                        getDeviceIDResultBean = gson.fromJson(result, UploadDeviceResultBean.class);
                        if(getDeviceIDResultBean == null){
                            dismissProgress();
                            showInfoToast(getString(R.string.app_bind_fail));
                            SkinManager.get().setTextViewColor(btn_bind, R.color.nor_cl_setting_opt);
                            btn_bind.setEnabled(true);
                        }else {
                            // The top-level errcode covers the request as a whole. Each entry in
                            // resp then carries its own per-device code, which is checked below.
                            int errcode = getDeviceIDResultBean.getErrcode();
                            if(errcode != 0){
                                dismissProgress();
                                showInfoToast(getString(R.string.app_bind_fail));
                                SkinManager.get().setTextViewColor(btn_bind, R.color.nor_cl_setting_opt);
                                btn_bind.setEnabled(true);
                                return;
                            }
                            UploadDeviceInfo[]  uploadDeviceInfos = getDeviceIDResultBean.getResp();
                            // A null or empty resp array means no per-device result came back, so
                            // it is treated as a failure even when the top-level errcode was 0.
                            if(uploadDeviceInfos == null || uploadDeviceInfos.length <=0 ){
                                dismissProgress();
                                showInfoToast(getString(R.string.app_bind_fail));
                                SkinManager.get().setTextViewColor(btn_bind, R.color.nor_cl_setting_opt);
                                btn_bind.setEnabled(true);
                                return;
                            }
                            // Only index 0 is checked, which matches the one-device list built in
                            // getDeviceID.
                            UploadDeviceInfo deviceInfo = uploadDeviceInfos[0];
                            if(deviceInfo != null){
                                int respErrCode = deviceInfo.getErrcode();
                                // error code 100002 is also treated as a successful bind
                                if(0 == respErrCode || 100002 ==respErrCode){
                                    // The MAC is stored with its colons, in the same format
                                    // getMyDevices().getMac() returns, so the equals check in
                                    // initData matches on the next visit.
                                    SpUtil.setWeRunMac(getApplicationContext(),mac);
                                    dismissProgress();
                                    showSuccessToast(getString(R.string.app_bind_success));
                                    SkinManager.get().setTextViewColor(btn_bind, R.color.nor_cl_setting_opt_enable);
                                    // These settings reproduce initData's bound state, so the
                                    // screen looks the same whether it was just bound or reopened
                                    // later.
                                    btn_bind.setText(getString(R.string.app_binded));
                                    btn_bind.setEnabled(false);
                                }else {
                                    // A non-zero per-device code other than the accepted one
                                    // leaves nothing stored, so initData will still show the bind
                                    // option next time.
                                    dismissProgress();
                                    showInfoToast(getString(R.string.app_bind_fail));
                                    SkinManager.get().setTextViewColor(btn_bind, R.color.nor_cl_setting_opt);
                                    btn_bind.setEnabled(true);
                                }
                            }else {
                                dismissProgress();
                                showInfoToast(getString(R.string.app_bind_fail));
                                SkinManager.get().setTextViewColor(btn_bind, R.color.nor_cl_setting_opt);
                                btn_bind.setEnabled(true);
                            }
                        }
                    }
                    @Override
                    public void onNetWorkError() {
                        // As in the earlier steps, a network error re-enables the button without
                        // storing anything, so the whole chain can be started again from the first
                        // step.
                        dismissProgress();
                        showInfoToast(getString(R.string.app_net_work_error));
                        SkinManager.get().setTextViewColor(btn_bind, R.color.nor_cl_setting_opt);
                        btn_bind.setEnabled(true);
                    }
                    @Override
                    public void onFail(String message) {
                        Logger.i(tag,"uploadDevice onFail");
                        dismissProgress();
                        showInfoToast(getString(R.string.app_bind_fail));
                        SkinManager.get().setTextViewColor(btn_bind, R.color.nor_cl_setting_opt);
                        btn_bind.setEnabled(true);
                    }
                });
    }
}
