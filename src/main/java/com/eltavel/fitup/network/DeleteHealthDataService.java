package com.eltavel.fitup.network;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit interface that deletes health data through "deleteHealthData".
 */
public interface DeleteHealthDataService {
    @POST("deleteHealthData")
    Call<ResponseBody> deleteHealthData(@Body RequestBody deleteCode);
}
