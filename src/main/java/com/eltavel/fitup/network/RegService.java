/*
 * Retrofit interface that posts a caller-built body to "signup" and returns the raw response.
 */
package com.eltavel.fitup.network;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RegService {

    @POST("signup")
    Call<ResponseBody> reg(@Body RequestBody body);

}
