/*
 * GET to device/getqrcode with the access token and product id as query parameters, returning the
 * raw body.
 */
package com.eltavel.fitup.network;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GetDeviceIDService {
    @GET("device/getqrcode")
    Call<ResponseBody> getDeviceID(@Query("access_token") String access_token, @Query("product_id") String product_id);
}
