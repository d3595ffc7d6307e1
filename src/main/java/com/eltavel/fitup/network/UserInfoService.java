package com.eltavel.fitup.network;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit interface that fetches user info from "getUserinfo".
 */
public interface UserInfoService {
    @POST("getUserinfo")
    Call<ResponseBody> getUserInfo(@Body RequestBody body);
}
