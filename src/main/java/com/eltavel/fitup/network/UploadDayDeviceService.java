package com.eltavel.fitup.network;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit interface that posts per-day context to "uploadPerDayContext".
 */
public interface UploadDayDeviceService {
    @POST("uploadPerDayContext")
    Call<ResponseBody> uploadDayDevice(@Body RequestBody body);
}
