/*
 * Sends the app's server requests and reports each outcome to a caller-supplied listener on the
 * main thread. A single lazily built instance holds one Retrofit client whose base URL comes from
 * a string resource. Most public methods build a request body and pass a service call to send,
 * which posts onStart and then exactly one outcome callback. Nine health uploads share a single
 * endpoint through uploadHealth, and uploadFile sends a multipart body instead of JSON.
 * downloadFile takes its own path: it checks the reply on the callback thread, streams the body to
 * disk on a new thread, and posts progress, finish or failure back to the main thread.
 */
package com.eltavel.fitup.network;

import android.os.Handler;
import android.os.Looper;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.CheckUpgrade;
import com.eltavel.fitup.device.model.UploadDeviceBean;
import com.eltavel.fitup.health.model.DeleteHealthBean;
import com.eltavel.fitup.health.model.DowloadSyncInfo;
import com.eltavel.fitup.health.model.GetDataByDateBean;
import com.eltavel.fitup.health.model.GetDayDataRequestBean;
import com.eltavel.fitup.health.model.UpdateBPBean;
import com.eltavel.fitup.health.model.UpdateDevFunBean;
import com.eltavel.fitup.health.model.UpdateHrvBean;
import com.eltavel.fitup.health.model.UpdateRateBean;
import com.eltavel.fitup.health.model.UpdateSleepBean;
import com.eltavel.fitup.health.model.UpdateSpo2Bean;
import com.eltavel.fitup.health.model.UpdateStepBean;
import com.eltavel.fitup.health.model.UpdateTempBean;
import com.eltavel.fitup.health.model.UpdateWeightBean;
import com.eltavel.fitup.health.model.UploadDayDataRequestBean;
import com.eltavel.fitup.health.model.UploadDayDevice;
import com.eltavel.fitup.health.model.UploadEcgBean;
import com.eltavel.fitup.health.model.UploadSyncInfo;
import com.eltavel.fitup.login.model.BindAccountBean;
import com.eltavel.fitup.login.model.SendVerCodeBean;
import com.eltavel.fitup.login.model.SubUserRequestBean;
import com.eltavel.fitup.login.model.ThirdLoginRequestBean;
import com.eltavel.fitup.login.model.UserInfoRequestBean;
import com.eltavel.fitup.login.model.UserRequestBean;
import com.eltavel.fitup.setup.model.BadgeRequestBean;
import com.eltavel.fitup.setup.model.ChangeFriends;
import com.eltavel.fitup.setup.model.CheckContacts;
import com.eltavel.fitup.setup.model.ConfirmFriend;
import com.eltavel.fitup.setup.model.DeleteFriend;
import com.eltavel.fitup.setup.model.DownloadWeightBean;
import com.eltavel.fitup.setup.model.DownloadbadgeBean;
import com.eltavel.fitup.setup.model.FindUser;
import com.eltavel.fitup.setup.model.LikeBean;
import com.eltavel.fitup.setup.model.QueryContractBean;
import com.eltavel.fitup.setup.model.SendCareBean;
import com.eltavel.fitup.setup.model.SendFriend;
import com.eltavel.fitup.setup.model.UpdateAvatarBean;
import com.eltavel.fitup.setup.model.UpdateUserInfoBean;
import com.eltavel.fitup.setup.model.UploadLogRequest;
import com.eltavel.fitup.sport.model.DeleteSportBean;
import com.eltavel.fitup.sport.model.DeleteWeightBean;
import com.eltavel.fitup.sport.model.DowloadSportDataRequestBean;
import com.eltavel.fitup.sport.model.UploadSportBean;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The app's client of its server: one method per server call, each turning the caller's bean into a
 * JSON body for its Retrofit service and answering through {@link HttpCallBack} on the main thread
 * (onStart first; onSuccess with the reply body; onFail for an error reply; onNetWorkError when no
 * reply comes).
 */
public class FitupHttpUtil {
    /**
     * Every body built by json() carries this type, so the server always receives UTF-8 JSON.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Volatile so that a thread in getInstance sees a fully built object when it reads this field
     * outside the lock.
     */
    private static volatile FitupHttpUtil instance;

    private final Retrofit retrofit;
    private final Gson gson = new Gson();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The connect limit is 15 seconds and the read and write limits are 30 seconds each. Any of
     * them running out ends in onFailure, which send reports as onNetWorkError.
     */
    private FitupHttpUtil(MyApplication application) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(application.getString(R.string.app_server_url))
                .client(client)
                .build();
    }

    /**
     * Double-checked locking builds the client once. Only the first caller's application supplies
     * the base URL, and the argument is ignored on every later call.
     */
    public static FitupHttpUtil getInstance(MyApplication application) {
        if (instance == null) {
            synchronized (FitupHttpUtil.class) {
                if (instance == null) {
                    instance = new FitupHttpUtil(application);
                }
            }
        }
        return instance;
    }

    /**
     * Calls retrofit.create on every request, so this class keeps no service objects of its own.
     */
    private <T> T service(Class<T> type) {
        return retrofit.create(type);
    }

    /**
     * Gson serializes the bean's fields. A LinkedHashMap becomes a JSON object whose keys keep the
     * order in which they were put.
     */
    private RequestBody json(Object bean) {
        return RequestBody.create(JSON, gson.toJson(bean));
    }

    /**
     * onStart and the outcome are posted to the same main-thread handler, so onStart always runs
     * before onSuccess, onFail or onNetWorkError.
     */
    private void send(Call<ResponseBody> call, final HttpCallBack callBack) {
        mainHandler.post(callBack::onStart);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // text stays null for a non-2xx reply or an empty body, and that null is what
                // selects onFail below.
                String text = null;
                String error;
                try {
                    ResponseBody body = response.body();
                    if (response.isSuccessful() && body != null) {
                        text = body.string();
                    }
                    // The message is built even on success but is only used when text is null. For
                    // example, a 500 reply leaves text null and ends in onFail("HTTP 500").
                    error = "HTTP " + response.code();
                } catch (IOException e) {
                    // A read error while draining the body also leaves text null, so the exception
                    // text becomes the onFail message.
                    error = e.toString();
                }
                // Final copies let the posted lambda capture values that were assigned inside the
                // try block.
                final String result = text;
                final String message = error;
                mainHandler.post(() -> {
                    if (result != null) {
                        callBack.onSuccess(result);
                    } else {
                        callBack.onFail(message);
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The Throwable is dropped, so the caller learns only that no reply arrived and
                // not why.
                mainHandler.post(callBack::onNetWorkError);
            }
        });
    }

    // ---- account ----

    public void login(String account, String pwd, HttpCallBack callBack) {
        // The credentials travel as the JSON form of UserRequestBean.
        UserRequestBean bean = new UserRequestBean();
        bean.setUsername(account);
        bean.setPassword(pwd);
        send(service(LoginService.class).login(json(bean)), callBack);
    }

    public void reg(String account, String pwd, String appName, String verCode, HttpCallBack callBack) {
        // A plain map replaces a bean here, so these four keys are the exact field names the
        // server receives.
        Map<String, String> body = new LinkedHashMap<>();
        body.put("username", account);
        body.put("password", pwd);
        body.put("appName", appName);
        body.put("code", verCode);
        send(service(RegService.class).reg(json(body)), callBack);
    }

    /**
     * Same map approach as reg, without appName.
     */
    public void resetPwd(String account, String pwd, String verCode, HttpCallBack callBack) {
        Map<String, String> body = new LinkedHashMap<>();
        body.put("username", account);
        body.put("password", pwd);
        body.put("code", verCode);
        send(service(ResetPwdService.class).resetPwd(json(body)), callBack);
    }

    public void sendVerCode(SendVerCodeBean bean, HttpCallBack callBack) {
        send(service(VerCodeService.class).sendCode(json(bean)), callBack);
    }

    public void keepAlive(HttpCallBack callBack) {
        // No body is sent. The call relies on whatever the service interface attaches.
        send(service(KeepAliveService.class).keepAlive(), callBack);
    }

    public void thirdLogin(ThirdLoginRequestBean bean, HttpCallBack callBack) {
        send(service(ThirdLoginService.class).thirdLogin(json(bean)), callBack);
    }

    public void bindAccount(BindAccountBean bean, HttpCallBack callBack) {
        send(service(BindAccountService.class).bindAccount(json(bean)), callBack);
    }

    public void getUserInfo(String sessionID, String userID, HttpCallBack callBack) {
        UserInfoRequestBean bean = new UserInfoRequestBean();
        bean.setSessionID(sessionID);
        bean.setUserID(userID);
        send(service(UserInfoService.class).getUserInfo(json(bean)), callBack);
    }

    public void updateUserInfo(UpdateUserInfoBean bean, HttpCallBack callBack) {
        send(service(UpdateUserInfoService.class).updateUserInfo(json(bean)), callBack);
    }

    public void updateAvatar(UpdateAvatarBean bean, HttpCallBack callBack) {
        send(service(UpdateAvatarService.class).updateAvatar(json(bean)), callBack);
    }

    public void creatSubUser(SubUserRequestBean bean, HttpCallBack callBack) {
        send(service(SubUserService.class).createSubUser(json(bean)), callBack);
    }

    public void deleteSubUser(SubUserRequestBean bean, HttpCallBack callBack) {
        send(service(SubUserService.class).deleteSubUser(json(bean)), callBack);
    }

    public void getSubUsers(SubUserRequestBean bean, HttpCallBack callBack) {
        send(service(SubUserService.class).getSubUsers(json(bean)), callBack);
    }

    // ---- health, weight, badge and sport data ----

    public void updateWeight(UpdateWeightBean bean, HttpCallBack callBack) {
        send(service(UpdateWeightService.class).updateWeight(json(bean)), callBack);
    }

    public void dowloadWeight(DownloadWeightBean bean, HttpCallBack callBack) {
        send(service(DownloadWeightService.class).downloadWeight(json(bean)), callBack);
    }

    public void deleteWeight(DeleteWeightBean bean, HttpCallBack callBack) {
        send(service(DeleteWeightService.class).deleteWeight(json(bean)), callBack);
    }

    public void uploadBadgeInfo(BadgeRequestBean bean, HttpCallBack callBack) {
        send(service(UploadBadgeService.class).uploadBadge(json(bean)), callBack);
    }

    public void downloadBadgeInfo(DownloadbadgeBean bean, HttpCallBack callBack) {
        send(service(DownloadBadgeService.class).downloadBadge(json(bean)), callBack);
    }

    public void uploadSyncInfo(UploadSyncInfo bean, HttpCallBack callBack) {
        send(service(UploadSyncInfoService.class).uploadSyncInfo(json(bean)), callBack);
    }

    public void downloadSyncInfo(DowloadSyncInfo bean, HttpCallBack callBack) {
        send(service(DownloadSyncInfoService.class).downloadSyncInfo(json(bean)), callBack);
    }

    /**
     * All nine health kinds post to the same updateUserData endpoint. Only the bean's own fields
     * tell the server which kind of data it is receiving.
     */
    private void uploadHealth(Object bean, HttpCallBack callBack) {
        send(service(UpdateUserDataService.class).updateUserData(json(bean)), callBack);
    }

    public void updateStepData(UpdateStepBean bean, HttpCallBack callBack) {
        uploadHealth(bean, callBack);
    }

    public void updateSleepData(UpdateSleepBean bean, HttpCallBack callBack) {
        uploadHealth(bean, callBack);
    }

    public void updateRateData(UpdateRateBean bean, HttpCallBack callBack) {
        uploadHealth(bean, callBack);
    }

    public void updateBPData(UpdateBPBean bean, HttpCallBack callBack) {
        uploadHealth(bean, callBack);
    }

    public void updateSpo2Data(UpdateSpo2Bean bean, HttpCallBack callBack) {
        uploadHealth(bean, callBack);
    }

    public void updateHrvData(UpdateHrvBean bean, HttpCallBack callBack) {
        uploadHealth(bean, callBack);
    }

    public void updateTempData(UpdateTempBean bean, HttpCallBack callBack) {
        uploadHealth(bean, callBack);
    }

    public void updateEcgData(UploadEcgBean bean, HttpCallBack callBack) {
        uploadHealth(bean, callBack);
    }

    public void updateDevFun(UpdateDevFunBean bean, HttpCallBack callBack) {
        uploadHealth(bean, callBack);
    }

    public void getDataByDate(GetDataByDateBean bean, HttpCallBack callBack) {
        send(service(GetDataByDateService.class).getDataByDate(json(bean)), callBack);
    }

    /**
     * Takes the same bean as getDataByDate but calls a different service method.
     */
    public void getDataByDate2(GetDataByDateBean bean, HttpCallBack callBack) {
        send(service(GetDataByDateService.class).getDataByDate2(json(bean)), callBack);
    }

    public void deleteHealthData(DeleteHealthBean bean, HttpCallBack callBack) {
        send(service(DeleteHealthDataService.class).deleteHealthData(json(bean)), callBack);
    }

    public void uploadDayData(UploadDayDataRequestBean bean, HttpCallBack callBack) {
        send(service(UploadDayDataService.class).updateDayData(json(bean)), callBack);
    }

    public void getDayData(GetDayDataRequestBean bean, HttpCallBack callBack) {
        send(service(GetDayDataService.class).getDayData(json(bean)), callBack);
    }

    public void uploadDayDevice(UploadDayDevice bean, HttpCallBack callBack) {
        send(service(UploadDayDeviceService.class).uploadDayDevice(json(bean)), callBack);
    }

    public void uploadSportData(UploadSportBean bean, HttpCallBack callBack) {
        send(service(UploadSportService.class).uploadSport(json(bean)), callBack);
    }

    public void downloadSportData(DowloadSportDataRequestBean bean, HttpCallBack callBack) {
        send(service(DownloadSportDataService.class).dowloadSportData(json(bean)), callBack);
    }

    public void deleteSportData(DeleteSportBean bean, HttpCallBack callBack) {
        send(service(DeleteSportService.class).deleteSport(json(bean)), callBack);
    }

    // ---- care and friends ----

    public void queryFriend(UserInfoRequestBean bean, HttpCallBack callBack) {
        send(service(FriendsService.class).getFriendsList(json(bean)), callBack);
    }

    public void sendFriend(SendFriend bean, HttpCallBack callBack) {
        send(service(FriendsService.class).sendFriendRequest(json(bean)), callBack);
    }

    public void confirmFriend(ConfirmFriend bean, HttpCallBack callBack) {
        send(service(FriendsService.class).confirmFriendRequest(json(bean)), callBack);
    }

    public void changeFriend(ChangeFriends bean, HttpCallBack callBack) {
        send(service(FriendsService.class).changeFriendInfo(json(bean)), callBack);
    }

    public void deleteFriend(DeleteFriend bean, HttpCallBack callBack) {
        send(service(FriendsService.class).deleteFriend(json(bean)), callBack);
    }

    public void checkContacts(CheckContacts bean, HttpCallBack callBack) {
        send(service(FriendsService.class).checkContacts(json(bean)), callBack);
    }

    public void findUser(FindUser bean, HttpCallBack callBack) {
        send(service(FriendsService.class).findUser(json(bean)), callBack);
    }

    public void sendCare(SendCareBean bean, HttpCallBack callBack) {
        send(service(SendCareService.class).sendCare(json(bean)), callBack);
    }

    public void like(LikeBean bean, HttpCallBack callBack) {
        send(service(LikeService.class).like(json(bean)), callBack);
    }

    public void queryContract(QueryContractBean bean, HttpCallBack callBack) {
        send(service(QueryContractService.class).queryUser(json(bean)), callBack);
    }

    // ---- device, firmware and config ----

    public void updateDevice(DeviceInformation bean, HttpCallBack callBack) {
        // The device bean goes to the device-info endpoint as JSON.
        send(service(DeviceService.class).uploadDeviceInfo(json(bean)), callBack);
    }

    public void checkUpgrade(CheckUpgrade bean, HttpCallBack callBack) {
        send(service(CheckUpgradeService.class).checkUpgrade(json(bean)), callBack);
    }

    /**
     * Overload resolution picks the endpoint: a CheckUpgradeRequest goes to OtaService, while a
     * CheckUpgrade goes to CheckUpgradeService.
     */
    public void checkUpgrade(CheckUpgradeRequest bean, HttpCallBack callBack) {
        send(service(OtaService.class).checkDeviceUpgrade(json(bean)), callBack);
    }

    public void uploadUpgradeResult(UpgradeResult bean, HttpCallBack callBack) {
        send(service(OtaService.class).uploadDeviceUpgradeResult(json(bean)), callBack);
    }

    public void vpCheckFirmwareUpgrade(String devType, String devTypeCode, String testVersion,
                                       HttpCallBack callBack) {
        // The three strings go straight to the service method as arguments, with no JSON body.
        send(service(CheckFirmwareUpgradeService.class).checkFirmware(devType, devTypeCode, testVersion),
                callBack);
    }

    public void queryDeviceInfo(HttpCallBack callBack) {
        send(service(QueryDeviceInfoService.class).queryDeviceInfo(), callBack);
    }

    public void queryFonts(HttpCallBack callBack) {
        send(service(QueryDownloadUiService.class).queryFonts(), callBack);
    }

    public void getConfig(HttpCallBack callBack) {
        send(service(GetConfigService.class).getConfig(), callBack);
    }

    public void queryWeather(QueryWeatherRequest bean, HttpCallBack callBack) {
        send(service(WeatherService.class).queryWeather(json(bean)), callBack);
    }

    public void getAccessToken(String appId, String secret, HttpCallBack callBack) {
        // The grant type is fixed here, and only the app id and secret come from the caller.
        send(service(GetAccessTokenService.class).getAccessToken("client_credential", appId, secret), callBack);
    }

    public void getDeviceID(String accessToken, String productID, HttpCallBack callBack) {
        // Both values go to the service method as plain arguments.
        send(service(GetDeviceIDService.class).getDeviceID(accessToken, productID), callBack);
    }

    public void uploadDeviceInfo(String accessToken, UploadDeviceBean bean, HttpCallBack callBack) {
        // The token goes in separately from the JSON body built from the bean.
        send(service(UploadDeviceInfoService.class).uploadDevice(accessToken, json(bean)), callBack);
    }

    // ---- feedback and files ----

    public void sendFeedback(SendFeedbackRequest bean, HttpCallBack callBack) {
        send(service(SendFeedbackService.class).sendFeedback(json(bean)), callBack);
    }

    public void uploadLog(UploadLogRequest bean, HttpCallBack callBack) {
        send(service(LogService.class).uploadLog(json(bean)), callBack);
    }

    public void uploadFile(String path, HttpCallBack callBack) {
        // The file is neither checked nor read here. OkHttp reads it only when the request body is
        // written.
        File file = new File(path);
        // The description part carries just the file name as plain text.
        RequestBody description = RequestBody.create(MediaType.parse("text/plain"), file.getName());
        // The bytes go under the form field "file", labelled with the same name and sent as
        // octet-stream.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        send(service(UploadFileService.class).upload(description, part), callBack);
    }

    /** Downloads url (absolute, or relative to the server) into the file at path. */
    public void downloadFile(String url, final String path, final DownloadListener listener) {
        // Posted before the request is queued, so onStart precedes any later listener call from
        // this method.
        mainHandler.post(listener::onStart);
        service(DownloadService.class).download(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                final ResponseBody body = response.body();
                // A non-2xx reply or a missing body ends here with a message such as "HTTP 404",
                // and no file is created.
                if (!response.isSuccessful() || body == null) {
                    final String message = "HTTP " + response.code();
                    mainHandler.post(() -> listener.onFail(message));
                    return;
                }
                // Copying the body is blocking disk and network work, so it runs on a fresh thread
                // instead of the callback thread.
                new Thread(() -> save(body, path, listener)).start();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // String.valueOf turns a null message into the text "null", so onFail never
                // receives null.
                final String message = String.valueOf(t.getMessage());
                mainHandler.post(() -> listener.onFail(message));
            }
        });
    }

    /**
     * Runs on the worker thread started by downloadFile and reports back to the listener only
     * through mainHandler.
     */
    private void save(ResponseBody body, String path, DownloadListener listener) {
        File file = new File(path);
        File parent = file.getParentFile();
        // Creates any missing parent folders before the output stream opens the file.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // contentLength is -1 when the reply gives no length, and the guard below then skips all
        // progress reports.
        long total = body.contentLength();
        long done = 0;
        int lastProgress = -1;
        // Try-with-resources closes both streams on success and on failure.
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                if (total > 0) {
                    // Multiplying before dividing keeps whole percents. For example, with total
                    // 20000, reads of 8192, 8192 and 3616 bytes give 40, 81 and 100.
                    final int progress = (int) (done * 100 / total);
                    // A post happens only when the percent changes, so one download sends at most
                    // 101 progress updates.
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        mainHandler.post(() -> listener.onProgress(progress));
                    }
                }
            }
        } catch (IOException e) {
            // On a read or write error the listener gets the exception text, and the early return
            // keeps onFinish from being posted.
            final String message = e.toString();
            mainHandler.post(() -> listener.onFail(message));
            return;
        }
        // Posted only after the streams have closed, so the file at path is complete when onFinish
        // runs.
        mainHandler.post(() -> listener.onFinish(path));
    }
}
