package com.eltavel.fitup.network;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The method is named deleteSport but posts to deleteHealthData; use it as it stands.
 */
public interface DeleteHealthDataService {
    @POST("deleteHealthData")
    Call<ResponseBody> deleteSport(@Body RequestBody deleteCode);
}
