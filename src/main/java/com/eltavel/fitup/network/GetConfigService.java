/*
 * Retrofit GET to a fixed config path that returns the raw body.
 */
package com.eltavel.fitup.network;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;

public interface GetConfigService {
    @GET("kwheof349ufiro/config")
    Call<ResponseBody> getConfig();
}
