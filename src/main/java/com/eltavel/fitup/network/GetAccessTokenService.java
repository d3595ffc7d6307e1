/*
 * Retrofit GET to cgi-bin/token that sends grant_type, appid and secret as query parameters and
 * returns the raw response body.
 */
package com.eltavel.fitup.network;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GetAccessTokenService {
    @GET("cgi-bin/token")
    Call<ResponseBody> getAccessToken(@Query("grant_type") String grantType,@Query("appid") String appId, @Query("secret") String secret);
}
