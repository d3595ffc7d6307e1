/*
 * Posts a caller-built body to downloadHealthData, the same path as
 * GetDataByDateService.getDataByDate, and returns the raw response.
 */
package com.eltavel.fitup.network;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface GetUserDataService {
    @POST("downloadHealthData")
    Call<ResponseBody> getUserData(@Body RequestBody requestUserData);
}
