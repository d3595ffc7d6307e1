/*
 * Retrofit interface that posts a caller-built body to "searchUser" and returns the raw response.
 */
package com.eltavel.fitup.network;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface QueryUserService {
    @POST("searchUser")
    Call<ResponseBody> queryUser(@Body RequestBody body);
}
