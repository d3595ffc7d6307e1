/*
 * Posts a caller-built body to the getFollowList path and returns the raw response body through
 * Retrofit.
 */
package com.eltavel.fitup.network;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface QueryMyCareService {
    @POST("getFollowList ")
    Call<ResponseBody> queryMyCare(@Body RequestBody info);
}
