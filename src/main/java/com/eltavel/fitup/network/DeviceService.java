/*
 * Posts a caller-built body to uploadDeviceInfo through Retrofit and returns the raw response
 * body.
 */
package com.eltavel.fitup.network;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DeviceService {
    @POST("uploadDeviceInfo")
    Call<ResponseBody> uploadDeviceInfo(@Body RequestBody deviceInfo);
}
