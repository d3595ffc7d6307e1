/*
 * Sends a caller-built request body by Retrofit POST to bindThirdParty and returns the raw
 * response body.
 */
package com.eltavel.fitup.network;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BindAccountService {
    @POST("bindThirdParty")
    Call<ResponseBody> bindAccount(@Body RequestBody accessToken);
}
