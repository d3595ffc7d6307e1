/*
 * Two POSTs that send the same kind of caller-built body, one to downloadHealthData and one to
 * downloadHealthData2, each returning the raw response.
 */
package com.eltavel.fitup.network;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface GetDataByDateService {
    @POST("downloadHealthData")
    Call<ResponseBody> getDataByDate(@Body RequestBody requestDataByDate);

    @POST("downloadHealthData2")
    Call<ResponseBody> getDataByDate2(@Body RequestBody requestDataByDate);
}
