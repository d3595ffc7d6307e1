/*
 * Posts the caller-built user body to signin and returns the raw response.
 */
package com.eltavel.fitup.network;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LoginService {
    @POST("signin")
    Call<ResponseBody> login(@Body RequestBody userInfo);
}
