/*
 * Retrofit interface that posts a body to "device/authorize_device", sending the token argument as
 * the access_token query parameter.
 */
package com.eltavel.fitup.network;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UploadDeviceInfoService {

    @POST("device/authorize_device")
    Call<ResponseBody> uploadDevice(@Query("access_token") String accountToken, @Body RequestBody body);

}
